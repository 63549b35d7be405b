/*
 * Popup that summarizes records waiting to upload. It has one row for inspection items and one for
 * maintenance items, an upload button and a progress bar. Each time it is shown it dims the
 * activity and calls updateCount, which loads both pending lists on background threads and posts
 * their sizes back to the count views through handlers. After each count arrives,
 * renderTotalStatusPb uses the displayed texts and whether the submit services are running to
 * decide if the progress bar shows. The upload button starts both submit services, and tapping a
 * row opens that type's upload screen.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.service.InspectionProjectSubmitServiceV2;
import com.dornemex.re.housekeeper.service.MaintenanceProjectSubmitServiceV2;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;

import java.util.ArrayList;

public class PendingUploadPopupView extends PopupWindow {
    private Activity mActivity = null;

    private View mConvertView = null;

    public PendingUploadPopupView(Activity activity) {
        super(activity);
        mActivity = activity;

        initWindow();
    }

    private void initWindow(){
        mConvertView = getLayout();
        setContentView(mConvertView);
        // A non-null background lets outside taps dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);
        setFocusable(true);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        init();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        final ScreenUtil screenutil = new ScreenUtil();
        screenutil.backgroundAlpha(mActivity,0.50f);

        super.showAtLocation(parent, gravity, x, y);

        // Counts are refreshed after the window is shown, so each showing reflects the current
        // database contents.
        updateCount();
    }

    @Override
    public void dismiss(){
        final ScreenUtil screenutil = new ScreenUtil();
        screenutil.backgroundAlpha(mActivity,1.00f);

        super.dismiss();
    }

    private View getLayout(){
        return mActivity.getLayoutInflater().inflate(R.layout.popup_pending_upload, null);
    }

    private void init(){
        //巡检
        final View inspectionLayout = mConvertView.findViewById(R.id.lyt_inspection_equipment);
        final View maintenanceLayout = mConvertView.findViewById(R.id.lyt_maintenance_equipment);

        TextView inspectionTitleTv = (TextView) inspectionLayout.findViewById(R.id.tv_upload_title);
        TextView maintenanceTitleTv = (TextView) maintenanceLayout.findViewById(R.id.tv_upload_title);
        inspectionTitleTv.setText(mActivity.getString(R.string.inspection_equipment_title));
        maintenanceTitleTv.setText(mActivity.getString(R.string.maintenance_equipment_title));

        final TextView inspectionCountTv = (TextView) inspectionLayout.findViewById(R.id.tv_upload_count);
        final TextView maintenanceCountTv = (TextView) maintenanceLayout.findViewById(R.id.tv_upload_count);

        View btnUpload = mConvertView.findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the counts on screen first: with both at "0" it shows the empty hint
                // toast and hides the bar; otherwise the bar follows the service state.
                renderTotalStatusPb(inspectionCountTv, maintenanceCountTv, true);

                ServiceManager serviceMgr = new ServiceManager(mActivity);
                // Both services are started whatever counts are shown.
                serviceMgr.startInspectionProjectSubmitService();
                serviceMgr.startMaintenanceProjectSubmitService();
            }
        });

        inspectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, InspectionUploadActivity.class);
                mActivity.startActivity(intent);
            }
        });

        maintenanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, MaintenanceUploadActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    public void updateCount(){
        // Guards calls made before the layout exists; initWindow sets it in the constructor.
        if(mConvertView==null) return;

        final View inspectionLayout = mConvertView.findViewById(R.id.lyt_inspection_equipment);
        final View maintenanceLayout = mConvertView.findViewById(R.id.lyt_maintenance_equipment);

        final TextView inspectionCountTv = (TextView) inspectionLayout.findViewById(R.id.tv_upload_count);
        final TextView maintenanceCountTv = (TextView) maintenanceLayout.findViewById(R.id.tv_upload_count);

        // The two loads run in parallel and may finish in either order; each one re-evaluates the
        // progress bar when it lands.
        this.renderInspectionCountTv(inspectionCountTv, maintenanceCountTv);
        this.renderMaintenanceCountTv(inspectionCountTv, maintenanceCountTv);
    }

    private boolean bOnInspectionProjectSubmitServiceTerminate(){
        // True when the inspection submit service is not in the list of running services.
        return !ServiceWorkUtil.isServiceRunning(mActivity, InspectionProjectSubmitServiceV2.class.getName());
    }

    private boolean bOnMaintenanceProjectSubmitServiceTerminate(){
        return !ServiceWorkUtil.isServiceRunning(mActivity, MaintenanceProjectSubmitServiceV2.class.getName());
    }

    private void renderTotalStatusPb(TextView inspectionCountTv, TextView maintenanceCountTv, boolean needToToast){
        // Compares the rendered texts, so the result depends on what each count view shows at that
        // moment, including the layout's initial text before a load completes.
        if( inspectionCountTv.getText().toString().equals("0")
         && maintenanceCountTv.getText().toString().equals("0")){

            if(needToToast) {
                Toast.makeText(mActivity, mActivity.getString(R.string.pending_upload_empty_hint),Toast.LENGTH_SHORT).show();
            }

            hideUploadPb();
        }else{
            // && binds tighter than ||: the bar hides if either count is "-" or both services have
            // stopped, and shows otherwise; e.g. counts 2 and 0 with the maintenance service still
            // running show it.
            if( inspectionCountTv.getText().toString().equals("-")
             || maintenanceCountTv.getText().toString().equals("-")
             || bOnInspectionProjectSubmitServiceTerminate()
             && bOnMaintenanceProjectSubmitServiceTerminate()) hideUploadPb();
            else showUploadPb();
        }
    }

    private void showUploadPb(){
        ProgressBar pb = (ProgressBar) mConvertView.findViewById(R.id.pb_upload);
        pb.setVisibility(View.VISIBLE);
    }

    private void hideUploadPb(){
        ProgressBar pb = (ProgressBar) mConvertView.findViewById(R.id.pb_upload);
        pb.setVisibility(View.GONE);
    }

    private void renderMaintenanceCountTv(final TextView inspectionCountTv, final TextView maintenanceCountTv){
        // Handler() binds to the calling thread's looper; when called from the UI thread, as
        // showAtLocation does, handleMessage updates the views there.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                // A null obj means the query threw and shows as "-"; an empty list shows as "0".
                ArrayList<MaintenanceProjectSubmitEntity> data = (ArrayList<MaintenanceProjectSubmitEntity>) msg.obj;

                maintenanceCountTv.setText(data == null ? "-" : String.valueOf(data.size()));
                maintenanceCountTv.setVisibility(View.VISIBLE);

                renderTotalStatusPb(inspectionCountTv, maintenanceCountTv, false);
            }

        };

        Thread thread = new Thread(){
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    ArrayList<MaintenanceProjectSubmitEntity> data
                            = new MaintenanceProjectSubmitDao().findAllByUserId(LoginStoreUtil.getCustomerId(mActivity));

                    // A null result becomes an empty list, so it shows "0" rather than the failure
                    // marker.
                    if(data == null) data = new ArrayList<MaintenanceProjectSubmitEntity>();

                    msg.obj = data;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.sendMessage(msg);
            }
        };

        thread.start();
    }



    /**
     * Same flow as renderMaintenanceCountTv, applied to the inspection list and its count view.
     */
    private void renderInspectionCountTv(final TextView inspectionCountTv, final TextView maintenanceCountTv){
        Handler handler = new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                ArrayList<InspectionProjectSubmitEntity> data = (ArrayList<InspectionProjectSubmitEntity>) msg.obj;

                inspectionCountTv.setText(data == null ? "-" : String.valueOf(data.size()));
                inspectionCountTv.setVisibility(View.VISIBLE);

                renderTotalStatusPb(inspectionCountTv, maintenanceCountTv, false);
            }

        };

        Thread thread = new Thread(){
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    ArrayList<InspectionProjectSubmitEntity> data
                            = new InspectionProjectSubmitDao().findAllByUserId(LoginStoreUtil.getCustomerId(mActivity), false);

                    if(data == null) data = new ArrayList<InspectionProjectSubmitEntity>();

                    msg.obj = data;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.sendMessage(msg);
            }
        };

        thread.start();
    }
}
