/*
 * Builds the rows of a pull-to-refresh home list. Row 0 is a top bar with a receipt-taking button
 * and a barcode button. Every later row is one section of the home page data, drawn as a title
 * over a strip of menu tiles. The constructor registers the adapter as both the list's adapter and
 * its refresh listener, so creating it is enough to wire the list. getView takes a layout from
 * getItemViewType and fills it from the shared HomePageDataEntity, with ViewCache doing the child
 * lookups. A tile click goes to a screen chosen by the menu's flag, or to the menu's target URL
 * when no flag matches; renderMenuLayout adds an upload shortcut for some flags.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.todo.view.TodoActivity;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.model.HomePageDataEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.ServiceMenuListEntity;
import com.dornemex.re.housekeeper.model.ServiceVectorListEntity;
import com.dornemex.re.housekeeper.ui.CheckBatchActivityV3;
import com.dornemex.re.housekeeper.ui.CheckRoomUploadActivity;
import com.dornemex.re.housekeeper.ui.DealPatrolUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.ui.MainActivityV7;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;
import com.dornemex.re.housekeeper.ui.MeterUploadActivity;
import com.dornemex.re.housekeeper.ui.PendingDealActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NotificationUtils;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.ServiceVectorUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.PendingUploadPopupView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The held activity is used for inflating rows, starting every screen, reading the logged-in user
 * and positioning the popup, so all row actions depend on it staying alive while the list is
 * shown.
 */
public class MainLstAdapterV5 extends BaseAdapter implements PullToRefreshListView.OnRefreshListener {

    private PullToRefreshListView mListView;

    private Activity mActivity;

    private HomePageDataEntity mDataEntity;

    /**
     * Created on the first tap of the pending-upload area and reused on every later tap. It stays
     * null until that first tap.
     */
    private PendingUploadPopupView picPV;

    /**
     * Returns null until the popup has been opened once, so callers must check the result before
     * using it.
     */
    public PendingUploadPopupView getPicPV() {
        return picPV;
    }

    /**
     * Registers the adapter on the list inside the constructor, so the list may call getCount at
     * once. The entity passed in must already hold a non-null dataList.
     */
    public MainLstAdapterV5(PullToRefreshListView listView, Activity activity, HomePageDataEntity entity) {
        this.mListView = listView;
        this.mActivity = activity;
        mDataEntity = entity;
        mListView.setAdapter(this);
        mListView.setOnRefreshListener(this);
    }

    /**
     * Only swaps the reference. Rows already drawn keep the old data until notifyDataSetChanged is
     * called or the list runs its own next layout pass.
     */
    public void setmDataEntity(HomePageDataEntity mDataEntity) {
        this.mDataEntity = mDataEntity;
    }

