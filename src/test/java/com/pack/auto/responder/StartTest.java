/*
 * Starts the app from its splash over two SMS threads. It checks that the list shows one row per
 * thread, named by its contact where one exists and otherwise by its number, with that thread's
 * latest message.
 */
package com.pack.auto.responder;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheListWithOneRowPerThread() throws Exception {
        Phone.setUp();
        Phone.contact("Alice", "5550101");
        long now = System.currentTimeMillis();
        Phone.sms("5550101", "first", now - 7200000L, 1);
        Phone.sms("5550101", "newest of the thread", now - 3600000L, 2);
        Phone.sms("5550199", "other", now - 5 * 86400000L, 1);
        // The draft of type 3 is the newest message of all, yet it neither becomes its thread's
        // preview nor moves that thread above Alice's, whose newest message is an hour old.
        Phone.sms("5550199", "draft", now, 3);
        ListView rows = Phone.launch();
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Alice", Phone.text(row, R.id.name_SMS));
        assertEquals("5550199", Phone.text(rows.getAdapter().getView(1, null, rows), R.id.name_SMS));
        assertEquals("newest of the thread", Phone.text(row, R.id.msg_SMS));
        assertEquals("other", Phone.text(rows.getAdapter().getView(1, null, rows), R.id.msg_SMS));
    }
}
