/*
 * Shows the maintenance records of one piece of equipment in a PullToRefreshListView, led by a
 * single header row with the equipment and part names. Position 0 is the header, and positions 1
 * onward map to maiList entries shifted by one, so getCount is the record count plus one.
 * setmDataEntity takes the part name from the MaintenanceRecordEntity extra on the activity's
 * intent, so that extra must be present before the adapter is built. getView keeps one inflated
 * view per position in mMap instead of using the recycled view. It fills that view through the
 * header branch or the record branch, chosen by view type.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceRecordDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentInfoEntity;
import com.dornemex.re.housekeeper.model.MaintenanceRecordEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.HashMap;

/**
 * @description： 保养记录
 */
public class MaintenanceRecordLstAdapter extends BaseAdapter {
    private AppCompatActivity mActivity;
    private PullToRefreshListView mListView;

    private InspectEquipmentInfoEntity mDataEntity;
    /**
     * Maps each position to the view inflated for it. Entries are never removed, so a position
     * always gets back the same view, with the same layout type, for the life of the adapter.
     */
    HashMap<Integer, View> mMap = new HashMap<>();

    public MaintenanceRecordLstAdapter(PullToRefreshListView listView, AppCompatActivity activity,
                                       InspectEquipmentInfoEntity entity) {
        this.mListView = listView;
        this.mActivity = activity;
        // setmDataEntity reads mActivity, so mActivity must be assigned before this call.
        setmDataEntity(entity);
        this.mListView.setAdapter(this);
        this.mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Deprecated
    private void initRecordLst(String depID) {
        MaintenanceRecordDao dao = new MaintenanceRecordDao();
        mDataEntity.maiList = dao.findAll(mDataEntity.equID, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity), mDataEntity.planDate, depID);
    }

    public void setmDataEntity(InspectEquipmentInfoEntity mDataEntity) {
        this.mDataEntity = mDataEntity;
        // The extra is cast without a null check, so an intent lacking "MaintenanceRecordEntity"
        // makes the next line throw a NullPointerException.
        MaintenanceRecordEntity recordEntity = (MaintenanceRecordEntity) mActivity.getIntent().getSerializableExtra("MaintenanceRecordEntity");
        // Overwrites equPartName on the passed entity itself, so the caller's object sees the
        // change too.
        this.mDataEntity.equPartName = recordEntity.equPartsName;
    }

