/*
 * Binds a RepostVideoModel row on the tweet-image base and routes item clicks with LinkRouter,
 * using the clicked view's tag when it is a String.
 */
package app.message.binder2

import android.view.View
import app.message.base.MessageTweetImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.RepostVideoModel
import router.LinkRouter

class RepostVideoBinder : MessageTweetImageAdapter<MessageImageHolder, RepostVideoModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: RepostVideoModel) {
        super.bindMessage(holder, model)

        // The safe call leaves this tag null if the first user model's userId is null.
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
