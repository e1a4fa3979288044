package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the phone's SMS store (authority "sms"), which the system provides on a device.
 * It keeps the rows inserted into it and answers queries with them, newest first, as the phone
 * does. A new address gets a new thread_id.
 */
public class SmsProvider extends ContentProvider {

    static final String[] COLUMNS = {"_id", "thread_id", "address", "body", "date", "type"};
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private final HashMap<String, Long> threads = new HashMap<String, Long>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        List<Object[]> sorted = new ArrayList<Object[]>(rows);
        sorted.sort((a, b) -> Long.compare((Long) b[4], (Long) a[4]));
        for (Object[] row : sorted) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String address = values.getAsString("address");
        if (!threads.containsKey(address)) {
            threads.put(address, (long) threads.size() + 1);
        }
        long id = rows.size() + 1;
        Long date = values.getAsLong("date");
        rows.add(new Object[] {id, threads.get(address), address, values.getAsString("body"),
                date != null ? date : System.currentTimeMillis(), values.getAsInteger("type")});
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and answers 0, unlike the SMS provider.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
