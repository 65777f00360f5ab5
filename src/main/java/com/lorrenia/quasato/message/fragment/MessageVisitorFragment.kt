/*
 * A visitor message tab that uses VisitorMessagePresenter, reports its page as
 * "notification_visitor" and reloads whenever a VisitorRefreshEvent is posted on RxBus. The
 * factory stores the log page and source but no "page_type".
 */
package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.message.presenter.VisitorMessagePresenter
import events.VisitorRefreshEvent
import app.messagecenter.SystemMessagePresenter
import rxutil.RxBus

class MessageVisitorFragment : MessageSumFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each event reloads with false, the same flag as a first load; the subscription is kept
        // with addDisposable.
        addDisposable(RxBus.getInstance().toObservable(VisitorRefreshEvent::class.java).observeOn(yl0.a_2.a()).subscribe {
            presenter.loadData(false)
        })
    }

    override fun createPresenter(): SystemMessagePresenter {
        return VisitorMessagePresenter()
    }

    override fun getCurrentPageName(): String {
        return "notification_visitor"
    }

    companion object VisitorFactory {
        fun create(logPage: String?, logSource: String?): MessageSumFragment {
            val fragment = MessageVisitorFragment()
            val bundle = Bundle()
            bundle.putString("PAGE", logPage)
            bundle.putString("SOURCE", logSource)
            fragment.arguments = bundle
            return fragment
        }
    }

}
