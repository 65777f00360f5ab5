/*
 * Handles a gift-ranking system message that has no content of its own: its row is inflated from
 * an empty layout. Tapping the action opens the ranking for the current user with the fixed
 * arguments 2 and 2. The tracking id is built from the same three values, so the link that is
 * opened and the link that is tracked match.
 */
package app.message.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.SystemEnterGiftRankingModel
import app.message.base.MessageAdapter
import app.session.UserManager
import app.message.util.LinkRouter

class SystemEnterGiftRankingBinder :
    MessageAdapter<MessageEmptyHolder, SystemEnterGiftRankingModel>() {

    /**
     * Plain item clicks are ignored, and only the action callback navigates.
     */
    override fun onItemClick(v: View) {
    }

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
        // Passing parent with attachToRoot false gives the row its parent's layout params without
        // attaching it.
        return MessageEmptyHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_message_type_nothing,
                parent,
                false
            )
        )
    }

    override fun getTrackingId(model: SystemEnterGiftRankingModel?): String? {
        // The model is not used here; every message of this kind gets the same id for the current
        // user.
        return LinkRouter.buildRankingLink(
            UserManager.RxEventBusHolder.getUserId(),
            2,
            2
        )
    }
}
