/*
 * Shows the check batch list of one type as a pull-to-refresh page inside a ViewFlow. A background
 * thread asks NetController for the batches and posts the outcome to a Handler on the thread that
 * built the view. On success the Handler replaces the stored batches of that type, merges and
 * stores their buildings, then renders. On a failed status or an exception it renders from the
 * local database instead, with a hint toast when nothing is stored. Batches are flattened into one
 * row per building before they reach the adapter, which is created once and reused, and
 * downloadAll works on those rows.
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
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.CheckBatchDao;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.model.CheckBatchEntity;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.service.CheckRoomProjectInsertDbServiceV4;
import com.dornemex.re.housekeeper.ui.adapter.PageCheckBatchListAdapterV3;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 盘点任务列表展示
 * @function 子线程获取后台任务列表数据，完成后子线程跳转给主线程，主线程更新界面
 */
public class CheckBatchTabViewV4 extends LinearLayout {
    /**
     * Host activity; supplies the layout inflater, strings, the login values read through
     * LoginStoreUtil, and the context for services and toasts.
     */
    private Activity mActivity;
    private ViewFlow mViewFlow;
    /**
     * Null until the Handler first renders; updateBooksLayout, downloadAll and getmEntities all
     * treat null as having no rows yet.
     */
    private PageCheckBatchListAdapterV3 mAdapter;
    private LinearLayout mLayout;

    public CheckBatchTabViewV4(Activity activity, AttributeSet attrs, ViewFlow viewFlow, final String type, boolean bAutoUpdate) {
        super(activity, attrs);
        this.mActivity = activity;
        this.mViewFlow = viewFlow;
        init(type, bAutoUpdate);
    }

    public CheckBatchTabViewV4(Activity activity, ViewFlow viewFlow, final String type, boolean bAutoUpdate) {
        super(activity);
        this.mActivity = activity;
        this.mViewFlow = viewFlow;
        init(type, bAutoUpdate);
    }

