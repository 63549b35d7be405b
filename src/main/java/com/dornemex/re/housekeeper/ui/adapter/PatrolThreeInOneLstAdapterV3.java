/*
 * Adapter that shows one row per patrol time slot, each with a horizontal strip of that slot's
 * patrol points and their statistics. getItem loads the slot's points from the local database into
 * the entity's dataList, and getView then colors the row, sets the record count and builds the
 * strip from that list. Because renderLineColor and renderChildLayout both read dataList, getItem
 * must run before them in getView. The constructor attaches the adapter to the list and sets up
 * the activity's right-hand menu button. ViewCache finds each row's views lazily and keeps them.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.PatrolFeedbackDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.ui.PatrolTaskRecordActivityV2;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.PatrolRecordUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.CheckRoomSelectionPopupView;
import com.dornemex.re.housekeeper.widget.HorizontalScrollViewInListView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;

/*
 * 三合一列表适配器
 */
public class PatrolThreeInOneLstAdapterV3 extends BaseAdapter {

    /**
     * Set as this adapter's host in the constructor and handed to every row's horizontal scroller
     * in getView.
     */
    private PullToRefreshListView mListView;
    /**
     * Used for inflating rows, reading resources and login values, finding the right-hand button
     * and starting the record screen.
     */
    private Activity mActivity;

    /**
     * One entry per row, held by reference, so getCount follows any later change to the caller's
     * list; getItem also writes each entry's dataList.
     */
    private ArrayList<PatrolTaskLineEntity> mEntities;//子表

    /**
     * While false, every color branch in renderLineColor also forces the content bar open or
     * closed; when true, the row keeps whatever visibility it already has.
     */
    private boolean bRenderFinish = false;

    public PatrolThreeInOneLstAdapterV3(PullToRefreshListView listView,
                                        Activity activity,
                                        ArrayList<PatrolTaskLineEntity> entities) {
        this.mListView = listView;
        this.mActivity = activity;
        this.mEntities = entities;

        // Attaching here means the list can start asking for rows as soon as the constructor
        // returns, so entities must already be set.
        mListView.setAdapter(this);

        mListView.setDivider(mActivity.getResources().getDrawable(
                R.drawable.ic_driver));

        // Needs the activity layout to hold a Button with id btn_right; if it is missing, the call
        // on the looked-up view fails with a NullPointerException.
        initDownloadAllBtn();
    }

