/*
 * Checks the message helpers. CustomMessage builds its type and summary from the userAction in a
 * custom element's JSON. IMMessageUtil maps server red packet states by exact name, and a red
 * packet's received state is kept in the message's custom int. recoveryMessage rebuilds a
 * message's elements into editable text, with emoji as image spans and with mentions kept or
 * dropped. Messages come from the message and custom helpers of MessageFactoryTest.
 */
package com.aldemex.weexframe.business.message;

import static com.aldemex.weexframe.business.message.MessageFactoryTest.custom;
import static com.aldemex.weexframe.business.message.MessageFactoryTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.bellelia.base.YCBaseApplication;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.qcloud.ui.EmojiManager;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Custom message parsing, red packet states, and rebuilding a revoked message for editing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class IMMessageUtilTest {

    @Before
    public void setUp() {
        // SPManager is set up before the identity is saved, and the emoji manager is loaded so
        // that emoji tags can be found and drawn.
        SPManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserHelper.saveUserIdentityId("alice");
        EmojiManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void customMessagesAreTypedByUserActionAndBrokenOnesAreInvalid() {
        // customInfo is itself a JSON string nested inside the data. userAction 37 makes it a red
        // packet, and the summary puts a fixed label in front of the blessing.
        CustomMessage packet = new CustomMessage(message(custom(
                "{\"userAction\":37,\"customInfo\":\"{\\\"blessing\\\":\\\"新年快乐\\\",\\\"redPacketServiceId\\\":\\\"rp1\\\"}\"}")));
        assertEquals(CustomMessage.Type.TYPE_RED_PACKET_MESSAGE, packet.getType());
        assertEquals("[红包]新年快乐", packet.getSummary().toString());

        // An unknown userAction such as 999 and data that are not JSON both give INVALID rather
        // than an exception.
        assertEquals(CustomMessage.Type.INVALID, new CustomMessage(message(custom("{\"userAction\":999}"))).getType());
        assertEquals(CustomMessage.Type.INVALID, new CustomMessage(message(custom("not json"))).getType());
        // a typing notice that says typing stopped is not shown as typing
        assertEquals(CustomMessage.Type.INVALID, new CustomMessage(message(custom(
                "{\"userAction\":14,\"actionParam\":\"EIMAMSG_InputStatus_End\"}"))).getType());
        // A typing message built from its type comes out as TYPING again when its message is
        // parsed.
        assertEquals(CustomMessage.Type.TYPING, new CustomMessage(new CustomMessage(CustomMessage.Type.TYPING).getMessage()).getType());
    }

    @Test
    public void serverRedPacketStatesMapByNameAndUnknownOnesStayUnknown() {
        // Names match exactly, including case, so "expired" and null both give UNKNOWN.
        assertSame(IMMessageUtil.RedPacketStatusService.VALID, IMMessageUtil.RedPacketStatusService.getServiceRedPacketStatus("VALID"));
        assertSame(IMMessageUtil.RedPacketStatusService.FINISHED, IMMessageUtil.RedPacketStatusService.getServiceRedPacketStatus("FINISHED"));
        assertSame(IMMessageUtil.RedPacketStatusService.EXPIRED, IMMessageUtil.RedPacketStatusService.getServiceRedPacketStatus("EXPIRED"));
        assertSame(IMMessageUtil.RedPacketStatusService.UNKNOWN, IMMessageUtil.RedPacketStatusService.getServiceRedPacketStatus("expired"));
        assertSame(IMMessageUtil.RedPacketStatusService.UNKNOWN, IMMessageUtil.RedPacketStatusService.getServiceRedPacketStatus(null));
    }

    @Test
    public void aFreshRedPacketIsUnreceivedAndAGrabbedCopyIsReceived() {
        CustomMessage packet = new CustomMessage(message(custom("{\"userAction\":37,\"customInfo\":\"{\\\"blessing\\\":\\\"hi\\\"}\"}")));
        // A newly parsed red packet has its state stored as UNRECEIVED in the message's custom
        // int.
        assertEquals(IMMessageUtil.RedPacketStatus.UNRECEIVED.getStatusCode(), new TIMMessageExt(packet.getMessage()).getCustomInt());

        // The copy keeps the packet's data and timestamp but marks its state as RECEIVED.
        CustomMessage grabbed = MessageFactory.copyRedPacketMessage(packet);
        assertEquals(CustomMessage.Type.TYPE_RED_PACKET_MESSAGE, grabbed.getType());
        assertEquals(packet.getData(), grabbed.getData());
        assertEquals(packet.getMessage().timestamp(), grabbed.getMessage().timestamp());
        assertEquals(IMMessageUtil.RedPacketStatus.RECEIVED.getStatusCode(), new TIMMessageExt(grabbed.getMessage()).getCustomInt());
    }

    @Test
    public void aRevokedAtMessageIsRebuiltWithItsEmojiAndWithoutTheMentions() {
        TIMTextElem text = new TIMTextElem();
        text.setText("@Bob 明天见");
        TIMFaceElem face = new TIMFaceElem();
        String smile = firstEmojiTag();
        face.setData(smile.getBytes(StandardCharsets.UTF_8));
        // userAction 20 marks a mention element. Its customInfo maps the account to the shown name
        // and holds the full text.
        TIMElem at = custom("{\"userAction\":20,\"customInfo\":{\"bob\":\"Bob\",\"content\":\"@Bob 明天见\"}}");

        // With true, the mentions are removed: "@Bob 明天见" becomes "明天见", and the emoji tag follows
        // it. The single ImageSpan starts at offset 3, the length of that text.
        SpannableStringBuilder edit = IMMessageUtil.recoveryMessage(Arrays.asList(at, text, face), true);
        assertEquals("明天见" + smile, edit.toString());
        ImageSpan[] spans = edit.getSpans(0, edit.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals("明天见".length(), edit.getSpanStart(spans[0]));

        // With false, the mention text stays in place.
        assertEquals("@Bob 明天见" + smile, IMMessageUtil.recoveryMessage(Arrays.asList(at, text, face), false).toString());
        // A message that holds only the mention element gives null rather than empty text.
        assertNull(IMMessageUtil.recoveryMessage(Arrays.<TIMElem>asList(at), true));
    }

    /**
     * Takes the first tag from the emoji tag array and checks that the emoji manager knows it, so
     * the rebuilt text gets an image span for it.
     */
    private static String firstEmojiTag() {
        String tag = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(com.tencent.qcloud.ui.R.array.qcloud_emoji_tags)[0];
        assertTrue(EmojiManager.getTagIndex(tag) >= 0);
        return tag;
    }
}
