/*
 * Follows the create-group path from the main screen. The message tab's "+" popup starts
 * ChooseFriendForGroupActivity for a result, and the test plays the picker. It then hands the
 * picker's result back to MainActivity with receiveResult, so the message fragment acts on it.
 * With two picks the app must call createGroup, open a group chat, store the group locally and
 * send each member a notice. With one pick it must open a C2C chat and skip createGroup.
 * pickerIntent carries the launched intent from openPicker to returnResult, so openPicker must run
 * first.
 */
package com.aldemex.weexframe.business.message.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.ChatActivity;
import com.aldemex.weexframe.business.contact.view.activity.ChooseFriendForGroupActivity;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.ImUi;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.main.MainActivity;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.tencent.imsdk.ImPeer;
import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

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
import org.robolectric.shadows.ShadowActivity;

/**
 * Starting a group chat from the message tab's menu: picking friends, the server creating the
 * group, the members being told, and the group chat opening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class CreateGroupTest {

    private ImRig rig;
    private String bob;
    private String carol;
    /**
     * Made by rig.id. It is used both to pre-create the group at ImPeer and as the id that the
     * createGroup answer returns.
     */
    private String groupId;
    /**
     * Kept so tearDown can end the activity lifecycle. It stays null when a test fails before
     * building MainActivity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The intent the picker was started with. receiveResult needs this same intent to find the
     * request code the fragment used.
     */
    private Intent pickerIntent;

    @Before
    public void setUp() throws Exception {
        rig = new ImRig("alice");
        bob = rig.id("bob");
        carol = rig.id("carol");
        groupId = rig.id("group");
        rig.friend(bob, "Bob");
        rig.friend(carol, "Carol");
        // An empty dialogue list gives the conversation list its settings to load, with no stick
        // or mute entries.
        rig.data("/userservice/dialogueInfo/showDialogueList", "{\"dialogueInfos\":[],\"noDisturbToMine\":[]}");
        // The same two friends again, as the picker's server-side list.
        rig.data("/userservice/userFriend/getFriendList", "[" + friend(bob, "Bob") + "," + friend(carol, "Carol") + "]");
    }

    /**
     * Builds one getFriendList entry by concatenation with no escaping. friendId is "uuid-" plus
     * the id and uuid is rig.myUuid, so each entry belongs to the signed-in user. userName is
     * empty, so the picker must show aliasName.
     */
    private String friend(String identifyId, String name) {
        return "{\"friendId\":\"uuid-" + identifyId + "\",\"friendIdentifyId\":\"" + identifyId + "\",\"uuid\":\""
                + rig.myUuid + "\",\"userName\":\"\",\"aliasName\":\"" + name + "\"}";
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Pause, stop and destroy run in the order the system uses, and all before the rig
            // goes away.
            controller.pause().stop().destroy();
        }
        rig.shutdown();
    }

    /** From the message tab's "+" menu to the friend picker, as the fragment starts it. */
    private ChooseFriendForGroupActivity openPicker(MainActivity main) {
        main.findViewById(R.id.message_more_iv).performClick();
        // Picks the popup entry by its visible text, so it depends on the host_menu_create_group
        // label.
        ImUi.click(ImUi.latestPopup(), main.getString(R.string.host_menu_create_group));
        ShadowActivity.IntentForResult started = ImUi.startedForResult(main, ChooseFriendForGroupActivity.class);
        pickerIntent = started.intent;
        // The picker must be asked for an ordinary group ("common"). The same value is later sent
        // as groupType.
        assertEquals("common", started.intent.getStringExtra("groupType"));
        ChooseFriendForGroupActivity picker = Robolectric.buildActivity(ChooseFriendForGroupActivity.class,
                started.intent).setup().get();
        // Waits for the picker's friend-list request, then for both rows, before handing the
        // picker back.
        rig.request("/userservice/userFriend/getFriendList");
        RecyclerView list = picker.findViewById(R.id.recycle);
        // getAdapter can still be null right after setup, hence the null check before counting.
        ImRig.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return picker;
    }

    private void pick(ChooseFriendForGroupActivity picker, int... positions) {
        RecyclerView list = picker.findViewById(R.id.recycle);
        ImUi.rows(list);
        for (int position : positions) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            // Each click is followed by idle, so the selection is processed before the next row is
            // tapped.
            ImRig.idle();
        }
    }

    /** The picker's answer goes back to the main screen (and on to the fragment) as the system hands it over. */
    private void returnResult(MainActivity main, Activity picker) {
        ShadowActivity shadowPicker = shadowOf(picker);
        // The picker must have finished itself after "create" was tapped; its result code and
        // intent are final only then.
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pickerIntent,
                shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        // Runs the fragment's result handling, including the chat launch, before the caller checks
        // it.
        ImRig.idle();
    }

    @Test
    public void twoPickedFriendsMakeAGroupTheyAreToldAboutAndItsChatOpens() {
        // The group exists at ImPeer with all three members before creation, so notices sent to
        // groupId can reach bob and carol.
        ImPeer.createGroup(groupId, rig.me, bob, carol);
        // createGroup answers with that groupId and an empty face url.
        rig.data("/imservice/group/createGroup", "{\"groupId\":\"" + groupId + "\",\"faceurl\":\"\"}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ChooseFriendForGroupActivity picker = openPicker(main);
        // Expects Bob at row 0 and Carol at row 1. A mismatch shows "?" in the failure message.
        assertEquals(Arrays.asList("Bob", "Carol"), Arrays.asList(
                ImUi.rows(picker.findViewById(R.id.recycle)).get(0).contains("Bob") ? "Bob" : "?",
                ImUi.rows(picker.findViewById(R.id.recycle)).get(1).contains("Carol") ? "Carol" : "?"));
        pick(picker, 0, 1);
        picker.findViewById(R.id.tv_create_over).performClick();
        returnResult(main, picker);

        JSONObject body = JSON.parseObject(rig.request("/imservice/group/createGroup").getBody().readUtf8());
        assertEquals("common", body.getString("groupType"));
        // The name joins the member names with "、" and is cut to ten characters. "alice" (5), "、"
        // (1), "Bob" (3) and "、" (1) make 10, so the expected name is "alice、Bob、".
        assertEquals("alice、Bob、Carol".substring(0, 10), body.getString("name"));
        JSONArray members = body.getJSONArray("memberList");
        // Picked members come first in pick order, and rig.me is appended last.
        assertEquals(Arrays.asList(bob, carol, rig.me), Arrays.asList(members.getJSONObject(0).getString("memberAccount"),
                members.getJSONObject(1).getString("memberAccount"), members.getJSONObject(2).getString("memberAccount")));

        // the group chat opens
        Intent chat = ImUi.started(main, ChatActivity.class);
        assertEquals(groupId, chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.Group, chat.getSerializableExtra("chatType"));

        // the group is kept locally with its members, and each member got the "group created" notice
        GroupProfileInfo stored = GroupUtil.queryGroupProfileInfo(groupId);
        assertNotNull(stored);
        for (String member : Arrays.asList(bob, carol)) {
            List<TIMMessage> got = LocalImService.messages(LocalImService.get().conversation(member, TIMConversationType.Group, groupId));
            // Each member's view of the group conversation must hold exactly one custom notice
            // from rig.me. Only the presence of userAction is checked, not its value.
            assertEquals(member, 1, got.size());
            JSONObject notice = JSON.parseObject(new String(((TIMCustomElem) got.get(0).getElement(0)).getData(), StandardCharsets.UTF_8));
            assertTrue(notice.toJSONString(), notice.containsKey("userAction"));
            assertEquals(rig.me, got.get(0).getSender());
        }
    }

    @Test
    public void pickingOneFriendOpensTheirChatInstead() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ChooseFriendForGroupActivity picker = openPicker(main);
        // Only Carol, at row 1, is picked.
        pick(picker, 1);
        picker.findViewById(R.id.tv_create_over).performClick();
        returnResult(main, picker);

        Intent chat = ImUi.started(main, ChatActivity.class);
        assertEquals(carol, chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("chatType"));
        // A single pick must never reach createGroup.
        assertTrue(!rig.requested("/imservice/group/createGroup"));
    }
}
