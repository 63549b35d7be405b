/*
 * Appends time-stamped text lines to a log file kept under the app's private files directory.
 * getLogFile only builds the path and can be called on its own to read the file. addLogToLocal
 * creates the directory on demand, then opens the file in append mode for each message.
 */
package com.aldemex.plugin.update.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 升级日志：追加写入 files/mcc_update/update_log.txt，每条一行，带时间
 */
public class MccUpdateLogUtils {

    private static final String LOG_DIR = "mcc_update";
    private static final String LOG_FILE = "update_log.txt";

    /**
     * Builds the path only; neither the directory nor the file is created here.
     */
    public static File getLogFile(Context context) {
        return new File(new File(context.getFilesDir(), LOG_DIR), LOG_FILE);
    }

    /**
     * Static synchronized, so appends from different threads in this process never interleave
     * inside a line. A null context drops the message.
     */
    public static synchronized void addLogToLocal(Context context, String message) {
        if (context == null) {
            return;
        }
        File logFile = getLogFile(context);
        File dir = logFile.getParentFile();
        // If the directory is missing and cannot be created, the message is dropped without any
        // error.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // A new formatter is made on every call; the fixed locale keeps the year-month-day
        // hour:minute:second layout the same whatever the device language.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // The true flag opens the file in append mode, so earlier lines are kept; the writer is
        // closed by try-with-resources even if the write throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            // A failed write is only printed, and that one message is lost.
            e.printStackTrace();
        }
    }
}
