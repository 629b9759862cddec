package contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (name and number, one Contact per number) through ContactsContract.
 * Needs READ_CONTACTS; runs on the caller's thread, so callers use a worker thread.
 */
public class ContactReader {

    public static List<Contact> readAll(Context context) {
        List<Contact> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            if (cursor == null) return contacts;
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (phone != null && !phone.trim().isEmpty()) {
                    contacts.add(new Contact(name == null ? "" : name, phone.trim()));
                }
            }
        }
        return contacts;
    }
}
