/*
 * Drives ChatActivity under Robolectric the way a user would and then checks both the screen and
 * the messages each side has stored. Each test gets a fresh ImRig for the local user, with Bob
 * added as a friend. It seeds or sends messages through ImPeer and LocalImService, opens the chat
 * through YCNativeJump.jump2Chat and works its views. Delivery and loading finish asynchronously,
 * so most actions are followed by ImRig.idle or ImRig.waitUntil before asserting. tearDown takes
 * down any chat a test left open before it shuts the rig down.
 */
package com.aldemex.weexframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.app.AlertDialog;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.contact.view.activity.AtGroupMemberActivity;
import com.aldemex.weexframe.business.message.ImUi;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.tencent.imsdk.ImPeer;
import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.qcloud.ui.EmojiManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * One-to-one chat through ChatActivity, opened the way the app opens it (YCNativeJump.jump2Chat),
 * over the in-process IM service: send, receive, history paging, revoke, the draft and a picked
 * file; in a group chat, mentioning a member picked after typing "@".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class ChatActivityTest {

    /**
     * Holds the local user's id (rig.me) and the scripted server answers set with data and read
     * back with request; a new one per test keeps conversations from leaking between tests.
     */
    private ImRig rig;
    private String bob;
    /**
     * Set by open or by a test that follows the jump itself; a test that destroys the chat early
     * must set it back to null so tearDown does not run the lifecycle a second time.
     */
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        rig = new ImRig("alice");
        bob = rig.id("bob");
        // Only Bob is a friend; chats with Dave, who is not, get an extra add-friend tip row at
        // the top.
        rig.friend(bob, "Bob");
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Runs the lifecycle to its end before rig.shutdown, so the activity is gone before
            // the rig it talks to.
            controller.pause().stop().destroy();
        }
        // Runs even when no chat was opened.
        rig.shutdown();
    }

    private ChatActivity open() {
        return open(bob);
    }

    private ChatActivity open(String peer) {
        // the app opens the chat from one of its pages (profile, contacts, conversation list)
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // jump2Chat is started from a plain host activity, and ImUi.started returns the Intent it
        // launched. Building ChatActivity from that Intent gives the test exactly the extras the
        // app passes.
        YCNativeJump.jump2Chat(page, peer, TIMConversationType.C2C, "Bob", false);
        Intent intent = ImUi.started(page, ChatActivity.class);
        // setup runs create, start and resume; idle then lets the first history load arrive before
        // the test looks at the list.
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ImRig.idle();
        return controller.get();
    }

    private static String text(TIMMessage message) {
        // Assumes the first element is a text element; a file or custom message would throw
        // ClassCastException here.
        return ((TIMTextElem) message.getElement(0)).getText();
    }

    private TIMConversation bobsSide() {
        return peerSide(bob);
    }

    private TIMConversation peerSide(String peer) {
        // The peer comes first and rig.me third, so this is the peer's copy; tests build the local
        // copy ("mine") with the two swapped.
        return LocalImService.get().conversation(peer, TIMConversationType.C2C, rig.me);
    }

    private void type(ChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.input);
        // Sets the text directly with no key events, so only text-change listeners see it.
        input.setText(text);
    }

    /** The texts of every TextView in the laid-out rows, top to bottom. */
    static List<String> rowTexts(RecyclerView list) {
        // Rows are bound only on layout, so tests call this before
        // findViewHolderForAdapterPosition even when they ignore the result. Only rows that fit
        // into the 1080 by 4000 pixel box are attached and read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden labels
        // never appear in the texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // A TextView subclass such as EditText or Button is recorded as text and is not
            // descended into.
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aSentTextIsShownAndWaitsUnreadOnThePeersSide() {
        ChatActivity chat = open();
        type(chat, "hello bob");
        chat.findViewById(R.id.btn_send).performClick();
        ImRig.idle();

        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        // Exactly one row, so opening a friend's chat adds no tip row before the message.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list).toString(), rowTexts(list).contains("hello bob"));
        // A successful send leaves the input empty.
        assertEquals("", ((EditText) chat.findViewById(R.id.input)).getText().toString());

        List<TIMMessage> atBob = LocalImService.messages(bobsSide());
        assertEquals(1, atBob.size());
        assertEquals("hello bob", text(atBob.get(0)));
        assertEquals(rig.me, atBob.get(0).getSender());
        // Bob has no open chat reading the message, so it stays unread on his side.
        assertEquals(1, new TIMConversationExt(bobsSide()).getUnreadMessageNum());
    }

    @Test
    public void aReceivedTextIsShownAndReadWhileTheChatIsOpen() {
        ChatActivity chat = open();
        ImPeer.sendC2C(bob, rig.me, ImPeer.text("hi alice"));
        ImRig.idle();

        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        assertTrue(rowTexts(list).toString(), rowTexts(list).contains("hi alice"));
        TIMConversation mine = LocalImService.get().conversation(rig.me, TIMConversationType.C2C, bob);
        // Unread is checked while paused, and resume restores the resumed state so that tearDown's
        // pause acts on a resumed activity.
        controller.pause();
        assertEquals(0, new TIMConversationExt(mine).getUnreadMessageNum());
        controller.resume();
    }

    @Test
    public void anEmojiInAReceivedTextWithALinkShowsAsItsPicture() {
        // Without this init the face code would stay plain text and no ImageSpan would be set.
        EmojiManager.init(rig.app); // as the application does when it starts
        TIMMessage message = ImPeer.text("see https://example.com ");
        TIMFaceElem smile = new TIMFaceElem();
        smile.setData("[微笑]".getBytes(StandardCharsets.UTF_8));
        // The face element follows the text element, so the shown text is the text followed by the
        // face code.
        message.addElement(smile);
        ImPeer.sendC2C(bob, rig.me, message);
        // The message is sent before the chat opens, so it is shown from the history load and not
        // as a live arrival.
        ChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        rowTexts(list);
        ViewGroup bubble = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.leftMessage);
        Spanned shown = (Spanned) ((TextView) bubble.getChildAt(0)).getText();
        assertEquals("see https://example.com [微笑]", shown.toString());
        // The link text stays as sent, and exactly one ImageSpan covers the face code.
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void historyOpensOnTheLatestThirtyAndLoadsOlderAtTheTop() {
        // 45 messages is more than one page of 30. The first load shows m16 to m45, and the
        // top-scroll load adds m1 to m15, giving 45 rows.
        for (int i = 1; i <= 45; i++) {
            ImPeer.sendC2C(bob, rig.me, ImPeer.text("m" + i));
        }
        ChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        assertEquals(30, list.getAdapter().getItemCount());

        // the user scrolls back to the top: older messages are loaded
        list.smoothScrollToPosition(0);
        // Advances the main looper by three seconds so the smooth scroll completes and the list's
        // scroll listener fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ImRig.idle();
        assertEquals(45, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // firstMessageRow skips rows that are not "m" followed by digits, such as tips or time
        // labels, so the first message row must read m1.
        assertEquals("m1", rowTexts(list).get(firstMessageRow(rowTexts(list))));
    }

    @Test
    public void aStrangersOlderHistoryLoadsOnceAtTheTop() {
        String dave = rig.id("dave");
        for (int i = 1; i <= 45; i++) {
            ImPeer.sendC2C(dave, rig.me, ImPeer.text("m" + i));
        }
        ChatActivity chat = open(dave);
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        list.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ImRig.idle();
        // the 45 messages under the add-friend tip, none repeated
        assertEquals(46, list.getAdapter().getItemCount());
    }

    @Test
    public void resendingAFailedTextToAStrangerKeepsTheirReply() {
        String dave = rig.id("dave");
        TIMConversation mine = LocalImService.get().conversation(rig.me, TIMConversationType.C2C, dave);
        // a text that failed to send stays in the conversation (ChatPresenter imports it)
        TIMMessage failed = ImPeer.text("are you there?");
        LocalImService.get().conversation(rig.me, TIMConversationType.C2C, "").sendMessage(failed, null);
        // The failed message is imported into the local chat with Dave, which is where the resend
        // menu finds it.
        new TIMConversationExt(mine).importMsg(Collections.singletonList(failed));
        ImPeer.sendC2C(dave, rig.me, ImPeer.text("yes, here"));
        // A positive remaining count lets the stranger send go ahead.
        rig.data("/userservice/dialogueInfo/sendStrangerMessage", "{\"remainMessageCount\":3}");
        ChatActivity chat = open(dave);
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        rowTexts(list);
        // row 0 is the add-friend tip
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rightMessage).performLongClick();
        ImRig.idle();
        clickMenuItem((AlertDialog) ShadowDialog.getLatestDialog(), chat.getString(R.string.chat_resend));
        // Takes the request the resend made to the stranger-message endpoint, so the chat receives
        // the scripted answer and goes on sending.
        rig.request("/userservice/dialogueInfo/sendStrangerMessage");
        // the copy reaches Dave after his reply
        ImRig.waitUntil(() -> LocalImService.messages(peerSide(dave)).size() == 2);

        List<String> kept = new ArrayList<>();
        for (TIMMessage message : LocalImService.messages(mine)) {
            kept.add(text(message));
        }
        // Only two messages remain: the failed original is gone, and the resent copy is stored
        // after Dave's reply.
        assertEquals(Arrays.asList("yes, here", "are you there?"), kept);
    }

    @Test
    public void aTextKeptLocallyOverTheStrangerLimitStaysBeforeLaterReplies() {
        String dave = rig.id("dave");
        TIMConversation mine = LocalImService.get().conversation(rig.me, TIMConversationType.C2C, dave);
        // A remaining count of -1 keeps the text from reaching Dave.
        rig.data("/userservice/dialogueInfo/sendStrangerMessage", "{\"remainMessageCount\":-1}");
        ChatActivity chat = open(dave);
        type(chat, "hi there");
        chat.findViewById(R.id.btn_send).performClick();
        rig.request("/userservice/dialogueInfo/sendStrangerMessage");
        // The local copy reaches two entries while Dave's side stays empty.
        ImRig.waitUntil(() -> LocalImService.messages(mine).size() == 2);
        assertTrue(LocalImService.messages(peerSide(dave)).isEmpty());

        ImPeer.sendC2C(dave, rig.me, ImPeer.text("who is this?"));
        List<TIMMessage> stored = LocalImService.messages(mine);
        assertEquals("hi there", text(stored.get(0)));
        // The later reply is stored at index 2, after both earlier entries, and not ahead of the
        // kept text.
        assertEquals(dave, stored.get(2).getSender());
    }

    private static int firstMessageRow(List<String> texts) {
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).matches("m\\d+")) {
                return i;
            }
        }
        // Returns -1 when no row matches, and the caller's get(-1) then throws.
        return -1;
    }

    @Test
    public void aSentMessageIsRevokedFromItsLongPressMenu() {
        ChatActivity chat = open();
        type(chat, "oops");
        chat.findViewById(R.id.btn_send).performClick();
        ImRig.idle();
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        rowTexts(list);
        // Valid only because rowTexts just laid the rows out.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View bubble = row.findViewById(R.id.rightMessage);
        bubble.performLongClick();
        ImRig.idle();

        // Takes the most recently shown dialog; the cast assumes the long-press menu is an
        // AlertDialog.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("long press opens the message menu", menu);
        clickMenuItem(menu, chat.getString(R.string.im_recall_message));
        ImRig.idle();

        TIMMessage atBob = LocalImService.messages(bobsSide()).get(0);
        // Revoking marks Bob's copy HasRevoked and keeps it in his list, which is why get(0) still
        // works.
        assertEquals(TIMMessageStatus.HasRevoked, atBob.status());
        rowTexts(list);
        TextView notice = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.systemMessage);
        String revoked = chat.getString(R.string.im_self_revoke_msg);
        String reEdit = chat.getString(R.string.im_msg_revoke);
        // The notice is the revoke text immediately followed by the re-edit text.
        assertEquals(revoked + reEdit, notice.getText().toString());

        // "re-edit" puts the revoked text back into the input
        Spanned spanned = (Spanned) notice.getText();
        // The search starts at revoked.length(), so only a link inside the re-edit part is
        // counted.
        ClickableSpan[] links = spanned.getSpans(revoked.length(), spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calls the span's onClick directly, as a tap on it would.
        links[0].onClick(notice);
        ImRig.idle();
        assertEquals("oops", ((EditText) chat.findViewById(R.id.input)).getText().toString());
    }

    private static void clickMenuItem(AlertDialog menu, String title) {
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Matches each item's String.valueOf against the title and clicks only the first
            // match; an AssertionError is thrown if no item matches.
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                // A null view is passed because only the position and id reach the dialog's item
                // listener.
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void anUnsentTextIsKeptAsDraftAndShownWhenTheChatOpensAgain() {
        ChatActivity chat = open();
        type(chat, "half a thought");
        controller.pause().stop().destroy();
        // Already destroyed, so tearDown must not run the lifecycle again.
        controller = null;
        // Leaving the chat with text in the input stores it as the conversation's draft.
        assertTrue(new TIMConversationExt(LocalImService.get().conversation(rig.me, TIMConversationType.C2C, bob)).hasDraft());

        chat = open();
        assertEquals("half a thought", ((EditText) chat.findViewById(R.id.input)).getText().toString());

        // sending it clears the draft
        chat.findViewById(R.id.btn_send).performClick();
        ImRig.idle();
        assertFalse(new TIMConversationExt(LocalImService.get().conversation(rig.me, TIMConversationType.C2C, bob)).hasDraft());
    }

    @Test
    public void aPickedDocumentArrivesAtThePeer() throws Exception {
        File doc = new File(rig.app.getCacheDir(), "minutes.pdf");
        // Only the name and the size on disk are checked later, so the content is arbitrary.
        Files.write(doc.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        // Granting storage permissions up front means the file button goes straight to the picker.
        shadowOf(rig.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity chat = open();
        chat.findViewById(R.id.btn_add).performClick();
        ImRig.userPause();
        chat.findViewById(R.id.btn_file).performClick();
        // The file button must start ACTION_GET_CONTENT for a result.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        // the system picker answers with the picked file's Uri
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        ImRig.idle();
        List<TIMMessage> atBob = LocalImService.messages(bobsSide());
        assertEquals(1, atBob.size());
        assertEquals("minutes.pdf", ((TIMFileElem) atBob.get(0).getElement(0)).getFileName());
        // The sent file element carries the file's byte length on disk.
        assertEquals(doc.length(), ((TIMFileElem) atBob.get(0).getElement(0)).getFileSize());
    }

    @Test
    public void aReceivedFileIsSavedToTheAppsDownloads() throws Exception {
        File doc = new File(rig.app.getCacheDir(), "report-" + rig.me + ".pdf");
        Files.write(doc.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        TIMFileElem file = new TIMFileElem();
        // A local path gives the save action an existing file to copy.
        file.setPath(doc.getPath());
        file.setFileName(doc.getName());
        message.addElement(file);
        ImPeer.sendC2C(bob, rig.me, message);
        shadowOf(rig.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        rowTexts(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.leftMessage).performLongClick();
        ImRig.idle();
        clickMenuItem((AlertDialog) ShadowDialog.getLatestDialog(), chat.getString(R.string.chat_save));
        ImRig.idle();
        // The saved copy lands in the app's external Downloads directory under the received file
        // name.
        assertTrue(new File(rig.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), doc.getName()).isFile());
    }

    @Test
    public void typingAtInAGroupPicksAnotherMemberAndMentionsThem() {
        String carol = rig.id("carol");
        String groupId = rig.id("group");
        ImPeer.createGroup(groupId, rig.me, bob, carol);
        // The member list includes the local user, which the picker must leave out.
        rig.data("/userservice/group/getGroupMember", "{\"groupName\":\"Hiking\",\"groupType\":\"common\",\"memberList\":["
                + "{\"memberAccount\":\"" + rig.me + "\",\"aliasName\":\"alice\"},{\"memberAccount\":\"" + bob + "\",\"aliasName\":\"Bob\"},"
                + "{\"memberAccount\":\"" + carol + "\",\"aliasName\":\"Carol\"}]}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        YCNativeJump.jump2Chat(page, groupId, TIMConversationType.Group, "Hiking");
        // follow builds ChatActivity from the Intent that the group jump started.
        controller = ImUi.follow(page, ChatActivity.class);
        ChatActivity chat = controller.get();
        // Answers the member request the chat makes on opening, so the picker later has names to
        // show.
        rig.request("/userservice/group/getGroupMember");
        ImRig.userPause();

        ((EditText) chat.findViewById(R.id.input)).getText().append("@");
        ShadowActivity.IntentForResult pick = ImUi.startedForResult(chat, AtGroupMemberActivity.class);
        AtGroupMemberActivity picker = Robolectric.buildActivity(AtGroupMemberActivity.class, pick.intent).setup().get();
        RecyclerView members = picker.findViewById(R.id.member_rv);
        // Only Bob and Carol are listed; the local user cannot mention themselves.
        assertEquals("[[Bob], [Carol]]", ImUi.rows(members).toString());
        ImUi.click(members, "Bob");
        picker.findViewById(R.id.tv_over).performClick();
        assertTrue(picker.isFinishing());

        // The picker's own result code and Intent are handed back to the chat under the pick
        // request.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImRig.idle();
        // The typed "@" becomes "@Bob " with a trailing space.
        assertEquals("@Bob ", ((EditText) chat.findViewById(R.id.input)).getText().toString());
        chat.findViewById(R.id.btn_send).performClick();
        ImRig.idle();
        List<TIMMessage> atBob = LocalImService.messages(LocalImService.get().conversation(bob, TIMConversationType.Group, groupId));
        assertEquals(1, atBob.size());
        // A group message with a mention is sent as a custom element whose JSON maps Bob's id to
        // his alias.
        String sent = new String(((TIMCustomElem) atBob.get(0).getElement(0)).getData(), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("\"" + bob + "\":\"Bob\""));
    }
}
