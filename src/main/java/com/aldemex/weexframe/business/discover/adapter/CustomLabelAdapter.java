/*
 * Shows a list of labels in a RecyclerView, either the user's own labels or the full set, and lets
 * the user reorder them by dragging and tap them in edit mode. The list lives in dataList, which
 * the add, remove and set methods change before each redraw. canEdit switches the edit style and
 * the tap handlers on or off. Drag callbacks from an item-touch helper swap entries in dataList,
 * and taps go to an OnRemoveLabelClickListener as a remove in custom mode or an add in all-labels
 * mode.
 */
package com.aldemex.weexframe.business.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.mcc.widget.util.ItemTouchHelperAdapter;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.discover.bean.MyLabelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 标签列表的Adapter
 */
public class CustomLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

	public static final int TYPE_CUSTOM_LABEL = 1;//标签列表类型：用户自定义显示
	public static final int TYPE_ALL_LABEL = 2;   //标签列表类型：所有标签显示

	private Context context;
	/**
	 * Null until the first add or setDataList call; getItemCount counts a null list as zero items.
	 */
	private List<MyLabelBean> dataList;
	private boolean isCanEdit = false;
	private int type = TYPE_CUSTOM_LABEL;
	private OnRemoveLabelClickListener removeLabelClickListener;

	public CustomLabelAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	public void addSingleData(MyLabelBean label) {
		// Appends at the end, using index 0 when the list has not been created yet.
		addSingleData(dataList == null ? 0 : dataList.size(), label);
	}

	public void addSingleData(int index, MyLabelBean label) {
		if (label == null) {
			return;
		}

		if (dataList == null) {
			dataList = new ArrayList<>();
		}

		// An index outside 0..size becomes an append, so with three items both 7 and -1 insert at
		// position 3.
		if (index < 0 || index > dataList.size()) {
			index = dataList.size();
		}

		dataList.add(index, label);

		notifyDataSetChanged();
	}

	public void removeSingleData(int index) {
		// A missing list or an out-of-range index is ignored rather than raising an exception.
		if (dataList == null || index < 0 || index > dataList.size() - 1) {
			return;
		}

		dataList.remove(index);

		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, the same one that drags and removals reorder in place.
	 */
	public List<MyLabelBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<MyLabelBean> dataList) {
		// The incoming items are copied into the adapter's own list, so later changes to the
		// caller's list do not reach the adapter.
		if (this.dataList == null) {
			this.dataList = new ArrayList<>();
		} else {
			this.dataList.clear();
		}

		if (dataList != null) {
			this.dataList.addAll(dataList);
		}

		notifyDataSetChanged();
	}

	public void canEdit(boolean isCanEdit) {
		this.isCanEdit = isCanEdit;
		notifyDataSetChanged();
	}

	public void setOnRemoveLabelClickListener(OnRemoveLabelClickListener removeLabelClickListener) {
		this.removeLabelClickListener = removeLabelClickListener;
	}

	@Override
	@NonNull
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_label, null));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hold, int position) {
		ViewHolder viewHolder = (ViewHolder) hold;
		MyLabelBean labelBean = dataList.get(position);
		viewHolder.titleTextView.setText(labelBean.getTagName());

		//根据不同的状态，显示不同的标签样式
		if (type == TYPE_CUSTOM_LABEL) {
			// In the all-labels list the icon keeps whatever image the item layout gives it.
			viewHolder.addImageView.setImageResource(R.drawable.label_remove);
		}

		if (isCanEdit) {
			// In edit mode the icon shows only on draggable labels; INVISIBLE keeps its space in
			// the layout.
			viewHolder.addImageView.setVisibility(labelBean.isDraggable() ? View.VISIBLE : View.INVISIBLE);
			viewHolder.titleTextView.setBackgroundResource(R.drawable.shape_recommend_text_edit);

			// The label whose id is "-37569" never gets a tap handler. The handler checks the id
			// again because the row may hold a different item by the time it is tapped.
			if (!"-37569".equals(labelBean.getId())) {
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read at tap time, and getAdapterPosition is -1 when the
						// row is no longer bound, so the bounds check keeps a stale tap away from
						// the list.
						if (removeLabelClickListener != null && dataList != null &&
								hold.getAdapterPosition() >= 0 && dataList.size() > hold.getAdapterPosition()) {
							MyLabelBean tempBean = dataList.get(hold.getAdapterPosition());
							if ("-37569".equals(tempBean.getId())) {
								return;
							}

							if (type == TYPE_CUSTOM_LABEL) {
								removeLabelClickListener.onRemoveLabelClick(hold.getAdapterPosition(), tempBean);
							} else {
								removeLabelClickListener.onAddLabelClick(hold.getAdapterPosition(), tempBean);
							}
						}
					}
				});
			} else {
				// Clearing the listener matters because a recycled row still carries the listener
				// set for an earlier item.
				viewHolder.itemView.setOnClickListener(null);
			}
		} else {
			viewHolder.addImageView.setVisibility(View.GONE);
			viewHolder.titleTextView.setBackgroundResource(R.drawable.shape_recommend_text_normal);
			viewHolder.itemView.setOnClickListener(null);
		}

		// The "-37569" label always gets the edit background and blue text, overriding the style
		// chosen above, even outside edit mode.
		if ("-37569".equals(labelBean.getId())) {
			viewHolder.titleTextView.setBackgroundResource(R.drawable.shape_recommend_text_edit);
			viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.app_blue_button_bg_normal));
		} else {
			viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.app_text_color_level1));
		}
	}

	@Override
	public int getItemCount() {
		return dataList == null ? 0 : dataList.size();
	}

	/**
	 * 拖拽开始
	 *
	 * @param viewHolder
	 * @param fromPosition 拖拽前位置
	 * @param toPosition   拖拽后位置
	 * @return 是否已拖拽
	 */
	@Override
	public boolean onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition) {
		// Moves happen only in edit mode and inside the list; a drop onto a non-draggable label is
		// refused with false.
		if (isCanEdit && fromPosition < dataList.size() && toPosition < dataList.size()) {
			if (!dataList.get(toPosition).isDraggable()) {
				return false;
			}

			// Adjacent swaps shift the dragged label one step at a time. Moving from 1 to 4 turns
			// A,B,C,D,E into A,C,D,E,B, which matches what notifyItemMoved tells the view.
			if (fromPosition < toPosition) {
				for (int i = fromPosition; i < toPosition; i++) {
					Collections.swap(dataList, i, i + 1);
				}
			} else {
				for (int i = fromPosition; i > toPosition; i--) {
					Collections.swap(dataList, i, i - 1);
				}
			}
			notifyItemMoved(fromPosition, toPosition);
		}

		return true;
	}

	/**
	 * 拖拽的这一个Item是否可以被拖拽，默认为可以拖拽
	 *
	 * @param viewHolder
	 * @return
	 */
	@Override
	public boolean onSourceItemMove(RecyclerView.ViewHolder viewHolder) {
		// Asked when a drag starts; a row whose position is unknown is allowed to start dragging.
		int currentAdapterPosition = viewHolder.getAdapterPosition();
		if (currentAdapterPosition >= 0 && currentAdapterPosition < dataList.size()) {
			MyLabelBean bean = dataList.get(currentAdapterPosition);
			return bean.isDraggable();
		}
		return true;
	}

	/**
	 * 滑动或者拖动的Item变化时，需要对Item进行适当的动画操作
	 *
	 * @param viewHolder
	 */
	@Override
	public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
		// Shrinks the picked-up row to 80 percent; onItemClear restores full size.
		viewHolder.itemView.setScaleX(0.8f);
		viewHolder.itemView.setScaleY(0.8f);
	}

	/**
	 * 滑动和拖拽完成时，需要对item进行重置操作
	 *
	 * @param viewHolder
	 */
	@Override
	public void onItemClear(RecyclerView.ViewHolder viewHolder) {
		viewHolder.itemView.setScaleX(1.0f);
		viewHolder.itemView.setScaleY(1.0f);
	}

	@Override
	public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {

	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private TextView titleTextView;
		private ImageView addImageView;

		public ViewHolder(View v) {
			super(v);
			titleTextView = v.findViewById(R.id.tv_tagname);
			addImageView = v.findViewById(R.id.iv_det);
		}
	}

	/**
	 * Receives taps made in edit mode; the adapter type given to the constructor decides which
	 * method is called.
	 */
	public interface OnRemoveLabelClickListener {
		void onRemoveLabelClick(int index, MyLabelBean label);

		void onAddLabelClick(int index, MyLabelBean label);
	}
}
