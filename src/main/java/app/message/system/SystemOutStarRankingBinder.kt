/*
 * Handles a star-ranking system message of the "out" kind. The row comes from an empty layout, and
 * the action opens the current user's ranking with the fixed arguments 1 and 2. The tracking id is
 * built from the same user id and arguments.
 */
package app.message.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.SystemOutStarRankingModel
import app.message.base.MessageAdapter
import app.session.UserManager
import app.message.util.LinkRouter

class SystemOutStarRankingBinder : MessageAdapter<MessageEmptyHolder, SystemOutStarRankingModel>() {

    /**
     * Item clicks do nothing, and navigation is left to the action callback.
     */
    override fun onItemClick(v: View) {
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        LinkRouter.openRanking(
            v.context,
            UserManager.RxEventBusHolder.getUserId(),
            1,
            2
        )
    }

    override fun createViewHolder2(parent: ViewGroup): MessageEmptyHolder {
        // The parent supplies layout params, but attachToRoot is false, so the row is not attached
        // here.
        return MessageEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_type_nothing, parent, false))
    }

    override fun getTrackingId(model: SystemOutStarRankingModel?): String? {
        // This ignores the model and depends only on the current user id.
        return LinkRouter.buildRankingLink(
            UserManager.RxEventBusHolder.getUserId(),
            1,
            2
        )
    }
}
