/*
 * Sends a tap on a contact row's button to the adapter's SelectContactDialog, passing the TextPair
 * that was captured when the row was bound.
 */
package app.adapters;

import android.view.View;

import app.info.TextPair;

public final class ContactClickListener implements View.OnClickListener {

    public final ContactAdapter adapter;

    public final TextPair contact;

    public ContactClickListener(ContactAdapter contactAdapter, TextPair textPair) {

        this.adapter = contactAdapter;
        this.contact = textPair;
    }

    @Override
    public final void onClick(View it) {
        this.adapter.dialog.onContactSelected(this.contact);
    }
}
