/*
 * Runs IM flows end to end against ParkServer, with the app signed in through RunApp. setUp starts
 * a fresh server for each test and points the app's base URL at it. tearDown destroys every screen
 * recorded in screens, logs out of IM, waits for the shared HTTP client and the main looper to
 * drain, and then stops the server. Assertions read both the screens, through ImUi, and what
 * LocalImService stores for each member. A message sent from the chat screen is therefore checked
 * in the recipients' own conversations.
 */
package com.aldemex.weexframe.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.http.VKHttp;
import com.bellelia.net.HttpManager;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.ChatActivity;
import com.aldemex.weexframe.business.contact.view.activity.ChooseFriendForGroupActivity;
import com.aldemex.weexframe.business.contact.view.activity.ContactActivity;
import com.aldemex.weexframe.business.message.view.activity.FriendshipManageMessageActivity;
import com.aldemex.weexframe.business.message.view.activity.GroupOwnerConfirmationActivity;
import com.aldemex.weexframe.main.MainActivity;
import com.aldemex.weexframe.navigator.AlphaTabsIndicator;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.szihl.yyptapp.RunApp;
import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import parkserver.ParkServer;

/**
 * What the park server's stand-in tells the IM service (group members, join requests, friendships),
 * seen in the app of a seeded user signed in as the start signs in: 张三 (im_u1), with 李四 (im_u2)
 * and 王五 (im_u3).
 */
@RunWith(RobolectricTestRunner.class)
public class ParkServerImTest {

