/*
 * Shows one notice as a title, an optional month-day publish time and an unread mark. Clicks on
 * the title are reported to an OnNoticeClickListener together with this view and its model.
 * fullData must run before setNoticeAlreadyRead, which marks the held model read and hides the
 * mark.
 */
package com.aldemex.weexframe.business.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.model.NoticeDataModel;

import java.util.Calendar;
import java.util.Locale;

public class NoticeItemView extends LinearLayout {
    private TextView noticeTitleView;
    private TextView noticePublishTimeView;
    private View noticeMark;
    private NoticeDataModel noticeDataModel;
    private OnNoticeClickListener listener;

    /**
     * Reused on every bind to turn the epoch-millisecond publish time into calendar fields in the
     * default time zone.
     */
    private Calendar noticePublishDate = Calendar.getInstance();

    public NoticeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoticeItemView(Context context) {
        this(context, null);
    }

    private void initView() {

        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_notice_title, this, true);

        noticeTitleView = root.findViewById(R.id.tv_notice_title);
        noticePublishTimeView = root.findViewById(R.id.tv_notice_publish_time);
        noticeMark = root.findViewById(R.id.notice_mark);

        noticeTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes this view along with the model, which gives the receiver access to
                    // setNoticeAlreadyRead.
                    listener.onNoticeClick(NoticeItemView.this, noticeDataModel);
                }
            }
        });
    }

    public void fullData(NoticeDataModel data) {
        this.noticeDataModel = data;

        noticeTitleView.setText(noticeDataModel.getTitle());
        // A time of zero or below counts as absent and hides the time view.
        if (noticeDataModel.getPublishTime() > 0) {
            noticePublishDate.setTimeInMillis(noticeDataModel.getPublishTime());
            noticePublishTimeView.setText(formatPublishTime());
            noticePublishTimeView.setVisibility(VISIBLE);
        } else {
            noticePublishTimeView.setVisibility(GONE);
        }

        showNoticeRead();
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1: month index 2 with day 5 formats as "03-05".
     */
    private String formatPublishTime() {
        return String.format(
                Locale.getDefault(),
                "%02d-%02d",
                noticePublishDate.get(Calendar.MONTH) + 1,
                noticePublishDate.get(Calendar.DAY_OF_MONTH));
    }

    public void setNoticeAlreadyRead() {
        noticeDataModel.setIsRead(1);
        showNoticeRead();
    }


    public void addOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    private void showNoticeRead() {
        // Only isRead == 1 counts as read. INVISIBLE hides the mark but keeps its layout space.
        noticeMark.setVisibility(noticeDataModel.getIsRead() == 1 ? INVISIBLE : VISIBLE);
    }

    public interface OnNoticeClickListener {
        // 点击公告
        void onNoticeClick(NoticeItemView noticeItemView, NoticeDataModel noticeDataModel);
    }
}
