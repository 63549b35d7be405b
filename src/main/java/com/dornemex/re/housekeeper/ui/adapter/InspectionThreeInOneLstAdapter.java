/*
 * Lists equipment entries that arrive grouped in batches. The first entry of each batch shows the
 * batch title, and each card's background corners depend on the entry's place in its batch, so a
 * batch reads as one card. getView inflates a new row on every call and fills it from the entity's
 * level, address, number and stu values. setData swaps in a new list and asks the list view to
 * redraw.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.utils.DipUtil;

import java.util.ArrayList;

// 三合一的列表适配器
public class InspectionThreeInOneLstAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> mEntities;

    public InspectionThreeInOneLstAdapter(Activity activity, ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> entities) {
        mActivity = activity;
        mEntities = entities;
    }

    /**
     * Only the reference is replaced, with no copy. notifyDataSetChanged then makes the list
     * re-query the count and rows.
     */
    public void setData(ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> entities) {
        mEntities = entities;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so the ViewCache here
        // only saves repeated lookups during this one bind.
        View view = View.inflate(mActivity, R.layout.item_inspection_three_in_one_lst, null);
        ViewCache cache = new ViewCache(view);

        InspectionEquipmentListEntity.InspectionEquipmentEntity entity = (InspectionEquipmentListEntity.InspectionEquipmentEntity) getItem(position);

        // fromBatchIndex 0 marks the first entry of a batch, which alone shows the batch title
        // taken from entity.name.
        if (entity.fromBatchIndex == 0) {
            cache.getEquTypeNameTv().setVisibility(View.VISIBLE);
            cache.getEquTypeNameTv().setText(entity.name);
        } else {
            cache.getEquTypeNameTv().setVisibility(View.GONE);
        }

        // The last row gets a 12dp bottom padding, converted to pixels by DipUtil. setPadding also
        // sets its left, top and right padding to 0.
        if (position == getCount() - 1) {
            view.setPadding(0, 0, 0, DipUtil.dip2px(mActivity, 12.0F));
        }

        dealMenuLayoutParams(entity.fromBatchSize, entity.fromBatchIndex, cache.getContentBgLyt());
        renderLevelTv(entity, cache.getLevelTv());
        cache.getAddressTv().setText(entity.installAddress);
        cache.getCodeTv().setText(entity.number);
        // The arrow icon is always hidden in this list.
        cache.getArrowV().setVisibility(View.GONE);

        renderStuIv(cache, entity);

        return view;
    }

    private void renderStuIv(ViewCache cache, InspectionEquipmentListEntity.InspectionEquipmentEntity entity) {
        // Only the stu value "6" shows its marker icon. All other values hide it.
        if (entity.stu.equals("6")) {
            cache.getStu6V().setVisibility(View.VISIBLE);
        }else{
            cache.getStu6V().setVisibility(View.GONE);
        }
    }

    private void renderLevelTv(InspectionEquipmentListEntity.InspectionEquipmentEntity entity, TextView level) {
        // "important" and "key" show the label with their own text and background. "ordinary" sets
        // the text but keeps the label hidden, and any other level hides it.
        if (entity.level.equals("important")) {
            level.setVisibility(View.VISIBLE);
            level.setText(mActivity.getString(R.string.important_hint));
            level.setBackgroundResource(R.drawable.ic_important);
        } else if (entity.level.equals("key")) {
            level.setVisibility(View.VISIBLE);
            level.setText(mActivity.getString(R.string.key_hint));
            level.setBackgroundResource(R.drawable.ic_key);
        } else if (entity.level.equals("ordinary")) {
            level.setVisibility(View.GONE);
            level.setText(mActivity.getString(R.string.ordinary_hint));
        } else {
            level.setVisibility(View.GONE);
        }
    }

    // 按条目在所属批次中的位置设置卡片背景
    private void dealMenuLayoutParams(int fromSize, int fromIndex, View menuLyt) {
        // With a size of 1 the card is rounded on all corners. With a size of 3, index 0 gets the
        // top shape, index 2 the bottom shape and index 1 the center shape. A size of 0, or an
        // index outside 0..size-1, sets no background, so the layout's own background stays.
        if (fromSize == 1) {
            menuLyt.setBackgroundResource(R.drawable.corners_white_bg_stroke_round);
        } else if (fromSize > 1 && fromIndex == 0) {
            menuLyt.setBackgroundResource(R.drawable.corners_white_bg_stroke_round_top);
        } else if (fromSize > 1 && fromIndex == fromSize - 1) {
            menuLyt.setBackgroundResource(R.drawable.corners_white_bg_stroke_round_bottom);
        } else if (fromSize > 1 && fromIndex < fromSize - 1 && fromIndex > 0) {
            menuLyt.setBackgroundResource(R.drawable.corners_white_bg_stroke_round_center);
        }
    }

    /**
     * Each getter runs findViewById on the row once and keeps the result for later calls on the
     * same row.
     */
    class ViewCache {
        private View baseView;

        private View contentBgLyt;
        private TextView equTypeNameTv;
        private TextView levelTv;
        private TextView addressTv;
        private TextView codeTv;
        private View stu6V;
        private View arrowV;
        private TextView delayDateTv;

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

        public TextView getCodeTv() {
            if (codeTv == null) {
                codeTv = (TextView) baseView.findViewById(R.id.tv_machine_code);
            }
            return codeTv;
        }

        public View getArrowV() {
            if (arrowV == null) {
                arrowV = baseView.findViewById(R.id.iv_arrow);
            }
            return arrowV;
        }

        public View getStu6V() {
            if(stu6V == null){
                stu6V = baseView.findViewById(R.id.iv_stu6);
            }
            return stu6V;
        }
    }
}
