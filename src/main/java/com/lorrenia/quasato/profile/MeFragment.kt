/*
 * Hosts the profile page by swapping in one of two child fragments based on guest and VIP-shown
 * state, and forwards intent, focus, title and memory callbacks to whichever child is current. The
 * child is first chosen once the view exists, then chosen again on each LoginEvent observed on the
 * main thread, so a login replaces the displayed child. The binding is inflated either early from
 * a constructor inflater or later in onCreateView.
 */
package com.lorrenia.quasato.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.ActivityStack
import app.binding.FragmentUserAllStatusBinding
import app.bus.EventBus
import app.prefs.AppPrefs
import app.rx.RxSchedulers
import app.session.UserManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.mvp.base.BaseMainFragment
import com.lorrenia.quasato.user.model.LoginEvent

class MeFragment(layoutInflater: LayoutInflater? = null) : BaseMainFragment() {
    /**
     * Stays null until onViewCreated runs, so the forwarding callbacks do nothing before that and
     * getPageTitle returns an empty string.
     */
    private var currentFragment: BaseFragment? = null

    private var binding: FragmentUserAllStatusBinding? = null

    init {
        if (layoutInflater != null) {
            binding = FragmentUserAllStatusBinding.inflate(layoutInflater)
        }
    }

    private fun showChildFragment() {
        // The anonymous page is used only when the user is a guest and the VIP page has not been
        // shown. Otherwise the user page is recorded as shown before UserFragment is created.
        val toShow: BaseFragment = if (!AppPrefs.isVipShown() && UserManager.isGuest()) {
            UserAnonymousFragment()
        } else {
            ActivityStack.onUserPageShown()
            UserFragment()
        }
        currentFragment = toShow
        val bundle = Bundle().apply {
            // A missing cardKey argument becomes an empty string, so the child always receives the
            // key.
            putString("cardKey", arguments?.getString("cardKey")
                ?: "")
        }
        toShow.arguments = bundle
        // The replace is applied synchronously, so the displayed child matches currentFragment as
        // soon as this returns, even after state has been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.root_container, toShow)
            .commitNowAllowingStateLoss()
    }

    fun getPageName(): String = "profilepage"

    override fun onIntentReceived(intent: Intent?) {
        super.onIntentReceived(intent)
        currentFragment?.onIntentReceived(intent)
    }

    override fun getPageTitle(): String {
        return currentFragment?.getPageTitle() ?: ""
    }

    override fun onFlagChanged(inFocus: Boolean?) {
        super.onFlagChanged(inFocus)
        currentFragment?.onFlagChanged(inFocus)
    }

    override fun onPageSelected(visibleToUser: Boolean) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A binding already inflated in init is reused. Otherwise it is inflated against the
        // container without attaching to it.
        if (binding == null) {
            binding = FragmentUserAllStatusBinding.inflate(inflater, container, false)
        }
        return binding!!.root
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        currentFragment?.onTrimMemory(level)
    }

    override fun onViewCreated(view: View, arguments: Bundle?) {
        super.onViewCreated(view, arguments)
        showChildFragment()
        addDisposable(
            EventBus.get().observe(LoginEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
                showChildFragment()
            }
        )
    }
}
