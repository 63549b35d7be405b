/*
 * Fills a pull-to-refresh list with one row per room entity, labelled with the room name of the
 * first entry in its dataList. Tapping a row starts the meter registration screen with the meter
 * type and the whole entity. The constructor binds the adapter to the list and sets the divider
 * itself, so the caller does not call setAdapter.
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
import com.dornemex.re.housekeeper.model.RoomListEntity;
import com.dornemex.re.housekeeper.ui.MeterRegisterActivityV3;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.List;

public class RoomInsLstAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Held by reference with no null guard, so getCount requires a non-null list from the caller.
     */
    private List<RoomListEntity> mEntities;
    private PullToRefreshListView mListView;
    /**
     * Passed unchanged to the meter registration screen on every row tap.
     */
    private String meterType;

    public RoomInsLstAdapter(PullToRefreshListView listView, Activity activity, List<RoomListEntity> entities, String meterType) {
        this.mActivity = activity;
        this.mEntities = entities;
        this.mListView = listView;
        this.meterType = meterType;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_building_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        final RoomListEntity entity = (RoomListEntity) getItem(position);
        //个性化处理
        viewCache.getItemNameTv().setText(entity.dataList.get(0).roomName);

        // A new listener is set on every bind so that a recycled row opens the entity it now
        // shows, not the one it showed before.
        viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterRegisterActivityV3.class);
                intent.putExtra("meterType", meterType);
                // Passing the entity as an extra requires RoomListEntity to be Serializable or
                // Parcelable, since those are the object types putExtra accepts.
                intent.putExtra("RoomListEntity", entity);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Looks up the row's views lazily on first use and keeps them for reuse when the row is
     * recycled.
     */
    class ViewCache {
        private View baseView;
        private LinearLayout selectorLyt;
        private TextView itemNameTv;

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

    }
}
