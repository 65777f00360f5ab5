/*
 * Handles a gift-ranking system message of the "out" kind with an empty row layout. The action
 * opens the current user's ranking with the fixed arguments 2 and 2. The tracking id uses the same
 * three values, so the opened and tracked links match.
 */
package app.message.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.SystemOutGiftRankingModel
import app.message.base.MessageAdapter
import app.session.UserManager
import app.message.util.LinkRouter

class SystemOutGiftRankingBinder : MessageAdapter<MessageEmptyHolder, SystemOutGiftRankingModel>() {

    /**
     * Item clicks are ignored on purpose, and only onItemAction navigates.
     */
    override fun onItemClick(v: View) {}

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        LinkRouter.openRanking(
            v.context,
            UserManager.RxEventBusHolder.getUserId(),
            2,
            2
        )
    }

    override fun createViewHolder2(parent: ViewGroup): MessageEmptyHolder {
        // attachToRoot is false, so the parent only supplies layout params.
        return MessageEmptyHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_message_type_nothing,
                parent,
                false
            )
        )
    }

    override fun getTrackingId(model: SystemOutGiftRankingModel?): String? {
        // The model is not read, and the id is the same for every message of this kind for a given
        // user.
        return LinkRouter.buildRankingLink(
            UserManager.RxEventBusHolder.getUserId(),
            2,
            2
        )
    }
}
