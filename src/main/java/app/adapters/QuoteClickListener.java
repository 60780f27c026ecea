/*
 * Gives the quote at the row's bound position to QuotesListActivity through finishWithQuote when
 * the adapter's context is that activity. In any other context a tap does nothing.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import com.selravia.myname.ringtone.maker.activities.QuotesListActivity;

public final class QuoteClickListener implements View.OnClickListener {

    public final QuoteAdapter adapter;

    public final int position;

    public QuoteClickListener(QuoteAdapter quoteAdapter, int i) {

        this.adapter = quoteAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View it) {
        QuoteAdapter quoteAdapter = this.adapter;
        Context context = quoteAdapter.context;
        if (context instanceof QuotesListActivity) {
            ((QuotesListActivity) context).finishWithQuote(quoteAdapter.quotes.get(this.position));
        }
    }
}
