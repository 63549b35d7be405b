/*
 * Tests red packets in the one-to-one chat with Bob. It covers receiving and opening a packet he
 * sent, a packet that others already finished, the card check behind the packet button, and
 * sending a packet that must be paid on a web pay page before it is posted. The pay service's
 * endpoints answer with JSON set through rig.data, and rig.request returns the request the app
 * made so its body can be checked. Packet messages are custom elements whose JSON holds a
 * customInfo object, which packetData unwraps.
 */
package com.aldemex.weexframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.ImUi;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.view.activity.OpenPacketResultActivity;
import com.aldemex.weexframe.business.message.view.activity.SendRedPacketForC2CActivity;
import com.aldemex.weexframe.pay.YCPayUtil;
import com.aldemex.weexframe.pay.cash.PayH5Activity;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.tencent.imsdk.ImPeer;
import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.smtt.sdk.WebView;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Red packets in a one-to-one chat: the pay service on a loopback server (park card balance,
 * packet state, grabbing, sending) and the packet messages over the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class RedPacketTest {

    /**
     * A valid card holding 100.00; tests wait for that amount to appear in the amount hint, which
     * shows the balance call has finished.
     */
    private static final String CARD_OPEN = "{\"status\":\"VALID\",\"balance\":\"100.00\",\"rechargeUrl\":\"\"}";

    private ImRig rig;
    private String bob;
    /**
     * Only openChat sets this; send pages built with follow are not taken down in tearDown.
     */
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        rig = new ImRig("alice");
        bob = rig.id("bob");
        rig.friend(bob, "Bob");
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        rig.shutdown();
    }

    private ChatActivity openChat() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        YCNativeJump.jump2Chat(page, bob, TIMConversationType.C2C, "Bob", false);
        // Unlike the chat tests' open, this follows the jump with ImUi.follow instead of building
        // the activity by hand.
        controller = ImUi.follow(page, ChatActivity.class);
        return controller.get();
    }

    /** The packet Bob's app sends after he paid for it. */
    private TIMMessage bobsPacket(String serviceId, String blessing) {
        // Fills customInfo with what the sender's app puts in it; ImPeer.sendC2C delivers it from
        // Bob and returns the message.
        JSONObject info = new JSONObject();
        info.put("redPacketServiceId", serviceId);
        info.put("blessing", blessing);
        info.put("packetFrom", "park card");
        info.put("packetNum", "1");
        info.put("packetType", "1");
        info.put("sendUserIdentifyId", bob);
        info.put("sendUserNickName", "Bob");
        info.put("sendUserHeaderUrl", "");
        return ImPeer.sendC2C(bob, rig.me, new CustomMessage(CustomMessage.Type.TYPE_RED_PACKET_MESSAGE, info.toJSONString()).getMessage());
    }

    private static JSONObject packetData(TIMMessage message) {
        JSONObject data = JSON.parseObject(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
        // Every packet message checked here must carry 37 in userAction.
        assertEquals(37, data.getIntValue("userAction"));
        Object info = data.get("customInfo");
        // customInfo may arrive as a nested object or as a JSON string, and both come back as a
        // JSONObject.
        return info instanceof JSONObject ? (JSONObject) info : JSON.parseObject(String.valueOf(info));
    }

    /**
     * The pay page opened at the pay service's address; the service's page ends at the callback
     * address with its answer ({@code query}). Returns what the page hands back.
     */
    private static Intent payPageAnswers(ShadowActivity.IntentForResult pay, String payUrl, String query) {
        PayH5Activity page = Robolectric.buildActivity(PayH5Activity.class, pay.intent).setup().get();
        // The X5 WebView is the container's first child, and its underlying Android WebView is the
        // one Robolectric records loads on.
        WebView x5 = (WebView) ((ViewGroup) page.findViewById(R.id.host_web_container)).getChildAt(0);
        android.webkit.WebView web = (android.webkit.WebView) x5.getView();
        assertEquals(payUrl, shadowOf(web).getLastLoadedUrl());
        // Loading the callback address with the answer as its query stands for the pay page
        // finishing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, YCPayUtil.FUXUN_WX_PAY_CALLBACK_URL + "/return?" + query);
        assertTrue(page.isFinishing());
        // The page finishes with RESULT_OK whether or not payment went through; the answer travels
        // in the result Intent.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }

    private void tapThePacket(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        ImUi.rows(list);
        // The packet is the last row, and its clickable bubble is leftNoBgMessage.
        View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        ((View) row.findViewById(R.id.leftNoBgMessage)).performClick();
        ImRig.idle();
    }

    @Test
    public void aReceivedPacketIsOpenedAndShowsAsTaken() {
        bobsPacket("rp-1", "Happy new year");
        rig.data("/payservice/pkcard/queryBalance", CARD_OPEN);
        // A valid packet not yet received makes the tap open the packet dialog.
        rig.data("/payservice/pkcard/queryRedEnvelopeStatus", "{\"status\":\"VALID\",\"received\":false}");
        rig.data("/payservice/pkcard/receiveRedEnvelope", "{\"amount\":8.88,\"last\":true}");
        ChatActivity chat = openChat();
        assertTrue(ImUi.rows(chat.findViewById(R.id.chat_list_view)).toString().contains("Happy new year"));

        tapThePacket(chat);
        // The tap queries the card balance first and then the packet status for the packet's
        // service id.
        rig.request("/payservice/pkcard/queryBalance");
        assertEquals("rp-1", JSON.parseObject(rig.request("/payservice/pkcard/queryRedEnvelopeStatus").getBody().readUtf8())
                .getString("redEnvelopeNo"));
        // Waits until the dialog shows the packet's blessing text.
        ImRig.waitUntil(() -> ImUi.find(ImUi.latestDialog(), "Happy new year") != null);
        View dialog = ImUi.latestDialog();
        ImRig.userPause();
        // The open button sends the receive request for the same packet number.
        dialog.findViewById(R.id.packet_switch_iv).performClick();

        assertEquals("rp-1", JSON.parseObject(rig.request("/payservice/pkcard/receiveRedEnvelope").getBody().readUtf8())
                .getString("redEnvelopeNo"));
        ImUi.started(chat, OpenPacketResultActivity.class);
        // the stored packet is now the taken copy
        List<TIMMessage> mine = LocalImService.messages(LocalImService.get().conversation(rig.me, TIMConversationType.C2C, bob));
        assertEquals(1, mine.size());
        assertEquals("rp-1", packetData(mine.get(0)).getString("redPacketServiceId"));
        // Still one stored message: the packet is replaced by a copy whose custom int is the
        // RECEIVED code.
        assertEquals(IMMessageUtil.RedPacketStatus.RECEIVED.getStatusCode(), new TIMMessageExt(mine.get(0)).getCustomInt());
    }

    @Test
    public void aPacketAlreadyTakenByOthersOpensItsDetailsInstead() {
        bobsPacket("rp-2", "first come");
        rig.data("/payservice/pkcard/queryBalance", CARD_OPEN);
        // A finished packet skips the dialog and the receive call and opens the result page
        // directly.
        rig.data("/payservice/pkcard/queryRedEnvelopeStatus", "{\"status\":\"FINISHED\",\"received\":false}");
        ChatActivity chat = openChat();
        tapThePacket(chat);

        ImUi.started(chat, OpenPacketResultActivity.class);
        // requested reports whether any receive request was made at all.
        assertFalse(rig.requested("/payservice/pkcard/receiveRedEnvelope"));
    }

    @Test
    public void withoutAParkCardThePacketButtonOffersToOpenOne() {
        // A card that is not opened stops the packet button before the send page.
        rig.data("/payservice/pkcard/queryBalance", "{\"status\":\"UNOPENED\"}");
        ChatActivity chat = openChat();
        chat.findViewById(R.id.btn_red_packet).performClick();
        rig.request("/payservice/pkcard/queryBalance");
        // Waits for the dialog offering to open a park card.
        ImRig.waitUntil(() -> ImUi.find(ImUi.latestDialog(), chat.getString(R.string.im_red_package_open_park_card)) != null);
        assertFalse(ImUi.anyStarted(chat, SendRedPacketForC2CActivity.class));
    }

    @Test
    public void aPaidPacketIsSentToThePeer() {
        rig.data("/payservice/pkcard/queryBalance", CARD_OPEN);
        // The send answer supplies the packet number and the address of the pay page.
        rig.data("/payservice/pkcard/sendRedEnvelope", "{\"redEnvelopeNo\":\"rp-9\",\"payUrl\":\"https://pay.example/h5/rp-9\"}");
        ChatActivity chat = openChat();
        chat.findViewById(R.id.btn_red_packet).performClick();
        ActivityController<SendRedPacketForC2CActivity> send = ImUi.follow(chat, SendRedPacketForC2CActivity.class);
        SendRedPacketForC2CActivity page = send.get();
        // Typing waits until the balance has loaded into the amount hint.
        ImRig.waitUntil(() -> String.valueOf(((EditText) page.findViewById(R.id.je_et)).getHint()).contains("100.00"));

        ((EditText) page.findViewById(R.id.je_et)).setText("5");
        ((EditText) page.findViewById(R.id.blessing_et)).setText("for the coffee");
        ImRig.userPause();
        page.findViewById(R.id.play_tv).performClick();

        JSONObject order = JSON.parseObject(rig.request("/payservice/pkcard/sendRedEnvelope").getBody().readUtf8());
        assertEquals("FRIEND", order.getString("scope"));
        assertEquals(bob, order.getString("scopeAuthId"));
        // The typed "5" goes out as the amount 5.0 with the FRIEND scope and Bob as its target id.
        assertEquals(5.0, order.getDoubleValue("amount"), 0.001);
        ShadowActivity.IntentForResult pay = ImUi.startedForResult(page, PayH5Activity.class);
        // The pay page is started for a result under request code 60005, and receiveResult below
        // reuses pay.intent so the answer comes back under that code.
        assertEquals(60005, pay.requestCode);

        // the pay service's page says paid
        shadowOf(page).receiveResult(pay.intent, Activity.RESULT_OK, payPageAnswers(pay, "https://pay.example/h5/rp-9", "payStatus=1&payMsg=ok"));
        ImRig.idle();
        // After a paid answer the send page finishes and shows the send-success toast.
        ImRig.waitUntil(page::isFinishing);
        assertEquals(page.getString(R.string.im_red_package_send_success), ShadowToast.getTextOfLatestToast());
        List<TIMMessage> atBob = LocalImService.messages(LocalImService.get().conversation(bob, TIMConversationType.C2C, rig.me));
        assertEquals(1, atBob.size());
        JSONObject packet = packetData(atBob.get(0));
        assertEquals("rp-9", packet.getString("redPacketServiceId"));
        assertEquals("for the coffee", packet.getString("blessing"));
        // Bob's packet carries the number from the send answer as its service id, the blessing and
        // the local user as sender.
        assertEquals(rig.me, packet.getString("sendUserIdentifyId"));
        // The sent packet also appears in the local chat's rows.
        assertTrue(ImUi.rows(chat.findViewById(R.id.chat_list_view)).toString().contains("for the coffee"));
    }

    @Test
    public void aPacketPaidWhileThePageWasRecreatedKeepsItsNumber() {
        rig.data("/payservice/pkcard/queryBalance", CARD_OPEN);
        rig.data("/payservice/pkcard/sendRedEnvelope", "{\"redEnvelopeNo\":\"rp-11\",\"payUrl\":\"https://pay.example/h5/rp-11\"}");
        Activity page0 = Robolectric.buildActivity(Activity.class).setup().get();
        SendRedPacketForC2CActivity.navToSendPacket4C2C(page0, bob);
        ActivityController<SendRedPacketForC2CActivity> send = ImUi.follow(page0, SendRedPacketForC2CActivity.class);
        SendRedPacketForC2CActivity first = send.get();
        ImRig.waitUntil(() -> String.valueOf(((EditText) first.findViewById(R.id.je_et)).getHint()).contains("100.00"));
        ((EditText) first.findViewById(R.id.je_et)).setText("5");
        ImRig.userPause();
        first.findViewById(R.id.play_tv).performClick();
        rig.request("/payservice/pkcard/sendRedEnvelope");
        ShadowActivity.IntentForResult pay = ImUi.startedForResult(first, PayH5Activity.class);

        // the system recreates the page while the pay page is in front
        SendRedPacketForC2CActivity page = send.recreate().get();
        shadowOf(page).receiveResult(pay.intent, Activity.RESULT_OK, payPageAnswers(pay, "https://pay.example/h5/rp-11", "payStatus=1&payMsg=ok"));
        ImRig.waitUntil(page::isFinishing);
        List<TIMMessage> atBob = LocalImService.messages(LocalImService.get().conversation(bob, TIMConversationType.C2C, rig.me));
        assertEquals("rp-11", packetData(atBob.get(0)).getString("redPacketServiceId"));
    }

    @Test
    public void anUnpaidPacketIsNotSent() {
        rig.data("/payservice/pkcard/queryBalance", CARD_OPEN);
        rig.data("/payservice/pkcard/sendRedEnvelope", "{\"redEnvelopeNo\":\"rp-10\",\"payUrl\":\"https://pay.example/h5/rp-10\"}");
        Activity page0 = Robolectric.buildActivity(Activity.class).setup().get();
        SendRedPacketForC2CActivity.navToSendPacket4C2C(page0, bob);
        SendRedPacketForC2CActivity page = ImUi.follow(page0, SendRedPacketForC2CActivity.class).get();
        ImRig.waitUntil(() -> String.valueOf(((EditText) page.findViewById(R.id.je_et)).getHint()).contains("100.00"));
        ((EditText) page.findViewById(R.id.je_et)).setText("5");
        ImRig.userPause();
        page.findViewById(R.id.play_tv).performClick();
        rig.request("/payservice/pkcard/sendRedEnvelope");
        ShadowActivity.IntentForResult pay = ImUi.startedForResult(page, PayH5Activity.class);

        // With payStatus=0 the page stays open and Bob receives nothing.
        shadowOf(page).receiveResult(pay.intent, Activity.RESULT_OK, payPageAnswers(pay, "https://pay.example/h5/rp-10", "payStatus=0"));
        ImRig.idle();
        assertFalse(page.isFinishing());
        assertTrue(LocalImService.messages(LocalImService.get().conversation(bob, TIMConversationType.C2C, rig.me)).isEmpty());
    }
}
