/*
 * Immutable value for one pie slice. All three fields are fixed at construction, and the colour
 * stays a string for the caller to parse.
 */
package com.aldemex.weexframe.weex.component.module;

/**
 * 饼图的一块: 名称、数值和颜色(#RRGGBB)
 */
public class PieChartContent {

    private final String childTitle;
    private final float number;
    private final String color;

    public PieChartContent(String childTitle, float number, String color) {
        this.childTitle = childTitle;
        this.number = number;
        this.color = color;
    }

    public String getChildTitle() {
        return childTitle;
    }

    public float getNumber() {
        return number;
    }

    public String getColor() {
        return color;
    }
}
