/*
 * Checks ServiceProviderActivity against canned gateway answers in two ways. In the first it is
 * launched from the intent the wxYCCommon module starts, its provider name and services are
 * loaded, and a service row opens LoadingServiceActivity. In the second it is launched directly
 * with KEY_PROVIDER_ID, and a row of the service-number tab leads to ServiceNumberDetailActivity
 * and then to ChatActivity. Lists filled from the gateway are found by polling the fragment
 * manager for the tab's fragment, because they exist only once that fragment has a view.
 */
package com.aldemex.weexframe.business.serviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.ChatActivity;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.ImUi;
import com.aldemex.weexframe.business.serviceapp.LoadingServiceActivity;
import com.aldemex.weexframe.business.serviceprovider.serviceprovider.ServiceFragment;
import com.aldemex.weexframe.business.serviceprovider.serviceprovider.ServiceNumberFragment;
import com.aldemex.weexframe.weex.YCNativeJump;

import org.apache.weex.WXSDKInstance;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A service provider's page as a Weex page opens it (wxYCCommon.openNativePage
 * SERVICE_PROVIDER_DETAIL): the provider and its services in the selected park come from the
 * gateway, and a service opens from the list; a service number of its list opens its chat from its
 * detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderActivityTest {

    /**
     * Local gateway made anew per test; its canned answers feed the page and its recorded requests
     * show what the page asked.
     */
    private HostServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new HostServer().start();
        HostServer.signIn();
        HostServer.selectPark("p1", "科技园");
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    @Test
    public void providerPageListsItsServicesAndOpensOne() throws Exception {
        // getServiceProviderInfoById answers with a JSON string that itself holds the provider
        // object, getServiceByProviderId with a plain array of two services, and getUserCollection
        // with an empty array.
        gateway.answer("getUserCollection", "[]").answer("getServiceProviderInfoById", "\"{\\\"providerName\\\":\\\"园区物业\\\",\\\"providerAddress\\\":\\\"一号楼\\\"}\"")
                .answer("getServiceByProviderId", "[{\"appId\":\"s1\",\"appkey\":\"repair\",\"name\":\"报修\"},"
                        + "{\"appId\":\"s2\",\"appkey\":\"clean\",\"name\":\"保洁\"}]");
        // A bare Activity hosts the WXSDKInstance, so the intent the module starts is read from
        // that activity's shadow.
        Activity weexHost = Robolectric.buildActivity(Activity.class).setup().get();
        new WXSDKInstance(weexHost).callModuleMethod("wxYCCommon", "openNativePage",
                "{\"pageName\":\"SERVICE_PROVIDER_DETAIL\",\"serviceProviderId\":\"sp-3\"}");
        Intent intent = shadowOf(weexHost).getNextStartedActivity();
        assertEquals(ServiceProviderActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from that exact intent, so serviceProviderId reaches it as the module
        // put it.
        final ServiceProviderActivity page = Robolectric.buildActivity(ServiceProviderActivity.class, intent).setup().get();

        // The provider lookup carries the id sp-3 from the module arguments, and the service
        // lookup carries park p1 selected in setUp.
        assertEquals("sp-3", JSON.parseObject(gateway.request("getServiceProviderInfoById").getBody().readUtf8()).getString("id"));
        assertEquals("p1", JSON.parseObject(gateway.request("getServiceByProviderId").getBody().readUtf8()).getString("parkId"));
        final TextView name = page.findViewById(R.id.host_provider_name);
        HostServer.await(() -> "园区物业".contentEquals(name.getText()));
        assertEquals("园区物业", name.getText().toString());

        // serviceList returns null until ServiceFragment has a view, so the wait looks the list up
        // again on every check and also requires both services to be present.
        HostServer.await(() -> serviceList(page) != null && serviceList(page).getAdapter().getItemCount() == 2);
        RecyclerView list = serviceList(page);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out the list at 720 by 1280 makes the RecyclerView bind its rows;
        // without it findViewHolderForAdapterPosition would return null and there would be no row
        // to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(LoadingServiceActivity.class.getName(), open.getComponent().getClassName());
        // The first row opens the loading page with that row's appkey, repair.
        assertEquals("repair", open.getStringExtra("KEY_APP_KEY"));
    }

    @Test
    public void aServiceNumberOfTheProviderEntersItsChat() throws Exception {
        // The single service number has imIdentityId sn_5, which must come out at the end as the
        // chat's identity.
        gateway.answer("getServiceIMListByProviderId",
                "[{\"id\":5,\"imName\":\"物业服务号\",\"imIdentityId\":\"sn_5\",\"isFollow\":\"no\"}]");
        ServiceProviderActivity page = Robolectric.buildActivity(ServiceProviderActivity.class,
                new Intent().putExtra("KEY_PROVIDER_ID", "7")).setup().get();
        ImUi.click(page.getWindow().getDecorView(), "服务号");
        // A one-element array lets the wait's lambda hand the found list back out, since a lambda
        // can only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        ImRig.waitUntil(() -> {
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ServiceNumberFragment && fragment.getView() != null) {
                    // The list is taken only from a ServiceNumberFragment that already has a view,
                    // and the wait goes on until it holds exactly the one answered row.
                    list[0] = fragment.getView().findViewById(R.id.content_rcv);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() == 1;
        });
        ImUi.rows(list[0]);
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        ServiceNumberDetailActivity detail = ImUi.follow(page, ServiceNumberDetailActivity.class).get();
        ImUi.click(detail.getWindow().getDecorView(), "进入服务号");
        // The chat intent must carry the number's imIdentityId under YCNativeJump.KEY_IDENTIFY.
        assertEquals("sn_5", ImUi.started(detail, ChatActivity.class).getStringExtra(YCNativeJump.KEY_IDENTIFY));
    }

    /**
     * The services tab's list, once the provider's services replaced its empty page.
     */
    private static RecyclerView serviceList(ServiceProviderActivity page) {
        // The first ServiceFragment that has a view supplies the list, and null means not ready
        // yet, which the waiting caller treats as a reason to check again.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.content_rcv);
            }
        }
        return null;
    }
}
