/*
 * Makes the same top-list row for a MessageLiveModel. The holder is inflated and its button wired
 * only once. Each bind sets the tag's link, the JOIN state, the first user's name and the tag
 * label.
 */
package messagetop

import android.view.LayoutInflater
import android.view.ViewGroup
import app.message.action.MessageListAdapter
import app.message.base.MessageAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.holder.MessageTopHolder
import com.lorrenia.quasato.message.model.top.MessageLiveModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.starmakerapp.R

/** A message list's "live now" row at its top: who went live, with a Join button that opens the live room. */
class MessageLiveBinder(private val listener: MessageListAdapter.Listener?) : MessageAdapter<MessageTopHolder, MessageLiveModel>() {

    override fun createMessageHolder(parent: ViewGroup): MessageTopHolder =
        MessageTopHolder(LayoutInflater.from(parent.context).inflate(R.layout.x8, parent, false)).also { holder ->
            holder.button.listener = QuasaToButton.ClickListener { (it.tag as? String)?.let { url -> listener?.onDeeplinkClick(url) } }
        }

    override fun onBindViewHolder(holder: MessageTopHolder, model: MessageLiveModel) {
        super.onBindViewHolder(holder, model)
        // This must be set on every bind, because the recycled holder's click handler reads the
        // tag. A null actionUrl means a tap does nothing.
        holder.button.tag = model.actionUrl
        holder.setButtonState(MessageButtonHolder.ButtonState.JOIN)
        // A null or empty user list passes null to setName.
        holder.userNameView.setName(model.userModels?.firstOrNull()?.userName)
        holder.tvTag.text = ResourceUtils.getString(SharedR.string.EB)
    }
}
