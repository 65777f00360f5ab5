/*
 * Shows the mention notification tab. Its MentionsMessagePresenter gets a ListViewHolder keyed to
 * the mention notification page and bound to recyclerView. shouldLoadOnResume returns false, and
 * newInstance stores the log page and source under "PAGE" and "SOURCE".
 */
package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import feed.ListViewHolder
import feed.TrendFeedType
import com.lorrenia.quasato.message.presenter.MentionsMessagePresenter
import app.messagecenter.SystemMessagePresenter

class MessageMentionFragment : MessageSumFragment() {
    override fun createPresenter(): SystemMessagePresenter {
        val holder = ListViewHolder.obtain()
        holder.setPageKey(TrendFeedType.NOTIFICATION_MENTION_PAGE.key)
        holder.bindRecyclerView(recyclerView)
        return MentionsMessagePresenter(holder)
    }

    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    companion object {
        fun newInstance(logPage: String, logSource: String): MessageSumFragment {
            val fragment = MessageMentionFragment()
            val bundle = Bundle()
            bundle.putString("PAGE", logPage)
            bundle.putString("SOURCE", logSource)
            fragment.arguments = bundle
            return fragment
        }
    }
}
