/*
 * Binds a paged list of equipment whose maintenance is finished: each row shows name, install
 * address and a level icon, and tapping the row opens MaintenanceProjectTabActivity for that
 * equipment. The constructor hands paging to the base adapter and wires this object into the list
 * as both adapter and scroll listener. getView fills recycled rows through a per-row ViewCache.
 * Pull-to-refresh reaches onRefresh, which asks the shared handler to reload from the top.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
 * 维修单元 已完成设备列表 适配器
 */
public class MaintenanceEquipmentAlreadyLstAdapterV2 extends AbstractPageableAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {
    private Activity mActivity;
    private View mConvertView;
    private PullToRefreshListViewInViewFlow mListView;

    /**
     * The same handler given to the base constructor, narrowed so onRefresh can call refreshTop;
     * passing any other handler type makes the constructor throw ClassCastException.
     */
    private MaintenanceEquipmentPageNoListHandler mHandler;

    public MaintenanceEquipmentAlreadyLstAdapterV2(PullToRefreshListViewInViewFlow listView, Activity activity,
                                                   View convertView, int pageSize, int initPageNo, AbstractDataLoaderHandler<BaseEntity> handler) {
        super(listView, activity, pageSize, initPageNo, handler);
        mListView = listView;
        mActivity = activity;
        mConvertView = convertView;
        mHandler = (MaintenanceEquipmentPageNoListHandler) handler;

        // The adapter attaches itself as both data source and scroll listener, so callers only
        // construct it and need not wire the list themselves.
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(
                R.drawable.ic_driver));
    }

    /**
     * A recycled row already carries its ViewCache in its tag. Only a fresh inflate creates a
     * cache and stores it, so each row view of this layout has exactly one cache.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_maintenance_equipment_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // Items are held as BaseEntity. Each item here must be a MaintenanceEquipmentEntity,
        // otherwise this cast throws ClassCastException.
        final MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity = (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity) getItem(position);
        viewCache.getNameTv().setText(entity.equName);
        viewCache.getAddressTv().setText(entity.installAddress);
        // A new listener is set on every bind because rows are recycled. It captures this
        // position's entity, so a reused row never opens the item it showed before.
        viewCache.getParentV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MaintenanceProjectTabActivity.class);
                intent.putExtra("MaintenanceEquipmentEntity", entity);
                // This list passes true under bJustShowAlreadyTab. The pending list passes false,
                // and that value is the only extra that differs between the two.
                intent.putExtra("bJustShowAlreadyTab", true);

                // The result comes back to this activity's onActivityResult with request code 24.
                mActivity.startActivityForResult(intent, 24);
            }
        });
        renderLevelIv(entity, viewCache.getLevelIv());
        // Both visibilities are set on every bind, so a recycled row keeps no other state. Here
        // the whole row is the tap target, so the scan button is hidden and the arrow is shown.
        viewCache.getScanBtn().setVisibility(View.GONE);
        viewCache.getArrowV().setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Compares the level string exactly and case-sensitively: "important", "key" and "ordinary"
     * each show their own drawable, and any other value hides the icon. level must not be null,
     * because equals is called on it.
     */
    private void renderLevelIv(final MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity, ImageView levelIv) {
        if (entity.level.equals("important")) {
            levelIv.setVisibility(View.VISIBLE);
            levelIv.setBackgroundResource(R.drawable.important);
        } else if (entity.level.equals("key")) {
            levelIv.setVisibility(View.VISIBLE);
            levelIv.setBackgroundResource(R.drawable.follow);
        } else if (entity.level.equals("ordinary")) {
            levelIv.setVisibility(View.VISIBLE);
            levelIv.setBackgroundResource(R.drawable.common);
        } else {
            levelIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes the current time in milliseconds to the handler's refreshTop.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Holds one row's child views. Each getter looks its view up by id on first use and then
     * caches it, so later binds of a recycled row skip findViewById.
     */
    class ViewCache {
        private View baseView;

        private View parentV;

        private TextView nameTv;//设备名称
        private ImageView levelIv;//设备等级图标
        private TextView addressTv;//安装位置
        private Button scanBtn;//扫一扫按钮
        private View arrowIv;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public View getArrowV() {
            if (arrowIv == null) {
                arrowIv = baseView.findViewById(R.id.iv_arrow);
            }
            return arrowIv;
        }

        public View getParentV() {
            if (parentV == null) {
                parentV = baseView.findViewById(R.id.lyt_parent);
            }
            return parentV;
        }

        public TextView getNameTv() {
            if (nameTv == null) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_machine_name);
            }
            return nameTv;
        }

        public ImageView getLevelIv() {
            if (levelIv == null) {
                levelIv = (ImageView) baseView.findViewById(R.id.iv_level);
            }
            return levelIv;
        }

        public TextView getAddressTv() {
            if (addressTv == null) {
                addressTv = (TextView) baseView.findViewById(R.id.tv_machine_address);
            }
            return addressTv;
        }

        public Button getScanBtn() {
            if (scanBtn == null) {
                scanBtn = (Button) baseView.findViewById(R.id.btn_scan);
            }
            return scanBtn;
        }
    }
}