    /**
     * Inflates a new row every time and ignores convertView. Each call therefore builds a fresh
     * ViewCache and attaches every click listener again, and no state survives between calls for
     * the same position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Type 0 gets the header layout with the pending counters, type 1 the receipt and barcode
        // bar, and any other type a service section.
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                convertView = View.inflate(mActivity, R.layout.item_service_vector_header_v3, null);
                break;
            case 1:
                convertView = View.inflate(mActivity, R.layout.layout_barcode_and_imiaodou_normalsize, null);
                break;
            default:
                convertView = View.inflate(mActivity, R.layout.item_service_vector_lst_v2, null);
                break;
        }

        // Wraps only the row just inflated, so its cached lookups last for this call alone.
        ViewCache viewCache = new ViewCache(convertView);

        switch (type) {
            case 0:
                // The popup is created lazily and kept in picPV, so later taps reopen the same
                // instance. It is shown at the bottom of the activity's lyt_parent view.
                viewCache.getPendingUploadV().setOnClickListener(v -> {
                    if (picPV == null) {
                        //待办上传列表
                        picPV = new PendingUploadPopupView(mActivity);
                    }
                    picPV.showAtLocation((View) mActivity.findViewById(R.id.lyt_parent),
                            Gravity.BOTTOM, 0, 0);
                });

                viewCache.getPendingDealV()
                        .setOnClickListener(v -> {
                            if (ConstantUtil.enableNewTodo) {
                                TodoActivity.show(mActivity, mDataEntity.todoTaskBean);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, PendingDealActivity.class);
                                intent.putExtra("HomePageCountInfoEntity", mDataEntity.countInfoEntity);
                                intent.putExtra("CountByStatusEntity", mDataEntity.countByStatusEntity);
                                mActivity.startActivity(intent);
                            }
                        });

                // Adds the queued inspection records to the queued maintenance records for the
                // current user. Both local tables are queried each time this row is bound. For
                // example, 2 inspection and 3 maintenance records show a badge of 5.
                int uploadSize = getInspectionProjectSubmitDbSize()
                        + getMaintenanceProjectSubmitDbSize();
                if (uploadSize > 0) {
                    viewCache.getPendingUploadTv().setText(String.valueOf(uploadSize));
                    viewCache.getPendingUploadTv().setVisibility(View.VISIBLE);
                } else {
                    // A total of zero hides the badge and also resets its text, so no stale number
                    // is left behind if the badge is shown later.
                    viewCache.getPendingUploadTv().setText("0");
                    viewCache.getPendingUploadTv().setVisibility(View.GONE);
                }

                if (mDataEntity.countInfoEntity != null) {
                    if (!ConstantUtil.enableNewTodo) {
                        int iCount = 0;
                        int patrolCount = StringUtils.toInt(mDataEntity.countInfoEntity.equPatrol.count);
                        int planCount = StringUtils.toInt(mDataEntity.countInfoEntity.equMaiPlan.count);
                        int checkCount = StringUtils.toInt(mDataEntity.countInfoEntity.qyCheck.count);
                        int qyPatrolCount = StringUtils.toInt(mDataEntity.countInfoEntity.qyPatrol.count);
                        int maintenanceCount = StringUtils.toInt(mDataEntity.countInfoEntity.equMaintenance.count);
                        int orderCount = StringUtils.toInt(mDataEntity.countInfoEntity.qyOrder.count);
                        int evalTaskCount = StringUtils.toInt(mDataEntity.countInfoEntity.evalTask.count);
                        int acceptUnAssignedCount = 0;
                        int handledCount = 0;
                        int completeCount = 0;

                        // The status counts are optional. Without countByStatusEntity they stay 0
                        // and the total is just the seven category counts.
                        if (mDataEntity.countByStatusEntity != null) {
                            acceptUnAssignedCount = StringUtils.toInt(mDataEntity.countByStatusEntity.acceptUnAssignedCount);
                            handledCount = StringUtils.toInt(mDataEntity.countByStatusEntity.handleCount);
                            completeCount = StringUtils.toInt(mDataEntity.countByStatusEntity.completeCount);
                        }

                        // Worked example: patrol 2, plan 1, order 4 and acceptUnAssigned 3, with
                        // all other counts 0, give 10.
                        iCount = patrolCount + planCount + checkCount + qyPatrolCount + maintenanceCount
                                + orderCount + acceptUnAssignedCount + handledCount + completeCount + evalTaskCount;
                        viewCache.getPendingDealTv().setText(String.valueOf(iCount));
                    }
                }

                if (mDataEntity.todoTaskBean != null) {
                    viewCache.getPendingDealTv().setText(String.format(Locale.getDefault(), "%d", mDataEntity.todoTaskBean.todoCount));
                }
                break;
            case 1:
                // Only the exact string "1" counts as already receiving orders. Null or any other
                // value shows the start label.
                if ("1".equals(mDataEntity.receivingStatus)) {
                    viewCache.getStartTheReceiptTv().setText("接单中");
                } else {
                    viewCache.getStartTheReceiptTv().setText("开始接单");
                }
                viewCache.getStartTheReceiptTv().setOnClickListener(v -> {
                    // The URL is built as the network base, then the H5 path header, then "?",
                    // then query parameters built from the activity, then the sign-in receipt
                    // suffix, with nothing placed between the parts.
                    String url = ConstantUtil.getNET_URL()
                            + ConstantUtil.getH5_PATH_HEADER()
                            + "?" + TargetDetailUtil.getH5_PARAMS(mActivity)
                            + ConstantUtil.getH5_SIGN_IN_RECEIPT();//开始接单

                    TargetDetailUtil.start(mActivity, url);
                });

                viewCache.getBarcodeTv().setOnClickListener(v -> {
                    Intent intent = NotificationUtils.getBarcodeIntent(mActivity);
                    // Started for a result with request code 1009, so the scan result is delivered
                    // to the activity's onActivityResult, not to this adapter.
                    mActivity.startActivityForResult(intent, 1009);
                });

                break;
            default:

                // getItem shifts the position down by one for the top row, so position 1 reads
                // dataList index 0. The cast requires every element of dataList to be a
                // ServiceVectorEntity.
                final ServiceVectorListEntity.ServiceVectorEntity dataEntity = (ServiceVectorListEntity.ServiceVectorEntity) getItem(position);

                // title must be non-null because equals is called on it. An empty title hides both
                // the title text and its divider line.
                if (dataEntity.title.equals("")) {
                    viewCache.getServiceTitleTv().setVisibility(View.GONE);
                    viewCache.getCutLineIv().setVisibility(View.GONE);
                } else {
                    viewCache.getCutLineIv().setVisibility(View.VISIBLE);
                    viewCache.getServiceTitleTv().setText(dataEntity.title);
                    viewCache.getServiceTitleTv().setVisibility(View.VISIBLE);
                }

                // bUpdate asks for this section's tiles to be rebuilt. Existing children are
                // removed and the flag is reset, and the block below then adds the tiles again.
                // The flag is cleared only when there were children to remove.
                if (dataEntity.bUpdate) {
                    if (viewCache.getServiceVectorLyt().getChildCount() > 0) {
                        viewCache.getServiceVectorLyt().removeAllViews();
                        dataEntity.bUpdate = false;
                    }
                }

                // Tiles are added only to an empty container, which stops a rebuild from doubling
                // them.
                if (viewCache.getServiceVectorLyt().getChildCount() == 0) {
                    if (dataEntity.dataList != null) {
                        for (int p = 0; p < dataEntity.dataList.size(); p++) {
                            View mView;
                            final ServiceMenuListEntity.MenuEntity menuEntity = dataEntity.dataList.get(p);
                            // Each tile is inflated without a parent, so its size comes from
                            // dealMenuLayoutParams. Its id is its index within this section, so
                            // ids repeat from one section to the next.
                            mView = mActivity.getLayoutInflater().inflate(R.layout.layout_service_menu_v2, null);
                            mView.setId(p);
                            dealMenuLayoutParams(mView);
                            // Chooses the action by flag. The six meter flags open the building
                            // picker with meterType "1" to "6", several other known flags open
                            // their own screens, and any other flag opens the entry's targetUrl.
                            // flag must be non-null.
                            mView.setOnClickListener(v -> {
                                if (menuEntity.flag.equals("WATER_METER")) {
                                    //水表
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                    // Each meter flag sends the same meterType here as
                                    // renderMenuLayout sends to MeterUploadActivity for that flag,
                                    // so the picker and the upload screen receive the same value.
                                    intent.putExtra("meterType", "1");
                                    mActivity.startActivity(intent);
                                } else if (menuEntity.flag.equals("AM_METER")) {
                                    //电表
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                    intent.putExtra("meterType", "2");
                                    mActivity.startActivity(intent);
                                } else if (menuEntity.flag.equals("GAS_METER")) {
                                    //燃气表
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                    intent.putExtra("meterType", "3");
                                    mActivity.startActivity(intent);
                                } else if (menuEntity.flag.equals("HOTWATER_METER")) {
                                    //热水表
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                    intent.putExtra("meterType", "4");
                                    mActivity.startActivity(intent);
                                } else if (menuEntity.flag.equals("HEAT_METER")) {
                                    //热表
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                    intent.putExtra("meterType", "5");
                                    mActivity.startActivity(intent);
                                } else if (menuEntity.flag.equals("AIRELECTRIC_METER")) {
                                    //空调电表
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                    intent.putExtra("meterType", "6");
                                    mActivity.startActivity(intent);
                                } else if (menuEntity.flag.equals("RENOVATION_INSPECTIONS")) {
                                    //装修巡检
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, InspectionThreeInOneActivity.class);
                                    mActivity.startActivity(intent);
                                } else if (menuEntity.flag.equals("EQUIPMENT_MAINTENANCE")) {
                                    //设备保养
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MaintenanceThreeInOneActivity.class);
                                    mActivity.startActivity(intent);
                                } else if (menuEntity.flag.equals("CHK_ROOM")) {
                                    //录交房计划驾驶舱
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, CheckBatchActivityV3.class);
                                    mActivity.startActivity(intent);
                                } else if (menuEntity.flag.equals("EQU_INSPECTION")) {
                                    //设备巡检
                                    DeviceInspectActivity.show(mActivity);
                                } else if (menuEntity.flag.equals("PATROL_OFFLINE")) {
                                    //设置离线巡更列表
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, PatrolActivity.class);
                                    mActivity.startActivity(intent);
                                } else {
                                    // Covers every flag not matched above, so a new menu needs no
                                    // code here as long as its targetUrl can be opened by
                                    // TargetDetailUtil.
                                    TargetDetailUtil.start(mActivity, menuEntity.targetUrl);
                                }
                            });

                            // Fills in the icon, the name and the optional upload shortcut after
                            // the click listener is attached. Adding the tile at index p keeps the
                            // tiles in dataList order.
                            renderMenuLayout(menuEntity, mView);
                            viewCache.getServiceVectorLyt().addView(mView, p);
                        }
                    }
                }
        }
        return convertView;
    }

    /**
     * Title: 获取待上传巡检记录的数量
     *
     * @return int
     **/
    private int getInspectionProjectSubmitDbSize() {
        // Reads the logged-in customer's id and queries a new DAO for that user's inspection
        // submissions, passing the false flag as given. A null result counts as 0.
        String userId = LoginStoreUtil.getCustomerId(mActivity);

        InspectionProjectSubmitDao db = new InspectionProjectSubmitDao();
        ArrayList<InspectionProjectSubmitEntity> dataList = db.findAllByUserId(userId, false);
        if (dataList == null)
            dataList = new ArrayList<InspectionProjectSubmitEntity>();
        return dataList.size();
    }

