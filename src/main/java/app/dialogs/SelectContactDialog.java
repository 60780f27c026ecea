package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.R;

import app.adapters.ContactAdapter;
import app.data.ContactRepository;
import app.info.TextPair;
import app.resource.ids.ViewIds;

/**
 * Contact chooser: lists the contacts with a search field and sets the chosen one's ringtone.
 */
public final class SelectContactDialog extends Dialog {

    /**
     * Stored as the contact's CUSTOM_RINGTONE value exactly as passed in.
     */
    public final String ringtonePath;

    public SelectContactDialog(Activity activity, String ringtonePath) {
        super(activity);
        this.ringtonePath = ringtonePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_contact);
        // Contacts are read each time the chooser opens.
        ContactRepository.instance.load(getContext());
        ContactAdapter adapter = new ContactAdapter(this, getContext());
        RecyclerView list = findViewById(ViewIds.rv_contactbook);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ((EditText) findViewById(ViewIds.txt_search)).addTextChangedListener(new ContactSearchWatcher(adapter));
        // Closing this way sets no ringtone.
        findViewById(ViewIds.tv_close).setOnClickListener(v -> dismiss());
    }

    /**
     * Sets the saved ringtone as the custom ringtone of the contacts with this name, then closes.
     */
    public void onContactSelected(TextPair contact) {
        // Only CUSTOM_RINGTONE is put, so the contact's other columns are left as they were.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtonePath);
        // The match is the whole display name; the number in secondaryText plays no part, so every
        // contact sharing the name is changed.
        getContext().getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{contact.primaryText});
        Toast.makeText(getContext(), "Successfully set as Contact ringtone.", Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
