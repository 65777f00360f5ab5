/*
 * Shows the music picker's tabs, each page a list of its tab's music, and hands the close and
 * search buttons to the picker's listener. The tabs come from one repository request when the view
 * is created, and until it answers the pager has no adapter and no tabs show. Every list page gets
 * the same listener, so a pick on any tab reaches the picker.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import bgminteraction.BgmInteractionListener
import com.google.android.material.tabs.TabLayout
import com.lorrenia.baserecord.model.BelvoVelTabBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.capture.ui.repository.SynopsisFragmentDialogRepository

/**
 * The music picker's main page, as BgmPickerFragment adds it (no file held it): the music tabs of
 * sm/bgm/tabs, each a BgmSoundListFragment of its tab's link; its search and close go to the picker.
 */
class BgmMainFragment : BaseFragment() {
    /**
     * This is set only by newInstance and is not kept in the arguments, so a fragment the system
     * recreates has it null, and close, search and the list pages then get no listener.
     */
    private var listener: BgmInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_bgm_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.bgm_main_close).setOnClickListener { listener?.finish() }
        view.findViewById<View>(R.id.bgm_main_search).setOnClickListener { listener?.openBgmSearch() }
        val pager = view.findViewById<ViewPager>(R.id.bgm_main_pager)
        // The tab row is linked before the adapter exists; it follows the pager's later adapter
        // change and fills its tabs then.
        view.findViewById<TabLayout>(R.id.bgm_main_tabs).setupWithViewPager(pager)
        // A plain BaseViewModel scoped to this fragment runs the request, and a missing tab list
        // gives an empty pager.
        ViewModelProvider(this)[BaseViewModel::class.java].launch(SynopsisFragmentDialogRepository(), success = {
            pager.adapter = TabsAdapter(it.tabs.orEmpty())
        })
    }

    /**
     * The pages live in the child fragment manager, so they belong to this fragment.
     */
    private inner class TabsAdapter(private val tabs: List<BelvoVelTabBean>) : TabPagerAdapter(childFragmentManager, 1) {
        override fun getCount(): Int = tabs.size

        override fun getItem(position: Int): Fragment =
            BgmSoundListFragment.newInstance(tabs[position].url, tabs[position].key, listener)

        override fun getPageTitle(position: Int): CharSequence? = tabs[position].name
    }

    companion object {
        /** currentBgmId is the capture's music now; no page of the picker reads it. */
        fun newInstance(listener: BgmInteractionListener?, currentBgmId: String?): BgmMainFragment =
            BgmMainFragment().apply { this.listener = listener }
    }
}
