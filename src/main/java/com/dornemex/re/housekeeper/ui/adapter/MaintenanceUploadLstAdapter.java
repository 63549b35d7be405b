/*
 * Shows maintenance plan submission entities as rows of a pull-to-refresh list and keeps each
 * entity's upload status across row recycling. The constructor attaches the adapter to the list
 * itself. getView inflates or reuses a row, caches its child views in a ViewCache, tags the row's
 * book layout with the bound entity and then restores that entity's recorded status.
 * updateBooksLayout records a new status under the entity's equPartIdAddPlanDate key and pushes it
 * at once to any visible row whose tag matches. UploadSubmitBarUtil.switchButtons applies the
 * status to the row on both paths.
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
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description : 维保计划适配器
 */
public class MaintenanceUploadLstAdapter extends BaseAdapter {

    private PullToRefreshListView mListView;
    private Activity mActivity;
    /**
     * Holds the list object passed to the constructor, so getCount and getItem read the caller's
     * list directly.
     */
    private List<MaintenanceProjectSubmitEntity> mEntities;
    /**
     * Keyed by equPartIdAddPlanDate, each value is {tips, status} as last passed to
     * updateBooksLayout; a later update for the same key replaces the earlier pair.
     */
    private Map<String, String[]> mUploadStates = new HashMap<String, String[]>();

