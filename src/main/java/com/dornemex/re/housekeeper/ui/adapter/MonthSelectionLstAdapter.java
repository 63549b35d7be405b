/*
 * Lists month sections in a popup and highlights the chosen one. The selection lives in each
 * entity's isSelected flag rather than in the adapter: the constructor marks entries whose section
 * equals the passed entity's and scrolls to them. A tap unmarks the others, marks the tapped
 * entry, redraws, then passes the choice to MonthSelectionPopupView and dismisses it.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.MonthSectionEntity;
import com.dornemex.re.housekeeper.widget.MonthSelectionPopupView;

import java.util.List;

public class MonthSelectionLstAdapter extends BaseAdapter {
    private Activity mActivity;
    private ListView mListView;
    private List<MonthSectionEntity> mEntities;

    /**
     * The popup that receives the tapped entry and is closed after a tap.
     */
    private MonthSelectionPopupView mListPopupView;

    public MonthSelectionLstAdapter(ListView listView, Activity activity,
                                    List<MonthSectionEntity> entities,
                                    MonthSectionEntity selectedEntity,
                                    MonthSelectionPopupView listPopupView) {
        mActivity = activity;
        mEntities = entities;
        mListView = listView;
        // Runs before setAdapter and marks matching entries only when selectedEntity.isSelected is
        // already true; initSelection then marks matching entries regardless of that flag.
        initmEntitiesSelected(selectedEntity);
        mListPopupView = listPopupView;

        mListView.setAdapter(this);

        // Called after setAdapter so that setSelection acts on a list that has this adapter.
        initSelection(selectedEntity);
    }

    private void initSelection(MonthSectionEntity selectedEntity) {
        if (selectedEntity == null) {
            return;
        }
        // Each matching entry is marked and scrolled to, so with several matches the last one sets
        // the scroll position; entries that do not match keep any flag they already had.
        for (int i = 0; i < mEntities.size(); i++) {
            MonthSectionEntity entity = mEntities.get(i);
            if (entity.section.equals(selectedEntity.section)) {
                mListView.setSelection(i);
                entity.isSelected = true;
            }
        }
    }

    private void initmEntitiesSelected(MonthSectionEntity selectedEntity) {
        if (selectedEntity == null) {
            return;
        }
        if (selectedEntity.isSelected) {
            for (MonthSectionEntity entity : mEntities) {
                if (entity.section.equals(selectedEntity.section)) {
                    entity.isSelected = true;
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
        ViewCache viewCache;
        if (convertView == null) {
            // Rows use the item_user_house_lst layout, showing the section through a formatted
            // string resource.
            convertView = View.inflate(mActivity, R.layout.item_user_house_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        final MonthSectionEntity entity = (MonthSectionEntity) getItem(position);

        viewCache.getItemNameTv().setText(String.format(mActivity
                .getString(R.string.inspection_with_maintenace_record_month_section_hint),
                entity.section));

        // Both branches set the background, because a recycled row may still carry the highlight
        // of a selected entry.
        if (entity.isSelected) {
            viewCache.getSelectorLyt()
                    .setBackgroundResource(R.drawable.ic_first_popup_item_selected_bg);
        } else {
            viewCache.getSelectorLyt().setBackgroundDrawable(null);
        }

        viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchProjectSuccess(entity);
            }
        });

        return convertView;
    }

    /**
     * Order matters: others are unmarked before the tap is marked, notifyDataSetChanged redraws
     * the highlight, and only then is the popup updated and closed.
     */
    private void switchProjectSuccess(MonthSectionEntity selectedEntity) {
        clearmEntitiesSelected(selectedEntity);
        selectedEntity.isSelected = true;
        notifyDataSetChanged();

        renderDataLst(selectedEntity);
    }

    /**
     * Unmarks each entry whose section is not the same object as the tapped one's (compared with
     * != rather than equals); the tapped entry is set true by the caller anyway.
     */
    private void clearmEntitiesSelected(MonthSectionEntity selectedEntity) {
        for (MonthSectionEntity entity : mEntities) {
            if (entity.section != selectedEntity.section) {
                if (entity.isSelected) {
                    entity.isSelected = false;
                }
            }
        }
    }

    /**
     * A null selection leaves the popup open and unchanged; otherwise updateWindow runs before the
     * popup is dismissed.
     */
    private void renderDataLst(MonthSectionEntity selectedEntity) {
        if (selectedEntity != null) {
            mListPopupView.updateWindow(selectedEntity);
            // 关闭PopupWindow
            mListPopupView.dismiss();
        }
    }

    /**
     * Caches row views on first lookup; getView uses the selector layout and name view.
     */
    class ViewCache {
        private View baseView;
        private LinearLayout selectorLyt;
        private TextView itemNameTv;
        private ProgressBar loadingPb;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public LinearLayout getSelectorLyt() {
            if (selectorLyt == null) {
                selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_selector);
            }
            return selectorLyt;
        }

        public TextView getItemNameTv() {
            if (itemNameTv == null) {
                itemNameTv = (TextView) baseView.findViewById(R.id.tv_item_name);
            }
            return itemNameTv;
        }

        public ProgressBar getLoadingPb() {
            if (loadingPb == null) {
                loadingPb = (ProgressBar) baseView.findViewById(R.id.pb_default_loading);
            }
            return loadingPb;
        }
    }
}
