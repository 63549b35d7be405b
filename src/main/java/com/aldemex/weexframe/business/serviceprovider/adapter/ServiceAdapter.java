/*
 * Lists one service provider's services as rows with an icon, a name and an add button. A row
 * counts as added when some entry in the install list has the same non-null appId; its button then
 * shows the added text and is disabled. The caller supplies both lists through the setters, and
 * neither setter refreshes the view, so the caller must notify the adapter after changing them.
 * Button and row clicks go to the OnWidgetItemClickListener.
 */
package com.aldemex.weexframe.business.serviceprovider.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bellelia.utils.DensityUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.aldemex.weexframe.business.serviceapp.listener.OnWidgetItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商提供的服务列表: 已添加到"我的服务"的显示已添加, 未添加的可点击添加
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    /**
     * Glide uses this activity as the scope for icon loads, so loads follow its lifecycle.
     */
    private final Activity activity;
    private final OnWidgetItemClickListener listener;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show up at the next
     * bind.
     */
    private List<ThirdServiceInfo> dataList = new ArrayList<>();
    /**
     * Read only by isInstalled; it never decides how many rows there are.
     */
    private List<ThirdServiceInfo> installList = new ArrayList<>();

    public ServiceAdapter(Activity activity, OnWidgetItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
     */
    public void setDataList(List<ThirdServiceInfo> dataList) {
        this.dataList = dataList == null ? new ArrayList<ThirdServiceInfo>() : dataList;
    }

    public void setInstallList(List<ThirdServiceInfo> installList) {
        this.installList = installList == null ? new ArrayList<ThirdServiceInfo>() : installList;
    }

    /**
     * Scans the whole install list on every bind, so a row costs one pass over installList. An
     * installed entry with a null appId never matches. A row whose appId is null also never
     * matches, because equals(null) is false. For example, installed appIds ["a", null] and a row
     * appId "a" give true; a row appId "b" gives false.
     */
    private boolean isInstalled(ThirdServiceInfo info) {
        for (ThirdServiceInfo installed : installList) {
            if (installed.getAppId() != null && installed.getAppId().equals(info.getAppId())) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params take effect.
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.host_item_provider_service, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, final int position) {
        final ThirdServiceInfo info = dataList.get(position);
        holder.nameView.setText(info.getName());
        // The 4dp corner radius is converted to pixels for the current screen density, and the
        // default icon is shown if the load fails.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4))).error(R.drawable.ic_service_default_icon);
        Glide.with(activity).load(info.getIconLoc()).apply(options).into(holder.iconView);
        boolean installed = isInstalled(info);
        holder.addView.setText(installed ? R.string.host_service_added : R.string.host_service_add);
        // A disabled button does not fire clicks from touches, so an added service cannot be added
        // again from this row.
        holder.addView.setEnabled(!installed);
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the whole list plus the index captured at bind time, and the listener
                    // decides what to do with that item.
                    listener.onAddDeleteBtn(dataList, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A tap on the row outside the button reports the same index together with the
                    // bound item.
                    listener.onItemClick(position, info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding never repeats findViewById.
     */
    static class ServiceViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final TextView addView;

        ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.host_provider_service_icon);
            nameView = itemView.findViewById(R.id.host_provider_service_name);
            addView = itemView.findViewById(R.id.host_provider_service_add);
        }
    }
}
