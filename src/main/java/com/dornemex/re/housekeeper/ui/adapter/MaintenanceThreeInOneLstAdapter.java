/*
 * Lists maintenance equipment in a PullToRefreshListView, grouping rows under equipment-type
 * headings. Each row shows the name, address, number, level, a status marker and a
 * completed-of-total task count. The constructor binds the adapter, styles the divider and sets up
 * the activity's right-hand title button to open a CheckRoomSelectionPopupView. The activity's
 * layout must therefore already contain R.id.btn_right when the adapter is built. setNewData swaps
 * the whole list and refreshes it, and getView inflates a new row on every call, deriving each
 * heading from the item before it, so headings depend on list order.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.utils.DipUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.CheckRoomSelectionPopupView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @description： 保养三合一
 */

public class MaintenanceThreeInOneLstAdapter extends BaseAdapter {

    private PullToRefreshListView mListView;
    private Activity mActivity;
    // 保养设备列表
    private ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> mEntities;

    public MaintenanceThreeInOneLstAdapter(PullToRefreshListView listView, Activity activity,
                                           ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> list) {
        this.mListView = listView;
        this.mActivity = activity;
        this.mEntities = list;

        this.mListView.setAdapter(this);
        this.mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
        initDownloadAllBtn();
    }

    /**
     * Replaces the list reference rather than merging into it; notifyDataSetChanged then makes the
     * list call getCount and getView again with the new items.
     */
    public void setNewData(ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> list) {
        this.mEntities = list;
        notifyDataSetChanged();
    }

