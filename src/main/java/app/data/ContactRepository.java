package app.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.info.TextPair;

import java.util.ArrayList;

/**
 * The phone's contacts, name and number, as the contact chooser last read them.
 */
public final class ContactRepository {
    /**
     * The one shared list; every load rewrites it in place, so every holder of getContacts() sees
     * the reload.
     */
    public static final ContactRepository instance = new ContactRepository();

    private final ArrayList<TextPair> contacts = new ArrayList<>();

    public ArrayList<TextPair> getContacts() {
        return contacts;
    }

    /** Reads every contact's name and number, sorted by name. */
    public void load(Context context) {
        // Cleared before the query, so a null cursor leaves an empty list rather than the previous
        // contacts.
        contacts.clear();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            TextPair contact = new TextPair();
            // Column indexes follow the projection order: 0 is DISPLAY_NAME and 1 is NUMBER.
            contact.primaryText = cursor.getString(0);
            contact.secondaryText = cursor.getString(1);
            contacts.add(contact);
        }
        cursor.close();
    }
}