    public MaintenanceUploadLstAdapter(PullToRefreshListView listView, Activity activity,
                                       ArrayList<MaintenanceProjectSubmitEntity> entities) {
        mListView = listView;
        mActivity = activity;
        mEntities = entities;

        // The adapter registers itself here, so building it is enough to attach it to the list
        // view.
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
        // The id is simply the position and does not identify the entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;

        // A new row is inflated only when there is no recycled view; its ViewCache is stored as
        // the tag so reused rows skip the lookups.
        if (null == convertView) {
            convertView = View.inflate(mActivity, R.layout.item_maintenance_upload_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        MaintenanceProjectSubmitEntity entity = (MaintenanceProjectSubmitEntity) getItem(position);

        // This tag is what updateBooksLayout reads to match on-screen rows to entities, so it must
        // be reset on every bind, because a recycled row still carries its previous entity.
        viewCache.getBookLyt().setTag(entity);
        viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        viewCache.getEquPartNameTv().setText(entity.equPartName);
        viewCache.getPlanDateTv().setText(entity.planDate);
        viewCache.getDescriptionTv().setText(entity.description);

        // A recycled row may still show another entity's status bar, so the buttons are rebuilt
        // here for the current entity.
        initButtons(viewCache, entity);

        return convertView;
    }

    private void initButtons(ViewCache viewCache, MaintenanceProjectSubmitEntity entity) {
        // Every bind resets the row to the waiting state, then reapplies the last status that
        // updateBooksLayout recorded for the entity.
        viewCache.getLoadingTipsTv().setVisibility(View.GONE);
        viewCache.getLoadingWaitingTv().setVisibility(View.VISIBLE);
        viewCache.getLoadingSuccessTv().setVisibility(View.GONE);
        viewCache.getLoadingFailedTv().setVisibility(View.GONE);
        viewCache.getLoadingTipsPb().setVisibility(View.GONE);
        // For example, if updateBooksLayout stored tips "a" and status "b" for this key,
        // switchButtons gets "a" and "b"; with no entry the row keeps the waiting state set above.
        String[] state = mUploadStates.get(entity.equPartIdAddPlanDate);
        if (state != null) {
            UploadSubmitBarUtil.switchButtons(mActivity, viewCache.getBookLyt(), state[0], state[1]);
        }
    }

    /**
     * Updates the upload status bar only in rows currently on screen whose bound entity has this
     * equPartIdAddPlanDate; rows off screen are skipped and get the recorded status from
     * initButtons when they are next bound.
     */
    public void updateBooksLayout(String equPartIdAddPlanDate, String mLoadingTips,
                                  String mLoadingStatus) {
        // The status is recorded before any view is touched, so rows that scroll into view later
        // still pick it up through initButtons.
        mUploadStates.put(equPartIdAddPlanDate, new String[]{mLoadingTips, mLoadingStatus});
        int start = mListView.getFirstVisiblePosition();
        int end = mListView.getLastVisiblePosition();
        // getChildAt counts only visible children from 0, so offset is the number of visible rows
        // minus one: first 5 and last 9 give offset 4 and children 0 to 4.
        int offset = end - start;

        for (int i = 0; i <= offset; i++) {
            View view = mListView.getChildAt(i);

            // 跳过空的条目
            if (null == view) {
                continue;
            }

            // Children without an lyt_book view, which the check below skips, are not entity rows.
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.lyt_book);

            if (null == layout) {
                continue;
            }

            MaintenanceProjectSubmitEntity bookLayout =
                    (MaintenanceProjectSubmitEntity) layout.getTag();

            if (null != bookLayout) {

                // Only rows bound to this exact key are updated, matched by string equality on the
                // entity tagged in getView.
                if (bookLayout.equPartIdAddPlanDate.equals(equPartIdAddPlanDate)) {
                    UploadSubmitBarUtil.switchButtons(mActivity, layout, mLoadingTips, mLoadingStatus);
                }
            }
        }
    }

    /**
     * Each getter looks up its view under baseView on the first call and returns the cached
     * reference on every later call.
     */
    class ViewCache {

        private View baseView;
        private LinearLayout bookLyt;
        private LinearLayout selectorLyt;
        private TextView equPartNameTv;
        private TextView planDateTv;
        private TextView descriptionTv;

        private TextView loadingTipsTv;
        private TextView loadingWaitingTv;
        private TextView loadingSuccessTv;
        private TextView loadingFailedTv;
        private ProgressBar loadingTipsPb;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        /**
         * Stores the view as a LinearLayout but returns it as a View, which is all that setTag and
         * switchButtons need here.
         */
        public View getBookLyt() {
            if (bookLyt == null) {
                bookLyt = (LinearLayout) baseView.findViewById(R.id.lyt_book);
            }
            return bookLyt;
        }

        public LinearLayout getSelectorLyt() {
            if (null == selectorLyt) {
                // The selector layout is the view with the lyt_root id.
                selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_root);
            }
            return selectorLyt;
        }

        public TextView getEquPartNameTv() {
            if (null == equPartNameTv) {
                equPartNameTv = (TextView) baseView.findViewById(R.id.tv_equ_part_name);
            }
            return equPartNameTv;
        }

        public TextView getPlanDateTv() {
            if (null == planDateTv) {
                planDateTv = (TextView) baseView.findViewById(R.id.tv_plan_date);
            }
            return planDateTv;
        }

        public TextView getDescriptionTv() {
            if (null == descriptionTv) {
                descriptionTv = (TextView) baseView.findViewById(R.id.tv_description);
            }
            return descriptionTv;
        }

        public TextView getLoadingTipsTv() {
            if (null == loadingTipsTv) {
                loadingTipsTv = (TextView) baseView.findViewById(R.id.tv_loading_tips);
            }
            return loadingTipsTv;
        }

        public TextView getLoadingWaitingTv() {
            if (null == loadingWaitingTv) {
                loadingWaitingTv = (TextView) baseView.findViewById(R.id.tv_loading_waiting);
            }
            return loadingWaitingTv;
        }

        public TextView getLoadingSuccessTv() {
            if (null == loadingSuccessTv) {
                loadingSuccessTv = (TextView) baseView.findViewById(R.id.tv_loading_success);
            }
            return loadingSuccessTv;
        }

        public TextView getLoadingFailedTv() {
            if (null == loadingFailedTv) {
                loadingFailedTv = (TextView) baseView.findViewById(R.id.tv_loading_failed);
            }
            return loadingFailedTv;
        }

        public ProgressBar getLoadingTipsPb() {
            if (null == loadingTipsPb) {
                loadingTipsPb = (ProgressBar) baseView.findViewById(R.id.pb_loading_tips);
            }
            return loadingTipsPb;
        }
    }
}
