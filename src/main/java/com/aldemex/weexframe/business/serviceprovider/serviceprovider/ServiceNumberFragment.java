/*
 * Lists the service numbers of one service provider within the user's selected park, and opens a
 * number's detail screen when a row is tapped. newInstance stores the provider id in the arguments
 * and onAttach reads it back; onViewCreated builds the adapter with this fragment as its click
 * listener. Every onResume posts the provider id and park id and gives the returned list to the
 * adapter, so the data is reloaded each time the fragment comes back into view.
 */
package com.aldemex.weexframe.business.serviceprovider.serviceprovider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseFragment;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.ServiceNumberInfo;
import com.aldemex.weexframe.business.serviceprovider.ServiceNumberDetailActivity;
import com.aldemex.weexframe.business.serviceprovider.adapter.ServiceNumberAdapter;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.listener.OnServiceNumerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceNumberFragment extends BaseFragment implements OnServiceNumerItemClickListener {

    private static final String KEY_SERVICE_PROVIDER_ID = "key_service_provider_id";
    private RecyclerView contentRcv;
    private ServiceNumberAdapter serviceNumberAdapter;
    private List<ServiceNumberInfo> serviceNumberInfoList;
    /**
     * Read from the arguments in onAttach; it stays null when none were given and is then sent as
     * is.
     */
    private String mServiceProviderId;
    /**
     * The selected park, looked up on the first load that finds one and then reused on every later
     * resume.
     */
    private ParkModule parkModule;

    /**
     * 创建实例并传入服务商id
     */
    public static ServiceNumberFragment newInstance(String serviceProviderId) {
        ServiceNumberFragment serviceNumberFragment = new ServiceNumberFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SERVICE_PROVIDER_ID, serviceProviderId);
        serviceNumberFragment.setArguments(args);

        return serviceNumberFragment;
    }

    /**
     * 读取传入的服务商id
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mServiceProviderId = arguments.getString(KEY_SERVICE_PROVIDER_ID);
        }
    }

    /**
     * 创建view
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_provider_sevice,null);
    }

    /**
     * 绑定view
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts empty and is replaced by each successful response body.
        serviceNumberInfoList = new ArrayList<>();
        contentRcv = view.findViewById(R.id.content_rcv);

        serviceNumberAdapter = new ServiceNumberAdapter(getActivity(),this);
        contentRcv.setAdapter(serviceNumberAdapter);
        contentRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * 每次可见时重新加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData(mServiceProviderId);
    }

    /**
     * 加载数据
     */
    private void loadData(String serviceProviderId) {

        if (parkModule == null) {
            parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        }

        // Without a selected park, nothing is requested and the list keeps whatever it showed,
        // with no message.
        if(parkModule == null) {
            return;
        }


        Map<String, Object> params = new HashMap<>();
        params.put("providerId", serviceProviderId);
        params.put("parkId", parkModule.getId());
        String url = "https://api.example/openservice/serviceImInfo/v2/getServiceIMListByProviderId";

        HttpManager.RequestAsyncManager.requestPostMap(getActivity(), url, params, ServiceNumberInfo.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                if(response.isSuccess()){
                    // The body is taken as a list of ServiceNumberInfo and replaces the whole list
                    // in the adapter.
                    serviceNumberInfoList = (List<ServiceNumberInfo>) response.getBody();
                    serviceNumberAdapter.setDataList(serviceNumberInfoList);
                }else{
                    // A failed response shows a toast only while the fragment is attached and only
                    // when the server sent a message.
                    if (getActivity() != null && !TextUtils.isEmpty(response.getResMessage())){
                        Toast.makeText(getActivity(), response.getResMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError(ResponseModel error) {

                // A response that arrives after the fragment has left its activity is dropped,
                // since a toast needs that activity as its context.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 触发跳转到服务号详情页面
     */
    @Override
    public void onItemClick(int position, ServiceNumberInfo item) {
        // The adapter passes the tapped item itself, so the position is not needed here.
        ServiceNumberDetailActivity.newInstance(getActivity(), item);
    }
}
