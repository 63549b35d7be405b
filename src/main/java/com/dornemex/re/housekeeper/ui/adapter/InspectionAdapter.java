/*
 * Shows a list of inspection project entities and groups consecutive rows that share the same
 * equName under one title. The title is shown only on the first row of each run. updateData
 * replaces the contents and notifies the list. getView recycles rows through a ViewHolder kept in
 * each row's tag, then sets the title, the machine fields, the plan date text and the status
 * badge. getData returns the backing list itself, so edits made through it are not announced until
 * notifyDataSetChanged is called.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.R2;
import com.dornemex.re.housekeeper.improve.common.bean.InspectionCycle;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;

import java.util.ArrayList;

public class InspectionAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and never reassigned; only its contents change.
     */
    private final ArrayList<InspectionProjectEntity> mList = new ArrayList<>();

    public ArrayList<InspectionProjectEntity> getData() {
        return mList;
    }

    /**
     * A null list is ignored and the old rows stay. An empty list clears every row.
     */
    public void updateData(ArrayList<InspectionProjectEntity> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated without a parent, and its holder is kept as the tag so
            // recycled rows skip the view lookups.
            convertView = View.inflate(context, R.layout.k_item_inspection, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InspectionProjectEntity entity = mList.get(position);
        // The title is shown only when equName differs from the previous row's. For equNames A, A,
        // B, rows 0 and 2 show a title and row 1 hides it. Both branches set the visibility
        // because a recycled row may carry either state.
        if (position > 0) {
            InspectionProjectEntity lstEntity = mList.get(position - 1);
            if (lstEntity.equName.equals(entity.equName)) {
                holder.mIvInspectionTitle.setVisibility(View.GONE);
            } else {// 显示不同的title
                showTitle(holder, entity);
            }
        } else { // position 为第一项
            showTitle(holder, entity);
        }

        holder.mTvMachineCode.setText(entity.devicesCode);
        holder.mTvMachineAddress.setText(entity.installAddress);
        holder.mTvInspectProject.setText(entity.checkName);


        //设置巡检时间
        if (InspectionCycle.EACH_DAY.mCycle.equals(entity.cycle)) {
            holder.mTvPlanDate.setText(entity.planDateTime);
        } else {//非每天的显示时间段
            //如果planEndDay字段为空，则不是时间段巡检，显示planDateTime字段
            if (TextUtils.isEmpty(entity.planEndDay)) {
                holder.mTvPlanDate.setText(entity.planDateTime);

            } else {//否则显示时间段
                holder.mTvPlanDate.setText(String.format("%s ~ %s", entity.planDate, entity.planEndDay));

            }
        }


        //显示巡检状态
        if ("0".equals(entity.status) || "0".equals(entity.save_status)) {
            holder.mTvStatus.setText(context.getString(R.string.devices_ins_abnormal));
            holder.mTvStatus.setBackgroundResource(R.drawable.rect_red_bg);
            holder.mTvStatus.setVisibility(View.VISIBLE);
        } else if ("1".equals(entity.status) || "1".equals(entity.save_status)) {
            holder.mTvStatus.setText(context.getString(R.string.devices_ins_normal));
            holder.mTvStatus.setBackgroundResource(R.drawable.rect_green_bg);
            holder.mTvStatus.setVisibility(View.VISIBLE);
        } else {
            holder.mTvStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sets the title visible as well as setting its text, since a recycled row may have had the
     * title hidden.
     */
    private void showTitle(ViewHolder h, InspectionProjectEntity e) {
        h.mIvInspectionTitle.setVisibility(View.VISIBLE);
        h.mIvInspectionTitle.setText(e.equName);
    }

    /**
     * Its fields are filled by ButterKnife from the R2 ids in the annotations and stay null until
     * bind runs.
     */
    static class ViewHolder {
        @BindView(R2.id.lyt_machine_code)
        LinearLayout mLytMachineCode;
        @BindView(R2.id.iv_inspection_title)
        TextView mIvInspectionTitle;
        @BindView(R2.id.tv_machine_address)
        TextView mTvMachineAddress;
        @BindView(R2.id.tv_machine_code)
        TextView mTvMachineCode;
        @BindView(R2.id.tv_inspect_project)
        TextView mTvInspectProject;
        @BindView(R2.id.tv_plan_date)
        TextView mTvPlanDate;
        @BindView(R2.id.iv_stu6)
        ImageView mIvStu6;
        @BindView(R2.id.tv_status)
        TextView mTvStatus;

        @BindView(R2.id.lyt_content_bg)
        FrameLayout mLytContentBg;


        /**
         * Must run before getView reads any field, which is why getView creates the holder right
         * after inflating.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
