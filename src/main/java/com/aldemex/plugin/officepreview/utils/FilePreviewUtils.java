/*
 * Static helpers that classify a file by the text after its last dot and extract the name after
 * its last slash. isFileSupport lowercases that extension and checks it against the Word, Excel,
 * PowerPoint, PDF and text lists.
 */
package com.aldemex.plugin.officepreview.utils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePreviewUtils {

    public static final String TAG = "FilePreviewUtils";

    public static final String[] TYPE_WORD = {
            "doc", "docx", "docm", "dotx", "dotm"
    };

    public static final String[] TYPE_EXCEL = {
            "xls", "xlsx", "xlsm", "xltx", "xltm", "xlsb", "xlam"
    };

    public static final String[] TYPE_PPT = {
            "ppt", "pptx", "pptm", "ppsx", "ppsm", "potx", "potm", "ppam"
    };

    public static final String[] TYPE_PDF = {
            "pdf"
    };

    public static final String[] TYPE_TXT = {
            "txt"
    };

    /**
     * 判断是否支持预览这类文件
     */
    public static boolean isFileSupport(String fileUrl) {
        List<Object> listAll = new ArrayList<>();
        listAll.addAll(Arrays.asList(TYPE_WORD));
        listAll.addAll(Arrays.asList(TYPE_EXCEL));
        listAll.addAll(Arrays.asList(TYPE_PPT));
        listAll.addAll(Arrays.asList(TYPE_PDF));
        listAll.addAll(Arrays.asList(TYPE_TXT));
        // Matching is exact, so "a.PDF" passes, but "a.pdf?x=1" yields "pdf?x=1" and fails.
        return listAll.contains(getFileType(fileUrl).toLowerCase());
    }

    /**
     * 获取文件类型，根据"."取后缀名
     */
    public static String getFileType(String fileUrlLink) {
        String fileType = "";
        try {
            // lastIndexOf gives -1 when there is no dot, so the whole string is returned. A null
            // argument throws, is caught, and leaves the empty result.
            fileType = fileUrlLink.substring(fileUrlLink.lastIndexOf(".") + 1);
            Logger.i(TAG, "文件后缀是：" + fileType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileType;
    }

    public static String getFileNameFromUrl(String fileUrlLink) {
        String fileName = "";
        try {
            fileName = fileUrlLink.substring(fileUrlLink.lastIndexOf("/") + 1);
            Logger.i(TAG, "文件名是：" + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }
}