    /**
     * Title: 获取上传设备保养的数量
     *
     * @return int
     **/
    private int getMaintenanceProjectSubmitDbSize() {
        // Same pattern for maintenance submissions. A null result from the DAO becomes an empty
        // list, which gives 0.
        String userId = LoginStoreUtil.getCustomerId(mActivity);

        MaintenanceProjectSubmitDao db = new MaintenanceProjectSubmitDao();
        ArrayList<MaintenanceProjectSubmitEntity> dataList = db.findAllByUserId(userId);
        if (dataList == null)
            dataList = new ArrayList<MaintenanceProjectSubmitEntity>();
        return dataList.size();
    }

    private void renderPicIv(String picUrl, ImageView imageView) {
        // Glide ties the load to the activity's lifecycle. ALL caches both the source image and
        // the resized image on disk, and ic_portrait is shown while loading and when the load
        // fails.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_portrait)
                .error(R.drawable.ic_portrait);
        Glide.with(mActivity)
                .load(picUrl)
                .apply(options)
                .into(imageView);
    }

    private void dealMenuLayoutParams(View mView) {
        ScreenUtil screenUtil = new ScreenUtil();

        // Each tile gets a quarter of the screen width, using integer division. A 1080 px wide
        // screen gives 270 px tiles, and a 1081 px screen also gives 270. The height wraps the
        // tile's content.
        int w = screenUtil.getScreenWidth(mActivity) / 4;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.width = w;

        mView.setLayoutParams(mParams);
    }

