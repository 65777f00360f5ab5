/*
 * Handles a request to add a song to a queue. It logs an analytics click and stores the song and
 * position. When UserStore's getRetryCount2() is 1 or 2, it uses that value as the mode and skips
 * any prompt; otherwise it shows a mode-choice dialog whose answer comes back through
 * onModeSelected. A chosen mode posts a SongModeChangeEvent and passes the stored song to
 * SongHelper. The class observes the host fragment's lifecycle so that a dialog still showing is
 * dismissed when the fragment is destroyed.
 */
package com.lorrenia.livelib.room.logic

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import bq0.SongHelper
import com.lorrenia.livelib.room.dialog.LiveChooseSingChangeModeFragmentDialog
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.showSafely as showDialogSafely
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserStore
import ra0.EventBus
import tz.SongModeChangeEvent

/**
 * Acts as both the lifecycle observer of the given fragment and the listener of the dialog it
 * creates. A null fragment registers nothing, and it makes addSongToQueue return at once.
 */
class LiveChooseSingChangeModeLogic(fragment: Fragment?) : DefaultLifecycleObserver, LiveChooseSingChangeModeFragmentDialog.OnModeSelectedListener {

    companion object

    /**
     * Defaults to 0, and addSongToQueue also falls back to 0 when no position is passed; the value
     * is sent in the mode-change event.
     */
    private var position = 0
    /**
     * Kept between addSongToQueue and the later dialog callback, so only the most recent request's
     * song is used.
     */
    private var song: SongBean? = null
    private val fragment: Fragment?
    private var dialog: LiveChooseSingChangeModeFragmentDialog? = null

    init {
        this.fragment = fragment
        // Registration is what lets onDestroy dismiss the dialog along with the fragment.
        fragment?.lifecycle?.addObserver(this)
    }

    //判断用户权限
    private fun isRoleAllowed(song: SongBean?): Boolean {
        // A null song always denies, so a null request always goes to the dialog.
        if (song == null) return false
        val userStore = UserStore.instance
        val roleAgent = userStore.getRetryCount2() == 1

        val roleHost = userStore.getRetryCount2() == 2

        return roleAgent || roleHost
    }

    override fun onModeSelected(updateMode: Int) {
        // When no song is stored, a selected mode does nothing: no event is posted and nothing is
        // added.
        song?.let {
            // The event is posted before SongHelper receives the song.
            EventBus.getDefault().post(SongModeChangeEvent(song?.id, position))
            SongHelper.instance.addSong(it, updateMode)
        }
    }

    /**
     * 点击放置
     * @param fromPage 来源的页面，方便于打点
     */
    fun addSongToQueue(song: SongBean?, fromPage: String? = null, position: Int? = null) {
        val fragment = fragment ?: return
        // Stops before any state or analytics change when the fragment has no usable context.
        if (!fragment.context.isContextValid()) return
        this.song = song
        this.position = position ?: 0
        AnalyticsTracker2.track("live_liverequestsong_addsong_click",
            AnalyticsTracker2.EventBuilder().put("songid", song?.id).put("page", fromPage))
        // Example: getRetryCount2() returns 2, so onModeSelected(2) runs at once and no dialog is
        // created.
        if (isRoleAllowed(song)) {
            onModeSelected(UserStore.instance.getRetryCount2())
            return
        }
        // The first argument is 1 when the song is null and 0 otherwise.
        dialog = LiveChooseSingChangeModeFragmentDialog.newInstance(if (song == null) 1 else 0, song?.id)
        dialog?.setListener(this)
        dialog?.let {
            // Shows the dialog through the fragment's child manager, so the dialog belongs to this
            // fragment.
            var childManager = fragment.childFragmentManager
            it.showDialogSafely(childManager, "LiveChooseSingChangeModeFragmentDialog")
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The AndroidX call dismisses without throwing when state has already been saved.
        dialog?.dismissAllowingStateLoss()
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }
}
