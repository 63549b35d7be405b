/*
 * Wraps the HMS scan analyzer options together with a gallery-scan switch, built through the
 * nested Creator. The Creator passes scan types and photo mode straight to an HMS Creator and
 * keeps the gallery flag itself. create() then builds both into one object that offers only
 * getters.
 */
package com.aldemex.scan.util;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * 华为扫码参数封装类
 */
public class YCScanAnalyzerOptions {
    /**
     * 华为扫码参数
     */
    private HmsScanAnalyzerOptions hmsScanAnalyzerOptions;
    /**
     * 是否开启相册扫码功能，默认是true
     */
    private boolean isUseGallery;

    /**
     * Private, so instances come only from Creator.create().
     */
    private YCScanAnalyzerOptions(HmsScanAnalyzerOptions hmsScanAnalyzerOptions, boolean isUseGallery) {
        this.hmsScanAnalyzerOptions = hmsScanAnalyzerOptions;
        this.isUseGallery = isUseGallery;
    }

    public HmsScanAnalyzerOptions getHmsScanAnalyzerOptions() {
        return hmsScanAnalyzerOptions;
    }

    public boolean isUseGallery() {
        return isUseGallery;
    }

    public static class Creator {
        /**
         * 是否开启相册扫码功能
         */
        private boolean isUseGallery = true;
        /**
         * 华为扫码Creator，用于创建HmsScanAnalyzerOptions实例对象
         */
        private HmsScanAnalyzerOptions.Creator hwCreator;

        public Creator() {
            hwCreator = new HmsScanAnalyzerOptions.Creator();
        }

        /**
         * format is the first scan type and reset holds any further ones; both go to the HMS
         * creator unchanged.
         */
        public Creator setHmsScanTypes(int format, int... reset) {
            hwCreator.setHmsScanTypes(format, reset);
            return this;
        }

        public Creator setPhotoMode(boolean isPhotoMode) {
            hwCreator.setPhotoMode(isPhotoMode);
            return this;
        }

        /**
         * 设置是否使用相册扫码
         */
        public Creator setUseGallery(boolean isUseGallery) {
            this.isUseGallery = isUseGallery;
            return this;
        }

        public YCScanAnalyzerOptions create() {
            // The gallery flag stays true unless setUseGallery(false) was called before this.
            return new YCScanAnalyzerOptions(hwCreator.create(), isUseGallery);
        }
    }
}
