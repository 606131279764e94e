package com.pritelor.system.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getChildCount() > 0);
        return list;
    }

    private static View lastRow(RecyclerView list) {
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

    @Test
    public void listsTheMessagesScrolledToTheLast() throws Exception {
        for (int i = 1; i <= 12; i++) {
            post(SERVICE + "save_discussion", "prop_id=101&sender_id=1&message=Note+" + i);
        }
        RecyclerView list = openChat();
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(13, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        View row = lastRow(list);
        assertEquals("Note 12", text(row, R.id.textMessage));
        assertEquals("Omar Saleh Haddad", text(row, R.id.textName));
        assertTrue(text(row, R.id.textDate).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertNotNull(((ImageView) row.findViewById(R.id.avatar)).getDrawable());
    }

    @Test
    public void sendsAMessageThatTheChatShowsAgainWhenReopened() throws Exception {
        final RecyclerView list = openChat();
        EditText field = send(list, "Keys are with the guard.");
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Keys are with the guard.", text(lastRow(list), R.id.textMessage));
        assertEquals("", field.getText().toString());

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
        assertEquals(2, post(SERVICE + "discuss", "prop_id=101").split("\"message\"").length - 1);
    }
}
