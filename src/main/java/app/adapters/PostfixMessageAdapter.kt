/*
 * Lists postfix messages for a RecyclerView, with a check icon on each selected row. Each message
 * comes from R.array.postfix_messages via TextReplacer.replaceSpacesToSpinnerChars, and selected
 * holds one flag at the same index. Each bind hands this adapter and the row position to a
 * PostfixClickListener.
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

class PostfixMessageAdapter(@JvmField val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField var messages: ArrayList<String> = ArrayList()
    /**
     * Index-aligned with messages, so both lists must grow and shrink together, or binding fails
     * on a position one list lacks.
     */
    @JvmField var selected: ArrayList<Boolean> = ArrayList()

    init {
        val mMessages = context.resources.getStringArray(R.array.postfix_messages)
        messages = TextReplacer.replaceSpacesToSpinnerChars(mMessages) as ArrayList<String>
        for (msg in messages) {
            // Every message starts unselected; the loop variable is unused and only sets the
            // count, so three messages give three false flags.
            selected.add(false)
        }
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_postfix_message, parent, false)
        return PostfixHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PostfixHolder).message.text = messages[position]
        // Both visibility states are set explicitly because a recycled holder may still show the
        // icon from its previous row.
        if (selected[position]) holder.getSelectedIcon().visibility = View.VISIBLE else holder.getSelectedIcon().visibility = View.GONE
        // A new listener is attached on each bind so that clicks report the row's current
        // position.
        holder.card.setOnClickListener(PostfixClickListener(this, position))
    }

    class PostfixHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card = view.findViewById<CardView>(ViewIds.card_create)
        val message = view.findViewById<TextView>(ViewIds.tv_message)
        /**
         * Hidden behind getSelectedIcon, while card and message are read directly.
         */
        private val selectedIcon = view.findViewById<ImageView>(ViewIds.iv_selected)

        public fun getSelectedIcon(): ImageView {
            return selectedIcon
        }
    }
}
