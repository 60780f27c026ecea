/*
 * Shows a list of quote strings as cards, and when a card is tapped, hands the quote back to
 * QuotesListActivity through QuoteClickListener. The list passed in is kept by reference, not
 * copied, so changes the caller makes to it show up once the adapter is notified.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.R;

import app.resource.ids.ViewIds;

import java.util.ArrayList;

public final class QuoteAdapter extends RecyclerView.Adapter {

    public final Context context;

    public final ArrayList<String> quotes;

    public QuoteAdapter(Context context, ArrayList<String> mQuotesList) {
        this.context = context;
        this.quotes = mQuotesList;
    }

    @Override
    public int getItemCount() {
        return this.quotes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        QuoteViewHolder holder = (QuoteViewHolder) viewHolder;

        holder.quoteView.setText(this.quotes.get(i));
        // A new listener is attached on every bind, so the position it stores matches what the row
        // currently shows.
        holder.cardView.setOnClickListener(new QuoteClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quote, viewGroup, false);
        return new QuoteViewHolder(inflate);
    }

    /**
     * Holds the card, which receives the click, and the text view that shows the quote.
     */
    public static final class QuoteViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;

        public final TextView quoteView;

        public QuoteViewHolder(View view) {
            super(view);

            this.cardView = (CardView) view.findViewById(ViewIds.card_quote);
            this.quoteView = (TextView) view.findViewById(ViewIds.tv_quote);
        }
    }
}
