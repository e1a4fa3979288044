/*
 * Handles an incoming text in several steps. It joins the message's PDUs and stores its sender in
 * the pref_notify preferences. It then updates the conversation list and the open thread screen
 * through their static lists. When the automated-reply preference is on, it picks a stored reply
 * from the events that match the current time and sends it about five seconds later. The static
 * mContext is set on each onReceive, and the static sendSms reads it, so a receive must have run
 * in this process first. isMultidayEvent and isContainfulldayEvent choose the event and leave its
 * position in fulldayEventIndex.
 */
package com.pack.auto.responder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import com.zenvatec.CommonData;
import com.zenvatec.DB_Events;
import com.zenvatec.DB_MESSAGES;
import com.zenvatec.STRUCT_Event_Tbl;
import com.zenvatec.STRUCT_Reply_Tbl;
import com.zenvatec.STRUCT_SMS;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Broadcast receiver for incoming SMS. For each message, its PDUs joined, it records the sender,
 * refreshes the open list and the sender's open thread and, when automated reply is on, schedules
 * a reply chosen from events that match the current time.
 */
public class REC_SmsReceived extends BroadcastReceiver {

    private static final String TAG = "Message recieved";
    /**
     * Set on every onReceive and shared by all instances; the static sendSms reads it, and so does
     * the timer callback.
     */
    static Context mContext;
    /**
     * Sender of the current message; updateSentList and updateChatList read it instead of taking
     * it as a parameter, so it must be set before they run.
     */
    String _phoneNumber;
    /**
     * Events that match the receive time, filled by getAll_Events before the reply is chosen.
     */
    ArrayList<STRUCT_Event_Tbl> mList = new ArrayList<STRUCT_Event_Tbl>();
    DB_Events DB;
    /**
     * Position in mList chosen by isMultidayEvent or isContainfulldayEvent; it only means
     * something right after one of them returned true.
     */
    int fulldayEventIndex;
    /**
     * Every sender number seen since the class was loaded, duplicates kept; it only grows.
     * Example: senders A, B, A give [A, B, A] here and {A, B} in the saved set.
     */
    static ArrayList<String> list = new ArrayList<String>();

    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        // A null extras bundle does nothing; any exception in the steps below reaches the catch at
        // the end, which logs it and stops handling this message.
        mContext = context;
        Log.i(TAG, "RECEIVED");
        // Read now but checked only after the lists are updated, so the screens refresh whether or
        // not automated reply is on.
        SharedPreferences prefs = mContext.getSharedPreferences(CommonData.prefs_name, Context.MODE_PRIVATE);
        Log.i("First", "first");
        Log.i(TAG, "AutomatedReply on");
        Bundle bundle = intent.getExtras();
        try {

            if (bundle != null) {
                // The PDUs are the parts of one message from one sender. Their texts are joined,
                // and the reply logic runs once, at the last part.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                SmsMessage currentMessage;
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < pdusObj.length; i++) {
                    currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    body.append(currentMessage.getDisplayMessageBody());
                    if (i < pdusObj.length - 1)
                        continue;
                    // The sender is taken from the last PDU.
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    _phoneNumber = phoneNumber;
                    String message = body.toString();

                    // The whole static list is turned into a set and written each time, so the
                    // stored string set holds each number once and replaces the previous one under
                    // "key".
                    list.add(_phoneNumber);
                    SharedPreferences prefs1 = mContext.getSharedPreferences(CommonData.pref_notify, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs1.edit();
                    Set<String> set = new HashSet<String>();
                    set.addAll(list);
                    editor.putStringSet("key", set);
                    editor.commit();


                    Log.i(TAG, "senderNum: " + _phoneNumber + "; message: " + message);

                    // Both updates read _phoneNumber, which must be assigned above first.
                    updateSentList(mContext, message, Calendar.getInstance().getTimeInMillis());
                    updateChatList(message);

                    if (prefs.getBoolean(CommonData.prefs_AutomatedReply, false)) {
                        Calendar cl = Calendar.getInstance();
                        long l = cl.getTimeInMillis();
                        // The same timestamp l is used to match events and again for the window
                        // check of a plain event below.
                        mList = getAll_Events(mContext, l);
                        Log.i("size", "" + mList.size());
                        if (mList.size() != 0) {
                            Log.i("second l", "yes second");
                            Log.e("", " is multi day iscontained 111" + isMultidayEvent(mList));
                            // Priority is an event with fulldayEvent 2, then one with 1, then the
                            // first event in the list. Both checks set fulldayEventIndex as a side
                            // effect, so the check must run before the index is read.
                            if (isMultidayEvent(mList)) {
                                // fulldayEventIndex was set by the isMultidayEvent call in the
                                // condition just above.
                                int msg_id = mList.get(fulldayEventIndex).MessageId;
                                DB_MESSAGES _db = new DB_MESSAGES(mContext);
                                // A null reply makes the next line throw; the catch then ends
                                // handling and no reply is sent.
                                STRUCT_Reply_Tbl reply = _db.fetchReplyByID(msg_id + "");
                                String msg = reply.Message;
                                StringBuilder m = new StringBuilder(msg);
                                // Every auto-reply carries this two-line footer after the stored
                                // text.
                                m.append("\n--Auto-reply from Auto Responder App \n --Download app from play store");
                                Log.i("Multi day", m + "");
                                startNewTimer(phoneNumber, m.toString());
                            } else if (isContainfulldayEvent(mList)) {
                                int msg_id = mList.get(fulldayEventIndex).MessageId;
                                DB_MESSAGES _db = new DB_MESSAGES(mContext);
                                String msg = _db.fetchReplyByID(msg_id + "").Message;
                                StringBuilder m = new StringBuilder(msg);
                                m.append("\n--Auto-reply from Auto Responder App \n --Download app from play store");
                                Log.i("fullday", m + "");
                                startNewTimer(phoneNumber, m.toString());
                            } else {
                                // No flagged event: the first matching event is used, but only if
                                // the time falls inside its window.
                                int msg_id = mList.get(0).MessageId;
                                DB_MESSAGES _db = new DB_MESSAGES(mContext);
                                String msg = _db.fetchReplyByID(msg_id + "").Message;
                                long st = mList.get(0).startTime;
                                long et = mList.get(0).endTime;
                                Log.i("data", "msg" + msg + "time" + l);
                                StringBuilder m = new StringBuilder(msg);
                                m.append("\n--Auto-reply from Auto Responder App \n --Download app from play store");
                                // Both bounds are exclusive. Example: with st 1000 and et 2000, l
                                // 1500 sends, while l 1000 or 2000 sends nothing.
                                if (l > st && l < et) {
                                    Log.i("yes", m + "");
                                    startNewTimer(phoneNumber, m.toString());
                                    Log.i("not fullday", m + "");
                                }

                            }


                        }
                    } else {
                        Log.i(TAG, "AutomatedReply Off");
                    }

                }


            }
        } catch (Exception e) {
            Log.e("SmsReceiver", "Exception smsReceiver" + e);

        }
    }

    /**
     * Returns true at the first event with fulldayEvent == 1 and stores its index. With no match,
     * fulldayEventIndex keeps whatever value it had before.
     */
    boolean isContainfulldayEvent(ArrayList<STRUCT_Event_Tbl> events) {
        boolean iscontained = false;
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).fulldayEvent == 1) {
                iscontained = true;
                fulldayEventIndex = i;
                break;
            }

        }
        return iscontained;
    }

    /**
     * Creates a new DB_Events on each call, keeps it in DB, and returns what fetchMatchEvents
     * gives for the millisecond time.
     */
    ArrayList<STRUCT_Event_Tbl> getAll_Events(Context context, long time) {
        DB = new DB_Events(context);
        return DB.fetchMatchEvents(time);
    }

    /**
     * Returns true at the first event with fulldayEvent == 2 and stores its index; an empty list
     * returns false and leaves fulldayEventIndex unchanged. It is checked before
     * isContainfulldayEvent, so a 2 wins over an earlier 1. Example: flags [1, 2] choose index 1.
     */
    boolean isMultidayEvent(ArrayList<STRUCT_Event_Tbl> events) {
        boolean iscontained = false;

        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).fulldayEvent == 2) {
                iscontained = true;
                fulldayEventIndex = i;
                Log.e("", " is multi day event" + i);
                break;

            }
        }
        Log.e("", " is multi day iscontained " + iscontained);
        return iscontained;
    }

    class scheduleSmsReply {
        scheduleSmsReply(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        String phoneNumber;
    }

    /**
     * Runs only while the conversation list screen's static instance is non-null. Rows for the
     * sender get the new text and the given time and move to the top. With no such row, a new one
     * is built from the contact lookup, with a fresh clock read as its date, and put first.
     */
    void updateSentList(Context con, String s, long time) {

        if (ACT_SMS_List.mAct_SMS_List != null) {
            for (int j = 0; j < ACT_SMS_List.smsList.size(); j++) {
                // Exact string match with the raw sender address, so the same number written
                // another way counts as a new conversation.
                if (ACT_SMS_List.smsList.get(j).actualNumber.equals(_phoneNumber)) {
                    ACT_SMS_List.smsList.get(j)._Msg = s;
                    ACT_SMS_List.smsList.get(j).date = String.valueOf(time);

                    STRUCT_SMS st = ACT_SMS_List.smsList.get(j);
                    ACT_SMS_List.smsList.remove(j);
                    ACT_SMS_List.smsList.add(0, st);
                    ACT_SMS_List.mAdapter_SMS.notifyDataSetChanged();

                }

            }

            // Runs after the loop; updated rows keep their number, so this is true whenever a row
            // was updated above.
            if (!checkNumber(_phoneNumber, ACT_SMS_List.smsList)) {
                STRUCT_SMS sms = new STRUCT_SMS();
                sms._Msg = s;
                sms.actualNumber = _phoneNumber;

                // img is [display name or number, photo URI or empty], or null if the lookup
                // threw; null falls back to the raw number and no image.
                String[] img = getContactByNumber(mContext, _phoneNumber);
                if (img != null && img[1] != null) {
                    sms._ImageLoc = img[1];
                }
                // Empty when no stored SMS has this exact address.
                sms.thread_id = getThreadId(mContext, _phoneNumber);
                sms._Number = img != null ? img[0] : _phoneNumber;
                sms.date = "" + Calendar.getInstance().getTimeInMillis();


                ACT_SMS_List.smsList.add(0, sms);
                ACT_SMS_List.mAdapter_SMS.notifyDataSetChanged();

            }

        }

    }

    /**
     * Returns true as soon as a row's actualNumber equals number; an empty list returns false. The
     * parameter hides the mList field.
     */
    boolean checkNumber(String number, ArrayList<STRUCT_SMS> mList) {
        boolean found = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).actualNumber.equals(number)) {
                found = true;
                break;
            } else {
                found = false;
            }
        }
        return found;
    }

    /**
     * Walks every row of the SMS provider in the order it returns them and gives the thread_id of
     * the first row whose address equals number; it returns an empty string when nothing matches
     * or the table is empty.
     */
    String getThreadId(Context con, String number) {
        String threadid = "";

        Uri uri = Uri.parse("content://sms");
        Cursor c = con.getContentResolver().query(uri, null, null, null, null);

        if (c.moveToFirst()) {
            // The row count bounds the walk; the cursor moves on only after a mismatch, and a
            // match breaks out.
            for (int i = 0; i < c.getCount(); i++) {

                String actualNumber = c.getString(c.getColumnIndexOrThrow("address"));
                String thread_id = c.getString(c.getColumnIndexOrThrow("thread_id")).toString();
                if (number.equals(actualNumber)) {
                    threadid = thread_id;
                    break;

                } else {

                    c.moveToNext();
                }

            }
        }
        c.close();

        return threadid;
    }

    /**
     * Looks the number up in contacts. Returns [name, photo URI string] on a match, [number,
     * empty] with no match, and null if the query or parsing throws.
     */
    public String[] getContactByNumber(final Context con, String number) {
        // define the columns I want the query to return
        String[] projection = new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup._ID};

        // encode the phone number and build the filter URI
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

        // query time
        try {
            Cursor cursor = con.getContentResolver().query(contactUri, projection, null, null, null);
            String[] data = new String[2];
            if (cursor.moveToFirst()) {

                // Get values from contacts database:
                int nameLableIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);

                data[0] = cursor.getString(nameLableIndex);

                // PhoneLookup's _ID is used as the contact id for the photo URI; a parseLong
                // failure lands in the catch, so null is returned.
                String _id = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                // Build the photo URI of the contact:

                Uri uri = getContactPhotoUri(Long.parseLong(_id));
                if (uri != null) {
                    data[1] = uri.toString();
                } else {
                    data[1] = "";
                }

                cursor.close();
            } else {
                data[0] = number;
                data[1] = "";
                cursor.close();
            }
            return data;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    /**
     * Builds the contact's photo subdirectory URI from the id alone, with no query, so the photo
     * it names may not exist.
     */
    public static Uri getContactPhotoUri(long contactId) {
        Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }

    /**
     * Runs only while the thread screen of the sender's number is open. The new row takes that
     * screen's thread id and the image of its first row.
     */
    void updateChatList(String message) {
        if (ACT_SMS_ThreadList.mAct_SMS_ThreadList != null
                && _phoneNumber.equals(ACT_SMS_ThreadList.mAct_SMS_ThreadList.number)) {
            STRUCT_SMS sms = new STRUCT_SMS();
            sms._Msg = message;
            sms._Number = _phoneNumber;
            // Throws if the thread list is empty; the catch in onReceive then skips the reply
            // steps for this message.
            sms._ImageLoc = ACT_SMS_ThreadList.smsList.get(0)._ImageLoc;
            sms.thread_id = ACT_SMS_ThreadList.threadID;


            Calendar cl = Calendar.getInstance();
            String l = String.valueOf(cl.getTimeInMillis());

            sms.date = l;
            sms.setShowDateLabel("Today");

            sms.TYPE = "1";
            // Appended at the end, so the newest message shows last in the thread, while the
            // conversation list puts rows first.
            ACT_SMS_ThreadList.smsList.add(sms);
            ACT_SMS_ThreadList.mAdapter_SMS_Thread.notifyDataSetChanged();

        }
    }

    /**
     * Reached at most once per broadcast: the reply block runs only at the last PDU, and each
     * branch calls this once. The reply goes out from onFinish about five seconds later.
     */
    void startNewTimer(String PhoneNumber, String msg) {
        final String mPhoneNumber = PhoneNumber;
        // Keeps the broadcast, and so the process, alive until the reply has gone.
        final PendingResult pendingResult = goAsync();

        // The interval equals the total, so only onFinish does anything.
        new CountDownTimer(5000, 5000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                String s;
                DB_Events DB = new DB_Events(mContext);
                int selectedMessageID = DB.getReplyForNow();
                DB.close();
                DB_MESSAGES DB_MSG = new DB_MESSAGES(mContext);
                STRUCT_Reply_Tbl reply = DB_MSG.fetchReplyByID("" + selectedMessageID);
                DB_MSG.close();
                if (reply != null) {
                    s = reply.Message;
                } else {
                    STRUCT_Reply_Tbl firstReply = new DB_MESSAGES(mContext).fetchReplyByID("1");
                    if (firstReply != null) {
                        s = firstReply.Message;
                    }
                }

                sendSms(mPhoneNumber, msg);
                // Releases the goAsync hold; it must come after the send so the process stays
                // alive until then.
                pendingResult.finish();
            }
        }.start();
    }

    /**
     * Static, yet it uses mContext, so onReceive must have set it earlier in this process.
     */
    public static void sendSms(String phoneNumber, String message) {
        try {
            Log.i("sendSms", "" + message);
            Log.i("sendSms", "" + phoneNumber);
            SmsManager sm = SmsManager.getDefault();
            // No sent or delivery intents are passed, so the outcome after hand-off is not
            // reported back here. A text longer than one SMS goes in several parts.
            sm.sendMultipartTextMessage(phoneNumber, null, sm.divideMessage(message), null, null);

            // Counts sent replies under key1 in pref_notify: 0 becomes 1 after the first send. A
            // send that throws skips the count, since both steps share the try.
            SharedPreferences prefs1 = mContext.getSharedPreferences(CommonData.pref_notify, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs1.edit();
            int selectedID = prefs1.getInt("key1", 0);
            editor.putInt("key1", selectedID + 1);
            editor.commit();
            System.out.println("message sent");
        } catch (Exception e) {
            System.out.println("sending failed!");
            e.printStackTrace();

        }

    }


}
