/*
 * Hosts a search flow in one child container: it first shows a search screen, swaps in a song
 * detail screen when a SongBean is picked, and hands SearchSong picks to SongPlayer. Children are
 * swapped with replace, so only one sits in the container at a time. Each swap arms the back
 * handler, which pops the child back stack or asks the parent to dismiss. The parent is told to
 * show or dismiss its dialog through fragment results with fixed keys, and it can ask for the
 * search screen to be removed.
 */
package com.lorrenia.quasato.publish.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import app.binding.PracticeContainerBinding
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchFragment
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.listenForResult
import com.lorrenia.quasato.fragment.SingSongDetailFragment
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SongBean
import player.SongPlayer
import analytics.AnalyticsTracker
import log.LogParams

class PublishSearchContainerFragment : BaseFragment<PracticeContainerBinding>() {

    val from: Int? by lazy {
        arguments?.getInt(KEY_FROM)
    }

    val searchSource: String? by lazy {
        arguments?.getString(KEY_SEARCH_SOURCE)
    }

    /**
     * Starts disabled and is switched on only by showFragment. Each back press recomputes
     * isEnabled from the child back stack: with two or more entries it pops one synchronously,
     * otherwise it stays disabled and posts "practice_container_dismiss_dialog" with an empty
     * bundle.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            isEnabled = childFragmentManager.backStackEntryCount > 1

            if (isEnabled) {
                childFragmentManager.popBackStackImmediate()
            } else {
                this@PublishSearchContainerFragment.setFragmentResult("practice_container_dismiss_dialog", Bundle.EMPTY)
            }
        }
    }

    companion object {

        private const val KEY_FROM = "from"
        private const val KEY_SEARCH_SOURCE = "search_source"

        /**
         * A null from is stored as 0 and a null searchSource as an empty string, so from reads
         * back non-null and instances built here always get a search screen.
         */
        fun newInstance2(from: Int?, searchSource: String?) = PublishSearchContainerFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_FROM, from ?: 0)
                putString(KEY_SEARCH_SOURCE, searchSource ?: "")
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): PracticeContainerBinding {
        return PracticeContainerBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        setupSearchFragment()
        registerResultListeners()
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
    }

    /**
     * 注册回调事件
     */
    private fun registerResultListeners() {

        listenForResult("jump_to_song_detail") { _, bundle ->
            bundle.getParcelable<SearchSong>("song_bean")?.let { startRecording(it) }
        }
        listenForResult("jump_to_recording_by_song_bean") { _, bundle ->
            bundle.getParcelable<SearchSong>("song_bean")?.let { startRecording(it) }
        }

        setFragmentResultListener("remove_all_fragment_in_dialog") { _, _ -> removeSearchFragment() }
    }

    /**
     * 显示搜索fragment
     */
    private fun setupSearchFragment() {
        // Without arguments from is null and no search screen is added, though the listener below
        // is still registered.
        from?.let {
            val fragment = SearchFragment.newInstance(it, searchSource)
            showFragment(fragment, "searchFragment")
        }
        // Expects a SongBean under "song_bean". A missing one skips the detail screen and
        // analytics, but "practice_container_show_dialog" is posted either way.
        setFragmentResultListener("jump_to_song_detail") { _, bundle ->
            val song = bundle.getParcelable<SongBean>("song_bean")
            if (song != null) {
                val detailFragment =
                    SingSongDetailFragment.create(
                        songType = 1,
                        songId = song.id,
                        rInfo = song.rInfo,
                        songName = song.title,
                        jumpRecording = true,
                        singEnable = true,
                    )
                showFragment(detailFragment)

                val map = HashMap<String, Any>()
                map["song_id"] = song.id
                AnalyticsTracker.getInstance().trackEvent(
                    "Song_Details",
                    "", "", map
                )
            }
            setFragmentResult("practice_container_show_dialog", Bundle.EMPTY)
        }

    }


    /**
     * 显示fragment 容器
     */
    private fun showFragment(fragment: Fragment, tag: String? = null) {
        // commitAllowingStateLoss lets the swap run even after state has been saved. Replace drops
        // whatever child was shown before.
        childFragmentManager.beginTransaction()
            .replace(R.id.lyt_dialog_inner_container, fragment, tag)
            .commitAllowingStateLoss()

        backCallback.isEnabled = true
    }


    private fun startRecording(song: SearchSong) {
        val recordings = Recordings()
        recordings.song = song

        // The host context must implement LogParams or the cast throws ClassCastException.
        // song.index is passed both as an argument and, as text, inside the LogBypassBean tagged
        // "search_result".
        SongPlayer.play(
            context,
            recordings,
            -1L,
            song.index,
            context as LogParams,
            null,
            null,
            false,
            false,
            LogBypassBean(
                song.rInfo,
                "search_result",
                song.index.toString()
            ),
        )
    }

    /**
     * 移除搜索Fragment
     */
    private fun removeSearchFragment() {
        childFragmentManager.run {
            // Looks up the child by the "searchFragment" tag given in setupSearchFragment, and
            // does nothing when it is absent, for example after the detail screen replaced it.
            findFragmentByTag("searchFragment")?.let {
                beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        }
    }


}
