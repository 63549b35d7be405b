/*
 * Base holder for search result rows that binds an optional icon, a main text and an optional sub
 * text. The constructor finds the three views by ids from subclass methods and skips any id not
 * above 0, so a missing view simply turns off its part of loading. The adapter then pushes the
 * divider margins and the main content offset through the setters. loadData fills the icon, main
 * content and sub content in that order, highlighting the matched range in both texts.
 * getTopDividerMarginLeftRight combines the stored values to indent a divider past the icon when
 * the item shows one.
 */
package com.aldemex.weexframe.business.search.adapter.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.weexframe.business.search.model.use.SearchItemModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModelExtraData;
import com.aldemex.weexframe.business.search.util.SearchHandler;
import com.aldemex.weexframe.util.tencent.GlideUtils;

/**
 * 由于一个页面显示的数据群类似，只是显示的事列，需要根据 item viewtype的不同，选择相应ViewHolder（通过继承而来）处理（显示）
 */
public abstract class SearchAdapterViewHolder extends RecyclerView.ViewHolder {
    // 整个itemview的左右边距，用于画分割线，左右有空隙
    int[] leftRightMargin;
    // 主内容view距离左侧的距离（这里有主内容特别宽，不能遮盖前面的icon，如聊天群、e店、e货）
    private int mainContentViewMarginLeft;
    // 搜索字段高亮颜色
    private int highlightColor;
    // 用于加载图标
    Context context;

    /// 子类 viewHolder 需复写的方法(其iconView、maiContntview、subContentView id) ///
    // id不大于0时，不对相应控件进行初始化
    private ImageView iconView;
    /**
     * Each of these views stays null when its id is not above 0, and the matching load method then
     * returns early.
     */
    private TextView mainContentView;
    private TextView subContentView;

    /**
     * initBaseView runs inside this constructor, before any subclass field is assigned, so the id
     * getters must return values that do not depend on subclass instance state.
     */
    SearchAdapterViewHolder(Context context, @NonNull View itemView, int highlightColor) {
        super(itemView);
        initBaseView(itemView);
        this.highlightColor = highlightColor;
        this.context = context;
        this.leftRightMargin = new int[2]; // 左右margin，默认初始化为0
    }

    /**
     * 获取当前position的数据，应该使用的分割线（top）距离左右边界的距离
     *
     * @return int[0]: 距离左边界的距离
     * int[1]: 距离右边界的距离
     */
    public int[] getTopDividerMarginLeftRight(SearchItemModel searchItemModel) {
        // An item counts as having an icon when it has an icon path, or when its extra data names
        // a non-zero default placeholder; this is the same test loadIcon uses to show the icon
        // view.
        boolean hasIcon = false;
        if (searchItemModel != null) {
            if (!TextUtils.isEmpty(searchItemModel.getIconPath())) { // 当前项有path
                hasIcon = true;
            } else { // path为空，要看当前项后续是否需要默认头像
                SearchItemModelExtraData itemModelExtraData = searchItemModel.getExtraData();
                if (itemModelExtraData != null &&
                        itemModelExtraData.getIconDefaultHolderId() != 0) { // 需要默认头像
                    hasIcon = true;
                }
            }
        }
        // With an icon, the left margin grows by the main content offset, so a left margin of 16
        // and an offset of 58 give 74. Without an icon, the holder's own array is returned rather
        // than a copy, so any change to it alters the stored margins.
        return hasIcon ? new int[]{
                this.leftRightMargin[0] + mainContentViewMarginLeft,
                this.leftRightMargin[1]
        } : this.leftRightMargin;
    }

    /**
     * 初始化控件。关键是子类都有的小字段和主字段！！！！
     *
     * @param itemView (注意，这个是每个子类的根布局)
     */
    private void initBaseView(View itemView) {
        View view = itemView;
        if (getIconViewId() > 0) {
            iconView = view.findViewById(getIconViewId());
        }
        if (getMainContentViewId() > 0) {
            mainContentView = view.findViewById(getMainContentViewId());
        }
        if (getSubContentViewId() > 0) {
            subContentView = view.findViewById(getSubContentViewId());
        }
    }

