/*
 * Drives ACT_EventDetails, ACT_Calendar and their dialogs to check how events are created, edited,
 * validated, split and deleted, reading the rows back through DB_Events. A test first stores a
 * reply, since the details screen takes an event's reply from the stored ones. It then fills the
 * title, picks start and end through a date picker followed by a time picker, chooses a reply from
 * a popup list and saves with the tick. Times are compared by day of year, hour and minute only,
 * because day() keeps the current seconds. An existing event opens locked: the first tick unlocks
 * it and the second saves.
 */
package com.pack.auto.responder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.roomorama.caldroid.CaldroidFragment;
import com.zenvatec.DB_Events;
import com.zenvatec.DB_MESSAGES;
import com.zenvatec.STRUCT_Event_Tbl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * The details screen opened last. chooseReply and tick act on it, so open must be called
     * before them.
     */
    ACT_EventDetails screen;

    static ArrayList<STRUCT_Event_Tbl> stored() {
        return new DB_Events(RuntimeEnvironment.getApplication()).fetchAllEvents();
    }

    ACT_EventDetails open(Intent intent) {
        screen = Phone.start(ACT_EventDetails.class, intent);
        // Tells the screen its window has gained focus, as the system does once the screen is
        // shown.
        screen.onWindowFocusChanged(true);
        return screen;
    }

    /**
     * Today shifted by offset days, at hour:minute. Seconds and milliseconds stay those of the
     * current time, and hhmm ignores them.
     */
    static Calendar day(int offset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /** Taps a time field and answers the date picker, then the time picker, with c. */
    void pick(View field, Calendar c) {
        // The tap opens a date picker, and confirming it opens the time picker. The two must
        // therefore be answered in this order, each fetched as the latest dialog.
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        press(date);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        press(time);
    }

    static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button's handler posted to the main looper before the next step looks for
        // a dialog, toast or stored row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void chooseReply() {
        // Opens the popup of stored replies and taps the view of the first row, whose own click
        // listener makes the choice.
        screen.selectedResponse.performClick();
        ListView replies = screen.mWindow.getContentView().findViewById(R.id.responseList);
        replies.getAdapter().getView(0, null, replies).performClick();
    }

    String tick() {
        screen.findViewById(R.id.tickContainer).performClick();
        // This may be a toast left from an earlier step if this tap shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    static String hhmm(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Unpadded, and the year is left out: 9:05 on day 40 gives "40 9:5".
        return c.get(Calendar.DAY_OF_YEAR) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    static String hhmm(Calendar c) {
        return hhmm(c.getTimeInMillis());
    }

    ACT_Calendar calendar() {
        ACT_Calendar calendar = Phone.start(ACT_Calendar.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        return calendar;
    }

    @Test
    public void eventMadeOnTheDetailsScreenShowsOnTheCalendarAndKeepsItsTimesWhenEdited() throws Exception {
        new DB_MESSAGES(RuntimeEnvironment.getApplication()).addReply(1, "In a meeting", false, false);
        open(new Intent().putExtra("isUpdate", false));
        screen.eventTitle.setText("Standup");
        pick(screen.startTime, day(0, 9, 30));
        // Both times fall on today, so the calendar's list of today shows this event.
        pick(screen.endTime, day(0, 22, 45));
        chooseReply();
        assertEquals("In a meeting", screen.selectedResponse.getText().toString());
        assertEquals("Event inserted successfully", tick());
        STRUCT_Event_Tbl event = stored().get(0);
        assertEquals(hhmm(day(0, 9, 30)), hhmm(event.startTime));
        assertEquals(hhmm(day(0, 22, 45)), hhmm(event.endTime));

        ACT_Calendar calendar = calendar();
        ListView list = calendar.findViewById(R.id.hearingLst_actScheduler);
        // The calendar opens on today, listing the one event with its start in 12-hour form.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Standup", Phone.text(row, R.id.eventTitle));
        assertEquals("09:30 AM", Phone.text(row, R.id.eventTime));
        list.performItemClick(row, 0, 0);
        Intent edit = Phone.nextStarted();

        open(edit);
        // An existing event opens with its fields locked; the first tick unlocks them without
        // saving.
        assertFalse(screen.eventTitle.isEnabled());
        tick();
        assertTrue(screen.eventTitle.isEnabled());
        screen.eventTitle.setText("Standup moved");
        assertEquals("Event updated successfully", tick());
        event = stored().get(0);
        assertEquals("Standup moved", event.Name);
        // The times come through the edit unchanged, although only the title was touched.
        assertEquals(hhmm(day(0, 9, 30)), hhmm(event.startTime));
        assertEquals(hhmm(day(0, 22, 45)), hhmm(event.endTime));

        // Add opens the details screen for a new event rather than an update; back closes the
        // calendar.
        calendar.findViewById(R.id.addContainer).performClick();
        assertFalse(Phone.nextStarted().getBooleanExtra("isUpdate", true));
        calendar.findViewById(R.id.backContainer).performClick();
        assertTrue(calendar.isFinishing());
    }

    /** Opens, from the calendar's list of today, the first event, as a tap on it does. */
    Intent fromCalendar() throws Exception {
        // A fresh ACT_Calendar each time, so it lists the stored rows as they are now.
        ListView list = calendar().findViewById(R.id.hearingLst_actScheduler);
        list.performItemClick(null, 0, 0);
        return Phone.nextStarted();
    }

    @Test
    public void editedEventKeepsNoonAndMidnightOverTwoDaysAndSplitsWhenMadeLonger() throws Exception {
        new DB_MESSAGES(RuntimeEnvironment.getApplication()).addReply(1, "Out", false, false);
        // Runs from 12:30 today to 00:15 tomorrow: a timed event (fullday 0) that crosses
        // midnight.
        new DB_Events(RuntimeEnvironment.getApplication()).addEvent("Late shift", day(0, 12, 30).getTimeInMillis(),
                day(1, 0, 15).getTimeInMillis(), "1", 0, 0);
        open(fromCalendar());
        assertTrue(screen.startTime.getText().toString().startsWith("12:30 PM"));
        // Unlocks; the next tick saves with no change made.
        tick();
        assertEquals("Event updated successfully", tick());
        STRUCT_Event_Tbl event = stored().get(0);
        assertEquals(hhmm(day(0, 12, 30)), hhmm(event.startTime));
        // The end keeps its next-day date and 00:15, so reading the fields back into the screen
        // moved neither time.
        assertEquals(hhmm(day(1, 0, 15)), hhmm(event.endTime));

        open(fromCalendar());
        tick();
        // Moving the end two days on makes it a multi-day event, stored as three rows, one per
        // day, each with fullday 2.
        pick(screen.endTime, day(2, 15, 0));
        assertEquals("Event updated successfully", tick());
        ArrayList<STRUCT_Event_Tbl> rows = stored();
        assertEquals(3, rows.size());
        for (STRUCT_Event_Tbl row : rows) {
            assertEquals(2, row.fulldayEvent);
        }
    }

    @Test
    @Config(qualifiers = "w1600dp-h1000dp-mdpi")
    public void eventWhoseReplyWasDeletedOpensAndTakesANewOneOnALargeTablet() throws Exception {
        new DB_MESSAGES(RuntimeEnvironment.getApplication()).addReply(1, "Busy", false, false);
        new DB_Events(RuntimeEnvironment.getApplication()).addEvent("Orphan", day(0, 9, 0).getTimeInMillis(),
                day(0, 10, 0).getTimeInMillis(), "9", 0, 0);
        open(fromCalendar());
        assertEquals("Orphan", screen.eventTitle.getText().toString());
        tick();
        chooseReply();
        // On this large-screen configuration the reply popup still gets a positive height.
        assertTrue(screen.mWindow.getHeight() > 0);
        assertEquals("Event updated successfully", tick());
        // The chosen reply, the only stored one, with id 1, replaces the missing one.
        assertEquals(1, stored().get(0).MessageId);
    }

    @Test
    public void validationToastsInOrder() throws Exception {
        open(new Intent().putExtra("isUpdate", false));
        // With no replies stored, the reply field cannot be used; a toast sends the user to
        // ACT_Replies.
        screen.selectedResponse.performClick();
        assertEquals("Pleaee add the response first from response screen", ShadowToast.getTextOfLatestToast());
        assertEquals(ACT_Replies.class.getName(), Phone.nextStarted().getComponent().getClassName());

        new DB_MESSAGES(RuntimeEnvironment.getApplication()).addReply(1, "Busy", false, false);
        open(new Intent().putExtra("isUpdate", false));
        // Each tick reports the first problem, in the order title, start, end and reply, and
        // finally the order of the times: 18:00 to 17:00 ends before it starts.
        assertEquals("Please enter event title.", tick());
        screen.eventTitle.setText("Late");
        assertEquals("Please enter event start time.", tick());
        pick(screen.startTime, day(0, 18, 0));
        assertEquals("Please enter event end time.", tick());
        pick(screen.endTime, day(0, 17, 0));
        assertEquals("Please enter response value.", tick());
        chooseReply();
        assertEquals("Event start time should be less then event end time.", tick());
        // No refused tick stored anything.
        assertEquals(0, stored().size());

        // The all-day option turns the same input into an all-day row (fullday 1) ending at 23:59
        // of the start day, so an end before the start no longer blocks the save.
        screen.allDayEvent.performClick();
        assertEquals("Event inserted successfully", tick());
        STRUCT_Event_Tbl allDay = stored().get(0);
        assertEquals(1, allDay.fulldayEvent);
        assertEquals(hhmm(day(0, 23, 59)), hhmm(allDay.endTime));
    }

    @Test
    public void multiDayEventIsOneRowPerDayAndIsDeletedAsAGroup() throws Exception {
        new DB_MESSAGES(RuntimeEnvironment.getApplication()).addReply(1, "Away", false, false);
        open(new Intent().putExtra("isUpdate", false));
        screen.eventTitle.setText("Trip");
        pick(screen.startTime, day(0, 10, 0));
        // 10:00 today to 15:00 two days on spans three days.
        pick(screen.endTime, day(2, 15, 0));
        chooseReply();
        assertEquals("Event inserted successfully", tick());
        ArrayList<STRUCT_Event_Tbl> rows = stored();
        assertEquals(3, rows.size());
        // The first day runs to 23:59, the middle day from 00:01 to 23:59, and the last day from
        // 00:01 to the chosen end; every row has fullday 2.
        String[][] bounds = {{hhmm(day(0, 10, 0)), hhmm(day(0, 23, 59))},
                {hhmm(day(1, 0, 1)), hhmm(day(1, 23, 59))}, {hhmm(day(2, 0, 1)), hhmm(day(2, 15, 0))}};
        for (int i = 0; i < 3; i++) {
            assertEquals(2, rows.get(i).fulldayEvent);
            assertEquals(bounds[i][0], hhmm(rows.get(i).startTime));
            assertEquals(bounds[i][1], hhmm(rows.get(i).endTime));
        }

        ACT_Calendar calendar = calendar();
        CaldroidFragment caldroid = (CaldroidFragment) calendar.getSupportFragmentManager()
                .findFragmentById(R.id.calendar_actScheduler);
        // The calendar gives each of the three days a background.
        assertEquals(3, caldroid.getBackgroundForDateTimeMap().size());
        View cell = new View(calendar);
        // Selecting tomorrow, the middle day, paints the given cell with sel_circle_one and lists
        // only that day's row.
        caldroid.getCaldroidListener().onSelectDate(day(1, 0, 0).getTime(), cell);
        assertEquals(R.drawable.sel_circle_one, shadowOf(cell.getBackground()).getCreatedFromResId());
        ListView list = calendar.findViewById(R.id.hearingLst_actScheduler);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        open(Phone.nextStarted());
        // A multi-day row cannot be unlocked for editing; the tick only shows a toast.
        assertEquals("It's Multiday event. You can't edit multiday event.", tick());
        // Delete asks for confirmation. Confirming removes all three rows of the group, not just
        // the one opened, and closes the screen.
        screen.findViewById(R.id.del_RL).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(0, stored().size());
        assertTrue(screen.isFinishing());
    }
}
