/*
 * Checks MessageFactory on SDK messages built in memory. A message's row kind follows its first
 * element, and messages with no element or an unknown one give null. An @ message counts as for
 * the current user only when its info names that user's id. The setup stores the identity id alice
 * for haveAtMeMessage to match. The message and custom helpers build messages from elements, and
 * custom elements from JSON text.
 */
package com.aldemex.weexframe.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellelia.base.YCBaseApplication;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideoElem;
import com.aldemex.weexframe.business.message.model.messages.ChatFileMessage;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.ImageMessage;
import com.aldemex.weexframe.business.message.model.messages.TextMessage;
import com.aldemex.weexframe.business.message.model.messages.VideoMessage;
import com.aldemex.weexframe.business.message.model.messages.VoiceMessage;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which chat row a TIM message becomes, and whether an @ message names the current user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class MessageFactoryTest {

    @Before
    public void loginUser() {
        SPManager.getInstance().init(RuntimeEnvironment.getApplication());
        // alice is the id a customInfo key must equal for an @ message to count as for this user.
        UserHelper.saveUserIdentityId("alice");
    }

    @Test
    public void theFirstElementDecidesTheRowKind() {
        // A face element placed before a text element still gives a TextMessage.
        TIMFaceElem face = new TIMFaceElem();
        face.setData("[微笑]".getBytes(StandardCharsets.UTF_8));
        TIMTextElem text = new TIMTextElem();
        text.setText("hi");
        assertTrue(MessageFactory.getMessage(message(face, text)) instanceof TextMessage);
        // The image case goes through the overload that also takes a Context.
        assertTrue(MessageFactory.getMessage(RuntimeEnvironment.getApplication(), message(new TIMImageElem())) instanceof ImageMessage);
        assertTrue(MessageFactory.getMessage(message(new TIMSoundElem())) instanceof VoiceMessage);
        assertTrue(MessageFactory.getMessage(message(new TIMVideoElem())) instanceof VideoMessage);
        assertTrue(MessageFactory.getMessage(message(new TIMFileElem())) instanceof ChatFileMessage);
        assertTrue(MessageFactory.getMessage(message(custom("{\"userAction\":37,\"customInfo\":\"{}\"}"))) instanceof CustomMessage);
    }

    @Test
    public void messagesWithoutAKnownFirstElementGiveNoRow() {
        assertNull(MessageFactory.getMessage(null));
        // A message with no elements gives null, just as a null message does.
        assertNull(MessageFactory.getMessage(new TIMMessage()));
        // the marker a group sends after its history is cleared carries a plain element
        assertNull(MessageFactory.getMessage(message(new TIMElem())));
    }

    @Test
    public void anAtMessageIsForMeOnlyWhenItNamesMyId() {
        // Both payloads parse as @ messages with customInfo as an object keyed by ids; only toMe
        // has the key alice.
        CustomMessage toMe = new CustomMessage(message(custom("{\"userAction\":20,\"customInfo\":{\"alice\":\"Alice\",\"content\":\"@Alice hi\"}}")));
        CustomMessage toOthers = new CustomMessage(message(custom("{\"userAction\":20,\"customInfo\":{\"bob\":\"Bob\",\"content\":\"@Bob hi\"}}")));
        CustomMessage notAt = new CustomMessage(message(custom("{\"userAction\":37,\"customInfo\":\"{}\"}")));

        assertEquals(CustomMessage.Type.TYPE_AT_FRIEND, toMe.getType());
        assertTrue(MessageFactory.haveAtMeMessage(toMe));
        assertFalse(MessageFactory.haveAtMeMessage(toOthers));
        // A custom message that is not an @ message is never for the current user.
        assertFalse(MessageFactory.haveAtMeMessage(notAt));
    }

    /**
     * Elements are added in argument order, so the first argument becomes element 0, the one that
     * decides the row kind.
     */
    static TIMMessage message(TIMElem... elems) {
        TIMMessage message = new TIMMessage();
        for (TIMElem elem : elems) {
            message.addElement(elem);
        }
        return message;
    }

    static TIMCustomElem custom(String json) {
        TIMCustomElem elem = new TIMCustomElem();
        // Encoded as UTF-8, the same charset used for the face data.
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        return elem;
    }
}
