/*
 * Binds a share-ranking system message to an image row and keeps the model's action URL in the row
 * tag. The action callback passes that URL to the listener's avatar-click handler, and the same
 * URL serves as the tracking id.
 */
package app.message.system

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.system.SystemEnterShareRankingModel

class SystemEnterShareRankingBinder(private val listener: MessageListAdapter.Listener?) :
    MessageImageAdapter<MessageImageHolder, SystemEnterShareRankingModel>() {

    override fun bindItem(holder: MessageImageHolder, model: SystemEnterShareRankingModel) {
        super.bindMessage(holder, model)
        // A null action URL leaves a null tag, so the action does nothing past the base handler.
        holder.itemView.tag = model.actionUrl
    }

    override fun onItemClick(v: View) {

    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        val bean = v.tag
        if (bean is String) {
            listener?.onAvatarClick(bean)
        }
    }

    override fun getTrackingId(model: SystemEnterShareRankingModel?): String? {
        // A null model gives a null tracking id.
        return model?.actionUrl
    }
}
