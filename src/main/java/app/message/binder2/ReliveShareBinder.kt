/*
 * Binds a ReliveShareModel row and maps its clicks through view tags set in bindData: a String on
 * the clicked item is routed with LinkRouter, and a String on the action view goes to onUserClick.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.ReliveShareModel
import router.LinkRouter

class ReliveShareBinder(
    private val listener: MessageListAdapter.Listener?
) : MessageImageAdapter<MessageImageHolder, ReliveShareModel>() {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.also { url ->
            LinkRouter.route(v.context, url)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        (v.tag as? String)?.also { userId ->
            listener?.onUserClick(userId)
        }
    }

    override fun bindData(holder: MessageImageHolder, model: ReliveShareModel) {
        super.bindMessage(holder, model)

        // onItemClick treats this recordingId as the url it routes.
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
    }
}
