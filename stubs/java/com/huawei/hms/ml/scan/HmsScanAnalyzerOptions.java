// Stand-in for the unpublished HMS ScanKit (com.huawei.hms.ml.scan): only the members this app calls.
package com.huawei.hms.ml.scan;

/**
 * What to scan for: {@link #mode} is the OR of the {@link HmsScan} types.
 */
public class HmsScanAnalyzerOptions {
    public final int mode;
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(int mode, boolean photoMode) {
        this.mode = mode;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int mode = HmsScan.QRCODE_SCAN_TYPE | HmsScan.DATAMATRIX_SCAN_TYPE;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            mode = type;
            if (moreTypes != null) {
                for (int moreType : moreTypes) {
                    mode |= moreType;
                }
            }
            return this;
        }

        /**
         * true: decode still pictures rather than a camera stream.
         */
        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode, photoMode);
        }
    }
}
