/*
 * Shows a service provider's header and a two-page pager: page 0 for the provider's services, page
 * 1 for its service numbers. onCreate builds the pager with a placeholder first page, then starts
 * two independent requests, one filling the header and one fetching the provider's services for
 * the selected park. When services arrive, the placeholder is swapped for a service list page in
 * the shared fragments list and the adapter is told to refresh. Tab text colours follow the pager
 * through selectTab.
 */
package com.aldemex.weexframe.business.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bellelia.base.BaseActivity;
import com.bellelia.constants.URLConstants;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.aldemex.weexframe.business.serviceprovider.serviceprovider.EmptyFragment;
import com.aldemex.weexframe.business.serviceprovider.serviceprovider.ServiceFragment;
import com.aldemex.weexframe.business.serviceprovider.serviceprovider.ServiceNumberFragment;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务商详情: 服务商信息, 下方"服务"(可添加到我的服务)和"服务号"两个 tab
 */
public class ServiceProviderActivity extends BaseActivity {

    private static final String KEY_PROVIDER_ID = "KEY_PROVIDER_ID";

    private String providerId;
    /**
     * Id of the user's selected park, or empty when none is selected; sent with the service list
     * request and passed to the service page.
     */
    private String parkId;
    private ViewPager viewPager;
    private TextView serviceTab;
    private TextView numberTab;
    /**
     * Backing list for the pager adapter; index 0 may be replaced after loading, which is why the
     * adapter reports ids and positions from it.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;

    public static void newInstance(Activity activity, String providerId) {
        Intent intent = new Intent(activity, ServiceProviderActivity.class);
        intent.putExtra(KEY_PROVIDER_ID, providerId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_service_provider);
        providerId = getIntent().getStringExtra(KEY_PROVIDER_ID);
        ParkModule park = ParkHelper.getSelectPark(UserHelper.getUserId());
        parkId = park == null ? "" : park.getId();
        viewPager = findViewById(R.id.host_provider_pager);
        serviceTab = findViewById(R.id.host_provider_tab_service);
        numberTab = findViewById(R.id.host_provider_tab_number);
        findViewById(R.id.host_provider_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        serviceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        numberTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // Page 0 starts as a placeholder so the pager always has two pages; loadServices replaces
        // it only when the provider has services.
        fragments.add(new EmptyFragment());
        fragments.add(ServiceNumberFragment.newInstance(providerId));
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public long getItemId(int position) {
                // Item ids come from the fragment object, so a replaced fragment at index 0 gets a
                // new id and FragmentPagerAdapter creates it instead of reusing the fragment
                // cached under the old id.
                return fragments.get(position).hashCode();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Fragments no longer in the list report POSITION_NONE, so notifyDataSetChanged
                // drops the replaced placeholder while current pages stay in place.
                return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colours the first tab up front, because the page listener fires only on later
        // selections.
        selectTab(0);
        loadProviderInfo();
        loadServices();
    }

    /**
     * Only positions 0 and 1 are coloured; any other value leaves both tabs in the normal colour.
     */
    private void selectTab(int position) {
        int selected = ContextCompat.getColor(this, R.color.app_color_brand);
        int normal = ContextCompat.getColor(this, R.color.app_text_color_level3);
        serviceTab.setTextColor(position == 0 ? selected : normal);
        numberTab.setTextColor(position == 1 ? selected : normal);
    }

    private void loadProviderInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", providerId);
        HttpManager.RequestAsyncManager.requestPostMap(this, URLConstants.SERVICE_PROVIDER_DETAIL_BY_IF, params, String.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        // The header keeps its layout defaults when the request fails, has no
                        // body, or the body does not parse; errors are ignored.
                        if (!responseModel.isSuccess() || responseModel.getBody() == null) {
                            return;
                        }
                        try {
                            // A missing key gives null from getString rather than throwing.
                            JSONObject provider = JSONObject.parseObject(responseModel.getBody().toString());
                            ((TextView) findViewById(R.id.host_provider_name)).setText(provider.getString("providerName"));
                            ((TextView) findViewById(R.id.host_provider_address)).setText(provider.getString("providerAddress"));
                            Glide.with(ServiceProviderActivity.this).load(provider.getString("providerIconUrl"))
                                    .apply(new RequestOptions().placeholder(R.drawable.ic_service_default_icon).error(R.drawable.ic_service_default_icon))
                                    .into((ImageView) findViewById(R.id.host_provider_icon));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ResponseModel errorModel) {
                    }
                });
    }

    /**
     * 服务商的服务: 有服务时显示服务列表, 否则显示空页面
     */
    private void loadServices() {
        Map<String, Object> params = new HashMap<>();
        params.put("providerId", providerId);
        params.put("parkId", parkId);
        HttpManager.RequestAsyncManager.requestPostMap(this, URLConstants.GET_SERVICE_PROVIDER_SERVICE_LIST_URL, params,
                ThirdServiceInfo.class, new HttpManager.HttpCallback() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(ResponseModel responseModel) {
                        // Proceeds only when the body is a List; any other body leaves the
                        // placeholder page.
                        if (!responseModel.isSuccess() || !(responseModel.getBody() instanceof List)) {
                            return;
                        }
                        List<ThirdServiceInfo> services = (List<ThirdServiceInfo>) responseModel.getBody();
                        // An empty list keeps the placeholder, and a finishing activity is left
                        // alone so no fragment is swapped into a closing screen.
                        if (services.isEmpty() || isFinishing()) {
                            return;
                        }
                        // The list is copied into a new ArrayList before being handed to the
                        // service page, together with the current user id and park id.
                        fragments.set(0, ServiceFragment.newInstance(new ArrayList<>(services), UserHelper.getUserId(), parkId));
                        // Triggers getItemPosition and getItemId above, which together remove the
                        // old page and instantiate the new one.
                        pagerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ResponseModel errorModel) {
                    }
                });
    }
}
