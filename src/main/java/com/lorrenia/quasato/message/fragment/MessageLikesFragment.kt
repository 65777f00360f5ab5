/*
 * Shows the likes notification tab with a LikesMessagePresenter built without a list holder. Every
 * time the page is shown, it tracks the likes-page event after the base handling. newInstance
 * accepts null page or source values and stores them under "PAGE" and "SOURCE".
 */
package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import com.lorrenia.quasato.message.presenter.LikesMessagePresenter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import app.messagecenter.SystemMessagePresenter

class MessageLikesFragment : MessageSumFragment() {
    companion object {
        fun newInstance(logPage: String?, logSource: String?): MessageSumFragment {
            val fragment = MessageLikesFragment()
            val bundle = Bundle()
            bundle.putString("PAGE", logPage)
            bundle.putString("SOURCE", logSource)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onPageShown(inView: Boolean) {
        super.onPageShown(inView)
        AnalyticsTracker.track("social_noticelikepage_show")
    }

    override fun createPresenter(): SystemMessagePresenter {
        return LikesMessagePresenter()
    }

    /**
     * Returns false, unlike the gift tab, which keeps the base class's answer.
     */
    override fun shouldLoadOnResume(): Boolean {
        return false
    }
}
