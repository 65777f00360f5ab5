/*
 * Hosts one child page in the trend_family container, chosen from a family id. With no id, or "0",
 * it shows a navigator-built page and turns off jumping to the family tab. Otherwise it shows that
 * family's moments page, in stagger or plain form depending on an app preference, and turns the
 * jump on. The child is reloaded from the tab's id each time this page is shown. It is also
 * reloaded whenever a leave, member, kick or transfer bus event for the current user arrives, and
 * the old child is removed first. Child lifecycle callbacks are forwarded to the current child.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import callbacks.ChildFragmentCallbacks
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.trend.stagger.FamilyMomentStaggerFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import family.model.FamilyKickIds
import family.model.FamilyLeaveIds
import family.model.FamilyMemberIds
import family.model.FamilyTransferIds
import familynav.FamilyNavigator
import rxbus.EventBus
import schedulers.RxSchedulers
import session.UserManager
import app.session.UserPrefs
import app.prefs.AppPrefs

class TrendFamilyFragment : BaseFragment(), ChildFragmentCallbacks {

    private var tabCategory: TrendTabCategory? = null
    private var currentFragment: Fragment? = null
    /** Whether the family shown is the user's own (the trend tab's), as the family's moments pages take it. */
    private var isInFamily = true

    /**
     * Each show replaces the child with one for the tab's id, so a child loaded from a bus event's
     * id is swapped back on the next show.
     */
    override fun onPageShown(isShown: Boolean) {
        super.onPageShown(isShown)
        if (isShown) {
            loadChildFragment(getTabId())
        }
    }

    private fun loadChildFragment(familyId: String?) {
        val transaction = childFragmentManager.beginTransaction()
        // Example: null, "" and "0" all take this branch.
        if (familyId.isNullOrEmpty() || familyId == "0") {
            currentFragment = FamilyNavigator.createFragment(getFamilyTabTag(), getFamilyTabTag())
            currentFragment?.let {
                transaction.replace(R.id.trend_family, it)
            }
            UserPrefs.canJumpToFamilyTab = false
        } else {
            // The stagger preference is read at each load, so a change takes effect on the next
            // reload.
            currentFragment =
                if (AppPrefs.isFamilyStaggerEnabled()) FamilyMomentStaggerFragment.newInstance(
                    familyId,
                    isInFamily,
                    getFamilyTabTag(),
                    getFamilyTabTag()
                )
                else FamilyMomentFragment.newInstance(
                    familyId,
                    isInFamily,
                    getFamilyTabTag(),
                    getFamilyTabTag()
                )
            // The cast cannot fail because both branches just assigned a fragment.
            transaction.replace(R.id.trend_family, currentFragment as Fragment)
            UserPrefs.canJumpToFamilyTab = true
        }
        // Allowing state loss keeps the commit from throwing after state is saved; the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun getTabId(): String? {
        return tabCategory?.id
    }

    /**
     * Each stream handles only events whose uid is the current user's. All subscriptions go
     * through addDisposable, so their lifetime follows the base fragment.
     */
    private fun subscribeEvents() {
        addDisposable(
            EventBus.getDefault().ofType(FamilyLeaveIds::class.java)
                .filter { it.uid == UserManager.getCurrentUid() }
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    removeChildFragment()
                    loadChildFragment(it.familyID)
                })
        addDisposable(
            EventBus.getDefault().ofType(FamilyMemberIds::class.java)
                .filter { it.uid == UserManager.getCurrentUid() }
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    removeChildFragment()
                    loadChildFragment(it.familyID)
                })
        addDisposable(
            EventBus.getDefault().ofType(FamilyKickIds::class.java)
                .filter { it.uid == UserManager.getCurrentUid() }
                .subscribeOn(RxSchedulers.mainThread())
                .subscribe {
                    removeChildFragment()
                    loadChildFragment(it.familyId)
                })
        addDisposable(
            EventBus.getDefault().ofType(FamilyTransferIds::class.java)
                .filter { it.uid == UserManager.getCurrentUid() }
                .subscribeOn(RxSchedulers.mainThread())
                .subscribe {
                    // A transfer always loads the empty id, which selects the navigator page.
                    removeChildFragment()
                    loadChildFragment("")
                })
    }

    /**
     * Does nothing unless this fragment and its current child are both added.
     */
    private fun removeChildFragment() {
        if (isAdded) {
            currentFragment?.let {
                if (it.isAdded) {
                    val transaction = childFragmentManager.beginTransaction()
                    transaction.remove(it)
                    transaction.commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Each forwarder is a no-op when there is no child or the child does not implement
     * ChildFragmentCallbacks.
     */
    override fun onChildPause() {
        (currentFragment as? ChildFragmentCallbacks)?.onChildPause()
    }

    override fun onChildResume() {
        (currentFragment as? ChildFragmentCallbacks)?.onChildResume()
    }

    override fun onChildRefresh() {
        (currentFragment as? ChildFragmentCallbacks)?.onChildRefresh()
    }

    override fun onChildVisibilityChanged(isVisibleToUser: Boolean) {
        (currentFragment as? ChildFragmentCallbacks)?.onChildVisibilityChanged(isVisibleToUser)
    }

    override fun getPageTitle(): String {
        return "squarefamilypage"
    }

    /**
     * The same string as getFamilyTabTag, which is passed as both tag arguments to every child.
     */
    override fun getClassName(): String {
        return "trend_family"
    }

    private fun getFamilyTabTag(): String {
        return "trend_family"
    }

    /**
     * Without arguments the tab category stays null, which loads the navigator page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tabCategory = it.getParcelable<TrendTabCategory>("trend_tabs")
            isInFamily = it.getBoolean("is_in_family", true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trend_family, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bus subscriptions start once the view exists, since their handlers run fragment
        // transactions.
        subscribeEvents()
    }

    companion object {
        /** The moments of the family [familyId] outside the trend tabs (the family square's page). */
        fun create(familyId: String?, isInFamily: Boolean): TrendFamilyFragment =
            newInstance(TrendTabCategory().apply { id = familyId }).apply { requireArguments().putBoolean("is_in_family", isInFamily) }

        /**
         * No "is_in_family" is set here, so isInFamily stays true; create adds it afterwards.
         */
        fun newInstance(tabCategory: TrendTabCategory): TrendFamilyFragment {
            return TrendFamilyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("trend_tabs", tabCategory)
                }
            }
        }
    }
}
