/*
 * Reads a process name from the first line of /proc/<pid>/cmdline. It returns null when the file
 * cannot be read.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ThreadUtils {

    /**
     * 获取进程名
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the arguments separated by NUL characters. trim removes leading and
            // trailing characters up to U+0020, which includes trailing NULs.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // An empty file makes readLine return null, and that null is returned unchanged.
            return processName;
        } catch (Throwable throwable) {
            // Any Throwable, such as a missing /proc entry for an exited pid, is printed and null
            // is returned.
            throwable.printStackTrace();
        } finally {
            try {
                // The reader is closed on every path. A failure to close is only printed.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
