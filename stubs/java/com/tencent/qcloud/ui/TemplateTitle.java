// Stand-in for the Tencent IM demo UI kit (com.tencent.qcloud.ui): only the members this app calls.
package com.tencent.qcloud.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar: back on the left, the title with an optional count in the middle, an image or a
 * text action on the right. Layout attributes: qcloud_titleText, qcloud_moreText, qcloud_moreImg,
 * qcloud_canBack.
 */
public class TemplateTitle extends RelativeLayout {
    private final TextView back;
    private final TextView title;
    private final TextView titleNum;
    private final ImageView moreImg;
    private final TextView moreText;

    public TemplateTitle(Context context) {
        this(context, null);
    }

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.qcloud_template_title, this, true);
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.qcloud_title_background));
        }
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.qcloud_title_height));
        back = findViewById(R.id.qcloud_title_back);
        title = findViewById(R.id.qcloud_title_text);
        titleNum = findViewById(R.id.qcloud_title_num);
        moreImg = findViewById(R.id.qcloud_title_more_img);
        moreText = findViewById(R.id.qcloud_title_more_text);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.qcloud_TemplateTitle);
        title.setText(array.getString(R.styleable.qcloud_TemplateTitle_qcloud_titleText));
        String more = array.getString(R.styleable.qcloud_TemplateTitle_qcloud_moreText);
        if (!TextUtils.isEmpty(more)) {
            moreText.setText(more);
            moreText.setVisibility(VISIBLE);
        }
        int moreImgRes = array.getResourceId(R.styleable.qcloud_TemplateTitle_qcloud_moreImg, 0);
        if (moreImgRes != 0) {
            setMoreImg(moreImgRes);
        }
        back.setVisibility(array.getBoolean(R.styleable.qcloud_TemplateTitle_qcloud_canBack, true) ? VISIBLE : GONE);
        array.recycle();

        // Until a caller sets its own, back closes the screen the bar sits on.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public String getTitleText() {
        return title.getText().toString();
    }

    /** Typeface style of the title, e.g. Typeface.NORMAL or Typeface.BOLD. */
    public void setTitleTextStyle(int style) {
        title.setTypeface(Typeface.defaultFromStyle(style));
    }

    /** The count shown after the title, e.g. a group's "(12)". */
    public void setTitleNum(String num) {
        titleNum.setText(num);
        titleNum.setVisibility(TextUtils.isEmpty(num) ? GONE : VISIBLE);
    }

    public void setTitleNumGone() {
        titleNum.setVisibility(GONE);
    }

    public void setBackListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setMoreImg(int resId) {
        moreImg.setImageResource(resId);
        moreImg.setVisibility(VISIBLE);
        moreText.setVisibility(GONE);
    }

    public void setMoreImgVisibility(int visibility) {
        moreImg.setVisibility(visibility);
    }

    public void setMoreImgAction(OnClickListener listener) {
        moreImg.setOnClickListener(listener);
    }

    public void setMoreTextAction(OnClickListener listener) {
        moreText.setOnClickListener(listener);
    }
}
