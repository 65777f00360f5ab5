/*
 * Shows a standby screen that loads a room's song tabs through the view model and switches a
 * content container between loading, warning, empty and content views to match the request state.
 * On success, a pager adapter built with the room id is linked to a tab strip. The view binding is
 * created in onCreateView and then only read through null checks, so UI steps are skipped while it
 * is absent.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSongTab
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusStandbyViewModel
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import databinding.HeartbeatChorusStandByBinding
import com.lorrenia.quasato.activity.SearchActivity
import pager.SongTabPagerAdapter

class HeartbeatChorusStandByFragment: PartyBaseFragment() {

    private var binding: HeartbeatChorusStandByBinding? = null
    val viewModel by viewModels<HeartbeatChorusStandbyViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HeartbeatChorusStandByBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeData()
        requestData()
    }

    private fun setupViews() {
        binding?.apply {
            voiceSingleButton.setOnClickListener {
                SearchActivity.startWithSource(requireActivity(), 16, "voice_single")
            }
        }

        // All three backgrounds are set to transparent, so what lies behind the container shows
        // through in its normal, warning and empty states.
        binding?.contentContainer?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            setWarmingBackground(Color.TRANSPARENT)
            setEmptyBackground(Color.TRANSPARENT)
        }

        // Retry loading the tabs when the warning view is tapped
        binding?.contentContainer?.apply {
            setWarningClickListener {
                viewModel.loadTabs(getRoomId())
            }
        }
    }

    private fun observeData() {
        // A null state returns at once, leaving the container as it was.
        viewModel.getTabsState().observe(viewLifecycleOwner) { res: RequestStatusBean<List<HeartbeatChorusSongTab>>? ->
            val state = res ?: return@observe
            when (state.state) {
                ReqState.LOADING -> {
                    binding?.contentContainer?.showLoadingIfHidden()
                }

                ReqState.SUCCESS -> {
                    showTabs(state.data)
                }

                ReqState.FAIL -> {
                    // A failure with code 2 shows the warning with its icon, and any other failure
                    // code shows only the message.
                    if (state.code == 2) {
                        binding?.contentContainer?.showWarningWithIcon(state.message)
                    } else {
                        binding?.contentContainer?.showWarningMessage(state.message)
                    }
                }

                ReqState.EMPTY -> {
                    binding?.contentContainer?.showEmptyState()
                }

                else -> {}
            }
        }
    }

    private fun showTabs(data: List<HeartbeatChorusSongTab>?) {
        binding?.contentContainer?.showContentState()
        setupViewPager(data)

    }

    private fun requestData() {
        viewModel.loadTabs(getRoomId())
    }

    /**
     * A null list returns before the pager is touched, even though showTabs has already switched
     * the container to its content state.
     */
    fun setupViewPager(tabs: List<HeartbeatChorusSongTab>?) {
        if (tabs == null) {
            return
        }
        val viewPager = binding?.viewPager ?: return
        val vtbPager = binding?.vtbPager ?: return
        val pageId = getRoomId()
        val adapter = SongTabPagerAdapter(childFragmentManager, pageId)
        viewPager.adapter = adapter
        vtbPager.setViewPager(viewPager)
        // Removing the listener before adding it means a repeated successful load never registers
        // the tab strip twice.
        viewPager.removeOnPageChangeListener(vtbPager)
        viewPager.addOnPageChangeListener(vtbPager)
        // The adapter is attached before its tabs are set, so the tab strip is notified to rebuild
        // its titles and the pager is reset to the first tab.
        adapter.tabs = tabs
        vtbPager.notifyDataSetChanged()
        viewPager.currentItem = 0
    }
}
