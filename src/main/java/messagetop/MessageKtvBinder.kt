/*
 * Builds and fills a MessageTopHolder for a MessageKtvModel. createMessageHolder inflates the row
 * and wires its button only once. Each onBindViewHolder then stores the model's actionUrl in the
 * button's tag, so that one click listener serves whichever model a recycled holder shows.
 */
package messagetop

import android.view.LayoutInflater
import android.view.ViewGroup
import app.message.action.MessageListAdapter
import app.message.base.MessageAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.holder.MessageTopHolder
import com.lorrenia.quasato.message.model.top.MessageKtvModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.starmakerapp.R

/** A message list's party-room row at its top: the room a friend is in, with a Join button that opens it. */
class MessageKtvBinder(private val listener: MessageListAdapter.Listener?) : MessageAdapter<MessageTopHolder, MessageKtvModel>() {

    /**
     * The click reads the URL from the tag when the button is tapped. If the tag is null or not a
     * String, or the listener is null, the tap does nothing.
     */
    override fun createMessageHolder(parent: ViewGroup): MessageTopHolder =
        MessageTopHolder(LayoutInflater.from(parent.context).inflate(R.layout.x8, parent, false)).also { holder ->
            holder.button.listener = QuasaToButton.ClickListener { (it.tag as? String)?.let { url -> listener?.onDeeplinkClick(url) } }
        }

    override fun onBindViewHolder(holder: MessageTopHolder, model: MessageKtvModel) {
        super.onBindViewHolder(holder, model)
        holder.button.tag = model.actionUrl
        holder.setButtonState(MessageButtonHolder.ButtonState.JOIN)
        holder.userNameView.setName(model.userModels?.firstOrNull()?.userName)
        holder.tvTag.text = ResourceUtils.getString(SharedR.string.yP)
    }
}
