/*
 * Shows a tabbed pager of party-square contact lists once the view model reports a result.
 * onLazyLoad calls loadData, which asks the view model to refresh. observeData then handles each
 * status update: on success it builds the tabs, on empty it shows a message, and on failure it
 * shows a retry warning. The tab to open comes from the social_type argument, else the response's
 * default tab, else "history", and its position is kept in tabIndex for both the adapter and the
 * pager.
 */
package com.lorrenia.quasato.feature.party.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.party.viewmodel.PartySquareContactViewModel
import com.lorrenia.quasato.ktv.bean.square.PartySquareContactMoreTabsBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.resource.R
import adapter.TabsPagerAdapter
import databinding.PartySquareContactPageBinding as PartySquareContactBinding

class HomePartySquareContactFragment: BaseFragment<PartySquareContactBinding>() {

    companion object {
        /**
         * A null socialType is stored as-is, so bindTabs falls back to the response's defaultTab.
         */
        fun newInstance(socialType: String?): HomePartySquareContactFragment {
            val fragment = HomePartySquareContactFragment()
            val bundle = Bundle()
            bundle.putString("social_type", socialType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(PartySquareContactViewModel::class.java)
    }

    private val socialType by lazy {
        arguments?.getString("social_type")
    }

    /**
     * Position of the tab to open; if no tab matches the target it keeps its previous value, which
     * is 0 on first bind.
     */
    private var tabIndex = 0

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PartySquareContactBinding {
        return PartySquareContactBinding.inflate(inflater, container, false)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadData()
    }

    override fun loadData() {
        viewModel.refresh()
    }

    override fun observeData() {
        // Tied to viewLifecycleOwner so updates stop with the view; states other than the three
        // handled ones are ignored.
        viewModel.statusLiveData.observe(viewLifecycleOwner) {
            when (it.state) {
                ReqState.SUCCESS -> {
                    bindTabs(it)
                }
                ReqState.EMPTY -> {
                    binding.stateLayout.run {
                        setEmptyViewMsg(ResourceUtils.getString(R.string.Ga))
                        showEmptyState()
                    }
                }
                ReqState.FAIL -> {
                    binding.stateLayout.run {
                        setWarningMessage(ResourceUtils.getString(R.string.mb))
                        // Retry runs loadData again, which re-triggers viewModel.refresh and a
                        // fresh status update.
                        setWarningClickListener {
                            this@HomePartySquareContactFragment.loadData()
                        }
                        showWarningOnly()
                        // The toast appears only when the response carries a non-empty message.
                        if (!NumberFormatUtils.isEmpty(it.message)) {
                            ToastUtils.showToast(it.message)
                        }
                    }
                }
                else ->
                    Unit
            }
        }
    }

    private fun bindTabs(it: ReqStatusBean) {
        val data = it.data
        if (data is PartySquareContactMoreTabsBean) {
            val tabs = data.moreTabList
            // Example: with no social_type argument and a null defaultTab, the target becomes
            // "history".
            val targetSocialType = socialType ?: (data.defaultTab ?: "history")
            if (tabs != null) {
                // Compares the target with each tab's tabIndex string, so the last matching
                // position wins. Example: for tabs "history", "friend" and target "friend",
                // tabIndex becomes 1.
                tabs.forEachIndexed { index, moreTab ->
                    if (targetSocialType == moreTab.tabIndex) {
                        tabIndex = index
                    }
                }
            }

            binding.run {
                // tabs may be null here; the adapter also receives tabIndex.
                pager.adapter = TabsPagerAdapter(
                    childFragmentManager,
                    tabIndex,
                    tabs
                )
                // The indicator is attached only after the adapter is set, then the pager jumps to
                // the chosen tab without animation.
                indicator.setViewPager(pager)
                pager.setCurrentItem(tabIndex, false)
            }
            binding.stateLayout.showContentState()
        } else {
            // Data of any other type shows the empty state without setting a message here.
            binding.stateLayout.showEmptyState()
        }
    }
}
