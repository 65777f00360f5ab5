/*
 * Binds a RepostImageModel row on the tweet-image base, tagging avatarImg with the first user's
 * userId; clicks route the clicked view's String tag through LinkRouter.
 */
package app.message.binder2

import android.view.View
import app.message.base.MessageTweetImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.RepostImageModel
import router.LinkRouter

class RepostImageBinder : MessageTweetImageAdapter<MessageImageHolder, RepostImageModel>() {

    /**
     * A null or non-String tag fails the safe cast, so nothing is routed.
     */
    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: RepostImageModel) {
        super.bindMessage(holder, model)

        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
