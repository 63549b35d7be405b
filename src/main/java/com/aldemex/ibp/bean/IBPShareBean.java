/*
 * Data holder for share parameters, filled by Gson from JSON. shareType chooses which shareData
 * fields apply: the page fields, the mini-program fields, or the three title lines with a
 * background and QR content. This class does no validation, so any field may be null and shareType
 * may hold any int.
 */
package com.aldemex.ibp.bean;

/**
 * 微信分享参数，由 Gson 按字段名解析
 * {@code
 * {
 *   "shareType": 0,       // 0 好友，1 朋友圈，2 小程序
 *   "shareData": {
 *     "title": "", "description": "", "webpageUrl": "", "base64Image": "",
 *     "userName": "", "path": "",
 *     "title1": "", "title2": "", "title3": "", "bgImage": "", "QRcode": ""
 *   }
 * }
 * }
 */
public class IBPShareBean {

    /**
     * Kept as a raw int; values outside the documented ones pass through unchecked.
     */
    private int shareType;
    /**
     * Null when the JSON has no shareData object, so callers must check it before reading fields.
     */
    private ShareDataBean shareData;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public ShareDataBean getShareData() {
        return shareData;
    }

    public void setShareData(ShareDataBean shareData) {
        this.shareData = shareData;
    }

    /**
     * Declared as a static nested class so it can be created on its own, without an outer
     * IBPShareBean.
     */
    public static class ShareDataBean {

        private String title;
        private String description;
        private String webpageUrl;
        /**
         * 缩略图：图片地址或 base64
         */
        private String base64Image;
        /**
         * 小程序原始 id
         */
        private String userName;
        /**
         * 小程序页面路径
         */
        private String path;
        /**
         * 二维码分享图上的三行文字、背景图和二维码内容
         */
        private String title1;
        /**
         * title1 to QRcode have getters only, so their values come solely from parsed JSON.
         */
        private String title2;
        private String title3;
        private String bgImage;
        /**
         * Field names are matched exactly, so this field must stay spelled QRcode to pick up that
         * key.
         */
        private String QRcode;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getWebpageUrl() {
            return webpageUrl;
        }

        public void setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
        }

        public String getBase64Image() {
            return base64Image;
        }

        public void setBase64Image(String base64Image) {
            this.base64Image = base64Image;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTitle1() {
            return title1;
        }

        public String getTitle2() {
            return title2;
        }

        public String getTitle3() {
            return title3;
        }

        public String getBgImage() {
            return bgImage;
        }

        public String getQRcode() {
            return QRcode;
        }
    }
}
