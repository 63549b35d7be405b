/*
 * Builds the disk locations for widget packages under the app files directory, creating
 * directories as needed. Downloads go in files/userName/widgetType and unpacked widgets in
 * files/userName/widgetType/dist. Before a path is returned, canonical checks confirm that the
 * widget directory stays inside the user directory, so a userName or widgetType with segments such
 * as '..' raises IllegalArgumentException.
 */
package com.aldemex.mcc.widget.util;

import android.content.Context;

import com.aldemex.mcc.widget.model.MccWidgetModel;

import java.io.File;
import java.io.IOException;

public class WidgetCache {
    private static final String WIDGET_START_PAGE = "index.js";
    private static final String WIDGET_ROOT = "dist";

    /**
     * Uses getPkgMd5 as the file name and falls back to the current time in milliseconds, which
     * gives a different name on each call.
     */
    public static String getDownloadZipFileName(MccWidgetModel entity) {
        return entity.getPkgMd5() == null ? String.valueOf(System.currentTimeMillis()) :
            entity.getPkgMd5();
    }

    public static String getWidgetDownloadPath(Context context, String userName, String widgetType, String path) {
        String downloadDir = getWidgetDownloadDir(context, userName, widgetType);
        // There are two checks: the widget directory must lie under the user directory, and the
        // file must lie under the widget directory. For example, a path of '../x.zip' fails the
        // second check.
        checkInside(getUserDir(context, userName), downloadDir);
        String downloadPath = downloadDir + File.separator + path;
        checkInside(downloadDir, downloadPath);
        File downloadDirFile = new File(downloadDir);
        if (!downloadDirFile.exists()) {
            downloadDirFile.mkdirs();
        }
        return downloadPath;
    }

    public static String getWidgetInstallPath(Context context, String userName, String widgetType) {
        String installDirPath =
            context.getFilesDir().getAbsolutePath() + File.separator + userName + File.separator + widgetType + File.separator
                + WIDGET_ROOT;
        checkInside(getUserDir(context, userName), getWidgetDownloadDir(context, userName, widgetType));
        File installDir = new File(installDirPath);
        if (!installDir.exists()) {
            installDir.mkdirs();
        }
        return installDirPath;
    }

    private static String getWidgetDownloadDir(Context context, String userName, String widgetType) {
        return context.getFilesDir().getAbsolutePath() + File.separator + userName + File.separator + widgetType;
    }

    private static String getUserDir(Context context, String userName) {
        return context.getFilesDir().getAbsolutePath() + File.separator + userName;
    }

    private static void checkInside(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The appended separator makes the base directory itself, or a sibling such as
            // 'base2', fail the check.
            if (!target.startsWith(base + File.separator)) {
                throw new IllegalArgumentException("Path is outside of " + baseDir + ": " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Only appends index.js to the given directory; nothing is checked or created.
     */
    public static String getWidgetStartPage(String localVersionPath) {
        return localVersionPath + File.separator + WIDGET_START_PAGE;
    }
}
