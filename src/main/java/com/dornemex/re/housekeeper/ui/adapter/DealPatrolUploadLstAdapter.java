/*
 * Lists queued patrol submissions, one row each. A row shows the submitted room, a type label
 * chosen from submitType and isBlueTooth, the submit time, and an upload status area that
 * UploadSubmitBarUtil.switchButtons draws from bookZipState and processInfo. The constructor
 * attaches the adapter to the list itself. Upload progress arrives through updateBooksLayout. It
 * writes the new state into the matching entity and redraws only the visible row whose status area
 * is tagged with that entity, so the list is not rebuilt on each progress step.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护任务巡检上传的 适配器
 * 
 */
public class DealPatrolUploadLstAdapter extends BaseAdapter {

	private PullToRefreshListView mListView;
	private Activity mActivity;
	/**
	 * Holds the caller's list by reference. Rows reflect edits made to it, and updateBooksLayout
	 * changes its entries in place.
	 */
	private List<DealPatrolSubmitEntity> mEntities;

	public DealPatrolUploadLstAdapter(PullToRefreshListView listView, Activity activity,
			ArrayList<DealPatrolSubmitEntity> entities) {
		this.mListView = listView;
		this.mActivity = activity;
		this.mEntities = entities;

		// The adapter binds itself to the list here, so callers only need to construct it.
		this.mListView.setAdapter(this);
		this.mListView
				.setDivider(this.mActivity.getResources().getDrawable(R.drawable.ic_driver));
	}

	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so each row gets its own new ViewCache and view
		// lookups.
		convertView = View.inflate(mActivity, R.layout.item_deal_patrol_upload_lst, null);

		ViewCache viewCache = new ViewCache(convertView);
		final DealPatrolSubmitEntity patrolSubmitEntity = (DealPatrolSubmitEntity) getItem(position);
		// Tagging the status area with its entity is what lets updateBooksLayout tell which
		// visible row belongs to a given submission.
		viewCache.getBookLyt().setTag(patrolSubmitEntity);
		// 选中工单明细项
		viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// 提交房间
		if (TextUtil.isNull(patrolSubmitEntity.content)) {
			viewCache.getSubmitRoomV().setVisibility(View.GONE);
		} else {
			viewCache.getSubmitRoomV().setVisibility(View.VISIBLE);
			viewCache.getSubmitRoomTv().setText(patrolSubmitEntity.content);
		}

		// 提交类型
		if (patrolSubmitEntity.submitType.contains("PatrolRecordEntity")) {// 巡检记录
			viewCache.getSubmitTypeTv().setText(
					mActivity.getString(R.string.deal_patrol_submit_type_patrol_record_hint));
		} else if (patrolSubmitEntity.submitType.contains("PatrolFeedbackEntity")) {// 巡检反馈
			viewCache.getSubmitTypeTv().setText(
					mActivity.getString(R.string.deal_patrol_submit_type_patrol_feedback_hint));
		} else if (patrolSubmitEntity.submitType.contains("PatrolTaskEntity")
				&& !patrolSubmitEntity.isBlueTooth.equals("true")) {// 巡检任务
			viewCache.getSubmitTypeTv().setText(
					mActivity.getString(R.string.deal_patrol_submit_type_patrol_task_hint));
		} else if (patrolSubmitEntity.submitType.contains("PatrolTaskEntity")
				&& patrolSubmitEntity.isBlueTooth.equals("true")) {// 巡检任务 蓝牙门禁
			viewCache.getSubmitTypeTv().setText(
					mActivity.getString(R.string.deal_patrol_submit_type_patrol_task_bluetooth_hint));
		}

		// 提交时间
		viewCache.getSubmitTimeTv().setText(patrolSubmitEntity.submitTime);

