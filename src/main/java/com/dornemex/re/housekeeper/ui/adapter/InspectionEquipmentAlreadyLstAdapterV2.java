/*
 * Adapts a pageable list of inspected equipment to a pull-to-refresh list. The constructor
 * attaches the adapter to the list as its adapter and scroll listener and sets the divider, so
 * building it is enough to wire the list. getView fills each row with the name, address and
 * number, a level icon, a delay label and a plan date. It also sets a status text on the scan
 * button, whose click opens InspectionProjectTabActivity with only the already-inspected tab. A
 * pull-to-refresh asks the handler to reload from the top.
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
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity.InspectionEquipmentEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.handler.InspectionEquipmentPageNoListHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractPageableAdapter;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;

public class InspectionEquipmentAlreadyLstAdapterV2 extends AbstractPageableAdapter<BaseEntity> implements
        PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListViewInViewFlow mListView;
    private View mConvertView;
    private Activity mActivity;
    private InspectionEquipmentPageNoListHandler mHandler;

    public InspectionEquipmentAlreadyLstAdapterV2(PullToRefreshListViewInViewFlow listView, Activity activity,
                                                  View convertView, int listType, int maxItemPerFetch, AbstractDataLoaderHandler<BaseEntity> handler) {
        super(listView, activity, listType, maxItemPerFetch, handler);
        mListView = listView;
        mActivity = activity;
        mConvertView = convertView;

        // The handler passed in must be an InspectionEquipmentPageNoListHandler, or this cast
        // throws and construction fails.
        mHandler = (InspectionEquipmentPageNoListHandler) handler;
        // The list is wired after the fields are assigned, so any getView it triggers finds
        // mActivity already set.
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache cache = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_inspection_equipment_lst, null);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }
        // Every item from the base class is expected to be an InspectionEquipmentEntity, otherwise
        // this cast throws.
        final InspectionEquipmentEntity entity = (InspectionEquipmentEntity) getItem(position);

        cache.getNameTv().setText(entity.name);
        cache.getAddressTv().setText(entity.installAddress);
        cache.getCodeTv().setText(entity.number);

        renderLevelIv(entity, cache.getLevelIv());
        renderDelayTv(entity, cache.getDelayTv());

        // A fresh listener is set on each bind, replacing the recycled row's old one. The click
        // therefore always opens the entity captured for this position.
        cache.getScanBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, InspectionProjectTabActivity.class);
                intent.putExtra("InspectionEquipmentEntity", entity);
                // This flag tells the opened screen to show only the already-inspected tab.
                intent.putExtra("bJustShowAlreadyTab", true);
                // Request code 24 routes the result back to the host activity's onActivityResult.
                mActivity.startActivityForResult(intent, 24);
            }
        });

        renderPlanDateTv(entity, cache.getPlanDateTv());
        // The status is written onto the scan button itself rather than onto a separate text view.
        renderStatusTv(entity, cache.getScanBtn());

        cache.getArrowV().setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Only "0" and "1" change the button, each with its own string and color resource.
     */
    private void renderStatusTv(InspectionEquipmentEntity entity, Button scanBtn) {
        if (entity.status.equals("0")) {
            scanBtn.setText(mActivity.getString(R.string.inspection_equipment_already_type_0));
            scanBtn.setTextColor(mActivity.getResources().getColor(R.color.k_btn_abnormal));
        } else if (entity.status.equals("1")) {
            scanBtn.setText(mActivity.getString(R.string.inspection_equipment_already_type_1));
            scanBtn.setTextColor(mActivity.getResources().getColor(R.color.k_btn_normal));
        }
    }

    private void renderPlanDateTv(InspectionEquipmentEntity entity, TextView planDateTv) {
        // Keeps only the first 10 characters, e.g. "2020-01-05 08:30" becomes "2020-01-05".
        // Shorter values clear the view, so a recycled row does not keep an older row's date.
        if (!entity.planDate.equals("") && entity.planDate.length() >= 10) {
            planDateTv.setText(entity.planDate.substring(0, 10));
        } else {
            planDateTv.setText("");
        }
    }

    private void renderDelayTv(InspectionEquipmentEntity entity, TextView delayTv) {
        // The constant is compared first, so a null checkStatus simply hides the label. Only "1"
        // shows it.
        if ("1".equals(entity.checkStatus)) {
            delayTv.setVisibility(View.VISIBLE);
        } else {
            delayTv.setVisibility(View.GONE);
        }
    }

    /**
     * Maps "important", "key" and "ordinary" to their icons, and any other level hides the icon.
     * Every branch sets visibility because rows are recycled.
     */
    private void renderLevelIv(InspectionEquipmentEntity entity, ImageView levelIv) {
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

    /**
     * One cache per inflated row, kept in the row's tag. Each getter looks up its child view on
     * first use and keeps it, so later binds of the same row skip findViewById.
     */
    class ViewCache {
        private View baseView;
        private TextView nameTv;
        private TextView addressTv;
        private TextView planDateTv;
        private TextView codeTv;
        private View parentV;
        private ImageView levelIv;
        private View arrowIv;
        private Button scanBtn;
        private TextView delayTv;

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

        public TextView getPlanDateTv() {
            if (planDateTv == null) {
                planDateTv = (TextView) baseView.findViewById(R.id.tv_plan_date);
            }
            return planDateTv;
        }

        public TextView getCodeTv() {
            if (codeTv == null) {
                codeTv = (TextView) baseView.findViewById(R.id.tv_machine_code);
            }
            return codeTv;
        }

        public Button getScanBtn() {
            if (scanBtn == null) {
                scanBtn = (Button) baseView.findViewById(R.id.btn_scan);
            }
            return scanBtn;
        }

        public TextView getDelayTv() {
            if (delayTv == null) {
                delayTv = (TextView) baseView.findViewById(R.id.tv_machine_delay);
            }
            return delayTv;
        }
    }

    @Override
    public void onRefresh() {
        // The current time is passed along with the top refresh the list asked for.
        mHandler.refreshTop(System.currentTimeMillis());
    }

}
