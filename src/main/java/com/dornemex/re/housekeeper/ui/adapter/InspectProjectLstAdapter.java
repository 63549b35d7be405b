/*
 * Binds a paged list of inspection project records to a pull-to-refresh list view, set up like the
 * equipment list. Paging goes to the superclass, and this adapter becomes the list's adapter and
 * scroll listener. Each row shows the inspection date, inspector name, description and a status
 * label, all built from format strings. Tapping a row copies the parent equipment's name from the
 * host activity's launch intent onto the row entity, then opens InspectProjectShowActivity with
 * it. Pulling down calls the handler's refreshTop with the current time.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.ui.InspectProjectShowActivity;
import com.dornemex.re.housekeeper.ui.handler.InspectProjectPageNoListHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractPageableAdapter;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

public class InspectProjectLstAdapter extends AbstractPageableAdapter<BaseEntity>
        implements PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListView mListView;
    private Activity mActivity;
    private android.view.View mConvertView;
    private InspectProjectPageNoListHandler mHandler;

    public InspectProjectLstAdapter(PullToRefreshListView listView, Activity act,
                                    View convertView, int page, int pageSize,
                                    AbstractDataLoaderHandler<BaseEntity> handler) {
        super(listView, act, page, pageSize, handler);

        this.mListView = listView;
        this.mActivity = act;
        this.mConvertView = convertView;
        // This cast throws ClassCastException if the handler is any other
        // AbstractDataLoaderHandler subclass; onRefresh needs this concrete type.
        this.mHandler = (InspectProjectPageNoListHandler) handler;
        mListView.setAdapter(this);
        // Passing this compiles only because the superclass makes the adapter a scroll listener.
        mListView.setOnScrollListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        // A null convertView means no recycled row, so one is inflated and tagged with a new
        // ViewCache. A reused row returns the cache stored in its tag.
        if (convertView == null) {
            convertView = android.view.View.inflate(mActivity, R.layout.item_inspect_project_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // This cast expects every item in the BaseEntity-typed list to be an InspectProjectEntity.
        final InspectProjectEntity entity = (InspectProjectEntity) getItem(position);
        // The listener is replaced on every bind so a recycled row acts on the entity it currently
        // shows.
        viewCache.getParentV().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, InspectProjectShowActivity.class);
                // Reads the equipment entity the host activity was launched with, under the key
                // the equipment list adapter writes. If that extra is absent, parentEntity is null
                // and the next line throws.
                InspectEquipmentEntity parentEntity = (InspectEquipmentEntity) mActivity.getIntent().
                        getSerializableExtra("InspectEquipmentEntity");
                // This mutates the adapter's own item, so the name stays on it after the click,
                // not only in what the intent carries.
                entity.equName = parentEntity.equName;
                intent.putExtra("InspectProjectEntity", entity);
                // The result returns to the host activity's onActivityResult with request code 24.
                mActivity.startActivityForResult(intent, 24);
            }
        });
        // Each string resource is a format pattern that receives the raw field value;
        // String.format renders a null field as "null".
        viewCache.getInspectDateTv().setText(String.format(mActivity
                .getString(R.string.inspect_project_inspector_date_hint), entity.inspectDate));
        viewCache.getInspectorNameTv().setText(String.format(mActivity
                .getString(R.string.inspect_project_inspector_name_hint), entity.inspectorName));
        viewCache.getDescriptionTv().setText(String.format(mActivity
                .getString(R.string.inspect_project_description_hint), entity.description));
        // Status "1", "2" and "3" each pick one of three labels, which is inserted into the shared
        // status pattern. Any other value sets no status text in this call.
        if (entity.status.equals("1")) {
            viewCache.getStatusTv().setText(String.format(mActivity
                    .getString(R.string.inspect_project_status_hint), mActivity
                    .getString(R.string.inspect_project_status_type_1_hint)));
        } else if (entity.status.equals("2")) {
            viewCache.getStatusTv().setText(String.format(mActivity
                    .getString(R.string.inspect_project_status_hint), mActivity
                    .getString(R.string.inspect_project_status_type_2_hint)));
        } else if (entity.status.equals("3")) {
            viewCache.getStatusTv().setText(String.format(mActivity
                    .getString(R.string.inspect_project_status_hint), mActivity
                    .getString(R.string.inspect_project_status_type_3_hint)));
        }

        return convertView;
    }

    @Override
    public void onRefresh() {
        // The current time in milliseconds goes straight to the handler's refreshTop.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Caches one row's child views: each getter calls findViewById only on its first use, and
     * after that it returns the stored view.
     */
    class ViewCache {
        private View baseView;

        private View parentV;
        private TextView inspectorNameTv;
        private TextView inspectDateTv;
        private TextView descriptionTv;
        private TextView statusTv;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public View getParentV() {
            if (parentV == null) {
                parentV = baseView.findViewById(R.id.lyt_parent);
            }
            return parentV;
        }

        public TextView getInspectDateTv() {
            if (inspectDateTv == null) {
                inspectDateTv = (TextView) baseView.findViewById(R.id.tv_inspector_date);
            }
            return inspectDateTv;
        }

        public TextView getInspectorNameTv() {
            if (inspectorNameTv == null) {
                inspectorNameTv = (TextView) baseView.findViewById(R.id.tv_inspector_name);
            }
            return inspectorNameTv;
        }

        public TextView getDescriptionTv() {
            if (descriptionTv == null) {
                descriptionTv = (TextView) baseView.findViewById(R.id.tv_description);
            }
            return descriptionTv;
        }

        public TextView getStatusTv() {
            if (statusTv == null) {
                statusTv = (TextView) baseView.findViewById(R.id.tv_status);
            }
            return statusTv;
        }
    }
}
