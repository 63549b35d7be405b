/*
 * Renders one activity card on a white rounded background and reports taps through
 * OnActiveClickListener. setData stores the ActiveModel and inflates the child layout on the first
 * call only. It then calls loadData, which fills the title, time range, price and cover image from
 * that model; later calls rebind the same child views. The private ActiveType enum maps the
 * model's play-type text to a number, and that number decides whether the title shows a leading
 * label drawable. When the card itself is clicked, the listener, if one is set, receives the model
 * from the latest setData call.
 */
package com.aldemex.weexframe.business.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.model.ActiveModel;
import com.aldemex.weexframe.widget.roundview.RoundConstraintLayout;

/**
 * 首页的活动View
 */
public class ActiveItemView extends RoundConstraintLayout implements View.OnClickListener {


    public interface OnActiveClickListener {
        /**
         * 活动View点击事件
         *
         * @param activeModel 活动数据
         */
        void onActiveViewClick(ActiveModel activeModel);

        /**
         * 活动点击报名事件
         *
         * @param activeModel 活动数据
         */
        void onSignUpButtonClick(ActiveModel activeModel);
    }

    /**
     * 活动图片
     */
    private ImageView activeImageView;
    /**
     * 活动名称
     */
    private TextView activeTitleView;
    /**
     * 活动时间
     */
    private TextView activeTimeView;
    private TextView activePriceView;
    /**
     * Model from the latest setData call. It is null until then, and both loadData and
     * canShowLiveFlag dereference it, so they are only reached through setData.
     */
    private ActiveModel activeModel;
    /**
     * 点击事件的回调
     */
    private OnActiveClickListener listener;

    /**
     * 标题前的直播标签
     */
    private Drawable mLiveDrawable = getResources().getDrawable(R.drawable.icon_active_live_label);
    /**
     * Inflated layout root. Null means the child views are not yet inflated, and setData uses this
     * to inflate exactly once.
     */
    private View rootView;

    /**
     * Glide options shared by every cover load: the same placeholder drawable shows while the
     * image loads and again if the load fails.
     */
    private RequestOptions mActiveImageOptions = new RequestOptions().placeholder(R.drawable.bg_active_placehold)
            .error(R.drawable.bg_active_placehold);
    //活动类型:0表示不支持；1表示直播；2表示点播
    private enum ActiveType {
        //0表示不支持
        NO(0, "no"),
        //1表示直播
        LIVE(1, "live"),
        //2表示点播
        ON_DEMAND(2, "ondemand");

        private int value;
        private String desc;

        ActiveType(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public int getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Linear search over the constants. An unknown value such as 5 yields an empty string
         * instead of throwing.
         */
        public static String getDescByValue(int value) {
            for (ActiveType activeType : ActiveType.values()) {
                if (activeType.getValue() == value) {
                    return activeType.getDesc();
                }
            }
            return "";
        }

        /**
         * Exact, case-sensitive match on the desc text. "live" gives 1, "ondemand" gives 2 and
         * "no" gives 0; anything else, such as "LIVE", gives -1.
         */
        public static int getValueByDesc(String desc) {
            for (ActiveType activeType : ActiveType.values()) {
                if ( activeType.getDesc().equals(desc)) {
                    return activeType.getValue();
                }
            }
            return -1;
        }
    }


    public ActiveItemView(Context context) {
        this(context, null);
    }

    public ActiveItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here. The card background and corner radius are set before any
     * content exists, and content is only added later by setData.
     */
    public ActiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRoundBackgroundColor(Color.WHITE);
        setCornerRadii(getResources().getDimension(R.dimen.round_corners_radius));
    }

    /**
     * 设置活动点击的回调
     *
     * @param onActiveClickListener 回调
     */
    public void setOnActiveClickListener(OnActiveClickListener onActiveClickListener) {
        this.listener = onActiveClickListener;
    }

    /**
     * May be called again with another model. The second call skips inflation and only rebinds the
     * existing child views.
     */
    public void setData(ActiveModel activeModel) {
        this.activeModel = activeModel;
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.active_item_normal_view, this, true);
            initNormal();
        }
        loadData();
    }

    private void initNormal() {
        activeTitleView = findViewById(R.id.active_title_view);
        activeTimeView = findViewById(R.id.active_time_view);
        activeImageView = findViewById(R.id.active_image_view);
        activePriceView = findViewById(R.id.active_price);
        // The listener is registered on the card itself, which is the view onClick compares
        // against.
        setOnClickListener(this);
    }

    /**
     * True when playType is "live" or "ondemand". An empty or null type short-circuits before the
     * lookup, and "no" or an unknown type gives false.
     */
    private boolean canShowLiveFlag() {
        return !TextUtils.isEmpty(activeModel.getPlayType()) && (ActiveType.getValueByDesc(activeModel.getPlayType()) == ActiveType.LIVE.getValue()
                || ActiveType.getValueByDesc(activeModel.getPlayType()) == ActiveType.ON_DEMAND.getValue());
    }

    private void loadData() {
        activeTitleView.setText(activeModel.getTitle());
        activeTimeView.setText(String.format("%s—%s", activeModel.getShowStartTime(), activeModel.getShowEndTime()));
        // Both branches set the start drawable explicitly, so a rebound card drops a label left
        // over from the previous model.
        if (canShowLiveFlag()) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(activeTitleView, mLiveDrawable, null, null, null);
        } else {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(activeTitleView, null, null, null, null);
        }
        // An empty or null price is displayed as "0.0".
        activePriceView.setText(TextUtils.isEmpty(activeModel.getPrice()) ? "0.0" : activeModel.getPrice());
        //活动图片
        Glide.with(getContext()).load(activeModel.getCoverImg()).apply(mActiveImageOptions).into(activeImageView);

    }

    @Override
    public void onClick(View view) {
        // Only clicks on the card itself are forwarded, and with no listener set the click does
        // nothing.
        if (view == this) {
            if (listener != null) {
                listener.onActiveViewClick(activeModel);
            }
        }
    }
}
