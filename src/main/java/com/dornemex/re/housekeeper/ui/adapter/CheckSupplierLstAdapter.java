/*
 * Lists suppliers for picking one, marks the current choice with a check icon, and returns the
 * picked supplier to the calling activity. The constructor flags entries whose id matches the
 * incoming selection, binds itself to the list and scrolls to the match. Tapping a row ends the
 * activity with RESULT_OK, the chosen supplier and the indexId extra the activity was started
 * with.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.SupplierEntity;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CheckSupplierLstAdapter extends BaseAdapter {

    /**
     * Swaps the list without redrawing; call notifyDataSetChanged afterwards for the rows to
     * update.
     */
    public void setmEntities(List<SupplierEntity> mEntities) {
        this.mEntities = mEntities;
    }

    private Activity mActivity;
    private PullToRefreshListView mListView;


    private List<SupplierEntity> mEntities;

    public CheckSupplierLstAdapter(PullToRefreshListView listView, Activity activity, ArrayList<SupplierEntity> rlst, SupplierEntity selection) {
        mListView = listView;
        mActivity = activity;
        mEntities = rlst;
        // Runs before setAdapter, so flags are set before the first rows are drawn; it only acts
        // when the incoming selection itself is flagged.
        initmEntitiesSelected(selection);
        mListView.setAdapter(this);
        mListView.setDivider(activity.getResources().getDrawable(R.drawable.ic_driver));

        // Runs after setAdapter because setting an adapter resets the list's selection, which
        // would undo an earlier setSelection.
        initSelection(selection);
    }

    /**
     * Sets bSelected on every entry whose id equals the selection's id; with several matches the
     * list scrolls to the last one. Ids must be non-null, and existing flags are never cleared.
     */
    private void initSelection(SupplierEntity selection) {
        if (selection == null) return;

        for (int i = 0; i < mEntities.size(); i++) {
            SupplierEntity mPosRstLst = mEntities.get(i);
            if (mPosRstLst.id.equals(selection.id)) {
                mListView.setSelection(i);
                mPosRstLst.bSelected = true;
            }
        }
    }

    private void initmEntitiesSelected(SupplierEntity selection) {
        if (selection == null) return;
        if (selection.bSelected) {
            for (SupplierEntity mPosRstLst : mEntities) {
                if (mPosRstLst.id.equals(selection.id)) {
                    mPosRstLst.bSelected = true;
                }
            }
        }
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
        final View view;
        final ViewCache viewCache;
        // Rows are recycled: a new row stores its ViewCache as its tag, and a reused row gets it
        // back from there.
        if (convertView == null) {
            view = View.inflate(mActivity, R.layout.item_check_item_lst, null);
            viewCache = new ViewCache(view);
            view.setTag(viewCache);
        } else {
            view = convertView;
            viewCache = (ViewCache) view.getTag();
        }

        final SupplierEntity entity = (SupplierEntity) getItem(position);
        viewCache.getNameTv().setText(entity.name);
        viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftKeyboard(v);

                Intent intent = new Intent();
                intent.putExtra("SupplierEntity", entity);
                // Echoes indexId from the launching intent so the caller can tell which field this
                // result belongs to.
                intent.putExtra("indexId", mActivity.getIntent().getStringExtra("indexId"));
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });

        // Both branches are needed because a recycled row may still show the check icon from an
        // earlier supplier.
        if (entity.bSelected) {
            viewCache.getCheckedIv().setVisibility(View.VISIBLE);
        } else {
            viewCache.getCheckedIv().setVisibility(View.GONE);
        }
        return view;
    }

    class ViewCache {

        private View baseView;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        private LinearLayout selectorLyt;
        private TextView nameTv;
        private View checkedIv;

        public LinearLayout getSelectorLyt() {
            if (selectorLyt == null) {
                selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_selector);
            }
            return selectorLyt;
        }

        public TextView getNameTv() {
            if (nameTv == null) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_name);
            }
            return nameTv;
        }

        public View getCheckedIv() {
            if (checkedIv == null) {
                checkedIv = baseView.findViewById(R.id.iv_checked);
            }
            return checkedIv;
        }
    }
}
