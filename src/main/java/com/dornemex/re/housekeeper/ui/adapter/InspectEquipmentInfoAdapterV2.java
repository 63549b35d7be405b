/*
 * Shows one piece of equipment as a fixed four-row list: row 0 holds its basic attributes, row 1
 * its latest inspection records, row 2 its latest maintenance records, and row 3 a link to its
 * device pictures. The constructor first loads both record lists into the entity from the two
 * DAOs, scoped by the customer and project ids kept by LoginStoreUtil, and then attaches the
 * adapter to the list view. getView inflates each row once, keeps it in a position-keyed map, and
 * rebinds it from the entity on every call through a ViewCache that finds child views lazily.
 * Tapping a record row opens a detail activity with the equipment id and that record.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionRecordDao;
import com.dornemex.re.housekeeper.db.MaintenanceRecordDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectionRecordEntity;
import com.dornemex.re.housekeeper.model.MaintenanceRecordEntity;
import com.dornemex.re.housekeeper.ui.InspectionInfoRecordActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceInfoRecordActivity;
import com.dornemex.re.housekeeper.ui.common.GalleryActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设备基础信息适配器
 */
public class InspectEquipmentInfoAdapterV2 extends BaseAdapter {

    /**
     * Used to inflate layouts, read strings and resources, and start the detail and gallery
     * screens. Row 0 also uses it to find two buttons that belong to the activity layout rather
     * than to the list.
     */
    private Activity mActivity;
    /**
     * List view that the constructor attaches this adapter to and sets the divider on.
     */
    private PullToRefreshListView mListView;
    /**
     * One inflated row per position, created on first request and then reused for the adapter's
     * whole lifetime. getView takes rows from here instead of from convertView, so each of the
     * four rows is a single View instance.
     */
    HashMap<Integer, View> mMap = new HashMap<Integer, View>();

    /**
     * Source of every value shown. Its insList and maiList are replaced by initRecordLst before
     * the first bind.
     */
    private InspectEquipmentEntity mDataEntity;

