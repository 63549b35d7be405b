/*
 * Holds the options for takePictureMultivariate: where the photo goes, where the crop goes, and
 * the crop size nested under cropFunction.params. hasCrop decides whether a crop step runs at all,
 * and isValid rejects a crop request that has no size.
 */
package com.aldemex.plugin.camera.params;

/**
 * takePictureMultivariate 的参数
 * {@code
 * {
 *   "takePicPath": "拍照保存路径，可空",
 *   "cropSavePath": "裁剪保存路径，可空",
 *   "cropFunction": {"params": {"width": 300, "height": 300}}
 * }
 * }
 */
public class TakeParams {

    private String takePicPath;
    private String cropSavePath;
    private CropFunction cropFunction;

    public String getTakePicPath() {
        return takePicPath;
    }

    public void setTakePicPath(String takePicPath) {
        this.takePicPath = takePicPath;
    }

    public String getCropSavePath() {
        return cropSavePath;
    }

    public void setCropSavePath(String cropSavePath) {
        this.cropSavePath = cropSavePath;
    }

    public CropFunction getCropFunction() {
        return cropFunction;
    }

    public void setCropFunction(CropFunction cropFunction) {
        this.cropFunction = cropFunction;
    }

    /**
     * 传了裁剪参数才裁剪
     */
    public boolean hasCrop() {
        // Only presence is checked, so an empty cropFunction object still counts as a crop
        // request, which isValid then rejects.
        return cropFunction != null;
    }

    /**
     * 要裁剪时必须带上裁剪尺寸
     */
    public boolean isValid() {
        // True when no crop is asked for, or when the crop carries its params; a cropFunction with
        // null params is the one invalid case.
        return cropFunction == null || cropFunction.getParams() != null;
    }

    public static class CropFunction {

        private CropParams params;

        public CropParams getParams() {
            return params;
        }

        public void setParams(CropParams params) {
            this.params = params;
        }
    }

    public static class CropParams {

        /**
         * 裁剪输出的最大宽高
         */
        private int width;
        /**
         * Both sizes stay 0 unless set, so a params object without width or height gives a 0
         * maximum on that side.
         */
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
