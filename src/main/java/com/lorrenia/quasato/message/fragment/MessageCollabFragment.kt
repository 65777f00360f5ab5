package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import app.messagecenter.SystemMessagePresenter
import com.lorrenia.quasato.message.presenter.CollabMessagePresenter

/** The collab notification list (MessageCollabActivity's page): who joined or invited to the user's collabs. */
class MessageCollabFragment : MessageSumFragment() {

    override fun createPresenter(): SystemMessagePresenter = CollabMessagePresenter()

    companion object {
        /** Stores the log page and source under the PAGE and SOURCE keys the other notification tabs use. */
        fun newInstance(logPage: String, logSource: String?): MessageSumFragment {
            return MessageCollabFragment().apply {
                arguments = Bundle().apply {
                    putString("PAGE", logPage)
                    putString("SOURCE", logSource)
                }
            }
        }
    }
}
