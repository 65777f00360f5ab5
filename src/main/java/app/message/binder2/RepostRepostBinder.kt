/*
 * Binds a RepostRepostModel row on the empty-holder base via super.bindData, then tags avatarImg
 * with the first user's userId, which may be null.
 */
package app.message.binder2

import android.view.View
import app.message.base.MessageEmptyAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.RepostRepostModel
import router.LinkRouter

class RepostRepostBinder : MessageEmptyAdapter<MessageEmptyHolder, RepostRepostModel>() {

    /**
     * Clicks are routed through LinkRouter only when the view's tag is a String.
     */
    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    override fun bindData(holder: MessageEmptyHolder, model: RepostRepostModel) {
        super.bindData(holder, model)

        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
