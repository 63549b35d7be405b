/*
 * Serializable holder for one album folder: its name, cover image path, image list, and a count
 * kept separately from the list.
 */
package com.dornemex.re.housekeeper.widget.album;

import com.dornemex.re.housekeeper.model.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册中的一个文件夹
 */
public class ImageBucket implements Serializable {
    private static final long serialVersionUID = 1L;

    public int count = 0;
    public String bucketName;
    /** 封面图路径 */
    public String imagePath;
    public ArrayList<ImageItem> imageList;
}
