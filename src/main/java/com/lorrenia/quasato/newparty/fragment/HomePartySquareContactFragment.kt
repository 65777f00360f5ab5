/*
 * Shows a tabbed contact list in a ViewPager, with a state view that switches between content, an
 * empty message and a warning with retry. Loading starts when the fragment first becomes visible:
 * loadData asks the view model, and bindViewModel watches its request status. A success hands the
 * returned tab list to setupTabs, which picks the starting tab and builds the pager.
 * selectedTabIndex carries the chosen start tab across loads.
 */
package com.lorrenia.quasato.newparty.fragment

import adapter.ContactTabsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.ktv.bean.square.PartySquareContactMoreTabsBean
import com.lorrenia.quasato.newparty.viewmodel.HomePartySquareContactViewModel
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import app.binding.PartySquareContactBinding

/**
 * 语音房广场Contact 列表Fragment
 */
class HomePartySquareContactFragment : BaseFragment<PartySquareContactBinding>() {

    companion object {
        /**
         * 创建语音房广场Contact 列表Fragment实例
         */
        fun newInstance(socialType: String): HomePartySquareContactFragment {
            val fragment = HomePartySquareContactFragment()
            val args = Bundle()
            // The key must match the one socialType reads back, where a missing or null value
            // falls back to "history".
            args.putString("social_type", socialType) // 传递参数
            fragment.arguments = args
            return fragment
        }
    }

    private val socialType: String by lazy {
        arguments?.getString("social_type") ?: "history"
    }

    private val viewModel: HomePartySquareContactViewModel by lazy {
        ViewModelProvider(this)[HomePartySquareContactViewModel::class.java]
    }

    /**
     * The index keeps its value between successful loads. A later load whose default tab matches
     * no entry therefore reuses the earlier index, or 0 if none has matched yet.
     */
    private var selectedTabIndex = 0
    override fun onFirstVisible() {
        super.onFirstVisible()
        // The same loadData call also serves as the retry action of the warning state.
        loadData()
    }
    override fun bindViewModel() {
        // The observer is bound to viewLifecycleOwner, so it stops once the view is destroyed.
        // States other than SUCCESS, EMPTY and FAIL leave the screen unchanged.
        viewModel.requestStatus().observe(viewLifecycleOwner) { status ->
            when (status.state) {
                ReqState.SUCCESS -> setupTabs(status)
                ReqState.EMPTY -> {
                    binding.stateView.setEmptyViewMsg(ResourceUtils.getString(R.string.common_empty_message))
                    binding.stateView.showEmptyState()
                }

                ReqState.FAIL -> {
                    binding.stateView.setWarningMessage(ResourceUtils.getString(R.string.common_server_error))
                    binding.stateView.setWarningClickListener {
                        loadData()
                    }
                    binding.stateView.showWarning()
                    // The generic server-error warning is always shown, and the server message is
                    // also toasted when it is non-empty.
                    if (!StringUtils.isEmpty(status.message))
                        status.message?.showShort()
                }
                else -> {}
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PartySquareContactBinding {
        return PartySquareContactBinding.inflate(inflater, container, false)
    }

    private fun setupTabs(reqStatusBean: ReqStatusBean) {

        // A success whose data is missing or of another type shows the empty state without setting
        // the message that the EMPTY branch sets.
        if (reqStatusBean?.data == null || reqStatusBean?.data !is PartySquareContactMoreTabsBean) {
            binding.stateView.showEmptyState()
            return
        }
        val meoreTabsBean: PartySquareContactMoreTabsBean? =
            reqStatusBean.data as? PartySquareContactMoreTabsBean
        val tabs = meoreTabsBean?.moreTabList
        val defaultTabIndex = meoreTabsBean?.defaultTab ?: "history"
        // Every tab is compared with the default, so among duplicates the last match wins. For
        // example, tabs ["hot", "history"] with default "history" give index 1.
        tabs?.forEachIndexed { index, item ->
            if (defaultTabIndex == item.tabIndex) {
                selectedTabIndex = index
            }
        }
        // The adapter also receives the chosen index. setCurrentItem runs after the tab layout is
        // bound, so the pager jumps to that tab without a scroll animation.
        binding.viewPager.adapter = ContactTabsAdapter(childFragmentManager, selectedTabIndex, tabs)
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.viewPager.setCurrentItem(selectedTabIndex, false)
        binding.stateView.showContent()
    }

    private fun loadData() {
        viewModel.loadData()
    }

}
