/*
 * Exercises the contacts screen and its friend-request page under Robolectric against an ImRig
 * that answers the app's server calls and holds its IM state. Each test first seeds server answers
 * with rig.data, then opens ContactActivity through openContacts and follows taps into the next
 * screen with ImUi. It checks the requests the app sent with rig.request and the rows it drew with
 * ImUi.rows. List loads and message sends finish asynchronously, so the tests wait with ImRig.idle
 * or ImRig.waitUntil before reading. A fresh rig is built before each test and shut down after it,
 * so no state carries across tests.
 */
package com.aldemex.weexframe.business.message.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.view.activity.ContactActivity;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.ImUi;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The contacts page (opened from the message tab) and its "new friends" list: the requests the
 * server keeps, and accepting one, which tells the sender and the friend-notice conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class FriendRequestsTest {

    /**
     * Built per test and signed in as "alice". rig.id gives the ids that the tests compare against
     * request bodies and conversation peers.
     */
    private ImRig rig;
    private String erin;
    private String frank;

    @Before
    public void setUp() throws Exception {
        rig = new ImRig("alice");
        erin = rig.id("erin");
        frank = rig.id("frank");
    }

    @After
    public void tearDown() throws Exception {
        rig.shutdown();
    }

    /**
     * setup() runs create, start and resume. idle then runs the main-thread work that those steps
     * queued, so the contact list is filled before the caller reads it.
     */
    private ActivityController<ContactActivity> openContacts() {
        // the message tab's contact button starts it with a plain intent
        ActivityController<ContactActivity> contacts = Robolectric.buildActivity(ContactActivity.class,
                new Intent(rig.app, ContactActivity.class)).setup();
        ImRig.idle();
        return contacts;
    }

    /**
     * Builds one request-log entry as JSON by plain concatenation. Values go in unescaped, so they
     * must not contain a double quote or a backslash. status becomes logStatus, which the page
     * maps to a button text: "dealing" draws the agree text and "accept" draws the accepted text,
     * as the assertions below show.
     */
    private static String item(String identifyId, String name, String wording, String status) {
        return "{\"sendIdentifyId\":\"" + identifyId + "\",\"aliasName\":\"" + name + "\",\"addWording\":\""
                + wording + "\",\"logStatus\":\"" + status + "\"}";
    }

    @Test
    public void contactsListFriendsByNameAndOpenTheirProfile() {
        // Frank is added before Erin, yet Erin is expected at row 0. The order therefore comes
        // from sorting by name, not from insertion.
        rig.friend(frank, "Frank");
        rig.friend(erin, "Erin");
        ContactActivity contacts = openContacts().get();
        RecyclerView list = contacts.findViewById(R.id.contact_rv);
        List<List<String>> rows = ImUi.rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Erin"));
        assertTrue(rows.toString(), rows.get(1).contains("Frank"));

        // Row 1 is Frank after sorting. Its click must start the profile page with his id in the
        // "identityId" extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = ImUi.started(contacts, ProfileActivityNew.class);
        assertEquals(frank, profile.getStringExtra("identityId"));
    }

    @Test
    public void requestsAreListedAndOneIsAcceptedFromItsRow() {
        // Erin's request is still pending ("dealing") and Frank's is already accepted.
        // acceptFriend answers "null", so the accept call succeeds with no data.
        rig.data("/userservice/userFriend/getRequestLogList",
                "[" + item(erin, "Erin", "hi, from the gym", "dealing") + "," + item(frank, "Frank", "yo", "accept") + "]");
        rig.data("/userservice/userFriend/acceptFriend", "null");
        ContactActivity contacts = openContacts().get();
        contacts.findViewById(R.id.new_friend_rl).performClick();
        FriendshipManageMessageActivity requests = ImUi.follow(contacts, FriendshipManageMessageActivity.class).get();

        // Asserts that the page reported the requests as read when it opened; the returned request
        // itself is not used.
        rig.request("/userservice/userFriend/updateToAlreadyRead");
        RecyclerView list = requests.findViewById(R.id.content_rcv);
        // The adapter fills only after the request-log answer arrives off the main thread, so rows
        // are read once both entries are in.
        ImRig.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        String toAccept = requests.getString(R.string.im_check_friend_agree);
        String accepted = requests.getString(R.string.im_check_friend_accept);
        assertEquals(Arrays.asList("Erin", "hi, from the gym", toAccept), ImUi.rows(list).get(0));
        assertEquals(Arrays.asList("Frank", "yo", accepted), ImUi.rows(list).get(1));

        // The result is discarded; the call is made only for its effect on the list before the
        // view holder at position 0 is looked up.
        ImUi.rows(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status).performClick();
        // The tap on Erin's status button must post acceptFriend with her id as friendId.
        JSONObject body = JSON.parseObject(rig.request("/userservice/userFriend/acceptFriend").getBody().readUtf8());
        assertEquals(erin, body.getString("friendId"));
        // The row switches to the accepted text only after the accept call returns, hence the wait
        // instead of an immediate assert.
        ImRig.waitUntil(() -> ImUi.rows(list).get(0).contains(accepted));

        // Erin is told the friendship started; the friend-notice conversation says so too
        List<TIMMessage> atErin = LocalImService.messages(LocalImService.get().conversation(erin, TIMConversationType.C2C, rig.me));
        // Read from erin's side, her C2C conversation with rig.me must hold exactly one custom
        // message. Its JSON must carry userAction 19 and name her in changeUserInfo.
        assertEquals(1, atErin.size());
        JSONObject notice = JSON.parseObject(new String(((TIMCustomElem) atErin.get(0).getElement(0)).getData(), StandardCharsets.UTF_8));
        assertEquals(19, notice.getIntValue("userAction"));
        assertEquals(erin, notice.getJSONObject("customInfo").getJSONObject("changeUserInfo").getString("userId"));
        // The friend-notice conversation is read on rig.me's side, with
        // ConversationTools.SYSTEM_FRIEND_INFORM as the peer. Its single text message must be
        // im_already_friend formatted with the accepted name.
        List<TIMMessage> inform = LocalImService.messages(LocalImService.get().conversation(rig.me, TIMConversationType.C2C,
                ConversationTools.SYSTEM_FRIEND_INFORM));
        assertEquals(1, inform.size());
        assertEquals(String.format(requests.getString(R.string.im_already_friend), "Erin"),
                ((TIMTextElem) inform.get(0).getElement(0)).getText());
    }

    @Test
    public void aRequestTheServerSendsWithoutStatusIsStillListed() {
        // Erin's entry has no logStatus at all. Both rows must still appear, and Frank's row must
        // keep its accepted text, so a missing status must not drop or break the list.
        rig.data("/userservice/userFriend/getRequestLogList", "[{\"sendIdentifyId\":\"" + erin + "\",\"aliasName\":\"Erin\",\"addWording\":\"hi\"},"
                + item(frank, "Frank", "yo", "accept") + "]");
        ContactActivity contacts = openContacts().get();
        contacts.findViewById(R.id.new_friend_rl).performClick();
        FriendshipManageMessageActivity requests = ImUi.follow(contacts, FriendshipManageMessageActivity.class).get();
        RecyclerView list = requests.findViewById(R.id.content_rcv);
        ImRig.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Frank", "yo", requests.getString(R.string.im_check_friend_accept)), ImUi.rows(list).get(1));
    }

    @Test
    public void noRequestsShowTheEmptyPage() {
        // An empty array covers the case of zero requests.
        rig.data("/userservice/userFriend/getRequestLogList", "[]");
        ContactActivity contacts = openContacts().get();
        contacts.findViewById(R.id.new_friend_rl).performClick();
        FriendshipManageMessageActivity requests = ImUi.follow(contacts, FriendshipManageMessageActivity.class).get();
        // Confirms that the list was fetched before waiting, so the empty page comes from the
        // empty answer and not from a request that was never sent.
        rig.request("/userservice/userFriend/getRequestLogList");
        ImRig.waitUntil(() -> requests.findViewById(R.id.empty_lly).getVisibility() == View.VISIBLE);
        // The empty page and the content area are exclusive: content_lly must be GONE while
        // empty_lly shows.
        assertEquals(View.GONE, requests.findViewById(R.id.content_lly).getVisibility());
    }
}
