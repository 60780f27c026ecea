/*
 * Applies the same pattern to postfix messages. A tap passes the message at the captured position
 * to PostfixListActivity when that is the adapter's context, then makes the tapped row the only
 * one flagged in selected.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import com.selravia.myname.ringtone.maker.nameRingtone.PostfixListActivity;

public final class PostfixClickListener implements View.OnClickListener {
    public final PostfixMessageAdapter adapter;
    public final int position;

    public PostfixClickListener(PostfixMessageAdapter postfixMessageAdapter, int i) {
        this.adapter = postfixMessageAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View it) {
        PostfixMessageAdapter postfixMessageAdapter = this.adapter;
        Context context = postfixMessageAdapter.context;
        if (context instanceof PostfixListActivity) {
            ((PostfixListActivity) context).setPostfix(postfixMessageAdapter.messages.get(this.position));
        }

        // Clear the previous selection, then select the clicked item
        PostfixMessageAdapter adapterToUpdate = this.adapter;
        int selectedPosition = this.position;

        int index = 0;
        // Every true flag is cleared and its row redrawn, so even several stale marks are removed
        // before the new one is set.
        for (Boolean next : adapterToUpdate.selected) {
            if (next) {
                adapterToUpdate.selected.set(index, false);
                adapterToUpdate.notifyItemChanged(index);
            }
            index++;
        }

        adapterToUpdate.selected.set(selectedPosition, true);
        // A range of one item starting at the tapped position, so only that row is redrawn.
        adapterToUpdate.notifyItemRangeChanged(selectedPosition, 1);
    }
}
