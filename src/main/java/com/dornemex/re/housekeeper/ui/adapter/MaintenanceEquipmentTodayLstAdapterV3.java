/*
 * Binds today's paged list of equipment with a richer row: level badge, name, address, equipment
 * number, arrow and a status icon. Tapping the row's content area opens
 * MaintenanceProjectTabActivity for that equipment and forwards the current activity's "imgPath"
 * extra. Both constructors let the base adapter handle paging, then share init to attach this
 * object to the list. Pull-to-refresh reaches onRefresh, which reloads through the shared handler.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.ui.handler.MaintenanceEquipmentPageNoListHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractPageableAdapter;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;

/**
 * 维修单元 今日设备列表 适配器
 */
public class MaintenanceEquipmentTodayLstAdapterV3 extends AbstractPageableAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {
    private Activity mActivity;
    private View mConvertView;
    private PullToRefreshListViewInViewFlow mListView;

    private MaintenanceEquipmentPageNoListHandler mHandler;
    private String mImagePath;
    /**
     * Starts false and is replaced only by the second constructor.
     */
    private boolean mBCanClick = false;

    public MaintenanceEquipmentTodayLstAdapterV3(PullToRefreshListViewInViewFlow listView, Activity activity,
                                                 View convertView, int pageSize, int initPageNo,
                                                 AbstractDataLoaderHandler<BaseEntity> handler) {
        // The base class must be constructed first, so setup shared by both constructors lives in
        // init rather than in a chained constructor.
        super(listView, activity, pageSize, initPageNo, handler);
        init(listView, activity, convertView, handler);
    }

    public MaintenanceEquipmentTodayLstAdapterV3(PullToRefreshListViewInViewFlow listView, Activity activity,
                                                 View convertView, int pageSize, int initPageNo,
                                                 AbstractDataLoaderHandler<BaseEntity> handler, boolean bCanClick) {
        super(listView, activity, pageSize, initPageNo, handler);
        init(listView, activity, convertView, handler);
        // Stored after init, so init runs while the field still holds false.
        mBCanClick = bCanClick;
    }

