/*
 * Subclasses FileProvider so the library has its own provider component, and reads that
 * component's authority from the package manifest at runtime.
 */
package com.aldemex.plugin.officepreview.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

public class FilePreviewProvider extends FileProvider {

    public FilePreviewProvider() {
    }

    /**
     * Returns an empty string when the provider is not registered for this package, so callers get
     * no exception.
     */
    public static String getAuthority(Context context) {
        String authority = "";
        try {
            ProviderInfo info = context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, FilePreviewProvider.class), 0);
            if (info != null) {
                authority = info.authority;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return authority;
    }
}
