/*
 * Customises an activity-hosted WebView: JavaScript alert and confirm become app dialogs, and
 * progress, title and file-chooser requests are forwarded to a ChromeClientListener. For file
 * choosing, the WebView's callback is stored and the listener is told which types are accepted.
 * The host must then call onFileChosen with the picked Uri or null, which delivers the value once
 * and clears the stored callback. Only one pending callback of each kind is held, so a new request
 * replaces an unsettled one. Exceptions in the progress and title paths are logged, not thrown.
 */
package com.lorrenia.quasato.shared.web

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.annotation.Keep
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.toolkit.ActivityUtils

class SMWebChromeClient(private val activity: Activity?) : WebChromeClient() {
    private val logTag = "JsWebChromeClient"
    private var bridgeListener: ChromeClientListener? = null
    /**
     * Pending multi-Uri callback from onShowFileChooser; the single-Uri one below comes from the
     * openFileChooser overloads.
     */
    private var filePathCallbacks: ValueCallback<Array<Uri>>? = null
    private var filePathCallback: ValueCallback<Uri>? = null

    override fun getDefaultVideoPoster(): Bitmap {
        // Colour 0 is fully transparent, so the video poster becomes an invisible 1×1 bitmap.
        val colors = intArrayOf(0)
        return Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.ARGB_8888)
    }

    fun setBridgeListener(listener: ChromeClientListener?) {
        bridgeListener = listener
    }

    fun onFileChosen(uri: Uri?) {
        // The array callback is checked first; if both are set, one call serves only that one.
        if (filePathCallbacks != null) {
            if (uri != null) {
                filePathCallbacks?.onReceiveValue(arrayOf(uri))
            } else {
                // Passing null tells the WebView the choice was cancelled.
                filePathCallbacks?.onReceiveValue(null)
            }
            filePathCallbacks = null
        } else if (filePathCallback != null) {
            if (uri != null) {
                filePathCallback?.onReceiveValue(uri)
            } else {
                filePathCallback?.onReceiveValue(null)
            }
            filePathCallback = null
        }
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // Returning true tells WebView this client handles the dialog; the JsResult is settled
        // only from the button.
        if (!ActivityUtils.isActivityFinishing(activity)) {
            val dialog = activity?.let {
                // Not cancelable, so the page's waiting script resumes only through the confirm
                // button.
                SMAlertDialog.Builder(it)
                        .setMessage(message)
                        .setPositiveButton("confirm") { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            result.confirm()
                        }
                        .setCancelable(false)
                        .create()
            }
            dialog?.show()
        }
        return true
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        if (!ActivityUtils.isActivityFinishing(activity)) {
            val dialog = activity?.let {
                // confirm makes the page's confirm() return true and cancel makes it return false;
                // the dialog cannot be dismissed any other way.
                SMAlertDialog.Builder(it)
                        .setMessage(message)
                        .setPositiveButton("confirm") { _, _ -> result.confirm() }
                        .setNegativeButton("cancel") { _, _ -> result.cancel() }
                        .setCancelable(false)
                        .create()
            }
            dialog?.show()
        }
        return true
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        try {
            // Exceptions from super or the listener are only logged.
            super.onProgressChanged(view, newProgress)
            bridgeListener?.onProgressChanged2(newProgress)
        } catch (ex: Exception) {
            Log.e(logTag, "onProgressChanged exception:" + ex.message)
        }
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        try {
            // A null title returns early, skipping both super and the listener.
            title ?: return
            super.onReceivedTitle(view, title)
            bridgeListener?.onTitleReceived(title)
        } catch (ex: Exception) {
            Log.e(logTag, "onReceivedTitle exception:" + ex.message)
        }
    }

    // Android  >= 5.0
    @TargetApi(21)
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        // Returning true means this client owns the callback and must settle it later through
        // onFileChosen.
        this.filePathCallbacks = filePathCallback
        bridgeListener?.onFileChooserRequested(fileChooserParams?.acceptTypes)
        return true
    }

    @Keep
    fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
        this.filePathCallback = filePathCallback
        bridgeListener?.onFileChooserRequested(null)
    }

    @Keep
    fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String) {
        this.filePathCallback = filePathCallback
        bridgeListener?.onFileChooserRequested(acceptType.split(",").toTypedArray())
    }

    @Keep
    override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
        this.filePathCallback = filePathCallback
        bridgeListener?.onFileChooserRequested(acceptType.split(",").toTypedArray())
    }

    /**
     * Implemented by the host to show the title and progress and to run the file picker.
     */
    interface ChromeClientListener {
        fun onTitleReceived(title: String)
        fun onProgressChanged2(progress: Int)
        fun onFileChooserRequested(acceptType: Array<String>?)
    }
}
