/*
 * Shows a list whose first row is a header with the equipment's name and project name, and whose
 * remaining rows each show one inspection record from the equipment entity's insList. The
 * constructor attaches the adapter to the given list itself. setmDataEntity copies the project
 * name from the activity's launching intent, so that extra has to be present before construction.
 * getView builds each row once per position, keeps it in mMap, and rebinds its data on every call.
 * ViewCache looks up each child view on first access and reuses it after that.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionRecordDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentInfoEntity;
import com.dornemex.re.housekeeper.model.InspectionRecordEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.HashMap;

/**
 * 点检记录列表适配器，第一项为设备信息头部，其余为点检记录。
 * */
public class InspectionRecordLstAdapter extends BaseAdapter {
    private PullToRefreshListView mListView;
    private AppCompatActivity mActivity;

    private InspectEquipmentInfoEntity mDataEntity;

    // 按位置缓存已创建的条目视图
    HashMap<Integer, View> mMap = new HashMap<>();

    public InspectionRecordLstAdapter(PullToRefreshListView mListView, AppCompatActivity mActivity, InspectEquipmentInfoEntity entity) {
        this.mListView = mListView;
        this.mActivity = mActivity;
        // mActivity is assigned first because setmDataEntity reads the activity's intent. The
        // entity is then in place before setAdapter, when the list first asks for counts and rows.
        setmDataEntity(entity);

        mListView.setAdapter(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    /**
     * @deprecated
     * 用于初始化当前设备的点检记录数据
     * */
    @Deprecated
    private void initRecordLst(String status) {
        // Replaces insList with records loaded by equipment id, the stored customer and project
        // ids, the plan date and the given status.
        InspectionRecordDao dao = new InspectionRecordDao();
        mDataEntity.insList = dao.findAll(mDataEntity.equID, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity), mDataEntity.planDate, status);
    }

    /**
     * 设置设备数据，并从 Intent 中的 InspectionRecordEntity 取得 equProName
     */
    public void setmDataEntity(InspectEquipmentInfoEntity mDataEntity) {
        this.mDataEntity = mDataEntity;
        // The intent extra is expected to hold an InspectionRecordEntity. Only its equProName is
        // copied onto the equipment entity, replacing whatever value that field had.
        InspectionRecordEntity entity = (InspectionRecordEntity) mActivity.getIntent().getSerializableExtra("InspectionRecordEntity");
        this.mDataEntity.equProName = entity.equProName;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0, the header. Any position of 1 or more gives type 1, a record
        // row. For example, position 4 returns 1.
        return position >= 1 ? 1 : position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view;

        int type = getItemViewType(position);

        ViewCache cache;
        // Rows are kept per position rather than taken from the recycled v argument. The first
        // request for a position inflates the layout matching its type, and later requests get the
        // same View back together with its ViewCache from the tag.
        if (mMap.get(position) == null) {
            if (type == 0) {
                view = View.inflate(mActivity, R.layout.item_inspect_info_ins_header, null);
            } else {
                view = View.inflate(mActivity, R.layout.item_inspection_record_lst, null);
            }
            cache = new ViewCache(view);
            view.setTag(cache);
            mMap.put(position, view);
        } else {
            view = mMap.get(position);
            cache = (ViewCache) view.getTag();
        }

        if (type != 0) {
            // Only the first record row, at position 1, shows the section title. Each branch sets
            // visibility explicitly because a stored row keeps whatever was set on its last bind.
            if (position == 1) {
                cache.getRecordTitleV().setVisibility(View.VISIBLE);
            } else {
                cache.getRecordTitleV().setVisibility(View.GONE);
            }

            // getItem shifts past the header, so position 3 reads insList index 2.
            InspectionRecordEntity recordEntity = (InspectionRecordEntity) getItem(position);
            cache.getPlanDateTv().setText(recordEntity.performDate);

            renderStatus(cache, recordEntity);

            cache.getEmpNameTv().setText(recordEntity.insEmpName);

            cache.getDescriptionTv().setText(recordEntity.description);

            // Records with status "2" hide both the plan-date and description blocks, while every
            // other status shows them. Both cases are set each time because a stored row keeps its
            // previous visibility.
            if (recordEntity.status.equals("2")) {
                cache.getPlanDateV().setVisibility(View.GONE);
                cache.getDescriptionV().setVisibility(View.GONE);
            } else {
                cache.getPlanDateV().setVisibility(View.VISIBLE);
                cache.getDescriptionV().setVisibility(View.VISIBLE);
            }
            // A new image adapter is created for the row's grid on every bind. It is fed the list
            // built by SdcardBitmapUtil from the record's urlList.
            new ProjectImgEntryAdapter(mActivity, cache.getDescGv(), SdcardBitmapUtil.getImageUrlItemList(recordEntity.urlList), false, false, true);
        } else {
            cache.getEquNameTv().setText(mDataEntity.equName);
            cache.getEquProNameTv().setText(mDataEntity.equProName);

            // When TextUtil.isNull does not report equName as missing, the header shows its
            // content and hides the download prompt. Otherwise it shows only the prompt.
            if (!TextUtil.isNull(mDataEntity.equName)) {
                cache.getNeedDownloadV().setVisibility(View.GONE);
                cache.getContentV().setVisibility(View.VISIBLE);
            } else {
                cache.getNeedDownloadV().setVisibility(View.VISIBLE);
                cache.getContentV().setVisibility(View.GONE);
            }
        }
        return view;
    }

    // 渲染点检结果
    private void renderStatus(ViewCache cache, InspectionRecordEntity recordEntity) {
        // Maps status "1", "0" and "2" to their string resources. Any other status leaves the text
        // as it already was.
        if (recordEntity.status.equals("1")) {
            cache.getStatusTv().setText(mActivity.getString(R.string.inspection_record_status_1_hint));
        } else if (recordEntity.status.equals("0")) {
            cache.getStatusTv().setText(mActivity.getString(R.string.inspection_record_status_0_hint));
        } else if (recordEntity.status.equals("2")) {
            cache.getStatusTv().setText(mActivity.getString(R.string.inspection_record_status_2_hint));
        }
    }

    @Override
    public int getCount() {
        // Adds one row for the header, so three records give four rows and an empty insList still
        // gives the header alone.
        return mDataEntity.insList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no record. getView only reads items for positions of 1
        // or more.
        if (position < 1) {
            return null;
        }
        return mDataEntity.insList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both the header layout and the record layout use this holder. For each type, getView calls
     * only the getters whose ids belong to that layout, and each getter runs findViewById once and
     * keeps the result.
     */
    class ViewCache {
        private View baseView;

        private View needDownloadV;
        private View contentV;
        private TextView equNameTv;
        private TextView equProNameTv;
        private View recordTitleTv;
        private View planDateV;
        private TextView planDateTv;
        private TextView statusTv;
        private TextView empNameTv;
        private View descriptionV;
        private TextView descriptionTv;
        private GridViewInScrollView descGv;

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
                equNameTv = (TextView) baseView.findViewById(R.id.tv_equ_name);
            }
            return equNameTv;
        }

        public TextView getEquProNameTv() {
            if (equProNameTv == null) {
                equProNameTv = (TextView) baseView.findViewById(R.id.tv_equ_pro_name);
            }
            return equProNameTv;
        }

        public View getRecordTitleV() {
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
                planDateTv = (TextView) baseView.findViewById(R.id.tv_plan_date);
            }
            return planDateTv;
        }

        public TextView getStatusTv() {
            if (statusTv == null) {
                statusTv = (TextView) baseView.findViewById(R.id.tv_status);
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
