/*
 * Shows page-loaded inspection items, one row each. A row has a status label, device name, install
 * address, code, planned time, an optional delay date and an optional check box. Paging and the
 * backing list come from AbstractPageableAdapter, and a pull to refresh asks the handler to reload
 * from the top. The check box writes straight into each item's isCheck. checkAll and showCheckBox
 * change the items or the flag and then call notifyDataSetChanged so the visible rows rebind.
 * Tapping a row opens that item's detail screen for a result.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.handler.DefaultBaseListLiteHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractPageableAdapter;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;

/**
 * 设备分组巡检的适配器
 * 
 */
public class DevicesGroupInsAdapter extends AbstractPageableAdapter<BaseEntity> implements
		PullToRefreshListView.OnRefreshListener {

	private boolean mBCanClick = false;
	private Activity mActivity;
	private PullToRefreshListViewInViewFlow mListView;
	private View mConvertView;
	/**
	 * onRefresh relies on this narrower handler type.
	 */
	private DefaultBaseListLiteHandler mHandler;

	/**
	 * getView reads this flag for every row; only showCheckBox changes it.
	 */
	private boolean mIsShowCheckBox;

	private String mImagePath;

	public DevicesGroupInsAdapter(PullToRefreshListViewInViewFlow listView, Activity activity,
			View convertView, int pageSize, int pageItemCount,
			AbstractDataLoaderHandler<BaseEntity> handler) {
		super(listView, activity, pageSize, pageItemCount, handler);
		init(listView, activity, convertView, handler);
	}

	public DevicesGroupInsAdapter(PullToRefreshListViewInViewFlow listView, Activity activity,
			View convertView, int pageSize, int pageItemCount,
			AbstractDataLoaderHandler<BaseEntity> handler, boolean bCanClick, String imagePath) {
		super(listView, activity, pageSize, pageItemCount, handler);
		init(listView, activity, convertView, handler);
		mBCanClick = bCanClick;
		mImagePath = imagePath;
	}

	private void init(PullToRefreshListViewInViewFlow listView, Activity activity,
			View convertView, AbstractDataLoaderHandler<BaseEntity> handler) {
		this.mListView = listView;
		this.mActivity = activity;
		this.mConvertView = convertView;

		// The handler passed in must be a DefaultBaseListLiteHandler, or this cast throws.
		this.mHandler = (DefaultBaseListLiteHandler) handler;
		this.mListView.setAdapter(this);
		// Registers the adapter itself as the list's scroll listener.
		this.mListView.setOnScrollListener(this);
		this.mListView
				.setDivider(this.mActivity.getResources().getDrawable(R.drawable.ic_driver));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		// Rows are recycled. A ViewCache is created once per inflated row and stored in its tag,
		// so a reused row skips the lookups.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_devices_group_inspection, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// Every item in the list must be an InspectionProjectEntity, or this cast throws.
		final InspectionProjectEntity projectEntity = (InspectionProjectEntity) getmList().get(
				position);
		// 设置状态标签
		renderLevelTv(projectEntity, viewCache.getLevelTv());
		// 设备名称
		viewCache.getNameTv().setText(projectEntity.equName);
		// 安装地址
		viewCache.getAddressTv().setText(projectEntity.installAddress);
		// 设备代码
		viewCache.getCodeTv().setText(projectEntity.devicesCode);

		// 巡检状态勾选框
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_inspection_status);
		LogUtils.d("" + projectEntity.isCheck);
		// The state is set before the listener is replaced. setChecked does not fire an
		// OnClickListener, so rebinding a recycled row never writes one item's state into another.
		cb.setChecked(projectEntity.isCheck);
		cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the box state into the item bound in this call on every tap; the final
				// locals tie the listener to that item.
				projectEntity.isCheck = cb.isChecked();
			}
		});

		// Visibility follows the shared flag, so all rows show or hide the box together.
		if (mIsShowCheckBox) {
			cb.setVisibility(View.VISIBLE);
		} else {
			cb.setVisibility(View.GONE);
		}

		// 巡检时间
		((TextView) convertView.findViewById(R.id.tv_plan_ins_time)).setText(projectEntity.planDateTime);

		// 延期日期
		if (TextUtil.isNull(projectEntity.delayDate)
				|| projectEntity.delayDate.equals("0")) {
			viewCache.getDelayDateTv().setVisibility(View.GONE);
		} else {
			viewCache.getDelayDateTv().setVisibility(View.VISIBLE);
			viewCache.getDelayDateTv().setText(
					String.format(mActivity.getString(R.string.delay_date_hint),
							projectEntity.delayDate));
		}

		// 箭头
		viewCache.getArrowV().setVisibility(View.VISIBLE);

		// 点击后，进入巡检项目明细
		viewCache.getContentBgLyt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the item's equipment object to the detail screen. When the host has an
				// intent, its imgPath extra is passed along as well.
				Intent intent = new Intent(mActivity, InspectionProjectTabActivity.class);
				intent.putExtra("InspectionEquipmentEntity",
						projectEntity.equipmentEnity);

				Intent activityIntent = mActivity.getIntent();
				if (activityIntent != null) {
					intent.putExtra("imgPath", activityIntent.getStringExtra("imgPath"));
				}

				// The result comes back to the host activity's onActivityResult under request code
				// 24.
				mActivity.startActivityForResult(intent, 24);
			}
		});

		return convertView;
	}

	/**
	 * 初始化设备状态图标
	 */
	private void renderStuIv(ViewCache viewCache,
			InspectionEquipmentListEntity.InspectionEquipmentEntity projectEntity) {
		if (projectEntity.stu.equals("6")) {
			viewCache.getStu6V().setVisibility(View.VISIBLE);
		} else {
			viewCache.getStu6V().setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化设备状态标签
	 */
	private void renderLevelTv(InspectionProjectEntity projectEntity, TextView levelTv) {
		// Status "0" gives a red label and "1" a green one. Any other value, including null
		// because the literal is compared first, hides the label.
		if ("0".equals(projectEntity.status)) {
			levelTv.setText(mActivity.getString(R.string.devices_ins_abnormal)); // 异常
			levelTv.setBackgroundResource(R.drawable.rect_red_bg);
			levelTv.setVisibility(View.VISIBLE);
		} else if ("1".equals(projectEntity.status)) {
			levelTv.setText(mActivity.getString(R.string.devices_ins_normal)); // 正常
			levelTv.setBackgroundResource(R.drawable.rect_green_bg);
			levelTv.setVisibility(View.VISIBLE);

		} else {
			levelTv.setVisibility(View.GONE);
		}

	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}

	/**
	 * Sets isCheck on every loaded item, then notifies so the visible boxes redraw with the new
	 * value.
	 */
	public void checkAll(boolean bChecked) {
		for (BaseEntity baseEntity : getmList()) {
			InspectionProjectEntity ipEntity = (InspectionProjectEntity) baseEntity;
			ipEntity.isCheck = bChecked;
		}
		notifyDataSetChanged();
	}

	public void showCheckBox(boolean bIsShow) {
		// Changes the flag, then notifies so the rows rebind with the box shown or hidden.
		mIsShowCheckBox = bIsShow;
		notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Passes the current time to the handler's refreshTop when the list is pulled down.
		mHandler.refreshTop(System.currentTimeMillis());
	}

	// View缓存类
	class ViewCache {
		private View baseView;
		/** 主 */
		private View contentBgLyt;
		/** 等级 */
		private TextView levelTv;
		/** 设备类型名称 */
		private TextView equTypeNameTv;
		/** 设备名称 */
		private TextView nameTv;
		/** 安装地址 */
		private TextView addressTv;
		/** 设备代码 */
		private TextView codeTv;
		/** 延期日期 */
		private TextView delayDateTv;
		/** 箭头 */
		private View arrowV;
		/** 设备停用图标 */
		private View stu6V;

		/**
		 * Getters find their view in baseView on first use and keep it for later calls.
		 */
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public View getContentBgLyt() {
			if (contentBgLyt == null) {
				contentBgLyt = baseView.findViewById(R.id.lyt_content_bg);
			}
			return contentBgLyt;
		}

		public TextView getEquTypeNameTv() {
			if (equTypeNameTv == null) {
				equTypeNameTv = (TextView) baseView.findViewById(R.id.tv_equ_type_name);
			}
			return equTypeNameTv;
		}

		public TextView getNameTv() {
			if (nameTv == null) {
				nameTv = (TextView) baseView.findViewById(R.id.tv_machine_name);
			}
			return nameTv;
		}

		public TextView getLevelTv() {
			if (levelTv == null) {
				levelTv = (TextView) baseView.findViewById(R.id.tv_level);
			}
			return levelTv;
		}

		public TextView getAddressTv() {
			if (addressTv == null) {
				addressTv = (TextView) baseView.findViewById(R.id.tv_machine_address);
			}
			return addressTv;
		}

		public TextView getCodeTv() {
			if (codeTv == null) {
				codeTv = (TextView) baseView.findViewById(R.id.tv_machine_code);
			}
			return codeTv;
		}

		public TextView getDelayDateTv() {
			if (delayDateTv == null) {
				delayDateTv = (TextView) baseView.findViewById(R.id.tv_delay_date);
			}
			return delayDateTv;
		}

		public View getArrowV() {
			if (arrowV == null) {
				arrowV = baseView.findViewById(R.id.iv_arrow);
			}
			return arrowV;
		}

		public View getStu6V() {
			if (stu6V == null) {
				stu6V = baseView.findViewById(R.id.iv_stu6);
			}
			return stu6V;
		}
	}
}
