package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import app.adapters.ContactAdapter;
import app.data.ContactRepository;
import app.info.TextPair;

import kotlin.text.StringsKt;

/**
 * Listener when text was changed in search bar
 */
public final class ContactSearchWatcher implements TextWatcher {

    /**
     * The adapter whose contacts list is rebuilt on every keystroke.
     */
    public final ContactAdapter adapter;

    /**
     * Constructor
     *
     * @param adapter Contact adapter
     */
    public ContactSearchWatcher(ContactAdapter adapter) {
        // The adapter is kept as given; it is not checked for null.
        this.adapter = adapter;
    }

    /**
     * Called to notify you that somewhere within `s`, the text has been replaced with a new block of text.
     * Called before text change.
     *
     * @param s     The text
     * @param start Range that text will be changed
     * @param count Length of character to replace
     * @param after Length of new block of text
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    /**
     * Called to notify you that somewhere within `s`, the text has been replaced with a new block of text.
     * Called when searching contact. We must be reload contacts list to get search result by each
     * letter or digit
     *
     * @param s      The text
     * @param start  Range that text will be changed
     * @param before Length of character to replace
     * @param count  Length of new block of text
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // String.valueOf turns a null text into "null" instead of throwing.
        CharSequence query = String.valueOf(s);
        // The list is cleared first so each query rebuilds the results from the full repository.
        adapter.contacts.clear();
        if (query.length() == 0) {
            // An empty query shows every contact.
            adapter.contacts.addAll(ContactRepository.instance.getContacts());
        } else {
            // Keep contacts whose name (ignoring case) or number contains the query
            for (TextPair contact : ContactRepository.instance.getContacts()) {
                if (!StringsKt.contains(contact.primaryText, query, true)) {
                    if (!StringsKt.contains(contact.secondaryText, query, false)) {
                        continue;
                    }
                }
                // A contact is added once even if both name and number match.
                adapter.contacts.add(contact);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called to notify you that somewhere within `s`, the text has been replaced with a new block of text.
     * Called after text has been changed
     *
     * @param s The new text
     */
    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }
}
