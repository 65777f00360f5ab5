/*
 * Shows a friend-recommendation title row with a title and an action text whose tag holds a link.
 * Tapping the action text opens the tapped view's own tag, and tapping elsewhere on the row opens
 * the same link read from the action text. Both routes go through DeeplinkRouter. Click listeners
 * are attached once when the holder is created, and each bind only refreshes the texts and the
 * link tag.
 */
package app.message.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class FriendRecommendTitleAdapter(
    private val source: String,
    private val currentName: String,
) : ViewHolderDelegate<FriendRecommendTitleAdapter.TitleViewHolder, FriendRecommendTitleAdapter.Model>() {

    /**
     * Any field may be null; a null actionUrl leaves both click paths inactive because each needs
     * a String tag.
     */
    data class Model(
        val title: String?,
        val actionContent: String?,
        val actionUrl: String?,
    ) {

    }

    /**
     * The tapped view here is the action text, so its tag is the bound link; routing uses the
     * parent's context.
     */
    private fun openTagLink(parent: ViewGroup, view: View) {
        val tag: String = view.tag as? String ?: return
        DeeplinkRouter.open(parent.context, tag)
    }

    // The whole row opens the link stored on the action text
    private fun openHolderTagLink(holder: TitleViewHolder, parent: ViewGroup, view: View) {
        // Reading from tvAction means the item view needs no tag of its own to open the same link.
        val tag: String = holder.tvAction.tag as? String ?: return
        DeeplinkRouter.open(parent.context, tag)
    }

    override fun createViewHolder(parent: ViewGroup): TitleViewHolder {
        // Inflated without a parent, so the root's layout params from XML are not applied.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_friend_recommend_title, null)
        return TitleViewHolder(view).apply {
            // The listeners read tags at click time, so they always follow whatever the latest
            // bind stored.
            tvAction.setOnClickListener { openTagLink(parent, it) }
            this.itemView.setOnClickListener { openHolderTagLink(this, parent, it) }
        }
    }

    override fun onBindViewHolder(holder: TitleViewHolder, model: Model) {
        holder.tvTitle.text = model.title
        holder.tvAction.text = model.actionContent
        // Each bind overwrites this tag, which both click handlers route to, so a recycled holder
        // never keeps an old link.
        holder.tvAction.tag = model.actionUrl
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvAction: TextView by bindView(R.id.tv_action)
        val tvTitle: TextView by bindView(R.id.tv_title)
        private val rlItemContainer: RelativeLayout by bindView(R.id.rl_item_container)
    }

}
