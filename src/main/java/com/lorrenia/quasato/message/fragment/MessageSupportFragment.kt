/*
 * A message tab that builds a SupportMessagePresenter, logs an analytics event on each page-shown
 * callback and switches to its loading state once the view exists. The factory stores the log page
 * and source under "PAGE" and "SOURCE", with a fixed "page_type" of "support".
 */
package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.message.presenter.SupportMessagePresenter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import app.messagecenter.SystemMessagePresenter

class MessageSupportFragment : MessageSumFragment() {
    override fun onPageShown(visible: Boolean) {
        super.onPageShown(visible)
        // This runs whether visible is true or false, so the event is also logged when the page is
        // hidden.
        AnalyticsTracker.trackEvent("social_noticeservicepage_show")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Comes after super so the views it uses are already set up.
        showLoadingState()
    }

    override fun createPresenter(): SystemMessagePresenter {
        return SupportMessagePresenter()
    }

    companion object SupportFactory {
        /**
         * Either argument may be null; a null value is stored as a null string under its key.
         */
        fun create(logPage: String?, logSource: String?): MessageSumFragment {
            val fragment = MessageSupportFragment()
            val bundle = Bundle()
            bundle.putString("PAGE", logPage)
            bundle.putString("SOURCE", logSource)
            bundle.putString(
                "page_type",
                "support"
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
