/*
 * Checks nothing. It prints the name, message and time of each conversation row, separated by
 * bars, so the result is read by eye.
 */
package com.pack.auto.responder;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example, not run by a plain "mvn test": mvn test -Dtest=StartApp. It does the phone's
 * part: puts a contact and three SMS from two numbers in the phone's stores, launches ACT_Splash,
 * lets its 3 s pass, starts the screen it opens and prints the conversation list's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.setUp();
        Phone.contact("Alice", "5550101");
        long now = System.currentTimeMillis();
        Phone.sms("5550101", "Are we still on for lunch?", now - 3 * 86400000L, 1);
        Phone.sms("5550101", "Yes, 12:30 at the usual place.", now - 3600000L, 2);
        Phone.sms("5550199", "Call me when you land.", now - 60000L, 1);
        // Phone.launch gives the ListView of the screen the splash leads to.
        ListView rows = Phone.launch();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build every row anew.
            View row = rows.getAdapter().getView(i, null, rows);
            System.out.println(Phone.text(row, R.id.name_SMS) + " | " + Phone.text(row, R.id.msg_SMS)
                    + " | " + Phone.text(row, R.id.Time_SMS));
        }
    }
}
