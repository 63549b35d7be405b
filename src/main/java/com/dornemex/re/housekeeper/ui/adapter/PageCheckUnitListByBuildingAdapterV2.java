/*
 * Lists the units of one building and, when a unit row is tapped, fills that row with the unit's
 * floors and each floor's rooms. getView inflates a fresh row for every position and wires the
 * unit header to getCheckFloorListByBuildUnit. That method disables the header, shows a progress
 * view and starts a worker thread whose message is handled on the thread that created the Handler.
 * With what 0 the handler reads floors and rooms through CheckFloorDao and CheckRoomDao; with what
 * 2 it first replaces the stored floors and rooms with the network result. Both paths end in
 * renderCheckFloor, and mCheckUnit_id and mCheckFloor_id carry the open unit and floor across row
 * rebuilds.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckFloorDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckFloorEntity;
import com.dornemex.re.housekeeper.model.CheckFloorListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckUnitEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;

import java.util.ArrayList;
import java.util.List;

public class PageCheckUnitListByBuildingAdapterV2 extends BaseAdapter{

	private Activity mActivity;
	private PullToRefreshListViewInViewFlow mListView; //页面刷新组件
	private List<CheckUnitEntity> mEntities;
	private View mConvertView;
	/**
	 * Status filter passed to every DAO call; the value "5" switches storage and lookup from a
	 * status match to records marked isPos "2".
	 */
	private String mStatus;
	private String mCheckBatchId;
	private String mCheckBuildingId;
	private String mBuildingId;
	private String mType;
	
	//当前展开的单元和楼层标记
	private String mCheckUnit_id = "";
	/**
	 * An empty string means nothing is open. Only one unit and one floor are remembered, so
	 * opening another replaces the mark and closing one resets it to "".
	 */
	private String mCheckFloor_id = "";

	/**
	 * 建筑物单元列表适配器构造方法 
	 * @param lstView
	 * @param activity
	 * @param status
	 * @param checkBatchId
	 * @param checkBuildingId
	 * @param buildingId
	 * @param type
	 * @param entities
	 */
	public PageCheckUnitListByBuildingAdapterV2(PullToRefreshListViewInViewFlow lstView, 
			Activity activity, String status, String checkBatchId, 
			String checkBuildingId, String buildingId, String type, ArrayList<CheckUnitEntity> entities){
		mListView = lstView;
		mActivity = activity;
		mEntities = entities;
		mStatus = status;
		mCheckBatchId = checkBatchId;
		mCheckBuildingId = checkBuildingId;
		mBuildingId= buildingId;
		mType = type;
		
		// The adapter registers itself on the list during construction, so lstView must not be
		// null.
		mListView.setAdapter(this);
	}
	
	/**
	 * Each incoming entity is flagged so that the first getView for it clears any floor views left
	 * in its row container.
	 */
	public void setmEntities(List<CheckUnitEntity> entities) {
		for(CheckUnitEntity entity : entities) {
			entity.bUpdate = true;
		}
		
		this.mEntities = entities;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so floor content never
		// survives a rebuild; the open unit and floor are therefore kept in adapter fields rather
		// than in views.
		View itemView = View.inflate(mActivity,
				R.layout.item_check_unit_lst, null);
		
		final ViewCache viewCache = new ViewCache(itemView);
		final CheckUnitEntity entity = (CheckUnitEntity)this.getItem(position);
		
		viewCache.getBuildUnitTv().setText(entity.buildUnit);
		
		//清空原有显示数据
		if(entity.bUpdate) {
			// The container is cleared, and the flag dropped, only when it already has children; a
			// row whose container is empty keeps bUpdate set.
			if(viewCache.getParentLyt().getChildCount() > 0) {
				viewCache.getParentLyt().removeAllViews();
				entity.bUpdate = false;
			}
		}
		
		//单元
		viewCache.getBuildUnitV().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The child count tells whether floors were ever rendered into this row: none
				// means load them, otherwise the container's visibility is toggled. mCheckUnit_id
				// follows the visible state so that a rebuilt row can reopen.
				if(viewCache.getParentLyt().getChildCount() == 0){ //加载网络数据
					getCheckFloorListByBuildUnit(viewCache, v, mStatus, 
							mCheckBatchId, mCheckBuildingId, mBuildingId, entity.buildUnitID, entity.buildUnit, mType);
					viewCache.getParentLyt().setVisibility(View.VISIBLE);
					mCheckUnit_id = entity._id;
					
				}else if(viewCache.getParentLyt().getChildCount() > 0 
						&& viewCache.getParentLyt().getVisibility() == View.GONE){ //展开
					viewCache.getParentLyt().setVisibility(View.VISIBLE);
					mCheckUnit_id = entity._id;
					
				}else if(viewCache.getParentLyt().getChildCount() > 0 
						&& viewCache.getParentLyt().getVisibility() == View.VISIBLE){ //收起
					viewCache.getParentLyt().setVisibility(View.GONE);
					mCheckUnit_id = "";
					
				}
			}
		});
		
		// When this row is the remembered open unit, its floors are loaded again at once, because
		// the freshly inflated row holds none.
		if(!TextUtil.isNull(mCheckUnit_id)) {
			if(mCheckUnit_id.equals(entity._id)) {
				this.getCheckFloorListByBuildUnit(viewCache, viewCache.getBuildUnitV(), mStatus, mCheckBatchId, mCheckBuildingId, 
						mBuildingId, entity.buildUnitID, entity.buildUnit, mType);
			}
		}
		
		return itemView;
	}

    /**
     * Looks up each child view on first request and keeps it, so repeated getter calls within one
     * row cost one findViewById each.
     */
    class ViewCache {  
    	private View baseView;
        private LinearLayout parentLyt;
        private TextView buildUnitTv;
        private View buildUnitV;
        private View loadV;
        
        public ViewCache(View baseView) {  
            this.baseView = baseView;  
        }
          
        public LinearLayout getParentLyt() {
        	if(parentLyt == null){
        		parentLyt = (LinearLayout)baseView.findViewById(R.id.lyt_unit);
			}
			return parentLyt;
		}
        
        public TextView getBuildUnitTv() {
        	if(buildUnitTv == null){
        		buildUnitTv = (TextView)baseView.findViewById(R.id.tv_build_unit);
			}
			return buildUnitTv;
		}
        
        public View getBuildUnitV() {
        	if(buildUnitV == null){
        		buildUnitV = baseView.findViewById(R.id.lyt_build_unit);
			}
			return buildUnitV;
		}
        
        public View getLoadV() {
        	if(loadV == null){
        		loadV = baseView.findViewById(R.id.pb_load);
			}
			return loadV;
		}
		
    }

	/**
	 * Shows progress on the row and hands the floor load to a worker thread. The result comes back
	 * through a Handler that either renders from the database or stores and renders a network
	 * result.
	 */
	private void getCheckFloorListByBuildUnit(final ViewCache viewCache, final View submitV, 
			final String status, final String checkBatchId, final String checkBuildingId, 
			final String buildingId, final String buildUnitId, final String buildUnit, final String type){
		// The no-argument Handler binds to the looper of the calling thread, here the UI thread
		// from getView or a click, so handleMessage may touch views.
		Handler handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				// Undoes the disabling and progress display set before the thread starts, whatever
				// the message kind.
				submitV.setClickable(true);
				viewCache.getLoadV().setVisibility(View.GONE);
				
				NetResult<CheckFloorListEntity> netResult = new NetResult<CheckFloorListEntity>();
				switch (msg.what) {
				case 0://网络异常,加载本地数据库
					// The net_error hint is shown by renderWindowUseDbData only when the database
					// yields no floors.
					renderWindowUseDbData(viewCache, status, checkBatchId, checkBuildingId, 
							buildingId, buildUnitId, buildUnit, mActivity.getString(R.string.net_error_hint), type);
					break;
					
				case 1://mes操作失败
					
					break;

				// Expects msg.obj to be a NetResult whose data holds the floor rows.
				case 2:
					netResult = (NetResult<CheckFloorListEntity>) msg.obj;
					CheckFloorListEntity entity = netResult.data;
					Intent intent = mActivity.getIntent();
					CheckBuildingEntity checkBuildingEntity = (CheckBuildingEntity)intent.getSerializableExtra(
							"CheckBuildingEntity");  
					
					//保存数据到数据库中
					deleteAllByStatus(status, checkBatchId, checkBuildingId, buildingId, buildUnitId, type);
					// The deletion above runs first, so the unit's earlier floors for this status
					// are cleared before the new rows and their rooms are written.
					insertToDb(status, checkBatchId, checkBuildingId, buildUnitId, entity.rows, type);
					
					//渲染楼层或楼层下的房间数据
					renderCheckFloor(viewCache, checkBuildingEntity, buildUnit, entity, type);
					
					break;

				default:
					break;
				}
			}
			
			/**
			 * 根据状态清除数据库楼层数据
			 * @param status
			 */
			private void deleteAllByStatus(String status, String checkBatchId, String checkBuildingId,
					String buildingId, String buildUnitId, String type) {
				//状态不为5时按状态清除
				if(!status.equals("5")){
					// Any status other than "5" deletes by that status; "5" deletes the rows
					// marked isPos "2", the mark insertToDb sets for that status. status must be
					// non-null, because equals is called on it.
					CheckFloorDao dao = new CheckFloorDao();
					dao.deleteAllByStatus(status, checkBatchId, buildingId,
							buildUnitId, LoginStoreUtil.getCustomerId(mActivity), 
							LoginStoreUtil.getProjectId(mActivity),  type);
					
				}else if(status.equals("5")){//状态为5时清除isPos为2的数据
					CheckFloorDao dao = new CheckFloorDao();
					dao.deleteAllByIsPos("2", checkBatchId, buildingId, buildUnitId, 
							LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity),
							type);
				}
			}

			// Stamps each floor with the login ids and unit keys and, floor by floor, replaces its
			// rooms, then stores all floors in one insertOrUpdateList call. buildingId here is the
			// enclosing method's parameter, captured because this method takes none of its own.
			private void insertToDb(String status, String checkBatchId,
					 String checkBuildingId, String buildUnitId, 
					ArrayList<CheckFloorEntity> lst, String type) {
				ArrayList<CheckFloorEntity> entities = new ArrayList<CheckFloorEntity>();
				for(CheckFloorEntity entity : lst){
					entity.ecId = LoginStoreUtil.getEcId(mActivity);
					entity.userId = LoginStoreUtil.getCustomerId(mActivity);
					entity.projectId = LoginStoreUtil.getProjectId(mActivity);
					entity.checkBatchId = checkBatchId;
					entity.checkBuildingId = checkBuildingId;
					entity.buildingId = buildingId;
					entity.buildUnitId = buildUnitId;
					
					//存取网络标识
					if(!status.equals("5")){
						entity.status = status;
						
					}else if(status.equals("5")){
						entity.isPos = "2";
					}
					
					//存取唯一标识
					entity._id = "_" + checkBatchId + "_" + buildingId + "_" +
							 buildUnitId + "_" + entity.floor + "_" + type;
					
					// The _id above joins batch, building, unit, floor and type; for example batch
					// "B1", building "7", unit "2", floor "3" and type "1" give "_B1_7_2_3_1", so
					// the same floor fetched again yields the same key.
					entity.type = type;
					
					entities.add(entity);
					
					//房间
					deleteAllByStatus(status, checkBatchId, checkBuildingId, buildingId, buildUnitId, entity.floor, type);
					// Rooms are written per floor, before the floor list itself is inserted.
					insertToDb(status, checkBatchId, checkBuildingId, buildUnitId, entity.floor, entity.checkRoomList, type);
				}
				
				CheckFloorDao dao = new CheckFloorDao();
				dao.insertOrUpdateList(entities);
			}
			
			/**
			 * 根据状态清除数据库房间数据
			 * @param status
			 */
			private void deleteAllByStatus(String status, String checkBatchId, String checkBuildingId,
					String buildingId, String buildUnitId, String floor, 
					String type) {
				// For status "5" no room rows are deleted; new rooms are only written through
				// insertOrUpdateList.
				CheckRoomDao dao = new CheckRoomDao();
				//状态不为5时按状态清除
				if(!status.equals("5")){
					dao.deleteAllByStatus(status, checkBatchId, buildingId,
							buildUnitId, floor, LoginStoreUtil.getCustomerId(mActivity),
							LoginStoreUtil.getProjectId(mActivity), type);
					
				}else if(status.equals("5")){//状态为5时不清除
				}
			}

			private void insertToDb(String status, String checkBatchId,
					String checkBuildingId, String buildUnitId, String floor, 
					ArrayList<CheckRoomEntity> lst, String type) {
				ArrayList<CheckRoomEntity> entities = new ArrayList<CheckRoomEntity>();
				for(CheckRoomEntity roomEntity : lst){
					roomEntity.ecId = LoginStoreUtil.getEcId(mActivity);
					roomEntity.userId = LoginStoreUtil.getCustomerId(mActivity);
					roomEntity.projectId = LoginStoreUtil.getProjectId(mActivity);
					roomEntity.checkBatchID = checkBatchId;
					roomEntity.checkBuildingId = checkBuildingId;
					roomEntity.buildingId = buildingId;
					roomEntity.buildUnitID = buildUnitId;
					roomEntity.floor = floor;
					
					//存取网络标识
					if(!status.equals("5")){
						roomEntity.status = status;
						
					}else if(status.equals("5")){
						roomEntity.isPos = "2";
					}
					
					roomEntity.type = type;
					
					//存取唯一标识
					roomEntity._id = "_" + checkBatchId + "_" + buildingId + "_" +
							 buildUnitId + "_" + floor + "_" + roomEntity.id + "_" + type;
					
					// The _id above adds the room id to the floor key; room id "12" under the
					// example floor gives "_B1_7_2_3_12_1".
					entities.add(roomEntity);
				}
				
				CheckRoomDao roomDao = new CheckRoomDao();
				roomDao.insertOrUpdateList(entities);
			}
			
		};

		// Set unclickable while loading so repeated taps do not start another load; handleMessage
		// restores it.
		submitV.setClickable(false);
		viewCache.getLoadV().setVisibility(View.VISIBLE);
		
		Thread thread = new Thread() {
			public void run() {
				Message message = new Message();
				// The worker only sets what to 0, so the handler takes the database path.
				try {
					message.what = 0;
				}catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		};
		thread.start();
		
	}
	
	/**
	 * 从数据库加载楼层数据
	 */
	private void renderWindowUseDbData(ViewCache viewCache, String status, String checkBatchId, 
			String checkBuildingId, String buildingId, String buildUnitId, String buildUnit,
			String hint, String type){
		// Picks the floor query by status, loads each floor's rooms with the matching room query,
		// and renders through the same renderCheckFloor used for network data.
		ArrayList<CheckFloorEntity> lst = null;
		String ecId = LoginStoreUtil.getEcId(mActivity);
		String userId = LoginStoreUtil.getCustomerId(mActivity);
		String userName = LoginStoreUtil.getUserName(mActivity);
		String projectId = LoginStoreUtil.getProjectId(mActivity);
		
		CheckFloorDao floorDao = new CheckFloorDao();
		if(!status.equals("5")){
			lst = floorDao.findAllByStatusAndIsPosNot2(status, checkBatchId, buildingId, buildUnitId,
				ecId, userId, userName, projectId, type);
			
		}else if(status.equals("5")){
			lst = floorDao.findAllByIsPos("2", checkBatchId, buildingId, buildUnitId, 
					ecId, userId, userName, projectId, type);
		}
		
		// A null result becomes an empty list, so the loop and the renderer need no null checks;
		// an empty list also triggers the hint toast.
		if(lst == null){
			lst = new ArrayList<CheckFloorEntity>();
		}
		
		if(lst.size() == 0){
			Toast.makeText(mActivity, hint, Toast.LENGTH_SHORT).show();
		}
		
		for(CheckFloorEntity entity : lst){
			CheckRoomDao roomDao = new CheckRoomDao();
			if(!status.equals("5")){
				entity.checkRoomList = roomDao.findAllByStatusAndFloor(status, checkBatchId, 
						buildingId, buildUnitId, entity.floor, 
						ecId, userId, userName, projectId, type);
				
			}else if(status.equals("5")){
				entity.checkRoomList = roomDao.findAllByIsPosAndFloor("2", checkBatchId, buildingId, buildUnitId,
						entity.floor, ecId, userId, userName, projectId, type);
			}
		}
		
		// The building entity comes from the hosting activity's intent extra "CheckBuildingEntity"
		// and is passed through to the room adapters; if the extra is absent it is null.
		Intent intent = mActivity.getIntent();
		CheckBuildingEntity checkBuildingEntity = (CheckBuildingEntity)intent.getSerializableExtra(
				"CheckBuildingEntity");
		CheckFloorListEntity floorListEntity = new CheckFloorListEntity();
		floorListEntity.rows = lst;
		
		renderCheckFloor(viewCache, checkBuildingEntity, buildUnit, floorListEntity, type); 
	}
	
	/**
	 * 查询楼层成功后初始化楼层
	 * @param viewCache
	 * @param checkBuildingEntity
	 * @param buildUnit
	 * @param entity
	 * @param type
	 */
	private void renderCheckFloor(final ViewCache viewCache, CheckBuildingEntity checkBuildingEntity, 
			String buildUnit, CheckFloorListEntity entity, String type){
		//清空原有显示数据
		if(entity.bUpdate) {
			// Mirrors the bUpdate handling in getView, but for the floor list entity.
			if(viewCache.getParentLyt().getChildCount() > 0) {
				viewCache.getParentLyt().removeAllViews();
				entity.bUpdate = false;
			}
		}
		
		// Floors are built only into an empty container, so rendering into a row that already
		// holds floors does nothing.
		if(viewCache.getParentLyt().getChildCount() == 0){
			if(entity.rows != null){
	        	TextView floorTv = null;
	    		for(int i = 0; i < entity.rows.size(); i++){
	    			final CheckFloorEntity menuEntity = entity.rows.get(i);
	    			final View menuLyt = mActivity.getLayoutInflater().inflate(
	    					R.layout.layout_check_floor, null);
	    			// The index doubles as view id so the click handler can compare it with child
	    			// positions; each child is added at index i, which keeps id and position
	    			// equal.
	    			menuLyt.setId(i);
	    			floorTv = (TextView) menuLyt.findViewById(R.id.tv_floor);
	    			floorTv.setText(menuEntity.floor);
	    			
	    			final View roomNameV = menuLyt.findViewById(R.id.lyt_room_name);
	    			floorTv.setOnClickListener(new View.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(View v) {
	    					//关闭其他楼层下的房间
	    					for(int i = 0; i < viewCache.getParentLyt().getChildCount(); i++){
	    						// Closes the room panels of every other floor, so at most one
	    						// floor is open within the unit.
	    						View roomNameV = viewCache.getParentLyt().getChildAt(i).findViewById(R.id.lyt_room_name);
	    						if(menuLyt.getId() != i && roomNameV.getVisibility() == View.VISIBLE){
	    							roomNameV.setVisibility(View.GONE);
	    						}
	    					}
	    					
	    					if(roomNameV.getVisibility() == View.GONE){
	    						roomNameV.setVisibility(View.VISIBLE);
	    						// Remembering the floor lets a rebuilt row reopen its room panel.
	    						mCheckFloor_id = menuEntity._id;
	    					}else{
	    						roomNameV.setVisibility(View.GONE);
	    						mCheckFloor_id = "";
	    					}
	    				}
	    			});
	    			
					//楼层下的房间
	    			GridViewInScrollView gridView = (GridViewInScrollView) menuLyt
	    				.findViewById(R.id.gv_room_name);
	    			// The new adapter receives the floor's room list and the grid; no reference to
	    			// it is kept here.
	    			new CheckRoomNameAdapter(mActivity, gridView, 
	    					checkBuildingEntity, buildUnit, menuEntity.checkRoomList, mStatus, mCheckBatchId,
	    					type);
	    			// Reopens the room panel of the remembered floor after a rebuild.
	    			if(!TextUtil.isNull(mCheckFloor_id)) {
	    				if(mCheckFloor_id.equals(menuEntity._id)) {
	    					roomNameV.setVisibility(View.VISIBLE);
	    				}
	    			}
					
					viewCache.getParentLyt().addView(menuLyt, i);
	    		}
	    	}
		}
	}
	
}