		// 初始化书籍布局
		UploadSubmitBarUtil.switchButtons(mActivity, viewCache.getBookLyt(), patrolSubmitEntity.bookZipState,
				patrolSubmitEntity.processInfo);
		return convertView;
	}

	/**
	 * 初始化书籍按钮
	 */
	private void initButtons(ViewCache viewCache, DealPatrolSubmitEntity submitEntity) {
		viewCache.getLoadingTipsTv().setVisibility(View.GONE);
		viewCache.getLoadingWaitingTv().setVisibility(View.VISIBLE);
		viewCache.getLoadingSuccessTv().setVisibility(View.GONE);
		viewCache.getLoadingFailedTv().setVisibility(View.GONE);
		viewCache.getLoadingTipsPb().setVisibility(View.GONE);
	}

	/**
	 * 更新书籍布局
	 */
	public void updateBooksLayout(String idAddSubmitType, String actionType, String processInfo) {
		for (DealPatrolSubmitEntity entity : mEntities) {
			if (entity.idAddSubmitType.equals(idAddSubmitType)) {
				entity.bookZipState = actionType;
				entity.processInfo = processInfo;
				// Stops at the first entity with the key, so when keys repeat only the first
				// entity is updated.
				break;
			}
		}

		// 更新ListView布局
		int firstPos = mListView.getFirstVisiblePosition();
		int lastPos = mListView.getLastVisiblePosition();
		// getChildAt counts from the first visible row. For example, first 5 and last 9 give an
		// offset of 4, and children 0 to 4 are checked.
		int offset = lastPos - firstPos;

		for (int i = 0; i <= offset; i++) {
			View convertView = mListView.getChildAt(i);

			if (convertView == null) {
				continue;
			}

			// Children that lack a status area or an entity tag are skipped rather than failing
			// the loop.
			LinearLayout bookLyt = (LinearLayout) convertView.findViewById(R.id.lyt_book);

			if (bookLyt == null) {
				continue;
			}

			DealPatrolSubmitEntity entity = (DealPatrolSubmitEntity) bookLyt.getTag();

			if (entity == null) {
				continue;
			}

			// There is no break here, so every visible row tagged with that key is redrawn.
			if (entity.idAddSubmitType.equals(idAddSubmitType)) {
				UploadSubmitBarUtil.switchButtons(mActivity, bookLyt, actionType, processInfo);
			}
		}
	}

	// 视图缓存类
	class ViewCache {

		/**
		 * Each getter looks up its view in baseView on the first call and reuses the result
		 * afterwards.
		 */
		private View baseView;
		private LinearLayout selectorLyt;
		private LinearLayout bookLyt;
		private View submitRoomV;
		private TextView submitRoomTv;
		private TextView submitTypeTv;
		private TextView submitTimeTv;

		private TextView loadingTipsTv;
		private TextView loadingWaitingTv;
		private TextView loadingSuccessTv;
		private TextView loadingFailedTv;
		private ProgressBar loadingTipsPb;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Returns the lyt_book layout as a plain View; getView tags it and passes it to
		 * switchButtons.
		 */
		public View getBookLyt() {
			if (bookLyt == null) {
				bookLyt = (LinearLayout) baseView.findViewById(R.id.lyt_book);
			}
			return bookLyt;
		}

		public LinearLayout getSelectorLyt() {
			if (selectorLyt == null) {
				selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_root);
			}
			return selectorLyt;
		}

		public View getSubmitRoomV() {
			if (submitRoomV == null) {
				submitRoomV = baseView.findViewById(R.id.lyt_deal_room_submit_room);
			}
			return submitRoomV;
		}

		public TextView getSubmitRoomTv() {
			if (submitRoomTv == null) {
				submitRoomTv = (TextView) baseView.findViewById(R.id.tv_content);
			}
			return submitRoomTv;
		}

		public TextView getSubmitTypeTv() {
			if (submitTypeTv == null) {
				submitTypeTv = (TextView) baseView.findViewById(R.id.tv_type);
			}
			return submitTypeTv;
		}

		public TextView getSubmitTimeTv() {
			if (submitTimeTv == null) {
				submitTimeTv = (TextView) baseView.findViewById(R.id.tv_time);
			}
			return submitTimeTv;
		}

		public TextView getLoadingTipsTv() {
			if (loadingTipsTv == null) {
				loadingTipsTv = (TextView) baseView.findViewById(R.id.tv_loading_tips);
			}
			return loadingTipsTv;
		}

		public TextView getLoadingWaitingTv() {
			if (loadingWaitingTv == null) {
				loadingWaitingTv = (TextView) baseView.findViewById(R.id.tv_loading_waiting);
			}
			return loadingWaitingTv;
		}

		public TextView getLoadingSuccessTv() {
			if (loadingSuccessTv == null) {
				loadingSuccessTv = (TextView) baseView.findViewById(R.id.tv_loading_success);
			}
			return loadingSuccessTv;
		}

		public TextView getLoadingFailedTv() {
			if (loadingFailedTv == null) {
				loadingFailedTv = (TextView) baseView.findViewById(R.id.tv_loading_failed);
			}
			return loadingFailedTv;
		}

		public ProgressBar getLoadingTipsPb() {
			if (loadingTipsPb == null) {
				loadingTipsPb = (ProgressBar) baseView.findViewById(R.id.pb_loading_tips);
			}
			return loadingTipsPb;
		}
	}
}
