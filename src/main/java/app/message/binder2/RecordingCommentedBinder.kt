/*
 * Binds a message row about a commented recording, built on the image-message adapter. The row is
 * tagged with the recording id and the avatar with the first user's id. Item taps open a String
 * tag through LinkRouter, while item actions pass a String tag to the listener's onUserClick.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.RecordingCommentedModel
import router.LinkRouter

class RecordingCommentedBinder(private val listener: MessageListAdapter.Listener?) :
    MessageImageAdapter<MessageImageHolder, RecordingCommentedModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        val tag = v.tag
        if (tag is String) {
            LinkRouter.open(v.context, tag)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        val tag = v.tag
        if (tag is String) {
            // Nothing happens when no listener was supplied or the tag is not a String.
            listener?.onUserClick(tag)
        }
    }

    override fun onBindViewHolder(holder: MessageImageHolder, model: RecordingCommentedModel) {
        super.bindMessage(holder, model)
        holder.itemView.tag = model.recordingId
        // An empty userModels list leaves the avatar tag null.
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }

}