    /**
     * 加载数据，不同的ViewHolder可以复写本方法
     */
    public void loadData(SearchItemModel searchItemModel) {
        this.loadIcon(searchItemModel);
        this.loadMainContent(searchItemModel);
        this.loadSubContent(searchItemModel);
    }

    /**
     * 公用的检查高亮显示方法
     */
    private void showHighlight(TextView textView, String content, int[] highlightRange, int highlightColor) {
        // The span runs from highlightRange[0] up to but not including highlightRange[1]. It is
        // applied only when SearchHandler.checkHighlight accepts the range; otherwise the text is
        // shown plain.
        if (SearchHandler.checkHighlight(highlightRange)) {
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), highlightRange[0], highlightRange[1],
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(content);
        }
    }

    void loadIcon(SearchItemModel searchItemModel) {
        // 子类无相应的资源
        if (this.iconView == null) {
            return;
        }
        SearchItemModelExtraData extraData = searchItemModel.getExtraData();
        if (this.context == null) {
            // 没有context时不显示icon
            this.iconView.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(searchItemModel.getIconPath()) &&
                ((extraData == null) ||
                        (extraData.getIconDefaultHolderId() == 0))) { // iconpath空、且无默认icon
            this.iconView.setVisibility(View.GONE);
        } else { // iconpath不空 or iconpath空，但有默认icon
            this.iconView.setVisibility(View.VISIBLE);
            // The default placeholder id, which is 0 when there is no extra data, is passed for
            // both image resource arguments.
            int placeHolderRes = 0;
            if (extraData != null) {
                placeHolderRes = extraData.getIconDefaultHolderId();
            }
            // Round corners with the item's radius are used only when the extra data asks for
            // them; every other icon is loaded as a circle.
            if (extraData != null && extraData.isRoundIcon()) {
                GlideUtils.loadRoundImg(this.context,
                        searchItemModel.getIconPath(), this.iconView,
                        placeHolderRes, placeHolderRes, extraData.getRoundRadius(), null);
            } else {
                GlideUtils.loadCircleImg(this.context,
                        searchItemModel.getIconPath(), this.iconView,
                        placeHolderRes, placeHolderRes);
            }
        }

    }

    /**
     * 主内容数据加载
     */
    void loadMainContent(SearchItemModel searchItemModel) {
        // A null model leaves the previous text in place, since nothing is set.
        if (this.mainContentView == null || searchItemModel == null) {
            return;
        }
        showHighlight(mainContentView, searchItemModel.getMainContent(), searchItemModel.getMainHighlightRange(), this.highlightColor);
    }

    /**
     * 副内容数据加载
     */
    void loadSubContent(SearchItemModel searchItemModel) {
        if (subContentView == null) {
            return;
        }
        if (searchItemModel != null && !TextUtils.isEmpty(searchItemModel.getSubContent())) {
            subContentView.setVisibility(View.VISIBLE);
            showHighlight(subContentView, searchItemModel.getSubContent(), searchItemModel.getSubHighlightRange(), this.highlightColor);
        } else {
            // Empty or null sub content hides the view so it takes no space.
            subContentView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置分割线的左右边距(分割线距离左右边界的距离)
     */
    public void setLeftRightMargin(int left, int right) {
        // Writes into the existing array, so arrays already returned by
        // getTopDividerMarginLeftRight for items without an icon see the new values.
        this.leftRightMargin[0] = left;
        this.leftRightMargin[1] = right;
    }

    /**
     * 设置主内容view距离左侧的距离（防止遮盖）
     */
    public void setMainContentViewMarginLeft(int mainContentViewMarginLeft) {
        this.mainContentViewMarginLeft = mainContentViewMarginLeft;
    }

    ImageView getIconView() {
        return iconView;
    }

    TextView getMainContentView() {
        return mainContentView;
    }

    TextView getSubContentView() {
        return subContentView;
    }

    // ！！！！！ 子类实现时，一定不能return 父类viewholder中已经设置到viewholder中的控件id ！！！！！
    abstract int getIconViewId();

    abstract int getMainContentViewId();

    abstract int getSubContentViewId();
}
