/*
 * Shows a single floating thumbnail window over an activity while a screenshot image is being
 * published, and mirrors that publish's progress. onPublishStart stores the draft id and calls
 * show, which creates the window through FloatWindowManager, binds its view and registers two
 * LiveData observers tied to the activity's lifecycle. onProgress, onError and onPublishSuccess
 * then write into the shared progress and resending values, and the observers switch between the
 * progress bar and the retry button. reset undoes all of this and sets windowId back to -1, the
 * value show checks before it creates a window.
 */
package com.lorrenia.quasato.feature.publish.screenshot.monitor.floatwindow

import android.app.Activity
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.app.ComponentActivity
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import session.UserManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setClickListener
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.screenshot.monitor.bean.ScreenshotPublishStatusEvent
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.floatmgr.FloatWindowManager
import com.lorrenia.quasato.shared.publish.utils.PublishUtils
import events.EventDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import databinding.FloatWindowBinding
import analytics.AnalyticsTracker
import image.ImageLoader
import account.AccountManager2

object ImagePublishFloatWindow {

    /**
     * -1 means no window is shown; only reset puts it back to -1.
     */
    private var windowId = -1

    private var floatWindow: FloatWindowManager? = null

    private var progressObserver: Observer<Float>? = null
    private var resendObserver: Observer<Boolean>? = null
    /**
     * These LiveData objects outlive each window, so reset returns them to 0 and false for the
     * next window.
     */
    private var progress: MutableLiveData<Float> = MutableLiveData(0F)
    private var resending: MutableLiveData<Boolean> = MutableLiveData(false)
    private var viewBinding: FloatWindowBinding? = null

    private val imageSize = ResourceUtils.dpToPx(66)

    /**
     * Set by onPublishStart and overwritten by a stage 2 result, so a retry passes the same draft
     * id to PublishUtils.publish; it becomes -1 when stage 2 data is not a Long.
     */
    private var draftId = -1L

    private fun show(activity: ComponentActivity, event: ScreenshotPublishStatusEvent<*>) {
        // A second start while a window is up changes no view and registers no new observers.
        if (windowId != -1) return
        val floatWindow = FloatWindowManager.getInstances(activity) ?: return
        this.floatWindow = floatWindow
        if (floatWindow.getView(windowId) != null) return
        
        AnalyticsTracker.getInstance().logShow(
            "screenshot",
            "show",
            AccountManager2.getInstance().pageName,
            mapOf(
                "type" to "Release"
            )
        )
        
        // Place the window near the bottom edge, on the side chosen by layout direction
        this.floatWindow?.showView(R.layout.publish_float_window) {
            // Worked example: at 3x density on a 1080 by 2340 screen, 88dp is 264px and 234dp is
            // 702px, so a left-to-right layout puts the window at x = 816, y = 1638.
            x = if (ResourceUtils.isRtl()) ResourceUtils.dpToPx(10) else ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(88)
            y = ScreenUtils.getScreenHeight() - ResourceUtils.dpToPx(234)
        }?.let {
            // The id is kept so reset can remove exactly this view.
            windowId = it.first
            setupView(activity, it.second, event)
            // Observers are added after setupView so that when LiveData hands them its current
            // value, viewBinding already exists.
            observeProgress(activity)
        }
    }

    private fun reset() {
        // Clearing the binding first turns the observer calls that the setValue lines trigger into
        // no-ops.
        viewBinding = null
        resending.setValue(false)
        resendObserver?.let { resending.removeObserver(it) }
        resendObserver = null
        progressObserver?.let { progress.removeObserver(it) }
        progress.setValue(0f)
        progressObserver = null
        floatWindow?.removeView(windowId)
        floatWindow = null
        windowId = -1
    }

    private fun setupView(activity: Activity, view: View, event: ScreenshotPublishStatusEvent<*>) {
        viewBinding = FloatWindowBinding.bind(view)
        viewBinding?.apply {
            // If the event data is not a MediumBean, the image, the fling dismissal and the retry
            // button are all left unset.
            val data = event.data as? MediumBean ?: return@apply
            ImageLoader.with(image)
                .load(data.uri)
                .override(imageSize)
                .placeholder(com.lorrenia.common.R.drawable.S)
                .into(image)
            
            // A fling on the window dismisses it
            val gestureDetector = GestureDetectorCompat(activity, object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    // Dismisses the window and its observers only; the publish itself is not
                    // touched here.
                    reset()
                    return true
                }

                // Returning true on down is what lets the detector receive the rest of the gesture
                // and report a fling.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }
            })
            
