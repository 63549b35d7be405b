/*
 * Opens a group's settings page the way a user does: a group chat is started with YCNativeJump,
 * and the title's more button is clicked. Before the page opens, the IM side holds a three-member
 * group and the user service answers with the group's details. Tests then check what the page
 * shows, the requests a rename or a switch sends, and the conversation settings stored locally
 * under the group id and the user's uuid. When the server refuses a switch, the switch turns back.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.ChatActivity;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.ImUi;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.tencent.imsdk.ImPeer;
import com.tencent.imsdk.TIMConversationType;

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
 * A group's settings page, opened from the group chat's title: the server's group details and
 * members, renaming the group, and the stick / do-not-disturb switches with their rollback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class GroupSettingsTest {

    private ImRig rig;
    private String bob;
    private String carol;
    private String groupId;
    /**
     * Set only by openSettings. tearDown checks it for null, because a test may fail before the
     * chat opens.
     */
    private ActivityController<ChatActivity> chat;

    @Before
    public void setUp() throws Exception {
        rig = new ImRig("alice");
        bob = rig.id("bob");
        carol = rig.id("carol");
        groupId = rig.id("group");
        // The group exists on the IM side with the signed-in user and two others as members.
        ImPeer.createGroup(groupId, rig.me, bob, carol);
        // The details say the user owns the group and that the group is neither stuck to the top
        // nor muted. Members are listed in the order: the user, then the other two. The tests
        // compare the page with these values.
        rig.data("/userservice/group/getGroupMember", "{\"groupName\":\"Hiking\",\"groupType\":\"common\",\"isOwner\":true,"
                + "\"stickied\":false,\"noDisturb\":false,\"applyJoinOption\":\"FreeAccess\",\"faceurl\":\"\",\"isContact\":false,"
                + "\"memberList\":[" + member(rig.me, "alice") + "," + member(bob, "Bob") + "," + member(carol, "Carol") + "]}");
    }

    /**
     * Builds one member entry by joining strings, so names must not contain quotes.
     */
    private static String member(String account, String name) {
        return "{\"memberAccount\":\"" + account + "\",\"aliasName\":\"" + name + "\"}";
    }

    @After
    public void tearDown() throws Exception {
        if (chat != null) {
            // The chat is taken through pause, stop and destroy before the rig shuts down.
            chat.pause().stop().destroy();
        }
        rig.shutdown();
    }

    /** The group chat, then its title's "more" button. */
    private GroupProfileActivity openSettings() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        YCNativeJump.jump2Chat(page, groupId, TIMConversationType.Group, "Hiking");
        chat = ImUi.follow(page, ChatActivity.class);
        chat.get().findViewById(R.id.qcloud_title_more_img).performClick();
        GroupProfileActivity settings = ImUi.follow(chat.get(), GroupProfileActivity.class).get();
        // The settings page loads the group's details when it opens; the test waits for that
        // request before reading the page.
        rig.request("/userservice/group/getGroupMember");
        TextView name = settings.findViewById(R.id.group_name_tv);
        // The wait is for the server's group name to appear, which shows the details have been
        // applied.
        ImRig.waitUntil(() -> "Hiking".equals(name.getText().toString()));
        ImRig.userPause();
        return settings;
    }

    private static void tap(CheckBox box) {
        // a finger on the switch: pressed while the click runs
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        // Idling after the click lets the work the click queued run before the test looks for
        // requests.
        ImRig.idle();
    }

    @Test
    public void theServersDetailsAndMembersAreShown() {
        GroupProfileActivity settings = openSettings();
        RecyclerView members = settings.findViewById(R.id.group_member_view);
        // the loaded settings are on screen, not only filled in
        assertTrue(members.isShown() && settings.findViewById(R.id.group_name_tv).isShown() && settings.findViewById(R.id.stick_cb).isShown());
        List<List<String>> cells = ImUi.rows(members);
        String all = cells.toString();
        assertTrue(all, all.contains("alice") && all.contains("Bob") && all.contains("Carol"));
        // Both switches match the server's false values, and the user's own nickname in the group
        // is the alias given in the member list.
        assertFalse(((CheckBox) settings.findViewById(R.id.stick_cb)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.message_group_setting_cb)).isChecked());
        assertEquals("alice", ((TextView) settings.findViewById(R.id.group_nickname_tv)).getText().toString());
    }

    @Test
    public void theGroupIsRenamedThroughTheEditPage() {
        rig.data("/imservice/group/modifyGroupBaseInfo", "{}");
        GroupProfileActivity settings = openSettings();
        settings.findViewById(R.id.modify_group_name_lly).performClick();
        // The edit page is started for result, and Robolectric only records that launch, so the
        // test builds EditActivity from the recorded intent.
        ShadowActivity.IntentForResult started = ImUi.startedForResult(settings, EditActivity.class);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, started.intent).setup().get();
        EditText input = edit.findViewById(R.id.edit_et);
        assertEquals("Hiking", input.getText().toString());
        input.setText("Hike club");
        edit.findViewById(R.id.tv_over).performClick();

        // The rename goes to the IM service with the group's id and the new name.
        JSONObject body = JSON.parseObject(rig.request("/imservice/group/modifyGroupBaseInfo").getBody().readUtf8());
        assertEquals(groupId, body.getString("groupId"));
        assertEquals("Hike club", body.getString("name"));
        ImRig.waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // No result is handed back to the settings page here, yet it already shows the new name.
        assertEquals("Hike club", ((TextView) settings.findViewById(R.id.group_name_tv)).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefusedBeforeAnyRequest() {
        GroupProfileActivity settings = openSettings();
        settings.findViewById(R.id.modify_group_name_lly).performClick();
        Intent intent = ImUi.startedForResult(settings, EditActivity.class).intent;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_et)).setText("  ");
        edit.findViewById(R.id.tv_over).performClick();
        ImRig.idle();
        assertEquals(edit.getString(R.string.im_edit_group_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The name is refused on the page itself: no rename request was ever recorded.
        assertFalse(rig.requested("/imservice/group/modifyGroupBaseInfo"));
    }

    @Test
    public void stickingAndMutingAreSavedOnTheServerAndKeptLocally() {
        // Both switches use the same path, which answers a JSON null body.
        rig.data("/userservice/dialogueInfo/updateByDialogue", "null");
        GroupProfileActivity settings = openSettings();

        tap(settings.findViewById(R.id.stick_cb));
        JSONObject stick = JSON.parseObject(rig.request("/userservice/dialogueInfo/updateByDialogue").getBody().readUtf8());
        assertEquals(groupId, stick.getString("dialogueId"));
        assertTrue(stick.getBooleanValue("stickied"));
        // The server call alone is not enough; the test also waits for the local conversation
        // setting to be marked stickied.
        ImRig.waitUntil(() -> ConversationSettingUtil.queryData(groupId, rig.myUuid).getStickied());

        // The recorded requests are cleared so that the next request() returns the mute call and
        // not the earlier stick call, which uses the same path.
        rig.requests.clear();
        tap(settings.findViewById(R.id.message_group_setting_cb));
        JSONObject mute = JSON.parseObject(rig.request("/userservice/dialogueInfo/updateByDialogue").getBody().readUtf8());
        assertTrue(mute.getBooleanValue("noDisturb"));
        ImRig.waitUntil(() -> ConversationSettingUtil.queryData(groupId, rig.myUuid).getNoDisturb());
        // Muting leaves the earlier stick switch on, so the two settings are saved separately.
        assertTrue(((CheckBox) settings.findViewById(R.id.stick_cb)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.message_group_setting_cb)).isChecked());
    }

    @Test
    public void aSwitchTheServerRefusesFlipsBack() {
        // Every switch update fails with "500" and the reason "busy".
        rig.failure("/userservice/dialogueInfo/updateByDialogue", "500", "busy");
        GroupProfileActivity settings = openSettings();
        CheckBox stick = settings.findViewById(R.id.stick_cb);
        tap(stick);
        rig.request("/userservice/dialogueInfo/updateByDialogue");
        // The switch turns back to off after the failed call, and the fixed setting-failed toast
        // is shown instead of the server's reason.
        ImRig.waitUntil(() -> !stick.isChecked());
        assertEquals(settings.getString(R.string.im_group_setting_fail), ShadowToast.getTextOfLatestToast());
        // A refused change is not stored locally either.
        assertFalse(ConversationSettingUtil.queryData(groupId, rig.myUuid).getStickied());
    }
}
