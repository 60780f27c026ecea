/*
 * Shows the contacts held by ContactRepository as rows with a round initial badge, a name and a
 * number, and passes the tapped contact to the owning SelectContactDialog. The constructor copies
 * the repository's list once, so contacts added to the repository later do not show up unless
 * contacts is replaced. onCreateViewHolder inflates row_contact into a ContactViewHolder.
 * onBindViewHolder fills that holder and attaches a ContactClickListener that calls back into the
 * dialog.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.R;

import app.dialogs.SelectContactDialog;
import app.info.TextPair;
import app.resource.ids.ViewIds;
import app.data.ContactRepository;

import java.util.ArrayList;

/**
 * Lists the contacts from ContactRepository in a RecyclerView and reports the chosen one to the
 * SelectContactDialog.
 */
public final class ContactAdapter extends RecyclerView.Adapter {
    /**
     * Each TextPair keeps the name in primaryText and the number in secondaryText, and its index
     * in this list is its adapter position.
     */
    public ArrayList<TextPair> contacts;

    public final SelectContactDialog dialog;

    /**
     * The context argument is not stored; only the dialog is kept, for click callbacks.
     */
    public ContactAdapter(SelectContactDialog dialog, Context context) {
        this.dialog = dialog;
        this.contacts = new ArrayList<>();
        this.contacts.addAll(ContactRepository.instance.getContacts());
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContactViewHolder holder = (ContactViewHolder) viewHolder;

        TextPair contactInfo = this.contacts.get(position);
        holder.initialView.setVisibility(View.VISIBLE);

        GradientDrawable shape = new GradientDrawable();
        // An oval gives a round badge with a grey fill and a 1 px black border.
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.LTGRAY);
        shape.setStroke(1, Color.BLACK);
        TextView initialView = holder.initialView;

        // Show the first letter of the name as the contact's image
        initialView.setText(contactInfo.primaryText.substring(0, 1));
        holder.initialView.setBackground(shape);
        holder.nameView.setText(contactInfo.primaryText);
        holder.numberView.setText(contactInfo.secondaryText);
        // The listener holds this row's TextPair, so a tap reports the contact last bound to this
        // holder rather than looking up a position later.
        holder.actionButton.setOnClickListener(new ContactClickListener(this, contactInfo));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false);
        return new ContactViewHolder(inflate);
    }

    /**
     * Looks up the four views of row_contact once per inflated row so binding needs no lookups;
     * the set-ringtone control is a TextView that acts as the button.
     */
    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView initialView;

        public final TextView nameView;

        public final TextView numberView;

        public final TextView actionButton;

        public ContactViewHolder(View view) {

            super(view);

            this.initialView = (TextView) view.findViewById(ViewIds.tv_contact_image);
            this.nameView = (TextView) view.findViewById(ViewIds.tv_contact_name);
            this.numberView = (TextView) view.findViewById(ViewIds.tv_contact_number);
            this.actionButton = (TextView) view.findViewById(ViewIds.btn_set_ringtone);
        }
    }
}
