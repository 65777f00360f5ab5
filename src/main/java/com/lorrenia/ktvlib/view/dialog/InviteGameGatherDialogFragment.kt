/*
 * Hosts a two-tab bottom sheet whose ViewPager is linked to a tab layout. Page 0 is
 * InviteFriendsDialogFragment and page 1 is InviteGatherDialogFragment. newInstance creates and
 * shows it, passing a flag to open on the gather tab and a room id that setupViews forwards to the
 * gather page. The friends page calls showGatherTab when it has no friend list, and the gather
 * page calls onCountdownFinished to close the whole sheet. Tab selections are reported to
 * analytics.
 */
package com.lorrenia.ktvlib.view.dialog

import analytics.AnalyticsTracker
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.utils.ReportParams
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.shared.view.BaseFragmentPagerAdapter
import com.lorrenia.ktvlib.feature.gather.dialog.InviteGatherDialogFragment
import databinding.DialogInviteGameGatherBinding
import tablayout.OnTabSelectListener as TabSelectListener

class InviteGameGatherDialogFragment : MVVMBaseDialogFragment<DialogInviteGameGatherBinding>(), InviteFriendsDialogFragment.Listener
        , InviteGatherDialogFragment.InviteListener , TabSelectListener {
    companion object {

        /**
         * Shows the dialog right away and returns it. A null isSwitchGatherTab is stored as null,
         * which getBoolean with a false default reads as false, so the friends tab stays selected.
         * roomId defaults to 0.
         */
        fun newInstance(fm: FragmentManager, isSwitchGatherTab: Boolean?, roomId: Long = 0L): InviteGameGatherDialogFragment {
            val fragment = InviteGameGatherDialogFragment()
            fragment.arguments = bundleOf("isSwitchGatherTab" to isSwitchGatherTab, "roomId" to roomId)
            fragment.safeShow(fm, fragment.getFragmentTag())
            return fragment
        }

    }

    // Position 0 is the friends tab and 1 the gather tab, matching the order in setupViews. Any
    // other position logs nothing.
    override fun onTabSelect(position: Int) {
        val params = ReportParams.createParams()
        when (position) {
            0 -> AnalyticsTracker.getInstance().logEvent("summon_players", "summon_players_invitefriendstab", null, params);
            1 -> AnalyticsTracker.getInstance().logEvent("summon_players", "summon_players_gatheralltab", null, params)
        }
    }

    override fun onTabReselect(position: Int) {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet can be closed with back or by tapping outside it.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val params = view?.layoutParams
        params?.width = ScreenUtils.getScreenWidth()
        params?.height = ResourceUtils.dp2px(400f)
        view?.layoutParams = params
        return dialog
    }

    // Sets both the tab strip and the pager so they stay in step. Index 1 is the gather page.
    override fun showGatherTab() {
        binding.tabLayout.setCurrentTab(1)
        binding.viewPager.currentItem = 1
    }

    override fun onCountdownFinished() {
        dismissDialog()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        val tabs = arrayOf(ResourceUtils.getString(R.string.invite_friends_tab), ResourceUtils.getString(R.string.invite_convene_tab))
        val fragments = mutableListOf<Fragment>()
        val fragment1 = InviteFriendsDialogFragment()
        fragment1.setListener(this)
        val fragment2 = InviteGatherDialogFragment()
        // If this dialog has no arguments, getLong is skipped and the gather page receives a null
        // roomId. Otherwise it receives the stored id, which is 0 by default.
        fragment2.arguments = bundleOf("roomId" to arguments?.getLong("roomId"))
        fragment2.setListener(this)
        fragments.add(fragment1)
        fragments.add(fragment2)
        // Pages are built on childFragmentManager, so they are nested in this dialog and go away
        // with it.
        val adapter = TabPagerAdapter(childFragmentManager, fragments)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setOnTabSelectListener(this)
        binding.tabLayout.setViewPager(binding.viewPager, tabs)
        // Checked after setViewPager, so showGatherTab acts on a pager that is already linked to
        // the tabs.
        val isSwitch = arguments?.getBoolean("isSwitchGatherTab", false)
        if (isSwitch == true) {
            showGatherTab()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogInviteGameGatherBinding {
        return DialogInviteGameGatherBinding.inflate(inflater, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Shown as a dimmed full-width sheet of fixed height at the bottom of the screen
        val window = dialog?.window ?: return
        val params = window.attributes
        params?.dimAmount = 0.5f
        // Full width, 400dp high, pinned to the bottom, with the background behind dimmed to half.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ResourceUtils.dp2px(400f)
        params.gravity = Gravity.BOTTOM
        window?.attributes = params
        window.setLayout(params.width, params.height)
        // Replaces the window's default background, so only the inflated layout is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }


    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
    // The other page stays at most started.
    class TabPagerAdapter(fm: FragmentManager, private val fragmentList: List<Fragment>?, firstPrimaryLoadPos: Int = 0) : BaseFragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, firstPrimaryLoadPos) {

        override fun getCount(): Int {
            return fragmentList?.size ?: 0
        }

        override fun getItem(position: Int): Fragment {
            // When fragmentList is null, getCount returns 0, so the pager never calls this method
            // with a null list.
            return fragmentList?.get(position)!!
        }
    }
}
