/*
 * Drives the app's screens through Robolectric. Each test starts an activity through Phone, clicks
 * its views, and checks the texts shown, the stored preferences, or which screen opened next and
 * whether the current one is finishing. The data the dashboard reads is put in beforehand through
 * the SMS store, shared preferences, REC_SmsReceived.list and the DB helpers.
 */
package com.pack.auto.responder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenvatec.CommonData;
import com.zenvatec.DB_Events;
import com.zenvatec.DB_MESSAGES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // Phone.setUp runs first in every test. REC_SmsReceived.list is static, so clearing it
        // keeps numbers added by one test from counting in the next.
        Phone.setUp();
        REC_SmsReceived.list.clear();
    }

    /**
     * Gives the class name of the next activity Phone reports as started.
     */
    static String opened() throws Exception {
        return Phone.nextStarted().getComponent().getClassName();
    }

    @Test
    public void menuButtonsOpenTheirScreenAndCloseTheMenu() throws Exception {
        // The two arrays pair up by index. The last button opens no screen, so for it only the
        // closing of the menu is checked.
        int[] buttons = {R.id.Scheduler, R.id.responses, R.id.setting, R.id.newHome, R.id.menuContainer};
        Class<?>[] screens = {ACT_Calendar.class, ACT_Replies.class, ACT_Setting.class, ACT_newHome.class, null};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh menu is started each round, because every click finishes the one before.
            ACT_Home menu = Phone.start(ACT_Home.class, null);
            menu.findViewById(buttons[i]).performClick();
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), opened());
            }
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void dashboardCountsAndShowsTheFirstUpcomingEvent() throws Exception {
        long now = System.currentTimeMillis();
        // Three messages from two numbers, of types 1 and 2, give the total of 3. The single
        // number in REC_SmsReceived.list gives the unread count of 1, and key1 under pref_notify
        // gives the auto-replied count of 4.
        Phone.sms("5550101", "a", now - 2000, 1);
        Phone.sms("5550101", "b", now - 1000, 2);
        Phone.sms("5550199", "c", now, 1);
        REC_SmsReceived.list.add("5550199");
        RuntimeEnvironment.getApplication().getSharedPreferences(CommonData.pref_notify, Context.MODE_PRIVATE)
                .edit().putInt("key1", 4).commit();
        // The event's message field "7" points at reply 7, whose text the dashboard shows under
        // the event, which starts in one hour. Once that reply is deleted, a newly started
        // dashboard shows an empty message.
        new DB_MESSAGES(RuntimeEnvironment.getApplication()).addReply(7, "In a meeting", false, false);
        new DB_Events(RuntimeEnvironment.getApplication()).addEvent("Board meeting", now + 3600000, now + 7200000, "7", 0, 0);

        ACT_newHome home = Phone.start(ACT_newHome.class, null);
        assertEquals("Unread messages (1)", home.UnreadMsg.getText().toString());
        assertEquals("Auto-replied (4)", home.AutoRplyMsg.getText().toString());
        assertEquals("Total message (3)", home.TotalMsg.getText().toString());
        assertEquals("Board meeting", home.EventName.getText().toString());
        assertEquals(CommonData.changeDateToUiModewithyear(now + 3600000), home.eventDate.getText().toString());
        assertEquals("In a meeting", home.eventMsg.getText().toString());
        home.TotalMsg.performClick();
        assertEquals(ACT_SMS_List.class.getName(), opened());
        home.menu.performClick();
        assertEquals(ACT_Home.class.getName(), opened());
        home.back.performClick();
        assertTrue(home.isFinishing());
        new DB_MESSAGES(RuntimeEnvironment.getApplication()).deleteReply(7);
        assertEquals("", Phone.start(ACT_newHome.class, null).eventMsg.getText().toString());
    }

    @Test
    public void dashboardWithoutUpcomingEvent() {
        // An event that started 1000 ms after the epoch lies in the past, so the dashboard finds
        // nothing upcoming.
        new DB_Events(RuntimeEnvironment.getApplication()).addEvent("Past", 1000, 2000, "1", 0, 0);
        ACT_newHome home = Phone.start(ACT_newHome.class, null);
        assertEquals("No Upcoming event found.", home.EventName.getText().toString());
        assertEquals("", home.eventMsg.getText().toString());
    }

    @Test
    public void settingsToggleFromNeverStoredAndBack() {
        ACT_Setting setting = Phone.start(ACT_Setting.class, null);
        SharedPreferences prefs = setting.getSharedPreferences(CommonData.prefs_name, Activity.MODE_PRIVATE);
        // Before anything is stored, the switch reads OFF. Its ON text carries a trailing space,
        // which the assertion needs.
        assertEquals("OFF", setting.label.getText().toString());
        setting.label.performClick();
        assertEquals("ON ", setting.label.getText().toString());
        assertTrue(prefs.getBoolean(CommonData.prefs_AutomatedReply, false));
        // The caption toggles the same setting as the label.
        setting.labeltext.performClick();
        assertEquals("OFF", setting.label.getText().toString());
        // Reading with a default of true shows that false was really written, not just left unset.
        assertFalse(prefs.getBoolean(CommonData.prefs_AutomatedReply, true));
    }

    @Test
    public void settingsOpenTheMailChooserAndClose() throws Exception {
        ACT_Setting setting = Phone.start(ACT_Setting.class, null);
        setting.cus_supportlabel.performClick();
        Intent chooser = Phone.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT, so the subject is read from that
        // inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Customer Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        setting.header.performClick();
        assertTrue(setting.isFinishing());
    }
}
