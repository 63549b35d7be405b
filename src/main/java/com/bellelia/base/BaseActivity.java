package com.bellelia.base;

import com.aldemex.base.lib.R;
import com.bellelia.dialog.YCCustomDialog;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.language.MultiLanguageBaseAppCompatActivity;

/**
 * 基类Activity: 加载中提示
 */
public class BaseActivity extends MultiLanguageBaseAppCompatActivity {

    /**
     * 加载提示最长显示时间(秒)
     */
    private static final float LOADING_DISPLAY_TIME = 15.0F;

    private YCCustomDialog loadingDialog;

    public void showLoadingProgress() {
        if (isFinishing()) {
            return;
        }
        hideLoadingProgress();
        loadingDialog = YCCustomDialogUtils.showCustomToast(this, getString(R.string.yc_loading),
                YCCustomDialogType.CUSTOM_DIALOG_TYPE_LOAD, LOADING_DISPLAY_TIME);
        loadingDialog.setCancelable(false);
    }

    public void hideLoadingProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        hideLoadingProgress();
        super.onDestroy();
    }
}
