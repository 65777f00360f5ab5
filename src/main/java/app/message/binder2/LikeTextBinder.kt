/*
 * Binds a like-on-text row with no media. Binding tags the avatar with the first user's id, and a
 * click opens the profile named by the clicked view's String tag.
 */
package app.message.binder2

import android.view.View
import app.message.base.MessageEmptyAdapter
import app.message.router.LinkRouter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.LikeTextModel

class LikeTextBinder : MessageEmptyAdapter<MessageEmptyHolder, LikeTextModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        // A missing or non-String tag stops here without navigating.
        val url = v.tag as? String
        if (url != null) {
            LinkRouter.openUserProfile(v.context, url)
        }
    }

    override fun onBindViewHolder(holder: MessageEmptyHolder, model: LikeTextModel) {
        super.onBindViewHolder(holder, model)
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }

}
