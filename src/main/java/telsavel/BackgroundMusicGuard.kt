/*
 * Decides whether background playback may keep running by scanning the app's activity stack for a
 * live activity whose class is in either keep-playing list. checkNow and checkDelayed post the
 * same Runnable to AppExecutors, either now or after 4000 ms. That Runnable stops playback when no
 * such activity is found. Callers can also call pauseOrStopMusic directly to pause instead of
 * stop. The default list is fixed at init, while keepPlayingActivities can change at runtime.
 */
package telsavel

import android.app.Activity
import app.player.core.AudioPlayerManager
import com.quasato.lorrenia.capturelib.capture.ui.CaptureActivity
import com.quasato.lorrenia.capturelib.talrivia.TalriViaActivity
import com.quasato.lorrenia.capturelib.talrivia.ui.BgmSearchActivity
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.toolkit.executors.AppExecutors
import com.lorrenia.quasato.detail.ContentActivity
import com.lorrenia.quasato.detail.ExhibitActivity
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import com.lorrenia.quasato.playdetail.CollabListActivity
import com.lorrenia.quasato.profile.ProfileActivity
import com.lorrenia.quasato.publish.SaveLocalPostActivity
import com.lorrenia.quasato.relationship.SpecialRelationShipActivity
import appstate.AccountManager2

/**
 * 背景音乐释放权限控制, 在 [BackgroundMusicGuard.keepPlayingActivities] 列表中的Activity在前台时, 不会自动停止播放线程
 */
@Suppress("FINITE_BOUNDS_VIOLATION_IN_JAVA")
object BackgroundMusicGuard {

    private val keepPlayingActivities: ArrayList<Class<out Activity>> = ArrayList()

    /**
     * Filled only in init. Unlike keepPlayingActivities, it has no add or remove method.
     */
    private val defaultKeepPlayingActivities: ArrayList<Class<out Activity>> = ArrayList()

    private val checkTask: Runnable = Runnable {
        checkStopMusic()
    }

    init {
        defaultKeepPlayingActivities.add(CollabListActivity::class.java)
        defaultKeepPlayingActivities.add(ExhibitActivity::class.java)
        defaultKeepPlayingActivities.add(SaveLocalPostActivity::class.java)
        keepPlayingActivities.add(ContentActivity::class.java)
        keepPlayingActivities.add(ProfileActivity::class.java)
        keepPlayingActivities.add(TalriViaActivity::class.java)
        keepPlayingActivities.add(CaptureActivity::class.java)
        keepPlayingActivities.add(TrimmerRecordingActivity::class.java)
        keepPlayingActivities.add(BgmSearchActivity::class.java)
        keepPlayingActivities.add(com.lorrenia.quasato.newdetail.ContentActivity::class.java)
        keepPlayingActivities.add(MixRecordActivity::class.java)
        keepPlayingActivities.add(SpecialRelationShipActivity::class.java)
        keepPlayingActivities.add(MainActivity::class.java)
    }

    @JvmStatic
    fun addKeepPlayingActivity(activity: Class<out Activity>) {
        // ArrayList keeps duplicates and remove drops only one occurrence, so a class added twice
        // is still listed after a single remove.
        keepPlayingActivities.add(activity)
    }

    @JvmStatic
    fun checkNow() {
        AppExecutors.execute(checkTask)
    }

    @JvmStatic
    fun checkDelayed() {
        // The delay is in milliseconds. The check reads the stack as it is when the task runs, not
        // when it was scheduled.
        AppExecutors.executeDelayed(checkTask, 4000)
    }

    @JvmStatic
    fun removeKeepPlayingActivity(activity: Class<out Activity>) {
        keepPlayingActivities.remove(activity)
    }

    @JvmStatic
    fun pauseOrStopMusic(pause: Boolean) {
        var contain: Boolean = false
        // 从栈顶向下查找仍存活且在保留列表中的Activity
        AccountManager2.getInstance().getActivityStack().let { kWeakReferences ->
            for (index in kWeakReferences.size - 1 downTo 0) {
                // Null slots, cleared weak references, and finishing or destroyed activities are
                // all skipped, so an activity that is closing cannot keep playback alive.
                kWeakReferences[index]?.get()?.let { activity ->
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        if ( defaultKeepPlayingActivities.contains(activity.javaClass)||keepPlayingActivities.contains(activity.javaClass)) {
                            contain = true
                            // Leaves only the let block. The check below then ends the loop.
                            return@let
                        }
                    }
                }

                if (contain)  break
            }
        }

        // When no match is found, pause true pauses playback and false stops it. Example:
        // MainActivity alive anywhere in the stack, even under other activities, leaves playback
        // untouched.
        if (!contain){
            if (pause) {
                AudioPlayerManager.getInstance().pause()
            } else {
                AudioPlayerManager.getInstance().stop()
            }

        }
    }

    @JvmStatic
    private fun checkStopMusic() {
        pauseOrStopMusic(false)
    }
}
