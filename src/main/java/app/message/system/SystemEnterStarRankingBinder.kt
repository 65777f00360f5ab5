/*
 * Handles a star-ranking system message that has an empty row layout. Tapping the action opens the
 * current user's ranking with the fixed arguments 1 and 2. The tracking id is built from the same
 * user id and arguments, so both always point at the same ranking.
 */
package app.message.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.SystemEnterStarRankingModel
import app.message.base.MessageAdapter
import app.session.UserManager
import app.message.util.LinkRouter

class SystemEnterStarRankingBinder :
    MessageAdapter<MessageEmptyHolder, SystemEnterStarRankingModel>() {

    /**
     * Item clicks do nothing, and navigation happens only through the action callback.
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
        // attachToRoot is false, so the parent supplies layout params but does not take the row
        // yet.
        return MessageEmptyHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_message_type_nothing,
                parent,
                false
            )
        )
    }

    override fun getTrackingId(model: SystemEnterStarRankingModel?): String? {
        // The model is ignored, and the id depends only on the signed-in user.
        return LinkRouter.buildRankingLink(
            UserManager.RxEventBusHolder.getUserId(),
            1,
            2
        )
    }
}
