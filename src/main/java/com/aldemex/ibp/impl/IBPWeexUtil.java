/*
 * Shows a dialog telling the user which permission to turn on, with a button that opens the device
 * settings page.
 */
package com.aldemex.ibp.impl;

import android.app.Activity;

import com.bellelia.utils.permission.JumpDeviceSettingHelper;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.officepreview.widget.NotifySetPositioningDialog;

public class IBPWeexUtil {

    /**
     * 提示打开所需权限的Dialog
     */
    public static void openNotifySetPositioningPermissionsDialog(final Activity activity, final String content) {
        NotifySetPositioningDialog dialog = new NotifySetPositioningDialog(activity, R.style.image_notify_positioning_dialog_style, new NotifySetPositioningDialog.OnClickSettingPermissionsListener() {
            @Override
            public void onClickSettingPermissions() {
                JumpDeviceSettingHelper.gotoSetting(activity);
            }
        });
        dialog.setNoticeContent(content);
        // Touching outside the dialog doesn't close it, so the user has to use its own controls.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
