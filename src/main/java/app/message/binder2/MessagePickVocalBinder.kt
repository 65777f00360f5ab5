/*
 * Binds pick-vocal rows through the tweet-image base adapter. bind tags the avatar with the first
 * user's ID, and onItemClick opens that ID as a user profile. onItemAction is not overridden here.
 */
package app.message.binder2

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.PickVocalModel
import app.message.base.MessageTweetImageAdapter
import app.router.LinkRouter

class MessagePickVocalBinder : MessageTweetImageAdapter<MessageImageHolder, PickVocalModel>() {
    override fun onItemClick(view: View) {
        super.onItemClick(view)
        if (view.tag is String) {
            LinkRouter.openUserProfile(view.context, view.tag as String)
        }
    }

    override fun bind(holder: MessageImageHolder, model: PickVocalModel) {
        super.bindMessage(holder, model)
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
