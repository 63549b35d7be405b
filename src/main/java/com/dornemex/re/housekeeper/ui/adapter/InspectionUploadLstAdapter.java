/*
 * Shows inspection submissions waiting for upload, each row with a status area. updateBooksLayout
 * records the latest status for an idAddPlanDate in mUploadStates and redraws any matching row on
 * screen at once. Binding a row resets it to the waiting state and then reapplies the recorded
 * status, so a recycled row does not keep another entry's status. The status area's tag holds the
 * bound entity, which is how updateBooksLayout finds the visible row for an id. The constructor
 * attaches the adapter to the given list itself.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectionUploadLstAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<InspectionProjectSubmitEntity> mEntities;
    /**
     * Maps idAddPlanDate to {status, loadingStatus} as last passed to updateBooksLayout.
     * initButtons reads it back when a row is bound.
     */
    private Map<String, String[]> mUploadStates = new HashMap<String, String[]>();

    private PullToRefreshListView mListView;

    /**
     * 上传列表适配器，创建时即绑定到列表
     */
    public InspectionUploadLstAdapter(PullToRefreshListView listView, Activity activity, ArrayList<InspectionProjectSubmitEntity> entities) {
        mListView = listView;
        mActivity = activity;
        mEntities = entities;

        mListView.setAdapter(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }
    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache cache;
        // A layout is inflated only when the list has no view to reuse. The ViewCache rides in the
        // view's tag so a recycled row skips the lookups.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_inspection_upload_lst, null);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }

        InspectionProjectSubmitEntity entity = (InspectionProjectSubmitEntity) getItem(position);

        // Tags the status area with the current entity, replacing any tag left from this view's
        // previous entry. updateBooksLayout matches rows by this tag.
        cache.getBookLyt().setTag(entity);
        // Setting a listener makes the root layout clickable, so taps on the row are consumed here
        // and do nothing.
        cache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击不做处理
            }
        });

        cache.getCheckNameTv().setText(entity.checkName);
        cache.getPlanDateTv().setText(entity.planDate);
        cache.getDescriptionTv().setText(entity.description);

        initButtons(cache, entity);
        return convertView;
    }

    // 初始显示为等待上传状态，再恢复 updateBooksLayout 记下的状态。
    private void initButtons(ViewCache cache, InspectionProjectSubmitEntity entity) {
        // All indicators are first set to the waiting state because a recycled row may still show
        // a previous entry's status. If a recorded state exists, UploadSubmitBarUtil.switchButtons
        // then sets the status area from it.
        cache.getLoadingTipsTv().setVisibility(View.GONE);
        cache.getLoadingWaitingTv().setVisibility(View.VISIBLE);
        cache.getLoadingSuccessTv().setVisibility(View.GONE);
        cache.getLoadingFailedTv().setVisibility(View.GONE);
        cache.getLoadingTipsPb().setVisibility(View.GONE);
        String[] state = mUploadStates.get(entity.idAddPlanDate);
        if (state != null) {
            UploadSubmitBarUtil.switchButtons(mActivity, cache.getBookLyt(), state[0], state[1]);
        }
    }

    /**
     * Updates only rows that are currently on screen. Rows off screen get the recorded state
     * when they are next bound.
     */
    public void updateBooksLayout(String id /* idAddPlanDate */, String status, String loadingStatus) {
        // The state is stored before redrawing, so rows scrolled into view later get it through
        // initButtons.
        mUploadStates.put(id, new String[]{status, loadingStatus});
        int start = mListView.getFirstVisiblePosition();
        // getChildAt counts from the first visible row, so i runs from 0 to last minus first,
        // inclusive. With first 5 and last 9, size is 4 and children 0 to 4 are checked.
        int size = mListView.getLastVisiblePosition() - start;

        for (int i = 0; i <= size; i++) {
            View updateView = mListView.getChildAt(i);
            // The checks skip a missing child, a child without lyt_book and a status area with no
            // entity tag.
            if (updateView != null) {
                LinearLayout lyt = (LinearLayout) updateView.findViewById(R.id.lyt_book);
                if (lyt != null) {
                    InspectionProjectSubmitEntity entity = (InspectionProjectSubmitEntity) lyt.getTag();
                    // Every visible row whose entity has this id is updated, not only the first
                    // one found.
                    if (entity != null && entity.idAddPlanDate.equals(id)) {
                        UploadSubmitBarUtil.switchButtons(mActivity, lyt, status, loadingStatus);
                    }
                }
            }
        }
    }

    /**
     * Each getter runs findViewById on the row once and keeps the result for later binds of the
     * recycled view.
     */
    class ViewCache {
        private View baseView;

        private LinearLayout selectorLyt;  // 根布局
        private LinearLayout bookLyt; // 上传状态区域
        private TextView checkNameTv;  //点检名称
        private TextView planDateTv;  // 计划日期
        private TextView descriptionTv; //  点检描述
        private TextView loadingTipsTv; // 状态提示
        private TextView loadingWaitingTv;  // 等待中
        private TextView loadingSuccessTv; // 成功
        private TextView loadingFailedTv;   // 失败
        private ProgressBar loadingTipsPb; // 进度条

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }
        public View getBookLyt() {
            if (bookLyt == null) {
                bookLyt = (LinearLayout) baseView.findViewById(R.id.lyt_book);
            }
            return bookLyt;
        }
        public LinearLayout getSelectorLyt() {
            if (selectorLyt == null) {
                selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_root);
            }
            return selectorLyt;
        }
        public TextView getCheckNameTv() {
            if (checkNameTv == null) {
                checkNameTv = (TextView) baseView.findViewById(R.id.tv_check_name);
            }
            return checkNameTv;
        }
        public TextView getPlanDateTv() {
            if (planDateTv == null) {
                planDateTv = (TextView) baseView.findViewById(R.id.tv_plan_date);
            }
            return planDateTv;
        }
        public TextView getDescriptionTv() {
            if (descriptionTv == null) {
                descriptionTv = (TextView) baseView.findViewById(R.id.tv_description);
            }
            return descriptionTv;
        }
        public TextView getLoadingTipsTv() {
            if (loadingTipsTv == null) {
                loadingTipsTv = (TextView) baseView.findViewById(R.id.tv_loading_tips);
            }
            return loadingTipsTv;
        }

        public TextView getLoadingWaitingTv() {
            if (loadingWaitingTv == null) {
                loadingWaitingTv = (TextView) baseView.findViewById(R.id.tv_loading_waiting);
            }
            return loadingWaitingTv;
        }

        public TextView getLoadingSuccessTv() {
            if (loadingSuccessTv == null) {
                loadingSuccessTv = (TextView) baseView.findViewById(R.id.tv_loading_success);
            }
            return loadingSuccessTv;
        }

        public TextView getLoadingFailedTv() {
            if (loadingFailedTv == null) {
                loadingFailedTv = (TextView) baseView.findViewById(R.id.tv_loading_failed);
            }
            return loadingFailedTv;
        }

        public ProgressBar getLoadingTipsPb() {
            if (loadingTipsPb == null) {
                loadingTipsPb = (ProgressBar) baseView.findViewById(R.id.pb_loading_tips);
            }
            return loadingTipsPb;
        }

    }

}
