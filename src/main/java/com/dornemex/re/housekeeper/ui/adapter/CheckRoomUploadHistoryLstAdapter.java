/*
 * Binds a list of upload-history records to a pull-to-refresh list, one row per record showing the
 * room name, a localized label chosen from the record's submit type, the submit time and an upload
 * progress area drawn by UploadSubmitBarUtil. The constructor attaches the adapter to the list
 * itself, so callers only construct it. Each row's book layout is tagged with its record. That tag
 * lets updateBooksLayout find the on-screen row for a record and redraw just its progress area,
 * after writing the new state into the shared record list.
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
import com.dornemex.re.housekeeper.model.DealRoomSubmitHistoryEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CheckRoomUploadHistoryLstAdapter extends BaseAdapter {

    private Activity mActivity;
    private PullToRefreshListView mListView;


    /**
     * The caller's list is held by reference, not copied. updateBooksLayout writes state into
     * these same objects, and adding or removing entries needs notifyDataSetChanged before rows
     * redraw.
     */
    private List<DealRoomSubmitHistoryEntity> mEntities;

    public CheckRoomUploadHistoryLstAdapter(PullToRefreshListView listView, Activity activity, ArrayList<DealRoomSubmitHistoryEntity> rlst) {

        this.mListView = listView;
        this.mActivity = activity;
        mEntities = rlst;

        // Registering here means constructing the adapter is enough to show the rows; the divider
        // is then set on the same list.
        mListView.setAdapter(this);
        mListView.setDivider(activity.getResources().getDrawable(R.drawable.ic_driver));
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
        // Ids are plain positions, so they do not stay with a record if entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each row starts
        // from the layout defaults and the ViewCache below serves only this one row.
        final View view = View.inflate(mActivity, R.layout.item_check_room_upload_lst, null);
        final ViewCache viewCache = new ViewCache(view);

        final DealRoomSubmitHistoryEntity entity = (DealRoomSubmitHistoryEntity) getItem(position);
        // updateBooksLayout reads this tag back to match a visible row to its record by
        // idAddSubmitType.
        viewCache.getBookLyt().setTag(entity);
        viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ... 暂无此功能
            }
        });

        // 房间
        if (TextUtil.isNull(entity.roomName)){
            // GONE rather than INVISIBLE, so a record without a room name gives a shorter row with
            // no blank gap.
            viewCache.getSubmitRoomV().setVisibility(View.GONE);
        }else {
            viewCache.getSubmitRoomV().setVisibility(View.VISIBLE);
            viewCache.getSubmitRoomTv().setText(entity.roomName);
        }

        // 提交类型
        if(entity.submitType.equals("AcceptRoomSubmitEntity")){
            // submitType must be non-null because equals is called on it. A type matching no
            // branch keeps the layout's default label, since the row was just inflated.
            viewCache.getSubmitTypeTv().setText(mActivity.getString(R.string.deal_room_submit_type_accept_room_hint));
        }else if(entity.submitType.equals("UpdateAcceptRoomSubmitEntity")) {
            viewCache.getSubmitTypeTv().setText(mActivity.getString(R.string.deal_room_submit_type_update_accept_room_hint));
        }else if(entity.submitType.equals("AdoptCheckRoomSubmitEntity")) {
            viewCache.getSubmitTypeTv().setText(mActivity.getString(R.string.deal_room_submit_type_adopt_check_room_hint));
        }else if(entity.submitType.equals("CancelCheckProblemSubmitEntity")) {
            viewCache.getSubmitTypeTv().setText(mActivity.getString(R.string.deal_room_submit_type_cancel_check_problem_hint));
        }else if(entity.submitType.startsWith("CheckProblemSubmitEntity")) {
            // Matched by prefix, so every type beginning with CheckProblemSubmitEntity gets the
            // check-problem label. CancelCheckProblemSubmitEntity is tested earlier by exact match
            // and does not share this prefix.
            viewCache.getSubmitTypeTv().setText(mActivity.getString(R.string.deal_room_submit_type_check_problem_hint));
        }else if(entity.submitType.equals("NotAcceptRoomSubmitEntity")) {
            viewCache.getSubmitTypeTv().setText(mActivity.getString(R.string.deal_room_submit_type_not_accept_room_hint));
        }else if(entity.submitType.equals("PassProblemSubmitEntity")) {
            viewCache.getSubmitTypeTv().setText(mActivity.getString(R.string.deal_room_submit_type_pass_problem_hint));
        }else if(entity.submitType.equals("ReturnCheckProblemSubmitEntity")) {
            viewCache.getSubmitTypeTv().setText(mActivity.getString(R.string.deal_room_submit_type_return_check_problem_hint));
        }else if(entity.submitType.equals("QuickServiceCheckProblemDetailEntity")){
            viewCache.getSubmitTypeTv().setText(mActivity.getString(R.string.deal_room_submit_type_quick_service_problem_hint));
        }else if(entity.submitType.equals("AcceptRoomImgSubmitEntity")){
            viewCache.getSubmitTypeTv().setText(mActivity.getString(R.string.deal_room_submit_type_accept_room_img_hint));
        }

        // 提交时间
        viewCache.getSubmitTimeTv().setText(entity.submitTime);

        // 处理账簿信息
        if(TextUtil.isNull(entity.bookZipState)){
            // With no book zip state the whole progress area is hidden and switchButtons is
            // skipped; otherwise the area is shown and drawn from the state and process text.
            viewCache.getLoadingTipsV().setVisibility(View.GONE);
        }else{
            viewCache.getLoadingTipsV().setVisibility(View.VISIBLE);
            UploadSubmitBarUtil.switchButtons(mActivity, viewCache.getBookLyt(), entity.bookZipState, entity.processInfo);
        }

        return view;
    }

    /**
     * Stores state and processInfo on the first record whose idAddSubmitType equals addSubmitType,
     * stopping at that match, then repaints the matching visible row in place instead of
     * rebuilding the list. Every record needs a non-null idAddSubmitType.
     */
    public void updateBooksLayout(String addSubmitType, String state, String processInfo) {
        for (DealRoomSubmitHistoryEntity entity : mEntities) {
            if (entity.idAddSubmitType.equals(addSubmitType)) {
                entity.bookZipState = state;
                entity.processInfo = processInfo;
                break;
            }
        }

        int start = mListView.getFirstVisiblePosition();
        int end = mListView.getLastVisiblePosition();
        // seek is the visible child count minus one. For example, first visible 3 and last visible
        // 7 give seek 4, so children 0 through 4 are checked, because getChildAt counts from the
        // first visible child.
        int seek = end - start;
        for (int i = 0; i <= seek; i++) {
            View v = mListView.getChildAt(i);
            // Children that are absent, lack lyt_book or carry no record tag are skipped, so other
            // children in the list do not stop the loop.
            if (v == null) continue;
            LinearLayout lyt = (LinearLayout) v.findViewById(R.id.lyt_book);
            if (lyt == null) continue;
            DealRoomSubmitHistoryEntity en = (DealRoomSubmitHistoryEntity) lyt.getTag();
            if (en == null) continue;
            if (en.idAddSubmitType.equals(addSubmitType)) {
                // Only the progress area is redrawn; the rest of the row and the loading-tips
                // visibility stay as getView set them.
                UploadSubmitBarUtil.switchButtons(mActivity, lyt, state, processInfo);
            }
        }

    }

    /**
     * Finds each child view on first request and keeps it, so repeated getter calls within one
     * getView avoid repeated findViewById.
     */
    class ViewCache {

        private View baseView;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        private LinearLayout bookLyt;
        private View submitRoomV;
        private TextView submitRoomTv;
        private TextView submitTypeTv;
        private TextView submitTimeTv;
        private LinearLayout selectorLyt;
        private TextView loadingTipsTv;
        private TextView loadingWaitingTv;
        private TextView loadingSuccessTv;
        private TextView loadingFailedTv;
        private ProgressBar loadingTipsPb;
        private View loadingTipsV;

        /**
         * Returned as View though stored as LinearLayout; updateBooksLayout looks up the same
         * lyt_book id and casts it back.
         */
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

        public View getSubmitRoomV() {
            if (submitRoomV == null) {
                submitRoomV = baseView.findViewById(R.id.lyt_deal_room_submit_room);
            }
            return submitRoomV;
        }

        public TextView getSubmitRoomTv() {
            if (submitRoomTv == null) {
                submitRoomTv = (TextView) baseView.findViewById(R.id.tv_deal_room_submit_room);
            }
            return submitRoomTv;
        }

        public TextView getSubmitTypeTv() {
            if (submitTypeTv == null) {
                submitTypeTv = (TextView) baseView.findViewById(R.id.tv_deal_room_submit_type);
            }
            return submitTypeTv;
        }

        public TextView getSubmitTimeTv() {
            if (submitTimeTv == null) {
                submitTimeTv = (TextView) baseView.findViewById(R.id.tv_deal_room_submit_time);
            }
            return submitTimeTv;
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

        public View getLoadingTipsV() {
            if (loadingTipsV == null) {
                loadingTipsV = baseView.findViewById(R.id.lyt_loading_tips);
            }
            return loadingTipsV;
        }
    }
}
