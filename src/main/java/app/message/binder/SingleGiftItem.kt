/*
 * Binds a single-gift message with a recording cover image. Unlike the image-based binders, it
 * builds its own holder from the single-gift layout. The cover's click listener is attached once
 * at creation and reads the tag at tap time. onBindViewHolder fills the tags the handlers rely on:
 * the recording id on the row and cover, and the first user's id on the avatar. Item taps open the
 * recording, and action taps open the user profile directly rather than going through the
 * listener.
 */
package app.message.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageSingleGiftHolder
import com.lorrenia.quasato.message.model.follow.SingleGiftModel
import app.message.action.MessageListAdapter
import app.message.base.MessageAdapter
import imageloader.ImageLoader
import app.message.util.LinkRouter

class SingleGiftItem(
    private val listener: MessageListAdapter.Listener?,
    private val source: String?,
    private val currentName: String?,
) : MessageAdapter<MessageSingleGiftHolder, SingleGiftModel>() {

    override val subtitle: String?
        get() = source

    override val notificationKey: String?
        get() = currentName

    /**
     * Forwards the tapped cover's String tag to the listener's onUserClick; a null tag or a null
     * listener does nothing.
     */
    private fun onCoverClick(view: View) {
        (view.tag as? String)?.let {
            listener?.onUserClick(it)
        }
    }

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

    override fun onBindViewHolder(holder: MessageSingleGiftHolder, model: SingleGiftModel) {
        super.onBindViewHolder(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        // The cover gets the same recording id as the row, which onCoverClick reads back.
        holder.coverImg.tag = model.recordingId
        ImageLoader.load(holder.coverImg, model.recordingCover)
    }

    /**
     * The listener is attached here rather than in onBindViewHolder, so it is set once per holder
     * and still picks up each new bind's tag.
     */
    override fun createViewHolder2(parent: ViewGroup): MessageSingleGiftHolder {
        val holder = MessageSingleGiftHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_message_type_single_gift,
                parent,
                false
            )
        )
        holder.coverImg.setOnClickListener { onCoverClick(it) }
        return holder
    }
}
