/*
 * Mutable holder for one line of a combined chart's tap tooltip: the series name, the value
 * already as text, and a colour Integer that is null until set.
 */
package com.aldemex.weexframe.weex;

/**
 * 组合图点击提示框的一行: 数据名称、数值和颜色
 */
public class CombinedChartTipContent {

    private String title;
    private String number;
    private Integer color;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
