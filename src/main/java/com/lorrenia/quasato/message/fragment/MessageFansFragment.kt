package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import app.messagecenter.SystemMessagePresenter
import com.lorrenia.quasato.message.presenter.FansMessagePresenter

/** The new-friends page's fans tab: who followed the user. */
class MessageFansFragment : MessageSumFragment() {

    override fun createPresenter(): SystemMessagePresenter = FansMessagePresenter()

    companion object {
        /** Stores the log page and source under the PAGE and SOURCE keys the other notification tabs use. */
        fun newInstance(logPage: String?, logSource: String?): MessageSumFragment {
            return MessageFansFragment().apply {
                arguments = Bundle().apply {
                    putString("PAGE", logPage)
                    putString("SOURCE", logSource)
                }
            }
        }
    }
}
