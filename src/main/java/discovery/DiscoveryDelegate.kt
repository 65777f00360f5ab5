/*
 * Builds a DiscoveryModel from each message bean, shows it in the empty-message row layout, and
 * carries the model's link to the tap through the row view's tag: bind stores actionUrl there, and
 * the item action reads it back and passes it to the listener as a deeplink.
 */
package discovery

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.message.action.MessageListAdapter
import app.message.base.MessageAdapter
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.base.BaseModel
import com.melodi.android.melodi.R

/** A discovery notice in a message list: its text, and a tap opens the page it points to. */
class DiscoveryDelegate(private val listener: MessageListAdapter.Listener?) :
    MessageAdapter<MessageEmptyHolder, DiscoveryDelegate.DiscoveryModel>() {

    /** The notice's text and the link it opens. */
    class DiscoveryModel : BaseModel() {
        var text: String? = null
        var actionUrl: String? = null

        /**
         * A null text gives an empty message rather than failing.
         */
        override fun buildMessageContent(ctx: Context): SpannableStringBuilder = SpannableStringBuilder(text.orEmpty())

        override fun convertFromMessageBean(messageBean: MessageItemBean) {
            super.convertFromMessageBean(messageBean)
            text = messageBean.getText()
            actionUrl = messageBean.redirectUrl
        }
    }

    override fun createMessageHolder(parent: ViewGroup): MessageEmptyHolder =
        MessageEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_empty, parent, false))

    override fun onBindViewHolder(holder: MessageEmptyHolder, model: DiscoveryModel) {
        super.onBindViewHolder(holder, model)
        // The tag is set again on every bind, so a recycled row always carries its current model's
        // link, never the previous one's.
        holder.itemView.tag = model.actionUrl
    }

    override fun onItemAction(v: View) {
        // Nothing is opened when the tag holds no String (no redirect URL) or there is no
        // listener.
        super.onItemAction(v)
        (v.tag as? String)?.let { listener?.onDeeplinkClick(it) }
    }
}