    private void renderMenuLayout(final ServiceMenuListEntity.MenuEntity menuEntity, View mView) {
        // Both ids must exist in layout_service_menu_v2, or the lookups below return null.
        ImageView serviceMenuIconIv = mView.findViewById(R.id.iv_service_menu_icon);
        ImageView uploadIconIv = mView.findViewById(R.id.iv_upload_icon);

        // For the flags that can submit, the upload icon becomes visible and opens the matching
        // offline upload screen. Flags with empty branches, and flags that match nothing, leave
        // the icon at the visibility set in the tile layout.
        if (menuEntity.flag.equals("WATER_METER")) {
            //水表
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "1");
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals("AM_METER")) {
            //电表
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "2");
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals("GAS_METER")) {
            //燃气表
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "3");
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals("HOTWATER_METER")) {
            //热水表
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "4");
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals("HEAT_METER")) {
            //热表
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "5");
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals("AIRELECTRIC_METER")) {
            //空调电表
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "6");
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals("RENOVATION_INSPECTIONS")) {
            //装修巡检
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, InspectionUploadActivity.class);
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals(ServiceVectorUtil.EMERGENT_EVENTS)) {
            // 管理钥匙：不可提交菜单
        } else if (menuEntity.flag.equals("EQUIPMENT_MAINTENANCE")) {
            //设备保养
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MaintenanceUploadActivity.class);
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals(ServiceVectorUtil.REPORT)) {
            // 托带修：不可提交菜单
        } else if (menuEntity.flag.equals(ServiceVectorUtil.VISITOR_CHECK)) {
            // 访客权限：不可提交菜单
        } else if (menuEntity.flag.equals(ServiceVectorUtil.DISPATCH)) {
            // 派工商城：不可提交菜单
        } else if (menuEntity.flag.equals(ServiceVectorUtil.REPAIR)) {
            // 维修：不可提交菜单
        } else if (menuEntity.flag.equals(ServiceVectorUtil.QUERY)) {
            // 添加提醒：不可提交菜单
        } else if (menuEntity.flag.equals(ServiceVectorUtil.DECRATION)) {
            // 装修办理：不可提交菜单
        } else if (menuEntity.flag.equals("CHK_ROOM")) {
            //录交房计划
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, CheckRoomUploadActivity.class);
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals("EQU_INSPECTION")) {
            //设备巡检
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, InspectUploadActivity.class);
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals("PATROL_OFFLINE")) {
            // Opens DealPatrolUploadActivity, which pairs with the PatrolActivity screen that a
            // tap on the tile itself opens.
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, DealPatrolUploadActivity.class);
                mActivity.startActivity(intent);
            });
        } else if (menuEntity.flag.equals(ServiceVectorUtil.CSC_OWNERMANAGE)) {//业主摄像头管理
        } else if (menuEntity.flag.equals(ServiceVectorUtil.QUALITY_EVAL)) { //品质评审
        } else if (menuEntity.flag.equals(ServiceVectorUtil.QUALITY_CHK)) { //品质检查
        } else if (menuEntity.flag.equals(ServiceVectorUtil.QUALITY_ORD)) { //整改维修
        }

        // menuIcon must be non-null because equals is called on it. An empty value skips loading
        // and leaves the image the layout already shows.
        if (!menuEntity.menuIcon.equals("")) {
            renderPicIv(menuEntity.menuIcon, serviceMenuIconIv);
        }

        TextView serviceMenuNametTv = mView.findViewById(R.id.tv_service_menu_name);
        serviceMenuNametTv.setText(menuEntity.menuName);
    }

    @Override
    public void onRefresh() {
        // Only a MainActivityV7 host reloads when the list is pulled. With any other host, the
        // pull triggers nothing here.
        if (mActivity instanceof MainActivityV7) {
            ((MainActivityV7) mActivity).initWindow(true);
        }
    }

    @Override
    public int getCount() {
        // One extra row for the top bar: 3 sections give 4 rows. dataList must be non-null here.
        return mDataEntity.dataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {

        // Position 0 is the top bar and has no data item, so it returns null. Every other position
        // shifts down by one to index dataList.
        if (position == 0) {
            return null;
        }

        return mDataEntity.dataList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different section whenever dataList
        // changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 maps to type 1, the receipt and barcode bar. Every other position maps to
        // type 2, a service section.
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * Looks up each child on first request and keeps it. A getter returns null when the wrapped
     * layout lacks that id, so each branch of getView asks only for views that its own layout
     * contains.
     */
    class ViewCache {
        private View baseView;
        private TextView startTheReceiptTv;
        private TextView doorTv;
        private TextView barcodeTv;
        private TextView pendingDealTv;
        private TextView pendingUploadTv;
        private LinearLayout serviceVectorLyt;
        private TextView serviceTitleTv;
        private View cutLineIv;
        private View pendingDealV;
        private View pendingUploadV;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public TextView getPendingDealTv() {
            if (pendingDealTv == null) {
                pendingDealTv = (TextView) baseView.findViewById(R.id.tv_pending_deal);
            }
            return pendingDealTv;
        }

        public TextView getBarcodeTv() {
            if (barcodeTv == null) {
                barcodeTv = (TextView) baseView.findViewById(R.id.tv_barcode);
            }
            return barcodeTv;
        }

        public TextView getDoorTv() {
            if (doorTv == null) {
                doorTv = (TextView) baseView.findViewById(R.id.tv_door);
            }
            return doorTv;
        }

        public TextView getStartTheReceiptTv() {
            if (startTheReceiptTv == null) {
                startTheReceiptTv = (TextView) baseView.findViewById(R.id.tv_start_the_receipt);
            }
            return startTheReceiptTv;
        }

        public TextView getServiceTitleTv() {
            if (serviceTitleTv == null) {
                serviceTitleTv = (TextView) baseView.findViewById(R.id.tv_service_title);
            }
            return serviceTitleTv;
        }

        public LinearLayout getServiceVectorLyt() {
            if (serviceVectorLyt == null) {
                serviceVectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_hot_service_vector);
            }
            return serviceVectorLyt;
        }

        public View getCutLineIv() {
            if (cutLineIv == null) {
                cutLineIv = baseView.findViewById(R.id.iv_cut_line);
            }
            return cutLineIv;
        }

        public View getPendingUploadV() {
            if (pendingUploadV == null) {
                pendingUploadV = baseView.findViewById(R.id.lyt_pending_upload);
            }
            return pendingUploadV;
        }

        public View getPendingDealV() {
            if (pendingDealV == null) {
                pendingDealV = baseView.findViewById(R.id.lyt_pending_deal);
            }
            return pendingDealV;
        }

        /**
         * Same lazy lookup as the other getters, but it uses the typed findViewById, so no cast is
         * needed.
         */
        public TextView getPendingUploadTv() {
            if (pendingUploadTv == null) {
                pendingUploadTv = baseView.findViewById(R.id.tv_pending_upload);
            }
            return pendingUploadTv;
        }
    }
}
