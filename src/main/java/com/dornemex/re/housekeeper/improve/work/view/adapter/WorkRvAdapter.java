/*
 * Renders the work menu as a list of groups; each row shows a group icon and title over a
 * four-column grid of MenuBean entries. convert builds the grid's adapter, decoration and click
 * listener once per row view, and only swaps the data when the view is reused. A tap on a grid
 * cell goes to handleMenuClick, which opens a native screen for eleven known flags and an H5 page
 * for any other flag. handleUploadIcon shows an upload button for the same eleven flags and hides
 * it for all others, so both switches must keep the same flag set and meterType numbering.
 */
package com.dornemex.re.housekeeper.improve.work.view.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.MenuListBean;
import com.dornemex.re.housekeeper.ui.CheckBatchActivityV3;
import com.dornemex.re.housekeeper.ui.CheckRoomUploadActivity;
import com.dornemex.re.housekeeper.ui.DealPatrolUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;
import com.dornemex.re.housekeeper.ui.MeterUploadActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

public class WorkRvAdapter extends BaseQuickAdapter<MenuListBean, WorkRvAdapter.ViewHolder> {
    public WorkRvAdapter() {
        super(R.layout.k_item_work);
    }

    @Override
    protected void convert(ViewHolder helper, MenuListBean item) {
        helper.mIvWorkIcon.setImageResource(item.icResID);
        helper.mTvWorkTitle.setText(mContext.getResources().getString(item.titleResID));

        final RecyclerView rvMenu = helper.mRvWorkMenu;
        // A recycled row view keeps the adapter bound to its nested grid, so a non-null adapter
        // means this RecyclerView was set up in an earlier bind.
        BaseQuickAdapter menuAdapter = (BaseQuickAdapter) rvMenu.getAdapter();

        // Setup runs only once per row view. Repeating it on every bind would add another item
        // decoration each time, stacking the 5dp top offsets, and would rebuild the adapter and
        // its listener.
        if (menuAdapter == null) {//init
            rvMenu.setLayoutManager(new GridLayoutManager(mContext, 4));
            rvMenu.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every cell gets a 5dp top gap, including cells in the grid's first row; the
                    // other sides are left unchanged.
                    outRect.top = Utils.dip2px(5f);
                }
            });

            // The inner adapter starts with this group's list; later groups bound to the same row
            // view reach it through setNewData below.
            menuAdapter = new BaseQuickAdapter<MenuBean, MenuViewHolder>(
                    R.layout.k_item_work_menu, item.data) {
                @Override
                protected void convert(MenuViewHolder helper, MenuBean item) {
                    // Inside this anonymous adapter, mContext is the inner adapter's own inherited
                    // field. The icon URL is the base URL plus the relative icon path, as in
                    // WorkReportRvAdapter.
                    Glide.with(mContext).load(ConstantUtil.getNET_URL() + item.icon).into(helper.mIvMenuIcon);
                    helper.mTvMenuIcon.setText(item.name);

                    handleUploadIcon(item, helper.mIvUploadIcon);
                }

                @Nullable
                @Override
                public MenuBean getItem(int position) {
                    // Reads the list directly, so a position outside it throws
                    // IndexOutOfBoundsException instead of returning null; the null check in the
                    // click listener below skips only null entries held in the list.
                    return this.getData().get(position);
                }
            };
            menuAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Here adapter is the inner grid adapter, so the tapped cell is found in this
                // group's own list, not in the outer group list.
                final MenuBean menuBean = (MenuBean) adapter.getItem(position);
                if (menuBean != null) {
                    handleMenuClick(menuBean);
                }
            });
            menuAdapter.bindToRecyclerView(rvMenu);
        } else {
            // On a reused row this swaps in this group's entries; the layout manager, decoration
            // and click listener set up earlier stay in place.
            menuAdapter.setNewData(item.data);
        }
    }

    /**
     * Maps a tapped entry's flag to a destination. Six meter flags open MeterBuildingActivityV2
     * with meterType "1" to "6" (WATER_METER "1" through AIRELECTRIC_METER "6"), and four flags
     * open their own activity. EQU_INSPECTION goes through DeviceInspectActivity.show, and any
     * other flag opens the entry's H5 page. A null flag throws NullPointerException from the
     * string switch.
     */
    private void handleMenuClick(MenuBean menuBean){
        // One Intent is created per tap; each case sets its target class and extras before
        // starting it, and the EQU_INSPECTION and default branches leave it unused.
        Intent intent = new Intent();
        switch (menuBean.flag) {
            case "WATER_METER": {
                //水表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "1");
                mContext.startActivity(intent);
            }
            break;
            case "AM_METER": {
                //电表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "2");
                mContext.startActivity(intent);
            }
            break;
            case "GAS_METER": {
                //燃气表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "3");
                mContext.startActivity(intent);
            }
            break;
            case "HOTWATER_METER": {
                //热水表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "4");
                mContext.startActivity(intent);
            }
            break;
            case "HEAT_METER": {
                //热能表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "5");
                mContext.startActivity(intent);
            }
            break;
            case "AIRELECTRIC_METER": {
                //空开表
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "6");
                mContext.startActivity(intent);
            }
            break;
            case "RENOVATION_INSPECTIONS": {
                //装修管理巡查
                intent.setClass(mContext, InspectionThreeInOneActivity.class);
                mContext.startActivity(intent);
            }
            break;
            case "EQUIPMENT_MAINTENANCE": {
                //设备维保
                intent.setClass(mContext, MaintenanceThreeInOneActivity.class);
                mContext.startActivity(intent);
            }
            break;
            case "CHK_ROOM": {
                //查房
                intent.setClass(mContext, CheckBatchActivityV3.class);
                mContext.startActivity(intent);
            }
            break;
            case "EQU_INSPECTION": {
                //设备巡检
                DeviceInspectActivity.show(mContext);
            }
            break;
            case "PATROL_OFFLINE": {
                //离线巡更
                intent.setClass(mContext, PatrolActivity.class);
                mContext.startActivity(intent);
            }
            break;
            default:
                // Unknown flags fall back to the H5 page, built the same way as the item click in
                // WorkReportActivity; for an entry with url "meter/list" the address ends in
                // "#meter/list".
                TargetDetailUtil.start(mContext, ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?"
                        + TargetDetailUtil.getH5_PARAMS(mContext) + "#" + menuBean.url);
        }
    }

    /**
     * Sets up one cell's upload icon. The eleven flags that have a native screen in
     * handleMenuClick get a visible icon whose tap opens the matching upload screen, and every
     * other flag hides it.
     */
    private void handleUploadIcon(MenuBean menuBean, ImageView ivUpload) {
        //显示上传按钮
        ivUpload.setVisibility(View.VISIBLE);
        switch (menuBean.flag) {
            case "WATER_METER":
                // Each listener replaces whatever listener an earlier entry left on this recycled
                // view, and it builds its Intent only at tap time.
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    // This uses the same meterType as the WATER_METER case in handleMenuClick. The
                    // two switches must stay aligned so that the building screen and the upload
                    // screen receive the same type for a flag.
                    intent.putExtra("meterType", "1");
                    mContext.startActivity(intent);
                });
                break;
            case "AM_METER":
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "2");
                    mContext.startActivity(intent);
                });
                break;
            case "GAS_METER":
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "3");
                    mContext.startActivity(intent);
                });
                break;
            case "HOTWATER_METER":
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "4");
                    mContext.startActivity(intent);
                });
                break;
            case "HEAT_METER":
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "5");
                    mContext.startActivity(intent);
                });
                break;
            case "AIRELECTRIC_METER":
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "6");
                    mContext.startActivity(intent);
                });
                break;
            case "RENOVATION_INSPECTIONS":
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, InspectionUploadActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case "EQUIPMENT_MAINTENANCE":
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MaintenanceUploadActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case "CHK_ROOM":
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CheckRoomUploadActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case "EQU_INSPECTION":
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, InspectUploadActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case "PATROL_OFFLINE":
                ivUpload.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DealPatrolUploadActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            default:
                // A hidden view takes no clicks, so a listener left from an earlier binding of
                // this view cannot fire while it is GONE.
                ivUpload.setVisibility(View.GONE);
        }
    }

    /**
     * Row holder of the outer list. The nested mRvWorkMenu keeps its adapter across rebinds, and
     * convert checks that adapter to tell first setup from reuse.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_work_icon)
        ImageView mIvWorkIcon;

        @BindView(R.id.tv_work_title)
        TextView mTvWorkTitle;

        @BindView(R.id.rv_work_menu)
        RecyclerView mRvWorkMenu;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class MenuViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_work_menu)
        ImageView mIvMenuIcon;

        @BindView(R.id.tv_work_menu)
        TextView mTvMenuIcon;

        //上传按钮
        @BindView(R.id.iv_upload)
        ImageView mIvUploadIcon;

        public MenuViewHolder(View view) {
            super(view);
            // Exceptions from binding are caught and dropped, so construction never fails on a
            // bind error; any field the binding did not reach stays null when convert reads it.
            try {
                ButterKnife.bind(this, view);
            } catch (Exception e) {

            }
        }
    }
}
