/*
 * Lists the current customer's locally stored inspection submissions that still await upload, and
 * shows each row's upload progress as reported by a background upload service. On creation the DAO
 * query runs on an io thread; on success the adapter is built, then the service is started and
 * bound. Once bound, the connection replays the service's in-progress and failed items into the
 * adapter. A broadcast receiver forwards each later progress update. Both paths do nothing while
 * the adapter is null, and onDestroy cancels the query, unregisters the receiver and unbinds only
 * if binding happened.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.UploadFailedBean;
import com.dornemex.re.housekeeper.service.InspectionProjectSubmitServiceV2;
import com.dornemex.re.housekeeper.ui.adapter.InspectionUploadLstAdapter;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 说明：巡检待上传页面
 */
public class InspectionUploadActivity extends Activity {
    /**
     * Created only in renderWindow after a successful query and null before that, which is why the
     * connection and the receiver both check it.
     */
    private InspectionUploadLstAdapter mAdapter;

    /** 异步上传 service */
    private InspectionProjectSubmitServiceV2 uploadService;
    //是否安全巡检
    private boolean mIsSafeInspection;

    /**
     * Captured in doOnSubscribe so that onDestroy can cancel a query still in flight and stop the
     * subscriber from touching views after destruction.
     */
    private Disposable mDisposable;

    /**
     * Set right after bindService and cleared before unbindService, so the connection is unbound
     * at most once.
     */
    private boolean mServiceBound;

    private ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            //服务与活动成功绑定
            LogUtils.d("inspection onServiceConnected");
            // The cast only works when the service runs in this process and returns its own binder
            // class.
            uploadService = ((InspectionProjectSubmitServiceV2.ServiceBinder) service).getService();

            // Binding starts only after renderWindow, so the adapter is normally set here; if not,
            // the service reference is kept but the replay is skipped.
            if (mAdapter == null) {
                return;
            }

            //恢复当前正在上传的进度
            Set<InspectionProjectSubmitEntity> uploadLists = uploadService.getUploadingUrls();
            // Each row keyed by idAddPlanDate is marked as uploading with an empty message, which
            // restores progress lost while the page was closed.
            for (InspectionProjectSubmitEntity pInfo : uploadLists) {
                mAdapter.updateBooksLayout(pInfo.idAddPlanDate, "book.zip.state.download.ing", "");
            }

