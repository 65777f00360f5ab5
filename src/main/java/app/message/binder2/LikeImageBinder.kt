/*
 * Binds a like-on-image row through the tweet-image base and opens a profile using the clicked
 * view's String tag.
 */
package app.message.binder2

import android.view.View
import app.message.base.MessageTweetImageAdapter
import app.message.router.LinkRouter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.LikeImageModel

class LikeImageBinder : MessageTweetImageAdapter<MessageImageHolder, LikeImageModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        val url = v.tag as? String
        if (url != null) {
            LinkRouter.openUserProfile(v.context, url)
        }
    }

    override fun onBindViewHolder(holder: MessageImageHolder, model: LikeImageModel) {
        super.bindMessage(holder, model)
        // The tag is rewritten on every bind, to null when there is no first user, so recycled
        // holders do not carry stale ids.
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }

}
