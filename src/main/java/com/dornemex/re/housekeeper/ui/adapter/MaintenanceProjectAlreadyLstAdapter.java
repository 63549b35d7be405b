/*
 * Shows a fixed, non-paged list of finished maintenance projects for one piece of equipment. Each
 * row shows the part name and part parameter, hides the registration control and shows a record
 * control that opens MaintenanceProjectShowActivity for that project. The constructor attaches the
 * adapter to the list and styles its divider, and getView fills recycled rows through a per-row
 * ViewCache.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectShowActivity;
import com.dornemex.re.housekeeper.utils.DipUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.List;

/**
 * 维修保养 设备维修单元（已完成）
 */
public class MaintenanceProjectAlreadyLstAdapter extends BaseAdapter {
    private Activity mActivity;
    private PullToRefreshListView mListView;
    /**
     * The backing list is read directly by getCount, getItem and getView; it must not be null.
     */
    private List<MaintenanceProjectEntity> mEntities;

    /**
     * The adapter attaches itself to the list, so constructing it is enough to show the rows.
     */
    public MaintenanceProjectAlreadyLstAdapter(PullToRefreshListView listView, Activity activity, List<MaintenanceProjectEntity> entities) {
        mActivity = activity;
        mListView = listView;
        mEntities = entities;

        mListView.setAdapter(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
        // This must follow setDivider, because ListView.setDivider resets the divider height to
        // the drawable's intrinsic height. The height is DipUtil.dipToPx(activity, 6).
        mListView.setDividerHeight(DipUtil.dipToPx(mActivity, 6));
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return mEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds its ViewCache in the tag. Only a freshly inflated row gets
        // a new one.
        ViewCache viewCache;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_maintenance_project_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // getItem returns the list entry as Object, and the cast recovers the entity.
        final MaintenanceProjectEntity entity = (MaintenanceProjectEntity) getItem(position);
        viewCache.getEquPartNameTv().setText(entity.equPartName);
        viewCache.getPartParamTv().setText(entity.partParam);
        // Both visibilities are set on every bind, so a recycled row cannot keep another state. In
        // this finished list only the record control is offered.
        viewCache.getMaintenanceRegistrationV().setVisibility(View.GONE);
        viewCache.getSeeMaintenanceRecordV().setVisibility(View.VISIBLE);
        // The listener is set again on each bind to capture this row's entity, so a reused row
        // opens the project it now shows.
        viewCache.getSeeMaintenanceRecordV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MaintenanceProjectShowActivity.class);
                intent.putExtra("MaintenanceProjectEntity", entity);
                // The result returns to this activity's onActivityResult with request code 24.
                mActivity.startActivityForResult(intent, 24);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views. Each getter looks its view up by id on first call and reuses
     * it afterwards.
     */
    class ViewCache {
        private View baseView;

        private View parentV;

        private TextView equPartNameTv;//设备部件名称
        private TextView partParamTv;//部件参数
        private View maintenanceRegistrationV;//保养登记按钮
        private View seeMaintenanceRecordV;//查看保养记录按钮

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public View getParentV() {
            if (parentV == null) {
                parentV = baseView.findViewById(R.id.lyt_parent);
            }
            return parentV;
        }

        public TextView getEquPartNameTv() {
            if (equPartNameTv == null) {
                equPartNameTv = (TextView) baseView.findViewById(R.id.tv_equ_part_name);
            }
            return equPartNameTv;
        }

        public TextView getPartParamTv() {
            if (partParamTv == null) {
                partParamTv = (TextView) baseView.findViewById(R.id.tv_part_param);
            }
            return partParamTv;
        }

        public View getMaintenanceRegistrationV() {
            if (maintenanceRegistrationV == null) {
                maintenanceRegistrationV = baseView.findViewById(R.id.lyt_maintenance_registration);
            }
            return maintenanceRegistrationV;
        }

        public View getSeeMaintenanceRecordV() {
            if (seeMaintenanceRecordV == null) {
                seeMaintenanceRecordV = baseView.findViewById(R.id.lyt_see_maintenance_record);
            }
            return seeMaintenanceRecordV;
        }
    }
}
