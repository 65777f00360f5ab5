package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import app.messagecenter.SystemMessagePresenter
import com.lorrenia.quasato.message.presenter.CommentsMessagePresenter
import feed.ListViewHolder

/** The comments notification list (MessageCommentActivity's page), with the comments page's ad slots. */
class MessageCommentFragment : MessageSumFragment() {

    override fun createPresenter(): SystemMessagePresenter {
        val holder = ListViewHolder.obtain()
        holder.setPageKey(PAGE_KEY)
        holder.bindRecyclerView(recyclerView)
        return CommentsMessagePresenter(holder)
    }

    companion object {
        private const val PAGE_KEY = "notification_comment_page"

        /** Stores the log page and source under the PAGE and SOURCE keys the other notification tabs use. */
        fun newInstance(logPage: String, logSource: String?): MessageSumFragment {
            return MessageCommentFragment().apply {
                arguments = Bundle().apply {
                    putString("PAGE", logPage)
                    putString("SOURCE", logSource)
                }
            }
        }
    }
}
