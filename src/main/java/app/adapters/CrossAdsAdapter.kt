/*
 * Feeds a list widget straight from the shared AppLinks.crossAdsList: count, item and view are all
 * read from that list by position, so the list and this adapter must stay in step. Each row shows
 * the entry's appName and an icon that Glide loads from iconBaseUrl joined with the entry's
 * appIcon.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.ringtone.ui.AppLinks
import com.bumptech.glide.Glide
import com.selravia.myname.ringtone.maker.R

class CrossAdsAdapter : BaseAdapter {
    val context: Context

    constructor(context: Context) {
        this.context = context
    }

    override fun getCount(): Int {
        return AppLinks.crossAdsList.size
    }

    override fun getItem(position: Int): Any {
        return AppLinks.crossAdsList.get(position)
    }

    /**
     * The id is only the position, so an id does not follow an entry if the list is reordered or
     * cleared.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: Holder
        var row: View

        // A fresh row caches its views in a Holder stored as the tag, and a recycled row reads
        // that tag back, so findViewById runs once per row.
        if (convertView == null) {
            holder = Holder()
            row = LayoutInflater.from(context).inflate(R.layout.item_ads, parent, false)
            holder.icon = row.findViewById(R.id.iv_app_icon)
            holder.name = row.findViewById(R.id.tv_app_name)
            row.tag = holder
        } else {
            holder = convertView.tag as Holder
            row = convertView
        }

        // The image and name are set on every call, including recycled rows, so a reused row is
        // overwritten with the current position's entry.
        Glide.with(context)
            .load(AppLinks.iconBaseUrl + AppLinks.crossAdsList.get(position).appIcon)
            .into(holder.icon!!)
        holder.name!!.setText(AppLinks.crossAdsList.get(position).appName)
        return row
    }

    public class Holder {
        var icon: ImageView? = null
        var name: TextView? = null
    }
}
