/*
 * Drives the push helper through ImRig, which signs a user in against the test IM service and is
 * shut down after each test. One test saves a phone maker's token in SPManager and checks the push
 * token the IM peer then reports. The other feeds notification JSON to
 * extractIMPushMessageFromJson and reads the chat screen it starts, if any.
 */
package com.aldemex.weexframe.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bellelia.base.YCBaseApplication;
import com.bellelia.share.SPManager;
import com.aldemex.weexframe.activity.ChatActivity;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.ImUi;
import com.tencent.imsdk.ImPeer;
import com.tencent.imsdk.TIMConversationType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Offline push: the phone maker's token saved on the device reaches the IM service when the user
 * signs in, and tapping an IM notification opens its conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class TIMPushHelperTest {

    /**
     * Set by each test and shut down in tearDown; it stays null when a test fails before creating
     * it.
     */
    private ImRig rig;

    @After
    public void tearDown() throws Exception {
        if (rig != null) {
            rig.shutdown();
        }
    }

    @Test
    public void theSavedMakerTokenIsHandedToTheImServiceOnSignIn() throws Exception {
        // The saved value must show up in the IM peer's push token, after a number and a colon.
        rig = new ImRig("alice", () -> SPManager.getInstance().putString("KEY_HUAWEI_REGISTER_ID", "hw-token-1"));
        assertEquals("15676:hw-token-1", ImPeer.pushToken());
    }

    @Test
    public void aTappedNotificationOpensItsConversation() throws Exception {
        rig = new ImRig("alice");
        // type picks the conversation type, so GROUP here gives Group and C2C below gives C2C,
        // while sessionId becomes the identify extra.
        TIMPushHelper.extractIMPushMessageFromJson("{\"sessionId\":\"group-7\",\"type\":\"GROUP\"}");
        Intent chat = ImUi.started(null, ChatActivity.class);
        assertEquals("group-7", chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.Group, chat.getSerializableExtra("chatType"));

        TIMPushHelper.extractIMPushMessageFromJson("{\"sessionId\":\"bob\",\"type\":\"C2C\"}");
        assertEquals(TIMConversationType.C2C, ImUi.started(null, ChatActivity.class).getSerializableExtra("chatType"));

        // a notification without a conversation, or not JSON, opens nothing
        TIMPushHelper.extractIMPushMessageFromJson("{\"type\":\"C2C\"}");
        // Neither this input nor the one above it should start a screen; the next assertion checks
        // that nothing was queued by either.
        TIMPushHelper.extractIMPushMessageFromJson("not json");
        assertNull(shadowOf(rig.app).getNextStartedActivity());
    }
}
