/*
 * Pageable list of module types that shows each type's name and opens ModuleDetailLstActivity for
 * the tapped type. AbstractPageableAdapter receives the page index, page size and loader handler
 * and provides the items and scroll-driven paging. Pull-to-refresh calls refreshTop on the
 * handler, which is held as a ModuleTypeListHandler.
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
import com.dornemex.re.housekeeper.model.ModuleTypeListEntity;
import com.dornemex.re.housekeeper.ui.ModuleDetailLstActivity;
import com.dornemex.re.housekeeper.ui.handler.ModuleTypeListHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractPageableAdapter;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

public class ModuleTypeLstAdapter extends AbstractPageableAdapter<BaseEntity>
        implements PullToRefreshListView.OnRefreshListener {

    private Activity mActivity;
    private View mConvertView;

    private PullToRefreshListView mListView;

    /**
     * Cast from the constructor argument; a handler of another class fails there with
     * ClassCastException.
     */
    private ModuleTypeListHandler mHandler;

    /**
     * Forwarded as the "type" extra to ModuleDetailLstActivity without being read here.
     */
    private String mType;

    public ModuleTypeLstAdapter(PullToRefreshListView listView, Activity activity,
                                View convertView,
                                int initPageIndex, int initPageSize,
                                AbstractDataLoaderHandler<BaseEntity> handler,
                                String type) {
        super(listView, activity, initPageIndex, initPageSize, handler);

        mListView = listView;
        mActivity = activity;
        mConvertView = convertView;
        mHandler = (ModuleTypeListHandler) handler;
        mType = type;

        // Acts as adapter, scroll listener and refresh listener for the same list, so the caller
        // wires nothing else.
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        if (convertView == null) {
            // Shares the item_building_lst row layout with the detail list adapter.
            convertView = View.inflate(mActivity, R.layout.item_building_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // Items are assumed to be ModuleTypeEntity instances; another BaseEntity subtype fails the
        // cast.
        final ModuleTypeListEntity.ModuleTypeEntity entity =
                (ModuleTypeListEntity.ModuleTypeEntity) getItem(position);

        viewCache.getItemNameTv().setText(entity.name);

        viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mActivity, ModuleDetailLstActivity.class);
                intent.putExtra("type", mType);
                // The entity travels under the key "ModuleTypeEntity", so it must be Serializable
                // or Parcelable for this putExtra call to compile.
                intent.putExtra("ModuleTypeEntity", entity);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public void onRefresh() {
        // Requests a reload from the first page, stamped with the current time in milliseconds.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Caches the selector layout and name view after their first lookup.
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
