/*
 * Binds a paged list of inspection equipment to a pull-to-refresh list view. The constructor hands
 * paging to the superclass, then makes this adapter the list's adapter and scroll listener. Each
 * row shows the equipment name, install address, number and a level icon, and tapping a row opens
 * InspectProjectActivity with that row's entity. Pulling down calls the handler's refreshTop with
 * the current time. Row views are reused through a ViewCache kept as each row's tag.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.ui.InspectProjectActivity;
import com.dornemex.re.housekeeper.ui.handler.InspectEquipmentPageNoListHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractPageableAdapter;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

public class InspectEquipmentLstAdapter extends AbstractPageableAdapter<BaseEntity>
        implements PullToRefreshListView.OnRefreshListener {

    private PullToRefreshListView mListView;
    private Activity mActivity;
    private android.view.View mConvertView;
    /**
     * Held as the concrete handler type so onRefresh can call refreshTop; the cast in init throws
     * ClassCastException for any other AbstractDataLoaderHandler subclass.
     */
    private InspectEquipmentPageNoListHandler mHandler;

    /**
     * Runs only after the superclass constructor, so the list gets this adapter once paging state
     * exists. Passing this to setOnScrollListener compiles only because the superclass makes the
     * adapter a scroll listener, since this class does not implement one itself.
     */
    private void init(PullToRefreshListView listView, Activity act, View convertView,
                      AbstractDataLoaderHandler<BaseEntity> handler) {
        this.mListView = listView;
        this.mActivity = act;
        this.mConvertView = convertView;
        this.mHandler = (InspectEquipmentPageNoListHandler) handler;
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    public InspectEquipmentLstAdapter(PullToRefreshListView listView, Activity act,
                                      View convertView, int page, int pageSize,
                                      AbstractDataLoaderHandler<BaseEntity> handler) {
        super(listView, act, page, pageSize, handler);
        init(listView, act, convertView, handler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // ViewCache attached as the tag. A recycled row already carries the cache made when it was
        // first inflated.
        if (convertView == null) {
            convertView = android.view.View.inflate(mActivity, R.layout.item_inspection_equipment_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // The cast expects every item in the BaseEntity-typed backing list to be an
        // InspectEquipmentEntity.
        final InspectEquipmentEntity entity = (InspectEquipmentEntity) getItem(position);
        viewCache.getNameTv().setText(entity.equName);
        viewCache.getAddressTv().setText(entity.installAddress);
        viewCache.getCodeTv().setText(entity.equNumber);
        // A new listener is set on every bind, so a recycled row opens the entity it now shows,
        // not the one it was first built for.
        viewCache.getParentV().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, InspectProjectActivity.class);
                // InspectProjectLstAdapter reads this same key from its host activity's intent to
                // recover the parent equipment.
                intent.putExtra("InspectEquipmentEntity", entity);
                // The result comes back to the host activity's onActivityResult with request code
                // 24.
                mActivity.startActivityForResult(intent, 24);
            }
        });
        renderLevelIv(entity, viewCache.getLevelIv());

        // These three views are hidden on every bind, so rows in this list never show the scan
        // button, plan date or delay text.
        viewCache.getScanBtn().setVisibility(android.view.View.GONE);
        viewCache.getPlanDateTv().setVisibility(android.view.View.GONE);
        viewCache.getDelayTv().setVisibility(android.view.View.GONE);
        return convertView;
    }

    @Deprecated
    private void renderDelayTv(InspectEquipmentEntity entity, TextView delayTv) {
        if (entity.checkStatus.equals("1")) {
            delayTv.setVisibility(android.view.View.VISIBLE);
        } else {
            delayTv.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Maps the level string to an icon: important, key and ordinary each show their own drawable,
     * and any other value hides the image. Visibility is set in every branch because a recycled
     * row may still carry the previous item's visibility.
     */
    private void renderLevelIv(InspectEquipmentEntity entity, ImageView levelIv) {
        if (entity.level.equals("important")) {
            levelIv.setVisibility(android.view.View.VISIBLE);
            levelIv.setBackgroundResource(R.drawable.important);
        } else if (entity.level.equals("key")) {
            levelIv.setVisibility(android.view.View.VISIBLE);
            levelIv.setBackgroundResource(R.drawable.follow);
        } else if (entity.level.equals("ordinary")) {
            levelIv.setVisibility(android.view.View.VISIBLE);
            levelIv.setBackgroundResource(R.drawable.common);
        } else {
            levelIv.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Called on the pull-down gesture; the current time in milliseconds is passed straight to the
     * handler's refreshTop.
     */
    @Override
    public void onRefresh() {
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Holds one row's child views. Each getter calls findViewById only on its first use and then
     * returns the stored reference, so rebinding a recycled row skips the lookups.
     */
    class ViewCache {
        private View baseView;

        private View parentV;
        private View arrowIv;
        private Button scanBtn;
        private TextView planDateTv;
        private TextView delayTv;
        private TextView nameTv;
        private TextView addressTv;
        private TextView codeTv;
        private ImageView levelIv;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public View getArrowIv() {
            if (arrowIv == null) {
                arrowIv = baseView.findViewById(R.id.iv_arrow);
            }
            return arrowIv;
        }

        public View getParentV() {
            if (parentV == null) {
                parentV = baseView.findViewById(R.id.lyt_parent);
            }
            return parentV;
        }

        public TextView getNameTv() {
            if (nameTv == null) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_machine_name);
            }
            return nameTv;
        }

        public ImageView getLevelIv() {
            if (levelIv == null) {
                levelIv = (ImageView) baseView.findViewById(R.id.iv_level);
            }
            return levelIv;
        }

        public TextView getAddressTv() {
            if (addressTv == null) {
                addressTv = (TextView) baseView.findViewById(R.id.tv_machine_address);
            }
            return addressTv;
        }

        public TextView getPlanDateTv() {
            if (planDateTv == null) {
                planDateTv = (TextView) baseView.findViewById(R.id.tv_plan_date);
            }
            return planDateTv;
        }

        public TextView getCodeTv() {
            if (codeTv == null) {
                codeTv = (TextView) baseView.findViewById(R.id.tv_machine_code);
            }
            return codeTv;
        }

        public Button getScanBtn() {
            if (scanBtn == null) {
                scanBtn = (Button) baseView.findViewById(R.id.btn_scan);
            }
            return scanBtn;
        }

        public TextView getDelayTv() {
            if (delayTv == null) {
                delayTv = (TextView) baseView.findViewById(R.id.tv_machine_delay);
            }
            return delayTv;
        }
    }

}
