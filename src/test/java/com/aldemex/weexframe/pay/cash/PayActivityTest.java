/*
 * Calls yc_pay.pay from a Weex instance on the application, with a local gateway and a signed-in
 * user in park p1. A valid order starts PayActivity, which the test builds from that intent; the
 * cashier asks the gateway for pay methods and lists them. Choosing the first channel and paying
 * shows a dialog but places no order, and going back answers the page's callback once. Invalid
 * amounts get code -1 on the same callback, and no activity is started.
 */
package com.aldemex.weexframe.pay.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cashier a Weex page opens through yc_pay.pay: it shows the amount and the gateway's pay
 * channels; WeChat is not installed here, so choosing it places no order, and leaving the cashier
 * answers the page with a cancel. Orders the rules refuse never reach the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private HostServer gateway;
    /**
     * Every callback payload lands here in order; the tests count it and index into it.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Shared by all pay calls in a test, so the three refusals in the second test all land in
     * answers.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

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

    /**
     * Builds the order JSON with only the amount varied; merchantNo m100 is checked in the first
     * test as the value the cashier sends on to the gateway.
     */
    private static String order(String amount) {
        return "{\"merchantNo\":\"m100\",\"tradeOrderNo\":\"T20240501_1\",\"amount\":\"" + amount + "\","
                + "\"goodsDesc\":\"停车费\",\"expireTimeMinute\":\"15\"}";
    }

    @Test
    public void cashierListsChannelsAndWithoutWeChatNothingIsPaid() throws Exception {
        // Two channels: WXPAY as an app payment and ALIPAY as H5. The list should end up with two
        // items.
        gateway.answer("adapt/listPayMethod", "[{\"payMethod\":\"WXPAY\",\"payType\":\"APP\"},"
                + "{\"payMethod\":\"ALIPAY\",\"payType\":\"H5\"}]");
        new WXSDKInstance(RuntimeEnvironment.getApplication()).callModuleMethod("yc_pay", "pay", order("12.5"), callback);
        // Robolectric only records the start, so the test builds the cashier from the same intent
        // to get a live activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, intent).setup().get();

        // The pay-method request body must carry the order's merchant and the park chosen in
        // setUp.
        JSONObject asked = JSON.parseObject(gateway.request("adapt/listPayMethod").getBody().readUtf8());
        assertEquals("m100", asked.getString("merchantNo"));
        assertEquals("p1", asked.getString("parkId"));
        final RecyclerView channels = cashier.findViewById(R.id.host_pay_channels);
        // The channel list fills only after the gateway answers, so this waits for two items
        // before asserting.
        HostServer.await(() -> channels.getAdapter().getItemCount() == 2);
        assertEquals(2, channels.getAdapter().getItemCount());
        assertTrue(((TextView) cashier.findViewById(R.id.host_pay_amount)).getText().toString().contains("12.5"));

        // A RecyclerView creates no item views until it is measured and laid out; sizing it to 720
        // by 1280 gives position 0 a view holder that can be clicked.
        channels.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 720, 1280);
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With WXPAY chosen and WeChat not installed, paying shows a dialog instead of requesting
        // an order, so adapt/appPay is never asked for.
        cashier.findViewById(R.id.host_pay_button).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(shows(dialog.getWindow().getDecorView(), "请先安装微信"));
        assertNull(gateway.request("adapt/appPay"));

        // Leaving by back finishes the cashier and sends the page exactly one answer: code "0"
        // with payStatus -2, and the original order echoed under requestParams.
        cashier.onBackPressed();
        assertTrue(cashier.isFinishing());
        assertEquals(1, answers.size());
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals("0", answer.getString("code"));
        assertEquals(-2, answer.getJSONObject("data").getIntValue("payStatus"));
        assertEquals("T20240501_1", answer.getJSONObject("data").getJSONObject("requestParams").getString("tradeOrderNo"));
    }

    @Test
    public void ordersOutsideTheRulesNeverReachTheCashier() throws Exception {
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        // Three orders, each with one bad value: amount 0, amount 20000.01, and amount 1.234 with
        // three decimals. None starts an activity, each is answered with code -1, and only the
        // first message is checked.
        page.callModuleMethod("yc_pay", "pay", order("0"), callback);
        page.callModuleMethod("yc_pay", "pay", order("20000.01"), callback);
        page.callModuleMethod("yc_pay", "pay", order("1.234"), callback);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(3, answers.size());
        for (Object answer : answers) {
            assertEquals("-1", ((JSONObject) answer).getString("code"));
        }
        assertEquals("支付金额必须大于0", ((JSONObject) answers.get(0)).getString("msg"));
    }

    /**
     * Depth-first search of the view tree for any TextView whose text contains the given text;
     * returns false when none does.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