            //恢复当前上传失败的进度
            List<UploadFailedBean> fs = uploadService.getFailedList();
            // The failed list may be null or empty, and ListUtils treats both as nothing to
            // replay.
            if (!ListUtils.isEmpty(fs)) {
                for (UploadFailedBean fitem : fs) {
                    mAdapter.updateBooksLayout(fitem.id, "book.zip.state.download.fail", fitem.msg);
                }
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            //服务与活动断开
            uploadService = null;
            LogUtils.d("inspection onServiceDisconnected");
        }
    };

    private UploadUpdateReceiver mUpdateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_upload);

        if (getIntent() != null) {
            // The flag is false when the extra is absent, and it selects which records the DAO
            // query returns.
            this.mIsSafeInspection = getIntent().getBooleanExtra("KEY_SAFE_INSPECTION", false);
        }

        initTitleButtonBar();
        initWindowUseDb();
        // The receiver is registered after the query has started, so broadcasts that arrive before
        // the adapter exists are dropped by its null check.
        initDownloadUpdateReceiver();
    }

    @Override
    public void finish() {
        // Every close path, including the back button, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTitleButtonBar() {
        View ibtnBack = findViewById(R.id.btn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.db_upload_title));
    }

    private void initDownloadUpdateReceiver() {
        //注册上传更新的广播
        mUpdateReceiver = new UploadUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dns.intent.action.bookshelf.upload.update");
        registerReceiver(mUpdateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing a finished subscription is skipped, and disposing a running one suppresses
        // both the success and error callbacks.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        //解绑上传更新的广播
        unregisterReceiver(mUpdateReceiver);
        //activity 销毁时候，service 就断开连接
        if (mServiceBound) {
            mServiceBound = false;
            unbindService(conn);
        }
    }

    private void initWindowUseDb() {
        renderWindowUseDbData();
    }

    @SuppressWarnings("unchecked")
    private void renderWindowUseDbData() {
        final InspectionUploadActivity activity = InspectionUploadActivity.this;
        final View loadAndReloadLayout = activity.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLayout = (LinearLayout) activity.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLayout = (LinearLayout) activity.findViewById(R.id.lyt_default_reload);
        final Button reloadButton = (Button) activity.findViewById(R.id.btn_default_reload);
        final PullToRefreshListView listView = (PullToRefreshListView) activity.findViewById(R.id.lst_default_list);
        final LinearLayout emptyLayout = (LinearLayout) activity.findViewById(R.id.lyt_default_empty);
        final TextView emptyTextView = (TextView) activity.findViewById(R.id.tv_default_empty);

        // A null DAO result is replaced with an empty list, so the subscriber always receives one
        // list and never a null.
        Observable.create((ObservableOnSubscribe<ArrayList<InspectionProjectSubmitEntity>>) e -> {
            InspectionProjectSubmitDao dao = new InspectionProjectSubmitDao();
            ArrayList<InspectionProjectSubmitEntity> dlist = dao.findAllByUserId(
                    LoginStoreUtil.getCustomerId(activity), activity.mIsSafeInspection);
            if (dlist == null) {
                dlist = new ArrayList<>();
            }
            e.onNext(dlist);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Only the first subscribeOn applies, so the query runs on io, while this hook
                    // runs on the subscribing main thread and shows the loading view with
                    // everything else hidden.
                    mDisposable = disposable;
                    loadAndReloadLayout.setVisibility(View.VISIBLE);
                    loadLayout.setVisibility(View.VISIBLE);
                    reloadLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs after either success or error, so on failure the list is shown empty
                    // with no reload option and no adapter.
                    loadLayout.setVisibility(View.GONE);
                    reloadLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                })
                .subscribe(list -> {
                    // For example, 3 pending rows hide the whole load container, while 0 rows set
                    // the empty hint and keep the container visible to show it.
                    if (list.size() > 0) {
                        // 有待上传数据，隐藏加载与空提示
                        loadAndReloadLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        // 无待上传数据提示
                        emptyTextView.setText(activity.getString(R.string.db_upload_empty_hint));
                        emptyLayout.setVisibility(View.VISIBLE);
                        loadAndReloadLayout.setVisibility(View.VISIBLE);
                    }
                    // From this point mAdapter is non-null, so service replays and broadcasts can
                    // reach the rows.
                    activity.renderWindow(listView, list);

                    //启动并绑定异步上传 service
                    activity.startService(new Intent(activity, InspectionProjectSubmitServiceV2.class));
                    // Binding happens only on a successful query. If the query fails, conn is
                    // never bound, and onDestroy then skips unbinding it.
                    activity.bindService(new Intent(activity, InspectionProjectSubmitServiceV2.class), activity.conn, Context.BIND_AUTO_CREATE);
                    // startService was called too, so the service keeps running after onDestroy
                    // unbinds it, until it stops itself or is stopped.
                    activity.mServiceBound = true;
                }, e -> {
                    // Errors are only logged, and the service is neither started nor bound in that
                    // case.
                    LogUtils.d("查询巡检暂存:", e);
                });
    }

    private void renderWindow(PullToRefreshListView listView, ArrayList<InspectionProjectSubmitEntity> blist) {
        // Each call replaces the adapter, and the rows come from the list passed in.
        mAdapter = new InspectionUploadLstAdapter(listView, this, blist);
    }

    /**
     * 内部类用于接收广播
     *
     */
    public class UploadUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "download_url" extra carries the row key, the same first argument that the
            // replay passes as idAddPlanDate or a failed item's id.
            String downloadUrl = intent.getStringExtra("download_url");
            String state = intent.getStringExtra("upload.book.zip.state.key");
            String errorMsg = intent.getStringExtra("upload.book.zip.state.error.msg");
            // If the primary error extra is null or empty, the "message" extra is used instead; if
            // both are absent, null is passed on.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = intent.getStringExtra("message");
            }

            if (mAdapter == null) {
                // A dropped update is recovered later only if the service still reports that item
                // as uploading or failed when the page reconnects.
                return;
            }
            mAdapter.updateBooksLayout(downloadUrl, state, errorMsg);
        }
    }
}
