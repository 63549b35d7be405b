/*
 * File helpers for widget packages: version comparison and MD5 are delegated to MCCUpdateUtils,
 * and the rest deletes trees, unpacks ZIP archives and writes download streams. unzipFile rejects
 * any entry that would resolve outside the target directory. writeInputStream reports progress
 * that counts bytes already on disk when appending, so resumed downloads show their true position.
 */
package com.aldemex.mcc.widget.util;

import com.aldemex.mcc.widget.download.FileDownloadCallback;
import com.aldemex.plugin.update.util.MCCUpdateUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 小组件安装包的文件工具
 */
public class WidgetUtils {

    /**
     * 版本比较，规则同升级组件：version1 大于、等于、小于 version2 分别返回 1、0、-1
     */
    public static int compareVersion(String version1, String version2) {
        return MCCUpdateUtils.compareVersion(version1, version2);
    }

    /**
     * 文件的 MD5，出错或不是文件时返回 null
     */
    public static String getFileMD5(File file) {
        return MCCUpdateUtils.getFileMD5(file);
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFileOrDirectory(File file) {
        // Returns false for null or missing files, so the result cannot tell "already gone" from
        // "delete failed".
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first, since a directory can only be removed once
                    // empty; their individual results are ignored.
                    deleteFileOrDirectory(child);
                }
            }
        }
        // The result covers only this top-level file, which fails if any child could not be
        // removed.
        return file.delete();
    }

    /**
     * 解压 zipPath 到 destDir；条目路径跳出 destDir 时抛出异常
     */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        // The trailing separator keeps a sibling such as "dest2" from passing the prefix check
        // meant for "dest".
        String destCanonical = dest.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // An entry name like "../x" resolves outside dest and aborts the extraction,
                // leaving any files already written in place.
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                // Directory entries are only created; files inside them come from their own
                // entries.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // Parents are created as needed, because archives may list files without separate
                // directory entries.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8 * 1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }

    /**
     * 把下载流写入 localPath
     *
     * @param shouldAppend        断点续传时追加到已下载部分之后
     * @param canCloseInputStream 写完后关闭 inputStream
     * @param totalSize           文件总大小，用于进度回调
     */
    public static void writeInputStream(boolean shouldAppend, boolean canCloseInputStream, long totalSize,
                                        InputStream inputStream, String localPath, FileDownloadCallback callback) throws IOException {
        if (localPath == null) {
            // A null path is reported as an IOException, the same way write failures are.
            throw new IOException("filePath is invalid");
        }
        File file = new File(localPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Bytes already on disk are counted only when appending; without append the file is
        // truncated and counting starts at 0.
        long existingLength = shouldAppend && file.exists() ? file.length() : 0;
        // The append flag decides whether FileOutputStream truncates the file or writes after its
        // existing bytes.
        try (OutputStream os = new FileOutputStream(file, shouldAppend)) {
            byte[] buffer = new byte[8 * 1024];
            long totalBytesRead = 0;
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                totalBytesRead += len;
                if (callback != null) {
                    // Reports the whole file's progress: with 4000 bytes existing and 1000 read so
                    // far, it passes 5000 together with totalSize.
                    callback.downloadProgress(existingLength + totalBytesRead, totalSize);
                }
            }
        } finally {
            if (canCloseInputStream) {
                // The output file is always closed, but the input stream only when the caller lets
                // this method own it.
                inputStream.close();
            }
        }
    }
}
