/*
 * Pageable list of module detail entries that shows each entry's title and opens
 * ModuleDetailActivity when a row is tapped. AbstractPageableAdapter gets the page index, page
 * size and loader handler and supplies the items and scroll handling. A pull-to-refresh asks the
 * same handler, held as a ModuleDetailListHandler, to reload from the top.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.ModuleDetailListEntity;
import com.dornemex.re.housekeeper.ui.ModuleDetailActivity;
import com.dornemex.re.housekeeper.ui.handler.ModuleDetailListHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractPageableAdapter;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

public class ModuleDetailLstAdapter extends AbstractPageableAdapter<BaseEntity>
        implements PullToRefreshListView.OnRefreshListener {

    private Activity mActivity;
    private View mConvertView;

    private PullToRefreshListView mListView;

    /**
     * The handler is cast in the constructor, so passing any other AbstractDataLoaderHandler
     * throws ClassCastException there.
     */
    private ModuleDetailListHandler mHandler;

    /**
     * Passed through unchanged as the "type" extra on every detail screen this adapter opens.
     */
    private String mType;

    public ModuleDetailLstAdapter(PullToRefreshListView listView, Activity activity,
                                  View convertView,
                                  int initPageIndex, int initPageSize,
                                  AbstractDataLoaderHandler<BaseEntity> handler,
                                  String type) {
        super(listView, activity, initPageIndex, initPageSize, handler);

        mListView = listView;
        mActivity = activity;
        mConvertView = convertView;
        mHandler = (ModuleDetailListHandler) handler;
        mType = type;

        // this is passed as the scroll listener, so AbstractPageableAdapter must implement the
        // list's scroll listener type; it handles paging on scroll.
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        if (convertView == null) {
            // Rows reuse the item_building_lst layout, using only its selector and item name
            // views.
            convertView = View.inflate(mActivity, R.layout.item_building_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // Every item must be a ModuleDetailEntity even though the list is typed BaseEntity; any
        // other item type throws ClassCastException here.
        final ModuleDetailListEntity.ModuleDetailEntity entity =
                (ModuleDetailListEntity.ModuleDetailEntity) getItem(position);

        viewCache.getItemNameTv().setText(entity.title);

        viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mActivity, ModuleDetailActivity.class);
                intent.putExtra("type", mType);
                // This putExtra overload compiles only if the entity is Serializable or
                // Parcelable; the activity reads it back under this key.
                intent.putExtra("ModuleDetailEntity", entity);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public void onRefresh() {
        // The current time in milliseconds is handed to the handler with the top reload request.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Lazily caches the two row views that getView uses.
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
