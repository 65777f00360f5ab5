/*
 * Shows the gift notification tab. Its presenter is a GiftMessagePresenter fed by a ListViewHolder
 * that is keyed to the gift notification page and bound to recyclerView. newInstance stores the
 * log page and source under "PAGE" and "SOURCE".
 */
package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import com.lorrenia.quasato.message.presenter.GiftMessagePresenter
import feed.ListViewHolder
import feed.TrendFeedType
import app.messagecenter.SystemMessagePresenter

class MessageGiftFragment : MessageSumFragment() {
    override fun createPresenter(): SystemMessagePresenter {
        val holder = ListViewHolder.obtain()
        holder.setPageKey(TrendFeedType.NOTIFICATION_GIFT_PAGE.key)
        holder.bindRecyclerView(recyclerView)
        return GiftMessagePresenter(holder)
    }

    companion object {
        fun newInstance(logPage: String, logSource: String): MessageSumFragment {
            val fragment = MessageGiftFragment()
            val bundle = Bundle()
            bundle.putString("PAGE", logPage)
            bundle.putString("SOURCE", logSource)
            fragment.arguments = bundle
            return fragment
        }
    }
}
