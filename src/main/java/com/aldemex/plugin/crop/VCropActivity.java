/*
 * A thin UCropActivity subclass that moves the nested options to where the parent reads them.
 */
package com.aldemex.plugin.crop;

import android.os.Bundle;

import com.yalantis.ucrop.UCropActivity;

/**
 * 裁剪界面：读取调用方放在 "V_CROP_DATA" 中的 VCropBuild 参数，按 UCrop 的方式裁剪并写入输出位置
 */
public class VCropActivity extends UCropActivity {

    public static final String KEY_CROP_DATA = "V_CROP_DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle cropData = getIntent().getBundleExtra(KEY_CROP_DATA);
        if (cropData != null) {
            // This must run before super.onCreate, which reads the UCrop keys from the intent's
            // top-level extras; without a V_CROP_DATA bundle the intent is left unchanged.
            getIntent().putExtras(cropData);
        }
        super.onCreate(savedInstanceState);
    }
}
