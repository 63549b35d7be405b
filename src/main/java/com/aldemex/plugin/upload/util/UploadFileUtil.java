/*
 * File helpers for uploads: extracting a name's suffix, guessing whether it is an image and which
 * MIME type to send, locating the compression output directory, deleting and checking files, and
 * validating the HTTP method.
 */
package com.aldemex.plugin.upload.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class UploadFileUtil {
    // 获取文件类型
    public static String parseFileTypeSuffix(final String sourcefile) {
        if (TextUtils.isEmpty(sourcefile)) {
            return null;
        }
        // Returns the text from the last dot on, dot included: "a/photo.JPG" gives ".JPG", and
        // "dir.v2/file" gives ".v2/file"; a name with no dot is returned whole.
        final int lastContainIndex = sourcefile.lastIndexOf('.');
        if (lastContainIndex >= 0) {
            return sourcefile.substring(lastContainIndex);
        }
        return sourcefile;
    }

    public static boolean isImage(final String sourcefile) {
        final String suffix = parseFileTypeSuffix(sourcefile);
        final String suffixUpperCase = suffix == null ? "" : suffix.toUpperCase();
        // A case-insensitive substring test, so a dotless name such as "mypng" also counts as an
        // image.
        return suffixUpperCase.contains("JPG") || suffixUpperCase.contains("PNG") || suffixUpperCase.contains("JPEG");
    }

    public static String getCompressDirPath() {
        // The path is returned whether or not mkdirs succeeds, since mkdirs returns false when the
        // directory already exists.
        final String dirPath = Environment.getExternalStorageDirectory() + "/Luban/image/";
        final File file = new File(dirPath);
        if (file.mkdirs()) {
            return dirPath;
        }
        return dirPath;
    }


    public static boolean deleteFileSafely(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        return deleteFileSafely(new File(filePath));

    }

    public static boolean deleteFileSafely(final File file) {
        if (file != null && file.exists()) {
            // Renames to a sibling named by the current millis before deleting, so the original
            // path is freed at once; the rename result is ignored, so if it fails tmp does not
            // exist and false is returned.
            final String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            final File tmp = new File(tmpPath);
            file.renameTo(tmp);
            return tmp.delete();
        }
        return false;
    }

    public static boolean deleteFile(final File file) {
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static boolean isFileExists(final String path) {
        if (path == null) return false;
        final File file = new File(path);
        return file.exists();
    }

    /**
     * Case-sensitive: only exact "PUT" or "POST" pass, so "post" is rejected.
     */
    public static boolean checkHttpMethodLegal(final String httpMethod) {
        return !TextUtils.isEmpty(httpMethod) &&
                ("PUT".equals(httpMethod) || "POST".equals(httpMethod));
    }


    public static String convertContentType(final String sourcefile) {

        // Matching is case-sensitive against lowercase text, so ".JPG" falls through to
        // application/octet-stream.
        final String suffix = parseFileTypeSuffix(sourcefile);
        if (suffix != null && suffix.length() > 0) {

            // jpg, jpeg and png all map to image/jpeg.
            if (suffix.contains("jpg") ||
                    suffix.contains("jpeg") ||
                    suffix.contains("png")) {
                return "image/jpeg";
            }
            if (suffix.contains("bmp")) {
                return "application/x-bmp";
            }
            if (suffix.contains("mp3")) {
                return "audio/mp3";
            }
            if (suffix.contains("mp4")) {
                return "video/mpeg4";
            }
            if (suffix.contains("avi")) {
                return "video/avi";
            }
            if (suffix.contains("rmvb")) {
                return "application/vnd.rn-realmedia-vbr";
            }


            // Checks run in order using contains, so ".pptx" meets the PowerPoint rule and ".docx"
            // meets the msword rule below.
            if (suffix.contains("pptx") || suffix.contains("ppt") || suffix.contains("pps")) {
                return "application/vnd.ms-powerpoint";
            }
            if (suffix.contains("xsl") || suffix.contains("xslx") || suffix.contains("doc") || suffix.contains("docx")) {
                return "application/msword";
            }

            if (suffix.contains("pdf")) {
                return "application/pdf";
            }
            if (suffix.contains("txt")) {
                return "text/plain";
            }
        }
        return "application/octet-stream";
    }
}
