package app.notices;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Finds the name a caller's number has in the phone's contacts, for the watch to show.
 */
public class ContactNameResolver {

    /** The contact's display name, or null when no contact has the number or contacts cannot be read. */
    public static String Getname(String phoneNumber, Context context) {
        if (TextUtils.isEmpty(phoneNumber)) return null;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            // no permission to read contacts, or no contacts on the phone
            e.printStackTrace();
        }
        return null;
    }
}
