/*
 * Decides when to show the KTV guide dialog over the main activity, keeping one cached model and
 * one request flag shared by all calls. requestGuide reuses a pending model or, when the
 * recent-show window has passed, fetches a new one; the load callback stores the model and its
 * cooldown and then calls showGuide. showGuide checks the activity state, the pause flag and the
 * scene match, then either the force-show rule or the shared dialog gate plus the notice cooldown.
 * It then records the show times and schedules the dialog. The activity has to call onResume
 * before any guide can show, because paused starts as true.
 */
package com.lorrenia.quasato.guide.ktv

import android.content.DialogInterface
import app.core.MelodiApplication
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.guide.ktv.bean.KtvGuideData
import com.lorrenia.quasato.guide.ktv.bean.KtvGuideModel
import com.lorrenia.quasato.util.SystemNoticeHelper
import ei0.DisposableHub
import telsavel.TelsaVel
import fz.RxSchedulers
import app.session.UserManager
import app.session.UserPrefs
import qy.ResponseCallback
import app.prefs.AppPrefs
import java.util.concurrent.TimeUnit

/**
 * 姆指导派对能力管理类
 */
object KtvGuideManager {

    /**
     * Resolved on first use, so the application configuration is read only when a request is made.
     */
    private val api by lazy { MelodiApplication.workConfiguration.apiClient }

    /**
     * A model that has been loaded but not yet shown, for example because the scene differed or
     * the activity was paused; it is cleared when a dialog is created.
     */
    private var pendingModel: KtvGuideModel? = null

    // 冷却时间（分钟）
    private var cooldownMinutes = 0

    /**
     * Stops overlapping loads; the load callback resets it in onFinish.
     */
    private var requesting = false
    private var shown = true
    /**
     * Starts as true, so no guide shows until onResume clears it.
     */
    private var paused = true
    private var suppressed = false

    /**
     * Compared with the model's scene: a guide shows only for the scene it was sent for.
     */
    private var scene: String? = "sing"

    fun onMainVisible(activity: MainActivity) = requestGuide(activity)

    fun onPause(activity: MainActivity) {
        paused = true
    }

    fun onStop(activity: MainActivity) = onPause(activity)

    fun onResume(activity: MainActivity) {
        paused = false

    }

    fun onAppLaunch(activity: MainActivity) {
        suppressed = !TelsaVel.isAvailable()
    }

    fun setScene(newScene: String?, activity: MainActivity) {
        // Setting the same scene does nothing; a change retries requestGuide, which can show a
        // pending model that was loaded for the new scene.
        if (newScene == scene) return
        scene = newScene
        requestGuide(activity)
    }

    private fun isCooldownExpired(): Boolean {
        // Measured from the last system notice time, not from the last guide show. With
        // cooldownMinutes at 30, the window is 1,800,000 ms.
        return System.currentTimeMillis() - SystemNoticeHelper.getLastNoticeTime() > cooldownMinutes * 60000L
    }

    private fun isShownRecently(): Boolean {
        val lastShowTime = UserPrefs.lastShowKtvGuideTime
        // The bound is inclusive, so with a cooldown of 0 this is true only when the stored time
        // is now or later.
        return System.currentTimeMillis() - lastShowTime <= cooldownMinutes * 60000L
    }

    private fun requestGuide(activity: MainActivity) {
        if (requesting) return

        // 已有缓存的引导数据时直接展示
        var model = pendingModel
        // A cached model skips both the recent-show check and the network call; showGuide then
        // applies its own checks.
        if (model != null) return showGuide(activity, model)

        // do not show frequently
        if (isShownRecently()) return

        requesting = true
        val callback = KtvGuideLoadCallback(activity)
        // The callback holds the activity and passes it back into showGuide on success.
        api.getApiService().loadKtvGuide().compose(RxSchedulers.applySchedulers()).subscribe(callback)
    }

    private fun showGuide(activity: MainActivity, model: KtvGuideModel?) {
        if (ActivityUtils.isFinishingOrDestroyed(activity)) return
        if (paused) return
        if (model == null) return
        if (scene != model.scene) return
        // Kotlin's && binds tighter than ||. A forced model shows for a logged-in user whatever
        // the gate and cooldown say; otherwise both DisposableHub and the notice cooldown must
        // allow it.
        if (model.isForceShow && UserManager.isLoggedIn() || DisposableHub.canShowDialog() && isCooldownExpired()) {
            // The recent-show limit also applies to forced models.
            if (isShownRecently()) return
            DisposableHub.onDialogShow()
            pendingModel = null
            // Both timestamps are written before the dialog appears, so later requests inside the
            // cooldown are blocked even if the delayed show is skipped.
            UserPrefs.lastShowKtvGuideTime = System.currentTimeMillis()
            AppPrefs.lastPopupTime = System.currentTimeMillis()
            val dialog = KtvGuideDialog(activity, model)
            // Dismissing releases the DisposableHub slot taken by onDialogShow.
            dialog.setOnDismissListener { onGuideDismissed(it) }
            // The show is scheduled with a 500 ms delay argument, and showDialogIfVisible checks
            // the activity again when the task runs.
            yl0.a_2.a().scheduleDirect(
                {
                    showDialogIfVisible(activity, dialog)
                },
                500L,
                TimeUnit.MILLISECONDS
            )
            return
        }
    }

    private fun onGuideDismissed(di: DialogInterface) {
        DisposableHub.onDialogDismiss()
    }

    private fun showDialogIfVisible(activity: MainActivity, dialog: KtvGuideDialog) {
        // The activity can finish during the delay, so it is checked for liveness again here.
        if (ActivityUtils.isAlive(activity)) {
            dialog.show()
        }
    }

    private class KtvGuideLoadCallback(val activity: MainActivity) : ResponseCallback<KtvGuideData>() {
        override fun onSuccess(model: KtvGuideData) {
            // If data is null, no model is pending and the cooldown becomes 0; showGuide then
            // returns at its null check.
            KtvGuideManager.pendingModel = model.data
            KtvGuideManager.cooldownMinutes = model.data?.cooldown ?: 0
            KtvGuideManager.showGuide(activity, KtvGuideManager.pendingModel)
        }

        /**
         * API errors are ignored: nothing is stored and no retry is scheduled.
         */
        override fun onApiError(code: Int, error: String?) {

        }

        override fun onFinish() {
            // Clearing the flag here lets the next requestGuide start a new load.
            KtvGuideManager.requesting = false
        }

        override fun onNetError(tr: Throwable) {
        }
    }
}