    /**
     * Stores references, narrows the handler, which must be a
     * MaintenanceEquipmentPageNoListHandler or a ClassCastException is thrown, and registers this
     * adapter as the list's adapter and scroll listener.
     */
    private void init(PullToRefreshListViewInViewFlow listView, Activity activity,
                      View convertView, AbstractDataLoaderHandler<BaseEntity> handler) {
        mListView = listView;
        mActivity = activity;
        mConvertView = convertView;
        mHandler = (MaintenanceEquipmentPageNoListHandler) handler;

        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(
                R.drawable.ic_driver));
    }

    /**
     * Recycled rows carry their ViewCache in the tag. Only a freshly inflated
     * item_maintenance_equipment_lst_v2 row gets a new cache.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_maintenance_equipment_lst_v2, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // Each item must be a MaintenanceEquipmentEntity for this cast to succeed.
        final MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity buildingEntity = (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity) getItem(position);
        renderLevelTv(buildingEntity, viewCache.getLevelTv());
        viewCache.getNameTv().setText(buildingEntity.equName);
        viewCache.getAddressTv().setText(buildingEntity.installAddress);
        // Every visible field is reset on each bind, so a recycled row never shows another item's
        // arrow, status icon or delay date. The delay date is always hidden in this list.
        viewCache.getArrowV().setVisibility(View.VISIBLE);
        renderStuIv(viewCache, buildingEntity);
        viewCache.getCodeTv().setText(buildingEntity.equNumber);
        viewCache.getDelayDateTv().setVisibility(View.GONE);
        // A new listener per bind captures this row's entity, so recycled rows open the right
        // equipment.
        viewCache.getContentBgLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MaintenanceProjectTabActivity.class);
                intent.putExtra("MaintenanceEquipmentEntity", buildingEntity);
                // getIntent normally returns the intent that started the activity; the null check
                // keeps the click working without it. If the extra is absent, getStringExtra
                // yields null and null is forwarded under "imgPath".
                Intent activityIntent=mActivity.getIntent();
                if (activityIntent!=null){
                    intent.putExtra("imgPath",activityIntent.getStringExtra("imgPath"));
                }
                // The result returns to this activity's onActivityResult with request code 24.
                mActivity.startActivityForResult(intent, 24);
            }
        });
        return convertView;
    }

    /**
     * Shows the status icon only when status equals the string "5"; any other value hides it.
     * status must not be null.
     */
    private void renderStuIv(ViewCache viewCache, MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity buildingEntity) {
        // 状态为5时显示状态图标
        if (buildingEntity.status.equals("5")) {
            viewCache.getStu6V().setVisibility(View.VISIBLE);
        } else {
            viewCache.getStu6V().setVisibility(View.GONE);
        }
    }

    /**
     * "important" and "key" show the badge with a hint string and a background. "ordinary" sets
     * its hint text but keeps the badge hidden. Any other level hides it. level must not be null,
     * since equals is called on it.
     */
    private void renderLevelTv(final MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity buildingEntity, TextView levelTv) {
        if (buildingEntity.level.equals("important")) {
            levelTv.setVisibility(View.VISIBLE);
            levelTv.setText(mActivity.getString(R.string.important_hint));
            levelTv.setBackgroundResource(R.drawable.ic_important);
        } else if (buildingEntity.level.equals("key")) {
            levelTv.setVisibility(View.VISIBLE);
            levelTv.setText(mActivity.getString(R.string.key_hint));
            levelTv.setBackgroundResource(R.drawable.ic_key);
        } else if (buildingEntity.level.equals("ordinary")) {
            levelTv.setVisibility(View.GONE);
            levelTv.setText(mActivity.getString(R.string.ordinary_hint));
        } else {
            levelTv.setVisibility(View.GONE);
        }
    }

    public void setImagePath(String iamgePath) {

        mImagePath = iamgePath;
    }

    @Override
    public void onRefresh() {
        // The current time in milliseconds is passed to the handler's refreshTop on
        // pull-to-refresh.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Caches the row's child views. Each getter runs findViewById once and keeps the result for
     * later binds of the same recycled row.
     */
    class ViewCache {
        private View baseView;

        private View contentBgLyt;
        private TextView equTypeNameTv;//设备类型名称
        private TextView nameTv;//设备名称
        private TextView levelTv;//设备等级
        private TextView addressTv;//地址
        private TextView codeTv;//设备代码
        private TextView delayDateTv;//延期至
        private View arrowV;//小三角

        private View stu6V;//状态图标

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public View getContentBgLyt() {
            if (contentBgLyt == null) {
                contentBgLyt = baseView.findViewById(R.id.lyt_content_bg);
            }
            return contentBgLyt;
        }

        public TextView getEquTypeNameTv() {
            if (equTypeNameTv == null) {
                equTypeNameTv = (TextView) baseView.findViewById(R.id.tv_equ_type_name);
            }
            return equTypeNameTv;
        }

        public TextView getNameTv() {
            if (nameTv == null) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_machine_name);
            }
            return nameTv;
        }

        public TextView getLevelTv() {
            if (levelTv == null) {
                levelTv = (TextView) baseView.findViewById(R.id.tv_level);
            }
            return levelTv;
        }

        public TextView getAddressTv() {
            if (addressTv == null) {
                addressTv = (TextView) baseView.findViewById(R.id.tv_machine_address);
            }
            return addressTv;
        }

        public TextView getCodeTv() {
            if (codeTv == null) {
                codeTv = (TextView) baseView.findViewById(R.id.tv_machine_code);
            }
            return codeTv;
        }

        public TextView getDelayDateTv() {
            if (delayDateTv == null) {
                delayDateTv = (TextView) baseView.findViewById(R.id.tv_delay_date);
            }
            return delayDateTv;
        }

        public View getArrowV() {
            if (arrowV == null) {
                arrowV = baseView.findViewById(R.id.iv_arrow);
            }
            return arrowV;
        }

        public View getStu6V() {
            if (stu6V == null) {
                stu6V = baseView.findViewById(R.id.iv_stu6);
            }
            return stu6V;
        }
    }
}
