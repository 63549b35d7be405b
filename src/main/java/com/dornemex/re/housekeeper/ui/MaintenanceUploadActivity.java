/*
 * Shows the current user's locally stored maintenance submissions that are waiting for upload, and
 * reflects upload progress from the background submit service. onCreate sets up the title bar,
 * starts an RxJava query that reads the entries off the main thread, and registers a broadcast
 * receiver for status updates. When the query delivers, the list adapter is created and the
 * service is started and bound; on connection, the service's in-progress and failed entries are
 * pushed into the adapter. Broadcasts and the service callback both skip work while mAdapter is
 * still null, and onDestroy cancels the query, unregisters the receiver and unbinds only if
 * binding happened.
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
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.UploadFailedBean;
import com.dornemex.re.housekeeper.service.MaintenanceProjectSubmitServiceV2;
import com.dornemex.re.housekeeper.ui.adapter.MaintenanceUploadLstAdapter;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceUploadActivity extends Activity {

    private MaintenanceUploadLstAdapter mAdapter;

    private UploadUpdateReceiver mUpdateReceiver;
    /**
     * Subscription of the list query, kept so onDestroy can cancel it if the activity closes
     * before the database read finishes.
     */
    private Disposable mDisposable;
    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected; null until
     * the first connection.
     */
    private MaintenanceProjectSubmitServiceV2 uploadService;
    // 是否已调用 bindService，避免未绑定时解绑
    private boolean mServiceBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_upload);

        initTitleButtonBar();

        //初始化待上传维保列表
        initWindowUseDb();

        // The query above is asynchronous, so broadcasts can arrive before the adapter exists; the
        // receiver then ignores them.
        initDownloadUpdateReceiver();
    }

    /**
     * 自定义顶部标题栏
     */
    private void initTitleButtonBar() {
        View leftBtn = findViewById(R.id.btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.db_upload_title));
    }

    private void initDownloadUpdateReceiver() {
        mUpdateReceiver = new UploadUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action is received; each broadcast is read for the entry key, its state and a
        // message as string extras.
        filter.addAction("cn.dns.intent.action.bookshelf.upload.update");
        registerReceiver(mUpdateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Unregistered unconditionally because onCreate always registers it.
        unregisterReceiver(mUpdateReceiver);
        // Guarded because binding only happens after the list query succeeds, and unbinding a
        // connection that was never bound throws IllegalArgumentException.
        if (mServiceBound) {
            unbindService(conn);
        }
    }

    /**
     * Passes the key from download_url, together with the state and message, to the adapter's
     * updateBooksLayout.
     */
    public class UploadUpdateReceiver extends BroadcastReceiver {
        public UploadUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String bookUrl = intent.getStringExtra("download_url");
            String state = intent.getStringExtra("upload.book.zip.state.key");
            String message = intent.getStringExtra("message");
            // Updates that arrive before renderWindow has created the adapter are dropped, not
            // queued.
            if (mAdapter == null) return;
            //更新状态
            mAdapter.updateBooksLayout(bookUrl, state, message);
        }
    }

    /**
     * 待上传维保列表界面
     */
    private void initWindowUseDb() {
        //渲染主要内容数据
        renderWindowUseDbData();

    }

    /**
     * 刷新数据(无下拉刷新)
     */
    private void renderWindowUseDbData() {
        final View frameLoadReload = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout frameLoad = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout frameReload = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button btnReload = (Button) findViewById(R.id.btn_default_reload);
        final PullToRefreshListView useDbLst = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        final LinearLayout frameEmpty = (LinearLayout) findViewById(R.id.lyt_default_empty);
        final TextView tvEmpty = (TextView) findViewById(R.id.tv_default_empty);
        // The emitter sends exactly one list and then completes, so the success consumer runs at
        // most once per call.
        Observable.create(new ObservableOnSubscribe<ArrayList<MaintenanceProjectSubmitEntity>>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<ArrayList<MaintenanceProjectSubmitEntity>> emitter) throws Exception {
                ArrayList<MaintenanceProjectSubmitEntity> maintenanceProjectSuccessEntities = new MaintenanceProjectSubmitDao()
                        .findAllByUserId(LoginStoreUtil.getCustomerId(MaintenanceUploadActivity.this));
                // A null result from the DAO becomes an empty list, so the consumer can call
                // size() and shows the empty hint instead.
                if (maintenanceProjectSuccessEntities == null) {
                    maintenanceProjectSuccessEntities = new ArrayList<>();
                }
                emitter.onNext(maintenanceProjectSuccessEntities);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                // Runs at subscription time, before the database read; it stores the disposable
                // and shows only the loading frame.
                @Override
                public void accept(Disposable disposable) throws Exception {
                    mDisposable = disposable;
                    frameLoadReload.setVisibility(View.VISIBLE);
                    frameLoad.setVisibility(View.VISIBLE);
                    frameReload.setVisibility(View.GONE);
                    useDbLst.setVisibility(View.GONE);
                    frameEmpty.setVisibility(View.GONE);
                }
            })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    // Runs after either success or error, so the list view becomes visible and the
                    // loading frame hides even when the query fails.
                    @Override
                    public void run() throws Exception {
                        frameLoad.setVisibility(View.GONE);
                        frameReload.setVisibility(View.GONE);
                        useDbLst.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe(new Consumer<ArrayList<MaintenanceProjectSubmitEntity>>() {
                    @Override
                    public void accept(ArrayList<MaintenanceProjectSubmitEntity> bookSelfEntities) throws Exception {
                        frameLoad.setVisibility(View.GONE);
                        frameReload.setVisibility(View.GONE);
                        useDbLst.setVisibility(View.VISIBLE);
                        // With entries, the whole load/reload container is hidden; with none, it
                        // stays visible to show the empty hint, and the adapter and service are
                        // still set up.
                        if (bookSelfEntities.size() > 0) {
                            frameLoadReload.setVisibility(View.GONE);
                            frameEmpty.setVisibility(View.GONE);
                        } else {
                            tvEmpty.setText(getString(R.string.db_upload_empty_hint));
                            frameEmpty.setVisibility(View.VISIBLE);
                            frameLoadReload.setVisibility(View.VISIBLE);
                        }
                        // 渲染数据
                        renderWindow(useDbLst, bookSelfEntities);

                        // 开启服务
                        Intent serviceIntent = new Intent(MaintenanceUploadActivity.this, MaintenanceProjectSubmitServiceV2.class);
                        // Started as well as bound, so the service is not destroyed when this
                        // activity unbinds in onDestroy.
                        startService(serviceIntent);
                        // 绑定后传入listView，之后更新状态
                        bindService(serviceIntent, conn, BIND_AUTO_CREATE);
                        // Set right after the bind call so onDestroy knows it must unbind.
                        mServiceBound = true;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; doFinally still shows the list view, but no
                        // adapter is created and the service is not started.
                        LogUtils.d("查询维保暂存:", throwable);
                    }
                });
    }

    /**
     * 渲染窗口数据
     */
    private void renderWindow(PullToRefreshListView lstBooks, ArrayList<MaintenanceProjectSubmitEntity> bookSelfEntities) {
        //adapter
        mAdapter = new MaintenanceUploadLstAdapter(lstBooks, this, bookSelfEntities);

    }

    /**
     * Replays the service's current uploading and failed entries into the adapter on connection,
     * so rows show that state before any new broadcast arrives.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("inspection onServiceConnected");
            // The binder is cast to the service's own ServiceBinder type, which works only for the
            // in-process service started above.
            uploadService = ((MaintenanceProjectSubmitServiceV2.ServiceBinder) service).getService();
            // uploadService is kept even when the adapter is missing, but the state replay is
            // skipped.
            if (mAdapter == null) return;
            // 标记正在上传的条目
            for (MaintenanceProjectSubmitEntity maintenanceProjectSubmitEntity : uploadService.getUploadingUrls()){
                // Uploading entries are keyed by equPartIdAddPlanDate and marked with the
                // in-progress state string and an empty message.
                mAdapter.updateBooksLayout(maintenanceProjectSubmitEntity.equPartIdAddPlanDate, "book.zip.state.download.ing", "");
            }
            // 加载失败列表状态
            List<UploadFailedBean> failedList = uploadService.getFailedList();
            // Failed entries carry their own id and error message, which the adapter receives with
            // the fail state.
            if (!ListUtils.isEmpty(failedList)) {
                for (UploadFailedBean bean : failedList) {
                    mAdapter.updateBooksLayout(bean.id, "book.zip.state.download.fail", bean.msg);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service's process dies; a normal unbind does not trigger it.
            uploadService = null;
            LogUtils.d("inspection onServiceDisconnected");
        }
    };

}
