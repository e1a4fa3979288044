/*
 * Drives the app's automatic replies end to end under Robolectric. It broadcasts raw SMS PDUs as
 * the system would, and uses phone-state broadcasts and call-state callbacks in place of calls. It
 * then reads, through Phone, what the app handed to SmsManager. Each test starts from three stored
 * replies with ids 1 to 3 and adds events through DB_Events, whose reply id and fullday value
 * decide the answer. The conversation screens' static lists are also checked, to see that received
 * and sent messages are appended to them. Automated reply is switched on in setUp, so a test that
 * needs it off turns it off itself.
 */
package com.pack.auto.responder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.zenvatec.CommonData;
import com.zenvatec.DB_Events;
import com.zenvatec.DB_MESSAGES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest {

    /**
     * Each expected reply below is a stored reply text followed by this footer.
     */
    static final String FOOTER = "\n--Auto-reply from Auto Responder App \n --Download app from play store";
    Application app;
    long now;

    @Before
    public void setUp() {
        Phone.setUp();
        app = RuntimeEnvironment.getApplication();
        // These fields are static, so a value left by an earlier test would otherwise be seen
        // here. The phone-state test relies on phoneListener starting as null.
        REC_SmsReceived.list.clear();
        CallReceiver.phoneListener = null;
        // One instant per test, so every event window below is placed relative to the same time.
        now = System.currentTimeMillis();
        automatedReply(true);
        DB_MESSAGES replies = new DB_MESSAGES(app);
        // Ids 1, 2 and 3 are the ones event() names as strings. Their texts make it plain in each
        // assertion which kind of event won.
        replies.addReply(1, "timed", false, false);
        replies.addReply(2, "all day", false, false);
        replies.addReply(3, "multi day", false, false);
    }

    /**
     * commit writes synchronously, so the setting is in place before the next broadcast is
     * handled.
     */
    void automatedReply(boolean on) {
        app.getSharedPreferences(CommonData.prefs_name, Context.MODE_PRIVATE).edit()
                .putBoolean(CommonData.prefs_AutomatedReply, on).commit();
    }

    /** The text of the last auto reply, its parts joined, or null. */
    static String replyText() {
        // lastReply reads the multipart record, so a reply split into parts, like the long one in
        // the first test, is joined back into one string here.
        return Phone.lastReply() == null ? null : String.join("", Phone.lastReply().getParts());
    }

    /** A GSM SMS-DELIVER PDU from number, with text in the 7-bit alphabet. */
    static byte[] pdu(String number, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A zero length octet means no service-centre address, so the first octet of the
        // SMS-DELIVER follows at once.
        out.write(0);
        out.write(4);
        // The address length counts digits, not octets. For example, 5550123 has length 7 but
        // takes 4 octets below.
        out.write(number.length());
        out.write(0x81);
        // Digits go two to an octet, so an odd count is padded with F: 5550123 becomes 5550123F.
        String digits = number.length() % 2 == 1 ? number + "F" : number;
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written low digit first, so 55, 50, 12 and 3F become the octets 0x55,
            // 0x05, 0x21 and 0xF3.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // Protocol identifier and data coding scheme, both zero; a zero coding scheme selects the
        // default 7-bit alphabet.
        out.write(0);
        out.write(0);
        for (int i = 0; i < 7; i++) {
            out.write(0x11);
        }
        // The user data length is counted in septets, here one per character. write keeps only the
        // low 8 bits of this value.
        out.write(text.length());
        // n septets need ceil(7n/8) octets. For example, "Hi" takes 2 and "Hello " (6 characters,
        // 42 bits) takes 6.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Character i starts at bit 7i. Its low bits go into octet 7i/8, shifted up by 7i%8,
            // and the narrowing compound assignment drops whatever passes bit 7.
            packed[bit / 8] |= text.charAt(i) << (bit % 8);
            // At a bit offset of 0 or 1, all seven bits fit in one octet; at larger offsets the
            // rest spills into the next octet. For i = 1 (bit 7), one bit lands in the top of
            // octet 0, and the other six, shifted right by 1, start octet 1.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= text.charAt(i) >> (8 - bit % 8);
            }
        }
        out.write(packed, 0, packed.length);
        return out.toByteArray();
    }

    /** The SMS, in one PDU a part, reaches the phone: the system broadcasts it, and 5 s pass. */
    String receiveSms(String number, String... parts) {
        // Clears earlier sends, so the reply read at the end can only answer this message; it is
        // null if none goes out.
        Phone.clearSent();
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = pdu(number, parts[i]);
        }
        // All parts travel in one broadcast as separate PDUs, so the app must join them: "Hello "
        // and "there" become "Hello there".
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast has been handled but no time has passed yet. No reply may have gone out,
        // because the reply is sent only after a delay.
        assertNull(Phone.lastReply());
        // Advances the main looper's clock by 5 s, running whatever the app posted with a delay up
        // to that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return replyText();
    }

    /**
     * Stores an event answering with reply id reply and returns its row id. Here fullday 0, 1 and
     * 2 are used for timed, all-day and multi-day events.
     */
    long event(long start, long end, String reply, int fullday) {
        return new DB_Events(app).addEvent("event " + reply, start, end, reply, fullday, 0);
    }

    @Test
    public void incomingSmsIsListedAndAnsweredWithTheEventsReply() throws Exception {
        // In Android's SMS store, type 1 is an inbox message and type 3 a draft. This draft has no
        // address.
        Phone.sms("5550123", "old", now - 60000, 1);
        Phone.sms(null, "draft", now - 30000, 3);
        // The list and the thread of 5550123 are opened first, so the received message can be seen
        // being appended to their static smsList fields.
        Phone.openList(null);
        Phone.start(ACT_SMS_ThreadList.class, new Intent().putExtra("threadID", "1").putExtra("number", "5550123"));
        // The event runs from an hour ago to an hour from now, so the current time lies inside it.
        event(now - 3600000, now + 3600000, "1", 0);
        assertEquals("timed" + FOOTER, receiveSms("5550123", "Hello ", "there"));
        assertEquals(2, ACT_SMS_ThreadList.smsList.size());
        assertEquals("Hello there", ACT_SMS_ThreadList.smsList.get(1)._Msg);
        assertEquals("5550123", Phone.lastReply().getDestinationAddress());
        // The counter is read with default 0, so a value of 1 shows it was written.
        assertEquals(1, app.getSharedPreferences(CommonData.pref_notify, 0).getInt("key1", 0));
        // A message from another number also gets the reply, but it is not added to the open
        // thread of 5550123, which stays at 2.
        assertEquals("timed" + FOOTER, receiveSms("5550199", "Hi"));
        assertEquals(2, ACT_SMS_ThreadList.smsList.size());
        // The new message from 5550199 sits at index 0, ahead of the one received before it.
        assertEquals("5550199", ACT_SMS_List.smsList.get(0).actualNumber);
        assertEquals("Hi", ACT_SMS_List.smsList.get(0)._Msg);
        assertEquals("Hello there", ACT_SMS_List.smsList.get(1)._Msg);
        assertTrue(REC_SmsReceived.list.contains("5550123"));
        // The new sender is in the unread set, and the counter rose to 2, one per received
        // message.
        assertTrue(app.getSharedPreferences(CommonData.pref_notify, 0).getStringSet("key", null).contains("5550199"));
        assertEquals(2, app.getSharedPreferences(CommonData.pref_notify, 0).getInt("key1", 0));

        // With the footer this reply is about 170 characters, more than one SMS holds, so it must
        // go out as two parts.
        String longReply = "I am driving and cannot read messages now. I will get back to you as soon as I have arrived, "
                + "thank you.";
        // Changing reply 1 changes what the running event answers with, without touching the event
        // itself.
        new DB_MESSAGES(app).updateMessage(1, longReply, false, false);
        assertEquals(longReply + FOOTER, receiveSms("5550123", "Where are you?"));
        assertEquals(2, Phone.lastReply().getParts().size());
    }

    @Test
    public void withoutAContactsStoreTheListsShowNumbersAndSmsIsAnswered() throws Exception {
        // Registering null under the contacts authority replaces the provider Phone.setUp
        // installed, so name lookups find no contacts store.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", null);
        Phone.sms("5550101", "old", now - 60000, 1);
        ListView rows = Phone.openList(null);
        assertEquals("null", Phone.text(rows.getAdapter().getView(0, null, rows), R.id.name_SMS));
        ListView messages = Phone.start(ACT_SMS_ThreadList.class,
                new Intent().putExtra("threadID", "1").putExtra("number", "5550101")).findViewById(R.id.messageList);
        assertEquals("old", Phone.text(messages.getAdapter().getView(0, null, messages), R.id.msg_SMS));
        event(now - 3600000, now + 3600000, "1", 0);
        assertEquals("timed" + FOOTER, receiveSms("5550123", "Hello"));
        assertEquals("5550123", ACT_SMS_List.smsList.get(0)._Number);
    }

    @Test
    public void multiDayBeatsAllDayBeatsTimedAndTimedNeedsNowInside() {
        // This event starts a minute from now, so the current time is outside it and no reply is
        // sent.
        long early = event(now + 60000, now + 3600000, "1", 0);
        assertNull(receiveSms("5550123", "early"));
        // Removed so that only the timed event below is in force.
        new DB_Events(app).deleteEvent("" + early);
        event(now - 3600000, now + 3600000, "1", 0);
        assertEquals("timed" + FOOTER, receiveSms("5550123", "hi"));
        // Each later event also covers now. The reply switching to it shows the newly added kind
        // outranks those already stored: all day over timed, then multi day over both.
        event(now - 3600000, now + 3600000, "2", 1);
        assertEquals("all day" + FOOTER, receiveSms("5550123", "hi"));
        event(now - 3600000, now + 3600000, "3", 2);
        assertEquals("multi day" + FOOTER, receiveSms("5550123", "hi"));
        // With automated reply off, nothing is sent even though all three events cover now.
        automatedReply(false);
        assertNull(receiveSms("5550123", "hi"));
    }

    @Test
    public void endedCallIsAnsweredByTheListenerRegisteredOnce() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With automated reply off, a phone-state broadcast registers no listener.
        automatedReply(false);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CallReceiver.phoneListener);

        automatedReply(true);
        Phone.sms("5550101", "old", now - 60000, 1);
        Phone.sms(null, "draft", now - 30000, 3);
        Phone.openList(null);
        Phone.start(ACT_SMS_ThreadList.class, new Intent().putExtra("threadID", "1").putExtra("number", "5550101"));
        event(now - 3600000, now + 3600000, "2", 1);
        // The first broadcast with automated reply on registers CallReceiver.phoneListener with
        // TelephonyManager. The second broadcast must leave that same object registered rather
        // than add or replace one.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        CallStateListener listener = CallReceiver.phoneListener;
        assertSame(listener, shadowOf(telephony).getListener());
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(listener, shadowOf(telephony).getListener());

        // the telephony system tells the registered listener the state, with no number, and that
        // the call has ended
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertNull(Phone.lastReply());
        // With the event's reply deleted, a call from a real number gets no reply. Re-adding the
        // reply below makes the same call answered, so the reply is looked up when the call ends.
        new DB_MESSAGES(app).deleteReply(2);
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5550177");
        assertNull(Phone.lastReply());
        new DB_MESSAGES(app).addReply(2, "all day", false, false);
        // The earlier call with an empty number added no empty entry to REC_SmsReceived.list.
        assertFalse(REC_SmsReceived.list.contains(""));
        // The reply is read straight after the callback, with no looper time passing, unlike the 5
        // s an SMS reply waits.
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5550177");
        assertEquals("5550177", Phone.lastReply().getDestinationAddress());
        assertEquals("all day" + FOOTER, replyText());
        assertEquals("5550177", ACT_SMS_List.smsList.get(0).actualNumber);
        assertEquals("all day" + FOOTER, ACT_SMS_List.smsList.get(0)._Msg);
        // The call's reply is added to the list but not to the open thread of 5550101, which keeps
        // only its old message.
        assertEquals(1, ACT_SMS_ThreadList.smsList.size());
    }
}
