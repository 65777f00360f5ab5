/*
 * Opens the VIP page for a non-VIP user once song progress reaches the configured trial duration,
 * provided that pro or a pro trial is available. The instance registers itself on the fragment's
 * lifecycle when constructed. setRecordInfo enables the check through canTryPro, and
 * tryProTriggered limits attempts to one per resume. On resume, if the user has become VIP, the
 * record's trial flag is cleared and remove is invoked.
 */
package com.lorrenia.recorder.recorderlib.recordsong.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.AppInfo
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.user.UserManager
import zn.TryProConfig
import router.CommunityRouter

class SongRecordingProUseCase(
    private val mFragment: Fragment,
    private val remove: () -> Unit,
    private val switch: () -> Unit
) : DefaultLifecycleObserver {
    private val tag = "SongRecordingTryProUseCase"
    private var displayTimeMs: Long = 0L
    /**
     * Set on the first attempt whether or not the page opens, and reset only in onResume.
     */
    private var tryProTriggered: Boolean = false
    private var canTryPro: Boolean = false

    private var ralviRaInfo: RalviRaInfo? = null

    init {
        mFragment.lifecycle.addObserver(this)
    }

    /**
     * Returns true if an attempt was already made or the page opens now. It returns false only on
     * a first attempt where pro is unavailable or the user is VIP, and any later call before the
     * next resume returns true.
     */
    private fun tryShowProPage(): Boolean {
        return if (tryProTriggered) {
            true
        } else {
            tryProTriggered = true
            val isProAvailable = AppInfo.isProAvailable() || AppInfo.isProTrialAvailable()
            val isVip = UserManager.isVip()
            if (isProAvailable && !isVip) {
                // switch runs before the VIP page is opened.
                switch.invoke()
                CommunityRouter.openVipPage(
                    mFragment.context, "super_songs",
                    rInfo = ralviRaInfo?.mediaInfo?.rInfo
                )
                true
            } else {
                false
            }
        }
    }

    /**
     * For example, with a trial duration of 30000 ms, a progress value of 30000 triggers an
     * attempt and 29999 does not.
     */
    fun onProgressChanged(displayTimeMs: Long) {
        if (!canTryPro) return
        this.displayTimeMs = displayTimeMs
        val tryTime = TryProConfig.getTryDurationMs()
        if (this.displayTimeMs >= tryTime) {
            tryShowProPage()
        }
    }

    fun onProgressUpdated(displayTimeMs: Long) {
        if (!canTryPro) return
        this.displayTimeMs = displayTimeMs
        val tryTime = TryProConfig.getTryDurationMs()
        if (this.displayTimeMs >= tryTime) {
            tryShowProPage()
        }
    }

    fun setRecordInfo(ralviRaInfo: RalviRaInfo?) {
        // A null record disables the trial check.
        canTryPro = ralviRaInfo?.canTryPro ?: false
        this.ralviRaInfo = ralviRaInfo
    }

    fun checkAndShowPro(): Boolean {
        return if(!canTryPro){
            false
        } else {
            tryShowProPage()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {
        // Clearing the flag lets the page open again after the user returns.
        tryProTriggered = false
        // A user who became VIP no longer needs the trial
        if (UserManager.isVip()) {
            ralviRaInfo?.let {
                if (it.canTryPro) {
                    it.canTryPro = false
                    remove.invoke()
                }
            }
        }
    }
}