    //初始化右侧按钮
    private void initDownloadAllBtn() {
        // Searched in the activity's own layout, not in a list row.
        Button vRightMenu = (Button) mActivity.findViewById(R.id.btn_right);

        vRightMenu.setBackgroundResource(R.drawable.corners_green_stroke_bg);//设置按钮背景
        vRightMenu.setText(R.string.deal_all_hint);//设置按钮文字
        vRightMenu.setTextColor(mActivity.getResources().getColor(R.color.k_green));//设置文字颜色

        vRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every click and anchored below the tapped button.
                CheckRoomSelectionPopupView popupView = new CheckRoomSelectionPopupView(mActivity);
                popupView.showAsDropDown(v);
            }
        });//右侧点击事件

        vRightMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCount() {
        // An empty list gives no rows.
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // Every call runs a fresh database query with the logged-in customer id, user name and
        // project id plus this slot's id and plan date. A position out of range throws from
        // ArrayList.get.
        PatrolTaskLineEntity taskLineEntity = mEntities.get(position);
        PatrolTaskDao taskDao = new PatrolTaskDao();
        ArrayList<PatrolTaskEntity> dataList = taskDao.findCurrentDate_StuAll(LoginStoreUtil.getCustomerId(mActivity),
                LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity),
                taskLineEntity.id, taskLineEntity.planDate);

        // Overwrites the shared entity's point list, so bHasStatus3 and the strip see the latest
        // query result.
        taskLineEntity.dataList = dataList;
        return taskLineEntity;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each ViewCache
        // starts empty and no expansion state carries over from a recycled row.
        convertView = View.inflate(mActivity, R.layout.item_patrol_three_in_one_lst, null);

        final ViewCache viewCache = new ViewCache(convertView);

        // Goes through getItem so the database query fills dataList before any step that reads it.
        PatrolTaskLineEntity taskLineEntity = (PatrolTaskLineEntity) getItem(position);

        viewCache.getTaskParentHsv().setmListView(mListView);
        viewCache.getTimeTv().setText(taskLineEntity.time);
        viewCache.getNameTv().setText(taskLineEntity.name);

        // Color and default expansion depend on point statuses, which is why this step comes after
        // getItem.
        renderLineColor(viewCache, taskLineEntity);

        renderRecordCount(viewCache, mEntities, taskLineEntity, taskLineEntity.planDate, taskLineEntity.time);
        //若已有task-展开/收起子表布局
        viewCache.getTimeBarLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip's visibility serves as the toggle state; a slot with no points has no
                // children, so tapping its bar does nothing.
                if (viewCache.getTaskParentLyt().getChildCount() > 0 &&
                        viewCache.getTaskParentLyt().getVisibility() == View.GONE) {
                    showContentBar(viewCache);
                } else if (viewCache.getTaskParentLyt().getChildCount() > 0 &&
                        viewCache.getTaskParentLyt().getVisibility() == View.VISIBLE) {
                    hideContentBar(viewCache);
                }
            }
        });

        // Fills the strip after the toggle is wired; the click handler reads the child count at
        // tap time, so it sees the finished strip.
        renderChildLayout(viewCache, taskLineEntity);

        viewCache.getFeedbackBtn().setOnClickListener(view -> {
        });

        return convertView;
    }

    /**
     * 添加主表下巡检点数
     */
    private void renderChildLayout(ViewCache viewCache, PatrolTaskLineEntity taskLineEntity) {

        if (viewCache.getTaskParentLyt().getChildCount() > 0) {
            // Clearing first means the block below always rebuilds the strip from scratch with
            // zero children.
            viewCache.getTaskParentLyt().removeAllViews();
        }
        if (viewCache.getTaskParentLyt().getChildCount() == 0) {
            // With a null list the strip stays empty and the count and time texts keep their
            // layout defaults.
            if (taskLineEntity.dataList != null) {
                int length = taskLineEntity.dataList.size();
                for (int i = 0; i < length; i++) {
                    PatrolTaskEntity taskEntity = taskLineEntity.dataList.get(i);

                    final LinearLayout ll = (LinearLayout) mActivity.getLayoutInflater()
                            .inflate(R.layout.layout_patrol_task, null);

                    // Each point view's id is its index in dataList.
                    ll.setId(i);

                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // Index and count are passed so the first and last points can hide their outer
                    // connector lines.
                    renderMenuLayout(taskEntity, ll, i, length);//渲染巡检点
                    // Inserting at index i keeps the strip in dataList order.
                    viewCache.getTaskParentLyt().addView(ll, i);
                }

                // 更新巡检点统计情况
                // 1.巡检点总数
                viewCache.getPPTotalCountTv().setText(String.format(mActivity.getString(R.string.patrol_point_total_count), String.valueOf(length)));
                // 2.计算剩余未巡点个数
                int iCount = 0;
                // Counts points whose status is neither "2" nor "4"; for statuses 1, 2, 3, 4 the
                // count is 2.
                for (int i = 0; i < length; i++) {
                    PatrolTaskEntity taskEntity = taskLineEntity.dataList.get(i);
                    if (taskEntity.status.equals("2") || taskEntity.status.equals("4")) {// 状态2或4不计入剩余
                        continue;
                    } else {
                        iCount++;
                    }
                }
                viewCache.getPPLastCountTv().setText(String.format(mActivity.getString(R.string.patrol_point_last_count), String.valueOf(iCount)));

                // 3.是否显示统计/剩余/用时
                if (iCount == 0) {//无剩余-计算总时长用时情况,并显示
                    viewCache.getPPLastCountTv().setVisibility(View.GONE);
                    // 显示本次总用时
                    viewCache.getPPTotalThisTimeTv().setVisibility(View.VISIBLE);
                    viewCache.getPPTotalLastTimeTv().setVisibility(View.GONE);

                    // 排序-取最小最大值巡检时间求差
                    ArrayList<PatrolTaskEntity> taskEtls = new ArrayList<PatrolTaskEntity>();
                    // Only points with a sign-in time take part in the duration.
                    for (int i = 0; i < length; i++) {
                        PatrolTaskEntity entity = taskLineEntity.dataList.get(i);
                        if (TextUtil.isNull(entity.signInTime)) {
                            continue;
                        } else {
                            taskEtls.add(entity);
                        }
                    }

                    // The order comes from PatrolTaskEntity's own comparison; the first and last
                    // elements are then used as the start and end of the run.
                    Collections.sort(taskEtls);//排序

                    // If no point has a sign-in time, the this-time view stays visible but keeps
                    // its layout text.
                    if (taskEtls.size() > 0) {
                        // With a single signed point, the start and end are the same entity.
                        String totalSeconds = PatrolRecordUtil.getTimeDifference(taskEtls.get(0).signInTime, taskEtls.get(taskEtls.size() - 1).signInTime);
                        viewCache.getPPTotalThisTimeTv().setText(String.format(mActivity.getString(R.string.patrol_point_this_total_time), totalSeconds));
                    }
                } else if (iCount == length) {//均未巡-显示上次请求返回的耗时情况
                    viewCache.getPPLastCountTv().setVisibility(View.GONE);
                    viewCache.getPPTotalThisTimeTv().setVisibility(View.GONE);
                    if (!TextUtil.isNull(taskLineEntity.useTime)) {
                        viewCache.getPPTotalLastTimeTv().setVisibility(View.VISIBLE);
                        viewCache.getPPTotalLastTimeTv().setText(String.format(mActivity.getString(R.string.patrol_point_last_total_time), taskLineEntity.useTime));
                    } else {
                        viewCache.getPPTotalLastTimeTv().setVisibility(View.GONE);
                    }
                } else {//有剩余-显示
                    // Partly done: only the remaining count is shown.
                    viewCache.getPPLastCountTv().setVisibility(View.VISIBLE);
                    viewCache.getPPTotalThisTimeTv().setVisibility(View.GONE);
                    viewCache.getPPTotalLastTimeTv().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 渲染初始化显示记录条数
     */
    private void renderRecordCount(ViewCache viewCache, ArrayList<PatrolTaskLineEntity> mEntities, PatrolTaskLineEntity taskLineEntity,
                                   String planDate, String planTime) {
        // 显示记录条数
        ArrayList timeBelongDbRecord = PatrolRecordUtil.getTimeBelongDbRecord(mActivity, planDate, planTime, mEntities, taskLineEntity);
        // The hint is filled with the size of the record list that getTimeBelongDbRecord matched
        // to this slot's date and time.
        String strFormat = String.format(mActivity.getResources().getString(R.string.record_count_input_hint), ("" + timeBelongDbRecord.size()));
        viewCache.getRecordCountTv().setText(strFormat);

        // The listener captures the list built during this render, so the record screen gets it as
        // it was when the row was drawn, without a new query.
        viewCache.getRecordCountV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, PatrolTaskRecordActivityV2.class);
                // The record screen reads the extras "planDate", "time" and "ArrayRecordList".
                intent.putExtra("planDate", taskLineEntity.planDate);
                intent.putExtra("time", taskLineEntity.time);
                intent.putExtra("ArrayRecordList", timeBelongDbRecord);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 渲染巡检父表各个颜色
     **/
    private void renderLineColor(ViewCache viewCache, PatrolTaskLineEntity taskLineEntity) {

        // Branches are tried in order and the first match wins. Today's date is compared to
        // planDate as plain strings, so both must use the same format. If no branch matches, the
        // text colors and feedback button keep their layout defaults.
        if (CalendarTools.getCurrentDate().equals(taskLineEntity.planDate) && CalendarTools.isBelong(taskLineEntity.time)) {//当天&&属于
            viewCache.getTimeTv().setTextColor(mActivity.getResources().getColor(R.color.k_green));
            viewCache.getNameTv().setTextColor(mActivity.getResources().getColor(R.color.k_green));
            //默认展开任务内容
            if (!bRenderFinish) {
                showContentBar(viewCache);
            }
            // Feedback is hidden for the current slot.
            viewCache.getFeedbackBtn().setVisibility(View.GONE);
        } else if (CalendarTools.getCurrentDate().equals(taskLineEntity.planDate) && CalendarTools.isNotYet(taskLineEntity.time)) {//当天&&未到
            viewCache.getTimeTv().setTextColor(mActivity.getResources().getColor(R.color.k_light_gray));
            viewCache.getNameTv().setTextColor(mActivity.getResources().getColor(R.color.k_light_gray));
            //默认不展开任务内容
            if (!bRenderFinish) {
                hideContentBar(viewCache);
            }
            viewCache.getFeedbackBtn().setVisibility(View.GONE);
        } else if (CalendarTools.isOver(taskLineEntity.time) && !bHasStatus3(taskLineEntity)) {//超过&&不存在漏巡
            viewCache.getTimeTv().setTextColor(mActivity.getResources().getColor(R.color.k_light_gray));
            viewCache.getNameTv().setTextColor(mActivity.getResources().getColor(R.color.k_light_gray));
            //默认不展开任务内容
            if (!bRenderFinish) {
                hideContentBar(viewCache);
            }
            viewCache.getFeedbackBtn().setVisibility(View.GONE);
        } else if (CalendarTools.isOver(taskLineEntity.time) && bHasStatus3(taskLineEntity)) {//超过&&存在漏巡
            viewCache.getTimeTv().setTextColor(mActivity.getResources().getColor(R.color.light_red_v2));
            viewCache.getNameTv().setTextColor(mActivity.getResources().getColor(R.color.light_red_v2));
            //默认不展开任务内容
            if (!bRenderFinish) {
                hideContentBar(viewCache);
            }
            //若反馈时限内-显示反馈按钮
            setFeedbackEnable(taskLineEntity, viewCache.getFeedbackBtn());

            // Runs after the red colors are set so that an uploaded feedback can turn the row back
            // to gray.
            setIsUploadedFeedback(viewCache, taskLineEntity);
        } else if (!CalendarTools.getCurrentDate().equals(taskLineEntity.planDate) &&
                (CalendarTools.isNotYet(taskLineEntity.time) || CalendarTools.isBelong(taskLineEntity.time)) && !bHasStatus3(taskLineEntity)) {//非当天&&不存在漏巡
            viewCache.getTimeTv().setTextColor(mActivity.getResources().getColor(R.color.k_light_gray));
            viewCache.getNameTv().setTextColor(mActivity.getResources().getColor(R.color.k_light_gray));
            //默认不展开任务内容
            if (!bRenderFinish) {
                hideContentBar(viewCache);
            }
            viewCache.getFeedbackBtn().setVisibility(View.GONE);
        } else if (!CalendarTools.getCurrentDate().equals(taskLineEntity.planDate) &&
                (CalendarTools.isNotYet(taskLineEntity.time) || CalendarTools.isBelong(taskLineEntity.time)) && bHasStatus3(taskLineEntity)) {//非当天&&存在漏巡
            viewCache.getTimeTv().setTextColor(mActivity.getResources().getColor(R.color.light_red_v2));
            viewCache.getNameTv().setTextColor(mActivity.getResources().getColor(R.color.light_red_v2));
            //默认不展开任务内容
            if (!bRenderFinish) {
                hideContentBar(viewCache);
            }
            //若反馈时限内-显示反馈按钮
            setFeedbackEnable(taskLineEntity, viewCache.getFeedbackBtn());
            setIsUploadedFeedback(viewCache, taskLineEntity);
        }
    }

    /**
     * 设置是否已上传反馈，若已上传，则待办条目字体为灰色
     */
    private void setIsUploadedFeedback(ViewCache viewCache, PatrolTaskLineEntity taskLineEntity) {
        // Leaves the colors already set when no upload is found.
        if (isFeedbackUploaded(taskLineEntity)) {
            viewCache.getTimeTv().setTextColor(mActivity.getResources().getColor(R.color.k_light_gray));
            viewCache.getNameTv().setTextColor(mActivity.getResources().getColor(R.color.k_light_gray));
        }
    }

    private boolean isFeedbackUploaded(PatrolTaskLineEntity taskLineEntity) {
        // The local flag is checked first; only when it is not 1 does the code query
        // PatrolFeedbackDao for a record with this slot's id.
        if (taskLineEntity.isUploadedFeedback == 1
                || new PatrolFeedbackDao().queryByID(taskLineEntity.id) != null) {
            return true;
        }
        return false;
    }

    /**
     * The icon, the strip and both tip views always change together, and the bar click reads the
     * strip's visibility to decide which way to toggle.
     */
    private void showContentBar(ViewCache viewCache) {
        viewCache.getTaskParentIv().setVisibility(View.VISIBLE);
        viewCache.getTaskParentLyt().setVisibility(View.VISIBLE);
        viewCache.getPPTipsIv().setVisibility(View.VISIBLE);
        viewCache.getPPTipsV().setVisibility(View.VISIBLE);
    }

    private void hideContentBar(ViewCache viewCache) {
        viewCache.getTaskParentIv().setVisibility(View.GONE);
        viewCache.getTaskParentLyt().setVisibility(View.GONE);
        viewCache.getPPTipsIv().setVisibility(View.GONE);
        viewCache.getPPTipsV().setVisibility(View.GONE);
    }

    /**
     * 判断是否存在已漏点
     */
    private boolean bHasStatus3(PatrolTaskLineEntity taskLineEntity) {
        // A null list counts as having no status "3" point.
        if (taskLineEntity.dataList != null) {
            int length = taskLineEntity.dataList.size();
            for (int i = 0; i < length; i++) {
                PatrolTaskEntity enity = taskLineEntity.dataList.get(i);

                // Comparing from the literal also works when a status is null.
                if ("3".equals(enity.status)) {
                    return true;
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * 设置是否可发起反馈
     *
     * @param btnFeedback 发起反馈按钮
     */
    private void setFeedbackEnable(PatrolTaskLineEntity taskLineEntity, View btnFeedback) {
        // Once feedback is uploaded, the button is hidden and the time limit is not checked.
        if (isFeedbackUploaded(taskLineEntity)) {
            btnFeedback.setVisibility(View.GONE);
            return;
        } else {
            btnFeedback.setVisibility(View.VISIBLE);
            // With no limit time, feedback stays enabled with no deadline.
            if (TextUtils.isEmpty(taskLineEntity.limitTime)) {
                btnFeedback.setEnabled(true);
                return;
            }

            // Disabled once CalendarTools finds the limit exceeded for this plan date and time.
            if (CalendarTools.isOverHour(taskLineEntity.planDate, taskLineEntity.time, taskLineEntity.limitTime)) {
                btnFeedback.setEnabled(false);
            } else {
                btnFeedback.setEnabled(true);
            }
        }
    }

    /**
     * 渲染巡检点
     *
     * @param ll 当前巡检点节点
     */
    private void renderMenuLayout(PatrolTaskEntity taskEntity, View ll,
                                  int task_id, int taskCount) {
        TextView itemTask_time = (TextView) ll
                .findViewById(R.id.tv_point_time);// 记录时间
        ImageView itemTask_img = (ImageView) ll.findViewById(R.id.iv_point);// 巡检点图标样式

        // 记录状态样式
        if ("1".equals(taskEntity.status)) {
            // Statuses "1" to "4" each pick a Bluetooth or plain icon; any other status keeps the
            // layout's icon.
            if (taskEntity.isBlueTooth.equals("true")) {// 蓝牙点
                itemTask_img.setImageResource(R.drawable.ic_bluetooth_status_1);
            } else {
                itemTask_img.setImageResource(R.drawable.ic_point_status_1);
            }

        } else if ("2".equals(taskEntity.status)) {
            if (taskEntity.isBlueTooth.equals("true")) {// 蓝牙点
                itemTask_img
                        .setImageResource(R.drawable.ic_bluetooth_status_2);
            } else {
                itemTask_img.setImageResource(R.drawable.ic_point_status_2);
            }
        } else if ("3".equals(taskEntity.status)) {
            if (taskEntity.isBlueTooth.equals("true")) {// 蓝牙点
                itemTask_img
                        .setImageResource(R.drawable.ic_bluetooth_status_3);
            } else {
                itemTask_img.setImageResource(R.drawable.ic_point_status_3);
            }
        } else if ("4".equals(taskEntity.status)) {
            if (taskEntity.isBlueTooth.equals("true")) {// 蓝牙点
                itemTask_img.setImageResource(R.drawable.ic_bluetooth_status_4);
            } else {
                itemTask_img.setImageResource(R.drawable.ic_point_status_4);
            }
        }

        TextView itemTask_name = (TextView) ll
                .findViewById(R.id.tv_point_name);// 巡检点名称

        // A value with a space is cut to hour and minute from the part after the first space, so a
        // time part of "08:05:30" shows "08:05". If that part has no colon, the text is not set; a
        // value with no space is shown as it is.
        if (!TextUtil.isNull(taskEntity.signInTime)) {
            if (taskEntity.signInTime.contains(" ")) {
                String[] split = taskEntity.signInTime.split(" ");
                if (split[1].contains(":")) {
                    String[] split2 = split[1].split(":");
                    itemTask_time.setText(split2[0] + ":" + split2[1]);
                }
            } else {
                itemTask_time.setText(taskEntity.signInTime);
            }
        }
        itemTask_name.setText(taskEntity.pointName);
        // 线宽处理
        View vLeft = ll.findViewById(R.id.v_point_left);
        View vRight = ll.findViewById(R.id.v_point_right);
        // The first point hides its left line and the last hides its right one; a single point
        // hides both because index 0 equals count minus 1.
        if (task_id == 0) {
            vLeft.setVisibility(View.INVISIBLE);
        } else {
            vLeft.setVisibility(View.VISIBLE);
        }
        if (task_id == taskCount - 1) {
            vRight.setVisibility(View.INVISIBLE);
        } else {
            vRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one inflated row; each getter calls findViewById only on its first use and keeps the
     * result for later calls.
     */
    class ViewCache {

        private View baseView;

        private TextView timeTv;
        private TextView nameTv;

        private LinearLayout timeBarLyt;
        private ImageView taskParentIv;
        private HorizontalScrollViewInListView taskParentHsv;
        private LinearLayout taskParentLyt;

        private View btnFeedback;//发起反馈
        private View recordCountV;
        private TextView recordCountTv;

        //巡检点容器图标
        private ImageView ppTipsIv;
        private View ppTipsLyt;
        //巡检点总数
        private TextView ppTotalCountTv;
        //剩余未巡个数
        private TextView ppLastCountTv;
        //本次总用时
        private TextView ppTotalThisTimeTv;
        //上次总用时
        private TextView ppTotalLastTimeTv;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public HorizontalScrollViewInListView getTaskParentHsv() {
            if (taskParentHsv == null) {
                taskParentHsv = (HorizontalScrollViewInListView) baseView.findViewById(R.id.hsv_task_parent);
            }
            return taskParentHsv;
        }

        public LinearLayout getTimeBarLyt() {
            if (timeBarLyt == null) {
                timeBarLyt = (LinearLayout) baseView.findViewById(R.id.lyt_time_bar);
            }
            return timeBarLyt;
        }

        public ImageView getTaskParentIv() {
            if (taskParentIv == null) {
                taskParentIv = (ImageView) baseView.findViewById(R.id.iv_task_parent);
            }
            return taskParentIv;
        }

        public LinearLayout getTaskParentLyt() {
            if (taskParentLyt == null) {
                taskParentLyt = (LinearLayout) baseView.findViewById(R.id.lyt_task_parent);
            }
            return taskParentLyt;
        }

        public View getFeedbackBtn() {
            if (btnFeedback == null) {
                // Found as a Button but kept and returned as a View, so callers only use View
                // methods such as visibility and enabling.
                btnFeedback = (Button) baseView.findViewById(R.id.btn_feedback);
            }
            return btnFeedback;
        }

        public View getRecordCountV() {
            if (recordCountV == null) {
                recordCountV = baseView.findViewById(R.id.lyt_record_count);
            }
            return recordCountV;
        }

        public ImageView getPPTipsIv() {
            if (ppTipsIv == null) {
                ppTipsIv = (ImageView) baseView.findViewById(R.id.iv_patrol_point_tips);
            }
            return ppTipsIv;
        }

        public View getPPTipsV() {
            if (ppTipsLyt == null) {
                ppTipsLyt = baseView.findViewById(R.id.lyt_patrol_point_tips);
            }
            return ppTipsLyt;
        }

        public TextView getPPTotalCountTv() {
            if (ppTotalCountTv == null) {
                ppTotalCountTv = (TextView) baseView.findViewById(R.id.tv_patrol_point_total_count);
            }
            return ppTotalCountTv;
        }

        public TextView getPPLastCountTv() {
            if (ppLastCountTv == null) {
                ppLastCountTv = (TextView) baseView.findViewById(R.id.tv_patrol_point_last_count);
            }
            return ppLastCountTv;
        }

        public TextView getPPTotalThisTimeTv() {
            if (ppTotalThisTimeTv == null) {
                ppTotalThisTimeTv = (TextView) baseView.findViewById(R.id.tv_patrol_point_this_total_time);
            }
            return ppTotalThisTimeTv;
        }

        public TextView getPPTotalLastTimeTv() {
            if (ppTotalLastTimeTv == null) {
                ppTotalLastTimeTv = (TextView) baseView.findViewById(R.id.tv_patrol_point_last_total_time);
            }
            return ppTotalLastTimeTv;
        }

        public TextView getTimeTv() {
            if (timeTv == null) {
                timeTv = (TextView) baseView.findViewById(R.id.tv_time);
            }
            return timeTv;
        }

        public TextView getNameTv() {
            if (nameTv == null) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_name);
            }
            return nameTv;
        }

        public TextView getRecordCountTv() {
            if (recordCountTv == null) {
                recordCountTv = (TextView) baseView.findViewById(R.id.tv_record_count);
            }
            return recordCountTv;
        }
    }
}
