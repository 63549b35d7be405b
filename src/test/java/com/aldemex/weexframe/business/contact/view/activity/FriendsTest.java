/*
 * Drives the profile page and the add, remark and delete flows that start from it. Each flow goes
 * through real activity launches that the test follows with ImUi.follow. Every action is checked
 * three ways: the JSON body of the user-service request the rig recorded, the toast or finished
 * state of the page, and the local friend database or the IM conversation with the other user.
 * Responses are registered on the rig before a page opens, so the page's first load already sees
 * them.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.ImUi;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A user's profile page and what is done from it: adding a stranger as a friend, remarking and
 * deleting a friend; the loopback server plays the user service, the IM stand-in carries the
 * notices sent to the other side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class FriendsTest {

    /**
     * Built for the signed-in "alice". id() gives the account id for a name, data() and failure()
     * set what a path answers, and request() returns the recorded request for a path.
     */
    private ImRig rig;
    private String dave;

    @Before
    public void setUp() throws Exception {
        rig = new ImRig("alice");
        dave = rig.id("dave");
    }

    @After
    public void tearDown() throws Exception {
        rig.shutdown();
    }

    /**
     * A bare Activity gives navToProfile something to start from, and ImUi.follow then builds the
     * profile activity that was started. The method returns only after the user info request has
     * arrived and the name field has text.
     */
    private ActivityController<ProfileActivityNew> openProfile(String identityId) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivityNew.navToProfile(page, identityId);
        ActivityController<ProfileActivityNew> profile = ImUi.follow(page, ProfileActivityNew.class);
        // The user is fetched by identity id in the path, so a stranger or friend must be
        // registered under this exact path before the call.
        rig.request("/userservice/userCenter/getUserInfo/" + identityId);
        android.widget.TextView name = profile.get().findViewById(R.id.name);
        ImRig.waitUntil(() -> name.getText().length() > 0);
        ImRig.userPause();
        return profile;
    }

    private void stranger(String identityId, String aliasName) {
        // The JSON is built by joining strings, so an alias with a quote in it would break it. For
        // identity X it answers userId "uuid-X" and isFriend false, which makes the add button
        // show.
        rig.data("/userservice/userCenter/getUserInfo/" + identityId, "{\"identityId\":\"" + identityId
                + "\",\"userId\":\"uuid-" + identityId + "\",\"aliasName\":\"" + aliasName + "\",\"isFriend\":false}");
    }

    /**
     * Decodes the first element of the message as a custom element in UTF-8 and checks that
     * userAction is 19. It then returns customInfo.changeUserInfo.userId. A message whose first
     * element is not custom fails with a ClassCastException.
     */
    private static String userAction19Target(TIMMessage message) {
        JSONObject data = JSON.parseObject(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
        assertEquals(19, data.getIntValue("userAction"));
        return data.getJSONObject("customInfo").getJSONObject("changeUserInfo").getString("userId");
    }

    /**
     * Shared start of the add-friend tests: a stranger's profile with a visible add button, then
     * the add page with the wording typed in and tv_over pressed. The add page's answer must be
     * registered before this is called.
     */
    private ActivityController<AddFriendActivity> addFriendFromProfile() {
        stranger(dave, "Dave");
        ProfileActivityNew profile = openProfile(dave).get();
        assertEquals("Dave", ImUi.texts(profile.findViewById(R.id.name)).get(0));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_add_friend).getVisibility());

        profile.findViewById(R.id.btn_add_friend).performClick();
        ActivityController<AddFriendActivity> add = ImUi.follow(profile, AddFriendActivity.class);
        EditText wording = add.get().findViewById(R.id.et_find_user);
        wording.setText("I am Alice from the park");
        add.get().findViewById(R.id.tv_over).performClick();
        return add;
    }

    @Test
    public void aRequestToAStrangerCarriesTheWordingAndWaitsForTheirAnswer() throws Exception {
        // isAllowAny false means the other side still has to accept. The page shows the sent toast
        // and sends nothing into the C2C conversation with that user.
        rig.data("/userservice/userFriend/sendAddFriendRequest", "{\"isAllowAny\":false,\"isFriend\":false}");
        ActivityController<AddFriendActivity> add = addFriendFromProfile();

        RecordedRequest request = rig.request("/userservice/userFriend/sendAddFriendRequest");
        JSONObject body = JSON.parseObject(request.getBody().readUtf8());
        assertEquals(dave, body.getString("friendId"));
        assertEquals("I am Alice from the park", body.getString("addWording"));
        ImRig.waitUntil(() -> add.get().isFinishing());
        assertEquals(add.get().getString(R.string.add_friend_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(LocalImService.messages(LocalImService.get().conversation(dave, TIMConversationType.C2C, rig.me)).isEmpty());
    }

    @Test
    public void whenTheyLetAnyoneAddThemTheyAreToldTheFriendshipStarted() throws Exception {
        // isAllowAny true means the friendship starts at once. Exactly one message from this user
        // goes into the C2C conversation, carrying userAction 19 with the friend's id as its
        // target.
        rig.data("/userservice/userFriend/sendAddFriendRequest", "{\"isAllowAny\":true,\"isFriend\":false}");
        ActivityController<AddFriendActivity> add = addFriendFromProfile();

        ImRig.waitUntil(() -> add.get().isFinishing());
        assertEquals(add.get().getString(R.string.add_friend_added), ShadowToast.getTextOfLatestToast());
        List<TIMMessage> atDave = LocalImService.messages(LocalImService.get().conversation(dave, TIMConversationType.C2C, rig.me));
        assertEquals(1, atDave.size());
        assertEquals(rig.me, atDave.get(0).getSender());
        assertEquals(dave, userAction19Target(atDave.get(0)));
    }

    @Test
    public void aFailedRequestKeepsThePageWithTheServersReason() throws Exception {
        // A failure answer with code "500" and a reason. The toast shows the server's reason word
        // for word, and the add page stays open.
        rig.failure("/userservice/userFriend/sendAddFriendRequest", "500", "too many requests today");
        ActivityController<AddFriendActivity> add = addFriendFromProfile();

        rig.request("/userservice/userFriend/sendAddFriendRequest");
        ImRig.waitUntil(() -> "too many requests today".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!add.get().isFinishing());
    }

    @Test
    public void aFriendIsRemarkedFromTheProfileMenu() throws Exception {
        // Registered as an existing friend, so the add button is gone and the more menu offers
        // remark and delete.
        rig.friend(dave, "Dave");
        rig.data("/userservice/userFriendComment/updateFriendComment", "\"ok\"");
        ProfileActivityNew profile = openProfile(dave).get();
        assertEquals(View.GONE, profile.findViewById(R.id.btn_add_friend).getVisibility());

        profile.findViewById(R.id.more_tv).performClick();
        // Menu entries are picked by their label text in the latest popup, so this depends on the
        // string resource, not on the entry's position.
        ImUi.click(ImUi.latestPopup(), profile.getString(R.string.im_remark_friend));
        ActivityController<EditActivity> edit = ImUi.follow(profile, EditActivity.class);
        EditText remark = edit.get().findViewById(R.id.edit_et);
        // The edit page opens holding the friend's current name, "Dave".
        assertEquals("Dave", remark.getText().toString());
        remark.setText("Dave (gym)");
        edit.get().findViewById(R.id.tv_over).performClick();

        JSONObject body = JSON.parseObject(rig.request("/userservice/userFriendComment/updateFriendComment").getBody().readUtf8());
        assertEquals(dave, body.getString("friendId"));
        assertEquals("Dave (gym)", body.getString("remark"));
        ImRig.waitUntil(() -> edit.get().isFinishing());
        // the result goes back to the profile as the system hands it over
        org.robolectric.shadows.ShadowActivity shadowEdit = org.robolectric.Shadows.shadowOf(edit.get());
        org.robolectric.Shadows.shadowOf(profile).receiveResult(
                ImUi.startedForResult(profile, EditActivity.class).intent,
                shadowEdit.getResultCode(), shadowEdit.getResultIntent());
        // Runs the main-thread work that receiving the result queued, before the name is read.
        ImRig.idle();

        assertEquals("Dave (gym)", ImUi.texts(profile.findViewById(R.id.name)).get(0));
        // The remark is also written to the local friend row, which is keyed by the friend's id
        // and the user's own uuid.
        assertEquals("Dave (gym)", FriendInfoNetUtil.queryData(dave, rig.myUuid).getRemark());
    }

    @Test
    public void aDeletedFriendLeavesTheLocalFriendList() throws Exception {
        rig.friend(dave, "Dave");
        // The delete call is answered with a JSON null body.
        rig.data("/userservice/userFriend/removeUserFriend", "null");
        ProfileActivityNew profile = openProfile(dave).get();

        profile.findViewById(R.id.more_tv).performClick();
        ImUi.click(ImUi.latestPopup(), profile.getString(R.string.im_delete_friend));
        // Deleting asks for confirmation first; the request goes out only after the confirm button
        // in the latest dialog is pressed.
        ImUi.click(ImUi.latestDialog(), profile.getString(R.string.yc_confirm));

        JSONObject body = JSON.parseObject(rig.request("/userservice/userFriend/removeUserFriend").getBody().readUtf8());
        assertEquals(dave, body.getString("friendId"));
        ImRig.waitUntil(profile::isFinishing);
        assertEquals(profile.getString(R.string.im_delete_friend_success), ShadowToast.getTextOfLatestToast());
        // After deletion the local friend row is gone, so the lookup returns null.
        assertNull(FriendInfoNetUtil.queryData(dave, rig.myUuid));
        assertNotNull(profile);
    }
}
