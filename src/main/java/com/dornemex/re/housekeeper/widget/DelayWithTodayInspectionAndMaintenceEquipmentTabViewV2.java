/*
 * Builds a tab page that looks up one scanned code and shows the equipment due today for
 * inspection and for maintenance. The constructor inflates the layout and calls renderDataLst.
 * renderDataLst shows the activity's loading overlay, runs every BarcodeUtil lookup on a
 * background thread, and posts one TodayEquipmentEntity back to a Handler on the creating thread.
 * That handler either shows a reload button, which repeats the whole lookup, or hides the overlay,
 * picks one of four views for each of the two sections, and fills the rows whose clicks open the
 * matching project activity. The path set through setImagePath goes along with those clicks.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.TodayEquipmentEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

/**
 * @文件名称: DelayWithTodayInspectionAndMaintenceEquipmentTabViewV2
 * @文件描述：按扫描到的编码展示今日点检与今日保养设备
 */
public class DelayWithTodayInspectionAndMaintenceEquipmentTabViewV2
        extends LinearLayout
{
    // 是当前（Tab）所在的Activity
    private Activity mActivity;
    private ViewFlow mViewFlow;
    private LinearLayout mLayout;

    /**
     * Read when a row is clicked, not when it is rendered, so a setImagePath call made after the
     * data arrives still reaches the next opened activity; it is null until set.
     */
    private String mImagePath;

    public DelayWithTodayInspectionAndMaintenceEquipmentTabViewV2(Activity activity, AttributeSet attrs, ViewFlow viewFlow, String code)
    {
        super(activity, attrs);
        // Both constructors keep the activity because every inflation, view lookup, string and
        // started activity in this view goes through it.
        mActivity = activity;
        mViewFlow = viewFlow;

        init(code);
    }

    public DelayWithTodayInspectionAndMaintenceEquipmentTabViewV2(Activity activity, ViewFlow viewFlow, String code)
    {
        super(activity);
        mActivity = activity;
        mViewFlow = viewFlow;

        init(code);
    }

    private void init(String code)
    {
        // Inflated with no parent so the match-parent params below apply when it is added;
        // renderDataLst runs before addView, which works because its lookups inside mLayout happen
        // later, in the handler.
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_delay_with_today_inspection_and_maintence_equipment_v2, null);

        renderDataLst(code);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mLayout, params);
    }

    public void renderDataLst(final String code)
    {
        // These loading, reload, data and empty views are looked up in the activity's window
        // rather than in mLayout, so the activity's own layout must contain them, and every lookup
        // this view starts drives the same views.
        final View rootLayoutView = mActivity.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLayout = (LinearLayout) mActivity.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLayout = (LinearLayout) mActivity.findViewById(R.id.lyt_default_reload);
        Button reloadBtn = (Button) mActivity.findViewById(R.id.btn_default_reload);
        final View mView = mActivity.findViewById(R.id.lyt_data);
        final View emptyView = mActivity.findViewById(R.id.lyt_default_empty);
        final TextView tvEmpty = (TextView)mActivity.findViewById(R.id.tv_default_empty);

        // A Handler built with no Looper argument binds to the Looper of the thread that creates
        // it, so renderDataLst must run on a thread that has one; handleMessage then runs on that
        // thread, where view changes are allowed.
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Both overlay states are cleared first, so each reply ends with either the reload
                // view or the data area showing, never both.
                loadLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
                // msg.obj is null when a lookup threw; the reload view is shown instead.
                if (msg.obj == null)
                {
                    reloadLayout.setVisibility(View.VISIBLE);
                    // Each failed reply registers the listener again; a click starts a fresh
                    // lookup, with a new handler and thread, for the same code.
                    reloadBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            renderDataLst(code);
                        }
                    });
                    return;
                }

                //延期
                View delayInspectionContentLyt = mLayout.findViewById(R.id.lyt_delay_inspection);
                // The delay section is hidden for every reply, so nothing under it is shown and
                // the delay views looked up below are left unchanged.
                delayInspectionContentLyt.setVisibility(View.GONE);

                //今日计划
                View todayInspectionContentLyt = mLayout.findViewById(R.id.lyt_today_inspection);
                View todayMaintenceContentLyt = mLayout.findViewById(R.id.lyt_today_maintence);

                // Only the worker thread below sets msg.obj, and only to a TodayEquipmentEntity,
                // so the cast holds once the null case has returned.
                TodayEquipmentEntity entity = (TodayEquipmentEntity) msg.obj;

                //延期点检
                View delayUpContentLyt = delayInspectionContentLyt.findViewById(R.id.lyt_up_content);
                View delayErrorTv = delayInspectionContentLyt.findViewById(R.id.tv_inspection_error);
                View delayEmptyTv = delayInspectionContentLyt.findViewById(R.id.tv_inspection_empty);
                View delayAlreadyTv = delayInspectionContentLyt.findViewById(R.id.tv_inspection_already);

                //今日点检与保养
                View todayUpContentLyt = todayInspectionContentLyt.findViewById(R.id.lyt_up_content);
                View todayDownContentLyt = todayMaintenceContentLyt.findViewById(R.id.lyt_down_content);

                //今日计划
                View todayInspectionErrorTv = todayInspectionContentLyt.findViewById(R.id.tv_inspection_error);
                View todayInspectionEmptyTv = todayInspectionContentLyt.findViewById(R.id.tv_inspection_empty);
                View todayInspectionAlreadyTv = todayInspectionContentLyt.findViewById(R.id.tv_inspection_already);

                View todayMaintenceErrorTv = todayMaintenceContentLyt.findViewById(R.id.tv_maintence_error);
                View todayMaintenceEmptyTv = todayMaintenceContentLyt.findViewById(R.id.tv_maintence_empty);
                View todayMaintenceAlreadyTv = todayMaintenceContentLyt.findViewById(R.id.tv_maintence_already);

                // State views are chosen first; the fill calls afterwards only write row contents
                // or hide the row again when the today id is empty, so they never re-show a row
                // hidden here.
                dealTodayLayout(entity, todayUpContentLyt, todayInspectionEmptyTv, todayInspectionErrorTv, todayInspectionAlreadyTv);
                dealMaintenceLayout(entity, todayDownContentLyt, todayMaintenceEmptyTv, todayMaintenceErrorTv, todayMaintenceAlreadyTv);

                // The overlay is hidden and the data area shown only on success; after a failure
                // the overlay stays up with the reload view.
                rootLayoutView.setVisibility(View.GONE);
                mView.setVisibility(View.VISIBLE);

                setTodayInspectionViewData(entity.inspectionTodayEntity, todayUpContentLyt); // 今天点检
                setTodayMaintenceViewData(entity.maintenanceTodayEntity, todayDownContentLyt); // 今天保养
            }

            // Picks one of four maintenance states from equId: empty in both the vague and today
            // entities shows the error text, empty only in today's shows the empty text, status
            // "5" shows the already text, and any other status shows the row. Example: vague equId
            // "E1" with an empty today equId gives the empty text. Once today's equId is set,
            // status must be non-null for the equals call.
            private void dealMaintenceLayout(TodayEquipmentEntity entity, View todayDownContentLyt, View todayMaintenceEmptyTv, View todayMaintenceErrorTv, View todayMaintenceAlreadyTv)
            {
                if (TextUtil.isNull(entity.maintenanceVagueEntity.equId) && TextUtil.isNull(entity.maintenanceTodayEntity.equId))
                {
                    todayDownContentLyt.setVisibility(View.GONE);
                    todayMaintenceErrorTv.setVisibility(View.VISIBLE);
                    todayMaintenceEmptyTv.setVisibility(View.GONE);
                    todayMaintenceAlreadyTv.setVisibility(View.GONE);
                }else if (TextUtil.isNull(entity.maintenanceTodayEntity.equId))
                {
                    todayDownContentLyt.setVisibility(View.GONE);
                    todayMaintenceErrorTv.setVisibility(View.GONE);
                    todayMaintenceEmptyTv.setVisibility(View.VISIBLE);
                    todayMaintenceAlreadyTv.setVisibility(View.GONE);
                }else if (entity.maintenanceTodayEntity.status.equals("5"))
                {
                    todayDownContentLyt.setVisibility(View.GONE);
                    todayMaintenceErrorTv.setVisibility(View.GONE);
                    todayMaintenceEmptyTv.setVisibility(View.GONE);
                    todayMaintenceAlreadyTv.setVisibility(View.VISIBLE);
                }else
                {
                    todayDownContentLyt.setVisibility(View.VISIBLE);
                    todayMaintenceErrorTv.setVisibility(View.GONE);
                    todayMaintenceEmptyTv.setVisibility(View.GONE);
                    todayMaintenceAlreadyTv.setVisibility(View.GONE);
                }
            }

            // Same four-way choice for inspection, but keyed on the id field and on stu "6".
            // Example: today id set and stu "6" hides the row and shows the already text, while
            // stu "1" shows the row. stu must be non-null whenever today's id is set.
            private void dealTodayLayout(TodayEquipmentEntity entity, View todayUpContentLyt, View todayEmptyTv, View todayErrorTv, View alreadyTv)
            {
                if (TextUtil.isNull(entity.inspectionVagueEntity.id) && TextUtil.isNull(entity.inspectionTodayEntity.id))
                {
                    todayUpContentLyt.setVisibility(View.GONE);
                    todayErrorTv.setVisibility(View.VISIBLE);
                    todayEmptyTv.setVisibility(View.GONE);
                    alreadyTv.setVisibility(View.GONE);
                }else if (TextUtil.isNull(entity.inspectionTodayEntity.id))
                {
                    todayUpContentLyt.setVisibility(View.GONE);
                    todayErrorTv.setVisibility(View.GONE);
                    todayEmptyTv.setVisibility(View.VISIBLE);
                    alreadyTv.setVisibility(View.GONE);
                }else if (entity.inspectionTodayEntity.stu.equals("6"))
                {
                    todayUpContentLyt.setVisibility(View.GONE);
                    todayErrorTv.setVisibility(View.GONE);
                    todayEmptyTv.setVisibility(View.GONE);
                    alreadyTv.setVisibility(View.VISIBLE);
                }else
                {
                    todayUpContentLyt.setVisibility(View.VISIBLE);
                    todayErrorTv.setVisibility(View.GONE);
                    todayEmptyTv.setVisibility(View.GONE);
                    alreadyTv.setVisibility(View.GONE);
                }
            }

            // 今日计划点检
            private void setTodayInspectionViewData(InspectionEquipmentListEntity.InspectionEquipmentEntity entity, View mView)
            {
                // With no today item the row is hidden and the method returns, so its text, click
                // listener and badge keep whatever they held before.
                if (TextUtil.isNull(entity.id))
                {
                    mView.setVisibility(View.GONE);
                    return;
                }

                TextView tvName = (TextView) mView.findViewById(R.id.tv_machine_name);
                tvName.setText(entity.name);
                TextView tvAddress = (TextView) mView.findViewById(R.id.tv_machine_address);
                tvAddress.setText(entity.installAddress);
                TextView tvCode = (TextView) mView.findViewById(R.id.tv_machine_code);
                tvCode.setText(entity.number);
                final InspectionEquipmentListEntity.InspectionEquipmentEntity finalEntity = entity;
                View btnView = mView.findViewById(R.id.lyt_parent);
                btnView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // putExtra takes the whole entity, so its type must be Parcelable or
                        // Serializable. bJustShowAlreadyTab false and the image path go along, and
                        // the result comes back to the activity's onActivityResult under request
                        // code 24.
                        Intent intent = new Intent(mActivity, InspectionProjectTabActivity.class);
                        intent.putExtra("InspectionEquipmentEntity", finalEntity);
                        intent.putExtra("bJustShowAlreadyTab", false);
                        intent.putExtra("imgPath", mImagePath);
                        mActivity.startActivityForResult(intent, 24);
                    }
                });
                TextView tvLevel = (TextView) mView.findViewById(R.id.tv_level);
                renderLevelIv(entity.level, tvLevel);

                TextView tvDelayDate = (TextView)mView.findViewById(R.id.tv_delay_date);
                // Example: delayDate "3" is formatted into delay_date_hint and shown, while an
                // empty value or "0" hides the label.
                if (TextUtil.isNull(entity.delayDate) || entity.delayDate.equals("0"))
                {
                    tvDelayDate.setVisibility(View.GONE);
                }else
                {
                    tvDelayDate.setVisibility(View.VISIBLE);
                    tvDelayDate.setText(String.format(mActivity.getString(R.string.delay_date_hint), entity.delayDate));
                }

                mView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);

            }

            // Fills a maintenance row the same way as the inspection row, but from equName and
            // equNumber. The delay label is always hidden because no delay date is read for
            // maintenance.
            private void setTodayMaintenceViewData(MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity, View mView)
            {
                if (TextUtil.isNull(entity.equId))
                {
                    mView.setVisibility(View.GONE);
                    return;
                }

                TextView tvName = (TextView) mView.findViewById(R.id.tv_machine_name);
                tvName.setText(entity.equName);
                TextView tvAddress = (TextView) mView.findViewById(R.id.tv_machine_address);
                tvAddress.setText(entity.installAddress);
                TextView tvLevel = (TextView) mView.findViewById(R.id.tv_level);
                renderLevelIv(entity.level, tvLevel);
                TextView tvCode = (TextView) mView.findViewById(R.id.tv_machine_code);
                tvCode.setText(entity.equNumber);
                final MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity finalEntity = entity;
                View btnView = mView.findViewById(R.id.lyt_parent);
                btnView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(mActivity, MaintenanceProjectTabActivity.class);
                        intent.putExtra("MaintenanceEquipmentEntity", finalEntity);
                        intent.putExtra("bJustShowAlreadyTab", false);
                        intent.putExtra("imgPath", mImagePath);
                        mActivity.startActivityForResult(intent, 24);
                    }
                });

                TextView tvDelayDate = (TextView)mView.findViewById(R.id.tv_delay_date);
                tvDelayDate.setVisibility(View.GONE);
                mView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
            }

            // Maps the level string to a badge: "important" and "key" show their hint text on
            // their own drawable, "ordinary" sets its text but stays hidden, and any other value
            // hides it. level must be non-null, since equals is called on it.
            private void renderLevelIv(String level, TextView tv)
            {
                if (level.equals("important"))
                {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(mActivity.getString(R.string.important_hint));
                    tv.setBackgroundResource(R.drawable.ic_important);
                }else if (level.equals("key"))
                {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(mActivity.getString(R.string.key_hint));
                    tv.setBackgroundResource(R.drawable.ic_key);
                }else if (level.equals("ordinary"))
                {
                    tv.setVisibility(View.GONE);
                    tv.setText(mActivity.getString(R.string.ordinary_hint));
                }else
                {
                    tv.setVisibility(View.GONE);
                }
            }
        };

        // Runs before the thread starts, so the loading view is up and earlier data is hidden
        // while the lookups run; the handler reverses this.
        rootLayoutView.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        mView.setVisibility(View.GONE);

        // All six lookups run on one new thread per call, in the order shown. The first exception
        // skips the rest and leaves msg.obj null, which the handler turns into the reload view.
        new Thread()
        {
            public void run()
            {
                Message msg = new Message();
                try
                {
                    BarcodeUtil util = new BarcodeUtil();
                    TodayEquipmentEntity entity = new TodayEquipmentEntity();
                    entity.delayInspectionVagueEntity = util.getVagueDelayInspectionEquipmentEntity(mActivity, code);
                    entity.delayInspectionTodayEntity = util.getDelayInspectionEquipmentEntity(mActivity, code);

                    entity.inspectionVagueEntity = util.getVagueInspectionEquipmentEntity(mActivity, code);
                    entity.maintenanceVagueEntity = util.getVagueMaintenanceEquipmentEntity(mActivity, code);
                    entity.inspectionTodayEntity = util.getTodayInspectionEquipmentEntity(mActivity, code);
                    entity.maintenanceTodayEntity = util.getTodayMaintenanceEquipmentEntity(mActivity, code);
                    msg.obj = entity;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Sent on success and on failure alike, so the loading view is always replaced.
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void setImagePath(String imagePath)
    {
        mImagePath = imagePath;
    }
}
