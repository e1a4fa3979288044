package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts (authority "com.android.contacts"), which the system provides
 * on a device. Insert a contact with "display_name" and "number", or the owner's row by inserting
 * into .../profile. phone_lookup/NUMBER answers display_name and _id of the contacts with that
 * number; profile answers the owner's row with the columns asked, or no row.
 */
public class ContactsProvider extends ContentProvider {

    private final List<ContentValues> contacts = new ArrayList<ContentValues>();
    private ContentValues profile;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.getPathSegments().contains("phone_lookup")) {
            String number = uri.getLastPathSegment();
            for (int i = 0; i < contacts.size(); i++) {
                // This stub needs the exact number string, whereas the contacts provider's phone
                // lookup matches numbers loosely, ignoring formatting. Selection and sort order
                // are ignored here.
                if (number.equals(contacts.get(i).getAsString("number"))) {
                    addRow(cursor, projection, contacts.get(i), i + 1);
                }
            }
        } else if (uri.getPathSegments().contains("profile") && profile != null) {
            addRow(cursor, projection, profile, 0);
        }
        return cursor;
    }

    private void addRow(MatrixCursor cursor, String[] projection, ContentValues values, long id) {
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            row[i] = "_id".equals(projection[i]) ? id : values.get(projection[i]);
        }
        cursor.addRow(row);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.getPathSegments().contains("profile")) {
            profile = values;
            return uri;
        }
        contacts.add(values);
        return Uri.withAppendedPath(uri, String.valueOf(contacts.size()));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and answers 0, unlike the contacts provider, which deletes the matching
        // rows.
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
