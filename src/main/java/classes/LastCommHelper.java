package classes;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;

/**
 * The newest call-log entry and the newest inbox SMS, each with the contact's name when the number
 * is saved. Blocking reads: call them off the main thread, with READ_CALL_LOG, READ_SMS and
 * READ_CONTACTS granted.
 */
public class LastCommHelper {

    public static class Item {
        public String name;
        public String number;
        public long date;
        public boolean isSaved;
        public boolean canReply;
        public String body;

        /**
         * The contact's name when there is one, otherwise the number.
         */
        public String display() {
            return name != null && !name.isEmpty() ? name : number;
        }
    }

    public static Item getLastCall(Context context) {
        return latest(context, CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, CallLog.Calls.DATE, null);
    }

    public static Item getLastSms(Context context) {
        return latest(context, Telephony.Sms.Inbox.CONTENT_URI, Telephony.Sms.ADDRESS, Telephony.Sms.DATE, Telephony.Sms.BODY);
    }

    /**
     * Null when the list is empty. An SMS can be answered only when its sender is a mobile number
     * (09…, +989…, 989…); named senders and short codes are advertising lines.
     */
    private static Item latest(Context context, Uri uri, String numberColumn, String dateColumn, String bodyColumn) {
        String[] columns = bodyColumn == null ? new String[]{numberColumn, dateColumn} : new String[]{numberColumn, dateColumn, bodyColumn};
        try (Cursor c = context.getContentResolver().query(uri, columns, null, null, dateColumn + " DESC")) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            Item item = new Item();
            item.number = c.getString(0);
            item.date = c.getLong(1);
            item.body = bodyColumn == null ? null : c.getString(2);
            item.canReply = item.number != null && item.number.replaceAll("[\\s-]", "").matches("(\\+98|0098|98|0)9\\d{9}");
            item.name = contactName(context, item.number);
            item.isSaved = item.name != null;
            return item;
        }
    }

    private static String contactName(Context context, String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor c = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
