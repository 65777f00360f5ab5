/*
 * Binds new-like rows. bind tags only the avatar, with the first liker's user ID, which
 * onItemClick opens as a profile. onItemAction reads the model from the R.id.key_model tag instead
 * of the plain tag.
 */
package app.message.binder2

import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.NewLikeModel
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.router.LinkRouter

class MessageLikeBinder(private val listener: MessageListAdapter.Listener?) : MessageImageAdapter<MessageImageHolder, NewLikeModel>() {

    override fun onItemClick(view: View) {
        super.onItemClick(view)
        if (view.tag is String) {
            LinkRouter.openUserProfile(view.context, view.tag as String)
        }
    }

    override fun onItemAction(view: View) {
        super.onItemAction(view)
        val model = view.getTag(R.id.key_model) as? NewLikeModel

        // Prefer the action URL, fall back to the recording
        if (model?.actionUrl.isNullOrEmpty()) {
            model?.recordingId?.let { listener?.onUserClick(it) }
        } else {
            model?.actionUrl?.let { listener?.onAvatarClick(it) }
        }
    }

    override fun bind(holder: MessageImageHolder, model: NewLikeModel) {
        super.bindMessage(holder, model)
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
