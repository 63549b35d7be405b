/*
 * Lists recommended services as rows that share one layout, each showing a name and an icon loaded
 * with Glide. The caller sets the rows with setDataList and optionally registers a click listener.
 * When a tapped row has a listener attached, the row's bound position and item are passed to that
 * listener.
 */
package com.aldemex.weexframe.business.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.aldemex.weexframe.business.serviceapp.listener.OnThirdServiceItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendWidgetItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ThirdServiceInfo> dataList = new ArrayList<>();
    private Context mContext;
    private OnThirdServiceItemClickListener mListener;


    public void setOnWidgetItemClickListener(OnThirdServiceItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Swaps in the new list but rebinds only the given position; other rows keep what they were
     * last bound with.
     */
    public void setDataList(List<ThirdServiceInfo> dataList, int position) {
        this.dataList = dataList;
        notifyItemChanged(position);
    }

    public List<ThirdServiceInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<ThirdServiceInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public RecommendWidgetItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // Every row uses the same layout, so the view type argument is ignored. The null parent
        // means the XML root's layout params are not applied.
        view = LayoutInflater.from(mContext).inflate(R.layout.widget_item_recommend, null);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ThirdServiceInfo model = dataList.get(position);
        ItemViewHolder myViewHolder = (ItemViewHolder) viewHolder;
        myViewHolder.setAppName(model.getName());
        myViewHolder.setAppIcon(model.getIconLoc());
        // A click handler is attached only if a listener was set before this bind; rows bound
        // earlier pick up a later listener only when rebound. The position passed is the one
        // captured at bind time.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, model);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }



    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView appNameView;
        private ImageView appIconView;


        ItemViewHolder(View itemView) {
            super(itemView);
            appNameView = itemView.findViewById(R.id.market_item_text);
            appIconView = itemView.findViewById(R.id.market_item_image);
        }


        void setAppName(String name) {
            appNameView.setText(name);
        }

        void setAppIcon(String appIcon) {
            // dontAnimate turns off Glide's transition when the image arrives, and
            // skipMemoryCache(false) keeps the in-memory cache in use.
            RequestOptions options = new RequestOptions().dontAnimate()
                    .priority(Priority.HIGH)
                    .skipMemoryCache(false);
            Glide.with(mContext).load(appIcon)
                    .apply(options)
                    .into(appIconView);
        }
    }

}
