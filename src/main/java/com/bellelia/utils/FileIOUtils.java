/*
 * Helpers that read and write files through streams and strings. Writers call createWritableFile
 * to make parent directories and, when asked, empty the file first; the private copy loop moves
 * bytes in 8 KB chunks, and text is always encoded and decoded as UTF-8. Methods that take a
 * stream close it when they finish. Boolean-returning methods print the stack trace and report
 * false instead of throwing, while the others pass the IOException up.
 */
package com.bellelia.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写工具类
 */
public final class FileIOUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    private FileIOUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 创建可写文件, 父目录不存在时创建
     *
     * @param isCleanFile 文件已存在时是否清空
     */
    public static File createWritableFile(boolean isCleanFile, String filePath) throws IOException {
        // A null path returns null rather than throwing, so callers must check the result.
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // With isCleanFile an existing file is removed here and recreated empty below; without it
        // the file and its content are kept as they are.
        if (file.exists() && isCleanFile) {
            deleteFileSafely(file);
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static boolean deleteFileSafely(String filePath) {
        return filePath != null && deleteFileSafely(new File(filePath));
    }

    /**
     * 先改名再删除(目录连同内容), 避免删除后立即重建同名文件出错
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // The temporary name adds the current millis and ".del", for example a.json becomes
        // a.json.<millis>.del, so the original name is free at once even while the removal is
        // still in progress.
        File tmp = new File(file.getParent(), file.getName() + "." + System.currentTimeMillis() + ".del");
        // If the rename fails, the original is deleted in place.
        File target = file.renameTo(tmp) ? tmp : file;
        return deleteRecursively(target);
    }

    private static boolean deleteRecursively(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion; the result is that of deleting this file, which fails if any child remained.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * 把输入流写到文件(覆盖), 写完关闭输入流
     */
    public static void writeInputStream(InputStream inputStream, String filePath) throws IOException {
        File file = createWritableFile(true, filePath);
        if (file == null) {
            throw new IOException("filePath is invalid");
        }
        // Both streams are in try-with-resources, so the caller's input stream is closed even when
        // copy throws.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
    }

    /**
     * @return 写入成功
     */
    public static boolean writeFileFromIS(File file, InputStream inputStream, boolean append) {
        if (file == null || inputStream == null) {
            return false;
        }
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // With append true bytes are added at the end of the file; with false the file is
            // truncated first.
            try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file, append)) {
                copy(in, out);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return 文件内容, 文件不存在或读取失败时为 null
     */
    public static String readFile2String(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            // The FileInputStream opened here is closed by readInputStream2String.
            return readInputStream2String(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取输入流为 UTF-8 字符串, 读完关闭
     */
    public static String readInputStream2String(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The bytes are decoded once at the end, so a multi-byte UTF-8 character split across
            // two 8 KB reads is not broken.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * @return 写入成功
     */
    public static boolean writeString2File(String content, String filePath) {
        try {
            File file = createWritableFile(true, filePath);
            if (file == null || content == null) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // read returns -1 at end of stream, and only the bytes actually read are written because
        // the last chunk is usually partly filled.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
