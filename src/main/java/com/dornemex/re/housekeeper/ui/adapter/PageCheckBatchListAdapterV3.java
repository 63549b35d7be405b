/*
 * Renders a list of buildings grouped under inspection batches, and drives each building's
 * data-package download state on its row. getView inflates a new row, swaps in the stored database
 * record when one exists, and then runs these steps in order: sets the background, renders the
 * name, wires the download buttons, switches buttons by state, compares timestamps (which may flag
 * or auto-start an update), and applies a pending-upload override. The row's state string is kept
 * as a tag on the book content layout and its entity as a tag on the book layout; the row click
 * handler and updateBooksLayout read these tags back. Downloads run in
 * CheckRoomProjectInsertDbServiceV4, and the constructor resets interrupted downloads to failed
 * when that service is not running.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckBatchEntity;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomListEntity;
import com.dornemex.re.housekeeper.service.CheckRoomProjectInsertDbServiceV4;
import com.dornemex.re.housekeeper.ui.CheckRoomChoiceActivity;
import com.dornemex.re.housekeeper.ui.CheckRoomUploadActivity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.CheckRoomUpdateTimeUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.DipUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PageCheckBatchListAdapterV3 extends BaseAdapter {

	private Activity mActivity;
	private View mConvertView;
	/**
	 * Backing list. dealServiceTerminate and updateBooksLayout change its entries in place, and
	 * getDownloadCount scans it to count active downloads.
	 */
	private List<CheckBuildingEntity> mEntities;
	/**
	 * Passed to every DAO lookup, the choice activity and the download service, and appended as
	 * the last part of each building's composite _id.
	 */
	private String mType;
	/**
	 * ListView对象
	 */
	private PullToRefreshListViewInViewFlow mListView;
	/**
	 * 是否自动更新
	 */
	private boolean bAutoUpdate = false;
	/**
	 * 楼栋下载服务是否终止
	 */
	private boolean bOnBuildingServiceTerminate = false;

	public PageCheckBatchListAdapterV3(
			PullToRefreshListViewInViewFlow listView, Activity activity,
			String type, ArrayList<CheckBuildingEntity> entities,
			boolean bAutoUpdate) {
		mListView = listView;
		mActivity = activity;
		// mActivity must be assigned first because the service check uses it, and the flag must be
		// set before the loop because dealServiceTerminate reads it.
		this.bOnBuildingServiceTerminate = bOnBuildingServiceTerminate();
		// Each entry passed in is checked once here, so rows left in a downloading or waiting
		// state by a stopped service show as failed from the first draw.
		for (CheckBuildingEntity entity : entities) {
			dealServiceTerminate(entity);
		}
		mEntities = entities;
		this.bAutoUpdate = bAutoUpdate;
		mType = type;
		// The adapter attaches itself, so a caller only needs to construct it.
		mListView.setAdapter(this);
	}

	public void setbAutoUpdate(boolean bAutoUpdate) {
		this.bAutoUpdate = bAutoUpdate;
	}

	/**
	 * Only replaces the list reference; it does not call notifyDataSetChanged, so the list view
	 * redraws only when something else triggers it.
	 */
	public void setmEntities(List<CheckBuildingEntity> mEntities) {
		this.mEntities = mEntities;
	}

	public List<CheckBuildingEntity> getmEntities() {
		return mEntities;
	}

	/**
	 * True when ServiceWorkUtil does not report the download service, looked up by class name, as
	 * running.
	 */
	public boolean bOnBuildingServiceTerminate() {
		return !ServiceWorkUtil.isServiceRunning(mActivity,
				CheckRoomProjectInsertDbServiceV4.class.getName());
	}

	public Object getItem(int position) {
		return mEntities.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so they change when the list is replaced or reordered.
		return position;
	}

	public int getCount() {
		return mEntities.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored. Listeners, padding and
		// the per-row ViewCache therefore never carry over from a recycled row.
		View view = View.inflate(mActivity, R.layout.item_check_building_lst,
				null);
		final ViewCache viewCache = new ViewCache(view);
		final CheckBuildingEntity buildingEntity = (CheckBuildingEntity) getItem(position);
		// Only the first building of a batch (index 0) shows the batch header with project name,
		// plan time and batch name; later buildings of the same batch hide it with GONE.
		if (buildingEntity.fromBatchIndex == 0) {
			viewCache.getItemCheckBatchLyt()
					.setVisibility(View.VISIBLE);
			viewCache.getProjectNameTv().setText(
					buildingEntity.fromBatchEntity.projectName);
			viewCache.getPlanTimeStrTv().setText(
					buildingEntity.fromBatchEntity.planTimeStr);
			viewCache.getNameTv().setText(
					buildingEntity.fromBatchEntity.name);
		} else {
			viewCache.getItemCheckBatchLyt().setVisibility(
					View.GONE);
		}
		// From here on, the database copy (if any) drives state and buttons, while buildingEntity
		// still supplies batch position and batch data.
		final CheckBuildingEntity menuEntity = getDbBuildingEntity(buildingEntity);
		// Only the last row gets 12dp bottom padding. No reset is needed for other rows because
		// each one is freshly inflated.
		if (position == getCount() - 1) {
			//最后一个需要加底边距
			view.setPadding(0, 0, 0, DipUtil
					.dip2px(mActivity, 12));
		}
		// updateBooksLayout finds a visible row by reading this tag and matching its _id.
		viewCache.getBookLyt().setTag(menuEntity);
		viewCache.getContentBgLyt().setOnClickListener(
				new OnClickListener() {
					
					public void onClick(View v) {
						// switchButtons writes this tag when the row is built. An empty string or
						// fail means no package, and ing or waiting means a download is in
						// progress; any other value, such as done, opens the room choice screen.
						String state = (String) viewCache.getBookContentLyt()
								.getTag();
						if (state.equals("") || state.equals("book.zip.state.download.fail")){
							Toast.makeText(mActivity,
									mActivity.getString(R.string.need_download_check_room_hint),
									Toast.LENGTH_SHORT).show();
							return;
						} else if (state.equals("book.zip.state.download.ing") || state.equals("book.zip.state.download.waiting")){
							Toast.makeText(mActivity,
									mActivity.getString(R.string.downloading_check_room_hint),
									Toast.LENGTH_SHORT).show();
							return;
						}
						
						Intent intent = new Intent();
						intent.setClass(mActivity,
								CheckRoomChoiceActivity.class);
						intent.putExtra("CheckBatchEntity",
								buildingEntity.fromBatchEntity);
						intent.putExtra("CheckBuildingEntity",
								menuEntity);
						intent.putExtra("type", mType);
						// The result returns to the hosting activity's onActivityResult under
						// request code 24.
						mActivity.startActivityForResult(intent, 24);
					}
				});
		// The order of the next calls matters. switchButtons sets the baseline visibility and the
		// state tag, the timestamp check may then change the download controls, and
		// dealWaitUploadLayout runs last so a pending upload hides them all.
		this.dealMenuLayoutParams(buildingEntity.fromBatchSize,
				buildingEntity.fromBatchIndex, viewCache.getContentBgLyt());
		renderMenuLayout(menuEntity, viewCache.getContentBgLyt());
		this.initButtons(buildingEntity.fromBatchEntity,
				menuEntity, viewCache.getContentBgLyt());
		switchButtons(viewCache.getBookLyt(),
				menuEntity.bookZipState, menuEntity.processInfo, true);
		this.dealCheckProblemByBuilding_Update(viewCache.getContentBgLyt(),
				menuEntity.bookZipState, buildingEntity.fromBatchEntity,
				menuEntity);
		this.dealWaitUploadLayout(menuEntity, viewCache.getContentBgLyt());
		return view;
	}

	/**
	 * 处理待上传布局
	 * 
	 * @param menuEntity
	 *            菜单检查楼栋Entity
	 * @param contentView
	 *            内容视图
	 */
	private void dealWaitUploadLayout(final CheckBuildingEntity menuEntity,
			View contentView) {
		TextView tvDownloadDone = (TextView) contentView
				.findViewById(R.id.tv_download_done);
		View tvWaitDownload = contentView.findViewById(R.id.tv_wait_download);
		Button btnDownload = (Button) contentView.findViewById(R.id.btn_download);
		View lytWaitUpload = contentView.findViewById(R.id.lyt_wait_upload);
		DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
		// Any stored submit record for this batch, building and customer counts as pending upload.
		List<?> entities = dealRoomSubmitDao
				.findByCheckBatchIDAndBuildingId(menuEntity.checkBatchId,
						menuEntity.buildingId,
						LoginStoreUtil.getCustomerId(mActivity));
		// When records exist, every download control is hidden whatever its state, leaving only
		// the pending-upload layout.
		if (entities.size() > 0) {
			lytWaitUpload.setVisibility(View.VISIBLE);
			tvWaitDownload.setVisibility(View.GONE);
			btnDownload.setVisibility(View.GONE);
			tvDownloadDone.setVisibility(View.GONE);

			// The wait-upload text opens the upload screen using the shared request code from
			// ConstantUtil.
			contentView.findViewById(R.id.tv_wait_upload).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mActivity,
									CheckRoomUploadActivity.class);
							mActivity.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ROOM_UPLOAD_ACTIVITY);
						}
					});
		} else {
			// With nothing pending, only the upload layout is hidden; the download controls keep
			// the visibility set by earlier steps.
			lytWaitUpload.setVisibility(View.GONE);
		}
	}

	private CheckBuildingEntity getDbBuildingEntity(
			CheckBuildingEntity buildingEntity) {
		CheckBuildingDao buildingDao = new CheckBuildingDao();
		// The lookup key combines batch id, building id, the stored login values and the adapter
		// type.
		CheckBuildingEntity menuEntity = buildingDao.findByID(
				buildingEntity.checkBatchId, buildingEntity.buildingId,
				LoginStoreUtil.getEcId(mActivity),
				LoginStoreUtil.getCustomerId(mActivity),
				LoginStoreUtil.getUserName(mActivity),
				LoginStoreUtil.getProjectId(mActivity), this.mType);
		// The result is dereferenced without a null check, so this relies on findByID returning an
		// object. An empty id is read as no stored record, and the list entity is used instead.
		if (!TextUtil.isNull(menuEntity.id)) {
			// 数据库中已有记录时使用数据库记录
			return menuEntity;
		} else {
			return buildingEntity;
		}
	}

	/**
	 * 根据楼栋在批次中的位置设置背景
	 * 
	 * @param batchSize
	 * @param batchIndex
	 * @param view
	 */
	private void dealMenuLayoutParams(int batchSize, int batchIndex, View view) {
		// For example, with batchSize 3, index 0 gets the top-rounded shape, 1 the center one and
		// 2 the bottom one. A single-building batch gets full rounding, and an index outside the
		// range gets no background set.
		if (batchSize == 1) {
			view.setBackgroundResource(R.drawable.corners_white_bg_stroke_round);
		} else if (batchSize > 1 && batchIndex == 0) {
			view.setBackgroundResource(R.drawable.corners_white_bg_stroke_round_top);
		} else if (batchSize > 1 && batchIndex == batchSize - 1) {
			view.setBackgroundResource(R.drawable.corners_white_bg_stroke_round_bottom);
		} else if (batchSize > 1 && batchIndex < batchSize - 1
				&& batchIndex > 0) {
			view.setBackgroundResource(R.drawable.corners_white_bg_stroke_round_center);
		}
	}

	private void initButtons(final CheckBatchEntity batchEntity,
			final CheckBuildingEntity menuEntity, View view) {
		// Both download triggers start the service. They differ only in how they hide themselves:
		// the wait label goes GONE, while the button goes INVISIBLE and keeps its space.
		final View oneBookPb = view.findViewById(R.id.pb_download);
		final TextView waitingTv = (TextView) view
				.findViewById(R.id.tv_download_waiting);
		Button btnDownload = (Button) view.findViewById(R.id.btn_download);
		View tvWaitDownload = view.findViewById(R.id.tv_wait_download);
		tvWaitDownload.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				// With fewer than two rows in the ing state, the progress bar shows; otherwise the
				// waiting label shows. These are local changes, so the next getView or
				// updateBooksLayout redraw replaces them with the stored state.
				if (getDownloadCount() < 2) {
					oneBookPb.setVisibility(View.VISIBLE);
				} else {
					waitingTv.setVisibility(View.VISIBLE);
				}
				v.setVisibility(View.GONE);
				dealDownloadWithService(batchEntity, menuEntity);
			}
		});

		btnDownload.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				if (getDownloadCount() < 2) {
					oneBookPb.setVisibility(View.VISIBLE);
				} else {
					waitingTv.setVisibility(View.VISIBLE);
				}
				v.setVisibility(View.INVISIBLE);
				dealDownloadWithService(batchEntity, menuEntity);
			}
		});
	}

	/**
	 * 获取下载数目
	 * 
	 * @return
	 */
	private int getDownloadCount() {
		// Scanning stops once two are found. For example, states ing, done, ing, ing return 2
		// after the third entry, so the result is always 0, 1 or 2.
		int downloadCount = 0;
		for (CheckBuildingEntity entity : mEntities) {
			if (entity.bookZipState
					.equals("book.zip.state.download.ing")) {
				downloadCount++;
			}
			if (downloadCount > 1) {
				return 2;
			}
		}
		return downloadCount;
	}

	/**
	 * 处理服务终止
	 * 
	 * @param menuEntity
	 *            菜单检查楼栋Entity
	 */
	private void dealServiceTerminate(CheckBuildingEntity menuEntity) {
		// Only rows in ing, waiting or fail are affected, and only when the service is not
		// running. Such rows are forced to fail with empty progress text and saved, so they show
		// the download button again.
		if ((menuEntity.bookZipState
				.equals("book.zip.state.download.ing")
				|| menuEntity.bookZipState
						.equals("book.zip.state.download.waiting") || menuEntity.bookZipState
					.equals("book.zip.state.download.fail"))
				&& bOnBuildingServiceTerminate) {
			menuEntity.bookZipState = "book.zip.state.download.fail";
			menuEntity.processInfo = "";
			new CheckBuildingDao().insertOrUpdate(menuEntity);
			// 清空时间戳
			CheckRoomUpdateTimeUtil.setSupplierRelationByBuilding_Time(
					mActivity, menuEntity.checkBatchId + "_"
							+ menuEntity.buildingId, "");
			// Both timestamps are keyed by checkBatchId_buildingId, without the type. Emptying
			// them makes dealCheckProblemByBuilding_Update treat the building as having no stored
			// check-problem time.
			CheckRoomUpdateTimeUtil.setCheckProblemByBuilding_Time(mActivity,
					menuEntity.checkBatchId + "_" + menuEntity.buildingId, "");
		}
	}

	/**
	 * 启动楼栋数据下载服务
	 * 
	 * @param batchEntity
	 *            检查批次Entity
	 * @param menuEntity
	 *            菜单检查楼栋Entity
	 */
	private void dealDownloadWithService(CheckBatchEntity batchEntity,
			CheckBuildingEntity menuEntity) {
		Intent service = new Intent(mActivity,
				CheckRoomProjectInsertDbServiceV4.class);
		// The entity object shown in the row is filled in before being handed to the service. For
		// example, batch B1, building 7 and type 2 give _id B1_7_2, the value that
		// updateBooksLayout later matches against.
		menuEntity.checkBatchId = batchEntity.id;
		menuEntity.checkBatchName = batchEntity.name;
		menuEntity._id = batchEntity.id + "_" + menuEntity.buildingId + "_"
				+ mType;
		menuEntity.type = this.mType;
		service.putExtra("CheckBuildingEntity", menuEntity);
		// The service is started directly; the progress or waiting view switch that initButtons
		// does is not applied on this path.
		mActivity.startService(service);
	}

	/**
	 * 获取楼栋检查问题列表
	 * 
	 * @param buildingEntity
	 *            楼栋检查Entity
	 * @param current
	 *            页码
	 */
	@Deprecated
	private void getCheckProblemByBuilding(
			final CheckBuildingEntity buildingEntity, final int current) {
		// Fetches one page of check problems on a worker thread and posts the result to a Handler
		// bound to the calling thread's looper. The Handler only reads the data when what is 2.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				NetResult message = new NetResult();
				switch (msg.what) {
				case 2:
					message = (NetResult) msg.obj;
					CheckRoomListEntity entity = (CheckRoomListEntity) message.data;
					break;
				}
			}

		};
		Thread thread = new Thread() {

			public void run() {
				// A new Message has what 0, so a thrown exception still sends a message with what
				// 0 and no object.
				Message msg = new Message();
				NetResult message;
				try {
					NetController controller = new NetController(mActivity);
					message = controller.getCheckProblemByBuilding(
							buildingEntity.checkBatchId, buildingEntity.id,
							buildingEntity.type, current);

					if (message.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = message.status;
						msg.obj = message;
					} else {
						msg.what = 0;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			};
		};
		thread.start();
	}

	public void updateBooksLayout(String building_Id) {
		// getChildAt indexes are relative to the first visible position, so i runs from 0 to (last
		// visible minus first visible) and covers only rows on screen.
		int visableItemFirst = mListView.getFirstVisiblePosition();
		int visibleItemCount = mListView.getLastVisiblePosition()
				- visableItemFirst;
		for (int i = 0; i <= visibleItemCount; i++) {
			View view = mListView.getChildAt(i);
			// Children without the book layout or its entity tag, such as list headers, are
			// skipped.
			if (view == null)
				continue;
			LinearLayout bookLyt = (LinearLayout) view
					.findViewById(R.id.lyt_book);
			if (bookLyt == null)
				continue;
			CheckBuildingEntity menuEntity = (CheckBuildingEntity) bookLyt
					.getTag();
			if (menuEntity == null)
				continue;
			if (menuEntity._id.equals(building_Id)) {
				CheckBuildingDao buildingDao = new CheckBuildingDao();
				// The row is redrawn from the stored record rather than from the tag, so it
				// reflects state the service has written.
				menuEntity = buildingDao.findByID(menuEntity.checkBatchId,
						menuEntity.buildingId,
						LoginStoreUtil.getEcId(mActivity),
						LoginStoreUtil.getCustomerId(mActivity),
						LoginStoreUtil.getUserName(mActivity),
						LoginStoreUtil.getProjectId(mActivity), this.mType);
				// Passing true lets the stored progress text show.
				switchButtons(bookLyt, menuEntity.bookZipState,
						menuEntity.processInfo, true);
				// The new state is copied into the matching list entry so that getDownloadCount
				// and the next getView see it. The method returns after the first entry whose _id
				// matches.
				for (CheckBuildingEntity entity : mEntities) {
					if (entity._id.equals(building_Id)) {
						entity.bookZipState = menuEntity.bookZipState;
						entity.processInfo = menuEntity.processInfo;
						return;
					}
				}
			}
		}
	}

	/**
	 * 切换按钮
	 * 
	 * @param bookLyt
	 *            图片布局
	 * @param state
	 *            状态 ""/准备下载，book.zip.state.download.fail/下载失败
	 *            book.zip.state.download.ing/下载中 book.zip.state.download.waiting
	 *            等待下载 book.zip.state.download.done/下载完成
	 * @param processInfo
	 *            进度信息
	 * @param bFlag
	 *            是否显示processInfo
	 */
	private void switchButtons(View bookLyt, String state,
			String processInfo, boolean bFlag) {
		View pbDownload = bookLyt.findViewById(R.id.pb_download);
		Button btnDownload = (Button) bookLyt
				.findViewById(R.id.btn_download);
		Button btnCancel = (Button) bookLyt
				.findViewById(R.id.btn_cancel);
		TextView tvDownloadDone = (TextView) bookLyt
				.findViewById(R.id.tv_download_done);
		Button btnAnalysis = (Button) bookLyt
				.findViewById(R.id.btn_analysis);
		Button btnUpdate = (Button) bookLyt.findViewById(R.id.btn_update);
		Button btnDelete = (Button) bookLyt.findViewById(R.id.btn_delete);
		TextView tvDownloadWaiting = (TextView) bookLyt
				.findViewById(R.id.tv_download_waiting);
		TextView tvTodaySize = (TextView) bookLyt.findViewById(R.id.tv_today_size);
		View tvWaitDownload = bookLyt.findViewById(R.id.tv_wait_download);
		// Each of the four known states sets a fixed visibility pattern. An unknown state leaves
		// the controls as they were, though the progress text and the tag below are still updated.
		if (state.equals("") || state.equals("book.zip.state.download.fail")) {
			pbDownload.setVisibility(View.GONE);
			btnDownload.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			tvDownloadDone.setVisibility(View.GONE);
			btnAnalysis.setVisibility(View.GONE);
			btnUpdate.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			tvDownloadWaiting.setVisibility(View.GONE);
			tvTodaySize.setVisibility(View.GONE);
		} else if (state.equals("book.zip.state.download.ing")) {
			pbDownload.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
			// shift while downloading.
			btnDownload.setVisibility(View.INVISIBLE);
			btnCancel.setVisibility(View.GONE);
			tvDownloadDone.setVisibility(View.GONE);
			if (!TextUtil.isNull(processInfo)) {
				tvTodaySize.setVisibility(View.VISIBLE);
				tvTodaySize.setText(processInfo);
			}
			btnAnalysis.setVisibility(View.GONE);
			btnUpdate.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			tvDownloadWaiting.setVisibility(View.GONE);
			tvWaitDownload.setVisibility(View.GONE);
		} else if (state.equals("book.zip.state.download.done")) {
			pbDownload.setVisibility(View.GONE);
			btnDownload.setVisibility(View.INVISIBLE);
			btnCancel.setVisibility(View.GONE);
			tvDownloadDone.setVisibility(View.VISIBLE);
			btnAnalysis.setVisibility(View.GONE);
			btnUpdate.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			tvDownloadWaiting.setVisibility(View.GONE);
			tvTodaySize.setVisibility(View.GONE);
		} else if (state.equals("book.zip.state.download.waiting")) {
			pbDownload.setVisibility(View.GONE);
			btnDownload.setVisibility(View.INVISIBLE);
			btnCancel.setVisibility(View.GONE);
			tvDownloadDone.setVisibility(View.GONE);
			btnAnalysis.setVisibility(View.GONE);
			btnUpdate.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			tvDownloadWaiting.setVisibility(View.VISIBLE);
			tvWaitDownload.setVisibility(View.GONE);
			tvTodaySize.setVisibility(View.GONE);
		}
		// This block runs for every state and overrides the progress-text visibility set above, so
		// with bFlag false the text is always hidden.
		if (bFlag && !TextUtil.isNull(processInfo)) {
			tvTodaySize.setVisibility(View.VISIBLE);
			tvTodaySize.setText(processInfo);
		} else {
			tvTodaySize.setVisibility(View.GONE);
		}
		View bookContentLyt = bookLyt.findViewById(R.id.lyt_book_content);
		// The row click handler calls equals on this tag, so a row must pass through here before
		// it is clicked.
		bookContentLyt.setTag(state);
	}

	/**
	 * 渲染菜单布局
	 * 
	 * @param menuEntity
	 *            菜单检查楼栋Entity
	 * @param view
	 *            显示布局
	 */
	private void renderMenuLayout(CheckBuildingEntity menuEntity, View view) {
		TextView nameTv = (TextView) view
				.findViewById(R.id.tv_building_name);
		nameTv.setText(menuEntity.buildingName);
		TextView roomsTv = (TextView) view.findViewById(R.id.tv_rooms);
		// The building_rooms_hint string is used as a format with the room count as its single
		// argument.
		roomsTv.setText(String.format(mActivity.getResources().getString(
				R.string.building_rooms_hint), menuEntity.rooms));
	}

	/**
	 * 处理商家约定时间更新
	 * 
	 * @param contentView
	 * @param state
	 *            状态 ""/准备下载，book.zip.state.download.fail/下载失败
	 *            book.zip.state.download.ing/下载中 book.zip.state.download.waiting
	 *            等待下载 book.zip.state.download.done/下载完成
	 * @param batchEntity
	 *            检查批次Entity
	 * @param menuEntity
	 *            菜单检查楼栋Entity
	 */
	@Deprecated
	private void dealSupplierRelation_Update(View contentView, String state,
			CheckBatchEntity batchEntity, CheckBuildingEntity menuEntity) {
		// Applies the same decision table as dealCheckProblemByBuilding_Update, but against the
		// supplier-relation timestamp. When only the stored time exists, or compareDate returns 0
		// or -1, it hands off to dealCheckProblemByBuilding_Update.
		if (state.equals("book.zip.state.download.ing")) {
			return;
		}
		if (state.equals("") || state.equals("book.zip.state.download.fail") || state.equals("book.zip.state.download.done")) {
			//图片布局不处于下载状态 fail  done
			Button btnDownload = (Button) contentView.findViewById(R.id.btn_download);
			TextView tvDownloadDone = (TextView) contentView
					.findViewById(R.id.tv_download_done);
			View tvWaitDownload = contentView.findViewById(R.id.tv_wait_download);
			String supplierRelationTime = CheckRoomUpdateTimeUtil
					.getSupplierRelationByBuilding_Time(
							mActivity,
							menuEntity.checkBatchId + "_"
									+ menuEntity.buildingId);
			// With no entity updateTime, or with only updateTime, the download button shows and
			// downloadType 0 is saved.
			if (TextUtil.isNull(menuEntity.updateTime)
					&& TextUtil.isNull(supplierRelationTime)) {
				btnDownload.setVisibility(View.VISIBLE);
				tvWaitDownload.setVisibility(View.GONE);
				tvDownloadDone.setVisibility(View.GONE);
				menuEntity.downloadType = "0";
				new CheckBuildingDao().insertOrUpdate(menuEntity);
				
			} else if (TextUtil.isNull(menuEntity.updateTime)
					&& !TextUtil.isNull(supplierRelationTime)) {
				btnDownload.setVisibility(View.INVISIBLE);
				tvWaitDownload.setVisibility(View.GONE);
				this.dealCheckProblemByBuilding_Update(contentView, menuEntity.bookZipState, batchEntity, menuEntity);
			} else if (!TextUtil.isNull(menuEntity.updateTime)
					&& TextUtil.isNull(supplierRelationTime)) {
				btnDownload.setVisibility(View.VISIBLE);
				tvWaitDownload.setVisibility(View.GONE);
				tvDownloadDone.setVisibility(View.GONE);
				menuEntity.downloadType = "0";
				new CheckBuildingDao().insertOrUpdate(menuEntity);
				
			} else if (!TextUtil.isNull(menuEntity.updateTime)
					&& !TextUtil.isNull(supplierRelationTime)) {
				Date updateTime = AssistUtil.toChangeStringToDate(
						menuEntity.updateTime, "yyyy-MM-dd HH:mm:ss");
				Date supplierRelation_Time = AssistUtil.toChangeStringToDate(
						supplierRelationTime, "yyyy-MM-dd HH:mm:ss");
				// A compareDate result of 1 shows the wait-download label, saves downloadType 0,
				// and with auto update also starts the download.
				if (AssistUtil.compareDate(updateTime, supplierRelation_Time) == 1){
					btnDownload.setVisibility(View.GONE);
					tvWaitDownload.setVisibility(View.VISIBLE);
					tvDownloadDone.setVisibility(View.GONE);
					menuEntity.downloadType = "0";
					new CheckBuildingDao().insertOrUpdate(menuEntity);
					if(bAutoUpdate) {
						dealDownloadWithService(batchEntity, menuEntity);
					}
				}else if (AssistUtil.compareDate(updateTime, supplierRelation_Time) == 0){
					btnDownload.setVisibility(View.INVISIBLE);
					tvWaitDownload.setVisibility(View.GONE);
					this.dealCheckProblemByBuilding_Update(contentView, menuEntity.bookZipState, batchEntity, menuEntity);
				}else if (AssistUtil.compareDate(updateTime, supplierRelation_Time) == -1){
					btnDownload.setVisibility(View.INVISIBLE);
					tvWaitDownload.setVisibility(View.GONE);
					this.dealCheckProblemByBuilding_Update(contentView, menuEntity.bookZipState, batchEntity, menuEntity);
				}
			} 
		}
	}

	/**
	 * 处理检查问题更新（只有在状态""/fail/done下才会构建下载按钮, ing waiting不更新处理）
	 * 
	 * @param contentView
	 * @param state
	 *            状态 ""/准备下载，book.zip.state.download.fail/下载失败
	 *            book.zip.state.download.ing/下载中 book.zip.state.download.waiting
	 *            等待下载 book.zip.state.download.done/下载完成
	 * @param batchEntity
	 *            检查批次Entity
	 * @param menuEntity
	 *            菜单检查楼栋Entity
	 */
	private void dealCheckProblemByBuilding_Update(View contentView, String state,
			final CheckBatchEntity batchEntity, CheckBuildingEntity menuEntity) {
		// The ing state returns at once. The waiting state matches neither check, so rows in ing
		// or waiting keep the controls switchButtons set.
		if (state.equals("book.zip.state.download.ing")) {
			return;
		}
		if (state.equals("") || state.equals("book.zip.state.download.fail")
				|| state.equals("book.zip.state.download.done")) {
			Button btnDownload = (Button) contentView.findViewById(R.id.btn_download);
			TextView tvDownloadDone = (TextView) contentView
					.findViewById(R.id.tv_download_done);
			View tvWaitDownload = contentView.findViewById(R.id.tv_wait_download);
			// 获取检查楼栋检查问题 获取约定时间戳
			String checkProblemByBuilding_Time = CheckRoomUpdateTimeUtil
					.getCheckProblemByBuilding_Time(mActivity,
							menuEntity.checkBatchId + "_"
									+ menuEntity.buildingId);
			
			// When neither time exists, or (next-but-one branch) only updateTime exists, the
			// download button shows, the other labels hide and downloadType 0 is saved.
			if (TextUtil.isNull(menuEntity.updateTime)
					&& TextUtil.isNull(checkProblemByBuilding_Time)) {
				btnDownload.setVisibility(View.VISIBLE);
				tvWaitDownload.setVisibility(View.GONE);
				tvDownloadDone.setVisibility(View.GONE);
				menuEntity.downloadType = "0";
				new CheckBuildingDao().insertOrUpdate(menuEntity);
				
			} else if (TextUtil.isNull(menuEntity.updateTime)
					&& !TextUtil.isNull(checkProblemByBuilding_Time)) {
				// With only a stored timestamp, the button hides but keeps its space, and the done
				// label stays as switchButtons left it.
				btnDownload.setVisibility(View.INVISIBLE);
				tvWaitDownload.setVisibility(View.GONE);
			} else if (!TextUtil.isNull(menuEntity.updateTime)
					&& TextUtil.isNull(checkProblemByBuilding_Time)) {
				btnDownload.setVisibility(View.VISIBLE);
				tvWaitDownload.setVisibility(View.GONE);
				tvDownloadDone.setVisibility(View.GONE);
				menuEntity.downloadType = "0";
				new CheckBuildingDao().insertOrUpdate(menuEntity);
			} else if (!TextUtil.isNull(menuEntity.updateTime)
					&& !TextUtil.isNull(checkProblemByBuilding_Time)) {
				// Both strings are parsed with the pattern yyyy-MM-dd HH:mm:ss and compared with
				// compareDate. Only a result of 1 changes anything beyond hiding the download
				// button.
				Date updateTime = AssistUtil.toChangeStringToDate(
						menuEntity.updateTime, "yyyy-MM-dd HH:mm:ss");
				Date supplierRelation_Time = AssistUtil.toChangeStringToDate(
						checkProblemByBuilding_Time, "yyyy-MM-dd HH:mm:ss");
				if (AssistUtil.compareDate(updateTime, supplierRelation_Time) == 1){
					btnDownload.setVisibility(View.GONE);
					tvWaitDownload.setVisibility(View.VISIBLE);
					tvDownloadDone.setVisibility(View.GONE);
					// The server query uses the entity's id as the building id, not buildingId.
					// The reply updates downloadType asynchronously.
					getSupplierRelationTime(menuEntity, menuEntity.checkBatchId, menuEntity.id);
					if(bAutoUpdate) {
						// Auto update starts the service from inside getView, so it happens
						// whenever a row in this branch is drawn.
						dealDownloadWithService(batchEntity, menuEntity);
					}
				}else if (AssistUtil.compareDate(updateTime, supplierRelation_Time) == 0){
					btnDownload.setVisibility(View.INVISIBLE);
					tvWaitDownload.setVisibility(View.GONE);
				}else if (AssistUtil.compareDate(updateTime, supplierRelation_Time) == -1){
					btnDownload.setVisibility(View.INVISIBLE);
					tvWaitDownload.setVisibility(View.GONE);
				}
			} 
		}
	}

	/**
	 * 根据检查批次获取商家约定的时间戳
	 * 
	 * @param menuEntity
	 *            菜单检查楼栋Entity
	 * @param checkBatchId
	 *            检查批次ID
	 * @param checkBuildingId
	 *            检查楼栋ID
	 */
	private void getSupplierRelationTime(final CheckBuildingEntity menuEntity,
			final String checkBatchId, final String checkBuildingId) {
		// The Handler is created without a Looper argument, so it binds to the calling thread's
		// looper, the UI thread when reached from getView. Only the network call runs on the
		// worker thread.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				NetResult message = new NetResult();
				switch (msg.what) {
				// what 0 covers both a non-success status and an exception, because a new Message
				// defaults to what 0. Either way downloadType is reset to 0.
				case 0:
					menuEntity.downloadType = "0";
					new CheckBuildingDao().insertOrUpdate(menuEntity);
					
					break;
				// Success sets what to message.status, so this branch runs only when that status
				// value is 2.
				case 2:
					message = (NetResult) msg.obj;
					BaseEntity.ResultEntity entity = (BaseEntity.ResultEntity) message.data;
					// 获取本地商家约定时间戳
					String supplierRelationTime = CheckRoomUpdateTimeUtil
							.getSupplierRelationByBuilding_Time(
									mActivity,
									menuEntity.checkBatchId + "_"
											+ menuEntity.buildingId);
					// When the server time is missing, downloadType is 0 if the local supplier
					// time is also missing and 1 otherwise. When the server time is present but
					// the local one is missing, it is 0.
					if (TextUtil.isNull(entity.data)
							&& TextUtil.isNull(supplierRelationTime)) {
						menuEntity.downloadType = "0";
						new CheckBuildingDao().insertOrUpdate(menuEntity);
						
					} else if (TextUtil.isNull(entity.data)
							&& !TextUtil.isNull(supplierRelationTime)) {
						menuEntity.downloadType = "1";
						new CheckBuildingDao().insertOrUpdate(menuEntity);
						
					} else if (!TextUtil.isNull(entity.data)
							&& TextUtil.isNull(supplierRelationTime)) {
						menuEntity.downloadType = "0";
						new CheckBuildingDao().insertOrUpdate(menuEntity);
						
					} else if (!TextUtil.isNull(entity.data)
							&& !TextUtil.isNull(supplierRelationTime)) {
						Date checkProblemByBuilding_Time = AssistUtil
								.toChangeStringToDate(entity.data,
										"yyyy-MM-dd HH:mm:ss");
						Date supplierRelation_Time = AssistUtil
								.toChangeStringToDate(supplierRelationTime,
										"yyyy-MM-dd HH:mm:ss");
						// When both times exist, a compareDate result of 1 gives downloadType 0,
						// and 0 or -1 gives 1. Each outcome is saved immediately.
						if (AssistUtil.compareDate(checkProblemByBuilding_Time,
								supplierRelation_Time) == 1) {
							menuEntity.downloadType = "0";
							new CheckBuildingDao().insertOrUpdate(menuEntity);
							
						} else if (AssistUtil.compareDate(
								checkProblemByBuilding_Time,
								supplierRelation_Time) == 0) {
							menuEntity.downloadType = "1";
							new CheckBuildingDao().insertOrUpdate(menuEntity);
							
						} else if (AssistUtil.compareDate(
								checkProblemByBuilding_Time,
								supplierRelation_Time) == -1) {
							menuEntity.downloadType = "1";
							new CheckBuildingDao().insertOrUpdate(menuEntity);
						}
					}
					break;
				}
			}

		};
		Thread thread = new Thread() {

			public void run() {
				// A new Message has what 0, so if the call throws, the handler still receives a
				// message and takes the what 0 branch.
				Message msg = new Message();
				NetResult message;
				try {
					NetController controller = new NetController(mActivity);
					message = controller.getSupplierRelationTime(checkBatchId,
							checkBuildingId);
					if (message.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = message.status;
						msg.obj = message;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			};
		};
		thread.start();
	}

	/**
	 * Finds each view on first request and caches it. Because getView inflates a new row every
	 * time, each cache serves a single row.
	 */
	class ViewCache {
		private LinearLayout buildingLyt;
		private View contentBgLyt;
		private View bookLyt;
		private View bookContentLyt;
		private View itemCheckBatchLyt;
		private TextView projectNameTv;
		private TextView planTimeStrTv;
		private TextView nameTv;
		private View baseView;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public View getBookContentLyt() {
			// Each getter looks up its view only once per row; later calls return the cached
			// reference, which may be null if the layout lacks that id.
			if (bookContentLyt == null) {
				bookContentLyt = baseView.findViewById(R.id.lyt_book_content);
			}
			return bookContentLyt;
		}

		public View getBookLyt() {
			if (bookLyt == null) {
				bookLyt = baseView.findViewById(R.id.lyt_book);
			}
			return bookLyt;
		}

		public View getContentBgLyt() {
			if (contentBgLyt == null) {
				contentBgLyt = baseView.findViewById(R.id.lyt_content_bg);
			}
			return contentBgLyt;
		}

		public View getItemCheckBatchLyt() {
			if (itemCheckBatchLyt == null) {
				itemCheckBatchLyt = baseView
						.findViewById(R.id.lyt_item_check_batch);
			}
			return itemCheckBatchLyt;
		}

		public LinearLayout getBuildingLyt() {
			if (buildingLyt == null) {
				buildingLyt = (LinearLayout) baseView
						.findViewById(R.id.lyt_building);
			}
			return buildingLyt;
		}

		public TextView getProjectNameTv() {
			if (projectNameTv == null) {
				projectNameTv = (TextView) baseView
						.findViewById(R.id.tv_project_name);
			}
			return projectNameTv;
		}

		public TextView getPlanTimeStrTv() {
			if (planTimeStrTv == null) {
				planTimeStrTv = (TextView) baseView
						.findViewById(R.id.tv_plan_time_str);
			}
			return planTimeStrTv;
		}

		public TextView getNameTv() {
			if (nameTv == null) {
				nameTv = (TextView) baseView.findViewById(R.id.tv_name);
			}
			return nameTv;
		}
	}
}
