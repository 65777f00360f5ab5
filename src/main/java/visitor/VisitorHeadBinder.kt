/*
 * Binds the visitor-count header row of a message list by inflating its layout and showing the
 * model's content text. Before writing the text, it compares it with what the holder's view
 * already shows and sends two analytics events only when they differ. Rebinding the same count
 * into the same holder therefore logs nothing, while a changed count or a fresh holder logs once.
 */
package visitor

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import app.holder.VisitorHeadViewHolder
import app.message.action.MessageListAdapter
import app.session.UserManager
import app.session.UserPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.model.visitor.VisitorHeadModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as EventTracker

class VisitorHeadBinder(private val listener: MessageListAdapter.Listener?) : ViewHolderDelegate<VisitorHeadViewHolder, VisitorHeadModel>() {
    override fun createViewHolder(parent: ViewGroup): VisitorHeadViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_visitor_head, parent, false)
        return VisitorHeadViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VisitorHeadViewHolder, item: VisitorHeadModel) {
        // The view text is a non-null String, so a null content always counts as different and is
        // reported on every bind.
        if (holder.contentView.text.toString() != item.content) {
            reportVisitorNum(item.content)
        }
        holder.contentView.text = item.content
    }

    /**
     * Both trackers get the same count. The second event also carries the user's VIP status and
     * whether visitors are hidden.
     */
    private fun reportVisitorNum(total: String?) {
        val map: HashMap<String, Any?> = HashMap()
        map["total_num"] = total
        AnalyticsTracker.getInstance().logImpression("notification_visitor", "visitor_num_item", "", map)
        EventTracker.track("social_visitorspage_show", EventTracker.AnalyticsEventBuilder()
                .putBoolean("is_vip", UserManager.isVip())
                .putBoolean("is_hide", UserPrefs.isVisitorHidden())
                .putString("visitor_num", total))
    }
}
