package com.aldemex.plugin.time.wheel.interfaces;

/**
 * IPickerViewData
 */
public interface IPickerViewData {
    /**
     * 滚轮数据
     *
     * @return 滚轮上显示的文本
     */
    String getPickerViewText();
}
