/*
 * Binds a paged list of equipment still awaiting maintenance, using the same row layout as the
 * finished list. Each row shows name, install address and a level icon, but here only the row's
 * scan button opens MaintenanceProjectTabActivity, and the arrow is hidden. The constructor gives
 * paging to the base adapter and registers this object on the list as adapter and scroll listener.
 * Pull-to-refresh reaches onRefresh, which reloads from the top through the shared handler.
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
 * 维修单元 未完成设备列表 适配器
 */
public class MaintenanceEquipmentPendingLstAdapterV2 extends AbstractPageableAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {
    private Activity mActivity;
    private View mConvertView;
    private PullToRefreshListViewInViewFlow mListView;

    /**
     * This is the constructor's handler cast to MaintenanceEquipmentPageNoListHandler so that
     * refreshTop is reachable. A handler of another type fails with ClassCastException at
     * construction.
     */
    private MaintenanceEquipmentPageNoListHandler mHandler;

    public MaintenanceEquipmentPendingLstAdapterV2(PullToRefreshListViewInViewFlow listView, Activity activity,
                                                   View convertView, int pageSize, int initPageNo, AbstractDataLoaderHandler<BaseEntity> handler) {
        super(listView, activity, pageSize, initPageNo, handler);
        mListView = listView;
        mActivity = activity;
        mConvertView = convertView;
        mHandler = (MaintenanceEquipmentPageNoListHandler) handler;

        // Because the adapter registers itself, the list is ready as soon as the constructor
        // returns.
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(
                R.drawable.ic_driver));
    }

    /**
     * Rows are reused through the ViewCache kept in each view's tag. A cache is created only when
     * a view is freshly inflated.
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

        // Every item must be a MaintenanceEquipmentEntity, or this cast throws ClassCastException.
        final MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity = (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity) getItem(position);
        viewCache.getNameTv().setText(entity.equName);
        viewCache.getAddressTv().setText(entity.installAddress);
        viewCache.getParentV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 由于点击按钮可以跳转，此处就不需要了
            }
        });
        renderLevelIv(entity, viewCache.getLevelIv());
        // The listener is replaced on every bind so that it holds the entity for the current
        // position; a recycled button would otherwise open the row it showed earlier.
        viewCache.getScanBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MaintenanceProjectTabActivity.class);
                intent.putExtra("MaintenanceEquipmentEntity", entity);
                // false is the only extra that differs from the finished list, which sends true
                // under the same key.
                intent.putExtra("bJustShowAlreadyTab", false);

                // Request code 24 routes the result back to this activity's onActivityResult.
                mActivity.startActivityForResult(intent, 24);
            }
        });
        // The scan button's visibility is never set here and stays as the layout defines it. The
        // arrow is hidden because the row itself does not navigate.
        viewCache.getArrowV().setVisibility(View.GONE);
        return convertView;
    }

    /**
     * The level string is matched exactly: "important", "key" and "ordinary" show their icons, and
     * any other value hides the view. A null level throws NullPointerException.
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
        // The current time in milliseconds is handed to the handler's refreshTop.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Caches one row's child views. Each view is found by id on the first getter call and reused
     * on later binds of the same recycled row.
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
