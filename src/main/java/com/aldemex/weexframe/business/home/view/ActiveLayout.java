/*
 * Shows a vertical list of activity cards built from a MainHotActiveListModel, plus a "more" view
 * that appears only when the model's total exceeds the number of items delivered. refreshActive
 * decides both visibilities and delegates to showActive, which rebuilds every card from scratch.
 * Each card captures the item click listener when it is created, so the listener must be set
 * before refreshActive for those cards to receive it.
 */
package com.aldemex.weexframe.business.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.model.ActiveModel;
import com.aldemex.weexframe.business.home.model.MainHotActiveListModel;

import java.util.List;

/**
 * 首页的活动layout
 */
public class ActiveLayout extends LinearLayout {

    private LinearLayout activeListLayout;
    private TextView showMoreActive;

    private int activeItemMargin;
    private ActiveItemView.OnActiveClickListener mOnActiveClickListener;

    public ActiveLayout(Context context) {
        this(context, null);
    }

    public ActiveLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.active_layout, this);
        showMoreActive = findViewById(R.id.main_more_active);
        activeListLayout = findViewById(R.id.home_active_layout);
        activeItemMargin = getResources().getDimensionPixelOffset(R.dimen.active_item_margin);
    }

    /**
     * Example: a total of 8 with 3 items shows the more view and three cards. A null model or an
     * empty list hides the whole layout and clears any old cards.
     */
    public void refreshActive(MainHotActiveListModel hotActiveLists) {
        List<ActiveModel> list = hotActiveLists == null ? null : hotActiveLists.getList();
        int size = list == null ? 0 : list.size();
        int visibility = hotActiveLists != null && hotActiveLists.getTotal() > size ? View.VISIBLE : View.GONE;
        // Visibility is only written when it actually changes.
        if (showMoreActive.getVisibility() != visibility) {
            showMoreActive.setVisibility(visibility);
        }
        if (size == 0) {
            setVisibility(View.GONE);
            activeListLayout.removeAllViews();
        } else {
            setVisibility(View.VISIBLE);
            showActive(list);
        }
    }

    /**
     * 展示数据
     *
     * @param list 显示活动
     */
    private void showActive(List<ActiveModel> list) {
        // Old cards are discarded rather than reused, so each refresh creates one new
        // ActiveItemView per model.
        activeListLayout.removeAllViews();
        for (int index = 0; index < list.size(); index++) {
            ActiveItemView activeView = new ActiveItemView(getContext());
            activeView.setData(list.get(index));
            activeView.setOnActiveClickListener(mOnActiveClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first card gets no top margin, and each later card is spaced by the
            // active_item_margin dimension.
            params.topMargin = index == 0 ? 0 : activeItemMargin;
            activeListLayout.addView(activeView, params);
        }

    }

    /**
     * True before the first non-empty refresh and after any empty one, because both of those paths
     * leave no cards.
     */
    public boolean isActiveEmpty() {
        return activeListLayout.getChildCount() == 0;
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        showMoreActive.setOnClickListener(listener);
    }

    /**
     * Only affects cards created by later refreshActive calls.
     */
    public void setOnActiveItemClickListener(ActiveItemView.OnActiveClickListener listener) {
        mOnActiveClickListener = listener;
    }
}
