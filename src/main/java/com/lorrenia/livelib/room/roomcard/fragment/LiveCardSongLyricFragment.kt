/*
 * Drives liveLyricView from five LiveData values exposed by a LyricViewModel, which is built
 * through the room factory for anchorUid. The observers use observeForever instead of the view
 * lifecycle. For that reason each observer is kept in a field next to the LiveData it was added
 * to, and onDestroyView removes every pair before calling super. A null LiveData from the view
 * model leaves both fields null, so nothing is observed or removed for it.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import m00.RoomManager
import sz.LiveCardSongLyricBinding
import u10.LyricViewModel

class LiveCardSongLyricFragment : BaseLiveFragment<LiveCardSongLyricBinding>() {
    /**
     * Built on first use from the factory of RoomManager.forUser(anchorUid) and scoped to this
     * fragment.
     */
    private val lyricViewModel by lazy { createLyricViewModel(this) }
    /**
     * The observer fields pair with the data fields below, so the exact instance registered can be
     * removed later.
     */
    private var visibilityObserver: Observer<Boolean>? = null
    private var startObserver: Observer<Boolean>? = null
    private var pauseObserver: Observer<Boolean>? = null
    private var lyricObserver: Observer<LyricInfo>? = null
    private var stateObserver: Observer<Int>? = null

    private var visibilityData: LiveData<Boolean>? = null
    private var startData: LiveData<Boolean>? = null
    private var pauseData: LiveData<Boolean>? = null
    private var lyricData: LiveData<LyricInfo>? = null
    private var stateData: LiveData<Int>? = null

    override fun onViewReady() {
        super.onViewReady()
        binding.liveLyricView.setDisplayListener(lyricViewModel.displayListener)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): LiveCardSongLyricBinding {
        return LiveCardSongLyricBinding.inflate(inflater, container, false)
    }

    override fun onObserveData() {
        super.onObserveData()
        visibilityObserver = Observer<Boolean> { setLyricVisible(this, it) }
        startObserver = Observer<Boolean> { startLyric(this, it) }
        pauseObserver = Observer<Boolean> { pauseLyric(this, it) }
        lyricObserver = Observer<LyricInfo> { showLyric(this, it) }
        stateObserver = Observer<Int> { applyLyricState(this, it) }
        // apply returns the LiveData itself, so the field holds whatever instance was observed, or
        // null when the view model exposes none.
        visibilityData = lyricViewModel.visibility?.apply {
            visibilityObserver?.let { observeForever(it) }
        }
        startData = lyricViewModel.start?.apply {
            startObserver?.let { observeForever(it) }
        }
        pauseData = lyricViewModel.pause?.apply {
            pauseObserver?.let { observeForever(it) }
        }
        lyricData = lyricViewModel.lyric?.apply {
            lyricObserver?.let { observeForever(it) }
        }
        stateData = lyricViewModel.state?.apply {
            stateObserver?.let { observeForever(it) }
        }
    }

    override fun onDestroyView() {
        // observeForever is not tied to any lifecycle, so without these removals the callbacks
        // would keep reaching the binding after the view is destroyed, and a second onObserveData
        // would stack duplicate observers.
        visibilityObserver?.let { visibilityData?.removeObserver(it) }
        visibilityData = null
        visibilityObserver = null
        startObserver?.let { startData?.removeObserver(it) }
        startData = null
        startObserver = null
        pauseObserver?.let { pauseData?.removeObserver(it) }
        pauseData = null
        pauseObserver = null
        lyricObserver?.let { lyricData?.removeObserver(it) }
        lyricData = null
        lyricObserver = null
        stateObserver?.let { stateData?.removeObserver(it) }
        stateData = null
        stateObserver = null
        super.onDestroyView()
    }

    private companion object {
        fun createLyricViewModel(fragment: LiveCardSongLyricFragment): LyricViewModel {
            return RoomManager.forUser(fragment.anchorUid).getFactory().let {
                ViewModelProvider(fragment, it).get(LyricViewModel::class.java)
            }
        }

        fun setLyricVisible(fragment: LiveCardSongLyricFragment, it: Boolean) {
            fragment.binding.liveLyricView.visibility = if (it) View.VISIBLE else View.GONE
        }

        /**
         * A null lyric is ignored, so the last lyric shown stays on screen.
         */
        fun showLyric(fragment: LiveCardSongLyricFragment, it: LyricInfo?) {
            if (it != null) {
                fragment.binding.liveLyricView.showLyric(it)
            }
        }

        /**
         * 1 shows the view and 2 hides it; any other state is ignored.
         */
        fun applyLyricState(fragment: LiveCardSongLyricFragment, it: Int) {
            when (it) {
                1 -> {
                    fragment.binding.liveLyricView.show()
                }

                2 -> {
                    fragment.binding.liveLyricView.hide()
                }
            }
        }

        /**
         * Only true acts; false never undoes an earlier pause or start.
         */
        fun pauseLyric(fragment: LiveCardSongLyricFragment, it: Boolean) {
            if (it) fragment.binding.liveLyricView.pause()
        }

        fun startLyric(fragment: LiveCardSongLyricFragment, it: Boolean) {
            if (it) fragment.binding.liveLyricView.start()
        }
    }
}