    @Override
    public int getCount() {
        // One extra slot is added for the header: three records give a count of 4, and an empty
        // maiList still shows the header.
        return mDataEntity.maiList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header, which has no backing record, so it yields null; position 2
        // returns maiList.get(1).
        if (position < 1) {
            return null;
        }
        return mDataEntity.maiList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is only position 0, the header; every later position is type 1.
        if (position >= 1) {
            return 1;
        } else {
            return position;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewCache cache;
        View baseView;
        int viewType = getItemViewType(position);

        // The convertView passed in is ignored. A view already cached for this position is reused;
        // otherwise the layout matching the view type is inflated and stored in mMap with its
        // ViewCache as tag.
        if (mMap.get(position) == null) {
                if(viewType == 0){
                    convertView = View.inflate(mActivity, R.layout.item_inspect_info_mai_header, null);
                }else {
                    convertView = View.inflate(mActivity, R.layout.item_maintenance_record_lst, null);
                }
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                mMap.put(position, convertView);

        } else {
            convertView = mMap.get(position);
            cache = (ViewCache) convertView.getTag();
        }
        baseView = convertView;
        if (viewType == 0) {
            cache.getEquNameTv().setText(mDataEntity.equName);
            cache.getEquProNameTv().setText(mDataEntity.equPartName);

            // When TextUtil.isNull does not flag the equipment name, the content block is shown;
            // otherwise the need-download hint takes its place.
            if (!TextUtil.isNull(mDataEntity.equName)) {

                cache.getNeedDownloadV().setVisibility(View.GONE);
                cache.getContentV().setVisibility(View.VISIBLE);
            } else {
                cache.getNeedDownloadV().setVisibility(View.VISIBLE);
                cache.getContentV().setVisibility(View.GONE);
            }
        } else {
            // Only the first record row, position 1, shows the records title above it.
            if(position == 1){
                cache.getRecordTitleV().setVisibility(View.VISIBLE);
            }else {
                cache.getRecordTitleV().setVisibility(View.GONE);
            }
            // Not null here, because position is at least 1.
            final MaintenanceRecordEntity entity = (MaintenanceRecordEntity) getItem(position);
            cache.getPlanDateTv().setText(entity.performDate);
            renderStatus(cache, entity);
            cache.getEmpNameTv().setText(entity.maiEmpName);
            cache.getDescriptionTv().setText(entity.description);
            // status must not be null, since equals is called on it here and in renderStatus.
            // Status "4" hides the plan date and description blocks.
            if (entity.status.equals("4")) {
                cache.getPlanDateV().setVisibility(View.GONE);
                cache.getDescriptionV().setVisibility(View.GONE);
            } else {
                cache.getPlanDateV().setVisibility(View.VISIBLE);
                cache.getDescriptionV().setVisibility(View.VISIBLE);
            }
            // 设置图片
            new ProjectImgEntryAdapter(mActivity, cache.getDescGv(), SdcardBitmapUtil.getImageUrlItemList(entity.urlList),
                    false, false, true);
        }

        // Returns the view cached for this position, so the same instance comes back each time
        // this position is bound.
        return baseView;
    }

    /**
     * @description 根据保养状态 0~4 设置状态文本
     */
    private void renderStatus(ViewCache cache, MaintenanceRecordEntity entity) {
        // Maps the status strings "0" to "4" to their hint resources; any other value leaves the
        // status text as it was.
        if (entity.status.equals("0")) {
            cache.getStatusTv().setText(mActivity.getString(R.string.maintenance_record_status_0_hint));
        } else if (entity.status.equals("1")) {
            cache.getStatusTv().setText(mActivity.getString(R.string.maintenance_record_status_1_hint));
        } else if (entity.status.equals("2")) {
            cache.getStatusTv().setText(mActivity.getString(R.string.maintenance_record_status_2_hint));
        } else if (entity.status.equals("3")) {
            cache.getStatusTv().setText(mActivity.getString(R.string.maintenance_record_status_3_hint));
        } else if (entity.status.equals("4")) {
            cache.getStatusTv().setText(mActivity.getString(R.string.maintenance_record_status_4_hint));
        }
    }

    /**
     * Holds the child views of both header rows and record rows. Only the getters that match the
     * inflated layout are called on a given row, and each finds its view on first use and keeps
     * it.
     */
    class ViewCache {
        private View needDownloadV;
        private View contentV;

        private TextView equNameTv;
        private TextView equProNameTv;
        private View recordTitleTv;

        private View planDateV;
        private TextView planDateTv;
        private TextView statusTv;      // 保养状态
        private TextView empNameTv;
        private View descriptionV;
        private TextView descriptionTv;
        private GridViewInScrollView descGv;

        private View baseView;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public View getNeedDownloadV() {
            if (needDownloadV == null) {
                needDownloadV = baseView.findViewById(R.id.tv_need_download);
            }
            return needDownloadV;
        }

        public View getContentV() {
            if (contentV == null) {
                contentV = baseView.findViewById(R.id.lyt_content);
            }
            return contentV;
        }

        public TextView getEquNameTv() {
            if (equNameTv == null) {
                equNameTv = baseView.findViewById(R.id.tv_equ_name);
            }
            return equNameTv;
        }

        public TextView getEquProNameTv() {
            if (equProNameTv == null) {
                equProNameTv = baseView.findViewById(R.id.tv_equ_pro_name);
            }
            return equProNameTv;
        }

        public View getRecordTitleV(){
            if (recordTitleTv == null) {
                recordTitleTv = baseView.findViewById(R.id.tv_record_title);
            }
            return recordTitleTv;
        }

        public View getPlanDateV() {
            if (planDateV == null) {
                planDateV = baseView.findViewById(R.id.lyt_plan_date);
            }
            return planDateV;
        }

        public TextView getPlanDateTv() {
            if (planDateTv == null) {
                planDateTv = baseView.findViewById(R.id.tv_plan_date);
            }
            return planDateTv;
        }

        public TextView getStatusTv() {
            if (statusTv == null) {
                statusTv = baseView.findViewById(R.id.tv_status);
            }
            return statusTv;
        }

        public TextView getEmpNameTv() {
            if (empNameTv == null) {
                empNameTv = (TextView) baseView.findViewById(R.id.tv_emp_name);
            }
            return empNameTv;
        }

        public View getDescriptionV() {
            if (descriptionV == null) {
                descriptionV = baseView.findViewById(R.id.lyt_description);
            }
            return descriptionV;
        }

        public TextView getDescriptionTv() {
            if (descriptionTv == null) {
                descriptionTv = (TextView) baseView.findViewById(R.id.tv_description);
            }
            return descriptionTv;
        }

        public GridViewInScrollView getDescGv() {
            if (descGv == null) {
                descGv = (GridViewInScrollView) baseView.findViewById(R.id.gv_desc);
            }
            return descGv;
        }
    }

}