    private void initDownloadAllBtn() {
        // The button is looked up in the activity's view hierarchy, not in a row, so if the
        // activity layout lacks it the lookup returns null and the next call throws.
        Button downloadAllBtn = (Button) mActivity.findViewById(R.id.btn_right);
        downloadAllBtn.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        downloadAllBtn.setText(R.string.deal_all_hint);
        downloadAllBtn.setTextColor(mActivity.getResources().getColor(R.color.k_green));
        downloadAllBtn.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CheckRoomSelectionPopupView mPop = new CheckRoomSelectionPopupView(mActivity);
                        // Each click builds a new popup and shows it dropped down below the
                        // clicked button.
                        mPop.showAsDropDown(view);
                    }
                });
        downloadAllBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when setNewData changes the order.
        return position;
    }

    /**
     * Finds each row child on first access and keeps it; because getView makes a new cache on
     * every call, this only saves lookups within a single bind.
     */
    class ViewCache {
        private View contentBgLyt;
        private TextView equTypeNameTv;
        private TextView nameTv;
        private TextView levelTv;
        private TextView addressTv;
        private View codeV;
        private TextView codeTv;
        private TextView tvTaskCount; // 保养任务
        private TextView delayDateTv;
        private View arrowV;
        private View stu6V;
        private View baseView;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public View getContentBgLyt() {
            if (contentBgLyt == null) {
                contentBgLyt = baseView.findViewById(R.id.lyt_content_bg);
            }
            return contentBgLyt;
        }

        public TextView getEquTypeNameTv() {
            if (equTypeNameTv == null) {
                equTypeNameTv = (TextView) baseView.findViewById(R.id.tv_equ_type_name);
            }
            return equTypeNameTv;
        }

        public TextView getNameTv() {
            if (nameTv == null) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_machine_name);
            }
            return nameTv;
        }

        public TextView getLevelTv() {
            if (levelTv == null) {
                levelTv = (TextView) baseView.findViewById(R.id.tv_level);
            }
            return levelTv;
        }

        public TextView getAddressTv() {
            if (addressTv == null) {
                addressTv = (TextView) baseView.findViewById(R.id.tv_machine_address);
            }
            return addressTv;
        }

        public View getCodeV() {
            if (codeV == null) {
                codeV = baseView.findViewById(R.id.lyt_machine_code);
            }
            return codeV;
        }

        public TextView getCodeTv() {
            if (codeTv == null) {
                codeTv = (TextView) baseView.findViewById(R.id.tv_machine_code);
            }
            return codeTv;
        }

        public TextView getDelayDateTv() {
            if (delayDateTv == null) {
                delayDateTv = (TextView) baseView.findViewById(R.id.tv_delay_date);
            }
            return delayDateTv;
        }

        public View getArrowV() {
            if (arrowV == null) {
                arrowV = baseView.findViewById(R.id.iv_arrow);
            }
            return arrowV;
        }

        public View getStu6V() {
            if (stu6V == null) {
                stu6V = baseView.findViewById(R.id.iv_stu6);
            }
            return stu6V;
        }

        public TextView getTvTaskCount() {
            if (tvTaskCount == null) {
                tvTaskCount = (TextView) baseView.findViewById(R.id.tv_task_count);
            }
            return tvTaskCount;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewCache cache;
        View baseView;

        // The recycled convertView is not reused and no tag is set. Each bind inflates a fresh
        // row, so padding and visibility set during earlier binds never carry over.
        convertView = View.inflate(mActivity, R.layout.item_inspection_three_in_one_lst, null);
        cache = new ViewCache(convertView);
        baseView = convertView;

        final MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity = (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity) getItem(position);

        // A type heading appears on any row whose type name differs from the previous row's,
        // provided both names pass TextUtil.isNull. For types A, A, B the headings show at
        // positions 0 and 2, and if either name is empty the heading is hidden.
        if (position > 0) {
            final MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity previousEntity = mEntities.get(position - 1);
            if (!TextUtil.isNull(entity.equTypeName)
                    && !TextUtil.isNull(previousEntity.equTypeName)
                    && !entity.equTypeName.equals(previousEntity.equTypeName)) {
                cache.getEquTypeNameTv().setVisibility(View.VISIBLE);
                cache.getEquTypeNameTv().setText(entity.equTypeName);

            } else {
                cache.getEquTypeNameTv().setVisibility(View.GONE);
            }
        } else {
            // The first row always shows its heading, even when its type name is empty.
            cache.getEquTypeNameTv().setVisibility(View.VISIBLE);
            cache.getEquTypeNameTv().setText(entity.equTypeName);
        }

        // 设置底部padding
        if (position == getCount() - 1) {
            // Only the last row gets 12 dp of bottom padding; with five items that is position 4.
            convertView.setPadding(0, 0, 0, DipUtil.dip2px(mActivity, 12));
        }
        cache.getContentBgLyt().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // 设置设备等级
        renderLevelTv(entity, cache.getLevelTv());

        cache.getNameTv().setText(entity.equName);
        cache.getAddressTv().setText(entity.installAddress);
        // The arrow and the delay date are hidden on every row.
        cache.getArrowV().setVisibility(View.GONE);

        renderStuIv(cache, entity);

        cache.getCodeTv().setText(entity.equNumber);

        cache.getDelayDateTv().setVisibility(View.GONE);

        int execution = entity.submitCount;  //执行完成
        int all = entity.allTaskCount; //所有需要执行的

        // Shows execution and all through the devices_main_task_count format string, for example 2
        // and 5 as its two arguments. A total of 0 hides the count whatever submitCount is.
        if (all != 0 ){
            cache.getTvTaskCount().setVisibility(View.VISIBLE);
            cache.getTvTaskCount().setText(mActivity.getString(R.string.devices_main_task_count, execution, all));
        }else {
            cache.getTvTaskCount().setVisibility(View.GONE);
        }

        return convertView;
    }

    private void renderStuIv(ViewCache cache, MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity) {
            // Calling equals on the literal "5" tolerates a null status, which simply hides the
            // marker.
            if ("5".equals(entity.status)) {
                cache.getStu6V().setVisibility(View.VISIBLE);
            } else {
                cache.getStu6V().setVisibility(View.GONE);
            }
    }

    /**
     * 设备等级【key ：关键设备  important: 重要设备 ordinary: 一般设备】
     */
    private void renderLevelTv(MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity, TextView levelTv) {
        // An empty level hides the tag before the switch is reached, since a switch on a null
        // string would throw.
        if (TextUtil.isNull(entity.level)) {
            levelTv.setVisibility(View.GONE);
        } else {
            switch (entity.level) {
                case "important":
                    levelTv.setVisibility(View.VISIBLE);
                    levelTv.setText(mActivity.getString(R.string.important_hint));
                    levelTv.setBackgroundResource(R.drawable.ic_important);
                    break;
                case "key":
                    levelTv.setVisibility(View.VISIBLE);
                    levelTv.setText(mActivity.getString(R.string.key_hint));
                    levelTv.setBackgroundResource(R.drawable.ic_key);
                    break;
                // "ordinary" sets its text but keeps the tag hidden, giving the same visible
                // result as an unknown level.
                case "ordinary":
                    levelTv.setVisibility(View.GONE);
                    levelTv.setText(mActivity.getString(R.string.ordinary_hint));
                    break;
                default:
                    levelTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Picks a rounded background from the row's place in a group of length rows. Length 1 gives
     * the fully rounded shape, position 0 the rounded top, position length - 1 the rounded bottom
     * and anything between the centre piece. For length 3, positions 0, 1 and 2 get top, centre
     * and bottom, while a length below 1 or an out-of-range position leaves the background
     * unchanged.
     */
    private void dealMenuLayoutParams(int length, int position, View contentBgV) {
        if (length == 1) {
            contentBgV.setBackgroundResource(R.drawable.corners_white_bg_stroke_round);
        } else if (length > 1 && position == 0) {
            contentBgV.setBackgroundResource(R.drawable.corners_white_bg_stroke_round_top);
        } else if (length > 1 && position == (length - 1)) {
            contentBgV.setBackgroundResource(R.drawable.corners_white_bg_stroke_round_bottom);
        } else if (length > 1 && position < (length - 1) && position > 0) {
            contentBgV.setBackgroundResource(R.drawable.corners_white_bg_stroke_round_center);
        }
    }

}
