/*
 * Binds room meter submission entries to rows of a pull-to-refresh list. Each row shows building,
 * unit and room names, with the last and this readings formatted by TextUtil.Thousandth. Building
 * and unit names come from BuildingDao and UnitDao queries on every bind, scoped by the entity's
 * ids and meter type plus the login values from LoginStoreUtil. Upload progress is kept in a map
 * keyed by roomIdAddMeterType: updateBooksLayout records a state and redraws matching visible
 * rows, and getView resets each row and reapplies the recorded state when it is bound.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.BuildingDao;
import com.dornemex.re.housekeeper.db.UnitDao;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeterUploadLstAdapter extends BaseAdapter {

    /**
     * The list this adapter attaches itself to in the constructor; updateBooksLayout reads its
     * visible range and child views from it.
     */
    private PullToRefreshListView mListView;
    private Activity mActivity;
    /**
     * Held by reference as passed, so changes the caller makes to the list show up after
     * notifyDataSetChanged.
     */
    private List<RoomSubmitEntity> mEntities;
    /**
     * Upload state per entity key (roomIdAddMeterType); a later put for the same key replaces the
     * earlier state, and entries are only added or replaced in this class.
     */
    private Map<String, String> mUploadStates = new HashMap<String, String>();

    /**
     * Registers itself as the list's adapter and sets the divider, so the caller does not call
     * setAdapter separately.
     */
    public MeterUploadLstAdapter(PullToRefreshListView listView, Activity activity,
                                 ArrayList<RoomSubmitEntity> entities) {
        mListView = listView;
        mActivity = activity;
        mEntities = entities;

        mListView.setAdapter(this);

        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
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
        // Ids are plain positions, so they do not stay with an entity if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        // A new row is inflated and its ViewCache stored as the tag; a recycled row reuses the
        // cache stored on its first inflation.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_meter_upload_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        final RoomSubmitEntity entity = (RoomSubmitEntity) getItem(position);

        // The row's book layout carries the entity now bound to it; updateBooksLayout reads this
        // tag to find which visible row shows a given key, and rebinding a recycled row overwrites
        // it.
        viewCache.getBookLyt().setTag(entity);

        viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });

        // Both names cost a database lookup each time a row is bound, including every time a row
        // scrolls back into view.
        viewCache.getBuildingNameTv().setText(getBuildingNameByBuildingId(entity));
        viewCache.getUnitNameTv().setText(getUnitNameByUnitId(entity));
        viewCache.getRoomNameTv().setText(entity.roomName);
        viewCache.getLastReadingTv().setText(TextUtil.Thousandth(entity.lastReading));
        viewCache.getThisReadingTv().setText(TextUtil.Thousandth(entity.thisReading));

        // Runs on every bind because a recycled row may still show the status views of the entity
        // it held before.
        initButtons(viewCache, entity);

        return convertView;
    }

    /**
     * Creates a new BuildingDao per call and looks up the record by building id, ecId, customer
     * id, user name, project id and meter type, returning its buildingName.
     */
    private String getBuildingNameByBuildingId(RoomSubmitEntity entity) {
        BuildingDao buildingDao = new BuildingDao();
        return buildingDao
                .findNameByBuildingId(entity.buildingId,
                        LoginStoreUtil.getEcId(mActivity),
                        LoginStoreUtil.getCustomerId(mActivity),
                        LoginStoreUtil.getUserName(mActivity),
                        LoginStoreUtil.getProjectId(mActivity),
                        entity.meterType).buildingName;
    }

    /**
     * Same lookup as for buildings, but UnitDao also takes the building id, and the unitName field
     * is returned.
     */
    private String getUnitNameByUnitId(RoomSubmitEntity entity) {
        UnitDao unitDao = new UnitDao();
        return unitDao
                .findNameByUnitId(entity.unitId,
                        LoginStoreUtil.getEcId(mActivity),
                        entity.buildingId,
                        LoginStoreUtil.getCustomerId(mActivity),
                        LoginStoreUtil.getUserName(mActivity),
                        LoginStoreUtil.getProjectId(mActivity),
                        entity.meterType).unitName;
    }

    /**
     * Puts a row into the initial state, only the waiting label shown, then reapplies the last
     * state that updateBooksLayout recorded for the entity.
     */
    private void initButtons(ViewCache viewCache, RoomSubmitEntity entity) {
        // Shows only the waiting label and hides the tips, success and failed labels and the
        // progress bar, which is the state of a row with no recorded update.
        viewCache.getLoadingTipsTv().setVisibility(View.GONE);
        viewCache.getLoadingWaitingTv().setVisibility(View.VISIBLE);
        viewCache.getLoadingSuccessTv().setVisibility(View.GONE);
        viewCache.getLoadingFailedTv().setVisibility(View.GONE);
        viewCache.getLoadingTipsPb().setVisibility(View.GONE);
        // A null result means updateBooksLayout has not been called for this key, so the row stays
        // in the waiting state.
        String state = mUploadStates.get(entity.roomIdAddMeterType);
        if (state != null) {
            UploadSubmitBarUtil.switchButtons(mActivity, viewCache.getBookLyt(), state);
        }
    }

    /**
     * Updates the upload state of the row whose entity matches bookId, touching only rows
     * currently on screen; rows off screen get the recorded state when they are next bound.
     */
    public void updateBooksLayout(String bookId, String state) {
        // Recorded before the visible rows are scanned, so rows scrolled in later get the state
        // through initButtons.
        mUploadStates.put(bookId, state);
        int visibleFirstPosi = mListView.getFirstVisiblePosition();
        int visibleLastPosi = mListView.getLastVisiblePosition();
        // Visits last minus first plus one children, indexed from the first visible child; for
        // example, first 5 and last 9 give i from 0 to 4.
        for (int i = 0; i <= visibleLastPosi - visibleFirstPosi; i++) {
            View view = mListView.getChildAt(i);
            // Children without a book layout or without an entity tag are skipped.
            if (view != null) {
                LinearLayout bookLyt = (LinearLayout) view.findViewById(R.id.lyt_book);
                if (bookLyt != null) {
                    RoomSubmitEntity entity = (RoomSubmitEntity) bookLyt.getTag();
                    if (entity != null) {
                        // bookId must match the entity's roomIdAddMeterType exactly, using the
                        // same key that was stored in mUploadStates.
                        if (entity.roomIdAddMeterType.equals(bookId)) {
                            UploadSubmitBarUtil.switchButtons(mActivity, bookLyt, state);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds a row's root view and looks up each child view on first access, caching it so that
     * later binds of the same recycled row skip findViewById.
     */
    class ViewCache {
        private View baseView;
        private LinearLayout bookLyt;
        private LinearLayout selectorLyt;
        private TextView buildingNameTv;
        private TextView unitNameTv;
        private TextView roomNameTv;
        private TextView lastReadingTv;
        private TextView thisReadingTv;
        private TextView loadingTipsTv;
        private TextView loadingWaitingTv;
        private TextView loadingSuccessTv;
        private TextView loadingFailedTv;
        private ProgressBar loadingTipsPb;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        /**
         * The layout returned here is the one tagged with the entity and passed to
         * UploadSubmitBarUtil.switchButtons.
         */
        public View getBookLyt() {
            if (bookLyt == null) {
                bookLyt = (LinearLayout) baseView.findViewById(R.id.lyt_book);
            }
            return bookLyt;
        }

        public LinearLayout getSelectorLyt() {
            if (selectorLyt == null) {
                // The selector is the view with id lyt_root, not a separate selector id.
                selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_root);
            }
            return selectorLyt;
        }

        public TextView getBuildingNameTv() {
            if (buildingNameTv == null) {
                buildingNameTv = (TextView) baseView.findViewById(R.id.tv_building_name);
            }
            return buildingNameTv;
        }

        public TextView getUnitNameTv() {
            if (unitNameTv == null) {
                unitNameTv = (TextView) baseView.findViewById(R.id.tv_unit_name);
            }
            return unitNameTv;
        }

        public TextView getRoomNameTv() {
            if (roomNameTv == null) {
                roomNameTv = (TextView) baseView.findViewById(R.id.tv_room_name);
            }
            return roomNameTv;
        }

        public TextView getLastReadingTv() {
            if (lastReadingTv == null) {
                lastReadingTv = (TextView) baseView.findViewById(R.id.tv_last_reading);
            }
            return lastReadingTv;
        }

        public TextView getThisReadingTv() {
            if (thisReadingTv == null) {
                thisReadingTv = (TextView) baseView.findViewById(R.id.tv_this_reading);
            }
            return thisReadingTv;
        }

        public TextView getLoadingTipsTv() {
            if (loadingTipsTv == null) {
                loadingTipsTv = (TextView) baseView.findViewById(R.id.tv_loading_tips);
            }
            return loadingTipsTv;
        }

        public TextView getLoadingWaitingTv() {
            if (loadingWaitingTv == null) {
                loadingWaitingTv = (TextView) baseView.findViewById(R.id.tv_loading_waiting);
            }
            return loadingWaitingTv;
        }

        public TextView getLoadingSuccessTv() {
            if (loadingSuccessTv == null) {
                loadingSuccessTv = (TextView) baseView.findViewById(R.id.tv_loading_success);
            }
            return loadingSuccessTv;
        }

        public TextView getLoadingFailedTv() {
            if (loadingFailedTv == null) {
                loadingFailedTv = (TextView) baseView.findViewById(R.id.tv_loading_failed);
            }
            return loadingFailedTv;
        }

        public ProgressBar getLoadingTipsPb() {
            if (loadingTipsPb == null) {
                loadingTipsPb = (ProgressBar) baseView.findViewById(R.id.pb_loading_tips);
            }
            return loadingTipsPb;
        }
    }
}
