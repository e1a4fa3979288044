/*
 * Checks the date helpers of CommonData and the storage helpers DB_Events, DB_MESSAGES and
 * DB_MulEvents against the application context Robolectric provides, with no device. Dates go in
 * as day/month/year strings and come back as epoch milliseconds in local time. The tests then read
 * those back through Calendar or pass them to the UI formatters.
 */
package com.pack.auto.responder;

import static org.junit.Assert.assertEquals;

import com.zenvatec.CommonData;
import com.zenvatec.DB_Events;
import com.zenvatec.DB_MESSAGES;
import com.zenvatec.DB_MulEvents;
import com.zenvatec.STRUCT_Event_Tbl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void dayWindowTakesEventsStartingWithinTheDayBothEndsIncluded() {
        // Midnight on 10 March 2026, local time, since the string is day/month/year as the
        // conversion test below shows. 86400000 below is one day in milliseconds.
        long day = CommonData.changeToDbMode("10/3/2026", "00:00");
        DB_Events db = new DB_Events(RuntimeEnvironment.getApplication());
        // The four starts sit 1 ms before, exactly on, exactly 24 h after, and 1 ms past 24 h
        // after that midnight. Only the middle two fall inside the window the one-argument fetch
        // uses.
        db.addEvent("before", day - 1, day + 1000, "1", 0, 0);
        db.addEvent("at start", day, day + 1000, "1", 0, 0);
        db.addEvent("at end", day + 86400000, day + 86401000, "1", 0, 0);
        db.addEvent("after", day + 86400001, day + 86402000, "1", 0, 0);
        ArrayList<STRUCT_Event_Tbl> events = db.fetchAllEvents(day);
        assertEquals(2, events.size());
        // The matching events come back in start order.
        assertEquals("at start", events.get(0).Name);
        assertEquals("at end", events.get(1).Name);
    }

    @Test
    public void eachHelperKeepsItsOwnConnectionAndAnEmptyGroupTableHasNoLastId() {
        DB_Events events = new DB_Events(RuntimeEnvironment.getApplication());
        // A second helper on the same database is closed at once, and the first must still write
        // and read afterwards. Closing one instance must therefore leave the connection of the
        // others open.
        new DB_Events(RuntimeEnvironment.getApplication()).close();
        events.addEvent("kept", 1000, 2000, "1", 0, 0);
        assertEquals(1, events.fetchAllEvents().size());
        DB_MESSAGES replies = new DB_MESSAGES(RuntimeEnvironment.getApplication());
        new DB_MESSAGES(RuntimeEnvironment.getApplication()).close();
        assertEquals(0, replies.fetchAllReplies().size());
        // With no row stored, fetchId answers -1 rather than 0.
        assertEquals(-1, new DB_MulEvents(RuntimeEnvironment.getApplication()).fetchId());
    }

    @Test
    public void dateAndTimeConversions() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(CommonData.changeToDbMode("5/3/2026", "14:07"));
        // Calendar months start at 0, so 2 is March, and the seconds must come out as 0.
        assertEquals("5 2 2026 14 7 0", c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.MONTH) + " "
                + c.get(Calendar.YEAR) + " " + c.get(Calendar.HOUR_OF_DAY) + " " + c.get(Calendar.MINUTE) + " "
                + c.get(Calendar.SECOND));
        // Three days after 30 January 2024 is 2 February, because January has 31 days. That is
        // month 1 in Calendar, at midnight.
        c.setTimeInMillis(CommonData.IncreaseDate("30/01/2024", 3));
        assertEquals("2 1 0 1", c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.MONTH) + " "
                + c.get(Calendar.HOUR_OF_DAY) + " " + c.get(Calendar.MINUTE));
        // Times become 12-hour with AM/PM and a zero-padded hour, so 9:07 gives 09:07 AM.
        assertEquals("03:05 PM", CommonData.changeTimeToUiMode(CommonData.changeToDbMode("5/3/2026", "15:05")));
        assertEquals("09:07 AM", CommonData.changeTimeToUiMode(CommonData.changeToDbMode("5/3/2026", "9:07")));
        assertEquals("March 5", CommonData.changeDateToUiMode(CommonData.changeToDbMode("5/3/2026", "9:07")));
        String postfixes = "";
        // 11 and 12 take th like other teens, while 21, 22, 23 and 31 follow their last digit.
        for (int n : new int[] {1, 2, 3, 4, 11, 12, 21, 22, 23, 31}) {
            postfixes += CommonData.getNumberPostfix(n) + " ";
        }
        assertEquals("st nd rd th th th st nd rd st ", postfixes);
        long now = System.currentTimeMillis();
        // A time 30 hours back is expected to read Yesterday, 50 hours back the plain date, and
        // one hour back the time of day.
        assertEquals("Yesterday", CommonData.changeDateToUiMode_SmsList(now - 30 * 3600000L));
        assertEquals(CommonData.changeDateToUiMode(now - 50 * 3600000L),
                CommonData.changeDateToUiMode_SmsList(now - 50 * 3600000L));
        assertEquals(CommonData.changeTimeToUiMode(now - 3600000L), CommonData.changeDateToUiMode_SmsList(now - 3600000L));
    }
}
