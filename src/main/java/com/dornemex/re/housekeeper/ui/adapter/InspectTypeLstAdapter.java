/*
 * Shows inspection download categories and redraws each row from the copy stored by
 * InspectEquipmentTypeDao for the ecId, customer, user and project kept by LoginStoreUtil. Before
 * the list is built, the constructor checks whether the two background insert services are
 * running. For any row left in the ing, waiting or fail state whose service is not running, it
 * writes the fail state back to the DAO. Download taps, per row or through the download-all
 * button, start InspectEquipmentInfoInsertDbService for the equTypeID
 * "InspectEquipmentInfoListEntity" with the current month section, or
 * InspectProjectInsertDbService for any other type. updateBooksLayout re-reads one entity from the
 * DAO and restyles only its visible row, and updateWindow swaps the month section and redraws.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectEquipmentTypeDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.model.MonthSectionEntity;
import com.dornemex.re.housekeeper.service.InspectEquipmentInfoInsertDbService;
import com.dornemex.re.housekeeper.service.InspectProjectInsertDbService;
import com.dornemex.re.housekeeper.ui.InspectEquipmentActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.MonthSelectionPopupView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InspectTypeLstAdapter extends BaseAdapter {
	private Activity mActivity;
	private PullToRefreshListView mListView;
	private List<InspectEquipmentTypeEntity> mEntities;
	/**
	 * Month section sent to the equipment service and shown on its row; it is null until the
	 * constructor sets the default, and updateWindow replaces it.
	 */
	private MonthSectionEntity mSectionEntity;//月份区间实体
	/*
	 * 此服务为开启 下载巡检设备信息  的 后台服务 
	 * 在此 变量用来 判断 此服务 是否 已终止
	 **/
	private boolean bInspect_equipment_info_insert_db_service_terminate = false;
	/*
	 * 此服务为开启 下载巡检项目信息  的 后台服务 
	 * 在此 变量用来 判断 此服务 是否 已终止
	 **/
	private boolean bInspect_project_insert_db_service_terminate = false;
	/**
	 * Call order matters here: the service flags must be set before the loop reads them, and
	 * mEntities and mSectionEntity must be set before the download-all button can be clicked.
	 */
	public InspectTypeLstAdapter(PullToRefreshListView listView,Activity activity,ArrayList<InspectEquipmentTypeEntity> entities){
		this.mListView = listView;
		this.mActivity = activity;
		// Both flags are sampled once here, so dealServiceTerminate sees the service state as it
		// was at construction, and nothing in this class refreshes them later.
		bInspect_equipment_info_insert_db_service_terminate = bInspect_equipment_info_insert_db_service_terminate();
		bInspect_project_insert_db_service_terminate = bInspect_project_insert_db_service_terminate();
		
		// The index is passed on because dealServiceTerminate treats position 0 as the
		// equipment-info row and every later position as a project row.
		for(int i=0; i<entities.size(); i++) {//更新状态，如果服务终止
			InspectEquipmentTypeEntity saveEntity = entities.get(i);
			dealServiceTerminate(saveEntity,i);
		}
		
		// The DAO writes above do not change these in-memory entities; rows still show the fail
		// state because getItem reads the stored copy again.
		this.mEntities = entities;
		this.mListView.setAdapter(this);
		this.mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
		
		// The field has no initializer, so it is null at this point on every construction, and
		// each new adapter starts with section "1".
		if(null == mSectionEntity){//默认月份区间
			mSectionEntity = new MonthSectionEntity();
			mSectionEntity.section = "1";
		}
		
		initDownloadAllBtn();//初始化 全部下载 按钮
	}
	
	/**
	 * 是否内存中无 巡检设备信息下载 后台服务 存在的
	 * @return
	 */
	public boolean bInspect_equipment_info_insert_db_service_terminate(){
		// True means ServiceWorkUtil does not report the equipment-info insert service among the
		// running services.
		return !ServiceWorkUtil.isServiceRunning(mActivity, InspectEquipmentInfoInsertDbService.class.getName());
	}
	
	/**
	 * 是否内存中无 巡检项目下载 后台服务 存在的
	 * @return
	 */
	public boolean bInspect_project_insert_db_service_terminate(){
		return !ServiceWorkUtil.isServiceRunning(mActivity, InspectProjectInsertDbService.class.getName());
	}
	
	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the caller has to trigger
	 * the redraw.
	 */
	public void setmEntities(List<InspectEquipmentTypeEntity> mEntities) {
		this.mEntities = mEntities;
	}

	/**
	 * 处理服务终止的 时候  每本 书 的 下载状态 状态
	 * @param saveEntity
	 * @param i
	 */
	private void dealServiceTerminate(InspectEquipmentTypeEntity saveEntity,int i){
		/*条件：
		 * 1.服务终止
		 * 2.下载中;等待下载;下载失败
		 */
		InspectEquipmentTypeEntity findEntity = new InspectEquipmentTypeDao().findAllByEquTypeID(saveEntity.equTypeID, LoginStoreUtil.getEcId(mActivity),
			LoginStoreUtil.getCustomerId(mActivity),LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
		
		//巡检设备 下载服务终止// 巡检设备下载状态 为：1.下载中；2.已下载；3.等待中；4.下载失败；
		if(bInspect_equipment_info_insert_db_service_terminate && i==0 
				&& (findEntity.bookZipState.equals("book.zip.state.download.ing")||findEntity.bookZipState.equals("book.zip.state.download.waiting")
						||findEntity.bookZipState.equals("book.zip.state.download.fail"))){//设置为下载失败
			
			// Only row 0 is checked against the equipment-service flag. For example, in a list of
			// equipment, A and B, A and B depend on the project-service flag alone. A row already
			// in fail is written again with the same state but with processInfo emptied.
			findEntity.bookZipState = "book.zip.state.download.fail";
			// Emptying processInfo means no progress text from the stopped run stays in the stored
			// entity.
			findEntity.processInfo = "";
			new InspectEquipmentTypeDao().insertOrUpdate(findEntity);
		}
		//除去巡检设备信息的 《全部下载》  巡检项目项目下载 服务终止// 巡检项目项目下载状态 为：1.下载中；2.已下载；3.等待中；4.下载失败；
		else if(bInspect_project_insert_db_service_terminate && i>0
				&& (findEntity.bookZipState.equals("book.zip.state.download.ing")||findEntity.bookZipState.equals("book.zip.state.download.waiting")
				||findEntity.bookZipState.equals("book.zip.state.download.fail"))){//设置为下载失败
			
			// The same reset for rows after position 0, when the project insert service is no
			// longer running.
			findEntity.bookZipState = "book.zip.state.download.fail";
			findEntity.processInfo = "";
			new InspectEquipmentTypeDao().insertOrUpdate(findEntity);
		}
	}
	
	/**
	 * 初始化全部下载
	 */
	private void initDownloadAllBtn(){
		// The button is looked up in the activity layout, not in a row, and a new listener
		// replaces the old one each time an adapter is built.
		Button downloadAllBtn = (Button)mActivity.findViewById(R.id.btn_right);
		downloadAllBtn.setVisibility(View.VISIBLE);
		downloadAllBtn.setBackgroundResource(R.drawable.ic_deal_cache);
		downloadAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Each entity is re-read from the DAO at click time, so only rows whose stored
				// state is empty or fail are started. Rows already ing, waiting or done are
				// skipped, so pressing the button again does not restart them.
				for(int i=0; i<mEntities.size(); i++) {
					InspectEquipmentTypeEntity saveEntity = mEntities.get(i);
					InspectEquipmentTypeEntity findEntity = new InspectEquipmentTypeDao().findAllByEquTypeID(saveEntity.equTypeID, LoginStoreUtil.getEcId(mActivity),
							LoginStoreUtil.getCustomerId(mActivity),LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
					
					// An empty state counts as a new row only when TextUtil.isNull does not flag
					// the stored equTypeID.
					if(  (!TextUtil.isNull(findEntity.equTypeID) && findEntity.bookZipState.equals("")) //如果是新书，则直接下载
							|| (findEntity.bookZipState.equals("book.zip.state.download.fail"))){//下载失败的 则直接下载
						
						Intent service = null;
						// The equTypeID alone picks the service. For example,
						// "InspectEquipmentInfoListEntity" goes to the equipment service with the
						// month section, and any other ID goes to the project service without it.
						if(findEntity.equTypeID.equals("InspectEquipmentInfoListEntity")){//巡检设备，带月份区间
							service = new Intent(mActivity, InspectEquipmentInfoInsertDbService.class);
							service.putExtra("InspectEquipmentTypeEntity", findEntity);
							// The section is read when the button is clicked, so it follows the
							// latest updateWindow call.
							service.putExtra("monthSection", mSectionEntity.section);//月份区间参数
							mActivity.startService(service);
						} else {//巡检项目项目
							service = new Intent(mActivity, InspectProjectInsertDbService.class);
							service.putExtra("InspectEquipmentTypeEntity", findEntity);
							mActivity.startService(service);
						}
					}
				}//end for循环
			}
		});
	}
	
	@Override
	public int getCount() {
		// Positions always map to mEntities, even though getItem may return the DAO copy instead
		// of the list element.
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		// The DAO is queried on every call, so each redraw shows the latest stored state. It falls
		// back to the in-memory entity when the DAO returns null or an entity whose equTypeID
		// TextUtil.isNull flags.
		InspectEquipmentTypeEntity findEntity = new InspectEquipmentTypeDao().findAllByEquTypeID(mEntities.get(position).equTypeID, LoginStoreUtil.getEcId(mActivity),
			LoginStoreUtil.getCustomerId(mActivity),LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
		if(null != findEntity && !TextUtil.isNull(findEntity.equTypeID))
			return findEntity;
		else
			return mEntities.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView, so every listener,
		// tag and visibility below is applied to a fresh view.
		View rowView = View.inflate(mActivity, R.layout.item_inspect_equipment_type_lst, null);
		ViewCache viewCache = new ViewCache(rowView);
		final InspectEquipmentTypeEntity entity = (InspectEquipmentTypeEntity)getItem(position);//注意 服务终止的状态处理，例如 下载中/等待中/下载失败 状态 在服务终止时要做处理
		// updateBooksLayout finds a row by this tag, matching the entity's equTypeID.
		viewCache.getBookLyt().setTag(entity);
		viewCache.getItemNameTv().setText(entity.equTypeName);
		
		//设置点击事件
		viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, InspectEquipmentActivity.class);
				intent.putExtra("InspectEquipmentTypeEntity", entity);
				mActivity.startActivityForResult(intent, 24);
			}
		});
		//初始化按钮
		initButtons(viewCache.getSelectorLyt(), entity);
		
		// The equNum count line is hidden when equNum is empty.
		renderCountTv(viewCache.getEquNumTv(), entity.equNum);//设置数量
		
		//如果为巡检设备，则显示选择月份的区间-进入“选择”按钮同样为禁用状态
		if(entity.equTypeID.equals("InspectEquipmentInfoListEntity")){//巡检设备
			// Equipment rows open a month picker instead of InspectEquipmentActivity.
			viewCache.getArrowIv().setVisibility(View.INVISIBLE);
			// This call must come after setOnClickListener above, because setting a click listener
			// makes the view clickable again.
			viewCache.getSelectorLyt().setClickable(false);//进入“选择”按钮同样为禁用状态
			viewCache.getMonthSectionLyt().setVisibility(View.VISIBLE);
			// The format string takes the section as its argument, so this text changes only on a
			// redraw, such as the one updateWindow triggers.
			viewCache.getMonthSectionTv().setText(String.format(mActivity.getString(R.string.inspection_with_maintenace_record_month_section_hint), mSectionEntity.section));
			viewCache.getMonthSectionLyt().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup receives this adapter and the current month section object.
					new MonthSelectionPopupView(mActivity, mSectionEntity,InspectTypeLstAdapter.this).showAsDropDown(v);
				}
			});
		}else{//非巡检设备
			viewCache.getArrowIv().setVisibility(View.VISIBLE);
			// Clickable and visibility are set back explicitly for non-equipment rows, keeping
			// both branches symmetric.
			viewCache.getSelectorLyt().setClickable(true);
			viewCache.getMonthSectionLyt().setVisibility(View.GONE);
		}
		
		//下载按钮的状态切换
		switchButtons(viewCache.getBookLyt(), entity);
				
		return rowView;
	}
	
	private void initButtons(View convertView,final InspectEquipmentTypeEntity entity){
		// This listener captures the entity that getView loaded, so it starts the download
		// whatever that row's state was, unlike download-all, which re-reads the DAO and filters
		// by state.
		Button downloadBtn = (Button)convertView.findViewById(R.id.btn_download);
		downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent service = null;
				if(entity.equTypeID.equals("InspectEquipmentInfoListEntity")){//巡检设备，带月份区间
					service = new Intent(mActivity, InspectEquipmentInfoInsertDbService.class);//开启下载巡检设备信息后台服务
					service.putExtra("InspectEquipmentTypeEntity", entity);
					// Like download-all, this reads the month section at click time, not when the
					// row was drawn.
					service.putExtra("monthSection", mSectionEntity.section);//月份区间参数
					mActivity.startService(service);
				} else {//巡检项目项目
					service = new Intent(mActivity, InspectProjectInsertDbService.class);
					service.putExtra("InspectEquipmentTypeEntity", entity);
					mActivity.startService(service);
				}
			}
		});
		Button cancelBtn = (Button)convertView.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		Button updateBtn = (Button)convertView.findViewById(R.id.btn_update);
		updateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		Button deleteBtn = (Button)convertView.findViewById(R.id.btn_delete);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		Button analysisBtn = (Button)convertView.findViewById(R.id.btn_analysis);
		analysisBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * 更新列表项布局
	 * @param equTypeID
	 */
	public void updateBooksLayout(String equTypeID) {
		// getChildAt counts only visible children from 0, so child i is position firstPos + i. For
		// example, firstPos 3 and lastPos 7 give count 4, and the loop visits children 0 to 4,
		// which is five rows.
		int firstPos = mListView.getFirstVisiblePosition();
		int lastPos = mListView.getLastVisiblePosition();
		int count = lastPos - firstPos;// 可见单元格数
		for (int i = 0; i <= count; i++) {
			View view = mListView.getChildAt(i);
			if(view != null) {
				LinearLayout bookLyt = (LinearLayout) view.findViewById(R.id.lyt_book);
				if (null != bookLyt) {
					InspectEquipmentTypeEntity itemAddPlanDate = (InspectEquipmentTypeEntity)bookLyt.getTag();
					// Only a visible row is restyled here; a row off screen picks up the new state
					// from the DAO through getItem when getView next draws it.
					if(null != itemAddPlanDate && itemAddPlanDate.equTypeID.equals(equTypeID)) {
						InspectEquipmentTypeEntity changeEntity = new InspectEquipmentTypeDao().findAllByEquTypeID(equTypeID,LoginStoreUtil.getEcId(mActivity),
								LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity));
						// The entity is re-read so the buttons follow the state the service last
						// stored, not the copy in the tag.
						switchButtons(bookLyt,changeEntity);//按照有缓存来切换按钮的状态
					}
				}
			}
		}
	}
	
	
	/**
	 * 根据下载状态切换按钮
	 * @param bookLayout
	 * @param entity
	 */
	private void switchButtons(View bookLayout,InspectEquipmentTypeEntity entity) {
		
		View progressBar = bookLayout.findViewById(R.id.pb_download);//下载动态进度条
		Button downloadBtn = (Button) bookLayout.findViewById(R.id.btn_download);//开始下载按钮
		Button cancelBtn = (Button) bookLayout.findViewById(R.id.btn_cancel);//取消按钮
		TextView downloadDoneTv = (TextView) bookLayout.findViewById(R.id.tv_download_done);//下载完 文案，可查询
		Button analysisBtn = (Button) bookLayout.findViewById(R.id.btn_analysis);//解析按钮
		Button updateBtn = (Button) bookLayout.findViewById(R.id.btn_update);//更新按钮
		Button deleteBtn = (Button) bookLayout.findViewById(R.id.btn_delete);//删除按钮
		TextView waitingTv = (TextView) bookLayout.findViewById(R.id.tv_download_waiting);//等待下载
		TextView sizeTv = (TextView) bookLayout.findViewById(R.id.tv_today_size);//更新进度
		// Four bookZipState values are handled, and empty and fail share the same download-only
		// look. Any other value leaves every view as it was.
		if(entity.bookZipState.equals("") || entity.bookZipState.equals("book.zip.state.download.fail")){//新书、下载状态为未下载、下载失败
			progressBar.setVisibility(View.GONE);
			
			downloadBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.GONE);
			downloadDoneTv.setVisibility(View.GONE);
			analysisBtn.setVisibility(View.GONE);
			updateBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			waitingTv.setVisibility(View.GONE);
			
		} else if(entity.bookZipState.equals("book.zip.state.download.ing")){//下载中
			// bookLayout代表一整排按钮 包括开始、取消、解析等按钮 ，通过该方法来显示或不显示按钮
			progressBar.setVisibility(View.VISIBLE);
			
			// INVISIBLE keeps the button's space in the layout, unlike GONE, so the row does not
			// reflow while the download runs.
			downloadBtn.setVisibility(View.INVISIBLE);
			cancelBtn.setVisibility(View.GONE);
			downloadDoneTv.setVisibility(View.GONE);
			
			//如果处理进度说明信息有值  则显示
			if(!TextUtil.isNull(entity.processInfo)){
				// When processInfo is empty this view is left unchanged; on a freshly inflated row
				// that means the layout default.
				sizeTv.setVisibility(View.VISIBLE);
				sizeTv.setText(entity.processInfo);
			}
			analysisBtn.setVisibility(View.GONE);
			updateBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			waitingTv.setVisibility(View.GONE);
		} else if(entity.bookZipState.equals("book.zip.state.download.done")){//已下载
			
			progressBar.setVisibility(View.GONE);
			
			downloadBtn.setVisibility(View.INVISIBLE);
			cancelBtn.setVisibility(View.GONE);
			downloadDoneTv.setVisibility(View.VISIBLE);
			
			analysisBtn.setVisibility(View.GONE);
			updateBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			waitingTv.setVisibility(View.GONE);
			// Only the done branch hides sizeTv; the empty, fail and waiting branches leave it
			// unchanged.
			sizeTv.setVisibility(View.GONE);//解析更新状态 为 隐藏
		} else if(entity.bookZipState.equals("book.zip.state.download.waiting")){//等待下载
			progressBar.setVisibility(View.GONE);
			
			downloadBtn.setVisibility(View.INVISIBLE);
			cancelBtn.setVisibility(View.GONE);
			downloadDoneTv.setVisibility(View.GONE);
			
			analysisBtn.setVisibility(View.GONE);
			updateBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			waitingTv.setVisibility(View.VISIBLE);
		} 
	}
	
	//设置 总共多少条
	private void renderCountTv(TextView countTv, String countStr) {
		// The text is formatted even for an empty count, and the view is then hidden.
		String hintText = mActivity.getResources().getString(R.string.inspect_equipment_count_header);
		countTv.setText(String.format(hintText, countStr));
		if(!TextUtil.isNull(countStr))
			countTv.setVisibility(View.VISIBLE);
		else 
			countTv.setVisibility(View.GONE);
	}
	
	/**
	 * 更新月份区间并刷新列表
	 * 
	 * @param sectionEntity
	 */
	public void updateWindow(MonthSectionEntity sectionEntity) {
		this.mSectionEntity = sectionEntity;
		// The redraw makes getView reformat each equipment row's month text, and later download
		// clicks send the new section.
		notifyDataSetChanged();
	}
	
	/**
	 * Caches child lookups; because getView makes a new ViewCache for each inflated row, each
	 * lookup is reused only within one getView call.
	 */
	class ViewCache {
		private View baseView;
		private TextView noTv;// 序号
		private TextView equNumTv;//数量
		private TextView itemNameTv;
		private LinearLayout bookLyt;
		private View arrowIv;//箭头
		private LinearLayout selectorLyt;//选择事件
		private LinearLayout monthSectionLyt;//月份区间 布局
		private TextView monthSectionTv;//月份区间 显示
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}
		
		public LinearLayout getMonthSectionLyt() {
			if(null == monthSectionLyt)
				monthSectionLyt = (LinearLayout)baseView.findViewById(R.id.lyt_month_section);
			return monthSectionLyt;
		}
		
		public TextView getMonthSectionTv() {
			if(null == monthSectionTv)
				monthSectionTv = (TextView)baseView.findViewById(R.id.tv_month_section);
			return monthSectionTv;
		}
		
		public View getArrowIv() {
			if(null == arrowIv)
				arrowIv = baseView.findViewById(R.id.iv_arrow);
			return arrowIv;
		}
		
		public LinearLayout getSelectorLyt() {
			if(null == selectorLyt) {
				selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_root);
			}
			return selectorLyt;
		}
		
		public TextView getNoTv() {
			if(null == noTv){
				noTv = (TextView) baseView.findViewById(R.id.tv_today_size);
			}
			return noTv;
		}
		
		public TextView getEquNumTv() {
			if(null == equNumTv){
				equNumTv = (TextView) baseView.findViewById(R.id.tv_count);
			}
			return equNumTv;
		}
		
		public TextView getItemNameTv() {
			if(null == itemNameTv){
				itemNameTv = (TextView) baseView.findViewById(R.id.tv_name);
			}
			return itemNameTv;
		}
		
		public View getBookLyt() {
			if(null == bookLyt) {
				bookLyt = (LinearLayout) baseView.findViewById(R.id.lyt_book);
			}
			return bookLyt;
		}
	}
}
