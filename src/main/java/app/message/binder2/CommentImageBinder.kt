/*
 * Binds a CommentImageModel row on the tweet-image base and routes a click to LinkRouter using the
 * clicked view's String tag.
 */
package app.message.binder2

import android.view.View
import app.message.base.MessageTweetImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.CommentImageModel
import router.LinkRouter

class CommentImageBinder : MessageTweetImageAdapter<MessageImageHolder, CommentImageModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: CommentImageModel) {
        super.bindMessage(holder, model)

        // Only the first entry of userModels is read, and the safe call leaves the tag null when
        // its userId is null.
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
