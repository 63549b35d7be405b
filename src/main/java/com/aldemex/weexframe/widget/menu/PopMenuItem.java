/*
 * Immutable menu entry holding an id, an icon resource and a label; VKMenuPopWindow skips the icon
 * when iconRes is 0.
 */
package com.aldemex.weexframe.widget.menu;

/**
 * 弹出菜单的一项
 */
public class PopMenuItem {

    private final int id;
    private final int iconRes;
    private final String text;

    public PopMenuItem(int id, int iconRes, String text) {
        this.id = id;
        this.iconRes = iconRes;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }
}
