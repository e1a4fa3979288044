/*
 * Provides the phone around the app: fake SMS and contacts providers, SmsManager's record of what
 * was sent, and helpers that start activities and run the main looper until the app has acted.
 * setUp must run before any activity starts, so the app's queries reach these providers. Waiting
 * works by polling: run the looper, check, then sleep 100 ms, for at most 100 rounds. This polling
 * is needed because the app may finish its work on another thread.
 */
package com.pack.auto.responder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import phone.ContactsProvider;
import phone.SmsProvider;

/** The host's part in the tests and the start example: the phone's stores, and waiting on the app. */
class Phone {

    static void setUp() {
        // Registered under the authorities the app queries, "sms" and "com.android.contacts".
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // the phone's SMS service, which SmsManager asks how to split a long text
        ShadowServiceManager.addBinderService("isms", ISms.class, () -> null);
        clearSent();
    }

    static void clearSent() {
        // Both the single-part and the multipart records are cleared, so lastSent and lastReply
        // return null until the app sends again.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    /**
     * Inserts one row into the fake SMS store. Address and body may be null; the tests use this
     * for a draft and for a message with no body.
     */
    static void sms(String address, String body, long date, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/"), values);
    }

    static void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("number", number);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.contacts/contacts"), values);
    }

    /** Runs the main looper until the activity started last shows up, for at most 10 s. */
    static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // returned once and a later call sees the next one.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        // Null after about 10 s with nothing started; callers then fail on the null intent.
        return null;
    }

    /** Launches the app at ACT_Splash, starts what it opens and waits until its list is loaded. */
    static ListView launch() throws InterruptedException {
        Robolectric.buildActivity(ACT_Splash.class).setup();
        return openList(nextStarted());
    }

    static ListView openList(Intent intent) throws InterruptedException {
        ACT_SMS_List list = start(ACT_SMS_List.class, intent);
        ListView rows = list.findViewById(R.id.messageList);
        // The adapter is set once the messages are loaded, so polling stops at the first non-null
        // adapter. After 100 rounds, rows is returned without one.
        for (int i = 0; i < 100 && rows.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The SMS that the app handed to SmsManager last, or null. */
    static ShadowSmsManager.TextSmsParams lastSent() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** The auto reply, sent in parts, that the app handed to SmsManager last, or null. */
    static ShadowSmsManager.TextMultipartParams lastReply() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    /** Starts the activity that intent names, as the system would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible; the intent may be
        // null.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
