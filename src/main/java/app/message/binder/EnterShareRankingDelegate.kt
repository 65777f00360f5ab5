/*
 * Binds a share-ranking message row. bindHolder stores the model's action URL as the row view's
 * tag. The action handler hands any String tag it finds to the listener's onAvatarClick, and plain
 * item clicks are swallowed.
 */
package app.message.binder

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.EnterShareRankingModel

class EnterShareRankingDelegate(private val listener: MessageListAdapter.Listener?) :
    MessageImageAdapter<MessageImageHolder, EnterShareRankingModel>() {
    /**
     * This omits the call to super, so the base click handling never runs for this row.
     */
    override fun onItemClick(v: View) {
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        if (v.tag == null || v.tag !is String) {
            return
        }
        listener?.onAvatarClick(v.tag as String)
    }

    override fun bindHolder(holder: MessageImageHolder, item: EnterShareRankingModel) {
        super.bindMessage(holder, item)
        holder.itemView.tag = item.actionUrl
    }

}
