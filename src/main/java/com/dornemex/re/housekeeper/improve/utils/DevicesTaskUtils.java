/*
 * Deletes an offline task's local images after upload: SdcardBitmapUtil.getPathList splits the
 * stored path string, and each path is deleted with FileUtils.deleteFile.
 */
package com.dornemex.re.housekeeper.improve.utils;

import com.dornemex.lib.utils.FileUtils;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

/**
 * 设备巡检、维保离线任务工具类
 */
public class DevicesTaskUtils {

    /**
     * 上传成功后删除本地图片
     *
     * @param imgPathList 保存在任务中的图片路径串（SdcardBitmapUtil.getPathList 的格式）
     */
    public static void deleteUploadedImg(String imgPathList) {
        for (String path : SdcardBitmapUtil.getPathList(imgPathList)) {
            FileUtils.deleteFile(path);
        }
    }
}
