/*
 * Shows a grid of picture URLs in a RecyclerView, followed by one add tile at the end while fewer
 * than picCount pictures are held. getItemCount and getItemViewType both compare urls.size() with
 * picCount, so the add tile always sits at index size and disappears once the limit is reached.
 * onBindViewHolder loads each URL with Glide and wires a delete button that removes that entry and
 * redraws the whole list. It also forwards taps to the item and add listeners the owner has set.
 * The list can be replaced or appended through addNewData and read back through getData.
 */
package com.dornemex.re.housekeeper.improve.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.R;

import java.util.ArrayList;

public class PictureGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object is handed out by getData, so callers see and share its contents.
     */
    private ArrayList<String> urls;
    private static final int MAX_COUNT = 9;


    private static final int TYPE_ADD = 1111;
    private static final int TYPE_PICTURE = 2222;

    /**
     * 是否显示删除图标
     */
    public boolean isShowDelete = true;

    private Context mContext;
    /**
     * Limit on pictures before the add tile is hidden; starts at MAX_COUNT (9) and can be changed
     * with setPicCount.
     */
    private int picCount = MAX_COUNT;

    private ItemClickListener clickListener;
    private AddPictureListener mListener;

    public PictureGridAdapter(Context context) {
        mContext = context;
        urls = new ArrayList<>();
    }

    public ArrayList<String> getData(){
        return urls;
    }

    @Override
    public int getItemCount() {
        int size = urls.size();
        // Example: with picCount 9, 4 URLs give 5 items (the extra one is the add tile), while 9
        // URLs give exactly 9.
        return size < picCount ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        int size = urls.size();
        // Only the slot just past the last URL is the add tile, and only while below the limit;
        // for 3 URLs, position 3 is TYPE_ADD.
        if (size < picCount && position == size) {
            return TYPE_ADD;
        }
        return TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_item_add_picture, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_grid, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_PICTURE) {
            if (!(holder instanceof ViewHolder)) {
                return;
            }
            ViewHolder viewHolder = (ViewHolder) holder;
            // position is below urls.size() here, because the only position equal to size is the
            // add tile.
            String url = urls.get(position);
            Glide.with(mContext)
                    .load(url)
                    .into(viewHolder.pictureIv);

            viewHolder.deleteIv.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
            viewHolder.deleteIv.setOnClickListener(v -> {
                // Rebinding every row after the removal also brings the add tile back once the
                // count drops below picCount.
                urls.remove(position);
                notifyDataSetChanged();
            });
            if (clickListener != null) {
                holder.itemView.setOnClickListener(v -> clickListener.onItemClick(url, position));
            }
        } else if (itemViewType == TYPE_ADD) {
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.addPicture();
                }
            });
        }
    }

    /**
     * Does not redraw; the new limit applies the next time the adapter counts items, for example
     * after addNewData.
     */
    public void setPicCount(int count) {
        picCount = count;
    }

    /**
     * Replaces every URL with the contents of newData and redraws; newData must not be null, since
     * addAll throws on null.
     */
    public void addNewData(ArrayList<String> newData) {
        this.urls.clear();
        this.urls.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Appends one URL and redraws; once the size reaches picCount the add tile is no longer
     * counted.
     */
    public void addNewData(String url) {
        this.urls.add(url);
        notifyDataSetChanged();
    }

    public void setAddPictureListener(AddPictureListener listener) {
        this.mListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Used for both item layouts, while only picture rows read pictureIv and deleteIv.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;
        View deleteIv;

        ViewHolder(View view) {
            super(view);
            pictureIv = view.findViewById(R.id.iv_picture);
            deleteIv = view.findViewById(R.id.ll_delete);
        }
    }

    /**
     * Called when the add tile is tapped, if a listener has been set.
     */
    @FunctionalInterface
    public interface AddPictureListener {
        void addPicture();
    }

    /**
     * Receives the tapped picture's URL and the position it had when bound.
     */
    @FunctionalInterface
    public interface ItemClickListener {
        void onItemClick(String url, int position);
    }

}
