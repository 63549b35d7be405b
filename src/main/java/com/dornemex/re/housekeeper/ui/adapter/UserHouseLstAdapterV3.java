/*
 * Shows organization units as a list of collapsible rows: tapping a row's selector builds and
 * shows its child entities as nested views, non-leaf children expand the same way one level at a
 * time, and a leaf (isLeaf "true") starts a project switch. The switch runs the network call on a
 * background thread and hands the outcome to a Handler on the UI thread, which re-enables the
 * tapped view and hides its spinner. On server code "1" the entity is marked selected, its id and
 * name are saved through LoginStoreUtil, and the popup is updated and dismissed. Expanded state is
 * held only in view visibility, not in the entities.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.model.OrgUnitListEntity;
import com.dornemex.re.housekeeper.model.RepairCountListEntity;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.UserHouseListPopupViewV3;

import java.util.List;

public class UserHouseLstAdapterV3 extends BaseAdapter{

    private Activity mActivity;
    private List<OrgUnitListEntity.OrgUnitEntity> mEntities;
    /**
     * Becomes true on the first getView call, so only the first row built has its child container
     * forced to GONE here; rows built later keep the visibility the inflated layout gives them.
     */
    private boolean bInitFinish = false;
    private ListView mListView;
    private UserHouseListPopupViewV3 mListPopupView;

    public UserHouseLstAdapterV3(ListView lstview, Activity mActivity, List<OrgUnitListEntity.OrgUnitEntity> mEntities,
                                 OrgUnitListEntity.OrgUnitEntity.OrgChildEntity projectEntity,
                                 UserHouseListPopupViewV3 listPopupView, RepairCountListEntity repairCountEntity) {
        this.mActivity = mActivity;
        this.mEntities = mEntities;
        this.mListView = lstview;
        this.mListPopupView = listPopupView;

        // The adapter registers itself, so callers must not call setAdapter again; the fields are
        // assigned first because the ListView may query getCount and getView as soon as it has an
        // adapter.
        this.mListView.setAdapter(this);
    }

    @Override
    public int getCount() {
        // mEntities must be non-null; a null list throws here on the first layout pass.
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a fresh row is inflated on every call, so rows are never
        // recycled and a redrawn row loses its expanded children; the ViewCache only saves
        // repeated lookups within this one row.
        convertView = View.inflate(mActivity, R.layout.item_org_unit_lst, null);
        final ViewCache viewCache = new ViewCache(convertView);
        final OrgUnitListEntity.OrgUnitEntity entity = (OrgUnitListEntity.OrgUnitEntity) getItem(position);
        viewCache.getItemNameTv().setText(entity.name);

        viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles on the container's visibility: GONE expands (down arrow shown, right
                // arrow hidden) and VISIBLE collapses; INVISIBLE matches neither branch, so a
                // click then does nothing.
                if(viewCache.getOrgParentLyt().getVisibility() == View.GONE) {

                    viewCache.getOrgParentLyt().setVisibility(View.VISIBLE);
                    viewCache.getDownV().setVisibility(View.VISIBLE);
                    viewCache.getRightV().setVisibility(View.GONE);

                    // Children are rebuilt on every expand, so sub-levels opened before a collapse
                    // come back closed.
                    renderParentLayout(viewCache, entity);

                } else if(viewCache.getOrgParentLyt().getVisibility() == View.VISIBLE) {

                    viewCache.getOrgParentLyt().setVisibility(View.GONE);
                    viewCache.getDownV().setVisibility(View.GONE);
                    viewCache.getRightV().setVisibility(View.VISIBLE);
                }
            }
        });

        if(!bInitFinish) {
            bInitFinish = true;
            viewCache.getOrgParentLyt().setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Builds one row per entry of entity.dataList inside the row's parent container, using the
     * index as both view id and insert position; for example, three entries give rows with ids 0,
     * 1, 2 at positions 0, 1, 2.
     */
    private void renderParentLayout(final ViewCache viewCache, final OrgUnitListEntity.OrgUnitEntity entity) {

        //清空数据
        if(viewCache.getOrgParentLyt().getChildCount() > 0) {
            viewCache.getOrgParentLyt().removeAllViews();
        }

        // After the clear above the count is always 0, so this only skips building when dataList
        // is null, leaving the container empty.
        if((viewCache.getOrgParentLyt().getChildCount() == 0) && (entity.dataList != null)) {

            int size = entity.dataList.size();

            for(int i = 0; i < size; i++) {

                final OrgUnitListEntity.OrgUnitEntity.OrgChildEntity menuEntity = entity.dataList.get(i);

                final LinearLayout menuLyt = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_org_unit_child, null);
                // Ids restart at 0 on every level, so the same id appears at several depths of the
                // tree.
                menuLyt.setId(i);

                //菜单布局
                final LinearLayout orgChildLyt = (LinearLayout) menuLyt.findViewById(R.id.lyt_org_child);

                final View downV = menuLyt.findViewById(R.id.iv_down); //向下图标
                final View rightV = menuLyt.findViewById(R.id.iv_right); //向右图标

                renderMenuLayout(menuEntity, menuLyt);

                menuLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // isLeaf is compared as the string "true"; a leaf row switches project and
                        // returns without expanding, and a null isLeaf would throw here.
                        if(menuEntity.isLeaf.equals("true")) { //最后一级 显示进度框，切换项目

                            ProgressBar loadingPb = (ProgressBar) menuLyt.findViewById(R.id.pb_default_loading);
                            switchProject(v, loadingPb, menuEntity);

                            return;
                        }

                        if (orgChildLyt.getVisibility() == View.GONE) {

                        	orgChildLyt.setVisibility(View.VISIBLE);
                            downV.setVisibility(View.VISIBLE);
                            rightV.setVisibility(View.GONE);

                            renderChildLayout(orgChildLyt, menuEntity);

                        } else if (orgChildLyt.getVisibility() == View.VISIBLE) {

                        	orgChildLyt.setVisibility(View.GONE);
                            downV.setVisibility(View.GONE);
                            rightV.setVisibility(View.VISIBLE);
                        }

                    }
                });

                // Every new row starts collapsed, so its children are built only when it is
                // tapped.
                orgChildLyt.setVisibility(View.GONE);//默认隐藏
                viewCache.getOrgParentLyt().addView(menuLyt, i);

            }
        }


    }

    /**
     * Fills one menu row: a leaf shows the cut line and hides the lyt_leaf part, a non-leaf does
     * the opposite.
     */
    private void renderMenuLayout(OrgUnitListEntity.OrgUnitEntity.OrgChildEntity childEntity, View view) {

        ((TextView)view.findViewById(R.id.tv_item_name)).setText(childEntity.name);

        if(childEntity.isLeaf.equals("true")) {
            view.findViewById(R.id.v_leaf_cutline).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lyt_leaf).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.v_leaf_cutline).setVisibility(View.GONE);
            view.findViewById(R.id.lyt_leaf).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Same building step as renderParentLayout but for any deeper level; the recursion goes
     * through click listeners, so only levels the user opens are ever built, however deep the data
     * is.
     */
    private void renderChildLayout(LinearLayout menuLyt, OrgUnitListEntity.OrgUnitEntity.OrgChildEntity entity) {

        //清空数据
        if(menuLyt.getChildCount() > 0) {
        	menuLyt.removeAllViews();
        }

        if((menuLyt.getChildCount() == 0) && (entity.dataList != null)) {

            int size = entity.dataList.size();

            for(int i = 0; i < size; i++) {

                final OrgUnitListEntity.OrgUnitEntity.OrgChildEntity menuEntity = entity.dataList.get(i);

                final LinearLayout menuLyt1 = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_org_unit_child, null);
                menuLyt1.setId(i);

                final View downV = menuLyt1.findViewById(R.id.iv_down); //向下图标
                final View rightV = menuLyt1.findViewById(R.id.iv_right); //向右图标

                //菜单布局
                final LinearLayout theChildLyt = (LinearLayout) menuLyt1.findViewById(R.id.lyt_org_child);

                renderMenuLayout(menuEntity, menuLyt1);

                menuLyt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(menuEntity.isLeaf.equals("true")) { //最后一级 显示进度框，切换项目

                            ProgressBar loadingPb = (ProgressBar) menuLyt1.findViewById(R.id.pb_default_loading);
                            switchProject(v, loadingPb, menuEntity);


                            return;
                        }

                        if (theChildLyt.getVisibility() == View.GONE) {

                        	theChildLyt.setVisibility(View.VISIBLE);
                            downV.setVisibility(View.VISIBLE);
                            rightV.setVisibility(View.GONE);

                            renderChildLayout(theChildLyt, menuEntity);

                        } else if (theChildLyt.getVisibility() == View.VISIBLE) {

                        	theChildLyt.setVisibility(View.GONE);
                            downV.setVisibility(View.GONE);
                            rightV.setVisibility(View.VISIBLE);
                        }

                    }
                });

                theChildLyt.setVisibility(View.GONE);//默认隐藏
                menuLyt.addView(menuLyt1, i);

            }
        }
    }

    /**
     * Clicks on the tapped row stay disabled and its spinner stays visible until the Handler
     * receives the result, which keeps one row from sending a second switch while one is pending.
     */
    private void switchProject(final View submitV, final ProgressBar loadingPb, final OrgUnitListEntity.OrgUnitEntity.OrgChildEntity currentEntity) {

        submitV.setClickable(false);
        loadingPb.setVisibility(View.VISIBLE);

        // A Handler made with no Looper argument is tied to the calling thread; this runs from a
        // click listener, so handleMessage runs on the UI thread and may touch views.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                submitV.setClickable(true);
                loadingPb.setVisibility(View.GONE);

                NetResult result = new NetResult();

                // The worker puts result.status in what on success and 0 otherwise; case 0 shows
                // the network error and case 2 reads the result, while any other value only
                // restores the button and spinner.
                switch (msg.what) {
                    case 0: // 网络错误
                        Toast.makeText(mActivity, mActivity.getString(R.string.net_error_hint),
                                Toast.LENGTH_SHORT).show();
                        break;

                    case 2: // 请求成功
                        result = (NetResult) msg.obj;
                        SwitchProjectEntity switchEntity = (SwitchProjectEntity) result.data;
                        // Code "1" means the server accepted the switch; anything else shows the
                        // server's message and leaves the selection unchanged.
                        if(switchEntity.resultEntity.code.equals("1")) { //切换成功

                            switchProjectSuccess(currentEntity);

                        } else { //切换失败

                            Toast.makeText(mActivity, switchEntity.resultEntity.msg, Toast.LENGTH_SHORT).show();
                        }

                        break;

                    default:
                        break;
                }
            }
        };

        new Thread() {
            public void run() {
                // The Message is made before the try so it is still sent if the request throws;
                // its what then keeps the default 0 and the user sees the network error toast.
                Message msg = new Message();
                try {
                    NetController controller = new NetController(mActivity);
                    NetResult result = controller.switchProject(currentEntity.id);

                    if (result.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = result.status;
                        msg.obj = result;
                    } else {
                        msg.what = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent on every path, so the row is always made clickable again.
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Marks the entity selected and redraws the list before saving the choice and closing the
     * popup.
     */
    private void switchProjectSuccess(OrgUnitListEntity.OrgUnitEntity.OrgChildEntity currentEntity) {

        currentEntity.isSelected = true;

        notifyDataSetChanged();
        renderDataLst(currentEntity);
    }

    private void renderDataLst(OrgUnitListEntity.OrgUnitEntity.OrgChildEntity entity) {

        // A null entity saves nothing and leaves the popup open.
        if(entity != null) {
            LoginStoreUtil.saveProjectId(mActivity, entity.id);
            LoginStoreUtil.saveProjectName(mActivity, entity.name);

            mListPopupView.updateWindow(entity);
            mListPopupView.dismiss();
        }
    }

    /**
     * Looks up each view of a row on first use and keeps it, so the click handler's repeated
     * getter calls do not repeat findViewById.
     */
    class ViewCache {

        private View baseView;

        private LinearLayout selectorLyt; //选择布局

        private View downV; //向下图标
        private View rightV; //向右图标

        private TextView itemNameTv; //项目名称

        private LinearLayout orgParentLyt; //下级菜单布局

        public ViewCache(View view) {
            baseView = view;
        }

        public LinearLayout getSelectorLyt() {
            if (selectorLyt == null) {
                selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_selector);
            }
            return selectorLyt;
        }

        public TextView getItemNameTv() {
            if (itemNameTv == null) {
                itemNameTv = (TextView) baseView.findViewById(R.id.tv_item_name);
            }
            return itemNameTv;
        }

        public View getDownV() {
            if (downV == null) {
                downV = baseView.findViewById(R.id.iv_down);
            }
            return downV;
        }

        public View getRightV() {
            if (rightV == null) {
                rightV = baseView.findViewById(R.id.iv_right);
            }
            return rightV;
        }

        public LinearLayout getOrgParentLyt() {
            if(orgParentLyt == null) {
                orgParentLyt = (LinearLayout) baseView.findViewById(R.id.lyt_org_parent);
            }

            return orgParentLyt;
        }

    }
}
