package com.lorrenia.quasato.core.mvp.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialogFragment
import request.RequestCanceller
import services.GoogleServices
import zl0.a_2
import zl0.b_2

open class BaseDialogFragment : AppCompatDialogFragment() {
    protected val tagName: String = javaClass.simpleName
    // Subscriptions held for the fragment's lifetime, disposed in onDestroy
    private var disposables: a_2? = null
    /**
     * Starts as empty, but becomes null if arguments exist without "SOURCE".
     */
    var source: String? = ""
    private var page: String? = ""
    private var loggingEnabled = false

    private fun clearDisposables() {
        // Disposes only if the container is still live. The reference is then nulled, so the next
        // addDisposable creates a fresh container.
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
        disposables = null
    }

    protected fun addDisposable(disposable: b_2) {
        // The container is created lazily on the first add.
        if (disposables == null) {
            disposables = a_2()
        }
        disposables!!.add(disposable)
    }

    /** The page name for logs: the page the dialog was opened with, else its class name (its own JVM name: share dialogs keep a currentPageName). */
    @JvmName("dialogPageName")
    fun getCurrentPageName(): String = page?.takeIf { it.isNotEmpty() } ?: tagName

    /** Whether a touch outside the dialog closes it (the capture dialogs say so; they set it on their dialog). */
    open fun isCancelableOnTouchOutside(): Boolean = false

    /** Whether the bottom dialog takes the screen's full height (the props dialog says so). */
    open fun isFullHeight(): Boolean = false

    /** A bottom dialog's window setup ([androidx.viewpager.widget.b_2.b]) under the name the capture dialogs call it by. */
    protected fun initDialog(dialog: Dialog) = androidx.viewpager.widget.b_2.b(dialog)

    /** Whether the dialog plays its media as soon as it opens (the music trim dialog says so; nothing reads it). */
    open fun isAutoPlayEnabled(): Boolean = false

    /** Whether the dialog may float over the screen; the user card turns it off. */
    open fun getFloatingEnabled(): Boolean = true

    /** Lays a made dialog's window across the screen's width (the recorder's panels call it on theirs). */
    protected fun applyDefaultWidthSettings(dialog: Dialog?) {
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /** The tag the dialog is shown under: its class name. */
    fun getDialogTag(): String = tagName

    /** Whether back closes the dialog (the recorder's panels say so): one that says no is not cancelable. */
    open fun shouldCancelOnBack(): Boolean = true

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on every attach with the attaching context.
        GoogleServices.setup(context)
        val arguments = arguments
        if (arguments != null) {
            // Overwritten only when an arguments bundle is present.
            source = arguments.getString("SOURCE")
            page = arguments.getString("PAGE")
            if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(page)) {
            }
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!shouldCancelOnBack()) isCancelable = false
    }

    @CallSuper
    override fun onDestroy() {
        // Subscriptions are released in onDestroy, not onDestroyView, so they outlive view
        // recreation.
        clearDisposables()
        super.onDestroy()
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels requests registered for this fragment after the view is torn down.
        RequestCanceller.getInstance().cancel(this, "BaseDialogFragment")
    }

    @CallSuper
    override fun onDetach() {
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (loggingEnabled) {
            "onHiddenChanged $hidden"
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
    }

    @CallSuper
    override fun onStart() {
        // BadTokenException from super is caught, so a dialog whose window token is no longer
        // valid does not crash onStart.
        try {
            super.onStart()
        } catch (exception: WindowManager.BadTokenException) {
            try {
                dismissAllowingStateLoss()
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