            root.setOnTouchListener { v, event ->
                gestureDetector.onTouchEvent(event)
            }
            
            retry.setClickListener {
                // The retry republishes the image captured in the event given at setup, using the
                // current draftId.
                AnalyticsTracker.getInstance().logClick(
                    "screenshot",
                    "again",
                    AccountManager2.getInstance().pageName,
                    mutableMapOf()
                )
                (event.data as? MediumBean)?.let { publishImageDirectly(it) }
            }
        }
    }

    private fun observeProgress(owner: ComponentActivity) {
        val observer = Observer<Float> {
            viewBinding?.progress?.setProgress(it)
        }
        progress.observe(owner, observer)
        progressObserver = observer

        val resendObs = Observer<Boolean> {
            if (it) {
                AnalyticsTracker.getInstance().logShow(
                    "screenshot",
                    "show",
                    AccountManager2.getInstance().pageName,
                    mapOf(
                        "type" to "Resend"
                    )
                )
            }
            // While resending is true the progress bar is hidden and the retry button is shown,
            // and the reverse when it is false.
            viewBinding?.progress?.visibility = if (it) View.GONE else View.VISIBLE
            viewBinding?.retry?.visibility = if (it) View.VISIBLE else View.GONE
        }
        resending.observe(owner, resendObs)
        resendObserver = resendObs
    }

    fun onDismiss() {
        reset()
    }

    fun onHidden(windowId: Int) {
        reset()
    }

    fun onError(
        windowId: Int,
        it: Throwable?
    ) {
        showShortRes(R.string.B)
        // Switches the window to its retry state through the resending observer.
        resending.setValue(true)
    }

    fun onProgress(windowId: Int, arg: Float) {
        // Any progress update leaves the retry state.
        resending.setValue(false)
        progress.setValue(arg)
    }

    fun onPublishStart(windowId: Int, activity: ComponentActivity, data: ScreenshotPublishStatusEvent<*>) {
        draftId = data.draftId
        // show runs before the values are set so the new observers are in place to receive them.
        show(activity, data)
        // Only stage 5 opens with the progress bar; any other stage opens showing the retry
        // button.
        resending.setValue(data.publishStage != 5)
        progress.setValue(0f)
    }

    fun onPublishSuccess(
        windowId: Int,
        arg: Any?
    ) {
        showShortRes(R.string.D)
        // reset runs right after and puts progress back to 0, so the full bar is not kept.
        progress.setValue(1f)
        reset()
    }

    private fun publishImageDirectly(bean: MediumBean) {
        // Without a uri there is nothing to send, and no toast is shown.
        val uri: Uri = bean.uri ?: return
        
        showShortRes(R.string.C)
        PublishUtils.publish(
            listOf(uri), null,
            UserManager.getToken() ?: "",
            UserManager.getCurrentUserId(),
            draftId = draftId
        ) { publishStage, isSuccess, data ->

            withContext(Dispatchers.Main) {
                // The callback is switched to the main thread because it shows toasts and may post
                // events.
                if (!isSuccess) {
                    showShortRes(R.string.B)
                } else {
                    when (publishStage) {
                        // Stage 2 delivers the draft id
                        2 -> {
                            // Stage 2 data that is not a Long clears the draft id to -1.
                            draftId = (data as? Long) ?: -1L
                        }
                        // Stage 5 delivers the job id
                        5 -> {
                            if (data is Int) {
                                // Success at stage 5 posts a fresh status event that carries the
                                // job id, monitorType 1 and the current draft id.
                                EventDispatcher.getInstance().post(ScreenshotPublishStatusEvent<MediumBean>().apply {
                                    this.data = bean
                                    jobId = data
                                    this.publishStage = publishStage
                                    monitorType = 1
                                    draftId = ImagePublishFloatWindow.draftId
                                })
                            }
                        }
                        // Stage 3 without a job id is a failure
                        3 -> {
                            // Stage 3 reports a failure toast only when its data is not an Int.
                            if (data !is Int) {
                                showShortRes(R.string.B)
                            }
                        }
                    }
                }
            }
        }
    }
}
