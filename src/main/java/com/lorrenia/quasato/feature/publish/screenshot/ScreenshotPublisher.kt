/*
 * Shows a floating preview with a post button whenever the album observable reports a MediumBean
 * while an eligible activity is current, and publishes that image when the button is tapped. After
 * register() is called, the start and stop lifecycle callbacks add and remove this object as an
 * album observer. For each report, update() preloads the image, asks the server config whether the
 * feature is on, and then shows the preview in the current activity's lifecycleScope. The preview
 * closes on a fling, half a second after the button is tapped, or after ten seconds. Publishing
 * reports its stages through a callback, which keeps the draft id from one stage for the failure
 * event of a later one.
 */
package com.lorrenia.quasato.feature.publish.screenshot

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.app.ComponentActivity
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.lifecycleScope
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.screenshot.monitor.ScreenshotPublishMonitor
import com.lorrenia.quasato.feature.publish.screenshot.monitor.bean.ScreenshotPublishStatusEvent
import com.lorrenia.quasato.shared.album.AlbumObservable
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.floatmgr.FloatWindowManager
import com.lorrenia.quasato.shared.publish.utils.PublishUtils
import session.UserManager
import fz.d_2
import databinding.FloatPreviewBinding
import analytics.AnalyticsTracker
import image.ImageLoader
import account.AccountManager2
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ScreenshotPublisher : Application.ActivityLifecycleCallbacks, Observer {

    /**
     * The same size is used for the preload in update() and for the load in showFloatPreview().
     */
    private val PREVIEW_SIZE = ResourceUtils.dp(66)
    /**
     * Matched against the activity's simple class name only, so the package of the class plays no
     * part.
     */
    val excludedActivities = arrayOf("PartyActivity", "LiveRoomActivity")

    /**
     * Id of the last preview window shown. showFloatPreview checks it to keep a single preview at
     * a time, and it starts at 0 before any preview.
     */
    private var floatId = 0

    /**
     * Called on every activity start. Observable.addObserver ignores an observer that is already
     * registered, so repeated starts add it only once.
     */
    private fun registerObserver(a: Activity) {
        if (asEligibleActivity(a) != null) {
            AlbumObservable.addObserver(this)
        }
    }

    private fun unregisterObserver(a: Activity) {
        // The observer is removed only when the stopping activity was eligible and the current
        // activity is not, so moving between two eligible activities keeps it attached.
        if (asEligibleActivity(a) != null &&
            asEligibleActivity(AccountManager2.getInstance().currentActivity) == null
        ) {
            AlbumObservable.deleteObserver(this)
        }
    }

    /**
     * Returns null for null input, for activities that are not a ComponentActivity, because
     * callers need lifecycleScope, and for the excluded ones (a party or live room).
     */
    private fun asEligibleActivity(curActivity: Activity?): ComponentActivity? {
        if (curActivity == null) {
            return null
        }
        if (curActivity !is ComponentActivity) {
            return null
        }
        if (curActivity.javaClass.simpleName in excludedActivities) {
            return null
        }
        return curActivity
    }

    /**
     * Shared across publishes. It is set at the draft stage and sent with later failure events,
     * and it stays -1 until a draft stage arrives.
     */
    private var draftId = -1L
    private fun publishImageDirectly(medium: MediumBean) {
        // A medium without a uri is dropped before any toast or upload.
        val imagePathUri = medium.uri ?: return
        showShortRes(R.string.screenshot_publishing)
        PublishUtils.publish(
            listOf(imagePathUri),
            null,
            UserManager.getToken() ?: "",
            UserManager.getCurrentUserId()
        ) { publishStage: Int, isSuccess: Boolean, data: Any? ->
            withContext<Unit>(Dispatchers.Main) {
                // Toasts and events are issued on Main because the callback may run on another
                // thread. Branches are tried in order, and any unsuccessful callback hits the
                // first one. For example, stage 5 with isSuccess false reports a failure, not a
                // job id.
                when {
                    !isSuccess -> {
                        showShortRes(R.string.screenshot_publish_failed)
                        val event = ScreenshotPublishStatusEvent<MediumBean>()
                        event.data = medium
                        event.publishStage = publishStage
                        event.monitorType = 1
                        event.draftId = draftId
                        // The failure event carries the draft id recorded at an earlier stage 2,
                        // which may come from this publish or a previous one.
                        d_2.c().d(event)
                    }
                    // 草稿已保存，记录草稿 id
                    publishStage == 2 -> {
                        // A payload that is not a Long resets the id to -1.
                        draftId = data as? Long ?: -1L
                    }
                    // 发布任务已创建，带回任务 id
                    publishStage == 5 && data is Int -> {
                        val event = ScreenshotPublishStatusEvent<MediumBean>()
                        event.data = medium
                        event.jobId = data
                        event.publishStage = publishStage
                        event.monitorType = 1
                        d_2.c().d(event)
                    }
                    // 发布失败
                    publishStage == 3 && data !is Int -> {
                        // Reached only for a successful callback at stage 3 whose data is not an
                        // Int. An Int payload at that stage matches no branch and has no effect.
                        showShortRes(R.string.screenshot_publish_failed)
                        val event = ScreenshotPublishStatusEvent<MediumBean>()
                        event.data = medium
                        event.publishStage = publishStage
                        event.monitorType = 1
                        event.draftId = draftId
                        d_2.c().d(event)
                    }
                }
            }
        }
    }

    private suspend fun showFloatPreview(
        activity: Activity,
        medium: MediumBean
    ) {
        val floatMgr = FloatWindowManager.getInstances(activity) ?: return
        if (floatMgr.getView(floatId) != null) {// 避免弹窗多次弹出
            return
        }
        AnalyticsTracker.instance.logShow(
            "screenshot",
            "show",
            AccountManager2.getInstance().pageName,
            mapOf("type" to "Default"),
        )
        // The block sets the window position. In LTR the window sits 88dp in from the right edge:
        // a 1080px-wide screen at density 3 gives x = 1080 - 264 = 816. The y value places it
        // 234dp above the bottom.
        val (id, view) = floatMgr.showView(R.layout.float_preview) {
            // 截图弹窗位置：RTL 时靠左，否则靠右
            x = if (ResourceUtils.isRtl()) {
                ResourceUtils.dp(10)
            } else {
                ScreenUtils.screenWidth() - ResourceUtils.dp(88)
            }
            y = ScreenUtils.screenHeight() - ResourceUtils.dp(234)
        }
        // Stored before the ten-second wait, so a later update() finds this window and returns
        // early.
        floatId = id
        val binding = FloatPreviewBinding.bind(view)
        ImageLoader
            .with(binding.imageView)
            .load(medium.uri)
            .resize(PREVIEW_SIZE)
            .placeholder(CommonR.drawable.image_placeholder)
            .into(binding.imageView)
        binding.button.setOnClickListener {
            AnalyticsTracker.instance.logClick(
                "screenshot",
                "post",
                AccountManager2.getInstance().pageName,
                mutableMapOf()
            )
            // Publishes first, then removes the window after 500 ms in the activity's coroutine
            // scope.
            publishImageDirectly(medium)
            (activity as? ComponentActivity)?.lifecycleScope?.n {
                delay(500L)
                floatMgr.removeView(id)
            }
        }

        // Swiping the preview dismisses it. onDown returns true because GestureDetector reports a
        // fling only after the down event is consumed.
        val gestureDetector = GestureDetectorCompat(activity, object : GestureDetector.SimpleOnGestureListener() {

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                floatMgr.removeView(id)
                return true
            }

            override fun onDown(e: MotionEvent): Boolean = true
        })
        binding.root.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

        d_2.c().d(ScreenshotPublishStatusEvent<MediumBean>().also { it.monitorType = -2 })
        // Suspends the calling coroutine, so showFloatPreview returns only after the preview time
        // ends.
        delay(10000L) // 展示10s
        floatMgr.removeView(id)
    }

    override fun onActivityStarted(activity: Activity) {
        registerObserver(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        unregisterObserver(activity)
    }

    /**
     * Notifications whose argument is not a MediumBean are ignored, and so are those that arrive
     * while no eligible activity is current.
     */
    override fun update(o: Observable, arg: Any) {
        if (arg !is MediumBean) return
        val activity = asEligibleActivity(AccountManager2.getInstance().currentActivity) ?: return
        // The work runs in the current activity's lifecycleScope, so it is cancelled when that
        // activity is destroyed.
        activity.lifecycleScope.launch {
            // Any exception from the preload, the request or the parsing ends this notification
            // silently, with no preview.
            try {
                ImageLoader
                    .with(activity)
                    .load(arg.uri)
                    .resize(PREVIEW_SIZE)
                    .preload()
                // A new repository fetches the switch on every notification, and the preview
                // appears only when the config's is_on is true.
                ScreenshotRepository().let { repo ->
                    val resp = repo.execute(repo.req)
                    val rsp = Gsons.get().fromJson(resp, repo.rspClass)
                    if (rsp.isEnabled) {
                        showFloatPreview(activity, arg)
                    }
                }
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Must be called before anything happens, because it hooks the lifecycle callbacks that attach
     * the album observer.
     */
    fun register() {
        App.registerActivityLifecycleCallbacks(this)
        // Its posts' progress shows in the float window over the page.
        ScreenshotPublishMonitor.start()
    }

    /**
     * Only the start and stop callbacks do work; the remaining callbacks are empty.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
