/*
 * Lists check items in a pull-to-refresh list and marks the entry that matches a previously chosen
 * entity with a check icon. When a row is tapped, it hands that entity back as the activity's
 * result and closes the activity. The constructor does all setup in order: it flags matching
 * entities, attaches itself as the list's adapter, sets the divider and scrolls to the match. The
 * bSelected flag lives on the entity objects themselves, so flags set here stay in the caller's
 * list and drive the check icon in getView.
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
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CheckItemLstAdapter extends BaseAdapter {
    private PullToRefreshListView mListView;
    private Activity mActivity;
    /**
     * Holds the caller's list by reference, not a copy; selection flags are written into its
     * entities.
     */
    private List<CheckItemEntity> mEntities;

    /**
     * Swaps only the reference and does not notify the list, so callers must call
     * notifyDataSetChanged to redraw with the new data.
     */
    public void setmEntities(List<CheckItemEntity> mEntities) {
        this.mEntities = mEntities;
    }

    public CheckItemLstAdapter(PullToRefreshListView listView, Activity activity, ArrayList<CheckItemEntity> entities,
                               CheckItemEntity selectedEntity) {
        mListView = listView;
        mActivity = activity;
        mEntities = entities;
        // 初始化使能
        initmEntitiesSelected(selectedEntity);
        mListView.setAdapter(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
        // 当有已经选择的信息时候直接显示出来
        initSelection(selectedEntity);
    }

    /**
     * Scrolls to and flags each entity whose id equals the selected one's, whatever the selected
     * entity's own bSelected value is. With several matches the last one decides the scroll
     * position. Every listed entity needs a non-null id because equals is called on it.
     */
    private void initSelection(CheckItemEntity selectedEntity) {
        if (selectedEntity == null) {
            return;
        }
        for (int i = 0; i < mEntities.size(); i++) {
            CheckItemEntity entity = mEntities.get(i);
            if (entity.id.equals(selectedEntity.id)) {
                // 当列表中有选中数据的时候直接显示出来
                mListView.setSelection(i);
                // 显示选中效果
                entity.bSelected = true;
            }
        }
    }

    /**
     * @methodsName: initmEntitiesSelected
     * @description: 初始化使能
     * @param: [selectedEntity]
     * @return: void
     */
    private void initmEntitiesSelected(CheckItemEntity selectedEntity) {
        // A null selected entity, or one whose bSelected is false, changes nothing; otherwise
        // every entity with an equal id is flagged.
        if (selectedEntity == null) {
            return;
        }
        if (selectedEntity.bSelected) {
            for (CheckItemEntity entity : mEntities) {
                if (entity.id.equals(selectedEntity.id)) {
                    entity.bSelected = true;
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
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache cache;
        // Row views are inflated once and then recycled; the ViewCache kept in the tag holds the
        // row's child views so they are looked up only once per row view.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_check_item_lst, null);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }

        final CheckItemEntity entity = (CheckItemEntity) getItem(position);
        cache.getNameTv().setText(entity.name);
        // isDefault "0" gives black text and "1" green; any other value keeps whatever color the
        // recycled row last had.
        if (entity.isDefault.equals("0")) {
            cache.getNameTv().setTextColor(mActivity.getResources().getColor(R.color.k_black));
        } else if (entity.isDefault.equals("1")) {
            cache.getNameTv().setTextColor(mActivity.getResources().getColor(R.color.k_green));
        }

        // A new listener is set on every bind, so a recycled row always returns the entity it
        // currently shows.
        cache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftKeyboard(v);
                Intent intent = new Intent();
                intent.putExtra("CheckItemEntity", entity);
                // Passes back the indexId extra the activity was started with; it is null when
                // that extra was absent.
                intent.putExtra("indexId", mActivity.getIntent().getStringExtra("indexId"));
                // RESULT_OK together with finish() delivers this intent to the activity that
                // started this one for a result.
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }

        });

        // Both branches set visibility so a recycled row never keeps another entity's check icon.
        if (entity.bSelected) {
            cache.getCheckedIv().setVisibility(View.VISIBLE);
        } else {
            cache.getCheckedIv().setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Finds each child view on first use and keeps it for later binds of the same row view.
     */
    class ViewCache {
        private View baseView;
        private LinearLayout selectorLyt;
        private TextView nameTv;
        private View checkedIv;

        public ViewCache(View convertView) {
            this.baseView = convertView;
        }

        public LinearLayout getSelectorLyt() {
            if (selectorLyt == null) {
                selectorLyt = (LinearLayout) baseView
                        .findViewById(R.id.lyt_selector);
            }
            return selectorLyt;
        }

        public TextView getNameTv() {
            if (nameTv == null) {
                nameTv = (TextView) baseView
                        .findViewById(R.id.tv_name);
            }
            return nameTv;
        }

        public View getCheckedIv() {
            if (checkedIv == null) {
                checkedIv = baseView
                        .findViewById(R.id.iv_checked);
            }
            return checkedIv;
        }

    }

}
