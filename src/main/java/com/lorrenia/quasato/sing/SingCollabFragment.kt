/*
 * Shows a collab screen as a row of tabs, each backed by a SingSubCollabFragment page, inside a
 * ContentContainer that switches between loading, error, warning, empty and content views. Once
 * the activity exists, the fragment reads its arguments, works out a source name, registers result
 * listeners and asks the presenter to load tabs. The presenter answers through the CollabView
 * callbacks, ending in bindTabs or one of the show methods. Results that child pages post under
 * five request keys are re-sent to this fragment's parent under the same keys, and tapping the
 * warning view repeats the same tab load.
 */
package com.lorrenia.quasato.sing

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.FragmentViewExt
import com.lorrenia.quasato.core.view.TitledFragmentPagerAdapter
import com.lorrenia.quasato.sing.bean.CollabTabBean
import contract.CollabPresenter
import contract.CollabView
import presenter.CollabPresenterImpl

class SingCollabFragment :
    MVPFragment<CollabPresenter, CollabView>(), CollabView {
    private val vtbPager: SlidingTabLayout by FragmentViewExt.bindView(this, R.id.vtb_pager)
    private val vpgPager: ViewPager by FragmentViewExt.bindView(this, R.id.vpg_pager)
    private val contentContainer: ContentContainer by FragmentViewExt.bindView(this, R.id.content_container)
    /**
     * Resolved on first access from the hosting activity's intent; an absent activity or extra
     * gives an empty string.
     */
    private val subPage: String by lazy {
        activity?.intent?.getStringExtra("sub_page") ?: ""
    }

    private var pushSmId: String? = null
    private var sourceType: String? = null
    private var playDatasource = ""
    private var tabIndex = -1

    private var activitySource: Int? = 0

    companion object {
        fun newInstance(activitySource: Int?, pushSmId: String?) =
            SingCollabFragment().apply {
                arguments = Bundle().apply {
                    putInt("activity_source", activitySource ?: 0)
                    putString("push_sm_id", pushSmId)
                }
            }
    }

    override fun createPresenter(): CollabPresenter = CollabPresenterImpl()

    fun setPlayDatasource(playDatasource: String) {
        this.playDatasource = playDatasource
    }

    override fun showError(msg: String) {
        contentContainer.showError(msg)
    }

    override fun showWarning(msg: String) {
        contentContainer.setWarningMessage(msg)
        contentContainer.showWarning()
    }

    override fun showLoading() {
        contentContainer.showLoading()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getInt returns 0 when the key is missing, so only null arguments leave activitySource
        // null, which then falls to the empty source name.
        activitySource = arguments?.getInt("activity_source")
        pushSmId = arguments?.getString("push_sm_id")
        if (activitySource == 1) AnalyticsTracker.getInstance().logEvent("chorus", "", "practice", null)
        sourceType = "collab"
        // A non-empty pushSmId wins over activitySource: source 1 with pushSmId "a" gives "push",
        // while source 1 without it gives "song_ktv".
        sourceName = when {
            !pushSmId.isNullOrEmpty() -> "push"
            activitySource == 1 -> "song_ktv"
            activitySource == 0 -> "homepage"
            else -> ""
        }
        // Listeners are in place before the load starts, and so before any tab page exists.
        registerResultListeners()
        presenter.loadTabs(pushSmId, sourceType, sourceName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
        R.layout.fragment_sing_collab,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentContainer.setWarningClickListener { onWarningClick(it) }
    }

    private fun registerResultListeners() {
        listenForResult("jump_to_recording_by_recording")
        listenForResult("jump_to_recording_by_song_bean")
        listenForResult("jump_to_combined_detail")
        listenForResult("jump_to_song_detail")
        listenForResult("jump_to_profile")
    }

    private fun onWarningClick(view: View) {
        presenter.loadTabs(pushSmId, sourceType, sourceName)
    }

    override fun showEmptyState() {
        contentContainer.showEmpty()
    }

    override fun bindTabs(model: CollabTabBean) {
        // indexOfFirst gives -1 when no tab has key "recommend", and a null tab list also maps to
        // -1; for keys [hot, recommend, new] the index is 1.
        val index = model.tabs?.indexOfFirst { it.key == "recommend" } ?: -1
        // Without a "recommend" tab, open the last tab when ResourceUtils.isRtl() holds, else the first
        val openIndex = if (index != -1) {
            index
        } else if (!model.tabs.isNullOrEmpty() && ResourceUtils.isRtl()) {
            model.tabs = model.tabs?.toMutableList()
            model.tabs?.size?.minus(1) ?: 0
        } else {
            0
        }
        model.tabs?.let {
            // One page per tab, in tab order, each given the same activitySource; titles come from
            // the tab names in the same order, so page i matches title i.
            val fragments: ArrayList<Fragment> = arrayListOf()
            it.forEach {
                fragments.add(SingSubCollabFragment.newInstance(it, activitySource))
            }
            val pagerAdapter = TitledFragmentPagerAdapter(
                fragments,
                it.map { it.name }.toTypedArray(),
                childFragmentManager,
                openIndex
            )
            vpgPager.adapter = pagerAdapter
            vtbPager.setViewPager(vpgPager)
            vtbPager.setCurrentTab(openIndex)
            // Removing before adding keeps the tab strip registered only once as a page-change
            // listener when bindTabs runs again, for example after a retry from the warning view.
            vpgPager.removeOnPageChangeListener(vtbPager)
            vpgPager.addOnPageChangeListener(vtbPager)
            vtbPager.u()
        }
        // Content is shown even when tabs is null, and in that case the pager is left unchanged.
        contentContainer.showContent()
    }

    private fun listenForResult(key: String) {
        // With this fragment as lifecycle owner, results arrive only while it is at least started,
        // and the listener is dropped when it is destroyed.
        childFragmentManager.setFragmentResultListener(
            key,
            this
        ) { requestKey, result ->
            forwardFragmentResult(requestKey, result)
        }
    }

    // Passes a child fragment's result on under the same request key
    private fun forwardFragmentResult(requestKey: String, result: Bundle) {
        setFragmentResult(requestKey, result)
    }
}
