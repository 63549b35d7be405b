/*
 * Builds the list of check problems for one room: row 0 is a filter header and every later row is
 * a problem from mEntities, so positions are shifted by one in getCount, getItem and
 * getItemViewType. getView fills the header from the filter lists held by a CheckRoomActivityV2
 * host, and fills each problem row with part, item, question, description and a status badge
 * chosen by renderStatus. Tapping a row opens CheckProblemDetailActivity. The room-model path
 * (getCheckRoomModelByRoom, renderWindow) draws floor-plan images whose tapped parts open
 * AddCheckProblemActivity, and caches room models, images and parts in local tables. The
 * constructor's ids become the intent extras of every screen launched here, except that the detail
 * screen takes room id and name from the host's CheckRoomEntity.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckPartListEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.RoomModelImageEntity;
import com.dornemex.re.housekeeper.ui.AddCheckProblemActivity;
import com.dornemex.re.housekeeper.ui.CheckProblemDetailActivity;
import com.dornemex.re.housekeeper.ui.CheckRoomActivityV2;
import com.dornemex.re.housekeeper.ui.CheckRoomProblemFilterActivity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;
import com.dornemex.re.housekeeper.widget.gallery.PhotoView;
import com.dornemex.re.housekeeper.widget.gallery.PhotoViewAttacher;

import java.util.ArrayList;

public class CheckProblemListByRoomAdapter extends BaseAdapter {
	private PullToRefreshListViewInViewFlow mListView;
	private ArrayList<CheckProblemDetailEntity> mEntities;
	private AppCompatActivity mActivity;
	/**
	 * Only forwarded as the "status" extra of the filter, detail and add screens; this adapter
	 * does not read it otherwise.
	 */
	private String mStatus;
	/**
	 * These empty defaults are always replaced in the constructor by whatever the caller passes,
	 * null included.
	 */
	private String mCheckBatchId="";
	private String mCheckBuildingId="";
	private String mBuildingId="";
	private String mRoomId="";
	/**
	 * Compared with "1" and "2" in renderAcceptLayout, which calls equals on it, so a null type
	 * throws there.
	 */
	private String mType="";
	private String mRoomName="";
	private String mBuildUnitID="";
	
	/**
	 * Gates the header fill in getView; setmEntities resets it to false so the header is filled
	 * again for the new list.
	 */
	private boolean renderFinish=false;

	public ArrayList<String> status_list=new ArrayList<String>();
	public CheckPartListEntity partListEntity=new CheckPartListEntity();
	public CheckItemListEntity itemListEntity=new CheckItemListEntity();

	/**
	 * Every field is assigned before setAdapter because ListView.setAdapter queries getCount at
	 * once, which reads mEntities. Constructing the adapter is therefore enough to attach it to
	 * the list, and the divider drawable is then set on the same list.
	 */
	public CheckProblemListByRoomAdapter(PullToRefreshListViewInViewFlow listView,AppCompatActivity activity,ArrayList<CheckProblemDetailEntity> entities,
										 String status,String checkBatchId,String checkBuildingId,String buildingId,String roomId,String roomName,
										 String buildUnitID,String type) {
		mEntities = entities;
		mListView=listView;
		mActivity=activity;
		mStatus=status;
		mCheckBatchId=checkBatchId;
		mCheckBuildingId=checkBuildingId;
		mBuildingId=buildingId;
		mRoomId=roomId;
		mRoomName=roomName;
		mBuildUnitID=buildUnitID;
		mType=type;
		
		mListView.setAdapter(this);
		mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
	}
	
	@Override
	public int getCount() {
		// One extra row for the filter header: 3 problems give 4 rows, and an empty list still
		// gives 1 row so the header with its empty hint can show. mEntities must not be null.
		return mEntities.size()+1;//添加筛选过滤功能后过滤器占一行
	}

	@Override
	public Object getItem(int position) {
		// Position 0 yields null; later positions map back by one, so position 3 returns
		// mEntities.get(2).
		if (position < 1) {
			return null;//第一行固定为过滤器行
		}
		return mEntities.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when the list is replaced.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 gives type 0, the header; every positive position gives 1. getView branches
		// on this value to pick both the layout and the fill logic.
		if (position < 1) {
			return position;
		}
		return 1;
	}
	
	/**
	 * Opens the filter screen for a result, which arrives in the host activity's onActivityResult,
	 * not here. The batch key is spelled "checkBatchID" here and in the detail launch but
	 * "checkBatchId" in the add launch, so each receiver must read the matching spelling.
	 */
	public void startCheckRoomProblemFilterActivity() {
		Intent intent =new Intent();
		intent.setClass(mActivity, CheckRoomProblemFilterActivity.class);
		
		intent.putExtra("status", mStatus);
		intent.putExtra("checkBatchID", mCheckBatchId);
		intent.putExtra("checkBuildingId", mCheckBuildingId);
		intent.putExtra("buildingId", mBuildingId);
		intent.putExtra("roomId", mRoomId);
		intent.putExtra("type", mType);
		
		mActivity.startActivityForResult(intent,ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ROOM_PROBLEM_FILTER_ACTIVITY);
	}

	/**
	 * Replaces the backing list and re-arms the header fill. It does not call
	 * notifyDataSetChanged, so the caller has to do that for the list to redraw.
	 */
	public void setmEntities(ArrayList<CheckProblemDetailEntity> mEntities) {
		this.mEntities = mEntities;
		renderFinish=false;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int p = getItemViewType(position);

		if (p == 0) {
			view = View.inflate(mActivity, R.layout.layout_problem_filter_view,null);
		}else {
			view=View.inflate(mActivity, R.layout.item_check_problem_list_by_room,null);
		}
		ViewCache viewCache=new ViewCache(view);

		if (p == 0) {
			// The header is filled only while renderFinish is false and the host is a
			// CheckRoomActivityV2; otherwise the inflated header is returned as its layout defines
			// it.
			if (!renderFinish) {
				if (mActivity instanceof CheckRoomActivityV2) {
					CheckRoomActivityV2 checkRoomActivityV2=(CheckRoomActivityV2)mActivity;
					// The current filter selections are read from the host activity's public
					// fields.
					ArrayList<String> status_list =checkRoomActivityV2.status_list;
					CheckPartListEntity partListEntity=checkRoomActivityV2.partListEntity;
					CheckItemListEntity itemListEntity=checkRoomActivityV2.itemListEntity;

					// An empty problem list shows the empty-result view and image inside the
					// header row.
					if (mEntities.size()==0) {
						viewCache.getFilterEmptyV().setVisibility(View.VISIBLE);
						viewCache.getFilterEmptyIv().setVisibility(View.VISIBLE);
					}else {
						viewCache.getFilterEmptyV().setVisibility(View.GONE);
						viewCache.getFilterEmptyIv().setVisibility(View.GONE);
					}

					// The summary block appears only when at least one of the status, part or item
					// filters is set; with none set it keeps the layout's visibility.
					if (status_list.size()>0|| partListEntity.rows.size()>0||itemListEntity.rows.size()>0) {
						viewCache.getFilterHeaderV().setVisibility(View.VISIBLE);

						// With no status filter the "all" hint shows. Otherwise each known code
						// prepends its label and ";", so the text comes out reversed: codes
						// ["0","2"] give "L0;" then "L2;L0;", and cutting the trailing ";" leaves
						// "L2;L0". Unknown codes are skipped, and if none is known the text is
						// empty.
						if (status_list.size()==0){
							viewCache.getCheckStatusTv().setText(mActivity.getString(R.string.check_problem_status_all_header_hint));
						}else {
							String status="";
							for (String s : status_list) {
								if (s.equals("0")) {
									status=mActivity.getString(R.string.check_problem_status0_hint)+";"+status;
								}else if (s.equals("1")) {
									status=mActivity.getString(R.string.check_problem_status1_hint)+";"+status;
								}else if (s.equals("2")) {
									status=mActivity.getString(R.string.check_problem_status2_hint)+";"+status;
								}else if (s.equals("9")) {
									status=mActivity.getString(R.string.check_problem_status9_hint)+";"+status;
								}else if (s.equals("-1")) {
									status=mActivity.getString(R.string.check_problem_status_1_hint)+";"+status;
								}else if (s.equals("10")) {
									status=mActivity.getString(R.string.check_problem_status10_hint)+";"+status;
								}
							}
							if (status.endsWith(";")) {
								status=status.substring(0, status.length()-1);
							}
							viewCache.getCheckStatusTv().setText(status);
						}

						// Part names are joined the same way, last first: parts A then B give
						// "B;A". With no part filter the "all" hint shows.
						if (partListEntity.rows.size()==0){
							viewCache.getCheckPartTv().setText(mActivity.getString(R.string.check_problem_status_all_header_hint));
						}else {
							String status="";
							for (CheckPartEntity s : partListEntity.rows) {
								status=s.name+";"+status;
							}
							if (status.endsWith(";")) {
								status=status.substring(0, status.length()-1);
							}
							viewCache.getCheckPartTv().setText(status);
						}

						// Item names use the same reversed join, and the "all" hint shows when no
						// item is filtered.
						if (itemListEntity.rows.size()==0){
							viewCache.getCheckItemTv().setText(mActivity.getString(R.string.check_problem_status_all_header_hint));
						}else {
							String status="";
							for (CheckItemEntity s : itemListEntity.rows) {
								status=s.name+";"+status;
							}
							if (status.endsWith(";")) {
								status=status.substring(0, status.length()-1);
							}
							viewCache.getCheckItemTv().setText(status);
						}
					}
				}
			}
		}else {
			// Positions here are at least 1, so getItem returns a problem rather than the header's
			// null.
			final CheckProblemDetailEntity entity=(CheckProblemDetailEntity)getItem(position);

			// A problem without id is treated as a remark: the remark marker replaces the status
			// block, and goToCheckProblemDetailActivity refuses to open it.
			if (TextUtil.isNull(entity.id)) {
				viewCache.getProblemRemarkV().setVisibility(View.VISIBLE);
				viewCache.getCheckProblemStatusV().setVisibility(View.GONE);
            }else {
            	viewCache.getProblemRemarkV().setVisibility(View.GONE);
            	viewCache.getCheckProblemStatusV().setVisibility(View.VISIBLE);
            }

			// entity is final so both this listener and the grid's touch listener open the detail
			// screen for this row's problem.
			viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					goToCheckProblemDetailActivity(entity);
				}
			});

            //如果自定义部位为空，则页面显示标准部位，如果自定义部位不为空，则显示自定义部位
            if (TextUtil.isNull(entity.checkRoomPartName)) {
                // checkPartName must be non-null whenever no custom part name exists, because trim
                // is called on it.
                viewCache.getCheckPartNameTv().setText(entity.checkPartName.trim());
            }else {
                viewCache.getCheckPartNameTv().setText(entity.checkRoomPartName.trim());
            }
            //显示检查项
            viewCache.getCheckItemNameTv().setText(entity.checkItemName.trim());
            //显示检查问题
            String header=mActivity.getResources().getString(R.string.check_question_name_header_hint);
            // The header string is a format with one placeholder. It receives the question name,
            // or the empty-question hint when the name is null or empty.
            if (!TextUtil.isNull(entity.checkItemDescriptionName)) {
                viewCache.getQuestionNameTv().setText(String.format(header,entity.checkItemDescriptionName.trim()));
            }else {
                viewCache.getQuestionNameTv().setText(String.format(header,mActivity.getString(R.string.check_question_name_empty_hint)));
            }

            //显示问题描述
            if (TextUtil.isNull(entity.description)){
                // With no description the line is hidden; otherwise header is reused for the
                // description format string and filled with the untrimmed description.
                viewCache.getDescriptionTv().setVisibility(View.GONE);
            }else {
                viewCache.getDescriptionTv().setVisibility(View.VISIBLE);
                header=mActivity.getResources().getString(R.string.check_question_description_header_hint);
                header=String.format(header,entity.description);
                viewCache.getDescriptionTv().setText(header);
            }

			// A ProjectImgEntryAdapter is built for the row's grid from the item list that
			// SdcardBitmapUtil.getItemList makes out of the local image paths and the URLs; the
			// object is not kept here.
			new ProjectImgEntryAdapter(mActivity,
					viewCache.getImgIdGv(),SdcardBitmapUtil.getItemList(entity.imgPathList,entity.urlList),false,false,true);

			// On finger lift the detail screen opens; returning false lets the grid still handle
			// the same touch itself.
			viewCache.getImgIdGv().setOnTouchListener(new View.OnTouchListener() {
		          @Override
		          public boolean onTouch(View v, MotionEvent event) {
		           if(event.getAction() == MotionEvent.ACTION_UP){
		        	   goToCheckProblemDetailActivity(entity);
		           }
		            return false; 
		         } 
		    });
			
			// The grid is hidden right after setup, so the row shows no images and the touch
			// listener above gets no touches while it stays hidden.
			viewCache.getImgIdGv().setVisibility(View.GONE);

			// The status badge and remade marker are set last, from the entity's status and remade
			// codes.
			renderStatus(viewCache,entity);
		}
		
		return view;
	}

	/**
	 * Rows without id only show a toast. Otherwise the room comes from the "CheckRoomEntity" extra
	 * of the host's own intent, which must be present because its id and roomName are read
	 * directly and used instead of mRoomId and mRoomName. Request code 24 is shared with
	 * startAddCheckProblemActivity, so the host cannot tell the two results apart by code.
	 */
	private void goToCheckProblemDetailActivity(CheckProblemDetailEntity entity) {
		if (TextUtil.isNull(entity.id)) {
			Toast.makeText(mActivity, mActivity.getString(R.string.check_problem_remark_can_not_onclick_hint), Toast.LENGTH_SHORT).show();
		}else {
			CheckRoomEntity checkRoomEntity=(CheckRoomEntity)mActivity.getIntent().getSerializableExtra("CheckRoomEntity");

			Intent intent=new Intent();
			intent.setClass(mActivity, CheckProblemDetailActivity.class);
			intent.putExtra("status", mStatus);
			intent.putExtra("checkBatchID", mCheckBatchId);
			intent.putExtra("checkBuildingId", mCheckBuildingId);
			intent.putExtra("buildingId", mBuildingId);
			intent.putExtra("roomId", checkRoomEntity.id);
			intent.putExtra("roomName", checkRoomEntity.roomName);
			intent.putExtra("buildUnitID", mBuildUnitID);
			intent.putExtra("type", mType);
			intent.putExtra("CheckProblemDetailEntity", entity);
			intent.putExtra("CheckRoomEntity", checkRoomEntity);
			mActivity.startActivityForResult(intent,24);
		}
	}
	
	/**
	 * Memoises findViewById for one inflated row: each getter looks its view up on the first call
	 * and returns the stored reference after. Header and problem layouts differ, so a getter for a
	 * view the inflated layout lacks returns null; the header branch of getView uses only the
	 * filter getters, the item branch only the row getters.
	 */
	class ViewCache{
		private View baseView;
		private View filterEmptyV;
		private ImageView filterEmptyIv;
		private View filterHeaderV;
		private TextView checkStatusTv;
		private TextView checkPartTv;
		private TextView checkItemTv;
		private View checkProblemStatusV;
		private View problemRemarkV;
		private View addProblemV;
		private LinearLayout roomStructureViewLyt;
		private View loadHousingViewPb;

		private LinearLayout selectorLyt;
		private TextView checkPartNameTv;
		private TextView checkItemNameTv;
		private TextView questionNameTv;
		private TextView descriptionTv;
		private GridView imgIdGv;
		private View status0V;
		private View status1V;
		private View status2V;
		private View status9V;
		private View status10V;
		private View status_1V;
		private View remade1V;

		public ViewCache(View baseView) {
			super();
			this.baseView = baseView;
		}

		public View getFilterEmptyV() {
			if (filterEmptyV==null) {
				filterEmptyV=baseView.findViewById(R.id.lyt_filter_empty);
			}
			return filterEmptyV;
		}
		
		public ImageView getFilterEmptyIv() {
			if (filterEmptyIv==null) {
				filterEmptyIv=(ImageView)baseView.findViewById(R.id.iv_filter_empty);
			}
			return filterEmptyIv;
		}
		
		public View getFilterHeaderV() {
			if (filterHeaderV==null) {
				filterHeaderV=baseView.findViewById(R.id.lyt_filter_header);
			}
			return filterHeaderV;
		}
		
		public TextView getCheckStatusTv() {
			if (checkStatusTv==null) {
				checkStatusTv=(TextView)baseView.findViewById(R.id.tv_check_status);
			}
			return checkStatusTv;
		}

		public TextView getCheckPartTv() {
			if (checkPartTv==null) {
				checkPartTv=(TextView)baseView.findViewById(R.id.tv_check_part);
			}
			return checkPartTv;
		}

		public TextView getCheckItemTv() {
			if (checkItemTv==null) {
				checkItemTv=(TextView)baseView.findViewById(R.id.tv_check_item);
			}
			return checkItemTv;
		}
		
		public View getCheckProblemStatusV() {
			if (checkProblemStatusV==null) {
				checkProblemStatusV=baseView.findViewById(R.id.lyt_check_problem_status);
			}
			return checkProblemStatusV;
		}

		public View getProblemRemarkV() {
			if (problemRemarkV==null) {
				problemRemarkV=baseView.findViewById(R.id.tv_problem_remark);
			}
			return problemRemarkV;
		}

		public View getAddProblemV() {
			if (addProblemV==null) {
				addProblemV=baseView.findViewById(R.id.tv_add_problem);
			}
			return addProblemV;
		}

		/**
		 * Holds the floor-plan blocks that renderRoomStructureViewLyt adds; its child count
		 * decides whether they are built again.
		 */
		public LinearLayout getRoomStructureViewLyt(){
			if (roomStructureViewLyt==null) {
				roomStructureViewLyt=(LinearLayout) baseView.findViewById(R.id.lyt_housing_view);
			}
			return roomStructureViewLyt;
		}

		/**
		 * Progress indicator shown while getCheckRoomModelByRoom runs and hidden first thing in
		 * its handler.
		 */
		public View getLoadHousingViewPb(){
			if (loadHousingViewPb==null) {
				loadHousingViewPb=baseView.findViewById(R.id.pb_housing_view_loading);
			}
			return loadHousingViewPb;
		}

		public LinearLayout getSelectorLyt() {
			if (selectorLyt==null) {
				selectorLyt=(LinearLayout)baseView.findViewById(R.id.lyt_selector);
			}
			return selectorLyt;
		}

		public TextView getCheckPartNameTv() {
			if (checkPartNameTv==null) {
				checkPartNameTv=(TextView)baseView.findViewById(R.id.tv_check_part_name);
			}
			return checkPartNameTv;
		}

		public TextView getCheckItemNameTv() {
			if (checkItemNameTv==null) {
				checkItemNameTv=(TextView)baseView.findViewById(R.id.tv_check_item_name);
			}
			return checkItemNameTv;
		}

		public TextView getQuestionNameTv() {
			if (questionNameTv==null) {
				questionNameTv=(TextView)baseView.findViewById(R.id.tv_question_name);
			}
			return questionNameTv;
		}

		public TextView getDescriptionTv() {
			if (descriptionTv==null) {
				descriptionTv=(TextView)baseView.findViewById(R.id.tv_description);
			}
			return descriptionTv;
		}

		public GridView getImgIdGv() {
			if (imgIdGv==null) {
				imgIdGv=(GridView)baseView.findViewById(R.id.gv_img_id);
			}
			return imgIdGv;
		}

		public View getStatus0V() {
			if (status0V==null) {
				status0V=baseView.findViewById(R.id.btn_status0);
			}
			return status0V;
		}

		public View getStatus1V() {
			if (status1V==null) {
				status1V=baseView.findViewById(R.id.btn_status1);
			}
			return status1V;
		}

		public View getStatus2V() {
			if (status2V==null) {
				status2V=baseView.findViewById(R.id.btn_status2);
			}
			return status2V;
		}

		public View getStatus9V() {
			if (status9V==null) {
				status9V=baseView.findViewById(R.id.btn_status9);
			}
			return status9V;
		}

		public View getStatus_1V() {
			if (status_1V==null) {
				status_1V=baseView.findViewById(R.id.btn_status_1);
			}
			return status_1V;
		}

		public View getStatus10V() {
			if (status10V==null) {
				status10V=baseView.findViewById(R.id.btn_status10);
			}
			return status10V;
		}

		public View getRemade1V() {
			if (remade1V==null) {
				remade1V=baseView.findViewById(R.id.btn_remade1);
			}
			return remade1V;
		}
	}
	
	/**
	 * Must be called on a thread with a Looper, normally the main thread, because the no-argument
	 * Handler binds to the calling thread and its handleMessage touches views. A message with what
	 * 0 takes the network-error path and renders from local tables with the net error hint; what 2
	 * carries a NetResult whose data is a CheckRoomModelEntity, which is rendered and then written
	 * to the cache. Other codes only hide the progress.
	 */
	private void getCheckRoomModelByRoom(final ViewCache viewCache,final String checkBatchId,
                                         final String checkBuildingId,final String buildingId,final String roomId,final String type) {
		final Handler handler=new Handler(){
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				viewCache.getLoadHousingViewPb().setVisibility(View.GONE);
				NetResult result=new NetResult();
				switch (msg.what) {
				case 0:
					//网络异常
					renderWindowUseDbData(viewCache,checkBatchId,checkBuildingId,buildingId,roomId,type,mActivity.getString(R.string.net_error_hint));
					break;
				case 2:
					result=(NetResult)msg.obj;
					CheckRoomModelEntity checkRoomModelEntity=(CheckRoomModelEntity)result.data;
					renderWindow(viewCache,checkRoomModelEntity);

					// Each table is cleared for the room before the new rows go in, so rows
					// missing from the new result do not linger. Images are inserted after their
					// room model, and the image insert also replaces each image's parts.
					deleteRoomModelByRoomId(checkBatchId,roomId,type);
					insertRoomModelToDb(checkBatchId,checkBuildingId,roomId,type,checkRoomModelEntity);
					deleteAllByRoomId(checkBatchId,roomId,type);
					insertToDb(checkBatchId,roomId,type,checkRoomModelEntity.roomModelImage);

					break;
				default:
					break;
				}
			}

			// Deletes are scoped by batch, room, type and the logged-in customer and project read
			// from LoginStoreUtil.
			private void deleteRoomModelByRoomId(String checkBatchId,String roomId,String type) {
				CheckRoomModelDao roomModelDao=new CheckRoomModelDao();
				String customerId=LoginStoreUtil.getCustomerId(mActivity);
				String projectId=LoginStoreUtil.getProjectId(mActivity);
				roomModelDao.deleteAllByRoomId(checkBatchId, roomId, customerId, projectId, type);
			}

			private void deleteAllByRoomId(String checkBatchId,String roomId,String type) {
				RoomModelImageDao roomModelImageDao=new RoomModelImageDao();
				String customerId=LoginStoreUtil.getCustomerId(mActivity);
				String projectId=LoginStoreUtil.getProjectId(mActivity);
				roomModelImageDao.deleteAllByRoomId(checkBatchId, roomId, customerId, projectId, type);
			}

			// Stamps ownership and keys before the upsert; buildingId comes from the enclosing
			// method's parameter. The key puts a double underscore before the type: batch B1,
			// building G2, room R3, type 1 give "B1_G2_R3__1".
			private void insertRoomModelToDb(String checkBatchID, String checkBuildingId, String roomId, String type,
											 CheckRoomModelEntity checkRoomModel) {
				checkRoomModel.ecId=LoginStoreUtil.getEcId(mActivity);
				checkRoomModel.userId=LoginStoreUtil.getCustomerId(mActivity);
				checkRoomModel.projectId=LoginStoreUtil.getProjectId(mActivity);
				checkRoomModel.checkBatchID=checkBatchID;
				checkRoomModel.checkBuildingId=checkBuildingId;
				checkRoomModel.buildingId=buildingId;
				checkRoomModel.roomId=roomId;
				checkRoomModel.type=type;
				checkRoomModel._id=checkBatchID+"_"+buildingId+"_"+roomId+"__"+ type;
				CheckRoomModelDao roomModelDao=new CheckRoomModelDao();
				roomModelDao.insertOrUpdate(checkRoomModel);
			}
			
			// Each image is stamped and keyed, e.g. "B1_G2_R3_I7_1" for image id I7. Its parts are
			// deleted and reinserted one image at a time, and all images are upserted together at
			// the end. The inner calls use the enclosing checkBatchId, which equals checkBatchID
			// in the call from handleMessage. roomModelImageEntities must not be null.
			private void insertToDb(String checkBatchID, String roomId, String type,ArrayList<RoomModelImageEntity> roomModelImageEntities) {
				ArrayList<RoomModelImageEntity> entities=new ArrayList<>();
				for (RoomModelImageEntity entity : roomModelImageEntities) {
					entity.ecId=LoginStoreUtil.getEcId(mActivity);
					entity.userId=LoginStoreUtil.getCustomerId(mActivity);
					entity.projectId=LoginStoreUtil.getProjectId(mActivity);
					entity.checkBatchID=checkBatchID;
					entity.checkBuildingId=checkBuildingId;
					entity.buildingId=buildingId;
					entity.roomId=roomId;
					entity.type=type;
					// _index takes the current time in milliseconds, so images stamped within the
					// same millisecond share a value.
					entity._index=System.currentTimeMillis();
					entity._id=checkBatchID+"_"+buildingId+"_"+roomId+"_"+entity.id+"_"+ type;
					entities.add(entity);
					deleteAllByRoomModelImageID(checkBatchId, roomId, entity.id, type);
					insertToDb(checkBatchId, roomId, entity.id, entity.roomPartList, type);
				}
				RoomModelImageDao roomModelImageDao=new RoomModelImageDao();
				roomModelImageDao.insertOrUpdateList(entities);
			}

			private void deleteAllByRoomModelImageID(String checkBatchId,String roomId,String roomModelImageID,String type) {
				CheckPartDao checkPartDao=new CheckPartDao();
				String customerId=LoginStoreUtil.getCustomerId(mActivity);
				String projectId=LoginStoreUtil.getProjectId(mActivity);
				checkPartDao.deleteAllByRoomModelImageID(checkBatchId, roomId, roomModelImageID, customerId, projectId, type);
			}

			// Overload of insertToDb for parts, picked by its five parameters. Each part key adds
			// the image id, checkPartID and the part's own id, e.g. "B1_G2_R3_I7_P5_9_1".
			// checkBatchID is stamped from the enclosing checkBatchId while the key uses batchId;
			// both carry the same value in the call from the image insert.
			private void insertToDb(String batchId,String roomId,String roomModelImageID,ArrayList<CheckPartEntity> entities, String type) {
				ArrayList<CheckPartEntity> _entities=new ArrayList<>();
				for (CheckPartEntity entity : entities) {
					entity.ecId=LoginStoreUtil.getEcId(mActivity);
					entity.userId=LoginStoreUtil.getCustomerId(mActivity);
					entity.projectId=LoginStoreUtil.getProjectId(mActivity);
					entity.checkBatchID=checkBatchId;
					entity.checkBuildingId=checkBuildingId;
					entity.buildingId=buildingId;
					entity.roomId=roomId;
					entity.roomModelImageID=roomModelImageID;
					entity.type=type;
					entity._id=batchId+"_"+buildingId+"_"+roomId+"_"+roomModelImageID+"_"+entity.checkPartID+"_"+entity.id+"_"+ type;
					_entities.add(entity);
				}

				CheckPartDao checkPartDao=new CheckPartDao();
				checkPartDao.insertOrUpdateList(_entities);
			}
		};

		viewCache.getLoadHousingViewPb().setVisibility(View.VISIBLE);
		new Thread(){
			@Override
			public void run() {
				// The message carries what 0 and no payload, so the handler takes its local-table
				// branch.
				Message msg = new Message();
				try {
					msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Rebuilds the room model from local tables: first the room's images, scoped by ecId, customer
	 * id, user name, project and type, then each image's parts, then the room model itself, which
	 * receives the image list. A null image result becomes an empty list, but findByRoomId must
	 * return a model because roomModelImage is set on it directly.
	 */
	private void renderWindowUseDbData(ViewCache viewCache,String checkBatchId,String checkBuildingId,String buildingId,
			String roomId, String type,String msg) {
		String customerId=LoginStoreUtil.getCustomerId(mActivity);
        String ecid = LoginStoreUtil.getEcId(mActivity);
        String uid = 	LoginStoreUtil.getUserName(mActivity);
        String projectId=LoginStoreUtil.getProjectId(mActivity);

		RoomModelImageDao roomModelImageDao=new RoomModelImageDao();
		ArrayList<RoomModelImageEntity> roomModelImageEntities=
				roomModelImageDao.findAll(checkBatchId, roomId, ecid, customerId, uid, projectId, type);
		if (roomModelImageEntities==null) {
			roomModelImageEntities=new ArrayList<>();
		}
		
		int size=roomModelImageEntities.size();
		for (RoomModelImageEntity entity : roomModelImageEntities) {
			CheckPartDao checkPartDao=new CheckPartDao();
			entity.roomPartList=checkPartDao.findAllByRoomModelImageID(checkBatchId, buildingId, roomId, entity.id, ecid, customerId, uid, projectId, type);
		}
		
		CheckRoomModelDao checkRoomDao=new CheckRoomModelDao();
		CheckRoomModelEntity checkRoomModelEntity=
				checkRoomDao.findByRoomId(checkBatchId, roomId,ecid, customerId, uid, projectId, type);
		checkRoomModelEntity.roomModelImage=roomModelImageEntities;
		
		renderWindow(viewCache, checkRoomModelEntity);
	}

	/**
	 * Draws the floor plans into the row's layout, then sets the accept and adopt panels, which
	 * belong to the host activity's layout rather than to a list row.
	 */
	private void renderWindow(ViewCache viewCache,CheckRoomModelEntity checkRoomModelEntity) {
		renderRoomStructureViewLyt(viewCache,checkRoomModelEntity);
		renderAcceptLayout(checkRoomModelEntity.isPos);
		renderAdoptLayout(checkRoomModelEntity.status);
	}

	private void renderRoomStructureViewLyt(ViewCache viewCache,CheckRoomModelEntity entity) {
		// Images are built only while the layout has no children, so a second call with the same
		// cache adds nothing; a null image list is skipped.
		if (viewCache.getRoomStructureViewLyt().getChildCount()==0&&entity.roomModelImage!=null) {
			for ( int i=0;i< entity.roomModelImage.size();i++) {
				final RoomModelImageEntity menuEntity=entity.roomModelImage.get(i);

				LinearLayout menuLyt=(LinearLayout)mActivity.getLayoutInflater()
						.inflate(R.layout.item_room_model_image, null);
				// Each image block's view id is its index in the list.
				menuLyt.setId(i);
				((TextView)menuLyt.findViewById(R.id.tv_name)).setText(menuEntity.name);
				// Width is 90% of the screen and height keeps the image's aspect ratio: a 1080
				// screen gives 972, and an 800 by 600 image then gives 972*600/800 = 729. width
				// and height are strings parsed by Float.valueOf, so non-numeric values throw
				// NumberFormatException.
				int contentWidth=(int) (new ScreenUtil().getScreenWidth(mActivity)*0.9);
				int contentHeight=(int) (contentWidth*Float.valueOf(menuEntity.height)/Float.valueOf(menuEntity.width));

				dealMenuLayoutParams(contentWidth,contentHeight,menuLyt);

				renderCheckProblemData(menuEntity,contentWidth,contentHeight,menuLyt);

				viewCache.getRoomStructureViewLyt().addView(menuLyt,i);
			}
		}
	}

	/**
	 * Gives the lyt_content child of an image block the computed size in pixels.
	 */
	private void dealMenuLayoutParams(int contentWidth,int contentHeight,View menuLyt) {
		LinearLayout.LayoutParams contentParams=new LinearLayout.LayoutParams(contentWidth, contentHeight);
		View contentLyt=menuLyt.findViewById(R.id.lyt_content);
		contentLyt.setLayoutParams(contentParams);
	}
	/**
	 * The PhotoView is tagged with the MD5 of the image URL plus ".jpg". The load callback looks a
	 * view up by tag with the value it receives, so a late image reaches this view only when that
	 * value equals the tag. setRoomPartList gets the source image size, the displayed size and the
	 * part list.
	 */
	private void renderCheckProblemData(final RoomModelImageEntity menuEntity, int contentWidth, int contentHeight, final View contentLyt) {
		PhotoView houseView=(PhotoView) contentLyt.findViewById(R.id.pv_content);
		houseView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		houseView.setTag(Md5Util.md5(menuEntity.url)+".jpg");
		houseView.setRoomPartList(Float.valueOf(menuEntity.width),Float.valueOf(menuEntity.height),contentWidth,contentHeight,menuEntity.roomPartList);

		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// A non-null return is drawn at once together with the parts. Otherwise the view is
		// cleared and only the parts are drawn until the callback supplies an image, or clears the
		// view again when loading yields null.
		Drawable drawable = asyncImageLoader.loadDrawable(menuEntity.url,mActivity,true,512*1024, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				PhotoView imageView = (PhotoView)contentLyt.findViewWithTag(imageUrl);
				if(imageView != null){
					if(imageDrawable != null){
						imageView.setImageDrawable(imageDrawable);
						imageView.renderRoomSrcAndPartList();
					}else {
						imageView.setImageDrawable(null);
						imageView.renderRoomPartList();
					}
				}
			}
		});
		if(drawable != null){
			houseView.setImageDrawable(drawable);
			houseView.renderRoomSrcAndPartList();
		}else {
			houseView.setImageDrawable(null);
			houseView.renderRoomPartList();
		}

		// Tapping a part region opens the add-problem screen for that part on this image.
		houseView.setOnRoomPartTapListener(new PhotoViewAttacher.OnRoomPartTapListener() {

			@Override
			public void onRoomPartTap(CheckPartEntity roomPart) {
				startAddCheckProblemActivity( menuEntity,roomPart);
			}
		});
	}
	/**
	 * Opens the add-problem screen for a tapped part with an empty CheckItemEntity, so no check
	 * item is preselected. Unlike the detail launch, room id and name come from the constructor;
	 * the batch key is "checkBatchId" and the request code is 24.
	 */
	public void startAddCheckProblemActivity(RoomModelImageEntity roomModelImageEntity, CheckPartEntity entity) {
		Intent intent=new Intent();
		intent.setClass(mActivity, AddCheckProblemActivity.class);

		intent.putExtra("CheckPartEntity",entity);
		intent.putExtra("CheckItemEntity",new CheckItemEntity());

		intent.putExtra("status", mStatus);
		intent.putExtra("checkBatchId", mCheckBatchId);
		intent.putExtra("roomId", mRoomId);
		intent.putExtra("buildUnitID", mBuildUnitID);
		intent.putExtra("type", mType);

		intent.putExtra("checkBuildingId", mCheckBuildingId);
		intent.putExtra("buildingId", mBuildingId);
		intent.putExtra("roomModelImageID", roomModelImageEntity.id);
		intent.putExtra("roomModelImageName", roomModelImageEntity.name);
		intent.putExtra("roomModelId", roomModelImageEntity.roomModelId);
		intent.putExtra("roomModelName", roomModelImageEntity.roomModelName);

		intent.putExtra("roomName", mRoomName);

		mActivity.startActivityForResult(intent,24);
	}
	
	/**
	 * Type "1" hides all four panels. Type "2" shows the two info panels when isPos is "2" and the
	 * two accept panels when it is "0" or "1"; any other isPos or type leaves them as they are.
	 * The views are looked up in the host activity, so its layout must contain all four ids, and
	 * isPos must be non-null when type is "2".
	 */
	private void renderAcceptLayout(String isPos) {
		View noAcceptRoomLyt=mActivity.findViewById(R.id.lyt_no_accept_room);
		View acceptRoomLyt=mActivity.findViewById(R.id.lyt_accept_room);
		View acceptCheckRoomInfoLyt=mActivity.findViewById(R.id.lyt_adopt_check_room_info);
		View acceptCheckRoomInfoCopyLyt=mActivity.findViewById(R.id.lyt_adopt_check_room_info_copy);

		if (mType.equals("1")) {
			noAcceptRoomLyt.setVisibility(View.GONE);
			acceptRoomLyt.setVisibility(View.GONE);
			acceptCheckRoomInfoLyt.setVisibility(View.GONE);
			acceptCheckRoomInfoCopyLyt.setVisibility(View.GONE);
		}else if (mType.equals("2")) {
			if (isPos.equals("2")) {
				noAcceptRoomLyt.setVisibility(View.GONE);
				acceptRoomLyt.setVisibility(View.GONE);
				acceptCheckRoomInfoLyt.setVisibility(View.VISIBLE);
				acceptCheckRoomInfoCopyLyt.setVisibility(View.VISIBLE);
			}else if (isPos.equals("0")||isPos.equals("1")) {
				noAcceptRoomLyt.setVisibility(View.VISIBLE);
				acceptRoomLyt.setVisibility(View.VISIBLE);
				acceptCheckRoomInfoLyt.setVisibility(View.GONE);
				acceptCheckRoomInfoCopyLyt.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Status "0" shows the adopt panel and anything else hides it; a null status throws.
	 */
	private void renderAdoptLayout(String status) {
		View adoptCheckRoomLyt=mActivity.findViewById(R.id.lyt_adopt_check_room);
		if (status.equals("0")) {
			adoptCheckRoomLyt.setVisibility(View.VISIBLE);
		}else {
			adoptCheckRoomLyt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The remade marker shows only for remade "1". Each known status code shows its own badge and
	 * hides the other five, e.g. "-1" shows only the status_1 view. An unknown code leaves all six
	 * as the freshly inflated layout defines them. status and remade must be non-null.
	 */
	private void renderStatus(ViewCache viewCache,CheckProblemDetailEntity checkProblemEntity) {
		if (checkProblemEntity.remade.equals("1")) {
			viewCache.getRemade1V().setVisibility(View.VISIBLE);
		}else {
			viewCache.getRemade1V().setVisibility(View.GONE);
		}

		if (checkProblemEntity.status.equals("0")) {
			viewCache.getStatus0V().setVisibility(View.VISIBLE);
			viewCache.getStatus1V().setVisibility(View.GONE);
			viewCache.getStatus2V().setVisibility(View.GONE);
			viewCache.getStatus9V().setVisibility(View.GONE);
			viewCache.getStatus_1V().setVisibility(View.GONE);
			viewCache.getStatus10V().setVisibility(View.GONE);
		}else if (checkProblemEntity.status.equals("1")) {
			viewCache.getStatus0V().setVisibility(View.GONE);
			viewCache.getStatus1V().setVisibility(View.VISIBLE);
			viewCache.getStatus2V().setVisibility(View.GONE);
			viewCache.getStatus9V().setVisibility(View.GONE);
			viewCache.getStatus_1V().setVisibility(View.GONE);
			viewCache.getStatus10V().setVisibility(View.GONE);
		}else if (checkProblemEntity.status.equals("2")) {
			viewCache.getStatus0V().setVisibility(View.GONE);
			viewCache.getStatus1V().setVisibility(View.GONE);
			viewCache.getStatus2V().setVisibility(View.VISIBLE);
			viewCache.getStatus9V().setVisibility(View.GONE);
			viewCache.getStatus_1V().setVisibility(View.GONE);
			viewCache.getStatus10V().setVisibility(View.GONE);
		}else if (checkProblemEntity.status.equals("9")) {
			viewCache.getStatus0V().setVisibility(View.GONE);
			viewCache.getStatus1V().setVisibility(View.GONE);
			viewCache.getStatus2V().setVisibility(View.GONE);
			viewCache.getStatus9V().setVisibility(View.VISIBLE);
			viewCache.getStatus_1V().setVisibility(View.GONE);
			viewCache.getStatus10V().setVisibility(View.GONE);
		}else if (checkProblemEntity.status.equals("-1")) {
			viewCache.getStatus0V().setVisibility(View.GONE);
			viewCache.getStatus1V().setVisibility(View.GONE);
			viewCache.getStatus2V().setVisibility(View.GONE);
			viewCache.getStatus9V().setVisibility(View.GONE);
			viewCache.getStatus_1V().setVisibility(View.VISIBLE);
			viewCache.getStatus10V().setVisibility(View.GONE);
		}else if (checkProblemEntity.status.equals("10")) {
			viewCache.getStatus0V().setVisibility(View.GONE);
			viewCache.getStatus1V().setVisibility(View.GONE);
			viewCache.getStatus2V().setVisibility(View.GONE);
			viewCache.getStatus9V().setVisibility(View.GONE);
			viewCache.getStatus_1V().setVisibility(View.GONE);
			viewCache.getStatus10V().setVisibility(View.VISIBLE);
		}
	}
}