    private ParkServer server;
    private String url;
    /**
     * Holds every controller passed to open, plus one added directly, so tearDown can pause, stop
     * and destroy each.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ParkServer.start();
        url = server.url();
        HttpManager.setBaseUrlOverride(url);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            // Screens come down before IM logout and draining, so none is left resumed for the
            // next test.
            screen.pause().stop().destroy();
        }
        // Logs out with no callback, so the next test's sign-in starts from a logged-out SDK.
        TIMManager.getInstance().logout(null);
        // the app's calls still under way are answered in this test, not in the next one
        okhttp3.Dispatcher calls = VKHttp.getInstance().getOkHttpClient().dispatcher();
        ImRig.waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        HttpManager.setBaseUrlOverride(null);
        // The server stops last, once no call can still reach it.
        server.shutdown();
    }

    private <T extends Activity> T open(ActivityController<T> screen) {
        // Recorded before anything else, so tearDown destroys the screen even if a later step
        // fails.
        screens.add(screen);
        ImRig.idle();
        ImRig.userPause();
        return screen.get();
    }

    private MainActivity messageTab() throws Exception {
        // Signs in as the first seeded user, im_u1, then opens the main screen and taps the
        // message tab.
        RunApp.signIn(url, "13800000001", "Park@2026", "P001");
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class).setup());
        ((AlphaTabsIndicator) main.findViewById(R.id.host_main_tabs)).getTabView(MainActivity.TAB_MESSAGE).performClick();
        ImRig.userPause();
        return main;
    }

    private String token(String phone, String password) throws Exception {
        JSONObject form = new JSONObject();
        form.put("grant_type", "password");
        form.put("username", phone);
        form.put("password", password);
        // A password grant on the token path. The access token sits at
        // data.accessToken.access_token, and no token is passed for this request.
        return RunApp.post(url + "uaa/sns/oauth2/access_token", form, null).getJSONObject("data")
                .getJSONObject("accessToken").getString("access_token");
    }

    private static List<String> texts(String owner, String groupId) {
        List<String> texts = new ArrayList<>();
        // Reads the group conversation as stored for owner, so it shows what that member received.
        for (TIMMessage message : LocalImService.messages(LocalImService.get().conversation(owner, TIMConversationType.Group, groupId))) {
            // Only the first element of each message is read, and messages whose first element is
            // not text are skipped.
            TIMElem elem = message.getElement(0);
            if (elem instanceof TIMTextElem) {
                texts.add(((TIMTextElem) elem).getText());
            }
        }
        return texts;
    }

    private static TextView showing(View view, String part) {
        // Matches by substring and ignores visibility, unlike ImUi.find; the first match in
        // depth-first order is returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = showing(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aMessageInAJustCreatedGroupReachesEveryMember() throws Exception {
        // 李四 is 张三's friend too, so the picker offers two friends
        for (String[] pair : new String[][]{{"u1", "u2"}, {"u2", "u1"}}) {
            JSONObject row = new JSONObject();
            row.put("userId", pair[0]);
            row.put("friendUserId", pair[1]);
            server.store.add("im_friends", row);
        }
        MainActivity main = messageTab();
        main.findViewById(R.id.message_more_iv).performClick();
        ImRig.userPause();
        ImUi.click(ImUi.latestPopup(), main.getString(R.string.host_menu_create_group));
        ImRig.userPause();
        // 张三 works for a company: an ordinary group, not the company's (the choice is not always
        // the latest dialog: the main screen's own, such as the update offer, may come up meanwhile)
        View normalGroup = null;
        // Keeps the last shown dialog that is still open and has the normal-group option. If none
        // has it, normalGroup stays null and the click below throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_normal_group) != null) {
                normalGroup = dialog.findViewById(R.id.tv_normal_group);
            }
        }
        normalGroup.performClick();
        // The picker was started for a result; the test builds it from the intent the main screen
        // asked for.
        ShadowActivity.IntentForResult started = ImUi.startedForResult(main, ChooseFriendForGroupActivity.class);
        ChooseFriendForGroupActivity picker = open(Robolectric.buildActivity(ChooseFriendForGroupActivity.class, started.intent).setup());
        RecyclerView friends = picker.findViewById(R.id.recycle);
        // Waits until both friends are loaded before reading the rows.
        ImRig.waitUntil(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 2);
        assertEquals("[[L, 李四], [W, 王五]]", ImUi.rows(friends).toString());
        // Tapping both rows selects both friends; ImUi.rows above laid the list out, so positions
        // 0 and 1 have view holders.
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        friends.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.tv_create_over).performClick();
        // Passes the picker's result back to the main screen by hand. The main screen then starts
        // the chat found below.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent chatIntent = ImUi.started(main, ChatActivity.class);
        // The identify extra is the new group's id, used to read each member's conversation.
        String groupId = chatIntent.getStringExtra("identify");
        ChatActivity chat = open(Robolectric.buildActivity(ChatActivity.class, chatIntent).setup());
        ((EditText) chat.findViewById(R.id.input)).getText().append("欢迎加入三季度项目群");
        chat.findViewById(R.id.btn_send).performClick();
        // No waitUntil here: the asserts read LocalImService right after one idle.
        ImRig.idle();
        assertTrue(texts("im_u2", groupId).contains("欢迎加入三季度项目群"));
        assertTrue(texts("im_u3", groupId).contains("欢迎加入三季度项目群"));
    }

    @Test
    public void theOwnerConfirmsAJoinRequestFromTheGroupChat() throws Exception {
        // 张三's group with 李四, joined only with the owner's consent; 李四 invites 王五
        String owner = token("13800000001", "Park@2026");
        JSONObject group = new JSONObject();
        group.put("name", "三季度项目群");
        group.put("groupType", "common");
        JSONArray members = new JSONArray();
        members.add(new JSONObject().fluentPut("memberAccount", "im_u2"));
        group.put("memberList", members);
        // The owner creates a common group whose only listed member is im_u2; data.groupId in the
        // response names it.
        String groupId = RunApp.post(url + "imservice/group/createGroup", group, owner).getJSONObject("data").getString("groupId");
        // NeedPermission makes joining wait for the owner's consent.
        RunApp.post(url + "imservice/group/modifyGroupBaseInfo",
                new JSONObject().fluentPut("groupId", groupId).fluentPut("applyJoinOption", "NeedPermission"), owner);
        JSONObject invite = new JSONObject();
        invite.put("groupId", groupId);
        invite.put("beDisposedAccountList", new JSONArray().fluentAdd("im_u3"));
        invite.put("addWording", "王五负责设计");
        // im_u2 invites im_u3 with its own token, which gives the owner a request to confirm.
        RunApp.post(url + "imservice/groupApproval/batchInvite", invite, token("13800000002", "Park@2027"));

        RunApp.signIn(url, "13800000001", "Park@2026", "P001");
        // A plain Activity to start the chat from; ImUi.follow then builds the ChatActivity it
        // asked for.
        Activity page = open(Robolectric.buildActivity(Activity.class).setup());
        YCNativeJump.jump2Chat(page, groupId, TIMConversationType.Group, "三季度项目群");
        ChatActivity chat = open(ImUi.follow(page, ChatActivity.class));
        String goConfirm = chat.getString(R.string.go_confirm);
        // The tip appears asynchronously, so the test waits for a text containing the go-confirm
        // string.
        ImRig.waitUntil(() -> showing(chat.getWindow().getDecorView(), goConfirm) != null);
        TextView tip = showing(chat.getWindow().getDecorView(), goConfirm);
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("李四"));
        ClickableSpan[] spans = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class);
        // The last clickable span is the one tapped; its start is read from the application's
        // record, hence the null from in ImUi.started.
        spans[spans.length - 1].onClick(tip);

        GroupOwnerConfirmationActivity confirm = open(Robolectric.buildActivity(GroupOwnerConfirmationActivity.class,
                ImUi.started(null, GroupOwnerConfirmationActivity.class)).setup());
        assertTrue(ImUi.texts(confirm.getWindow().getDecorView()).contains("王五"));
        confirm.findViewById(R.id.btnAgree).performClick();
        TextView agree = confirm.findViewById(R.id.btnAgree);
        // The agree button's text changing to the already-confirmed string shows that the
        // confirmation was answered.
        ImRig.waitUntil(() -> confirm.getString(R.string.already_confirm).equals(agree.getText().toString()));
        // Checked on the IM side: the invitee is now a member of the group.
        assertTrue(LocalImService.get().group(groupId).hasMember("im_u3"));
        ((EditText) chat.findViewById(R.id.input)).getText().append("欢迎王五");
        chat.findViewById(R.id.btn_send).performClick();
        ImRig.idle();
        // The new member receives a message sent after the approval.
        assertTrue(texts("im_u3", groupId).contains("欢迎王五"));
    }

    @Test
    public void theContactsListGainsTheFriendAcceptedInTheSameSession() throws Exception {
        MainActivity main = messageTab();
        main.findViewById(R.id.message_contact_iv).performClick();
        ActivityController<ContactActivity> contacts = ImUi.follow(main, ContactActivity.class);
        // Added by hand because open is not used for this screen.
        screens.add(contacts);
        RecyclerView list = contacts.get().findViewById(R.id.contact_rv);
        // the main screen stores the friends it fetched at sign-in; the page reads them as it comes to the front
        ImRig.waitUntil(() -> {
            // Pausing and resuming on each poll makes the page read the stored friends again; at
            // first only im_u3's row is there.
            contacts.pause().resume();
            return ImUi.rows(list).toString().equals("[[W, 王五]]");
        });
        contacts.get().findViewById(R.id.new_friend_rl).performClick();
        FriendshipManageMessageActivity requests = open(ImUi.follow(contacts.get(), FriendshipManageMessageActivity.class));
        RecyclerView rows = requests.findViewById(R.id.content_rcv);
        // Waits for exactly one request row.
        ImRig.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Called only for its layout, so position 0 has a view holder before the status tap.
        ImUi.rows(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status).performClick();
        // Lays the list out again on each poll, so the row's new status text is read.
        ImRig.waitUntil(() -> ImUi.rows(rows).get(0).contains(requests.getString(R.string.im_check_friend_accept)));

        // back on the contacts page, which reads the friends again as it comes to the front
        ImRig.waitUntil(() -> {
            // Keeps resuming until both friends show, in letter order.
            contacts.pause().resume();
            return ImUi.rows(list).toString().equals("[[L, 李四], [W, 王五]]");
        });
    }
}
