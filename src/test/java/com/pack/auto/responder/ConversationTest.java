/*
 * Checks the conversation screens against Phone's fake SMS store. ACT_SMS_List shows one row per
 * sender and colours unread senders. ACT_SMS_ThreadList shows one sender's messages oldest first
 * with date headers, and sends replies through SmsManager. setUp stores two messages from 5550101
 * on one day two days ago and one from now, plus one from 5550199. It marks 5550101 unread through
 * the notify preference's "key" set, then opens the list. openThread taps row 0 and builds the
 * thread from the intent that tap started, so the thread gets exactly the extras the list gives
 * it.
 */
package com.pack.auto.responder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvatec.CommonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    ListView rows;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        // Noon keeps both messages of that day, a minute apart, on the same calendar day whatever
        // the time the test runs.
        twoDaysAgo.set(Calendar.HOUR_OF_DAY, 12);
        Phone.sms("5550101", "older", twoDaysAgo.getTimeInMillis(), 1);
        Phone.sms("5550101", "same day", twoDaysAgo.getTimeInMillis() + 60000L, 1);
        // Type 2 is a sent message. It is 5550101's newest, a second later than 5550199's message,
        // and 5550101 is row 0 throughout these tests.
        Phone.sms("5550101", "today", System.currentTimeMillis(), 2);
        Phone.sms("5550199", "other thread", System.currentTimeMillis() - 1000L, 1);
        // A number in the notify "key" set marks that sender as unread.
        RuntimeEnvironment.getApplication().getSharedPreferences(CommonData.pref_notify, Context.MODE_PRIVATE)
                .edit().putStringSet("key", Collections.singleton("5550101")).commit();
        rows = Phone.openList(null);
    }

    ACT_SMS_ThreadList openThread() throws Exception {
        rows.performItemClick(null, 0, 0);
        // The tap starts the thread through an intent; nextStarted returns that intent and start
        // builds the activity from it.
        Intent intent = Phone.nextStarted();
        assertEquals(ACT_SMS_ThreadList.class.getName(), intent.getComponent().getClassName());
        return Phone.start(ACT_SMS_ThreadList.class, intent);
    }

    @Test
    public void unreadSenderIsBlueAndItsThreadOpensOldestFirstWithDateHeaders() throws Exception {
        View unread = rows.getAdapter().getView(0, null, rows);
        assertEquals("5550101", Phone.text(unread, R.id.name_SMS));
        // The unread sender is drawn in this blue. Row 1, 5550199, is not in the unread set, so it
        // must not be.
        assertEquals(Color.parseColor("#009EFF"), ((TextView) unread.findViewById(R.id.name_SMS)).getCurrentTextColor());
        View read = rows.getAdapter().getView(1, null, rows);
        assertNotEquals(Color.parseColor("#009EFF"), ((TextView) read.findViewById(R.id.name_SMS)).getCurrentTextColor());

        ACT_SMS_ThreadList thread = openThread();
        assertEquals("5550101", thread.number);
        ListView messages = thread.findViewById(R.id.messageList);
        assertEquals(3, messages.getAdapter().getCount());
        String[] bodies = {"older", "same day", "today"};
        // A date header shows only where a message's day differs from the one before it. "same
        // day" shares its day with "older", so its header is gone.
        int[] headers = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            View row = messages.getAdapter().getView(i, null, messages);
            assertEquals(bodies[i], Phone.text(row, R.id.msg_SMS));
            assertEquals(headers[i], row.findViewById(R.id.date_layout).getVisibility());
        }
        assertEquals("Today", Phone.text(messages.getAdapter().getView(2, null, messages), R.id.date_text));
        // Opening the thread takes its number out of the unread set.
        assertFalse(thread.getSharedPreferences(CommonData.pref_notify, Context.MODE_PRIVATE)
                .getStringSet("key", null).contains("5550101"));
    }

    @Test
    public void sendingAReplyHandsItToSmsManagerAndAppendsIt() throws Exception {
        ACT_SMS_ThreadList thread = openThread();
        ((EditText) thread.findViewById(R.id.replyText)).setText("On my way");
        thread.findViewById(R.id.send).performClick();
        // lastSent reads the single-part record, so this short reply went out as one text to the
        // thread's number.
        assertEquals("5550101", Phone.lastSent().getDestinationAddress());
        assertEquals("On my way", Phone.lastSent().getText());
        // The sent message is appended to the thread's static adapter: 3 stored plus 1.
        assertEquals(4, ACT_SMS_ThreadList.mAdapter_SMS_Thread.getCount());
        assertEquals("Message sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageWithNoBodyHidesNoOtherConversation() throws Exception {
        // The body is null and the date is the newest of all. The list still shows two rows, and
        // row 0 still opens 5550101's three messages.
        Phone.sms("5550155", null, System.currentTimeMillis() + 60000L, 1);
        rows = Phone.openList(null);
        assertEquals(2, rows.getAdapter().getCount());
        ListView messages = openThread().findViewById(R.id.messageList);
        assertEquals(3, messages.getAdapter().getCount());
    }

    @Test
    public void aReplyThatCannotBeSentIsKeptAndNotShownAsSent() {
        // Thread 1 is opened without the "number" extra that the intent in openThread carries.
        ACT_SMS_ThreadList thread = Phone.start(ACT_SMS_ThreadList.class, new Intent().putExtra("threadID", "1"));
        ((EditText) thread.findViewById(R.id.replyText)).setText("On my way");
        thread.findViewById(R.id.send).performClick();
        assertEquals("Message not sent.", ShadowToast.getTextOfLatestToast());
        // The typed text stays in the box and no row is added.
        assertEquals("On my way", ((EditText) thread.findViewById(R.id.replyText)).getText().toString());
        assertEquals(3, ACT_SMS_ThreadList.mAdapter_SMS_Thread.getCount());
    }

    @Test
    public void emptyReplyIsRefusedAndMenusAndLogosWork() throws Exception {
        ACT_SMS_ThreadList thread = openThread();
        // The box is empty, so a toast refuses the send and nothing reaches SmsManager.
        thread.findViewById(R.id.send).performClick();
        assertEquals("Please enter a reply sent.", ShadowToast.getTextOfLatestToast());
        assertNull(Phone.lastSent());
        thread.findViewById(R.id.menu).performClick();
        assertEquals(ACT_Home.class.getName(), Phone.nextStarted().getComponent().getClassName());
        thread.findViewById(R.id.logo).performClick();
        assertTrue(thread.isFinishing());
        // The list opened in setUp is still alive; its menu and logo behave like the thread's.
        ACT_SMS_List list = (ACT_SMS_List) rows.getContext();
        list.menu.performClick();
        assertEquals(ACT_Home.class.getName(), Phone.nextStarted().getComponent().getClassName());
        list.logo.performClick();
        assertTrue(list.isFinishing());
    }
}
