/*
 * Binds a RepostTextModel row: the empty-holder base's bindData runs first, then avatarImg is
 * tagged with the first user model's userId.
 */
package app.message.binder2

import android.view.View
import app.message.base.MessageEmptyAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.RepostTextModel
import router.LinkRouter

class RepostTextBinder : MessageEmptyAdapter<MessageEmptyHolder, RepostTextModel>() {

    /**
     * The tag is passed to LinkRouter as a url; a null or non-String tag is skipped.
     */
    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    override fun bindData(holder: MessageEmptyHolder, model: RepostTextModel) {
        super.bindData(holder, model)

        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
