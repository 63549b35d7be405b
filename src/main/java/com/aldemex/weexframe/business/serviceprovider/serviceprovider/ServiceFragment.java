/*
 * Lists the third-party services passed in at creation and, on request, installs the ones the user
 * does not have yet. newInstance puts the list, user name and park id into the arguments. onAttach
 * reads them back, and onViewCreated gives the list to the adapter and then fetches the user's
 * installed services through ServiceBiz into installServiceList. As the adapter's
 * OnWidgetItemClickListener, the fragment opens a service's detail page when a row is clicked; on
 * the add button it looks the item up in installServiceList by app id and installs it only if it
 * is absent. A successful install records the app id locally and posts RefreshHomeUserService on
 * the default EventBus.
 */
package com.aldemex.weexframe.business.serviceprovider.serviceprovider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseFragment;
import com.bellelia.dialog.YCCustomDialog;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.aldemex.mcc.widget.inf.AddWidgetListener;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.ServiceBiz;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.aldemex.weexframe.business.serviceapp.listener.OnWidgetItemClickListener;
import com.aldemex.weexframe.business.serviceapp.listener.ThirdServiceListener;
import com.aldemex.weexframe.business.serviceprovider.RefreshHomeUserService;
import com.aldemex.weexframe.business.serviceprovider.adapter.ServiceAdapter;
import com.aldemex.weexframe.util.ServiceAppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServiceFragment extends BaseFragment implements OnWidgetItemClickListener {

    /**
     * Argument keys written by newInstance and read back in onAttach; both sides must use the same
     * constants.
     */
    private static final String KEY_LIST = "key_list";
    private static final String KEY_USER_NAME = "key_username";
    private static final String KEY_PARK_ID = "key_park_id";
    private RecyclerView contentRcv;
    private ServiceAdapter serviceAdapter;
    /**
     * Starts as the list from the arguments; updateServiceList can replace it later.
     */
    private List<ThirdServiceInfo> serviceList;
    private String mUserName;
    private String mParkId;


    /**
     * Holds only the most recent dialog from showLoading, which is the one hideLoading cancels.
     */
    private YCCustomDialog toastCustomDialog;

    // 用户已安装的服务
    private List<ThirdServiceInfo> installServiceList;

    /**
     * 创建实例并传入参数
     */
    public static ServiceFragment newInstance(ArrayList<ThirdServiceInfo> arrayList, String userName,
                                              String parkId) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_LIST, arrayList);
        args.putString(KEY_USER_NAME, userName);
        args.putString(KEY_PARK_ID, parkId);
        ServiceFragment fragment = new ServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 读取传入的参数
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // Falls back to an empty list when no arguments were set; with arguments it is replaced by
        // whatever list was stored under KEY_LIST.
        serviceList = new ArrayList<>();
        if (arguments != null) {
            serviceList = arguments.getParcelableArrayList(KEY_LIST);
            mUserName = arguments.getString(KEY_USER_NAME);
            mParkId = arguments.getString(KEY_PARK_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_provider_sevice,null);
    }

    @Override
    public void onViewCreated(@NonNull View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        installServiceList = new ArrayList<>();
        contentRcv = view.findViewById(R.id.content_rcv);

        serviceAdapter = new ServiceAdapter(getActivity(),this);
        contentRcv.setAdapter(serviceAdapter);
        contentRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The service list is shown right away; which of its items are installed arrives later
        // from loadMyService.
        serviceAdapter.setDataList(serviceList);
        loadMyService();
    }

    /**
     * 加载我的服务
     */
    private void loadMyService() {
        ServiceBiz.getInstance().getUserServiceList(getActivity(), mUserName,
                mParkId, new ThirdServiceListener() {
                    @Override
                    public void onGetThirdServiceSuccess(List<ThirdServiceInfo> response) {
                        // Cleared before adding so repeated loads don't stack up, and the same
                        // list object is handed to the adapter each time.
                        installServiceList.clear();
                        if (response.size() > 0) {
                            installServiceList.addAll(response);
                        }
                        serviceAdapter.setInstallList(installServiceList);
                        serviceAdapter.notifyDataSetChanged();
                    }

                    // A failure is ignored and the install list stays as it was, which is empty
                    // after onViewCreated.
                    @Override
                    public void onGetThirdServiceFail(int errorCode, String message) {

                    }
                });
    }

    /**
     * 显示加载页面
     */
    public void showLoading() {

        toastCustomDialog = YCCustomDialogUtils.showCustomToast(getActivity(),
                getString(R.string.yc_wait), YCCustomDialogType.CUSTOM_DIALOG_TYPE_LOAD, -1f);
        // Cancelable, so the user can close the wait dialog before the request finishes.
        toastCustomDialog.setCancelable(true);
    }

    /**
     * 隐藏加载页面
     */
    public void hideLoading() {

        if (toastCustomDialog != null) {
            toastCustomDialog.cancel();
        }

    }



    @Override
    public void onItemClick(int position, ThirdServiceInfo item) {
        if (item == null) {
            return;
        }
        ServiceAppUtil.openServiceDetailPage(getActivity(), item);
    }

    /**
     * 点击添加按钮，安装尚未安装的服务
     */
    @Override
    public void onAddDeleteBtn( List<ThirdServiceInfo> widgetList
            , int position) {

        // A click that FastClickUtil flags is dropped before any lookup or request.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        // The position indexes the list the adapter passes in, not serviceList.
        ThirdServiceInfo item = widgetList.get(position);
        if (item == null) {
            return;
        }

        // 是否是已安装的服务
        boolean isInstalled = false;
        if (installServiceList != null && installServiceList.size() > 0) {
            for (int i = 0; i < installServiceList.size(); i++) {
                // Items are matched on app id alone, which is why the appId-only entry added after
                // an install counts as installed.
                if (installServiceList.get(i).getAppId().equals(item.getAppId())) {
                    isInstalled = true;
                    break;
                }
            }
        }

        // An already installed service gets no action, so this button only ever installs.
        if (!isInstalled) {// 是未安装的服务，安装该服务
            showLoading();
            addAppFromNet(item);
        }
    }

    /**
     * 增加App服务
     */
    private void addAppFromNet(final ThirdServiceInfo thirdServiceInfo) {
        ServiceBiz.getInstance().addUserService(getActivity(), mParkId,
                thirdServiceInfo.getAppId(), new AddWidgetListener() {
                    @Override
                    public void onAddWidgetSuccess(String data) {
                        // The dialog is closed in both the success and the failure callback, so it
                        // does not stay open once the request answers.
                        hideLoading();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.add_widget_to_user_success, Toast.LENGTH_SHORT).show();
                        }
                        // 记录刚安装的服务并刷新列表
                        ThirdServiceInfo thirdserviceInfo = new ThirdServiceInfo();
                        thirdserviceInfo.setAppId(thirdServiceInfo.getAppId());
                        installServiceList.add(thirdserviceInfo);
                        serviceAdapter.setInstallList(installServiceList);
                        serviceAdapter.notifyDataSetChanged();

                        // 通知用户服务需要更新数据
                        EventBus.getDefault().post(new RefreshHomeUserService());
                    }

                    @Override
                    public void onAddWidgetFail(String appId, int errorCode, String message) {
                        hideLoading();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 更新服务数据
     */
    public void updateServiceList(List<ThirdServiceInfo> data){
        this.serviceList = data;
        // When the fragment isn't visible or its view hasn't been built, the list is only stored;
        // onViewCreated passes the stored list to the new adapter.
        if (isVisible()&&serviceAdapter!=null){
            serviceAdapter.setDataList(data);
            serviceAdapter.notifyDataSetChanged();
        }
    }
}