    /**
     * The order matters: the record lists are loaded before setAdapter, because the rows for
     * positions 1 and 2 read insList.size() and maiList.size() as soon as the list asks for views.
     */
    public InspectEquipmentInfoAdapterV2(PullToRefreshListView listView, Activity activity, InspectEquipmentEntity data) {
        mListView = listView;
        mActivity = activity;
        mDataEntity = data;

        initRecordLst();

        // Attaching here means the caller doesn't call setAdapter itself. Creating the adapter is
        // enough to populate the list.
        listView.setAdapter(this);
        listView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    /**
     * Overwrites both record lists on the entity with each DAO's getsTheLastRecordOfAllItems
     * result for this equipment id, customer id and project id. It runs only from the constructor.
     */
    private void initRecordLst() {
        InspectionRecordDao insDao = new InspectionRecordDao();
        MaintenanceRecordDao maiDao = new MaintenanceRecordDao();

        mDataEntity.insList = insDao.getsTheLastRecordOfAllItems(mDataEntity.equID,
                LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity));
        mDataEntity.maiList = maiDao.getsTheLastRecordOfAllItems(mDataEntity.equID,
                LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity));

    }

    /**
     * Swaps the entity without reloading its record lists and without calling
     * notifyDataSetChanged. Record rows already built for positions 1 and 2 are kept, because
     * getView builds them only when their container has no children.
     */
    public void setmDataEntity(InspectEquipmentEntity mDataEntity) {
        this.mDataEntity = mDataEntity;
    }

    @Override
    public int getCount() {
        // Always four rows, one per section, whatever the record counts. A section with nothing to
        // show is hidden inside its own row rather than removed from the count.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not backed by items. Each row reads its content straight from mDataEntity,
        // chosen by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so 0 to 3 choose both the layout to inflate and the
        // binding branch in getView.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // nType selects the layout when a row is first created and the binding block on every
        // call.
        int nType = getItemViewType(position);
        ViewCache cache;
        View row = convertView;
        // The first call for a position inflates that section's layout and stores it in mMap. Rows
        // 0 to 2 inflate with no parent. Row 3 inflates against the parent without attaching to
        // it, so its root layout params come from the parent.
        if (mMap.get(position) == null) {

            switch (nType) {
                case 0: row = View.inflate(mActivity, R.layout.item_inspect_equipment_info_header, null);break;
                case 1: row = View.inflate(mActivity, R.layout.item_inspection_record_header, null);break;
                case 2: row = View.inflate(mActivity, R.layout.item_maintenance_record_header, null);break;
                case 3: row = mActivity.getLayoutInflater().inflate(R.layout.item_inspect_pic, parent, false); break;
                default: break;
            }

            // The ViewCache goes into the row's tag so that later calls, which fetch the row from
            // mMap, get the same cached view lookups back.
            cache = new ViewCache(row);
            row.setTag(cache);
            mMap.put(position, row);

        } else {
            // A cached row is returned as it is; convertView is not used. Its ViewCache was set as
            // its tag when it was created.
            row = mMap.get(position);
            cache = (ViewCache) row.getTag();
        }

            // Binding runs on every call, not only after inflation, so visibility and text always
            // follow the entity's current field values.
            switch (nType) {
                case 0:
                    // Each attribute follows the same rule: when TextUtil.isNull is true, its
                    // whole container (label plus value) is hidden. Otherwise the container is
                    // shown and the value text is set.
                    if (TextUtil.isNull(mDataEntity.pID)) {
                        cache.getPidV().setVisibility(View.GONE);
                    } else {
                        cache.getPidV().setVisibility(View.VISIBLE);
                        cache.getPidTv().setText(mDataEntity.pID);
                    }
                    if (TextUtil.isNull(mDataEntity.isLockStr)) {
                        cache.getIsLockStrV().setVisibility(View.GONE);
                    } else {
                        cache.getIsLockStrV().setVisibility(View.VISIBLE);
                        cache.getIsLockStrTv().setText(mDataEntity.isLockStr);
                    }
                    if (TextUtil.isNull(mDataEntity.typeStr)) {
                        cache.getTypeStrV().setVisibility(View.GONE);
                    } else {
                        cache.getTypeStrV().setVisibility(View.VISIBLE);
                        cache.getTypeStrTv().setText(mDataEntity.typeStr);
                    }
                    if (TextUtil.isNull(mDataEntity.maiUnit)) {
                        cache.getMaiUnitV().setVisibility(View.GONE);
                    } else {
                        cache.getMaiUnitV().setVisibility(View.VISIBLE);
                        cache.getMaiUnitTv().setText(mDataEntity.maiUnit);
                    }
                    if (TextUtil.isNull(mDataEntity.customer)) {
                        cache.getCustomerV().setVisibility(View.GONE);
                    } else {
                        cache.getCustomerV().setVisibility(View.VISIBLE);
                        cache.getCustomerTv().setText(mDataEntity.customer);
                    }
                    if (TextUtil.isNull(mDataEntity.factoryTime)) {
                        cache.getFactoryTimeV().setVisibility(View.GONE);
                    } else {
                        cache.getFactoryTimeV().setVisibility(View.VISIBLE);
                        cache.getFactoryTimeTv().setText(mDataEntity.factoryTime);
                    }
                    if (TextUtil.isNull(mDataEntity.purDate)) {
                        cache.getPurDateV().setVisibility(View.GONE);
                    } else {
                        cache.getPurDateV().setVisibility(View.VISIBLE);
                        cache.getPurDateTv().setText(mDataEntity.purDate);
                    }
                    if (TextUtil.isNull(mDataEntity.installDate)) {
                        cache.getInstallDateV().setVisibility(View.GONE);
                    } else {
                        cache.getInstallDateV().setVisibility(View.VISIBLE);
                        cache.getInstallDateTv().setText(mDataEntity.installDate);
                    }

                    // From here on, some fields toggle the value TextView itself instead of a
                    // separate container.
                    if (TextUtil.isNull(mDataEntity.equName)) {
                        cache.getEquNameTv().setVisibility(View.GONE);
                    } else {
                        cache.getEquNameTv().setVisibility(View.VISIBLE);
                        cache.getEquNameTv().setText(mDataEntity.equName);
                    }

                    if (TextUtil.isNull(mDataEntity.equNumber)) {
                        cache.getEquNumberTv().setVisibility(View.GONE);
                    } else {
                        cache.getEquNumberTv().setVisibility(View.VISIBLE);
                        cache.getEquNumberTv().setText(mDataEntity.equNumber);
                    }

                    if (TextUtil.isNull(mDataEntity.equSubareaName)) {
                        cache.getEquSubareaNameV().setVisibility(View.GONE);
                    } else {
                        // Text is set before the container is shown. The result matches the other
                        // fields, which show first and then set text.
                        cache.getEquSubareaNameTv().setText(mDataEntity.equSubareaName);
                        cache.getEquSubareaNameV().setVisibility(View.VISIBLE);
                    }

                    if (TextUtil.isNull(mDataEntity.specification)) {
                        cache.getSpecificationTv().setVisibility(View.GONE);
                    } else {
                        cache.getSpecificationTv().setVisibility(View.VISIBLE);
                        cache.getSpecificationTv().setText(mDataEntity.specification);
                    }

                    // A non-null level shows text only for the three known codes "important",
                    // "key" and "ordinary", each mapped to its own string resource. Any other
                    // value leaves the view visible with whatever text it already had.
                    if (TextUtil.isNull(mDataEntity.level)) {
                        cache.getLevelTv().setVisibility(View.GONE);
                    } else {
                        cache.getLevelTv().setVisibility(View.VISIBLE);
                        if ("important".equals(mDataEntity.level)) {
                            cache.getLevelTv().setText(mActivity.getString(R.string.inspect_equipment_info_level_important_hint));
                        } else if ("key".equals(mDataEntity.level)) {
                            cache.getLevelTv().setText(mActivity.getString(R.string.inspect_equipment_info_level_key_hint));
                        } else if ("ordinary".equals(mDataEntity.level)) {
                            cache.getLevelTv().setText(mActivity.getString(R.string.inspect_equipment_info_level_ordinary_hint));
                        }
                    }

                    if (TextUtil.isNull(mDataEntity.installAddress)) {
                        cache.getInstallAddressTv().setVisibility(View.GONE);
                    } else {
                        cache.getInstallAddressTv().setVisibility(View.VISIBLE);
                        cache.getInstallAddressTv().setText(mDataEntity.installAddress);
                    }


                    if (TextUtil.isNull(mDataEntity.insEmpName)) {
                        cache.getInsEmpNameTv().setVisibility(View.GONE);
                    } else {
                        cache.getInsEmpNameTv().setVisibility(View.VISIBLE);
                        cache.getInsEmpNameTv().setText(mDataEntity.insEmpName);
                    }

                    if (TextUtil.isNull(mDataEntity.maiEmpName)) {
                        cache.getMaiEmpNameTv().setVisibility(View.GONE);
                    } else {
                        cache.getMaiEmpNameTv().setVisibility(View.VISIBLE);
                        cache.getMaiEmpNameTv().setText(mDataEntity.maiEmpName);
                    }

                    // equName acts as the marker that the equipment data is present. When it is
                    // null, the need-download placeholder replaces the whole content block, and
                    // the activity's show-record and scan buttons are hidden as well. So binding
                    // row 0 also changes views outside the list.
                    if (TextUtil.isNull(mDataEntity.equName)) {
                        cache.getNeedDownloadV().setVisibility(View.VISIBLE);
                        cache.getContentV().setVisibility(View.GONE);
                        mActivity.findViewById(R.id.btn_inspect_show_record).setVisibility(View.GONE);
                        mActivity.findViewById(R.id.btn_scan).setVisibility(View.GONE);
                    } else {
                        cache.getNeedDownloadV().setVisibility(View.GONE);
                        cache.getContentV().setVisibility(View.VISIBLE);
                        mActivity.findViewById(R.id.btn_inspect_show_record).setVisibility(View.VISIBLE);
                        mActivity.findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
                    }

                    break;

                case 1:
                    // Within this branch the type equals the position, so for row 1 the inspection
                    // section title is always shown.
                    if (position == 1) {
                        cache.getInsRecordTitleTv().setVisibility(View.VISIBLE);
                    } else {
                        cache.getInsRecordTitleTv().setVisibility(View.GONE);
                    }

                    // The whole inspection section is hidden when the entity has no inspection
                    // records.
                    if (mDataEntity.insList.size() == 0) {
                        cache.getInsRootV().setVisibility(View.GONE);
                    } else {
                        cache.getInsRootV().setVisibility(View.VISIBLE);
                    }

                    // The child-count check means the record rows are built only once for the
                    // cached row. For example, with three records the first bind adds three
                    // children with ids 0, 1 and 2. Later binds see three children and skip the
                    // loop, so changes to insList after that are not shown.
                    if (cache.getInsContentLyt().getChildCount() == 0 && mDataEntity.insList != null) {
                        for (int i = 0; i < mDataEntity.insList.size(); i++) {
                            // Declared final so that the click listener below can capture this
                            // record.
                            final InspectionRecordEntity menuEntity = mDataEntity.insList.get(i);

                            // Each record gets its own inflated row. The cast requires the
                            // layout's root to be a LinearLayout.
                            final LinearLayout contentList = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.item_inspection_record_last_lst, null);
                            // Each child's id is its index in insList.
                            contentList.setId(i);
                            // A tap opens InspectionInfoRecordActivity with the equipment id under
                            // "code" and the tapped record under "InspectionRecordEntity".
                            // putExtra accepting the entity means it is Serializable or
                            // Parcelable.
                            contentList.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, InspectionInfoRecordActivity.class);
                                    intent.putExtra("code", mDataEntity.equID);
                                    intent.putExtra("InspectionRecordEntity", menuEntity);
                                    mActivity.startActivity(intent);
                                }
                            });

                            // Fills the child's text fields before it is added, so it appears
                            // complete.
                            renderInsLayout(menuEntity, contentList);

                            // Inserting at index i keeps the children in the same order as
                            // insList.
                            cache.getInsContentLyt().addView(contentList, i);
                        }
                    }

                    break;
                case 2:
                    // Same as the inspection branch: for row 2 the type equals the position, so
                    // the maintenance title is shown.
                    if (position == 2) {
                        cache.getMaiRecordTitleTv().setVisibility(View.VISIBLE);
                    } else {
                        cache.getMaiRecordTitleTv().setVisibility(View.GONE);
                    }
                    // The maintenance section is hidden when the entity has no maintenance
                    // records.
                    if (mDataEntity.maiList.size() == 0) {
                        cache.getMaiRootV().setVisibility(View.GONE);
                    } else {
                        cache.getMaiRootV().setVisibility(View.VISIBLE);
                    }

                    // Built once per cached row, like the inspection records. Once maiContentLyt
                    // has children, later binds leave them as they are.
                    if (cache.getMaiContentLyt().getChildCount() == 0 && mDataEntity.maiList != null) {
                        for (int i = 0; i < mDataEntity.maiList.size(); i++) {
                            final MaintenanceRecordEntity menuEntity = mDataEntity.maiList.get(i);

                            // Inflated per maintenance record. Its root is cast to LinearLayout,
                            // so it must be one.
                            final LinearLayout contentList = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.item_maintenance_record_last_lst, null);
                            contentList.setId(i);
                            // A tap opens MaintenanceInfoRecordActivity with the equipment id
                            // under "code" and the tapped record under "MaintenanceRecordEntity".
                            contentList.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MaintenanceInfoRecordActivity.class);
                                    intent.putExtra("code", mDataEntity.equID);
                                    intent.putExtra("MaintenanceRecordEntity", menuEntity);
                                    mActivity.startActivity(intent);
                                }
                            });

                            // Fills the child's six text fields from the record before it joins
                            // the container.
                            renderMaiLayout(menuEntity, contentList);

                            // Insertion at index i keeps the on-screen order the same as maiList.
                            cache.getMaiContentLyt().addView(contentList, i);
                        }
                    }
                    break;
                case 3:
                    // TextUtils.isEmpty is true for both null and "". In either case the picture
                    // entry is hidden, and it has no click listener or count set.
                    if(!TextUtils.isEmpty(mDataEntity.devicePicUrls)) {
                        cache.getLLShowDevicePic().setVisibility(View.VISIBLE);
                        // The picture paths come from devicePicUrls through
                        // SdcardBitmapUtil.getPathList. The listener captures this list, so the
                        // gallery opens with the paths as of the latest bind.
                        final ArrayList<String> paths = SdcardBitmapUtil.getPathList(mDataEntity.devicePicUrls);
                        // The listener is replaced on each bind, since the row itself is reused.
                        cache.getLLShowDevicePic().setOnClickListener(view -> {
                            GalleryActivity.show(mActivity, paths);
                        });

                        // The shown count is the number of parsed paths, formatted through the
                        // common_count string resource. For example, three paths give common_count
                        // formatted with 3.
                        cache.getDeviceCountTv().setText(mActivity.getResources().getString(R.string.common_count, paths.size()));
                    } else {
                        cache.getLLShowDevicePic().setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        return row;
    }

    /**
     * Looks up six TextViews in one inflated inspection record row and fills them from the record.
     * Status is compared with equals on the record's own field, so status must be non-null here.
     * Only "0", "1" and "2" map to status strings; any other value leaves the status view as it
     * was inflated.
     */
    private void renderInsLayout(InspectionRecordEntity entity, LinearLayout contentList) {
        TextView tvProjectName = (TextView) contentList.findViewById(R.id.tv_ins_project_name);
        TextView tvCycle = (TextView) contentList.findViewById(R.id.tv_ins_cycle);
        TextView tvStatus = (TextView) contentList.findViewById(R.id.tv_ins_status);
        TextView tvEmpName = (TextView) contentList.findViewById(R.id.tv_ins_emp_name_for_record);
        TextView tvPlanDate = (TextView) contentList.findViewById(R.id.tv_ins_plan_date);
        TextView tvDescription = (TextView) contentList.findViewById(R.id.tv_ins_description);

        // The project-name view shows equProName and the plan-date view shows performDate, as the
        // fields are named on the record.
        tvProjectName.setText(entity.equProName);
        tvCycle.setText(entity.insCycle);
        if (entity.status.equals("0")) {
            tvStatus.setText(mActivity.getString(R.string.inspection_record_status_0_hint));
        } else if (entity.status.equals("1")) {
            tvStatus.setText(mActivity.getString(R.string.inspection_record_status_1_hint));
        } else if (entity.status.equals("2")) {
            tvStatus.setText(mActivity.getString(R.string.inspection_record_status_2_hint));
        }
        tvEmpName.setText(entity.insEmpName);
        tvPlanDate.setText(entity.performDate);
        tvDescription.setText(entity.description);

    }

    /**
     * Maintenance counterpart of renderInsLayout, using the tv_mai_* ids. It maps status codes "0"
     * to "4" to five string resources. Status must be non-null, and unmatched codes leave the
     * status view as it was inflated.
     */
    private void renderMaiLayout(MaintenanceRecordEntity entity, LinearLayout contentList) {
        TextView tvProjectName = (TextView) contentList.findViewById(R.id.tv_mai_project_name);
        TextView tvCycle = (TextView) contentList.findViewById(R.id.tv_mai_cycle);
        TextView tvStatus = (TextView) contentList.findViewById(R.id.tv_mai_status);
        TextView tvEmpName = (TextView) contentList.findViewById(R.id.tv_mai_emp_name_for_record);
        TextView tvPlanDate = (TextView) contentList.findViewById(R.id.tv_mai_plan_date);
        TextView tvDescription = (TextView) contentList.findViewById(R.id.tv_mai_description);

        // The project-name view shows the maintained part's name, equPartsName.
        tvProjectName.setText(entity.equPartsName);
        tvCycle.setText(entity.maiCycle);
        if (entity.status.equals("0")) {
            tvStatus.setText(mActivity.getString(R.string.maintenance_record_status_0_hint));
        } else if (entity.status.equals("1")) {
            tvStatus.setText(mActivity.getString(R.string.maintenance_record_status_1_hint));
        } else if (entity.status.equals("2")) {
            tvStatus.setText(mActivity.getString(R.string.maintenance_record_status_2_hint));
        }else if (entity.status.equals("3")) {
            tvStatus.setText(mActivity.getString(R.string.maintenance_record_status_3_hint));
        } else if (entity.status.equals("4")) {
            tvStatus.setText(mActivity.getString(R.string.maintenance_record_status_4_hint));
        }
        // The employee name comes from the record's maiEmpName, not from the entity's field of the
        // same name used in row 0.
        tvEmpName.setText(entity.maiEmpName);
        tvPlanDate.setText(entity.performDate);
        tvDescription.setText(entity.description);

    }

    /**
     * Holds lazy view lookups for one row. Each getter calls findViewById on the row's root the
     * first time it is used and keeps the result. Only the getters matching a row's layout are
     * called for that row. A lookup that returns null is not cached, so it would be repeated on
     * the next call.
     */
    class ViewCache {
        private View baseView;
        private View pidV;
        private TextView pidTv;
        private View isLockStrV;
        private TextView isLockStrTv;
        private View maiUnitV;
        private TextView maiUnitTv;
        private View customerV;
        private TextView customerTv;
        private View factoryTimeV;
        private TextView factoryTimeTv;
        private View purDateV;
        private TextView purDateTv;
        private View installDateV;
        private TextView installDateTv;
        private View typeStrV;
        private TextView typeStrTv;

        /**
         * Views that row 0 swaps depending on whether the equipment name is present.
         */
        private View needDownloadV;
        private View contentV;

        private TextView equNameTv;
        private TextView equNumberTv;
        private View equSubareaNameLyt;
        private TextView equSubareaNameTv;
        private TextView specificationTv;
        private TextView levelTv;
        private TextView installAddressTv;
        private TextView insEmpNameTv;
        private TextView maiEmpNameTv;

        /**
         * Views for the inspection section of row 1. insContentLyt receives one inflated child per
         * record.
         */
        private View insRootV;
        private TextView insRecordTitleTv;
        private LinearLayout insContentLyt;

        /**
         * Views for row 2 and row 3: the maintenance section, plus the picture entry and its count
         * text.
         */
        private View maiRootV;
        private TextView maiRecordTitleTv;
        private LinearLayout maiContentLyt;
        private LinearLayout llShowDevicePic;
        private TextView tvDevicePicCount;

        /**
         * Only keeps the root. No child lookups happen until a getter is first called.
         */
        public ViewCache(View base) {
            baseView = base;
        }

        /**
         * Container of the pid label and value, toggled as a whole. The getters below pair a
         * container (lyt_*) with its value TextView (tv_*).
         */
        public View getPidV() {
            if (pidV == null) {
                pidV = baseView.findViewById(R.id.lyt_pid);
            }
            return pidV;
        }

        /**
         * Value view for pid, written only when the container is visible.
         */
        public TextView getPidTv() {
            if (pidTv == null) {
                pidTv = (TextView) baseView.findViewById(R.id.tv_pid);
            }
            return pidTv;
        }

        /**
         * Container for the lock-state text, hidden when isLockStr is null.
         */
        public View getIsLockStrV() {
            if (isLockStrV == null) {
                isLockStrV = baseView.findViewById(R.id.lyt_is_lock_str);
            }
            return isLockStrV;
        }

        public TextView getIsLockStrTv() {
            if (isLockStrTv == null) {
                isLockStrTv = (TextView) baseView.findViewById(R.id.tv_is_lock_str);
            }
            return isLockStrTv;
        }

        /**
         * Container for the maintenance-unit field.
         */
        public View getMaiUnitV() {
            if (maiUnitV == null) {
                maiUnitV = baseView.findViewById(R.id.lyt_mai_unit);
            }
            return maiUnitV;
        }

        public TextView getMaiUnitTv() {
            if (maiUnitTv == null) {
                maiUnitTv = (TextView) baseView.findViewById(R.id.tv_mai_unit);
            }
            return maiUnitTv;
        }

        /**
         * Container for the customer field.
         */
        public View getCustomerV() {
            if (customerV == null) {
                customerV = baseView.findViewById(R.id.lyt_customer);
            }
            return customerV;
        }

        public TextView getCustomerTv() {
            if (customerTv == null) {
                customerTv = (TextView) baseView.findViewById(R.id.tv_customer);
            }
            return customerTv;
        }

        /**
         * Container for the factory-time field.
         */
        public View getFactoryTimeV() {
            if (factoryTimeV == null) {
                factoryTimeV = baseView.findViewById(R.id.lyt_factory_time);
            }
            return factoryTimeV;
        }

        public TextView getFactoryTimeTv() {
            if (factoryTimeTv == null) {
                factoryTimeTv = (TextView) baseView.findViewById(R.id.tv_factory_time);
            }
            return factoryTimeTv;
        }

        /**
         * Container for the purchase-date field.
         */
        public View getPurDateV() {
            if (purDateV == null) {
                purDateV = baseView.findViewById(R.id.lyt_pur_date);
            }
            return purDateV;
        }

        public TextView getPurDateTv() {
            if (purDateTv == null) {
                purDateTv = (TextView) baseView.findViewById(R.id.tv_pur_date);
            }
            return purDateTv;
        }

        /**
         * Container for the install-date field.
         */
        public View getInstallDateV() {
            if (installDateV == null) {
                installDateV = baseView.findViewById(R.id.lyt_install_date);
            }
            return installDateV;
        }

        public TextView getInstallDateTv() {
            if (installDateTv == null) {
                installDateTv = (TextView) baseView.findViewById(R.id.tv_install_date);
            }
            return installDateTv;
        }

        /**
         * Container for the type-string field.
         */
        public View getTypeStrV() {
            if (typeStrV == null) {
                typeStrV = baseView.findViewById(R.id.lyt_type_str);
            }
            return typeStrV;
        }

        public TextView getTypeStrTv() {
            if (typeStrTv == null) {
                typeStrTv = (TextView) baseView.findViewById(R.id.tv_type_str);
            }
            return typeStrTv;
        }

        /**
         * Placeholder shown in row 0 instead of the content block when the equipment name is
         * missing.
         */
        public View getNeedDownloadV() {
            if(needDownloadV == null){
                needDownloadV = baseView.findViewById(R.id.tv_need_download);
            }
            return needDownloadV;
        }

        /**
         * Block that holds every attribute view of row 0. It is hidden together with the activity
         * buttons when the equipment name is missing.
         */
        public View getContentV() {
            if(contentV == null){
                contentV = baseView.findViewById(R.id.lyt_content);
            }
            return contentV;
        }

        /**
         * Used both for the name text and for its own visibility, since this field has no separate
         * container.
         */
        public TextView getEquNameTv() {
            if (equNameTv == null) {
                equNameTv = (TextView) baseView.findViewById(R.id.tv_equ_name);
            }
            return equNameTv;
        }

        public TextView getEquNumberTv() {
            if (equNumberTv == null) {
                equNumberTv = (TextView) baseView.findViewById(R.id.tv_equ_number);
            }
            return equNumberTv;
        }

        /**
         * Returns the subarea container, which is stored in the field named equSubareaNameLyt.
         */
        public View getEquSubareaNameV() {
            if (equSubareaNameLyt == null) {
                equSubareaNameLyt = baseView.findViewById(R.id.lyt_equ_subarea_name);
            }
            return equSubareaNameLyt;
        }

        public TextView getEquSubareaNameTv() {
            if (equSubareaNameTv == null) {
                equSubareaNameTv = (TextView) baseView.findViewById(R.id.tv_equ_subarea_name);
            }
            return equSubareaNameTv;
        }

        public TextView getSpecificationTv() {
            if (specificationTv == null) {
                specificationTv = (TextView) baseView.findViewById(R.id.tv_specification);
            }
            return specificationTv;
        }

        /**
         * Text for the level is chosen in getView from string resources, not copied from the
         * entity.
         */
        public TextView getLevelTv() {
            if (levelTv == null) {
                levelTv = (TextView) baseView.findViewById(R.id.tv_level);
            }
            return levelTv;
        }

        public TextView getInstallAddressTv() {
            if (installAddressTv == null) {
                installAddressTv = (TextView) baseView.findViewById(R.id.tv_install_address);
            }
            return installAddressTv;
        }

        /**
         * Shows the entity's insEmpName in row 0. Record rows use tv_ins_emp_name_for_record
         * instead.
         */
        public TextView getInsEmpNameTv() {
            if (insEmpNameTv == null) {
                insEmpNameTv = (TextView) baseView.findViewById(R.id.tv_ins_emp_name);
            }
            return insEmpNameTv;
        }

        public TextView getMaiEmpNameTv() {
            if (maiEmpNameTv == null) {
                maiEmpNameTv = (TextView) baseView.findViewById(R.id.tv_mai_emp_name);
            }
            return maiEmpNameTv;
        }

        /**
         * Root of the inspection section, hidden when insList is empty.
         */
        public View getInsRootV() {
            if (insRootV == null) {
                insRootV = baseView.findViewById(R.id.lyt_ins_root);
            }
            return insRootV;
        }

        public TextView getInsRecordTitleTv() {
            if (insRecordTitleTv == null) {
                insRecordTitleTv = (TextView) baseView.findViewById(R.id.tv_ins_record_title);
            }
            return insRecordTitleTv;
        }

        /**
         * Parent of the per-record rows. Its child count is what getView checks to decide whether
         * they still need to be built.
         */
        public LinearLayout getInsContentLyt() {
            if (insContentLyt == null) {
                insContentLyt = (LinearLayout) baseView.findViewById(R.id.lyt_ins_content);
            }
            return insContentLyt;
        }

        public View getMaiRootV() {
            if (maiRootV == null) {
                maiRootV = baseView.findViewById(R.id.lyt_mai_root);
            }
            return maiRootV;
        }

        public TextView getMaiRecordTitleTv() {
            if (maiRecordTitleTv == null) {
                maiRecordTitleTv = (TextView) baseView.findViewById(R.id.tv_mai_record_title);
            }
            return maiRecordTitleTv;
        }

        /**
         * Parent of the maintenance record rows. Being non-empty stops getView from rebuilding
         * them.
         */
        public LinearLayout getMaiContentLyt() {
            if (maiContentLyt == null) {
                maiContentLyt = (LinearLayout) baseView.findViewById(R.id.lyt_mai_content);
            }
            return maiContentLyt;
        }

        /**
         * Clickable picture entry in row 3. It is hidden when devicePicUrls is empty and otherwise
         * opens the gallery.
         */
        public LinearLayout getLLShowDevicePic() {
            if (llShowDevicePic == null) {
                llShowDevicePic = (LinearLayout) baseView.findViewById(R.id.ll_show_devices_pic);
            }
            return llShowDevicePic;
        }

        /**
         * Shows how many picture paths were parsed from devicePicUrls.
         */
        public TextView getDeviceCountTv() {
            if (tvDevicePicCount == null) {
                tvDevicePicCount = (TextView) baseView.findViewById(R.id.tv_device_pic_count);
            }
            return tvDevicePicCount;
        }
    }
}
