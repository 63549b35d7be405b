/*
 * Launches the multi-message forwarding page for the IM user "alice" and checks which recent
 * conversations it offers. chatWith adds a friend, has that friend send a text, and waits until
 * the conversation manager lists the conversation. The messages to forward sit in a static list on
 * the activity, set before launch and cleared in tearDown.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.TextMessage;
import com.aldemex.weexframe.db.model.UserCompanyInfo;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.tencent.imsdk.ImPeer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Forwarding several messages at once: the page lists the recent conversations to pick from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class TransmitMultiMessageTest {

    private ImRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ImRig("alice");
    }

    @After
    public void tearDown() throws Exception {
        // The list is static, so it is cleared here to keep it from reaching later tests.
        TransmitMultiMessageActivity.setTransmitMessageList(null);
        rig.shutdown();
    }

    private void chatWith(String friend) {
        rig.friend(friend, friend);
        ImPeer.sendC2C(friend, rig.me, ImPeer.text("hi"));
        // Delivery is asynchronous, so waitUntil polls until a conversation with this friend shows
        // up.
        ImRig.waitUntil(() -> {
            for (Conversation conversation : IMConversationChatManager.getInstance().getConversationList()) {
                if (friend.equals(conversation.getIdentify())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void forwardingOnlyWithinACompanyListsOnlyThatCompanysConversations() {
        String bob = rig.id("bob");
        chatWith(bob);
        chatWith(rig.id("carol"));
        // Only bob is linked to co1. Carol has a conversation but no company link.
        UserCompanyInfo bobAtCo1 = new UserCompanyInfo();
        bobAtCo1.setUuid("uuid-" + bob);
        bobAtCo1.setIdentityId(bob);
        bobAtCo1.setCompanyId("co1");
        UserCompanyUtil.insertOrUpdate(bobAtCo1);
        // The activity reads its messages from this static setter, so it must be set before the
        // activity is built.
        TransmitMultiMessageActivity.setTransmitMessageList(Collections.<Message>singletonList(new TextMessage("fwd")));

        // With sendAnyOne false and companyId co1, bob's and carol's two conversations narrow to
        // bob's alone, giving the one item asserted below.
        Intent intent = new Intent(rig.app, TransmitMultiMessageActivity.class)
                .putExtra("sendAnyOne", false).putExtra("companyId", "co1").putExtra("companyName", "Co One");
        TransmitMultiMessageActivity page = Robolectric.buildActivity(TransmitMultiMessageActivity.class, intent).setup().get();

        RecyclerView list = page.findViewById(R.id.conversation_rv);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
