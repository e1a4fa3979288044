/*
 * Exercises ACT_Replies, which lists stored reply texts as editable rows, and checks each change
 * against DB_MESSAGES. The right button first opens a new or edited row and then saves it. The
 * left button cancels a pending change or, when none is pending, closes the screen. swipe reveals
 * a row's edit and delete buttons through the screen's gestureListener. Rows are found among the
 * list's children after the main looper has run, so only rows that are laid out can be reached.
 */
package com.pack.auto.responder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvatec.CommonData;
import com.zenvatec.DB_MESSAGES;
import com.zenvatec.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RepliesTest {

    /**
     * Replaced inside a test when the screen is reopened; row, type and stored always use the
     * current one.
     */
    ACT_Replies screen;

    @Before
    public void setUp() {
        screen = Phone.start(ACT_Replies.class, null);
    }

    View row(int index) {
        // Running the main looper first lets the list lay out rows added by the last tap.
        // getChildAt counts laid-out children, not adapter positions.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) screen.findViewById(R.id.messageList)).getChildAt(index);
    }

    void type(int index, String text) {
        ((EditText) row(index).findViewById(R.id.content_rowReplies)).setText(text);
    }

    void add(String text) {
        screen.findViewById(R.id.rightContainer).performClick();
        // The first tap appends an empty row at the end, position count - 1, which receives the
        // text; the second tap saves it.
        type(screen.mAdapter.getCount() - 1, text);
        screen.findViewById(R.id.rightContainer).performClick();
    }

    /** Swipes the row right by 80 px, as a user does to show its edit and delete buttons. */
    View swipe(int index) {
        View row = row(index);
        // All three events share time and y; only x changes, from 20 to 100.
        screen.gestureListener.onTouch(row, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        screen.gestureListener.onTouch(row, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 10, 0));
        screen.gestureListener.onTouch(row, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
        return row;
    }

    ArrayList<String> stored() {
        ArrayList<String> texts = new ArrayList<String>();
        // Texts in the order fetchAllReplies returns them, compared through the list's toString.
        for (Model m : new DB_MESSAGES(screen).fetchAllReplies()) {
            texts.add(m.Message);
        }
        return texts;
    }

    @Test
    public void addedReplyIsStoredAndShownOnReopening() {
        add("In a meeting");
        assertEquals("[In a meeting]", stored().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addReply_actReply).getVisibility());
        screen = Phone.start(ACT_Replies.class, null);
        assertEquals(1, screen.mAdapter.getCount());
        assertEquals("In a meeting", ((EditText) row(0).findViewById(R.id.content_rowReplies)).getText().toString());
    }

    @Test
    public void deleteAndEditActOnTheRepliesOwnIdsAndNewIdsRepeatNone() {
        add("A");
        add("B");
        add("C");
        // Deletes A. C is now row 1, and its delete button shows only after its own swipe.
        swipe(0).findViewById(R.id.del).performClick();
        assertEquals(View.VISIBLE, swipe(1).findViewById(R.id.del).getVisibility());
        row(1).findViewById(R.id.del).performClick();
        // Deleting row 1 removed C, so each delete acted on the reply of its own row.
        assertEquals("[B]", stored().toString());

        // Edit opens row 0 for typing; the right button below saves it.
        swipe(0).findViewById(R.id.edit).performClick();
        type(0, "B2");
        screen.findViewById(R.id.rightContainer).performClick();
        add("D");
        assertEquals("[B2, D]", stored().toString());
        ArrayList<Model> replies = new DB_MESSAGES(screen).fetchAllReplies();
        // D's new id differs from B2's, even though two replies were deleted before D was added.
        assertNotEquals(replies.get(0).ID, replies.get(1).ID);
    }

    @Test
    public void editActsOnTheRowOfItsButtonAndAnAddSurvivesAPause() {
        add("A");
        add("B");
        View first = swipe(0);
        View second = row(1);
        // A tap on row 1, a down and an up at one point, comes between the swipe and the click.
        screen.gestureListener.onTouch(second, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        screen.gestureListener.onTouch(second, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 10, 0));
        // The edit button of row 0 must edit A, not the row touched last.
        first.findViewById(R.id.edit).performClick();
        type(0, "A2");
        screen.findViewById(R.id.rightContainer).performClick();
        assertEquals("[A2, B]", stored().toString());

        // A fresh screen with the two stored replies, so the added row is third, at index 2.
        ActivityController<ACT_Replies> controller = Robolectric.buildActivity(ACT_Replies.class).setup();
        screen = controller.get();
        screen.findViewById(R.id.rightContainer).performClick();
        type(2, "C");
        // The typed C must survive a pause and resume before the second tap saves it.
        controller.pause().resume();
        screen.findViewById(R.id.rightContainer).performClick();
        assertEquals("[A2, B, C]", stored().toString());
    }

    @Test
    public void emptyReplyIsRefusedAndCancelRestoresTheText() {
        screen.findViewById(R.id.rightContainer).performClick();
        // A text of only spaces counts as empty: a toast refuses it and the OK button stays for
        // another try.
        type(0, "   ");
        screen.findViewById(R.id.rightContainer).performClick();
        assertEquals("please enter a value", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addReply_ok).getVisibility());
        // Cancel drops the unsaved row.
        screen.findViewById(R.id.leftContainer).performClick();
        assertEquals(0, screen.mAdapter.getCount());

        add("Kept");
        swipe(0).findViewById(R.id.edit).performClick();
        type(0, "Changed");
        // Cancelling an edit puts the stored text back into the row and leaves the store
        // unchanged.
        screen.findViewById(R.id.leftContainer).performClick();
        assertEquals("Kept", ((EditText) row(0).findViewById(R.id.content_rowReplies)).getText().toString());
        assertEquals("[Kept]", stored().toString());
        // With nothing pending, the left button closes the screen.
        screen.findViewById(R.id.leftContainer).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void markerSelectsAReplyAndClearsIt() {
        add("One");
        add("Two");
        // The arrow marks this reply as selected, storing its id under "selectedResponseId".
        row(1).findViewById(R.id.arrow_rowReplies).performClick();
        int id = screen.prefs.getInt("selectedResponseId", -1);
        assertEquals("Two", new DB_MESSAGES(screen).fetchReplyByID("" + id).Message);
        // Tapping the selected reply's arrow again clears the setting to -1. The read below uses
        // default 0, so only a stored -1 passes.
        row(1).findViewById(R.id.arrow_rowReplies).performClick();
        assertEquals(-1, screen.getSharedPreferences(CommonData.prefs_name, 0).getInt("selectedResponseId", 0));
    }
}
