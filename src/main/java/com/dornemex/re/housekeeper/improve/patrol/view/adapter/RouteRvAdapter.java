/*
 * Binds a three-level patrol timeline in a RecyclerView: route rows that expand and collapse,
 * point rows drawn on a vertical axis with sign-in state, time and photos, and feedback rows with
 * a button. Each row gets its layout from the entity's item type, registered in the constructor,
 * and convert fills the matching views. Point rows read the photo setting from ConfigSpUtils on
 * every bind. A TakePhotoListener set from outside, when present, takes over camera clicks that
 * would otherwise open PatrolPhotoActivity. Because holders are recycled, the branches set
 * visibility, colors and listeners on each bind instead of relying on earlier state.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.circle.view.ImagePagerActivity;
import com.dornemex.re.housekeeper.improve.patrol.calllback.TakePhotoListener;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolFeedBackActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolPhotoActivity;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Items are MultiItemEntity values whose getItemType must be one of the TYPE_ constants below for
 * convert to fill them.
 */
public class RouteRvAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type ids passed to addItemType. Entities bound at TYPE_ROUTE must also implement
     * IExpandable, since convert casts them to read the arrow state.
     */
    public static final int TYPE_ROUTE = 5001;
    public static final int TYPE_POINT = 5002;
    public static final int TYPE_FEEDBACK = 5003;
    /**
     * Optional hook for camera clicks on points already signed in. When it is null, the adapter
     * opens PatrolPhotoActivity itself.
     */
    private TakePhotoListener mTakePhotoListener;

    public RouteRvAdapter() {
        // Starts with no data; rows arrive later through setNewData from the hosting fragment.
        super(null);
        // Each type maps to its own row layout, and convert switches on the same constants.
        addItemType(TYPE_ROUTE, R.layout.k_item_patrol_route);
        addItemType(TYPE_POINT, R.layout.k_item_patrol_point);
        addItemType(TYPE_FEEDBACK, R.layout.item_patrol_feedback);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity entity) {
        switch (holder.getItemViewType()) {
            case TYPE_ROUTE:
                TextView tvRouteTime = holder.getView(R.id.tv_route_time);
                TextView tvRouteName = holder.getView(R.id.tv_route_name);
                ImageView ivExpandRoute = holder.getView(R.id.iv_route_expand);
                if (entity instanceof PatrolTaskLineEntity) {
                    PatrolTaskLineEntity patrolLine = (PatrolTaskLineEntity) entity;
                    // A daySpan of "1" shows a date range before the time. planDate and endDate
                    // are parsed as ISO dates and reformatted as M.d without padding, so month 3
                    // day 5 becomes "3.5" and the text reads like "3.5~3.6    time".
                    if ("1".equals(patrolLine.daySpan)) {
                        String startDate = "";
                        String endDate = "";
                        try {
                            startDate = LocalDate.parse(patrolLine.planDate).format(DateTimeFormatter.ofPattern("M.d"));
                            endDate = LocalDate.parse(patrolLine.endDate).format(DateTimeFormatter.ofPattern("M.d"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tvRouteTime.setText(String.format("%s~%s    %s", startDate, endDate, patrolLine.time));
                     }else {
                        tvRouteTime.setText(patrolLine.time);
                    }
                    tvRouteName.setText(patrolLine.name);
                    // Color priority: an error with isUploadedFeedback equal to 0 shows red,
                    // otherwise an active patrol shows green, otherwise the default title color.
                    if (patrolLine.isError && patrolLine.isUploadedFeedback == 0) {
                        tvRouteTime.setTextColor(Color.RED);
                        tvRouteName.setTextColor(Color.RED);
                    } else if (patrolLine.isPatrolling) {
                        tvRouteTime.setTextColor(mContext.getResources().getColor(R.color.k_green));
                        tvRouteName.setTextColor(mContext.getResources().getColor(R.color.k_green));
                    } else {
                        tvRouteTime.setTextColor(mContext.getResources().getColor(R.color.k_color_item_title_3));
                        tvRouteName.setTextColor(mContext.getResources().getColor(R.color.k_color_item_title_3));
                    }
                }
                // Cast without a check, so any entity bound as a route row must implement
                // IExpandable.
                if (((IExpandable) entity).isExpanded()) {
                    ivExpandRoute.setImageResource(R.drawable.ic_arrow_up);
                } else {
                    ivExpandRoute.setImageResource(R.drawable.ic_arrow_down);
                }
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at click time, not bind time, because expanding or
                    // collapsing other routes shifts positions after this holder was bound.
                    int position = holder.getAdapterPosition();
                    if (null != entity) {
                        if (entity instanceof IExpandable) {
                            if (((IExpandable) entity).isExpanded()) {
                                collapse(position);
                            } else {
                                expand(position);
                                // Scrolls to the row right after the route, its first expanded
                                // child, so that child comes into view.
                                RouteRvAdapter.this.getRecyclerView().scrollToPosition(position + 1);
                            }
                        }
                    }
                });
                break;
            case TYPE_POINT:
                // Read on every bind, so a changed setting shows on the next refresh. Only "1"
                // makes the photo count visible.
                final String isNeedPhoto = ConfigSpUtils.getString("isNeedPatrolPhoto", "");
                TextView tvPointTime = holder.getView(R.id.tv_point_time);
                TextView tvPointName = holder.getView(R.id.tv_point_name);
                View axisLineTop = holder.getView(R.id.axis_line_top);
                View axisPoint = holder.getView(R.id.axis_point);
                View axisLineBottom = holder.getView(R.id.axis_line_bottom);
                View photoCountView = holder.getView(R.id.tv_photo_count);
                ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_photo);
                TextView tvPhotoCount = (TextView) holder.getView(R.id.tv_photo_count);
                View viewPhoto = holder.getView(R.id.view_photo);
                photoCountView.setVisibility("1".equals(isNeedPhoto) ? View.VISIBLE : View.GONE);
                if (entity instanceof PatrolTaskEntity) {
                    PatrolTaskEntity point = (PatrolTaskEntity) entity;
                    // Both axis segments are made visible first, so a recycled holder that was a
                    // top or bottom point does not keep a hidden line. Then the first point drops
                    // its upper segment and the last point drops its lower one.
                    axisLineTop.setVisibility(View.VISIBLE);
                    axisLineBottom.setVisibility(View.VISIBLE);
                    if (point.isTop) {
                        axisLineTop.setVisibility(View.GONE);
                    }
                    if (point.isBottom) {
                        axisLineBottom.setVisibility(View.GONE);
                    }
                    if (point.status.equals("3")) { //签到异常
                        // Status "3" always uses a 14dp marker. Bluetooth points use 14dp in every
                        // status, and other points use 10dp for statuses other than "3".
                        setWidthAndHeight(axisPoint, 14);
                        if ("true".equals(point.isBlueTooth)){
                            axisPoint.setBackground(mContext.getResources().getDrawable(R.drawable.ic_bluetooth_status_3));
                        }else{
                            axisPoint.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_err));
                        }
                    } else if ("2".equals(point.status) || "4".equals(point.status)) {  //已签到 || 已扫码
                        if ("true".equals(point.isBlueTooth)){
                            setWidthAndHeight(axisPoint, 14);
                            axisPoint.setBackground(mContext.getResources().getDrawable(R.drawable.ic_bluetooth_status_2));
                        }else{
                            setWidthAndHeight(axisPoint, 10);
                            axisPoint.setBackground(mContext.getResources().getDrawable(R.drawable.patrol_axis_point_signed_bg));
                        }
                    } else {
                        if ("true".equals(point.isBlueTooth)){
                            setWidthAndHeight(axisPoint, 14);
                            axisPoint.setBackground(mContext.getResources().getDrawable(R.drawable.ic_bluetooth_status_1));
                        }else{
                            setWidthAndHeight(axisPoint, 10);
                            axisPoint.setBackground(mContext.getResources().getDrawable(R.drawable.patrol_axis_point_normal_bg));
                        }
                    }
                    tvPointName.setText(point.pointName);
                    // A signInTime containing a space is treated as date then time and shortened
                    // to hours and minutes, so "x 08:30:15" gives "08:30". Without a space, the
                    // raw value is shown unless it is the text "null".
                    if (!TextUtils.isEmpty(point.signInTime)) {
                        if (point.signInTime.contains(" ")) {
                            String[] timeStrings = point.signInTime.split(" ");
                            try {
                                if (timeStrings[1].contains(":")) {
                                    String[] times = timeStrings[1].split(":");
                                    tvPointTime.setText(String.format("%s:%s", times[0], times[1]));
                                }
                            } catch (Exception e) {
                                LogUtils.e("巡更点位时间解析", e);
                            }
                        } else if(!TextUtils.isEmpty(point.signInTime) && !"null".equals(point.signInTime)) {
                            tvPointTime.setText(point.signInTime);
                        } else {
                            tvPointTime.setText("");
                        }
                    } else {
                        tvPointTime.setText("");
                    }
                    // With existing photos, the row shows their count and opens the image pager at
                    // the first photo. The list is parsed again from point.imgList at click time.
                    if (!TextUtils.isEmpty(point.imgList)) {
                        ArrayList<String> pathList = SdcardBitmapUtil.getPathList(point.imgList);
                        tvPhotoCount.setText(String.format(Locale.getDefault(), "%d", pathList.size()));
                        ivPhoto.setImageResource(R.drawable.ic_patrol_photo);
                        viewPhoto.setOnClickListener(v -> {
                            ImagePagerActivity.startImagePagerActivity(mContext,SdcardBitmapUtil.getPathList(point.imgList),0,null);
                        });
                    } else {
                        // With no photos, clearing the count and swapping in the camera icon
                        // undoes a recycled holder's photo state.
                        tvPhotoCount.setText("");
                        ivPhoto.setImageResource(R.drawable.ic_patrol_camera);
                        viewPhoto.setOnClickListener(v -> {
                            // Taking photos is allowed only for status "2" or "4". The external
                            // listener takes precedence over opening PatrolPhotoActivity directly.
                            if (point.status.equals("2") || point.status.equals("4")) {
                                if (mTakePhotoListener!=null){
                                    mTakePhotoListener.onTakePhoto(point);
                                }else {
                                    PatrolPhotoActivity.show(mContext, point);
                                }
                            } else {
                                ToastUtils.showToast(mContext, "请先扫码签到!");
                            }
                        });
                    }
                }
                break;
            case TYPE_FEEDBACK:
                Button btnFeedback = holder.getView(R.id.btn_feedback);
                if(entity instanceof PatrolTaskEntity){
                    // feedbackEnabled decides whether the button can be pressed. The click casts
                    // mContext to Activity, so the adapter must be bound within an Activity.
                    btnFeedback.setEnabled(((PatrolTaskEntity) entity).feedbackEnabled);
                    btnFeedback.setOnClickListener( (v) -> {
                        PatrolFeedBackActivity.show((Activity)mContext, ((PatrolTaskEntity) entity).feedbackBean);
                    });
                }else{
                    // A no-op listener replaces any listener left by a recycled holder, so a
                    // feedback row without a PatrolTaskEntity opens nothing.
                    btnFeedback.setOnClickListener( (v) -> {});
                }
                break;
        }
    }

    /**
     * 设置宽高
     * @param view
     * @param dp
     */
    private void setWidthAndHeight(View view, int dp){
        // Assumes the view's layout params are MarginLayoutParams. It sets both sides to dp passed
        // through Utils.dip2px, making a square, then reapplies the params so the layout updates.
        ViewGroup.MarginLayoutParams pictureParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        pictureParams.height =  Utils.dip2px(dp);
        pictureParams.width = Utils.dip2px(dp);
        view.setLayoutParams(pictureParams);
    }

    /**
     * 给Activity的拍照功能用
     * @param listener
     */
    public void setOnTakePhotoListener(TakePhotoListener listener){
        // The field is read at click time, so the listener can be set or cleared at any point.
        // Null restores opening PatrolPhotoActivity.
        mTakePhotoListener = listener;
    }

}
