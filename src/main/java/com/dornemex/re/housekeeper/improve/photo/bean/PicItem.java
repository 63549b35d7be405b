/*
 * Serializable record for one image: MediaStore id, image path and optional thumbnail path.
 */
package com.dornemex.re.housekeeper.improve.photo.bean;

import java.io.Serializable;

public class PicItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 图片的ID
     */
    public Integer imageId;
    /**
     * 小图目录
     */
    public String thumbnailPath;
    /**
     * 大图目录
     */
    public String imagePath;
}
