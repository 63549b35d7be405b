/*
 * File helpers that move an InputStream onto disk for the update module. createWritableFile
 * prepares the target and its parent folders, truncating it unless the write appends. The main
 * writeInputStream either starts a fresh file or first copies the bytes already on disk back into
 * it, then streams the input through Okio in 8 KB chunks, reporting cumulative bytes to an
 * optional MccDownloadFileCallback.
 */
package com.aldemex.plugin.update.util;

import com.aldemex.plugin.update.net.MccDownloadFileCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * @description: 文件操作工具类
 */

public final class MccFileIOUtils {

    private MccFileIOUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * A new SimpleDateFormat per call, and the method is synchronized, so concurrent callers never
     * share formatter state.
     */
    public static synchronized String getCurrentDateAsString(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(Calendar.getInstance().getTime());
    }

    public static File createWritableFile(boolean isCleanFile, String filePath) throws IOException {
        // Null path gives null; an existing file is kept unless isCleanFile is true, in which case
        // it is deleted and recreated empty.
        if (filePath == null) {
            return null;
        }
        File writableFile = new File(filePath);
        File parentFile = writableFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (writableFile.exists()) {
            if (isCleanFile) {
                deleteFileSafely(writableFile);
                writableFile.createNewFile();
            }
        } else {
            writableFile.createNewFile();
        }
        return writableFile;
    }


    public static boolean deleteFileSafely(File file) {
        if (file != null) {
            // The file is first renamed to parent/currentTimeMillis, and the result is that of
            // deleting the renamed path; if the rename fails the result is false and the original
            // stays.
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            file.renameTo(tmp);
            return tmp.delete();
        }
        return false;
    }

    /**
     * No append, offset 0 and no callback; any IOException is printed and swallowed.
     */
    public static void writeInputStream(boolean canCloseInputStream, InputStream jsonStream, String cacheFilePath) {
        try {
            writeInputStream(false, canCloseInputStream, 0, jsonStream, cacheFilePath, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeInputStream(boolean shouldAppend, long writeOffset, InputStream inputStream, String cacheFilePath,
                                        MccDownloadFileCallback callback) throws IOException {
        // This overload always closes the input stream when done.
        writeInputStream(shouldAppend, true, writeOffset, inputStream, cacheFilePath, callback);
    }

    public static void writeInputStream(boolean shouldAppend, boolean canCloseInputStream, long writeOffset, InputStream inputStream
            , String cacheFilePath, MccDownloadFileCallback callback) throws IOException {
        // With shouldAppend false, createWritableFile truncates the target, so src.length() below
        // is 0.
        if (cacheFilePath == null) {
            throw new IOException("filePath is invalid");
        }
        // Timestamp name for the temporary copy held in the same folder during an append.
        final String dateString = getCurrentDateAsString("yyyy-MM-dd_HH-mm-ss");
        File src = MccFileIOUtils.createWritableFile(!shouldAppend, cacheFilePath);
        File tmp = new File(src.getParent(), dateString);
        BufferedSink sink = null;
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(inputStream));
            // Captured before any rename so progress counts the bytes already downloaded.
            long existingLength = src.length();
            long totalBytesRead = 0;
            final long targetBytesRead = writeOffset;
            if (shouldAppend && existingLength > 0) {
                //追加写入时先把已下载的内容拷贝回目标文件
                src.renameTo(tmp);
                sink = Okio.buffer(Okio.sink(src));
                Source oldDateSource = Okio.source(tmp);
                try {
                    sink.writeAll(oldDateSource);
                } finally {
                    oldDateSource.close();
                    // tmp is deleted even if copying fails, and the exception still propagates.
                    tmp.delete();
                }
            } else {
                sink = Okio.buffer(Okio.sink(src));
            }
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = source.read(buffer)) != -1) {
                totalBytesRead += len;
                sink.write(buffer, 0, len);

                if (callback != null) {
                    // Example: with 1000 bytes on disk and a first read of 8192, current is 9192;
                    // target is always writeOffset as passed.
                    callback.downloadProgress(totalBytesRead + existingLength, targetBytesRead);
                }
            }
        } finally {
            // The output is always closed; the input is closed only when canCloseInputStream is
            // true, otherwise the caller keeps it.
            if (sink != null) {
                sink.close();
            }

            if (canCloseInputStream) {
                if (source != null) {
                    source.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }

}
