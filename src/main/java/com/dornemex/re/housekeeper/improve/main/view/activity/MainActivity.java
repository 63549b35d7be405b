package com.dornemex.re.housekeeper.improve.main.view.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.FinishUrlListener;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleVPPageChangeListener;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.event.CircleAccessEvent;
import com.dornemex.re.housekeeper.improve.event.TodoCountEvent;
import com.dornemex.re.housekeeper.improve.event.WorkOrderCountEvent;
import com.dornemex.re.housekeeper.improve.main.contract.MainContract;
import com.dornemex.re.housekeeper.improve.main.presenter.MainPresenter;
import com.dornemex.re.housekeeper.improve.mine.view.fragment.MineFragment;
import com.dornemex.re.housekeeper.improve.todo.view.fragment.TodoFragment;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.ScanUtils;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;
import com.dornemex.re.housekeeper.improve.work.view.fragment.WorkFragment;
import com.dornemex.re.housekeeper.model.AppVersionEntity;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.AppVersionPopupView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * getPresenter returns null, so this screen creates no MainPresenter.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View {

    @BindView(R.id.tv_take_order)
    TextView mTvTakeOrder;

    @BindView(R.id.rg_main)
    RadioGroup mRgMain;

    @BindView(R.id.vp_main)
    ViewPager mVpMain;

    private ArrayList<Fragment> mFragments;

    @BindView(R.id.rb_work)
    RadioButton mRbWork;

    @BindView(R.id.rb_todo)
    RadioButton mRbTodo;

    @BindView(R.id.rb_mine)
    RadioButton mRbMine;

    @BindView(R.id.tv_todo_count)
    TextView mTvTodoCount;
    @BindView(R.id.tv_order_count)
    TextView mTvOrderCount;

    @BindView(R.id.iv_circle)
    ImageView mIvCircle;

    @BindView(R.id.iv_circle_new_msg)
    ImageView mIvCircleNewMsg;

    /**
     * Holds the "workMenu" extra. It is null when the screen is opened through show(Context).
     */
    private WorkMenuBean mWorkMenu;

    /**
     * Opens the screen without a work menu, so WorkFragment is created with null.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The bean is read back with getSerializableExtra under the same "workMenu" key in
     * initBundleData.
     */
    public static void show(Context context, WorkMenuBean bean) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("workMenu", bean);
        context.startActivity(intent);
    }

    /**
     * Window in milliseconds within which a second press in doubleTouchExit finishes the screen.
     */
    private static final long EXIT_INTERVAL_TIME = 2000;
    /**
     * Starts at 0, so the first press always falls outside the 2000 ms window and only shows the
     * toast.
     */
    private long mLastClickTime;
    /**
     * onDestroy disposes each entry that is not already disposed.
     */
    private LinkedList<Disposable> mDisposables = new LinkedList<>();
    @BindView(R.id.tool_bar_divider)
    View mToolbarDivider;

    /*离线任务工具*/
    public OfflineTaskService mTaskService;
    private TaskConn mTaskConn;

    private BroadcastReceiver mTaskReceiver;

    /**
     * Ignores intents with a missing or empty "from_url" extra. Otherwise it hands the URL to each
     * fragment in mFragments that implements FinishUrlListener.
     */
    class TaskFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String fromUrl = intent.getStringExtra("from_url");
                if (TextUtils.isEmpty(fromUrl)) {
                    return;
                }
                for (Fragment fragment : mFragments) {
                    if (fragment instanceof FinishUrlListener) {
                        ((FinishUrlListener) fragment).onFinishUrl(fromUrl);
                    }
                }
            }
        }
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            // initView reads mWorkMenu when building WorkFragment, so this must run before
            // initView.
            mWorkMenu = (WorkMenuBean) getIntent().getSerializableExtra("workMenu");
        }

        // 离线任务广播接收器
        mTaskReceiver = new TaskFinishReceiver();
        // Only broadcasts with action "action_task_finish" reach TaskFinishReceiver; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter("action_task_finish");
        registerReceiver(mTaskReceiver, filter);

        // 绑定离线任务
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, OfflineTaskService.class);
        mTaskConn = new TaskConn();
        // BIND_AUTO_CREATE starts the service if it is not running. The binding lasts until
        // unbindService in onDestroy.
        this.bindService(serviceIntent, mTaskConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * The cast requires OfflineTaskService to return an OfflineTaskService.TaskBinder from
     * binding.
     */
    class TaskConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtils.d("inspection onServiceConnected");
            mTaskService = ((OfflineTaskService.TaskBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_main;
    }

    @Override
    protected MainPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        EventBus.getDefault().register(this);
        mFragments = new ArrayList<>();
        // 页面顺序与底部标签一致：0 待办，1 工作，2 我的
        mFragments.add(new TodoFragment());
        mFragments.add(WorkFragment.newInstance(mWorkMenu));
        mFragments.add(MineFragment.newInstance());
        // A limit of 1 keeps one page on each side of the current one. From the middle work page,
        // the other two are both kept.
        mVpMain.setOffscreenPageLimit(1);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.k_green));
        com.dornemex.lib.utils.StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    protected void initListener() {
        // 底部标签切换监听
        mVpMain.addOnPageChangeListener(new SimpleVPPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                clearAllChecked();
                switch (position) {
                    case 0:
                        setTodoTitle();
                        mToolbarDivider.setVisibility(View.VISIBLE);
                        mRbTodo.setChecked(true);
                        break;
                    case 1:
                        setTitle(R.string.title_work);
                        mToolbarDivider.setVisibility(View.VISIBLE);
                        mRbWork.setChecked(true);
                        break;
                    case 2:
                        setTitle(R.string.title_mine);
                        // Only the mine page hides the toolbar divider.
                        mToolbarDivider.setVisibility(View.GONE);
                        mRbMine.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        });

        // ViewPager适配器
        mVpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        });
    }

    private void setTodoTitle() {
        TodoFragment fragment = (TodoFragment) mFragments.get(0);
        if (fragment == null) {
            return;
        }
        if (TextUtils.isEmpty(fragment.getTodoTitle())) {
            setTitle(R.string.title_todo);
        } else {
            setTitle(fragment.getTodoTitle());
        }
    }

    /**
     * Unchecks every tab so that only the tab checked right after stays selected. The unchecks
     * reach onCheckChanged with checked false and are ignored there.
     */
    private void clearAllChecked() {
        mRbWork.setChecked(false);
        mRbTodo.setChecked(false);
        mRbMine.setChecked(false);
    }

    // 待办处理数量刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TodoCountEvent event) {
        // Counts above 999 show "999+". For example, 1500 shows "999+", 42 shows "42", 0 hides the
        // badge, and a negative count changes nothing. The title is refreshed only while page 0 is
        // showing.
        if (event.mCount > 0) { // 有待办数,更新待办标题
            if (mVpMain.getCurrentItem() == 0) {
                setTodoTitle();
            }
            mTvTodoCount.setVisibility(View.VISIBLE);
            if (event.mCount > 999) {
                mTvTodoCount.setText(String.valueOf("999+"));
            } else {
                mTvTodoCount.setText(String.valueOf(event.mCount));
            }
        } else if (event.mCount == 0) { // 没有待办数
            mTvTodoCount.setVisibility(View.GONE);
            if (mVpMain.getCurrentItem() == 0) {
                setTodoTitle();// 无待办数,更新待办标题
            }
        }
    }

    // 订单中心待处理数量刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkOrderCountEvent event) {
        if (event.count > 0) {
            mTvOrderCount.setVisibility(View.VISIBLE);
            if (event.count > 999) {
                mTvOrderCount.setText(String.valueOf("999+"));
            } else {
                mTvOrderCount.setText(String.valueOf(event.count));
            }
        } else {
            mTvOrderCount.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleAccessEvent event) {
        // Each flag sets its own icon independently, so the new-message dot can show while the
        // circle icon is hidden.
        mIvCircle.setVisibility(event.showAccess ? View.VISIBLE : View.GONE);
        mIvCircleNewMsg.setVisibility(event.hasNewMsg ? View.VISIBLE : View.GONE);
    }

    /**
     * 跳到待办
     */
    public void showTodoPage() {
        mVpMain.setCurrentItem(0);
    }

    @OnCheckedChanged({R.id.rb_work, R.id.rb_todo, R.id.rb_mine})
    public void onCheckChanged(CompoundButton button, boolean checked) {
        // Only a newly checked button moves the pager.
        if (checked) {
            int id = button.getId();
            if (id == R.id.rb_todo) {//待办
                mVpMain.setCurrentItem(0);
            } else if (id == R.id.rb_work) {// 工作
                mVpMain.setCurrentItem(1);
            } else if (id == R.id.rb_mine) {// 我的
                mVpMain.setCurrentItem(2);
            }
        }
    }

    /**
     * Every click first clears all tabs. The back button finishes the screen, but the chain below
     * still runs with no matching branch. Both the take-order text and the order badge open the
     * address from ConstantUtil.getH5_MAIN_GRAB_TOTAL() through TargetDetailUtil.startInterval.
     */
    @OnClick({R.id.tab_work, R.id.tab_todo, R.id.tab_mine, R.id.tv_take_order, R.id.tv_order_count,R.id
            .iv_btn_back,R.id.iv_circle})
    public void onViewClicked(View view) {
        clearAllChecked();
        if(view.getId()==R.id.iv_btn_back){
            finish();
        }
        if (view.getId() == R.id.tab_work) {
            mRbWork.setChecked(true);
        } else if (view.getId() == R.id.tab_todo) {
            mRbTodo.setChecked(true);
        } else if (view.getId() == R.id.tab_mine) {
            mRbMine.setChecked(true);
        } else if (view.getId() == R.id.tv_take_order || view.getId() == R.id.tv_order_count) {
            TargetDetailUtil.startInterval(this, ConstantUtil.getH5_MAIN_GRAB_TOTAL());
        }
    }

    /**
     * Finishes only on a second press within EXIT_INTERVAL_TIME of the last toast. With
     * mLastClickTime 10000, a press at 11500 (gap 1500) finishes. A press at 12500 (gap 2500)
     * shows the toast again and resets the time.
     */
    private void doubleTouchExit() {
        long cTime = System.currentTimeMillis();
        if (cTime - mLastClickTime > EXIT_INTERVAL_TIME) {
            Toast.makeText(this, getString(R.string.double_touch_exit_title), Toast.LENGTH_SHORT).show();
            mLastClickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离线任务清理
        mTaskService = null;
        // Undoes the binding and receiver registration made in initBundleData.
        unbindService(mTaskConn);
        unregisterReceiver(mTaskReceiver);
        //移除总线
        EventBus.getDefault().unregister(this);
        //观察者断开
        for (Disposable disposable : mDisposables) {
            // Entries already disposed are skipped so that only live subscriptions are disposed.
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * The popup is centered over the pager with no offset.
     */
    private void showAppVersionPopup(AppVersionEntity appEntity) {
        AppVersionPopupView view = new AppVersionPopupView(this, false, appEntity);
        view.showAtLocation(mVpMain, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_SCAN_CODE with RESULT_OK is this screen's own scan. Every other result is forwarded
        // to all non-null fragments.
        if ((requestCode == Constants.REQ_SCAN_CODE) && (resultCode == RESULT_OK)) {
            LogUtils.d("首页扫一扫");
            // 处理扫描结果
            ScanUtils.handleCommonScan(this, data);
        } else {
            // Results are passed on with their original request and result codes, and
            // ListUtils.isEmpty guards the loop.
            if (!ListUtils.isEmpty(mFragments)) {
                for (Fragment fragment : mFragments) {
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }
}
