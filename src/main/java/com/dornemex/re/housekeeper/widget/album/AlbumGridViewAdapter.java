/*
 * Adapter for a grid of photo cells built in code. Each cell stacks a centre-cropped thumbnail, a
 * transparent full-size ToggleButton that takes the taps, and a check mark shown for selected
 * items. Selection is read from the shared selected list on every bind. The adapter never changes
 * that list; that is left to the click listener, which gets the button, position, new checked
 * state and mark view.
 */
package com.dornemex.re.housekeeper.widget.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;

import java.util.ArrayList;

/**
 * 相册图片网格：每格一张缩略图，点击切换选中，选中时显示勾
 */
public class AlbumGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<ImageItem> mDataList;
    /**
     * Only read here: isSelected compares against it each time a cell is bound.
     */
    private final ArrayList<ImageItem> mSelectedList;
    private OnItemClickListener mOnItemClickListener;

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedList) {
        mContext = context;
        mDataList = dataList;
        mSelectedList = selectedList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null data list shows an empty grid.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isSelected(ImageItem item) {
        for (ImageItem selected : mSelectedList) {
            // Matches the same object or an equal image path, so a selection made from a fresh
            // query still counts. An entry with a null path matches only itself.
            if (selected == item || (selected.imagePath != null && selected.imagePath.equals(item.imagePath))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Cells are 100dp tall. At density 3 that is 300px, and the check mark below is a
            // quarter of it: 75px square in the top end corner.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    mContext.getResources().getDisplayMetrics());
            FrameLayout cell = new FrameLayout(mContext);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            holder = new ViewHolder();
            holder.imageView = new ImageView(mContext);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Stretched over the whole cell with no text or background, so tapping anywhere on the
            // picture toggles it.
            holder.toggleButton = new ToggleButton(mContext);
            holder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
            holder.toggleButton.setTextOn("");
            holder.toggleButton.setTextOff("");
            holder.toggleButton.setText("");
            cell.addView(holder.toggleButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView chooseTv = new TextView(mContext);
            chooseTv.setText("✓");
            chooseTv.setTextColor(Color.WHITE);
            chooseTv.setGravity(Gravity.CENTER);
            chooseTv.setBackgroundColor(Color.parseColor("#1AAD19"));
            int mark = size / 4;
            cell.addView(chooseTv, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
            holder.chooseView = chooseTv;
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageItem item = mDataList.get(position);
        // Decodes from the file path on every bind, so a recycled cell always shows the image for
        // its new position.
        Bitmap bitmap = new DecodeBitmapUtil().decodeBitmap(item.imagePath, 16384);
        holder.imageView.setImageBitmap(bitmap);

        final ToggleButton toggleButton = holder.toggleButton;
        final View chooseView = holder.chooseView;
        // Detaching any checked-change listener first keeps setChecked from reporting the recycled
        // cell's restored state as a user change.
        toggleButton.setOnCheckedChangeListener(null);
        boolean selected = isSelected(item);
        toggleButton.setChecked(selected);
        chooseView.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Rebound on every call so the listener gets this cell's current position rather than the
        // one it was created for.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // ToggleButton flips its checked state before onClick runs, so isChecked here
                    // is the state after the tap.
                    mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseView);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        ToggleButton toggleButton;
        View chooseView;
    }

    public interface OnItemClickListener {
        void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, View chooseView);
    }
}
