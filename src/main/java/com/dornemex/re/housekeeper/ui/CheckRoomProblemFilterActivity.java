/*
 * Shows a filter screen for check problems and hands the chosen statuses, check parts and check
 * items back to the caller as extras on a RESULT_OK intent. onCreate sets the layout, wires the
 * title bar and the cancel and confirm buttons, then loads the problem records once through
 * CheckProblemDetailDao, using the launching intent's extras and the stored login ids. The same
 * record list feeds three renderers: fixed status buttons with per-status counts, and two inflated
 * lists of part and item categories, each headed by an "all" row that carries the total count.
 * Click handlers toggle entries in the three selection fields and restyle rows with a shared green
 * or gray look. The confirm button reads those fields as they stand when it is pressed.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckPartListEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckRoomProblemFilterActivity extends Activity{
	/**
	 * Selected status codes, as strings compared with CheckProblemDetailEntity.status ("0", "1",
	 * "2", "9", "-1", "10"). Each code appears at most once, because its click handler removes the
	 * code when it is already present and adds it only otherwise. Clicking the "all" status button
	 * replaces the list with a new empty one.
	 */
	private ArrayList<String> status_list = new ArrayList<>();
	/**
	 * Selected part names, held in rows. Each part row toggles its own name in or out, and the
	 * "all" part row replaces the whole object with a new instance.
	 */
	private CheckPartListEntity partListEntity = new CheckPartListEntity();
	/**
	 * Selected item names, held in rows. Item rows toggle their own name, and the "all" item row
	 * replaces the object with a new instance.
	 */
	private CheckItemListEntity itemListEntity = new CheckItemListEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_problem_filter);
		initTitleButtonBar();

		// Runs after setContentView because initWindow and the renderers look up views in the
		// inflated layout.
		initWindow();
	}

	private void initTitleButtonBar() {
		View qrLyt = findViewById(R.id.btn_back);
		qrLyt.setVisibility(View.VISIBLE);
		// The back button finishes without calling setResult, so the caller receives the
		// activity's default RESULT_CANCELED and no filter extras.
		qrLyt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(getString(R.string.problem_view_filter_hint));

		// Cancel also finishes without a result, so selections made on this screen are dropped.
		findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 确定
		findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the fields at click time. If "all" was clicked, the field now points to
				// the replacement object, and that replacement is what gets sent.
				Intent intent = new Intent();
				intent.putExtra("status_list", status_list);
				intent.putExtra("CheckPartListEntity", partListEntity);
				intent.putExtra("CheckItemListEntity", itemListEntity);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initWindow() {
		// Query arguments: batch id, room id and type come from the launching intent; ec, customer
		// and project ids come from LoginStoreUtil; the literals "userName" and "" are passed as
		// they stand.
		CheckProblemDetailDao dao = new CheckProblemDetailDao();

		ArrayList<CheckProblemDetailEntity> checkRoomItemList = dao
				.findAll(getIntent().getStringExtra("checkBatchID"), getIntent().getStringExtra("roomId"),
						LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), "userName",
						LoginStoreUtil.getProjectId(this), getIntent().getStringExtra("type"), "");

		// All three renderers read the same list. Part and item grouping each overwrite
		// categoryCount on the first record of every group, but each renderer writes its count
		// text right after its own grouping. So a later pass changing categoryCount does not alter
		// rows already drawn.
		renderStatusFilter(checkRoomItemList);
		renderCheckPartFilter(checkRoomItemList);
		renderCheckItemFilter(checkRoomItemList);


	}

	/**
	 * Groups the records by checkItemName in first-seen order. The first record with each name
	 * becomes that group's row: its categoryCount is reset to 1 and then raised by one for each
	 * later record with the same name. Example: names A, B, A give [all(3), A(2), B(1)], and the A
	 * row is the first A record object itself.
	 */
	private ArrayList<CheckProblemDetailEntity> getCheckItemCategoryList(ArrayList<CheckProblemDetailEntity> checkroomItemList) {
		List<String> categorynameList=new ArrayList<String>();

		// Raw map from name to the group's representative record, so values are cast back on each
		// get.
		Map categorynameMap=new HashMap<>();

		for(CheckProblemDetailEntity entity:checkroomItemList){
			// A repeat name adds to the representative's count and leaves the current record's own
			// categoryCount untouched.
			if(categorynameMap.containsKey(entity.checkItemName)){
				CheckProblemDetailEntity categoryentity=(CheckProblemDetailEntity) categorynameMap.get(entity.checkItemName);
				categoryentity.categoryCount+=1;
			}else {
				entity.categoryCount=1;
				categorynameMap.put(entity.checkItemName, entity);
			}
			// The list keeps first-seen order, which the HashMap does not preserve. Display order
			// comes from this list.
			if (!categorynameList.contains(entity.checkItemName)) {
				categorynameList.add(entity.checkItemName);
			}
		}

		ArrayList<CheckProblemDetailEntity> categoryList=new ArrayList<CheckProblemDetailEntity>();
		for(String s :categorynameList){
			// Every name in the list was put into the map in the loop above, so this check holds
			// for each name.
			if(categorynameMap.containsKey(s)){
				CheckProblemDetailEntity categoryentity=(CheckProblemDetailEntity) categorynameMap.get(s);
				categoryList.add(categoryentity);
			}
		}

		// A synthetic "all" row whose count is the total number of records. It is inserted at
		// position 0 so that the click handlers can treat index 0 as "all".
		CheckProblemDetailEntity entity=new CheckProblemDetailEntity();
		entity.checkItemName=getString(R.string.check_problem_status_all_header_hint);
		entity.categoryCount=checkroomItemList.size();

		categoryList.add(0,entity);

		return categoryList;

	}

	/**
	 * Groups records by part, keyed by checkRoomPartName, falling back to checkPartName when
	 * TextUtil.isNull is true for the room part name. Counting and first-seen ordering work as in
	 * getCheckItemCategoryList. Example: (part P, room part empty), (part P, room part R), (part
	 * Q, room part empty) give [all(3), P(1), R(1), Q(1)]; the record with room part R is not
	 * counted under P.
	 */
	private ArrayList<CheckProblemDetailEntity> getCheckPartCategoryList(ArrayList<CheckProblemDetailEntity> checkroomItemList) {

		List<String> categorynameList=new ArrayList<String>();
		Map categorynameMap=new HashMap<>();

		for(CheckProblemDetailEntity entity:checkroomItemList){
			// Both branches do the same bookkeeping and differ only in which name serves as the
			// key.
			if(TextUtil.isNull(entity.checkRoomPartName)) {
				if (categorynameMap.containsKey(entity.checkPartName)) {
					CheckProblemDetailEntity categoryentity = (CheckProblemDetailEntity) categorynameMap.get(entity.checkPartName);
					categoryentity.categoryCount += 1;
				} else {
					entity.categoryCount = 1;
					categorynameMap.put(entity.checkPartName, entity);
				}
				if (!categorynameList.contains(entity.checkPartName)) {
					categorynameList.add(entity.checkPartName);
				}
			}else{
				if (categorynameMap.containsKey(entity.checkRoomPartName)) {
					CheckProblemDetailEntity categoryentity = (CheckProblemDetailEntity) categorynameMap.get(entity.checkRoomPartName);
					categoryentity.categoryCount += 1;
				} else {
					entity.categoryCount = 1;
					categorynameMap.put(entity.checkRoomPartName, entity);
				}
				if (!categorynameList.contains(entity.checkRoomPartName)) {
					categorynameList.add(entity.checkRoomPartName);
				}
			}
		}

		ArrayList<CheckProblemDetailEntity> categoryList=new ArrayList<CheckProblemDetailEntity>();
		for(String s :categorynameList){
			if(categorynameMap.containsKey(s)){
				CheckProblemDetailEntity categoryentity=(CheckProblemDetailEntity) categorynameMap.get(s);
				categoryList.add(categoryentity);
			}
		}

		CheckProblemDetailEntity entity=new CheckProblemDetailEntity();
		// The label is stored in checkRoomPartName so that renderCheckPartCategory's display
		// branch, which prefers that field when it is not null, shows it.
		entity.checkRoomPartName=getString(R.string.check_problem_status_all_header_hint);
		entity.categoryCount=checkroomItemList.size();

		categoryList.add(0,entity);

		return categoryList;
	}

	/**
	 * Inflates one row per item category into the container. Nothing is added if the container
	 * already has children, so the rows are not duplicated.
	 */
	private void renderCheckItemFilter(ArrayList<CheckProblemDetailEntity> checkroomItemList){
		LinearLayout lyt_check_item_content = (LinearLayout) findViewById(R.id.lyt_check_item_content);

		ArrayList<CheckProblemDetailEntity> checkItemCategoryList = getCheckItemCategoryList(checkroomItemList);
		if (lyt_check_item_content.getChildCount() == 0 && checkItemCategoryList != null) {
			for (int i = 0; i < checkItemCategoryList.size(); i++) {
				final CheckProblemDetailEntity menuEntity = checkItemCategoryList.get(i);
				final View menuLyt = getLayoutInflater().inflate(R.layout.layout_check_room_item_filter, null);
				// The row id and the addView position both equal i, which keeps child index equal
				// to list position. Child 0 is therefore always the "all" row.
				menuLyt.setId(i);
				final int index = i;
				renderCheckItemCategory(index, menuEntity, menuLyt);
				lyt_check_item_content.addView(menuLyt,i);
			}
		}
	}

	/**
	 * Row 0 starts out selected. A click handler goes on the row's inner layout, then the name and
	 * count text are filled in. Other rows keep whatever styling the inflated layout gives them
	 * until they are clicked.
	 */
	private void renderCheckItemCategory(final int index, final CheckProblemDetailEntity menuEntity, final View menuLyt) {
		if (index == 0) {
			setCheckItemSelected(menuLyt,true);
		}

		// The listener is attached to this row's inner layout, found through menuLyt, not to
		// menuLyt itself.
		final LinearLayout lyt_check_item_content=(LinearLayout) menuLyt.findViewById(R.id.lyt_check_item_content);
		lyt_check_item_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A named row first un-highlights the "all" row, then toggles its name in
				// itemListEntity.rows, matching by String.equals on the name.
				if (index != 0) {
					// Looked up on the activity rather than on menuLyt, so it reaches the
					// container that holds all the rows, whose child 0 is the "all" row.
					LinearLayout lyt_check_item_content = (LinearLayout) findViewById(R.id.lyt_check_item_content);
					View allcheckitemView = lyt_check_item_content.getChildAt(0);
					setCheckItemSelected(allcheckitemView, false);
					CheckItemEntity entity = new CheckItemEntity();
					entity.name = menuEntity.checkItemName;
					boolean found = false;
					for (CheckItemEntity e : itemListEntity.rows) {
						if (entity.name.equals(e.name)) {
							// The loop stops right after the removal; carrying on with the
							// for-each over a list that was just changed would throw
							// ConcurrentModificationException.
							itemListEntity.rows.remove(e);
							setCheckItemSelected(menuLyt, false);
							found = true;
							break;
						}
					}
					// No matching name was found, so the name is added and the row highlighted.
					// Two clicks on the same row therefore return it to unselected.
					if (!found) {
						itemListEntity.rows.add(entity);
						setCheckItemSelected(menuLyt, true);
					}
				} else {
					// The "all" row grays every row, itself included, resets the selection to a
					// new empty entity, then highlights itself again. Clicking "all" repeatedly
					// keeps it selected and never toggles it off.
					if (index == 0) {
						LinearLayout lyt_check_item_content = (LinearLayout) findViewById(R.id.lyt_check_item_content);
						for (int i = 0; i < lyt_check_item_content.getChildCount(); i++) {
							// This loop variable hides the parameter only inside the loop. The
							// call after the loop uses the captured parameter, which is the "all"
							// row.
							View menuLyt = lyt_check_item_content.getChildAt(i);
							setCheckItemSelected(menuLyt, false);
						}
						itemListEntity = new CheckItemListEntity();
						setCheckItemSelected(menuLyt, true);
					}
				}
			}
		});
		TextView itemTv = (TextView) menuLyt.findViewById(R.id.tv_check_item_content);
		itemTv.setText(menuEntity.checkItemName);

		TextView itemCountTv = (TextView) menuLyt.findViewById(R.id.tv_check_item_count);
		// Shows the categoryCount set by getCheckItemCategoryList just before rendering: the total
		// for row 0, the group size for the others.
		itemCountTv.setText(String.valueOf(menuEntity.categoryCount));
	}

	/**
	 * Applies the green stroke background and k_green text, or the light gray stroke and
	 * k_common_gray text. The styling goes on the row's inner layout and its four text views, so
	 * menuLyt must be an inflated item row containing those ids.
	 */
	private void setCheckItemSelected(View menuLyt, boolean selected) {
		if (selected) {
			LinearLayout lyt_check_item_content = (LinearLayout) menuLyt.findViewById(R.id.lyt_check_item_content);
			lyt_check_item_content.setBackgroundResource(R.drawable.corners_green_stroke_bg);

			TextView tv_check_item_content = (TextView) menuLyt.findViewById(R.id.tv_check_item_content);
			TextView tv_check_item_count_left = (TextView) menuLyt.findViewById(R.id.tv_check_item_count_left);
			TextView tv_check_item_count = (TextView) menuLyt.findViewById(R.id.tv_check_item_count);
			TextView tv_check_item_count_right = (TextView) menuLyt.findViewById(R.id.tv_check_item_count_right);

			tv_check_item_content.setTextColor(getResources().getColor(R.color.k_green));
			tv_check_item_count_left.setTextColor(getResources().getColor(R.color.k_green));
			tv_check_item_count.setTextColor(getResources().getColor(R.color.k_green));
			tv_check_item_count_right.setTextColor(getResources().getColor(R.color.k_green));


		} else {
			LinearLayout lyt_check_item_content = (LinearLayout) menuLyt.findViewById(R.id.lyt_check_item_content);
			lyt_check_item_content.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);

			TextView tv_check_item_content = (TextView) menuLyt.findViewById(R.id.tv_check_item_content);
			TextView tv_check_item_count_left = (TextView) menuLyt.findViewById(R.id.tv_check_item_count_left);
			TextView tv_check_item_count = (TextView) menuLyt.findViewById(R.id.tv_check_item_count);
			TextView tv_check_item_count_right = (TextView) menuLyt.findViewById(R.id.tv_check_item_count_right);

			tv_check_item_content.setTextColor(getResources().getColor(R.color.k_common_gray));
			tv_check_item_count_left.setTextColor(getResources().getColor(R.color.k_common_gray));
			tv_check_item_count.setTextColor(getResources().getColor(R.color.k_common_gray));
			tv_check_item_count_right.setTextColor(getResources().getColor(R.color.k_common_gray));
		}
	}

	/**
	 * Same rendering flow as renderCheckItemFilter, using the part row layout and the part
	 * container. Skipped when the container already has children, and row index equals position,
	 * so child 0 is the "all" row.
	 */
	private void renderCheckPartFilter(ArrayList<CheckProblemDetailEntity> checkroomItemList) {
		LinearLayout lyt_check_part_content = (LinearLayout) findViewById(R.id.lyt_check_part_content);

		ArrayList<CheckProblemDetailEntity> checkPartCategoryList = getCheckPartCategoryList(checkroomItemList);
		if (lyt_check_part_content.getChildCount() == 0 && checkPartCategoryList != null) {
			for (int i = 0; i < checkPartCategoryList.size(); i++) {
				final CheckProblemDetailEntity menuEntity = checkPartCategoryList.get(i);
				final View menuLyt = getLayoutInflater().inflate(R.layout.layout_check_room_part_filter, null);
				menuLyt.setId(i);
				final int index = i;
				renderCheckPartCategory(index, menuEntity, menuLyt);
				lyt_check_part_content.addView(menuLyt,i);
			}
		}
	}

	/**
	 * Row 0 starts selected, and each row's inner layout gets a toggle handler that edits
	 * partListEntity.rows.
	 */
	private void renderCheckPartCategory(final int index, final CheckProblemDetailEntity menuEntity, final View menuLyt) {
		if (index == 0) {
			setCheckPartSelected(menuLyt,true);
		}

		final LinearLayout lyt_check_part_content=(LinearLayout) menuLyt.findViewById(R.id.lyt_check_part_content);
		lyt_check_part_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (index != 0) {
					// Looked up on the activity so it reaches the container of part rows, whose
					// child 0 is the "all" row.
					LinearLayout lyt_check_part_content = (LinearLayout) findViewById(R.id.lyt_check_part_content);
					View allcheckpartView = lyt_check_part_content.getChildAt(0);
					setCheckPartSelected(allcheckpartView, false);
					CheckPartEntity entity = new CheckPartEntity();
					// The name is chosen by the same rule as the grouping key, room part name
					// first, so a toggle matches the entry this row stands for.
					if(TextUtil.isNull(menuEntity.checkRoomPartName)){
						entity.name = menuEntity.checkPartName;
					}else{
						entity.name = menuEntity.checkRoomPartName;
					}
					boolean found = false;
					for (CheckPartEntity e : partListEntity.rows) {
						if (entity.name.equals(e.name)) {
							// Breaking right after the removal avoids iterating a list that has
							// just been modified.
							partListEntity.rows.remove(e);
							setCheckPartSelected(menuLyt, false);
							found = true;
							break;
						}
					}
					if (!found) {
						partListEntity.rows.add(entity);
						setCheckPartSelected(menuLyt, true);
					}
				} else {
					// Same reset as the item list: gray every row, replace partListEntity with a
					// new empty instance, then re-highlight the captured "all" row.
					if (index == 0) {
						LinearLayout lyt_room_part_content = (LinearLayout) findViewById(R.id.lyt_check_part_content);
						for (int i = 0; i < lyt_room_part_content.getChildCount(); i++) {
							View menuLyt = lyt_room_part_content.getChildAt(i);
							setCheckPartSelected(menuLyt, false);
						}
						partListEntity = new CheckPartListEntity();
						setCheckPartSelected(menuLyt, true);
					}
				}
			}
		});

		TextView partTv=	(TextView) menuLyt.findViewById(R.id.tv_check_part_content);
		// The display rule matches the grouping key. The "all" row has only checkRoomPartName set,
		// so it shows its label here.
		if(TextUtil.isNull(menuEntity.checkRoomPartName)){
			partTv.setText(menuEntity.checkPartName);
		}else{
			partTv.setText(menuEntity.checkRoomPartName);
		}

		TextView categoryCountTv=	(TextView) menuLyt.findViewById(R.id.tv_check_part_count);
		categoryCountTv.setText(String.valueOf(menuEntity.categoryCount));
	}

	/**
	 * Part-row version of setCheckItemSelected, using the part layout's ids and the same green and
	 * gray styling.
	 */
	private void setCheckPartSelected(View menuLyt, boolean selected) {
		if(selected){
			LinearLayout lyt_check_part_content=	(LinearLayout) menuLyt.findViewById(R.id.lyt_check_part_content);
			lyt_check_part_content.setBackgroundResource(R.drawable.corners_green_stroke_bg);

			TextView tv_check_part_content=	(TextView) menuLyt.findViewById(R.id.tv_check_part_content);
			TextView tv_check_part_count_left = (TextView) menuLyt.findViewById(R.id.tv_check_part_count_left);
			TextView tv_check_part_count = (TextView) menuLyt.findViewById(R.id.tv_check_part_count);
			TextView tv_check_part_count_right = (TextView) menuLyt.findViewById(R.id.tv_check_part_count_right);

			tv_check_part_content.setTextColor(getResources().getColor(R.color.k_green));
			tv_check_part_count_left.setTextColor(getResources().getColor(R.color.k_green));
			tv_check_part_count.setTextColor(getResources().getColor(R.color.k_green));
			tv_check_part_count_right.setTextColor(getResources().getColor(R.color.k_green));

		}else{
			LinearLayout lyt_check_part_content=	(LinearLayout) menuLyt.findViewById(R.id.lyt_check_part_content);
			lyt_check_part_content.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);

			TextView tv_check_part_content=	(TextView) menuLyt.findViewById(R.id.tv_check_part_content);
			TextView tv_check_part_count_left = (TextView) menuLyt.findViewById(R.id.tv_check_part_count_left);
			TextView tv_check_part_count = (TextView) menuLyt.findViewById(R.id.tv_check_part_count);
			TextView tv_check_part_count_right = (TextView) menuLyt.findViewById(R.id.tv_check_part_count_right);

			tv_check_part_content.setTextColor(getResources().getColor(R.color.k_common_gray));
			tv_check_part_count_left.setTextColor(getResources().getColor(R.color.k_common_gray));
			tv_check_part_count.setTextColor(getResources().getColor(R.color.k_common_gray));
			tv_check_part_count_right.setTextColor(getResources().getColor(R.color.k_common_gray));

		}
	}

	/**
	 * Wires seven fixed status buttons, "all" plus six codes, each made of a layout and four text
	 * views. It highlights "all" first, attaches the click handlers, then writes each button's
	 * count.
	 */
	private void renderStatusFilter(ArrayList<CheckProblemDetailEntity> checkroomItemList) {

		final LinearLayout lyt_check_problem_status_all_header=(LinearLayout) findViewById(R.id.lyt_check_problem_status_all_header);
		final LinearLayout lyt_check_problem_status0_header=(LinearLayout) findViewById(R.id.lyt_check_problem_status0_header);
		final LinearLayout lyt_check_problem_status1_header=(LinearLayout) findViewById(R.id.lyt_check_problem_status1_header);
		final LinearLayout lyt_check_problem_status2_header=(LinearLayout) findViewById(R.id.lyt_check_problem_status2_header);
		final LinearLayout lyt_check_problem_status9_header=(LinearLayout) findViewById(R.id.lyt_check_problem_status9_header);
		final LinearLayout lyt_check_problem_status_1_header=(LinearLayout) findViewById(R.id.lyt_check_problem_status_1_header);
		final LinearLayout lyt_check_problem_status10_header=(LinearLayout) findViewById(R.id.lyt_check_problem_status10_header);

		final TextView tv_check_problem_status_all_header=(TextView) findViewById(R.id.tv_check_problem_status_all_header);
		final TextView tv_check_problem_status_all_left=(TextView) findViewById(R.id.tv_check_problem_status_all_left);
		final TextView tv_check_problem_status_all_content=(TextView) findViewById(R.id.tv_check_problem_status_all_content);
		final TextView tv_check_problem_status_all_right=(TextView) findViewById(R.id.tv_check_problem_status_all_right);


		final TextView tv_check_problem_status0_header=(TextView) findViewById(R.id.tv_check_problem_status0_header);
		final TextView tv_check_problem_status0_left=(TextView) findViewById(R.id.tv_check_problem_status0_left);
		final TextView tv_check_problem_status0_content=(TextView) findViewById(R.id.tv_check_problem_status0_content);
		final TextView tv_check_problem_status0_right=(TextView) findViewById(R.id.tv_check_problem_status0_right);

		final TextView tv_check_problem_status1_header=(TextView) findViewById(R.id.tv_check_problem_status1_header);
		final TextView tv_check_problem_status1_left=(TextView) findViewById(R.id.tv_check_problem_status1_left);
		final TextView tv_check_problem_status1_content=(TextView) findViewById(R.id.tv_check_problem_status1_content);
		final TextView tv_check_problem_status1_right=(TextView) findViewById(R.id.tv_check_problem_status1_right);

		final TextView tv_check_problem_status2_header=(TextView) findViewById(R.id.tv_check_problem_status2_header);
		final TextView tv_check_problem_status2_left=(TextView) findViewById(R.id.tv_check_problem_status2_left);
		final TextView tv_check_problem_status2_content=(TextView) findViewById(R.id.tv_check_problem_status2_content);
		final TextView tv_check_problem_status2_right=(TextView) findViewById(R.id.tv_check_problem_status2_right);

		final TextView tv_check_problem_status9_header=(TextView) findViewById(R.id.tv_check_problem_status9_header);
		final TextView tv_check_problem_status9_left=(TextView) findViewById(R.id.tv_check_problem_status9_left);
		final TextView tv_check_problem_status9_content=(TextView) findViewById(R.id.tv_check_problem_status9_content);
		final TextView tv_check_problem_status9_right=(TextView) findViewById(R.id.tv_check_problem_status9_right);

		final TextView tv_check_problem_status_1_header=(TextView) findViewById(R.id.tv_check_problem_status_1_header);
		final TextView tv_check_problem_status_1_left=(TextView) findViewById(R.id.tv_check_problem_status_1_left);
		final TextView tv_check_problem_status_1_content=(TextView) findViewById(R.id.tv_check_problem_status_1_content);
		final TextView tv_check_problem_status_1_right=(TextView) findViewById(R.id.tv_check_problem_status_1_right);

		final TextView tv_check_problem_status10_header=(TextView) findViewById(R.id.tv_check_problem_status10_header);
		final TextView tv_check_problem_status10_left=(TextView) findViewById(R.id.tv_check_problem_status10_left);
		final TextView tv_check_problem_status10_content=(TextView) findViewById(R.id.tv_check_problem_status10_content);
		final TextView tv_check_problem_status10_right=(TextView) findViewById(R.id.tv_check_problem_status10_right);

		//初始
		setCheckStatusSelected(lyt_check_problem_status_all_header,tv_check_problem_status_all_header,tv_check_problem_status_all_left,tv_check_problem_status_all_content,tv_check_problem_status_all_right,true);

		// Used only by the "all" button. It highlights "all", grays the six code buttons and
		// replaces status_list with a new empty list.
		OnClickListener onClickListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheckStatusSelected(lyt_check_problem_status_all_header,tv_check_problem_status_all_header,tv_check_problem_status_all_left,tv_check_problem_status_all_content,tv_check_problem_status_all_right,true);
				setCheckStatusSelected(lyt_check_problem_status0_header,tv_check_problem_status0_header,tv_check_problem_status0_left,tv_check_problem_status0_content,tv_check_problem_status0_right,false);
				setCheckStatusSelected(lyt_check_problem_status1_header,tv_check_problem_status1_header,tv_check_problem_status1_left,tv_check_problem_status1_content,tv_check_problem_status1_right,false);
				setCheckStatusSelected(lyt_check_problem_status2_header,tv_check_problem_status2_header,tv_check_problem_status2_left,tv_check_problem_status2_content,tv_check_problem_status2_right,false);
				setCheckStatusSelected(lyt_check_problem_status9_header,tv_check_problem_status9_header,tv_check_problem_status9_left,tv_check_problem_status9_content,tv_check_problem_status9_right,false);
				setCheckStatusSelected(lyt_check_problem_status_1_header,tv_check_problem_status_1_header,tv_check_problem_status_1_left,tv_check_problem_status_1_content,tv_check_problem_status_1_right,false);
				setCheckStatusSelected(lyt_check_problem_status10_header,tv_check_problem_status10_header,tv_check_problem_status10_left,tv_check_problem_status10_content,tv_check_problem_status10_right,false);

				status_list=new ArrayList<String>();
			}
		};
		lyt_check_problem_status_all_header.setOnClickListener(onClickListener);

		//点击监听
		lyt_check_problem_status0_header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheckStatusSelected(lyt_check_problem_status_all_header,tv_check_problem_status_all_header,tv_check_problem_status_all_left,tv_check_problem_status_all_content,tv_check_problem_status_all_right,false);
				boolean found=false;
				for(String s:status_list){
					if("0".equals(s)){
						found=true;
						setCheckStatusSelected(lyt_check_problem_status0_header,tv_check_problem_status0_header,tv_check_problem_status0_left,tv_check_problem_status0_content,tv_check_problem_status0_right,false);
						// Breaking right after the removal keeps the for-each from continuing over
						// the modified list.
						status_list.remove(s);
						break;
					}
				}
				if(!found) {
					setCheckStatusSelected(lyt_check_problem_status0_header,tv_check_problem_status0_header,tv_check_problem_status0_left,tv_check_problem_status0_content,tv_check_problem_status0_right,true);
					status_list.add("0");
				}
			}
		});

		lyt_check_problem_status1_header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheckStatusSelected(lyt_check_problem_status_all_header,tv_check_problem_status_all_header,tv_check_problem_status_all_left,tv_check_problem_status_all_content,tv_check_problem_status_all_right,false);
				boolean found=false;
				for(String s:status_list){
					if("1".equals(s)){
						found=true;
						setCheckStatusSelected(lyt_check_problem_status1_header,tv_check_problem_status1_header,tv_check_problem_status1_left,tv_check_problem_status1_content,tv_check_problem_status1_right,false);

						status_list.remove(s);
						break;
					}
				}
				if(!found) {
					setCheckStatusSelected(lyt_check_problem_status1_header,tv_check_problem_status1_header,tv_check_problem_status1_left,tv_check_problem_status1_content,tv_check_problem_status1_right,true);
					status_list.add("1");
				}
			}
		});
		lyt_check_problem_status2_header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheckStatusSelected(lyt_check_problem_status_all_header,tv_check_problem_status_all_header,tv_check_problem_status_all_left,tv_check_problem_status_all_content,tv_check_problem_status_all_right,false);
				boolean found=false;
				for(String s:status_list){
					if("2".equals(s)){
						found=true;
						setCheckStatusSelected(lyt_check_problem_status2_header,tv_check_problem_status2_header,tv_check_problem_status2_left,tv_check_problem_status2_content,tv_check_problem_status2_right,false);

						status_list.remove(s);
						break;
					}
				}
				if(!found) {
					setCheckStatusSelected(lyt_check_problem_status2_header,tv_check_problem_status2_header,tv_check_problem_status2_left,tv_check_problem_status2_content,tv_check_problem_status2_right,true);

					status_list.add("2");
				}
			}
		});
		lyt_check_problem_status9_header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheckStatusSelected(lyt_check_problem_status_all_header,tv_check_problem_status_all_header,tv_check_problem_status_all_left,tv_check_problem_status_all_content,tv_check_problem_status_all_right,false);
				boolean found=false;
				for(String s:status_list){
					if("9".equals(s)){
						found=true;
						setCheckStatusSelected(lyt_check_problem_status9_header,tv_check_problem_status9_header,tv_check_problem_status9_left,tv_check_problem_status9_content,tv_check_problem_status9_right,false);

						status_list.remove(s);
						break;
					}
				}
				if(!found) {
					setCheckStatusSelected(lyt_check_problem_status9_header,tv_check_problem_status9_header,tv_check_problem_status9_left,tv_check_problem_status9_content,tv_check_problem_status9_right,true);

					status_list.add("9");
				}
			}
		});
		lyt_check_problem_status_1_header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheckStatusSelected(lyt_check_problem_status_all_header,tv_check_problem_status_all_header,tv_check_problem_status_all_left,tv_check_problem_status_all_content,tv_check_problem_status_all_right,false);
				boolean found=false;
				for(String s:status_list){
					if("-1".equals(s)){
						found=true;
						setCheckStatusSelected(lyt_check_problem_status_1_header,tv_check_problem_status_1_header,tv_check_problem_status_1_left,tv_check_problem_status_1_content,tv_check_problem_status_1_right,false);

						status_list.remove(s);
						break;
					}
				}
				if(!found) {
					setCheckStatusSelected(lyt_check_problem_status_1_header,tv_check_problem_status_1_header,tv_check_problem_status_1_left,tv_check_problem_status_1_content,tv_check_problem_status_1_right,true);

					status_list.add("-1");
				}
			}
		});
		lyt_check_problem_status10_header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheckStatusSelected(lyt_check_problem_status_all_header,tv_check_problem_status_all_header,tv_check_problem_status_all_left,tv_check_problem_status_all_content,tv_check_problem_status_all_right,false);
				boolean found=false;
				for(String s:status_list){
					if("10".equals(s)){
						found=true;
						setCheckStatusSelected(lyt_check_problem_status10_header,tv_check_problem_status10_header,tv_check_problem_status10_left,tv_check_problem_status10_content,tv_check_problem_status10_right,false);

						status_list.remove(s);
						break;
					}
				}
				if(!found) {
					setCheckStatusSelected(lyt_check_problem_status10_header,tv_check_problem_status10_header,tv_check_problem_status10_left,tv_check_problem_status10_content,tv_check_problem_status10_right,true);

					status_list.add("10");
				}
			}
		});

		//筛选动作对应的 count 设置
		tv_check_problem_status_all_content.setText(String.valueOf(checkroomItemList.size()));

		// The else-if chain raises at most one counter per record. Example: statuses "0", "1",
		// "0", "7" give all 4, code 0 two, code 1 one, and zero for the other codes.
		int c0 = 0, c1 = 0,c2=0,c9 = 0,c_1 = 0,c10=0;

		for (CheckProblemDetailEntity e : checkroomItemList) {
			if (e.status.equals("0")) {
				c0+=1;
			}else if(e.status.equals("1")) {
				c1+=1;
			}else if(e.status.equals("2")){
				c2+=1;
			}else if(e.status.equals("9")){
				c9+=1;
			}else if(e.status.equals("-1")){
				c_1+=1;
			}else  if(e.status.equals("10")){
				c10+=1;
			}
		}

		tv_check_problem_status0_content.setText(String.valueOf(c0));
		tv_check_problem_status1_content.setText(String.valueOf(c1));
		tv_check_problem_status2_content.setText(String.valueOf(c2));
		tv_check_problem_status9_content.setText(String.valueOf(c9));
		tv_check_problem_status_1_content.setText(String.valueOf(c_1));
		tv_check_problem_status10_content.setText(String.valueOf(c10));
	}


	/**
	 * The header, left, content and right texts of one status button are styled together with its
	 * layout.
	 */
	private void setCheckStatusSelected(LinearLayout linearLayout,TextView     headerTv,TextView     leftTv,TextView     contentTv,TextView     rightTv,boolean selected){
		// Selected means a green stroke background with k_green text; unselected means a light
		// gray stroke with k_common_gray text.
		if(selected){
			linearLayout.setBackgroundResource(R.drawable.corners_green_stroke_bg);

			headerTv.setTextColor(getResources().getColor(R.color.k_green));
			leftTv.setTextColor(getResources().getColor(R.color.k_green));
			contentTv.setTextColor(getResources().getColor(R.color.k_green));
			rightTv.setTextColor(getResources().getColor(R.color.k_green));
		}else{
			linearLayout.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);

			headerTv.setTextColor(getResources().getColor(R.color.k_common_gray));
			leftTv.setTextColor(getResources().getColor(R.color.k_common_gray));
			contentTv.setTextColor(getResources().getColor(R.color.k_common_gray));
			rightTv.setTextColor(getResources().getColor(R.color.k_common_gray));
		}
	}

}
