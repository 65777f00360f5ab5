/*
 * Binds inbox section headers. getViewHolder inflates the header layout and finds its title and
 * subtitle views once. onBindData writes a ShareCardBase into them and sets the tap action, and
 * the model passed to each bind is the only state.
 */
package components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import com.lorrenia.chatlib.R
import com.quavarex.lego.LegoComponent

/** A section header of an inbox list (the recommended friends'): its title, a line, and a link that a tap opens. */
class MatchGameViewModel : LegoComponent<MatchGameViewModel.Holder, MatchGameViewModel.ShareCardBase>() {

    /**
     * All three fields may be null: the title is shown as given, the subtitle only when non-empty,
     * and the link only routed when non-empty.
     */
    class ShareCardBase(val title: String?, val subtitle: String?, val link: String?)

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.inbox_item_title)
        val subtitle: TextView = itemView.findViewById(R.id.inbox_item_subtitle)
    }

    override fun getViewHolder(parent: ViewGroup): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_inbox_section_header, parent, false))

    override fun onBindData(holder: Holder, model: ShareCardBase) {
        holder.title.text = model.title
        holder.subtitle.text = model.subtitle
        holder.subtitle.visibility = if (model.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The listener is set on every bind, so a recycled row never keeps an earlier link; a null
        // or empty link makes the tap do nothing.
        holder.itemView.setOnClickListener { if (!model.link.isNullOrEmpty()) DeeplinkRouter.route(it.context, model.link) }
    }
}
