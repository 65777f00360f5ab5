/*
 * Provides a base screen with a title bar, back and search buttons and a play status bar, and
 * hosts a content fragment supplied by the subclass in content_container. onViewCreated reads
 * activity_source from the arguments and then calls setupViews. setupViews styles the title, wires
 * the buttons, builds the child fragment with forwarded arguments, commits it and hides views for
 * some from values. Clicks and bus events are not handled here. They become fragment results under
 * fixed keys, so the parent's listener decides what happens.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import bus.EventBus
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.player.PlayStatusBar
import com.lorrenia.quasato.guide.sing.SingGuideManager as SingGuideHelper
import com.lorrenia.quasato.push.util.PushReporter
import com.lorrenia.quasato.shared.view.TranslucentTopBar
import com.lorrenia.starmakerapp.R
import events.PartyQueueSongEvent

/**
 * 展示列表基类
 *挂载内容区域
 */
abstract class BaseSongFragment: BaseFragment() {
    /**
     * These ids come from fragment_base_song, which is inflated in onCreateView. setupViews reads
     * these views only after that point.
     */
    val mTitle: TextView by bindView(R.id.tv_title)
    private val mSearchBtn: View by bindView(com.lorrenia.quasato.general.R.id.btn_search)
    private val mBackBtn: View by bindView(R.id.btn_back)
    val mPlayStatusBar: PlayStatusBar by bindView(R.id.play_status_bar)
    val mLayoutTitle: TranslucentTopBar by bindView(R.id.layout_title)

    abstract fun createContentFragment(): Fragment

    abstract fun getPlaylistSource(): String?

    abstract fun getTitleText(): String

    /**
     * Is overwritten in onViewCreated by arguments?.getInt("activity_source"). It is null when
     * there are no arguments and 0 when the key is missing. A value of 1 switches to the compact
     * title style and hides the play bar.
     */
    var activitySource: Int? = 0
        private set

    /**
     * Creates and attaches an empty Bundle when the fragment has none, so later putString calls
     * always have a Bundle to write into.
     */
    private fun ensureArguments(fragment: Fragment): Bundle {
        var b = fragment.arguments
        if (b == null) {
            b = Bundle()
            fragment.arguments = b
        }
        return b
    }

    private fun updateViewVisibility() {
        // The from argument is a string parsed with toInt. A missing value falls back to 0, and a
        // non-numeric value throws NumberFormatException.
        when (arguments?.getString("from")?.toInt() ?: 0) {
            16, 17, 18 -> {
                mSearchBtn.visibility = View.GONE
                mPlayStatusBar.visibility = View.GONE
            }

        }
        // 引导开启或 activitySource 为 1 时隐藏播放状态栏
        if (SingGuideHelper.isGuideMode() || activitySource == 1) {
            mPlayStatusBar.visibility = View.GONE
        }
    }

    private fun subscribeEvents() {
        // addDisposable ties the subscription to the base fragment. Each PartyQueueSongEvent
        // becomes a party_queue_song_event result, delivered on the scheduler that q71.a_2.a()
        // returns.
        addDisposable(
            EventBus.getDefault().toObservable(PartyQueueSongEvent::class.java)
                .observeOn(q71.a_2.a()).subscribe {
                    sendPartyQueueSongEvent(this)
                }
        )
    }


    private fun applyTitleStyle() {
        // The cast assumes the title's layout params are RelativeLayout params.
        mLayoutTitle.setBarSize(ResourceUtils.dpToPx(58), 0)
        mTitle.textSize = 16f
        (mTitle.layoutParams as RelativeLayout.LayoutParams).marginStart = ResourceUtils.dpToPx(44)
    }

    open fun setupViews() {
        mTitle.text = getTitleText()
        // The search button becomes INVISIBLE rather than GONE, so it keeps its space. A null
        // source counts as an empty string, which leaves the button visible.
        mSearchBtn.visibility = if ((getPlaylistSource() ?: "") == "search_tag") View.INVISIBLE else View.VISIBLE

        if (activitySource == 1) {
            applyTitleStyle()
        }

        mBackBtn.setOnClickListener { sendClickBackEvent(this) }
        mSearchBtn.setOnClickListener { sendJumpToSearchEvent(this) }
        mPlayStatusBar.setOnClickListener { sendJumpToPlayManagerEvent(this) }

        // 挂载具体内容
        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        // A new content fragment is made on each call, and replace swaps out any earlier one.
        val fragment: Fragment = createContentFragment()
        getPlaylistSource().let {
            // source_play_list is added only when the value is non-empty, while from is always
            // copied, even when it is null.
            if (!it.isNullOrEmpty()) {
                ensureArguments(fragment).putString("source_play_list", it)
            }
        }
        ensureArguments(fragment).putString("from",  arguments?.getString("from"))
        ft.replace(R.id.content_container, fragment)
        // commit is asynchronous, so the child may not be attached yet when setupViews returns.
        ft.commit()

        // Runs last so its GONE settings override the visibility set for search above.
        updateViewVisibility()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribeEvents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_base_song, container, false)
    }

    override fun onPause() {
        // Reports the pause before the base class handles onPause.
        PushReporter.reportPause()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activitySource = arguments?.getInt("activity_source")
        setupViews()
    }

    /**
     * Each helper posts an empty Bundle under one fixed request key. A fragment-result listener
     * registered on the parent fragment manager for that key receives it.
     */
    companion object {
        private fun sendPartyQueueSongEvent(fragment: BaseSongFragment) {
            fragment.setFragmentResult("party_queue_song_event", Bundle.EMPTY)
        }

        private fun sendClickBackEvent(fragment: BaseSongFragment) {
            fragment.setFragmentResult("click_back", Bundle.EMPTY)
        }

        private fun sendJumpToSearchEvent(fragment: BaseSongFragment) {
            fragment.setFragmentResult("jump_to_search", Bundle.EMPTY)
        }

        private fun sendJumpToPlayManagerEvent(fragment: BaseSongFragment) {
            fragment.setFragmentResult("jump_to_playmanager", Bundle.EMPTY)
        }
    }
}
