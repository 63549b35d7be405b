/*
 * Binds gallery images to grid cells and records which positions are ticked, up to a maximum. The
 * two sparse arrays share keys: checks holds the tick flags and checksPath holds the image path
 * for the same grid position. Each change posts the new count as a PicNumChangeEvent, and
 * ChosePicAct reads checksPath when the user finishes.
 */
package com.dornemex.re.housekeeper.improve.photo;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.photo.bean.PicItem;
import com.dornemex.re.housekeeper.improve.photo.event.PicNumChangeEvent;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChosePicAdapter extends BaseAdapter {
    private int mItemWidth = 150;
    private List<PicItem> urls;
    private Context mCtx;
    private LayoutInflater inflater;
    /**
     * Keyed by grid position, not by image, so a selection only holds while the item list keeps
     * its order; 3 is just the starting capacity.
     */
    private SparseBooleanArray checks = new SparseBooleanArray(3);
    private SparseArray<String> checksPath = new SparseArray<>(3);
    private int mMaxNum;

    public ChosePicAdapter(Context ctx, List<PicItem> urlList, int itemWidth, int maxNum) {
        mItemWidth = itemWidth;
        urls = urlList;
        mCtx = ctx;
        mMaxNum = maxNum;
        inflater = LayoutInflater.from(ctx);
    }

    public SparseArray<String> getChecksPath() {
        return checksPath;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        final PicItem pic = urls.get(position);
        // Recycled cells reuse their ViewHolder; fresh ones are inflated and tagged with a new
        // one.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_grid_chose_pic,parent, false);
            holder.mParent = (RelativeLayout) view.findViewById(R.id.rl_item_chose_pic);
            holder.mImageIv = (ImageView) view.findViewById(R.id.iv_item_chose_pic);
            holder.mClickArea = view.findViewById(R.id.item_cb_click_area);
            holder.mSelectedCb = (CheckBox) view.findViewById(R.id.list_item_cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Every cell is forced to a square of the width computed by the activity.
        holder.mImageIv.setLayoutParams(new RelativeLayout.LayoutParams(mItemWidth, mItemWidth));
        // The thumbnail is shown when the gallery item has one; otherwise the full image is
        // loaded.
        if (pic.thumbnailPath == null){
            Glide.with(mCtx).load("file://"+pic.imagePath).into(holder.mImageIv);
        }else {
            Glide.with(mCtx).load("file://"+pic.thumbnailPath).into(holder.mImageIv);
        }

        // A recycled cell still carries the tick of its previous position, so the tick is reset
        // from checks on every bind.
        holder.mSelectedCb.setChecked(checks.get(position, false));
        final ViewHolder finalHolder = holder;
        // The listener is replaced on each bind so that it captures this position and item, not
        // those from the cell's earlier use.
        holder.mClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder.mSelectedCb.isChecked()) {
                    finalHolder.mSelectedCb.setChecked(false);
                    checks.delete(position);
                    checksPath.delete(position);
                    // The count sent is checks.size() after the removal, which ChosePicAct shows
                    // on its button.
                    EventBus.getDefault().post(new PicNumChangeEvent(checks.size()));
                } else {
                    // Adding is refused at the limit; e.g. with mMaxNum 3 and three ticks, a
                    // fourth tap only shows a toast, while unticking has no such check.
                    if (checks.size() < mMaxNum) {
                        finalHolder.mSelectedCb.setChecked(true);
                        checks.put(position, true);
                        checksPath.put(position, pic.imagePath);
                        EventBus.getDefault().post(new PicNumChangeEvent(checks.size()));
                    } else {
                        ToastUtils.showToast(mCtx, "最多只能选择" + mMaxNum + "张图");
                    }
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        public RelativeLayout mParent;
        public ImageView mImageIv;
        public View mClickArea;
        public CheckBox mSelectedCb;
    }
}
