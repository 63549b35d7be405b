/*
 * Shows a paged, pull-to-refresh list of inspection equipment, one row per entry with name,
 * install address, number, a level icon, a delay label and the plan date. The constructor passes
 * the list, page size, current page and loader handler to the pageable base class, then registers
 * itself as the list's adapter and scroll listener. Rows read their items from the base class
 * through getItem and keep their child views in a ViewCache tag. A pull-down refresh goes to the
 * handler's refreshTop, stamped with the current time.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity.InspectionEquipmentEntity;
import com.dornemex.re.housekeeper.ui.handler.InspectionEquipmentPageNoListHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractPageableAdapter;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;

/**
 * 巡检设备列表 适配器 点检本周 <br>
 */
public class InspectionEquipmentWeekLstAdapterV2 extends
		AbstractPageableAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {

	private PullToRefreshListViewInViewFlow mListView;
	private Activity mActivity;
	private View mConvertView;
	/**
	 * The same handler the base class receives, kept under its concrete type so onRefresh can call
	 * refreshTop on it.
	 */
	private InspectionEquipmentPageNoListHandler mHandler;

	public InspectionEquipmentWeekLstAdapterV2(
			PullToRefreshListViewInViewFlow listView, Activity activity,
			View convertView, int pageSize, int currentPage,
			AbstractDataLoaderHandler<BaseEntity> handler) {
		super(listView, activity, pageSize, currentPage, handler);

		mListView = listView;
		mActivity = activity;
		mConvertView = convertView;
		// Any other handler type throws ClassCastException here, after the base class has already
		// been constructed with it.
		mHandler = (InspectionEquipmentPageNoListHandler) handler;

		mListView.setAdapter(this);
		mListView.setOnScrollListener(this);

		mListView.setDivider(mActivity.getResources().getDrawable(
				R.drawable.ic_driver));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cache;
		// A new row is inflated only when the list has no view to recycle; its ViewCache goes into
		// the tag so that later reuse of the same view finds the same cache.
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					R.layout.item_inspection_equipment_lst, null);
			cache = new ViewCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}

		// Every item the base class holds must be an InspectionEquipmentEntity; any other
		// BaseEntity throws ClassCastException here.
		final InspectionEquipmentEntity entity = (InspectionEquipmentEntity) getItem(position);

		cache.getNameTv().setText(entity.name);
		cache.getAddressTv().setText(entity.installAddress);
		cache.getCodeTv().setText(entity.number);

		cache.getParentV().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Each render helper sets visibility or text in every branch, so a recycled row never
		// keeps the previous row's icon, label or date.
		renderLevelIv(entity, cache.getLevelIv());
		renderDelayTv(entity, cache.getDelayTv());

		// No row in this list shows the scan button.
		cache.getScanBtn().setVisibility(View.GONE);

		renderPlanDateTv(entity, cache.getPlanDateTv());

		return convertView;
	}

	/**
	 * Shows only the first ten characters, e.g. "2020-05-01 08:00:00" becomes "2020-05-01".
	 * Shorter text clears the view, so a recycled row does not keep an older row's date. A
	 * null planDate throws NullPointerException.
	 */
	private void renderPlanDateTv(InspectionEquipmentEntity entity, TextView tv) {
		if (!entity.planDate.equals("")&&entity.planDate.length()>=10) {
			tv.setText(entity.planDate.substring(0, 10));
		} else {
			tv.setText("");
		}
	}

	/**
	 * Only checkStatus "1" shows the delay label; any other value, null included, hides it.
	 */
	private void renderDelayTv(InspectionEquipmentEntity entity, TextView tv) {
		if ("1".equals(entity.checkStatus)) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the icon from level: "important", "key" and "ordinary" each show their own drawable,
	 * and any other text hides the icon. A null level throws NullPointerException because equals
	 * is called on it.
	 */
	private void renderLevelIv(InspectionEquipmentEntity entity,
			ImageView levelIv) {
		if (entity.level.equals("important")) {
			levelIv.setVisibility(View.VISIBLE);
			levelIv.setBackgroundResource(R.drawable.important);
		} else if (entity.level.equals("key")) {
			levelIv.setVisibility(View.VISIBLE);
			levelIv.setBackgroundResource(R.drawable.follow);
		} else if (entity.level.equals("ordinary")) {
			levelIv.setVisibility(View.VISIBLE);
			levelIv.setBackgroundResource(R.drawable.common);
		} else {
			levelIv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// The current time in milliseconds goes to the handler as the refresh timestamp.
		mHandler.refreshTop(System.currentTimeMillis());
	}

	/**
	 * Holds one row's child views, looking each up with findViewById on first request and reusing
	 * it afterwards, so each view is found once per inflated row.
	 */
	class ViewCache {

		private View baseView;

		private View parentV;
		private TextView nameTv;
		private ImageView levelIv;
		private TextView addressTv;
		private TextView codeTv;
		private Button scanBtn;
		private TextView delayTv;

		private TextView planDateTv; // 计划时间

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public View getParentV() {
			if (parentV == null) {
				parentV = baseView.findViewById(R.id.lyt_parent);
			}
			return parentV;
		}

		public TextView getNameTv() {
			if (nameTv == null) {
				nameTv = (TextView) baseView.findViewById(R.id.tv_machine_name);
			}
			return nameTv;
		}

		public ImageView getLevelIv() {
			if (levelIv == null) {
				levelIv = (ImageView) baseView.findViewById(R.id.iv_level);
			}
			return levelIv;
		}

		public TextView getAddressTv() {
			if (addressTv == null) {
				addressTv = (TextView) baseView
						.findViewById(R.id.tv_machine_address);
			}
			return addressTv;
		}

		public TextView getPlanDateTv() {
			if (planDateTv == null) {
				planDateTv = (TextView) baseView
						.findViewById(R.id.tv_plan_date);
			}
			return planDateTv;
		}

		public TextView getCodeTv() {
			if (codeTv == null) {
				codeTv = (TextView) baseView.findViewById(R.id.tv_machine_code);
			}
			return codeTv;
		}

		public Button getScanBtn() {
			if (scanBtn == null) {
				scanBtn = (Button) baseView.findViewById(R.id.btn_scan);
			}
			return scanBtn;
		}

		public TextView getDelayTv() {
			if (delayTv == null) {
				delayTv = (TextView) baseView
						.findViewById(R.id.tv_machine_delay);
			}
			return delayTv;
		}
	}

}
