/*
 * Robolectric tests of ChatDetail against the test service. Before each test, ServiceTestSupport
 * resets that service; the setup here then logs in as agent1 and chooses proposal 101. Each test
 * opens the chat and waits until loading ends, then checks the message list, sending, an empty
 * send, the hour shown and a double tap on send.
 */
package com.pritelor.system.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ChatDetailTest extends ServiceTestSupport {

    @Before
    public void chooseProposal101() throws Exception {
        loginAs("agent1", "pass123");
        chooseProposal("1", "101");
    }

    /** Opens the chat as the app does and waits until the loaded messages are laid out. */
    private RecyclerView openChat() throws Exception {
        ChatDetail chat = Robolectric.buildActivity(ChatDetail.class, new Intent(app, ChatDetail.class)).setup().get();
        final RecyclerView list = chat.findViewById(R.id.chatdetail);
        // Waits until the progress dialog is gone and rows are laid out; this assumes the screen
        // has shown a dialog.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getChildCount() > 0);
        return list;
    }

    private static View lastRow(RecyclerView list) {
        // This works only for a laid-out row, which holds because the chat scrolls to its last
        // message.
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static EditText send(RecyclerView list, String message) {
        EditText field = list.getRootView().findViewById(R.id.message_text);
        field.setText(message);
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        return field;
    }

    private static void tap(View view) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sends a touch down and then up through the view's touch handling, as a finger would.
            view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
        }
    }

    @Test
    public void listsTheMessagesScrolledToTheLast() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Adds 12 messages before the chat opens, on top of the 2 seeded for proposal 101.
            post(SERVICE + "save_discussion", "prop_id=101&sender_id=1&message=Note+" + i);
        }
        RecyclerView list = openChat();
        assertEquals(14, list.getAdapter().getItemCount());
        // 14 items means the last index is 13, so its visibility proves the list is scrolled to
        // the end.
        assertEquals(13, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        View row = lastRow(list);
        assertEquals("Note 12", text(row, R.id.textMessage));
        assertEquals("Omar Saleh Haddad", text(row, R.id.textName));
        // Checks only the shape of the date: 2-2-4 digits, then hh:mm:ss.
        assertTrue(text(row, R.id.textDate).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertNotNull(((ImageView) row.findViewById(R.id.avatar)).getDrawable());
    }

    @Test
    public void sendsAMessageThatTheChatShowsAgainWhenReopened() throws Exception {
        final RecyclerView list = openChat();
        EditText field = send(list, "Keys are with the guard.");
        // 3 items means the 2 seeded messages plus the new one.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Keys are with the guard.", text(lastRow(list), R.id.textMessage));
        assertEquals("", field.getText().toString());

        // The reopened chat reloads from the service, which proves the message was stored.
        RecyclerView reopened = openChat();
        assertEquals(3, reopened.getAdapter().getItemCount());
        assertEquals("Keys are with the guard.", text(lastRow(reopened), R.id.textMessage));
        assertEquals("Omar Saleh Haddad", text(lastRow(reopened), R.id.textName));
    }

    @Test
    public void anEmptyMessageSendsNothing() throws Exception {
        RecyclerView list = openChat();
        send(list, "");
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
        // The count of "message" keys in the service's reply is the split length minus 1; 2 means
        // nothing new was stored.
        assertEquals(2, post(SERVICE + "discuss", "prop_id=101").split("\"message\"").length - 1);
    }

    @Test
    public void aMessageSentInTheAfternoonShowsItsAfternoonHour() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 15 o'clock.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is (15 - utcHour) hours; for example, utcHour 9 gives +6 hours, so local time
        // is 15.
        TimeZone.setDefault(new SimpleTimeZone((15 - utcHour) * 3600000, "afternoon"));
        try {
            final RecyclerView list = openChat();
            send(list, "Back at three.");
            waitUntil(() -> list.getAdapter().getItemCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
            // Characters 11 to 13 hold the hour after the 10-character date and a space; >= 15
            // allows the clock to pass into the next hour, and a 12-hour display would fail here.
            assertTrue(Integer.parseInt(text(lastRow(list), R.id.textDate).substring(11, 13)) >= 15);
        } finally {
            // Restores the default zone so that later tests see the usual clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void twoQuickTapsOnSendSendOnceAndTheButtonWorksAgainASecondLater() throws Exception {
        final RecyclerView list = openChat();
        EditText field = list.getRootView().findViewById(R.id.message_text);
        View button = ((ViewGroup) field.getParent()).getChildAt(1);
        field.setText("Gate code 4411.");
        // Lets pending main-thread work and timers run before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(button);
        // Runs the main thread until the first click has shown its progress dialog.
        while (!ShadowDialog.getLatestDialog().isShowing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The second tap lands while the first send is still showing its progress dialog.
        tap(button);
        waitUntil(() -> list.getAdapter().getItemCount() >= 3 && !ShadowDialog.getLatestDialog().isShowing());
        // Exactly 3 stored messages means only one tap sent anything.
        assertEquals(3, post(SERVICE + "discuss", "prop_id=101").split("\"message\"").length - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one more second the button is enabled again.
        assertTrue(button.isEnabled());
    }
}