    /**
     * Forwards to the adapter, and does nothing before the first load has created one.
     */
    public void updateBooksLayout(String bookType) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.updateBooksLayout(bookType);
    }

    /**
     * Inflates the shared pull-to-refresh list layout, starts the load that will fill it, then
     * adds it so it fills this view.
     */
    private void init(String type, boolean bAutoUpdate) {
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_default_pull_2_refresh_list_in_view_flow, null);
        pageCheckBatchList(mLayout, type, bAutoUpdate);
        LayoutParams lpMain = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(mLayout, lpMain);
    }

    /**
     * Shows the loading panel again and refetches; an existing adapter is kept and only given the
     * new rows and flag.
     */
    public void renderDataLst(String type, boolean bAutoUpdate) {
        pageCheckBatchList(mLayout, type, bAutoUpdate);
    }

    /**
     * Flattens batches into one row per building. Each building instance is reused and changed in
     * place rather than copied, and it gets a fresh CheckBatchEntity that carries only the batch
     * header fields, plus its position and the batch's building count. Example: a batch with 3
     * buildings yields 3 rows with fromBatchIndex 0, 1 and 2, each with fromBatchSize 3, while a
     * batch with an empty list adds no rows.
     */
    private ArrayList<CheckBuildingEntity> checkBatchListToCheckBuildingList(ArrayList<CheckBatchEntity> pEntities) {
        ArrayList<CheckBuildingEntity> buildingList = new ArrayList<CheckBuildingEntity>();
        for (CheckBatchEntity batch : pEntities) {
            for(int i = 0; i < batch.checkBuildingList.size(); i++){
                CheckBuildingEntity building = batch.checkBuildingList.get(i);

                CheckBatchEntity checkBatchEntity = new CheckBatchEntity();
                checkBatchEntity.id = batch.id;
                checkBatchEntity.name = batch.name;
                checkBatchEntity.planTimeStr = batch.planTimeStr;
                checkBatchEntity.projectName = batch.projectName;
                checkBatchEntity.type = batch.type;
                checkBatchEntity.ecId = batch.ecId;
                checkBatchEntity.userId = batch.userId;
                checkBatchEntity.projectId = batch.projectId;

                building.fromBatchEntity = checkBatchEntity;
                building.fromBatchIndex = i;
                building.fromBatchSize = batch.checkBuildingList.size();
                buildingList.add(building);
            }
        }
        return buildingList;
    }

    private void renderWindow(LinearLayout rootLayout, String type, ArrayList<CheckBatchEntity> checkBatchEntities,
                              boolean bAutoUpdate) {
        // Finds the list through lyt_parent, the same container pageCheckBatchList toggles, and
        // hands it the ViewFlow reference.
        PullToRefreshListViewInViewFlow listView = (PullToRefreshListViewInViewFlow) rootLayout.findViewById(
                R.id.lyt_parent).findViewById(R.id.lst_default_list);
        listView.setmViewFlow(mViewFlow);

        // The first render builds the adapter. Later renders swap its rows and auto-update flag
        // and notify it, so the list view keeps one adapter for its whole life.
        if (mAdapter == null) {
            mAdapter = new PageCheckBatchListAdapterV3(listView, mActivity, type,
                                                checkBatchListToCheckBuildingList(checkBatchEntities), bAutoUpdate);
        } else {
            mAdapter.setmEntities(checkBatchListToCheckBuildingList(checkBatchEntities));
            mAdapter.setbAutoUpdate(bAutoUpdate);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 下载本地所有楼栋档案包
     * */
    public void downloadAll(String type){
        // Uses the rows the adapter currently holds, so before the first load this loop has
        // nothing to do.
        List<CheckBuildingEntity> mEntities =  getmEntities();

        CheckBuildingDao checkBuildingDao = new CheckBuildingDao();

        for(CheckBuildingEntity _checkBuildingDao : mEntities){
            // Rereads each row from the database by batch, building, login values and type, so the
            // check below sees the stored download state rather than the list's copy.
            CheckBuildingEntity building = checkBuildingDao.findByID(_checkBuildingDao.checkBatchId, _checkBuildingDao.buildingId, LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity), type);

            //未下载(且有记录)或下载失败的包才走下载逻辑
            if(!TextUtil.isNull(building.id) && building.bookZipState.equals("")
                    || building.bookZipState.equals("book.zip.state.download.fail")){
                // Reached when the row has an id and an empty state, or when its state is the
                // download-failed value. Because && binds tighter than ||, a failed row qualifies
                // even without an id.
                Intent net2DbIntent = new Intent(mActivity, CheckRoomProjectInsertDbServiceV4.class);

                // Builds the key in the same batchId_buildingId_type form that insertToDbPart2
                // stores under; for example batch B1, building 7 and type T give B1_7_T.
                building._id = _checkBuildingDao.checkBatchId + "_" + building.buildingId + "_" + type;
                building.type = type;
                net2DbIntent.putExtra("CheckBuildingEntity", building);
                // Starts the service once for each qualifying building. The entity travels in the
                // Intent under the key CheckBuildingEntity, so it has to be Serializable or
                // Parcelable.
                mActivity.startService(net2DbIntent);
            }
        }
    }

    /**
     * Returns an empty list instead of null before an adapter exists, so downloadAll can loop
     * without a check.
     */
    private List<CheckBuildingEntity> getmEntities(){
        if(mAdapter == null){
            return new ArrayList<CheckBuildingEntity>();
        }

        return mAdapter.getmEntities();
    }

    private void pageCheckBatchList(final LinearLayout rootLayout, final String type, final boolean bAutoUpdate) {
        View parentLayout = rootLayout.findViewById(R.id.lyt_parent);
        final View loadAndReloadV = parentLayout.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) parentLayout.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) parentLayout.findViewById(R.id.lyt_default_reload);
        Button reloadBtn = (Button) parentLayout.findViewById(R.id.btn_default_reload);
        final View dataV = parentLayout.findViewById(R.id.lst_default_list);

        // A Handler made without a Looper binds to the calling thread's looper. So handleMessage,
        // the DAO writes and the rendering all run on the thread that called pageCheckBatchList,
        // not on the fetch thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Whatever the outcome, the loading and reload panels are hidden and the list is
                // shown before any data is applied.
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataV.setVisibility(View.VISIBLE);

                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // What 0 covers a non-success status and also an exception during the fetch,
                    // since a new Message keeps what at 0; the list then comes from the database.
                    case 0 : renderWindowUseDbData(rootLayout, type, mActivity.getString(R.string.net_error_hint), bAutoUpdate); break; // 0 : failure
                    // What 2 is taken as a successful fetch whose NetResult.data holds the batch
                    // list; any other value only changes visibility.
                    case 2 : netResult = (NetResult) msg.obj;
                        ArrayList<CheckBatchEntity> checkBatchEntities = (ArrayList<CheckBatchEntity>) netResult.data;
                        //更新数据库
                        deleteAllByType(type);
                        // Stored batches of this type for the current customer and project are
                        // cleared first and the fresh list is written after. Building rows are not
                        // cleared here; they are upserted by _id.
                        insertToDb(type, checkBatchEntities);
                        //更新UI
                        renderWindow(rootLayout, type, checkBatchEntities, bAutoUpdate);
                        break;
                    default :
                        break;
                }
            }

            private void deleteAllByType(final String type){
                CheckBatchDao checkBatchDao = new CheckBatchDao();
                checkBatchDao.deleteAllByType(type, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity));
            }

            // Stamps each batch with the login values and type, merges and then stores its
            // buildings, and finally upserts all batches in one list call. Part1 must run before
            // Part2 so the locally kept download state is copied onto the incoming buildings
            // before they overwrite the stored rows.
            private void insertToDb(final String type, ArrayList<CheckBatchEntity> checkBatchEntities) {
                ArrayList<CheckBatchEntity> checkBatchEntityList = new ArrayList<CheckBatchEntity>();
                for (CheckBatchEntity checkBatchEntity : checkBatchEntities) {
                    checkBatchEntity.ecId = LoginStoreUtil.getEcId(mActivity);
                    checkBatchEntity.userId = LoginStoreUtil.getCustomerId(mActivity);
                    checkBatchEntity.projectId = LoginStoreUtil.getProjectId(mActivity);
                    checkBatchEntity.type = type;
                    checkBatchEntityList.add(checkBatchEntity);
                    insertToDbPart1(checkBatchEntity.id, checkBatchEntity.name, checkBatchEntity.checkBuildingList, type);
                    insertToDbPart2(checkBatchEntity.id, checkBatchEntity.name, checkBatchEntity.checkBuildingList, type);
                }
                CheckBatchDao checkBatchDao = new CheckBatchDao();
                checkBatchDao.insertOrUpdateList(checkBatchEntityList);
            }

            @Deprecated
            private void deleteAllByCheckBatchId(final String checkBatchId, final String type){
                CheckBuildingDao checkBuildingDao = new CheckBuildingDao();
                checkBuildingDao.deleteAllByCheckBatchID(checkBatchId, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity), type);
            }

            private void insertToDbPart1(final String checkBatchId, final String checkBatchName, ArrayList<CheckBuildingEntity> checkBuildingEntities, final String type) {
                CheckBuildingDao checkBuildingDao = new CheckBuildingDao();
                ArrayList<CheckBuildingEntity> mEntity = checkBuildingDao.findAllByCheckBatchId(checkBatchId, LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity),
                                                                                                                        "userName", LoginStoreUtil.getProjectId(mActivity), type);

                //保留本地已有的档案包下载状态和进度
                for (CheckBuildingEntity checkBuildingEntity : checkBuildingEntities) {
                    // Matches by buildingId. An incoming building takes the stored bookZipState
                    // and processInfo, so a refresh does not reset download progress. If several
                    // stored rows share a buildingId, the last one wins.
                    for(CheckBuildingEntity _checkBuildingEntity : mEntity){
                        if (checkBuildingEntity.buildingId.equals(_checkBuildingEntity.buildingId)) {
                            checkBuildingEntity.bookZipState =  _checkBuildingEntity.bookZipState;
                            checkBuildingEntity.processInfo = _checkBuildingEntity.processInfo;

                            _checkBuildingEntity.bHasSelf = true;
                        }
                    }
                }

                // Removes stored rows that matched no incoming building from the fetched list
                // only; the database is not touched by this loop.
                for(Iterator<CheckBuildingEntity> it = mEntity.iterator(); it.hasNext();){
                    CheckBuildingEntity checkBuilding = it.next();
                    if (!checkBuilding.bHasSelf) {
                        it.remove();
                    }
                }
            }

            // Stamps each building with the login values, batch id and name, and type, and keys it
            // as batchId_buildingId_type, for example B1_7_T. All of them are then upserted
            // together.
            private void insertToDbPart2(final String checkBatchId, final String checkBatchName, ArrayList<CheckBuildingEntity> checkBuildingEntities, final String type){
                ArrayList<CheckBuildingEntity> checkBuildingEntityList = new ArrayList<CheckBuildingEntity>();
                for (CheckBuildingEntity checkBuildingEntity : checkBuildingEntities) {
                    checkBuildingEntity.ecId = LoginStoreUtil.getEcId(mActivity);
                    checkBuildingEntity.userId = LoginStoreUtil.getCustomerId(mActivity);
                    checkBuildingEntity.projectId = LoginStoreUtil.getProjectId(mActivity);
                    checkBuildingEntity.checkBatchId = checkBatchId;
                    checkBuildingEntity.checkBatchName = checkBatchName;
                    checkBuildingEntity.type = type;
                    checkBuildingEntity._id = checkBatchId + "_" + checkBuildingEntity.buildingId + "_" + type;

                    checkBuildingEntityList.add(checkBuildingEntity);
                }

                CheckBuildingDao checkBuildingDao = new CheckBuildingDao();
                checkBuildingDao.insertOrUpdateList(checkBuildingEntityList);
            }
        };
        
        // The loading panel shows and the list stays hidden until the Handler receives the result.
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataV.setVisibility(View.GONE);

        // Keeps the network call off the view's thread; this thread only builds the Message and
        // posts it.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();

                try {

                    NetController netController = new NetController(mActivity);
                    NetResult netResult = netController.pageCheckBatchList(type);
                    // Only a success status carries the result in obj; otherwise what is set to 0
                    // and obj stays unset.
                    if(netResult.status == ConstantUtil.STATUS_SUCCESS){
                        msg.what = netResult.status;
                        msg.obj = netResult;
                    }else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg); // 向Handler发送消息
            }
        }.start();
    }

    /**
     * Fallback render from the database: batches of this type for the logged-in user, each filled
     * with its stored buildings. A null result becomes an empty list, and only an empty list shows
     * the hint toast, so a user with saved data sees the stored list without a message.
     */
    private void renderWindowUseDbData(LinearLayout rootLayout ,final String type, String text, boolean bAutoUpdate) {
        String ecId = LoginStoreUtil.getEcId(mActivity);
        String userId = LoginStoreUtil.getCustomerId(mActivity);
        String userName = LoginStoreUtil.getUserName(mActivity);
        String projectId = LoginStoreUtil.getProjectId(mActivity);

        //更新UI
        CheckBatchDao checkBatchDao = new CheckBatchDao();
        ArrayList<CheckBatchEntity> checkBatchEntities = checkBatchDao.findAllByType(type, ecId, userId, userName, projectId);
        if(checkBatchEntities == null){
            checkBatchEntities = new ArrayList<CheckBatchEntity>();
        }
        if (checkBatchEntities.size() == 0) {
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
        for (CheckBatchEntity checkBatchEntity : checkBatchEntities) {
            CheckBuildingDao checkBuildingDao = new CheckBuildingDao();
            ArrayList<CheckBuildingEntity> checkBuildingEntities = checkBuildingDao.findAllByCheckBatchId(checkBatchEntity.id, ecId, userId, userName, projectId, type);
            checkBatchEntity.checkBuildingList = checkBuildingEntities;
        }
        renderWindow(rootLayout, type, checkBatchEntities, bAutoUpdate);
    }
}
