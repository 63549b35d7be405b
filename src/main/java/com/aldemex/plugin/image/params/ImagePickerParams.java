/*
 * Holds the picker options described in the JSON above: media type, how many items may be chosen,
 * an optional crop size and a crop save path. init must run after the fields are filled, so the
 * type checks and the count can be relied on. hasCrop is true only when both the crop function and
 * its params object are present.
 */
package com.aldemex.plugin.image.params;

/**
 * openImagePickerMultivariate 的参数
 * {@code
 * {
 *   "type": 1,              // 1 图片，2 视频，3 图片和视频
 *   "photoCount": 9,        // 最多选择的数量
 *   "cropFunction": {"params": {"width": 300, "height": 300}}   // 只选一张时裁剪
 * }
 * }
 */
public class ImagePickerParams {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE_VIDEO = 3;

    private int type;
    private int photoCount;
    private CropFunction cropFunction;
    private String cropSavePath;

    /**
     * 未知类型按图片，数量至少为 1
     */
    public void init() {
        // Any value other than 1, 2 or 3, including an absent 0, falls back to image: type 7
        // becomes 1.
        if (type != TYPE_IMAGE && type != TYPE_VIDEO && type != TYPE_IMAGE_VIDEO) {
            type = TYPE_IMAGE;
        }
        // A count of 0 or a negative number becomes 1, so after init at least one item can be
        // picked.
        if (photoCount < 1) {
            photoCount = 1;
        }
    }

    /**
     * Each check is an exact match, so TYPE_IMAGE_VIDEO answers false to both isSelectImage and
     * isSelectVideo.
     */
    public boolean isSelectImage() {
        return type == TYPE_IMAGE;
    }

    public boolean isSelectVideo() {
        return type == TYPE_VIDEO;
    }

    public boolean isSelectImageVideo() {
        return type == TYPE_IMAGE_VIDEO;
    }

    public boolean hasCrop() {
        return cropFunction != null && cropFunction.getParams() != null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public CropFunction getCropFunction() {
        return cropFunction;
    }

    public void setCropFunction(CropFunction cropFunction) {
        this.cropFunction = cropFunction;
    }

    public String getCropSavePath() {
        return cropSavePath;
    }

    public void setCropSavePath(String cropSavePath) {
        this.cropSavePath = cropSavePath;
    }

    /**
     * Mirrors the nested cropFunction object, whose only content is params.
     */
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
