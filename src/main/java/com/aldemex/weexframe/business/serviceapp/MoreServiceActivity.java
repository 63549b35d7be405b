package com.aldemex.weexframe.business.serviceapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.aldemex.mcc.widget.util.DefaultItemCallback;
import com.aldemex.mcc.widget.util.DefaultItemTouchHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.adapter.MultiWidgetItemAdapter;
import com.aldemex.weexframe.business.serviceapp.adapter.SortWidgetUserItemAdapter;
import com.aldemex.weexframe.business.serviceapp.bean.CategoryInfo;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.aldemex.weexframe.business.serviceapp.listener.MoreThirdServiceListener;
import com.aldemex.weexframe.business.serviceapp.listener.OnThirdServiceItemClickListener;
import com.aldemex.weexframe.business.serviceapp.listener.ThirdServiceListener;
import com.aldemex.weexframe.business.serviceprovider.RefreshHomeUserService;
import com.aldemex.weexframe.util.Constants;
import com.aldemex.weexframe.util.ServiceAppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全部服务: 上方"我的服务"(编辑时可拖动排序、移除), 下方按分类列出园区的全部服务(编辑时可添加);
 * 完成编辑后保存"我的服务"并通知首页刷新; 非编辑时点击打开服务
 */
public class MoreServiceActivity extends BaseActivity implements MoreThirdServiceListener {

    private static final String KEY_USER_NAME = "KEY_USER_NAME";
    private static final String KEY_PARK_ID = "KEY_PARK_ID";
    private static final int SPAN_COUNT = 4;

    private String userName;
    private String parkId;
    private boolean isEdit;
    private TextView editView;
    private SortWidgetUserItemAdapter userAdapter;
    private MultiWidgetItemAdapter allAdapter;
    private DefaultItemCallback itemCallback;
    private final List<ThirdServiceInfo> userList = new ArrayList<>();

    /**
     * @param userServiceCount 首页"我的服务"的个数(含"更多"入口)
     */
    public static void newInstance(Activity activity, String userName, String parkId, int userServiceCount) {
        Intent intent = new Intent(activity, MoreServiceActivity.class);
        intent.putExtra(KEY_USER_NAME, userName);
        intent.putExtra(KEY_PARK_ID, parkId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_more_service);
        userName = getIntent().getStringExtra(KEY_USER_NAME);
        parkId = getIntent().getStringExtra(KEY_PARK_ID);
        editView = findViewById(R.id.host_more_service_edit);
        findViewById(R.id.host_more_service_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    saveUserService();
                }
                setEdit(!isEdit);
            }
        });

        RecyclerView userView = findViewById(R.id.host_more_service_mine);
        userView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        userAdapter = new SortWidgetUserItemAdapter(this);
        userAdapter.setDataList(userList);
        userAdapter.setOnItemSortListener(new SortWidgetUserItemAdapter.OnSortItemListener() {
            @Override
            public void onItemClick(ThirdServiceInfo model, int curPosition) {
                if (!isEdit) {
                    ServiceAppUtil.openServiceDetailPage(MoreServiceActivity.this, model);
                } else if (model.isTop()) {
                    Toast.makeText(MoreServiceActivity.this, getString(R.string.host_more_service_top), Toast.LENGTH_SHORT).show();
                } else {
                    userList.remove(model);
                    refreshLists();
                }
            }

            @Override
            public void onMoveAction() {
            }
        });
        userView.setAdapter(userAdapter);
        itemCallback = new DefaultItemCallback(userAdapter);
        new DefaultItemTouchHelper(itemCallback).attachToRecyclerView(userView);

        RecyclerView allView = findViewById(R.id.host_more_service_all);
        GridLayoutManager allLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        allLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List<ThirdServiceInfo> dataList = allAdapter.getDataList();
                return dataList != null && position < dataList.size() && dataList.get(position).isTitleFlag() ? SPAN_COUNT : 1;
            }
        });
        allView.setLayoutManager(allLayoutManager);
        allAdapter = new MultiWidgetItemAdapter(this);
        allAdapter.setInstallList(userList);
        allAdapter.setOnWidgetItemClickListener(new OnThirdServiceItemClickListener() {
            @Override
            public void onItemClick(int position, ThirdServiceInfo model) {
                if (!isEdit) {
                    ServiceAppUtil.openServiceDetailPage(MoreServiceActivity.this, model);
                } else {
                    toggleUserService(model);
                }
            }
        });
        allView.setAdapter(allAdapter);
        setEdit(false);

        ServiceBiz.getInstance().getUserServiceList(this, userName, parkId, new ThirdServiceListener() {
            @Override
            public void onGetThirdServiceSuccess(List<ThirdServiceInfo> infos) {
                userList.clear();
                if (infos != null) {
                    userList.addAll(infos);
                }
                refreshLists();
            }

            @Override
            public void onGetThirdServiceFail(int code, String msg) {
            }
        });
        ServiceBiz.getInstance().getMoreServiceList(this, userName, parkId, this);
    }

    @Override
    public void onGetMoreThirdServiceSuccess(List<CategoryInfo> categoryList, List<ThirdServiceInfo> serviceList, int lastCategoryCount) {
        allAdapter.setDataList(serviceList);
    }

    /**
     * 编辑时点击全部服务中的一项: 已在"我的服务"中则移除, 否则添加(不超过上限)
     */
    private void toggleUserService(ThirdServiceInfo model) {
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getAppId() != null && userList.get(i).getAppId().equals(model.getAppId())) {
                if (userList.get(i).isTop()) {
                    Toast.makeText(MoreServiceActivity.this, getString(R.string.host_more_service_top), Toast.LENGTH_SHORT).show();
                } else {
                    userList.remove(i);
                    refreshLists();
                }
                return;
            }
        }
        if (userList.size() >= Constants.MAX_USER_SERVICE_COUNT) {
            Toast.makeText(MoreServiceActivity.this, getString(R.string.host_more_service_full, Constants.MAX_USER_SERVICE_COUNT), Toast.LENGTH_SHORT).show();
            return;
        }
        userList.add(model);
        refreshLists();
    }

    private void refreshLists() {
        userAdapter.setDataList(userList);
        allAdapter.setInstallList(userList);
        allAdapter.notifyDataSetChanged();
    }

    private void setEdit(boolean edit) {
        isEdit = edit;
        editView.setText(edit ? R.string.host_more_service_done : R.string.host_more_service_edit);
        userAdapter.canEdit(edit);
        allAdapter.canEdit(edit);
        itemCallback.canEdit(edit);
        refreshLists();
    }

    private void saveUserService() {
        ServiceBiz.getInstance().saveUserServiceInfoList(this, userName, parkId, new ArrayList<>(userList),
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        if (responseModel.isSuccess()) {
                            EventBus.getDefault().post(new RefreshHomeUserService());
                        } else {
                            Toast.makeText(MoreServiceActivity.this, responseModel.getResMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ResponseModel errorModel) {
                        Toast.makeText(MoreServiceActivity.this, errorModel.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
