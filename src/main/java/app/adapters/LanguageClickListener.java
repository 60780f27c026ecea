/*
 * Handles a tap on a language row. When the adapter's context is LanguageListActivity, it first
 * gives that activity the chosen item. It then makes the tapped position the only one marked in
 * the adapter's selected flags and refreshes the rows that changed.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import com.selravia.myname.ringtone.maker.nameRingtone.LanguageListActivity;

public final class LanguageClickListener implements View.OnClickListener {

    public final LanguageAdapter adapter;

    public final int position;

    public LanguageClickListener(LanguageAdapter languageAdapter, int i) {

        this.adapter = languageAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View it) {
        LanguageAdapter languageAdapter = this.adapter;
        Context context = languageAdapter.context;
        if (context instanceof LanguageListActivity) {
            ((LanguageListActivity) context).setLanguage(languageAdapter.items.get(this.position));
        }

        // Clear the previous selection, then select the clicked item
        LanguageAdapter adapterToUpdate = this.adapter;
        int selectedPosition = this.position;
        int index = 0;
        // For example, with flags [false, true, false] and a tap on position 2, position 1 is
        // cleared and redrawn and then position 2 is set. Tapping the row that is already selected
        // clears it and sets it again.
        for (Boolean next : adapterToUpdate.selected) {
            if (next) {
                adapterToUpdate.selected.set(index, false);
                adapterToUpdate.notifyItemChanged(index);
            }
            index++;
        }
        adapterToUpdate.selected.set(selectedPosition, true);
        adapterToUpdate.notifyItemRangeChanged(selectedPosition, 1);
    }
}
