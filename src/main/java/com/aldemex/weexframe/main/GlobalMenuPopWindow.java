/*
 * Builds and shows the top-right drop-down menu. resetMenuItem turns an ordered array of type
 * codes into menu items. showPopWindow sizes the popup from that list and creates it lazily.
 * getMenuType maps a clicked position back to its type code. The item list and the cached popup
 * are shared state, so resetMenuItem must run before showPopWindow; with an empty list nothing is
 * shown.
 */
package com.aldemex.weexframe.main;

import android.app.Activity;
import android.view.View;

import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.widget.menu.PopMenuItem;
import com.aldemex.weexframe.widget.menu.VKMenuPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页和消息页右上角"更多"菜单: 按菜单类型组成菜单项
 * 102 扫一扫, 103 意见反馈, 108 添加好友, 109 发起群聊
 */
public class GlobalMenuPopWindow {

    private static final int MENU_SCAN = 102;
    private static final int MENU_FEEDBACK = 103;
    private static final int MENU_ADD_FRIEND = 108;
    private static final int MENU_CREATE_GROUP = 109;

    private final List<PopMenuItem> menuItemList = new ArrayList<>();
    private VKMenuPopWindow popWindow;

    /**
     * 按给出的顺序重新组成菜单, 未知的类型跳过
     */
    public void resetMenuItem(int[] menuTypes) {
        menuItemList.clear();
        // Dropping the cached window makes the next showPopWindow build one from the new items
        // instead of reusing one built from the old list.
        popWindow = null;
        if (menuTypes == null) {
            return;
        }
        // Duplicates are kept, so {102, 102} yields two scan items. Unknown codes are skipped,
        // which shifts later positions: {999, 103} puts feedback at position 0.
        for (int type : menuTypes) {
            switch (type) {
                case MENU_SCAN:
                    menuItemList.add(new PopMenuItem(type, R.drawable.host_ic_menu_scan, YCResourcesUtil.getStringFromRes(R.string.host_menu_scan)));
                    break;
                case MENU_FEEDBACK:
                    menuItemList.add(new PopMenuItem(type, R.drawable.host_ic_menu_feedback, YCResourcesUtil.getStringFromRes(R.string.host_menu_feedback)));
                    break;
                case MENU_ADD_FRIEND:
                    menuItemList.add(new PopMenuItem(type, R.drawable.host_ic_menu_add_friend, YCResourcesUtil.getStringFromRes(R.string.host_menu_add_friend)));
                    break;
                case MENU_CREATE_GROUP:
                    menuItemList.add(new PopMenuItem(type, R.drawable.host_ic_menu_create_group, YCResourcesUtil.getStringFromRes(R.string.host_menu_create_group)));
                    break;
                default:
                    break;
            }
        }
    }

    public void showPopWindow(Activity activity, View anchor, VKMenuPopWindow.OnMenuWindowListener listener) {
        if (activity == null || anchor == null || menuItemList.isEmpty()) {
            return;
        }
        // Height is the item height times the item count plus top and bottom padding. For example,
        // three 40px items with 8px padding on each side give 136px. Width is the menu width plus
        // left and right padding.
        int verticalPadding = (int) activity.getResources().getDimension(R.dimen.pop_bg_padding_top)
                + (int) activity.getResources().getDimension(R.dimen.pop_bg_padding_bottom);
        int horizontalPadding = (int) activity.getResources().getDimension(R.dimen.pop_bg_padding_left)
                + (int) activity.getResources().getDimension(R.dimen.pop_bg_padding_right);
        int popHeight = (int) activity.getResources().getDimension(R.dimen.service_pop_item_height) * menuItemList.size() + verticalPadding;
        int popWidth = (int) activity.getResources().getDimension(R.dimen.service_pop_width) + horizontalPadding;
        // The window is reused across shows until resetMenuItem clears it, so its size is fixed
        // when it is first built. The listener is reassigned on every show, so the latest caller's
        // listener wins.
        if (popWindow == null) {
            popWindow = new VKMenuPopWindow(activity)
                    .addMenuList(menuItemList)
                    .setWidth(popWidth)
                    .setHeight(popHeight)
                    .showIcon(true);
        }
        popWindow.setOnMenuItemClickListener(listener);
        // 菜单右边缘对齐"更多"按钮的右边缘
        popWindow.showAsDropDown(anchor, anchor.getWidth() - popWidth, 0);
    }

    /**
     * @return 该位置菜单项的类型, 越界时为 -1
     */
    public int getMenuType(int position) {
        // Position indexes the filtered list built by resetMenuItem, not the original type array.
        if (position < 0 || position >= menuItemList.size()) {
            return -1;
        }
        return menuItemList.get(position).getId();
    }
}
