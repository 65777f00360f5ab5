/*
 * Hosts the message page inside a container. It places a MainMessageFragment there when the page
 * is created and again after every login or logout event, passing on the SOURCE argument given to
 * newInstance. It adds the landing-page analytics event at most once per instance and blocks the
 * page while no session is active.
 */
package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.model.LogoutEvent
import ki0.SessionManager
import kk0.PageTrackable
import l41.MainMessageWrapperBinding
import q71.Schedulers
import ra0.EventBus

class MainMessageWrapperFragment : BaseFragment<MainMessageWrapperBinding>(), PageTrackable {

    /**
     * Guards the landing event so that it is sent at most once per fragment instance.
     */
    private var landingReported = false

    private fun reportLandingPage(params: AnalyticsTracker.EventBuilder?) {
        if (landingReported) return
        // A null builder returns before the flag is set, so a later call with params can still
        // report the event.
        if (params == null) return
        landingReported = true

        params.put("sub_tab", "MainMessageTabFragment")
        // push_id is added only when the hosting Activity's intent carries it.
        activity?.intent?.getStringExtra("push_id")?.let { pushId ->
            params.put("push_id", pushId)
        }
        AnalyticsTracker.trackEventWithParams("common_app_defaultlandingpage_enter", params)
    }

    private fun attachMessageFragment() {
        // Does nothing when the fragment has no context, for example when it is not attached.
        val context = context ?: return
        childFragmentManager.beginTransaction().apply {
            s(
                binding.container.id,
                MainMessageFragment.newInstance(
                    arguments?.getString("SOURCE"), LayoutInflater.from(context)
                )
            )
        }.j()
    }

    companion object {
        /**
         * The source is stored in the arguments under SOURCE, which attachMessageFragment later
         * reads back.
         */
        fun newInstance(source: String?): MainMessageWrapperFragment {
            return MainMessageWrapperFragment().also {
                it.arguments = Bundle().apply { putString("SOURCE", source) }
            }
        }
    }

    override fun shouldBlockPage(): Boolean {
        // The page is blocked whenever SessionManager reports no active session.
        return !SessionManager.isSessionActive()
    }

    override fun onFirstVisible(firstVisible: Boolean) {
        super.onFirstVisible(firstVisible)
        AnalyticsTracker.trackEvent("social_messagechatpage_all_show")
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {
        super.onPageCreated(savedInstanceState)
        attachMessageFragment()
    }

    override fun onSubscribeEvents() {
        super.onSubscribeEvents()

        // Both subscriptions observe on the main scheduler, so the fragment transaction runs on
        // the main thread. They are registered through addDisposable.
        addDisposable(
            EventBus.getDefault()
                .ofType(LoginEvent::class.java)
                .observeOn(Schedulers.main())
                .subscribe {
                    attachMessageFragment()
                }
        )

        addDisposable(
            EventBus.getDefault()
                .ofType(LogoutEvent::class.java)
                .observeOn(Schedulers.main())
                .subscribe {
                    attachMessageFragment()
                }
        )
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): MainMessageWrapperBinding {
        return MainMessageWrapperBinding.inflate(inflater, container, false)
    }

    override fun onAddPageParams(params: AnalyticsTracker.EventBuilder) = reportLandingPage(params)
}
