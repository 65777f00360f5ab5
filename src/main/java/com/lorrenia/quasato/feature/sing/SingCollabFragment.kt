/*
 * Shows collaboration tabs as a ViewPager with one SingSubCollabFragment per tab, inside a
 * ContentContainer that switches between loading, empty, warning and content states.
 * onActivityCreated reads the arguments stored by newInstance and derives a source label. It then
 * starts forwarding child results and asks the presenter for tabs. The presenter answers through
 * the SingCollabView callbacks, and onTabsLoaded links the adapter and the SlidingTabLayout and
 * picks the starting tab.
 */
package com.lorrenia.quasato.feature.sing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.viewpager.widget.ViewPager
import contract.SingCollabPresenter
import contract.SingCollabView
import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.toRtlList
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.sing.bean.CollabTabBean
import com.lorrenia.quasato.feature.sing.presenter.SingCollabPresenterImpl
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.core.view.TitledFragmentPagerAdapter as TabPagerAdapter
import com.lorrenia.starmakerapp.R

class SingCollabFragment : MVPFragment<SingCollabPresenter, SingCollabView>(), SingCollabView {

    private val vtbPager: SlidingTabLayout by bindView(R.id.pS)
    private val vpgPager: ViewPager by bindView(R.id.lS)
    private val contentContainer: ContentContainer by bindView(R.id.b5)
    private val subPage: String by lazy { activity?.intent?.getStringExtra("sub_page") ?: "" }
    private var pushSmId: String? = null
    private var tabKey: String? = null
    private var tabType: String? = null
    private var playDatasource: String = ""
    private var activitySource: Int? = 0
    private var source = ""

    /**
     * Each key is re-posted unchanged through this fragment's parent fragment manager, so a
     * navigation request raised by a child page travels one level up.
     */
    private fun registerResultListeners() {
        listenForResult("jump_to_recording_by_recording")
        listenForResult("jump_to_recording_by_song_bean")
        listenForResult("jump_to_combined_detail")
        listenForResult("jump_to_song_detail")
        listenForResult("jump_to_profile")
    }

    private fun listenForResult(requestKey: String) {
        childFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle -> setFragmentResult(key, bundle) }
    }

    override fun createPresenter(): SingCollabPresenter {
        return SingCollabPresenterImpl()
    }

    fun setPlayDatasource(playDatasource: String) {
        this.playDatasource = playDatasource
    }

    override fun onTabsLoaded(model: CollabTabBean) {
        val tabs = model.tabs
        if (tabs != null) {
            // Prefers the tab whose key equals tabKey: keys [hot, recommend] with tabKey
            // "recommend" give 1. With no match, a non-empty list in an RTL layout is passed
            // through toRtlList, stored back on the model, and the last index is chosen (3 tabs
            // give 2). Otherwise the index is 0.
            val barIndex = tabs.indexOfFirst { it.key == tabKey }.takeIf { it != -1 } ?: if (tabs.isNotEmpty() && ResourceUtils.isRtl()) {
                val rtlTabs = tabs.toRtlList()
                model.tabs = rtlTabs
                rtlTabs!!.size - 1
            } else 0

            // Titles and pages are both built from the local tabs list in the same order, so title
            // i labels page i.
            val titles = tabs.map { it.name.orEmpty() }.toTypedArray()
            val fragments = mutableListOf<Fragment>()
            for (tab in tabs) {
                fragments.add(SingSubCollabFragment.newInstance(tab, activitySource))
            }
            val tabFragmentAdapter = TabPagerAdapter(fragments = fragments, titles, childFragmentManager, barIndex)
            this.vpgPager.adapter = tabFragmentAdapter
            this.vtbPager.setViewPager(this.vpgPager)
            // Removing before adding keeps the tab layout from being registered twice as a page
            // listener by these lines when tabs load again, such as after a retry.
            this.vpgPager.removeOnPageChangeListener(vtbPager)
            this.vpgPager.addOnPageChangeListener(this.vtbPager)
            this.vtbPager.notifyDataSetChanged()
            this.vtbPager.setCurrentTab(barIndex, false)
        }
        // Runs even when the model has no tab list, so the loading state is left either way.
        contentContainer.showContentState()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getInt gives 0 for a missing key but null when there are no arguments at all;
        // newInstance always stores a value, turning null into 0.
        activitySource = arguments?.getInt("activity_source")
        pushSmId = arguments?.getString("push_sm_id")
        tabKey = arguments?.getString("default_collab_tab") ?: "recommend"
        tabType = "collab"
        // A non-empty push id wins with "push". Otherwise activity source 1 gives "song_ktv", 0
        // gives "homepage", and anything else, null included, gives an empty string.
        val str = if (!pushSmId.isNullOrEmpty()) {
            "push"
        } else {
            when (activitySource) {
                1 -> "song_ktv"
                0 -> "homepage"
                else -> ""
            }
        }
        source = str
        registerResultListeners()
        presenter.fetchCollabTabs(pushSmId, tabType, source)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return layoutInflater.inflate(R.layout.sing_collab_page, viewGroup, false)
    }

    override fun onShowEmpty() {
        contentContainer.showEmptyState()
    }

    override fun onShowError(str: String) {
        contentContainer.setWarningMessage(str)
        contentContainer.showWarningOnly()
    }

    override fun onShowLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Retry reuses pushSmId, tabType and source, which onActivityCreated has filled by the
        // time the warning can be clicked.
        contentContainer.setWarningClickListener { presenter.fetchCollabTabs(pushSmId, tabType, source) }
    }

    override fun onShowWarningMessage(str: String) {
        contentContainer.showWarningMessage(str)
    }

    companion object {
        fun newInstance(activitySource: Int?, pushSmId: String?, defaultTab: String?): SingCollabFragment {
            return SingCollabFragment().apply {
                arguments = Bundle().apply {
                    putInt("activity_source", activitySource ?: 0)
                    putString("push_sm_id", pushSmId)
                    putString("default_collab_tab", defaultTab)
                }
            }
        }
    }


}
