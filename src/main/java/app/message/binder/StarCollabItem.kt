/*
 * Binds a collaboration-invite message that has a button. The listener is handed to
 * MessageButtonAdapter and used from there. onBindViewHolder stores the whole model as the
 * button's tag, and onButtonClick casts it back to pass its type and recording id to the
 * listener's onTabSelected. Row and avatar taps use String tags instead, opening the recording or
 * the user profile through LinkRouter. createButtonHolder supplies the inflated button layout as a
 * StarCollabHolder.
 */
package app.message.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.holder.StarCollabHolder
import com.lorrenia.quasato.message.model.follow.StarCollabModel
import app.message.action.MessageListAdapter
import app.message.base.MessageButtonAdapter
import app.message.util.LinkRouter

class StarCollabItem(
    listener: MessageListAdapter.Listener?,
    private val source: String?,
    private val currentName: String?,
) : MessageButtonAdapter<StarCollabHolder, StarCollabModel>(listener) {

    /**
     * Reads the model from the button's tag rather than a field, so it reflects the latest bind. A
     * missing or mistyped tag skips the callback.
     */
    override fun onButtonClick(holder: StarCollabHolder) {
        (holder.tvButton.tag as? StarCollabModel)?.let {
            listener?.onTabSelected(it.type, it.recordingId)
        }
    }

    override val subtitle: String?
        get() = source

    override val notificationKey: String?
        get() = currentName

    override fun onItemClick(view: View) {
        super.onItemClick(view)
        (view.tag as? String)?.let {
            LinkRouter.openRecording(view.context, it)
        }
    }

    override fun onItemAction(view: View) {
        super.onItemAction(view)
        (view.tag as? String)?.let {
            LinkRouter.openUserProfile(view.context, it)
        }
    }

    /**
     * Inflates without attaching to the parent, as the holder's view is added by its container.
     */
    override fun createButtonHolder(parent: ViewGroup): StarCollabHolder {
        return StarCollabHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_message_type_button,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: StarCollabHolder, model: StarCollabModel) {
        super.onBindViewHolder(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        // The whole model is stored on the button, not an id, because onButtonClick needs both
        // type and recordingId.
        holder.tvButton.tag = model
        // The button state is reset to JOIN_NEW on every bind, whatever state the holder showed
        // before.
        holder.setButtonState(MessageButtonHolder.ButtonState.JOIN_NEW)
        holder.itemMessageIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.chat_ic_post_collaboration))
    }
}
