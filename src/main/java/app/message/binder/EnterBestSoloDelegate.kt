/*
 * Binds an enter-best-solo message row and routes taps on it. bindHolder tags the avatar with the
 * first user's id and the row view with the recording id. Any tapped view whose tag is a String
 * either opens that profile through onItemClick or is reported to the optional listener through
 * onItemAction.
 */
package app.message.binder

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.EnterBestSoloModel
import router.LinkRouter

class EnterBestSoloDelegate(private val listener: MessageListAdapter.Listener?) :
    MessageImageAdapter<MessageImageHolder, EnterBestSoloModel>() {
    override fun onItemClick(v: View) {
        super.onItemClick(v)
        if (v.tag != null && v.tag is String) {
            LinkRouter.openProfile(v.context, v.tag as String)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        if (v.tag == null || v.tag !is String) {
            return
        }
        listener?.onUserClick(v.tag as String)
    }

    override fun bindHolder(holder: MessageImageHolder, item: EnterBestSoloModel) {
        super.bindMessage(holder, item)
        // A missing first user leaves a null tag, and onItemAction then returns without notifying
        // anyone.
        holder.avatarImg.tag = item.userModels.getOrNull(0)?.userId
        holder.itemView.tag = item.recordingId
    }

}
