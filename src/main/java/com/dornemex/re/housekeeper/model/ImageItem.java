/*
 * Describes one image by ID, local thumbnail and full paths, remote URL, and whether a watermark
 * has already been added.
 */
package com.dornemex.re.housekeeper.model;

public class ImageItem extends BaseEntity
{
    
    private static final long serialVersionUID = 3873996571281330336L;

    public String imageId = "";

    public String thumbnailPath = "";
    
    public String imagePath = "";
    
    public String imgUrl = "";
    
    // 是否添加了水印
    public boolean isAddedWatermark;

}
