package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

/**
 * Shows toasts with the application context, from any thread (off the main thread the toast is
 * posted to it). Empty text shows nothing.
 */
object ToastUtils {
    /** Starts a login guard's prompt ([shown], from DialogBuilder.build), ignoring its answer and errors. */
    @JvmStatic
    fun showSafely(shown: io.reactivex.Observable<*>) {
        shown.subscribe({}, {})
    }

    /** A cache write already under way (cache.CacheStore.put), kept going with no one waiting for it, as the live hall's category cache calls it. */
    @JvmStatic
    fun subscribeQuietly(write: io.reactivex.disposables.Disposable): io.reactivex.disposables.Disposable = write

    /** Sends a request whose answer and error no one reads (the Pro download's "done" report). */
    @JvmStatic
    fun subscribeIgnoringResult(request: io.reactivex.Observable<*>) {
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({}, {})
    }


    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun toast(text: CharSequence?, duration: Int, gravity: Int? = null) {
        if (text.isNullOrEmpty()) return
        val action = Runnable {
            val toast = Toast.makeText(App.applicationContext, text, duration)
            if (gravity != null) toast.setGravity(gravity, 0, 0)
            toast.show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }

    private fun text(resId: Int): String = ResourceUtils.getString(resId)

    @JvmStatic
    fun show(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun show(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun show(text: CharSequence?, duration: Int) = toast(text, duration)

    @JvmStatic
    fun showShort(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShort(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShortRes(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToast(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToast(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showRes(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showText(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: CharSequence?) = toast(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun showLong(resId: Int) = toast(text(resId), Toast.LENGTH_LONG)

    @JvmStatic
    fun showLongRes(resId: Int) = toast(text(resId), Toast.LENGTH_LONG)

    @JvmStatic
    fun showToastRes(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showMessage(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToastText(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showError(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showError(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showErrorToast(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToastMessage(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showTextRes(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showResource(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showMessageRes(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showByRes(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showResText(resId: Int) = toast(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showSuccess(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showCenter(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT, Gravity.CENTER)

    @JvmStatic
    fun showShortCentered(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT, Gravity.CENTER)

    @JvmStatic
    fun showNoNetwork(context: Context?) = toast(text(R.string.toast_no_network), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showNoNetworkToast(context: Context?) = showNoNetwork(context)
}
