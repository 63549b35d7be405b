/*
 * Covers the message tab's conversation list on MainActivity. Messages are sent to rig.me through
 * ImPeer, and arrives waits until IMConversationChatManager has taken each one before the next is
 * sent, which fixes the arrival order. openMessageTab then starts MainActivity and taps the
 * message tab. row reads a row's name, last message and visible unread count, and badge reads the
 * tab's visible number. The last test follows a custom task message through the ring-reminder
 * table and AlarmManager until its chat is opened. Every test gets a fresh rig, and tearDown ends
 * the activity lifecycle.
 */
package com.aldemex.weexframe.business.message.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.ChatActivity;
import com.aldemex.weexframe.business.message.AlarmReceiver;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.ImUi;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.RingMessageInfoDao;
import com.aldemex.weexframe.main.MainActivity;
import com.aldemex.weexframe.navigator.AlphaTabsIndicator;
import com.tencent.imsdk.ImPeer;
import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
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
 * The conversation list on the main screen's message tab: rows newest first with their last
 * message and unread count, the tab's unread badge, and opening a conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class MessageFragmentTest {

    private ImRig rig;
    private String bob;
    private String carol;
    /**
     * Kept for tearDown. It stays null in a test that fails before openMessageTab.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        rig = new ImRig("alice");
        bob = rig.id("bob");
        carol = rig.id("carol");
        rig.friend(bob, "Bob");
        rig.friend(carol, "Carol");
        // the conversation settings the list waits for (no stick, no mute)
        rig.data("/userservice/dialogueInfo/showDialogueList", "{\"dialogueInfos\":[],\"noDisturbToMine\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Ends the activity as the system would, before the rig shuts down.
            controller.pause().stop().destroy();
        }
        rig.shutdown();
    }

    private MainActivity openMessageTab() {
        // setup runs create, start and resume. The tab tap then switches to the message fragment,
        // and idle runs the work it queued.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AlphaTabsIndicator tabs = main.findViewById(R.id.host_main_tabs);
        tabs.getTabView(MainActivity.TAB_MESSAGE).performClick();
        ImRig.idle();
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recycle_view);
    }

    /** Per row: name, last message, unread count ("" when hidden). */
    private static List<String> row(RecyclerView list, int position) {
        // A RecyclerView binds view holders only during layout. The list is therefore measured and
        // laid out at a fixed 1080 by 4000 first; without this, findViewHolderForAdapterPosition
        // would return null for the row. The height leaves room for every row these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        List<String> texts = new ArrayList<>();
        texts.add(((TextView) item.findViewById(R.id.name)).getText().toString());
        texts.add(((TextView) item.findViewById(R.id.last_message)).getText().toString());
        TextView unread = item.findViewById(R.id.unread_num);
        // A hidden unread count reads as "", so a row with nothing unread compares equal to ""
        // rather than to a stale number.
        texts.add(unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "");
        return texts;
    }

    /** The visible number on the message tab, "" when there is none. */
    private static String badge(MainActivity main) {
        AlphaTabsIndicator tabs = main.findViewById(R.id.host_main_tabs);
        List<String> numbers = new ArrayList<>();
        // Walks the whole message tab view and returns the first visible number in view order, or
        // "" when none is shown.
        collectNumbers(tabs.getTabView(MainActivity.TAB_MESSAGE), numbers);
        return numbers.isEmpty() ? "" : numbers.get(0);
    }

    private static void collectNumbers(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so it is skipped along with its
        // children. This makes a hidden badge read as "".
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            // Accepts digits with an optional trailing '+', such as "3" or "99+", but not "" or
            // any text with letters.
            if (text.matches("\\d+\\+?")) {
                out.add(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNumbers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * A message from {@code from}, once the app has taken it into its conversation list (each new
     * message is handled on a worker thread, so two at once could be taken in either order).
     */
    private void arrives(String from, String text, long secondsAgo) {
        // secondsAgo back-dates the message, and that time sets the order the list sorts by.
        ImPeer.sendC2C(from, rig.me, ImPeer.text(text), secondsAgo);
        // Waits on the last message summary, not just on the conversation. A second message from
        // the same peer therefore counts only once it has replaced the first.
        ImRig.waitUntil(() -> {
            for (Conversation conversation : IMConversationChatManager.getInstance().getConversationList()) {
                if (from.equals(conversation.getIdentify())
                        && text.equals(String.valueOf(conversation.getLastMessageSummary()))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void conversationsAreListedNewestFirstWithTheirUnreadCountsAndTheTabBadge() {
        // Sent 60, 50 and 10 seconds ago. Carol's c1 is newest, so she is row 0, and Bob's row
        // shows his later b2.
        arrives(bob, "b1", 60);
        arrives(bob, "b2", 50);
        arrives(carol, "c1", 10);

        MainActivity main = openMessageTab();
        RecyclerView list = list(main);
        ImRig.waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Unread counts are 1 for Carol and 2 for Bob (b1 and b2).
        assertEquals(java.util.Arrays.asList("Carol", "c1", "1"), row(list, 0));
        assertEquals(java.util.Arrays.asList("Bob", "b2", "2"), row(list, 1));
        // The badge is the total, 1 + 2 = 3.
        assertEquals("3", badge(main));
    }

    @Test
    public void openingAConversationReadsItOpensTheChatAndLowersTheBadge() {
        arrives(bob, "b1", 20);
        arrives(carol, "c1", 10);
        MainActivity main = openMessageTab();
        RecyclerView list = list(main);
        ImRig.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Finds Bob's row by its name instead of assuming its position.
        int bobRow = row(list, 0).get(0).equals("Bob") ? 0 : 1;

        list.findViewHolderForAdapterPosition(bobRow).itemView.performClick();
        ImRig.idle();

        Intent chat = ImUi.started(main, ChatActivity.class);
        assertEquals(bob, chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("chatType"));
        // Opening the chat must mark Bob's C2C conversation as read on rig.me's side.
        assertEquals(0, new TIMConversationExt(LocalImService.get().conversation(rig.me, TIMConversationType.C2C, bob))
                .getUnreadMessageNum());
        // Bob's unread count is hidden, and the badge drops to Carol's single unread message.
        assertEquals("", row(list, bobRow).get(2));
        assertEquals("1", badge(main));
    }

    @Test
    public void aMessageArrivingWhileTheListIsShownUpdatesItsRowAndTheBadge() {
        arrives(bob, "b1", 60);
        MainActivity main = openMessageTab();
        RecyclerView list = list(main);
        ImRig.waitUntil(() -> list.getAdapter().getItemCount() == 1);

        // Sent with no back-dating, so Carol's new conversation is the newest and goes to row 0.
        ImPeer.sendC2C(carol, rig.me, ImPeer.text("hello from carol"));
        ImRig.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(java.util.Arrays.asList("Carol", "hello from carol", "1"), row(list, 0));
        // The badge can update after the list does, so it is awaited separately: Bob's 1 plus
        // Carol's 1 gives "2".
        ImRig.waitUntil(() -> "2".equals(badge(main)));
        assertTrue(list.getVisibility() == View.VISIBLE);
    }

    /** Whether the ring reminder is set again when its alarm goes off now. */
    private boolean alarmRingsAgain() {
        // cancel removes only an alarm whose PendingIntent matches this one, meaning the same
        // AlarmReceiver intent and request code 0. If the app's reminder matches, anything still
        // scheduled afterwards was set by the onReceive call below.
        AlarmManager alarms = (AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent reminder = PendingIntent.getBroadcast(rig.app, 0, new Intent(rig.app, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarms.cancel(reminder);
        // Calls the receiver directly, as the alarm going off would.
        new AlarmReceiver().onReceive(rig.app, new Intent(rig.app, AlarmReceiver.class));
        // True when onReceive has scheduled another alarm.
        return !shadowOf(alarms).getScheduledAlarms().isEmpty();
    }

    @Test
    public void aTaskCardRingsAndKeepsRemindingUntilItsChatIsOpened() {
        String guard = rig.id("guard");
        MainActivity main = openMessageTab();
        RecyclerView list = list(main);
        com.alibaba.fastjson.JSONObject card = new com.alibaba.fastjson.JSONObject();
        // A C2C custom message whose JSON carries userAction 29 and a customInfo with businessType
        // "patrol" and a title. The test expects this to be stored as a ring reminder for the
        // sender's session.
        card.put("userAction", 29);
        com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
        info.put("businessType", "patrol");
        info.put("title", "Patrol the east gate");
        card.put("customInfo", info);
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(card.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        message.addElement(elem);
        ImPeer.sendC2C(guard, rig.me, message);

        // the task is remembered and the reminder alarm is set
        ImRig.waitUntil(() -> !DaoManager.getInstance().getDaoSession().getRingMessageInfoDao().queryBuilder()
                .where(RingMessageInfoDao.Properties.SessionId.eq(guard)).list().isEmpty());
        // The reminder is scheduled asynchronously, so the test waits until AlarmManager holds an
        // alarm before checking that it repeats.
        AlarmManager alarms = (AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE);
        ImRig.waitUntil(() -> !shadowOf(alarms).getScheduledAlarms().isEmpty());
        // While the ring record exists, firing the alarm must schedule the next one.
        assertTrue(alarmRingsAgain());

        // opening the conversation ends the reminder
        ImRig.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The result is discarded; the call lays out the list so that row 0's view holder exists
        // for the click.
        row(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ImRig.idle();
        // Opening the chat deletes the ring record for the guard's session. Once it is gone,
        // firing the alarm no longer reschedules it.
        assertTrue(DaoManager.getInstance().getDaoSession().getRingMessageInfoDao().queryBuilder()
                .where(RingMessageInfoDao.Properties.SessionId.eq(guard)).list().isEmpty());
        assertTrue(!alarmRingsAgain());
    }
}
