package com.lorrenia.quasato.share

import android.app.Activity
import android.content.DialogInterface
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.api.ApiClient
import com.facebook.FacebookException
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.share.model.ShareCallbackReq
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.share.ui.ShareResultDialog
import app.core.MelodiApplication as AppComponent
import app.deeplink.DeeplinkRouter
import disposables.CompositeDisposable
import network.ResponseCallback
import reactive.RxSchedulers
import sharehost.FacebookShareHost
import sharehost.RecordingShareListener
import com.facebook.CallbackManager as CallbackRegistry
import com.facebook.FacebookCallback as ResultCallback

class ShareRecordActivityHelper(private val activity: Activity) : LifecycleObserver, RecordingShareListener, FacebookShareHost {

    class ShareDialogCallback : ShareResultDialog.ShareResultCallback {
        override fun onResult(dialog: DialogInterface, data: Any?) {
        }
    }

    private var recordingId: Long? = null
    private val disposables = CompositeDisposable()
    private val repository: ApiClient = AppComponent.getWorkConfiguration().getApiClient()
    override val callbackManager: CallbackRegistry = CallbackRegistry.Factory.create()
    override val facebookCallback: ResultCallback<com.facebook.share.a_2> = object : ResultCallback<com.facebook.share.a_2> {
        override fun onSuccess(result: com.facebook.share.a_2) {
            // Reports right away. Because the id is then cleared, the ON_START path that follows
            // does nothing.
            shareRecording()
        }

        override fun onCancel() {}

        override fun onError(error: FacebookException) {}
    }
    private var pendingShare = false

    fun sharePending() {
        shareRecording()
    }

    // Reports the shared recording to the server once, then shows its result.
    private fun shareRecording() {
        // A missing or zero id means there is nothing to report.
        val recordingId = this.recordingId ?: return
        if (recordingId == 0L) {
            return
        }
        // The id is cleared before the request, so a second call (Facebook success followed by
        // ON_START) finds null and reports the recording only once.
        this.recordingId = null

        object : ResponseCallback<ShareCallbackResp>() {
            override fun onSuccess(model: ShareCallbackResp) {
                showShareResult(model)
            }

            override fun onFinish() {

            }

            override fun onApiError(code: Int, message: String?) {
                // The share itself already happened, so a failed report still shows the success
                // toast.
                showShortRes(R.string.share_successful)
            }

            override fun onNetError(reason: Throwable) {
                showShortRes(R.string.share_successful)
            }
        }.also {
            repository.getApiService()
                    .shareSuccess(ShareCallbackReq(recordingId))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(it)
            // Tracked so that ON_DESTROY cancels a request that is still in flight.
            this.disposables.add(it.disposable)
        }
    }

    private fun showShareResult(resp: ShareCallbackResp) {
        // The response can arrive after the activity has finished, so no routing or dialog is
        // shown then.
        if (!activity.isAlive()) {
            return
        }
        // This is true only when redirectUrl is non-null and non-empty; otherwise the result
        // dialog is shown.
        if (resp.redirectUrl?.isNullOrEmpty() == false) {
            DeeplinkRouter.open(activity, resp.redirectUrl)
            showShort(resp.toastContent)
        } else {
            ShareResultDialog(activity).bind(resp).setCallBack(ShareDialogCallback())
        }
    }

    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun handOnDestroy() {
        if (!disposables.isDisposed)
            disposables.dispose()
    }

    // Returning from the external share target completes a pending share.
    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun handleOnStart() {
        if (pendingShare) {
            // The flag is cleared first, so later ON_START events do not report again.
            pendingShare = false
            sharePending()
        }
    }

    /**
     * Only stores the id. Reporting waits until the activity starts again.
     */
    override fun onRecordingShared(id: Long?) {
        this.recordingId = id
        this.pendingShare = true
    }

    fun provideCallbackManager(): CallbackRegistry {
        return callbackManager
    }

    fun provideFacebookCallback(): ResultCallback<com.facebook.share.a_2> {
        return facebookCallback
    }
}
