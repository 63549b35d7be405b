/*
 * Shows one row per notice group in the home page list. A repair group row shows a title and the
 * number of work orders in its list. Tapping the row opens the repair form in a web page with the
 * stored access token and sets isToRepair. finishInitialize is meant to be called after each load,
 * so that an empty result shows a text view.
 */
package com.dornemex.re.housekeeper.wojia.main.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.wojia.bean.IndexBean;
import com.dornemex.re.housekeeper.wojia.bean.NoticeType;

import java.util.List;

/**
 * 我家首页通知列表：每组通知一项；报事报修一项显示工单数，点击打开报事报修页
 */
public class IndexRvAdapter extends BaseQuickAdapter<IndexBean, BaseViewHolder> {

    /** 打开了报事报修页，返回首页时需要刷新 */
    public boolean isToRepair = false;

    public IndexRvAdapter() {
        super(R.layout.hk_screens_item_wj_index);
    }

    /**
     * 一次加载完成：没有任何通知时显示"暂无通知"
     */
    public void finishInitialize() {
        // Skipped while the adapter has no RecyclerView, since the text view needs its context; a
        // non-empty list keeps its rows.
        if (getRecyclerView() != null && getData().isEmpty()) {
            TextView emptyTv = new TextView(getRecyclerView().getContext());
            emptyTv.setText(R.string.hk_screens_wj_no_notice);
            emptyTv.setGravity(Gravity.CENTER);
            // Converts 24dp to pixels: at density 3 this is 72 px above and below the text.
            int padding = (int) (getRecyclerView().getResources().getDisplayMetrics().density * 24);
            emptyTv.setPadding(0, padding, 0, padding);
            setEmptyView(emptyTv);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexBean item) {
        // Rows of any other type get no text and no click listener.
        if (item.type == NoticeType.TYPE_REPAIR) {
            // The repair data is read as a raw List, and its size is the count: 3 orders give 3 in
            // the content string.
            int count = ((List) item.data).size();
            helper.setText(R.id.tv_notice_title, R.string.hk_screens_wj_repair_title);
            helper.setText(R.id.tv_notice_content,
                    helper.itemView.getContext().getString(R.string.hk_screens_wj_repair_count, count));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before leaving the page; it stays true until something outside the
                    // adapter resets it.
                    isToRepair = true;
                    String url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/form/REP",
                            LoginStoreUtil.getAccessToken(v.getContext()));
                    TargetDetailUtil.start(v.getContext(), url);
                }
            });
        }
    }
}
