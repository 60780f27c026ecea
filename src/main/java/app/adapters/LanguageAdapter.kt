/*
 * Lists language names for a RecyclerView, with a check icon on each selected row. The names come
 * from R.array.language_list via TextReplacer.replaceSpacesToSpinnerChars, and selected holds one
 * flag per name at the same index. Each bind hands this adapter and the row position to a
 * LanguageClickListener.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.text.TextReplacer
import com.selravia.myname.ringtone.maker.R
import java.util.ArrayList

class LanguageAdapter(@JvmField val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField var items: ArrayList<String> = ArrayList()
    /**
     * Must keep the same length and order as items, because onBindViewHolder indexes both lists
     * with one position.
     */
    @JvmField var selected: ArrayList<Boolean> = ArrayList()

    init {
        val mItems = context.resources.getStringArray(R.array.language_list)
        items = TextReplacer.replaceSpacesToSpinnerChars(mItems) as ArrayList<String>
        for (pos in items) {
            // The check runs on the converted text, so only an entry still equal to "English"
            // starts selected; if none matches, no row starts selected.
            selected.add(pos == "English")
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_postfix_message, parent, false)
        return LanguageHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LanguageHolder).message.text = items[position]
        // Both branches set visibility because holders are recycled, and setting only VISIBLE
        // would leave an old row's icon showing.
        if (selected[position]) holder.getSelectedIcon().visibility = View.VISIBLE else holder.getSelectedIcon().visibility = View.GONE
        // A new listener is made on each bind so that it holds this row's current position.
        holder.card.setOnClickListener(LanguageClickListener(this, position))
    }

    /**
     * Uses the same item_postfix_message layout and view ids as
     * PostfixMessageAdapter.PostfixHolder.
     */
    class LanguageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card = view.findViewById<CardView>(ViewIds.card_create)
        val message = view.findViewById<TextView>(ViewIds.tv_message)
        private val selectedIcon = view.findViewById<ImageView>(ViewIds.iv_selected)

        public fun getSelectedIcon(): ImageView {
            return selectedIcon
        }
    }
}
