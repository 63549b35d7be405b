/*
 * Builds a single Bundle of UCrop keys; each with* call writes into it and returns the same
 * builder, so the calls chain.
 */
package com.aldemex.plugin.crop;

import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.UCrop;

/**
 * 裁剪参数：源图、输出位置、比例、最大输出尺寸及 UCrop 配置，交给 VCropActivity（放在 "V_CROP_DATA" 中）
 */
public class VCropBuild {

    private final Bundle mCropOptionsBundle = new Bundle();

    private VCropBuild(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable(UCrop.EXTRA_INPUT_URI, source);
        mCropOptionsBundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destination);
    }

    public static VCropBuild of(Uri source, Uri destination) {
        return new VCropBuild(source, destination);
    }

    /**
     * 裁剪框比例，如 1:1
     */
    public VCropBuild withAspectRatio(float x, float y) {
        mCropOptionsBundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, x);
        mCropOptionsBundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /**
     * 输出图片的最大宽高
     */
    public VCropBuild withMaxResultSize(int width, int height) {
        mCropOptionsBundle.putInt(UCrop.EXTRA_MAX_SIZE_X, width);
        mCropOptionsBundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public VCropBuild withOptions(UCrop.Options options) {
        // putAll overwrites keys that are already present, so order matters: for any key found in
        // both, whichever call runs last wins.
        mCropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public Bundle getCropOptionsBundle() {
        // Returns the builder's own bundle, not a copy, so changes made to it afterwards show up
        // in what is passed on.
        return mCropOptionsBundle;
    }
}
