/*
 * Binds a CommentRepostModel row on the empty-holder base, which is driven through bindData rather
 * than bindMessage, and routes clicks via LinkRouter from the view's String tag.
 */
package app.message.binder2

import android.view.View
import app.message.base.MessageEmptyAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.CommentRepostModel
import router.LinkRouter

class CommentRepostBinder : MessageEmptyAdapter<MessageEmptyHolder, CommentRepostModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    override fun bindData(holder: MessageEmptyHolder, model: CommentRepostModel) {
        super.bindData(holder, model)

        // The tag is null when the first user model's userId is null.
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
