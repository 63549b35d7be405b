/*
 * Adapts a pageable list of equipment due for inspection to a pull-to-refresh list. Both
 * constructors run init, which stores the list, activity and handler and attaches the adapter to
 * the list. The longer constructor then also records mBCanClick and mImagePath. getView fills each
 * row with a level tag, the name, address and number, a delay label and the stu-6 marker. Tapping
 * a row's content area opens InspectionProjectTabActivity for that entity and passes the imgPath
 * taken from the host activity's intent. A pull-to-refresh asks the handler to reload from the
 * top.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity.InspectionEquipmentEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.handler.InspectionEquipmentPageNoListHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractPageableAdapter;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;

public class InspectionEquipmentTodayLstAdapterV3 extends AbstractPageableAdapter<BaseEntity> implements
        PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListViewInViewFlow mListView;
    private View mConvertView;
    private Activity mActivity;
    private InspectionEquipmentPageNoListHandler mHandler;
    /**
     * 设备是否可点
     */
    private boolean mBCanClick = false;
    private String mImagePath;

    public InspectionEquipmentTodayLstAdapterV3(PullToRefreshListViewInViewFlow listView, Activity activity,
                                                View convertView, int listType, int maxItemPerFetch, AbstractDataLoaderHandler<BaseEntity> handler) {
        super(listView, activity, listType, maxItemPerFetch, handler);
        init(listView, activity, convertView, handler);
    }

    public InspectionEquipmentTodayLstAdapterV3(PullToRefreshListViewInViewFlow listView, Activity activity,
                                                View convertView, int listType, int maxItemPerFetch, AbstractDataLoaderHandler<BaseEntity> handler,
                                                boolean canClick, String imagePath) {
        // init runs before the extra fields are set, so anything init triggers sees their default
        // values.
        super(listView, activity, listType, maxItemPerFetch, handler);
        init(listView, activity, convertView, handler);
        mBCanClick = canClick;
        mImagePath = imagePath;
    }

    /**
     * Shared by both constructors. The handler must be an InspectionEquipmentPageNoListHandler or
     * the cast throws.
     */
    private void init(PullToRefreshListViewInViewFlow listView, Activity activity, View convertView,
                      AbstractDataLoaderHandler<BaseEntity> handler) {
        mListView = listView;
        mActivity = activity;
        mConvertView = convertView;

        mHandler = (InspectionEquipmentPageNoListHandler) handler;
        // The list is wired only after the fields are assigned, so a getView it triggers finds
        // mActivity already set.
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache cache = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_inspection_equipment_lst_v2, null);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }

        // Every item from the base class is expected to be an InspectionEquipmentEntity, otherwise
        // this cast throws.
        final InspectionEquipmentEntity buildingEntity = (InspectionEquipmentEntity) getItem(position);

        renderLevelTv(buildingEntity, cache.getLevelTv());

        cache.getNameTv().setText(buildingEntity.name);
        cache.getAddressTv().setText(buildingEntity.installAddress);
        cache.getCodeTv().setText(buildingEntity.number);

        // The label appears only when TextUtil.isNull rejects delayDate and the value is not "0".
        // A value of "3" fills the format specifier of delay_date_hint, while "0" hides the label.
        if (!TextUtil.isNull(buildingEntity.delayDate) && !buildingEntity.delayDate.equals("0")) {
            cache.getDelayDateTv().setVisibility(View.VISIBLE);
            cache.getDelayDateTv().setText(
                    String.format(mActivity.getString(R.string.delay_date_hint), buildingEntity.delayDate));
        } else {
            cache.getDelayDateTv().setVisibility(View.GONE);
        }

        // The arrow is always shown in this list.
        cache.getArrowV().setVisibility(View.VISIBLE);
        renderStuIv(cache, buildingEntity);
        // The whole content area is the click target. Its listener is replaced on each bind so a
        // recycled row opens its current entity.
        cache.getContentBgLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, InspectionProjectTabActivity.class);
                intent.putExtra("InspectionEquipmentEntity", buildingEntity);
                // The activity's intent is checked for null. getStringExtra gives null when
                // imgPath is absent, so the extra may be sent as null.
                Intent hostIntent = mActivity.getIntent();
                if (hostIntent != null) {
                    intent.putExtra("imgPath", hostIntent.getStringExtra("imgPath"));
                }
                // Request code 24 routes the result back to the host activity's onActivityResult.
                mActivity.startActivityForResult(intent, 24);
            }
        });

        return convertView;
    }

    /**
     * Only a stu of "6" shows the marker, and every other value hides it, so recycled rows never
     * keep a stale marker.
     */
    private void renderStuIv(ViewCache cache, InspectionEquipmentEntity entity) {
        if (entity.stu.equals("6")) {
            cache.getStu6V().setVisibility(View.VISIBLE);
        } else {
            cache.getStu6V().setVisibility(View.GONE);
        }
    }

    /**
     * "important" and "key" show text on their own background. "ordinary" sets its text but keeps
     * the tag hidden, and any other level hides it too.
     */
    private void renderLevelTv(InspectionEquipmentEntity entity, TextView levelTv) {
        if (entity.level.equals("important")) {
            levelTv.setVisibility(View.VISIBLE);
            levelTv.setText(mActivity.getString(R.string.important_hint));
            levelTv.setBackgroundResource(R.drawable.ic_important);
        } else if (entity.level.equals("key")) {
            levelTv.setVisibility(View.VISIBLE);
            levelTv.setText(mActivity.getString(R.string.key_hint));
            levelTv.setBackgroundResource(R.drawable.ic_key);
        } else if (entity.level.equals("ordinary")) {
            levelTv.setVisibility(View.GONE);
            levelTv.setText(mActivity.getString(R.string.ordinary_hint));
        } else {
            levelTv.setVisibility(View.GONE);
        }
    }

    /**
     * One cache per inflated row, kept in the row's tag. Each getter looks up its child view on
     * first use and keeps it for later binds of the same row.
     */
    class ViewCache {
        private View baseView, contentBgLyt, stu6V;
        private TextView nameTv, levelTv, addressTv, codeTv, delayDateTv, equTypeNameTv;
        private View arrowV;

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
    }

    public void setImagePath(String imagePath) {
        // Replaces the path given to the longer constructor.
        mImagePath = imagePath;
    }

    @Override
    public void onRefresh() {
        // The current time is passed along with the top refresh the list asked for.
        mHandler.refreshTop(System.currentTimeMillis());
    }

}
