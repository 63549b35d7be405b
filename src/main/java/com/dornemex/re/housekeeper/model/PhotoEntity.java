/*
 * Holds a photo's thumbnail URL and full-size URL as a Serializable pair.
 */
package com.dornemex.re.housekeeper.model;

import java.io.Serializable;

/**
 * @自定义Entity功能描述： 图片
 */

public class PhotoEntity implements Serializable {
    /*照片*/
    public String thumbUrl;
    public String url;
}
