/*
 * Lists check-item questions in a pull-to-refresh list, flagging and scrolling to the entry whose
 * id matches a previously chosen one. Tapping a row returns that entity as the activity's result
 * and finishes the activity. All setup happens in the constructor, in this order: flag matches,
 * attach as adapter, set the divider, scroll. The bSelected flags are written into the caller's
 * own entity objects, and getView reads them to show or hide the check icon.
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
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CheckItemQuestionLstAdapter extends BaseAdapter {
    private PullToRefreshListView mListView;
    private Activity mActivity;
    private List<CheckItemQuestionEntity> mEntities;

    public CheckItemQuestionLstAdapter(PullToRefreshListView listView, Activity activity, ArrayList<CheckItemQuestionEntity> entities, CheckItemQuestionEntity selectedEntity) {
        mListView = listView;
        mActivity = activity;
        // Keeps the caller's list by reference; flags set below persist in its entities.
        mEntities = entities;
        // 初始化使能
        initmEntitiesSelected(selectedEntity);
        mListView.setAdapter(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
        // 当有已经选择的信息时候直接显示出来
        initSelection(selectedEntity);
    }

    /**
     * Replaces the reference only; call notifyDataSetChanged afterwards for the list to redraw.
     */
    public void setmEntities(List<CheckItemQuestionEntity> mEntities) {
        this.mEntities = mEntities;
    }

    /**
     * Flags and scrolls to every entity whose id equals the selected one's, regardless of its
     * bSelected; with several matches the last one sets the scroll position. Each listed entity
     * must have a non-null id.
     */
    private void initSelection(CheckItemQuestionEntity selectedEntity) {
        if (selectedEntity == null) {
            return;
        }
        for (int i = 0; i < mEntities.size(); i++) {
            CheckItemQuestionEntity entity = mEntities.get(i);
            if (entity.id.equals(selectedEntity.id)) {
                // 当列表中有选中数据的时候直接显示出来
                mListView.setSelection(i);
                // 显示选中效果
                entity.bSelected = true;
            }
        }
    }

    /**
     * @param selectedEntity
     * @methodsName: initmEntitiesSelected
     * @description: 初始化使能
     * @return: void
     */
    private void initmEntitiesSelected(CheckItemQuestionEntity selectedEntity) {
        // Does nothing for a null or unflagged selected entity; otherwise it flags each entity
        // with an equal id.
        if (selectedEntity == null) {
            return;
        }
        if (selectedEntity.bSelected) {
            for (CheckItemQuestionEntity entity : mEntities) {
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
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache cache;
        if (convertView == null) {
            // Reuses the check-item row layout; new row views get a ViewCache in their tag, and
            // recycled ones reuse it.
            convertView = View.inflate(mActivity, R.layout.item_check_item_lst, null);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }

        final CheckItemQuestionEntity entity = (CheckItemQuestionEntity) getItem(position);
        cache.getNameTv().setText(entity.name);
        // Rebinding the listener on every call keeps a recycled row from returning the entity it
        // showed before.
        cache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The entity goes under the key "CheckItemQuestionEntity"; indexId is echoed from
                // the starting intent, or is null if that intent had none.
                intent.putExtra("CheckItemQuestionEntity", entity);
                intent.putExtra("indexId", mActivity.getIntent().getStringExtra("indexId"));
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }

        });

        // Setting visibility in both branches stops a recycled row from keeping a stale check
        // icon.
        if (entity.bSelected) {
            cache.getCheckedIv().setVisibility(View.VISIBLE);
        } else {
            cache.getCheckedIv().setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Looks up each child view the first time it is asked for and reuses it afterwards.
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
