/*
 * Hooks an app supplies to follow a package's download and install; returning true from
 * showDefaultNotification keeps the built-in progress notification shown.
 */
package com.aldemex.plugin.update.impl;

import com.aldemex.plugin.update.module.MccUpdateLocalInfo;

public interface MCCInstallCallback {

    void downloadProgress(long currentSize, long totalSize);

    void downloadFail(MccUpdateLocalInfo updateLocalInfo);

    void stopInstall(MccUpdateLocalInfo updateLocalInfo);

    void installNative(MccUpdateLocalInfo updateLocalInfo);

    void installComplete(MccUpdateLocalInfo updateLocalInfo);

    boolean showDefaultNotification(long currentSize, long totalSize);
}
