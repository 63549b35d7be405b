/*
 * Shows one list that mixes title rows and service rows, choosing each row's type from the item's
 * title flag. The caller supplies the data, an install list, an edit switch, a last-row height and
 * a click listener through setters. Only setDataList triggers a redraw, so onBindViewHolder picks
 * up the other values when a row is next bound. Service rows load their icon with Glide and are
 * dimmed when the service is disabled. They report clicks to the listener and, in edit mode, show
 * an add or done badge depending on whether the item's appId appears in the install list.
 */
package com.aldemex.weexframe.business.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bellelia.utils.DensityUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.aldemex.weexframe.business.serviceapp.listener.OnThirdServiceItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MultiWidgetItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; positions handed to the listener index into this list. setDataList
     * stores the caller's list reference as is.
     */
    private List<ThirdServiceInfo> dataList = new ArrayList<>();
    /**
     * Items compared by appId to pick the done or add badge; may be null, which counts as nothing
     * installed.
     */
    private List<ThirdServiceInfo> installList = new ArrayList<>();
    private Context mContext;
    /**
     * Read only while binding, so a change through canEdit shows only on rows bound after it.
     */
    private boolean isCanEdit = false;
    /**
     * Pixel height that a trailing title row is stretched to when shorter; the default of zero
     * never triggers the stretch.
     */
    private int lastH;
    private OnThirdServiceItemClickListener mListener;

    public void setOnWidgetItemClickListener(OnThirdServiceItemClickListener listener) {
        this.mListener = listener;
    }

    public void setInstallList(List<ThirdServiceInfo> installList) {
        this.installList = installList;
    }

    public void setLastHeight(int h) {
        lastH = h;
    }

    /**
     * Replaces the whole list but rebinds only the row at position, so the caller must keep every
     * other row's content and the item count unchanged.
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

    public void canEdit(boolean isCanEdit) {
        this.isCanEdit = isCanEdit;
    }

    public MultiWidgetItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * View type 0 comes from getItemViewType for title rows, and any other value builds a service
     * row. Inflating with a null parent drops the XML root's layout params; title rows get theirs
     * in onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        if (i == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.widget_item_multi_title, null);
            return new TitleViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.widget_item_view, null);
            return new FunctionViewHolder(view);
        }
    }

    /**
     * Returns 0 for items with the title flag set and 1 otherwise; both onCreateViewHolder and
     * onBindViewHolder branch on this value.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).isTitleFlag() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            titleViewHolder.text.setText(dataList.get(position).getName());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // With lastH 600 and a title row measured at 100 px, the text is cleared and the row
            // gets 600 px. A row not yet laid out reports height 0, so it is stretched whenever
            // lastH is positive. A row already at least lastH tall keeps its params and text.
            if (position == dataList.size() - 1) {
                // the last title fills the remaining height
                if (titleViewHolder.rootLly.getHeight() < lastH) {
                    titleViewHolder.text.setText("");
                    layoutParams.height = lastH;
                    titleViewHolder.rootLly.setLayoutParams(layoutParams);
                }
            } else {
                titleViewHolder.text.setText(dataList.get(position).getName());
                // Other title rows get a fixed 35 dp converted to pixels, which also resets a
                // recycled row that was stretched as the last title.
                layoutParams.height = DensityUtil.dip2px(mContext, 35);
                titleViewHolder.rootLly.setLayoutParams(layoutParams);
            }
        } else {
            final FunctionViewHolder myViewHolder;

            myViewHolder = (FunctionViewHolder) viewHolder;
            final ThirdServiceInfo model = dataList.get(position);
            // Disabled services draw the icon at alpha 76 of 255 with a secondary text color.
            // Enabled ones set both back, because holders are reused across items.
            if (model.isServiceEnable()) {
                myViewHolder.appIconView.setImageAlpha(255);
                myViewHolder.appNameView.setTextColor(mContext.getResources().getColor(R.color.color_title));
            } else {
                myViewHolder.appIconView.setImageAlpha(76);
                myViewHolder.appNameView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_level3));
            }
            myViewHolder.setAppName(model.getName());
            myViewHolder.setAppIcon(model.getIconLoc());
            // The click handler and the edit badge are both set up only when a listener is
            // registered.
            if (mListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time, so it is stale after moves until
                        // the row is bound again.
                        mListener.onItemClick(position, model);
                    }
                });
                if (isCanEdit) {
                    // Items flagged as top never show the badge, even in edit mode.
                    if (model.isTop()) {
                        myViewHolder.addOrDelView.setVisibility(View.GONE);
                    } else {
                        myViewHolder.addOrDelView.setVisibility(View.VISIBLE);
                        boolean installFlag = false;
                        // Linear scan by appId. A null or empty install list leaves installFlag
                        // false, which gives the add icon.
                        if (null != installList && installList.size() > 0) {
                            for (int index = 0; index < installList.size(); index++) {
                                if (installList.get(index).getAppId().equals(model.getAppId())) {
                                    installFlag = true;
                                    break;
                                }
                            }
                        }
                        if (installFlag) {
                            myViewHolder.setAddOrDelDrawableIcon(R.drawable.widget_service_done);
                        } else {
                            myViewHolder.setAddOrDelDrawableIcon(R.drawable.widget_service_add);
                        }
                    }
                } else {
                    myViewHolder.addOrDelView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to setDataList counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Holder for title rows; rootLly is the container whose height onBindViewHolder sets.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private LinearLayout rootLly;

        public TitleViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            rootLly = itemView.findViewById(R.id.root_lly);
        }
    }


    private class FunctionViewHolder extends RecyclerView.ViewHolder {

        public TextView appNameView;
        public ImageView appIconView;
        private ImageButton addOrDelView;


        FunctionViewHolder(View itemView) {
            super(itemView);
            appNameView = itemView.findViewById(R.id.market_item_text);
            appIconView = itemView.findViewById(R.id.market_item_image);
            addOrDelView = itemView.findViewById(R.id.market_item_app_point);
        }

        void setAddOrDelDrawableIcon(int src) {
            addOrDelView.setImageResource(src);
        }

        void setAppName(String name) {
            appNameView.setText(name);
        }

        /**
         * Glide clears any earlier request on the same ImageView when a new load starts, so a
         * recycled holder ends up with the new item's icon.
         */
        void setAppIcon(String appIcon) {
            RequestOptions options = new RequestOptions()
                    .placeholder(0)
                    .error(0)
                    .centerCrop()
                    .priority(Priority.HIGH);

            Glide.with(mContext).load(appIcon)
                    .apply(options)
                    .into(appIconView);
        }
    }

}
