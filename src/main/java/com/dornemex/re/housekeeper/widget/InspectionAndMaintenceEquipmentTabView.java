/*
 * Shows the inspection and maintenance cards for one scanned barcode. The constructor inflates the
 * card layout and calls renderDataLst. renderDataLst turns on the activity's loading panel and
 * runs four BarcodeUtil lookups on a worker thread. It then posts the combined
 * TodayEquipmentEntity to a Handler on the calling thread. The handler picks one of four states
 * for each half of the layout (error, empty, already done, or card) and fills the visible cards. A
 * failed lookup shows the activity's reload panel, whose button reruns renderDataLst with the same
 * barcode.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.TodayEquipmentEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

public class InspectionAndMaintenceEquipmentTabView extends LinearLayout {

	private Activity mActivity;
	private ViewFlow mViewFlow;
	/**
	 * Inflated card layout. The handler searches this tree for the card views, while the loading,
	 * reload, empty and data panels are searched in the activity's own view tree.
	 */
	private LinearLayout mLayout;

	public InspectionAndMaintenceEquipmentTabView(Activity activity,
			AttributeSet attrs, ViewFlow viewFlow, String barcode) {
		super(activity, attrs);
		mActivity = activity;
		mViewFlow = viewFlow;

		init(barcode);
	}

	public InspectionAndMaintenceEquipmentTabView(Activity activity,
			ViewFlow viewFlow, String barcode) {
		super(activity);

		mActivity = activity;
		mViewFlow = viewFlow;

		init(barcode);
	}

	/**
	 * mLayout must be assigned before renderDataLst, because the handler searches it for the
	 * cards. Attaching it afterwards works because the handler runs on this thread, so it can only
	 * run once the constructor has returned.
	 */
	private void init(String barcode) {
		mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(
				R.layout.layout_inspection_and_maintence_equipment, null);
		renderDataLst(barcode);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		this.addView(mLayout, layoutParams);
	}

	public void renderDataLst(final String barcodeTemp) {
		// These panels are looked up in the activity, not in mLayout, so the hosting activity's
		// layout must contain them. They are looked up again on every call, including reloads.
		final View contentV = mActivity
				.findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadV = (LinearLayout) mActivity
				.findViewById(R.id.lyt_default_load);
		final LinearLayout errorV = (LinearLayout) mActivity
				.findViewById(R.id.lyt_default_reload);
		Button reloadBtn = (Button) mActivity
				.findViewById(R.id.btn_default_reload);
		final View dataV = mActivity.findViewById(R.id.lyt_data);
		final View emptyV = mActivity
				.findViewById(R.id.lyt_default_empty);
		final TextView emptyTV = (TextView) mActivity
				.findViewById(R.id.tv_default_empty);

		// A Handler built with no arguments is tied to the calling thread's Looper. So
		// renderDataLst must run on a thread that has one, and handleMessage runs there rather
		// than on the worker thread below.
		final Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Clears the loading state before either outcome is shown.
				loadV.setVisibility(View.GONE);
				errorV.setVisibility(View.GONE);

				// If the worker thread threw, msg.obj was never set and equipments is null here,
				// so the reload view is shown instead of the cards.
				TodayEquipmentEntity equipments = (TodayEquipmentEntity) msg.obj;
				if (equipments == null) {
					errorV.setVisibility(View.VISIBLE);
					// Each failure installs a fresh listener. A click reruns the whole load with
					// the same barcode, which puts the panels back into the loading state.
					reloadBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							renderDataLst(barcodeTemp);
						}
					});
					return;
				}

				View upLayoutV = mLayout.findViewById(R.id.lyt_up_content);
				View downLayoutV = mLayout.findViewById(R.id.lyt_down_content);
				View upLayoutErrorV = mLayout
						.findViewById(R.id.tv_inspection_error);
				View downLayoutErrorV = mLayout
						.findViewById(R.id.tv_maintence_error);
				View upLayoutEmptyV = mLayout
						.findViewById(R.id.tv_inspection_empty);
				View downLayoutEmptyV = mLayout
						.findViewById(R.id.tv_maintence_empty);
				View upLayoutAlreadyV = mLayout
						.findViewById(R.id.tv_inspection_already);
				View downLayoutAlreadyV = mLayout
						.findViewById(R.id.tv_maintence_already);

				// The state choosers run before the render methods. A render method only hides its
				// card when the id is empty, which the chooser has already done, so the two never
				// disagree.
				dealTopLayout(equipments, upLayoutV, upLayoutEmptyV,
						upLayoutErrorV, upLayoutAlreadyV);
				dealDownLayout(equipments, downLayoutV, downLayoutEmptyV,
						downLayoutErrorV, downLayoutAlreadyV);

				contentV.setVisibility(View.GONE);
				dataV.setVisibility(View.VISIBLE);
				renderInspectionData(equipments.inspectionTodayEntity, upLayoutV);
				renderMaintenanceData(equipments.maintenanceTodayEntity,
						downLayoutV);
			}

			// Shows exactly one of four maintenance views. If both equId values are empty, the
			// error text shows; if only the today equId is empty, the empty text shows; if the
			// today status is "5", the already text shows; otherwise the card shows. For example,
			// a vague equId that is set with an empty today equId lands in the empty case.
			private void dealDownLayout(
					final TodayEquipmentEntity equipments,
					View downLayoutV,
					View downLayoutEmptyV,
					View downLayoutErrorV,
					View downLayoutAlreadyV) {
				if (TextUtil.isNull(equipments.maintenanceVagueEntity.equId)
						&& TextUtil
								.isNull(equipments.maintenanceTodayEntity.equId)) {
					downLayoutV.setVisibility(View.GONE);
					downLayoutErrorV.setVisibility(View.VISIBLE);
					downLayoutEmptyV.setVisibility(View.GONE);
					downLayoutAlreadyV.setVisibility(View.GONE);
				} else if (TextUtil
						.isNull(equipments.maintenanceTodayEntity.equId)) {
					downLayoutV.setVisibility(View.GONE);
					downLayoutErrorV.setVisibility(View.GONE);
					downLayoutEmptyV.setVisibility(View.VISIBLE);
					downLayoutAlreadyV.setVisibility(View.GONE);
				} else if (equipments.maintenanceTodayEntity.status
						.equals("5")) {
					downLayoutV.setVisibility(View.GONE);
					downLayoutErrorV.setVisibility(View.GONE);
					downLayoutEmptyV.setVisibility(View.GONE);
					downLayoutAlreadyV.setVisibility(View.VISIBLE);
				} else {
					downLayoutV.setVisibility(View.VISIBLE);
					downLayoutErrorV.setVisibility(View.GONE);
					downLayoutEmptyV.setVisibility(View.GONE);
					downLayoutAlreadyV.setVisibility(View.GONE);
				}
			}

			// Same four-way choice for the inspection half, keyed on id instead of equId and on
			// stu equal to "6" for the already text.
			private void dealTopLayout(
					final TodayEquipmentEntity equipments,
					View upLayoutV,
					View upLayoutEmptyV,
					View upLayoutErrorV,
					View upLayoutAlreadyV) {
				if (TextUtil.isNull(equipments.inspectionVagueEntity.id)
						&& TextUtil
								.isNull(equipments.inspectionTodayEntity.id)) {
					upLayoutV.setVisibility(View.GONE);
					upLayoutErrorV.setVisibility(View.VISIBLE);
					upLayoutEmptyV.setVisibility(View.GONE);
					upLayoutAlreadyV.setVisibility(View.GONE);
				} else if (TextUtil
						.isNull(equipments.inspectionTodayEntity.id)) {
					upLayoutV.setVisibility(View.GONE);
					upLayoutErrorV.setVisibility(View.GONE);
					upLayoutEmptyV.setVisibility(View.VISIBLE);
					upLayoutAlreadyV.setVisibility(View.GONE);
				} else if (equipments.inspectionTodayEntity.stu
						.equals("6")) {
					upLayoutV.setVisibility(View.GONE);
					upLayoutErrorV.setVisibility(View.GONE);
					upLayoutEmptyV.setVisibility(View.GONE);
					upLayoutAlreadyV.setVisibility(View.VISIBLE);
				} else {
					upLayoutV.setVisibility(View.VISIBLE);
					upLayoutErrorV.setVisibility(View.GONE);
					upLayoutEmptyV.setVisibility(View.GONE);
					upLayoutAlreadyV.setVisibility(View.GONE);
				}
			}

			// The entity goes into the intent through putExtra, so its type has to be one putExtra
			// accepts as an object extra. Here the whole lyt_parent row is the click target, the
			// scan button and plan date are hidden, and the arrow is shown.
			private void renderInspectionData(
					final InspectionEquipmentListEntity.InspectionEquipmentEntity entity, View contentV) {
				if (TextUtil.isNull(entity.id)) {
					contentV.setVisibility(View.GONE);
					return;
				}

				TextView machineNameTv = (TextView) contentV
						.findViewById(R.id.tv_machine_name);
				machineNameTv.setText(entity.name);

				TextView machineAddressTv = (TextView) contentV
						.findViewById(R.id.tv_machine_address);
				machineAddressTv.setText(entity.installAddress);

				TextView machineCodeTv = (TextView) contentV
						.findViewById(R.id.tv_machine_code);
				machineCodeTv.setText(entity.number);

				contentV.findViewById(R.id.lyt_parent).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mActivity,
										InspectionProjectTabActivity.class);
								intent.putExtra(
										"InspectionEquipmentEntity",
										entity);
								intent.putExtra(
										"bJustShowAlreadyTab",
										false);
								// The maintenance card also uses request code 24, so the
								// activity's onActivityResult cannot tell the two launches apart
								// by code alone.
								mActivity.startActivityForResult(intent,
										24);
							}
						});

				ImageView levelIv = (ImageView) contentV
						.findViewById(R.id.iv_level);
				renderLevelIv(entity.level, levelIv);

				TextView delayTv = (TextView) contentV
						.findViewById(R.id.tv_machine_delay);
				renderInspectionDelayTv(entity, delayTv);

				contentV.findViewById(R.id.btn_scan).setVisibility(View.GONE);
				contentV.findViewById(R.id.tv_plan_date).setVisibility(
						View.GONE);

				contentV.findViewById(R.id.iv_arrow).setVisibility(
						View.VISIBLE);
			}

			// The delay text shows only when checkStatus is exactly "1"; any other value hides it.
			private void renderInspectionDelayTv(
					final InspectionEquipmentListEntity.InspectionEquipmentEntity entity, TextView delayTv) {
				if (entity.checkStatus
						.equals("1")) {
					delayTv.setVisibility(View.VISIBLE);
				} else {
					delayTv.setVisibility(View.GONE);
				}
			}

			// Unlike the inspection card, the maintenance card sets no number field and opens its
			// project screen from btn_scan rather than the whole row. It also hides the arrow;
			// btn_scan keeps whatever visibility the layout gives it.
			private void renderMaintenanceData(
					final MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity, View contentV) {
				if (TextUtil.isNull(entity.equId)) {
					contentV.setVisibility(View.GONE);
					return;
				}

				TextView machineNameTv = (TextView) contentV
						.findViewById(R.id.tv_machine_name);
				machineNameTv.setText(entity.equName);

				TextView machineAddressTv = (TextView) contentV
						.findViewById(R.id.tv_machine_address);
				machineAddressTv.setText(entity.installAddress);

				ImageView levelIv = (ImageView) contentV
						.findViewById(R.id.iv_level);
				renderLevelIv(entity.level, levelIv);

				contentV.findViewById(R.id.btn_scan).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mActivity,
										MaintenanceProjectTabActivity.class);
								intent.putExtra(
										"MaintenanceEquipmentEntity",
										entity);
								intent.putExtra(
										"bJustShowAlreadyTab",
										false);
								mActivity
										.startActivityForResult(
												intent,
												24);
							}
						});

				contentV.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
			}

			// Maps level to a badge: "important" uses the important drawable, "key" the follow
			// drawable and "ordinary" the common drawable. Any other string hides the badge; for
			// example "Key" hides it, because the match is case-sensitive.
			private void renderLevelIv(String level, ImageView levelIv) {
				if (level.equals("important")) {
					levelIv.setVisibility(View.VISIBLE);
					levelIv.setBackgroundResource(R.drawable.important);
				} else if (level.equals("key")) {
					levelIv.setVisibility(View.VISIBLE);
					levelIv.setBackgroundResource(R.drawable.follow);
				} else if (level.equals("ordinary")) {
					levelIv.setVisibility(View.VISIBLE);
					levelIv.setBackgroundResource(R.drawable.common);
				} else {
					levelIv.setVisibility(View.GONE);
				}
			}
		};

		// Puts the panels into the loading state before the worker starts; on a reload this also
		// hides the previously shown data.
		contentV.setVisibility(View.VISIBLE);
		loadV.setVisibility(View.VISIBLE);
		errorV.setVisibility(View.GONE);
		dataV.setVisibility(View.GONE);

		new Thread() {
			@Override
			public void run() {
				// msg is created outside the try, so a message is sent even when a lookup throws.
				// Its unset obj is what the handler treats as failure.
				Message msg = new Message();
				try {
					BarcodeUtil barcodeUtil = new BarcodeUtil();
					TodayEquipmentEntity equipments = new TodayEquipmentEntity();
					// The four lookups run one after another on this thread. An exception in any
					// of them skips the rest, and no partly filled entity reaches the handler.
					equipments.inspectionVagueEntity = barcodeUtil
							.getVagueInspectionEquipmentEntity(mActivity,
									barcodeTemp);
					equipments.maintenanceVagueEntity = barcodeUtil
							.getVagueMaintenanceEquipmentEntity(mActivity,
									barcodeTemp);

					equipments.inspectionTodayEntity = barcodeUtil
							.getTodayInspectionEquipmentEntity(mActivity,
									barcodeTemp);
					equipments.maintenanceTodayEntity = barcodeUtil
							.getTodayMaintenanceEquipmentEntity(mActivity,
									barcodeTemp);

					msg.obj = equipments;
				} catch (Exception e) {
					e.printStackTrace();
				}

				h.sendMessage(msg);
			}
		}.start();
	}
}
