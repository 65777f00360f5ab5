/*
 * Shared base for the app's Hippy native modules. It keeps the engine context, finds a usable host
 * activity, sends events to JavaScript and rejects promises with a uniform failure map. Every
 * rejection map carries status "failed" and a msg entry, and commonError also adds error_code.
 * Subclasses register disposables with addDisposable and release them together with
 * clearDisposables.
 */
package com.lorrenia.quasato.feature.hippy.modules

import analytics.AnalyticsHelper
import androidx.fragment.app.FragmentActivity
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import com.lorrenia.quasato.core.toolkit.ext.isActive
import r71.a_2
import r71.b_2

open class STHippyNativeModuleBase(context: HippyEngineContext) : HippyNativeModuleBase(context) {

    private var disposables: a_2? = null

    private val hippyContext: HippyEngineContext = context

    open fun getContext(): HippyEngineContext {
        return hippyContext
    }

    /**
     * Creates the a_2 only on the first call, then adds each disposable to that same instance.
     */
    protected fun addDisposable(disposable: b_2) {
        if (disposables == null)
            disposables = a_2()
        disposables?.add(disposable)
    }

    /**
     * Disposes only if not already disposed, then drops the reference so that a later
     * addDisposable starts a new a_2.
     */
    protected fun clearDisposables() {
        disposables?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        disposables = null
    }

    // The current activity, only if it is a FragmentActivity that is still active.
    fun getHostActivity(): FragmentActivity? {
        val it = AnalyticsHelper.currentActivity()
        return if (it !is FragmentActivity || !it.isActive()) null else it
    }

    /**
     * Does nothing when the module manager or its EventDispatcher is missing. name and data are
     * passed on unchanged, nulls included.
     */
    fun sendEvent(name: String?, data: Any?) {
        val eventDispatcher =
            getContext().moduleManager?.getJavaScriptModule(EventDispatcher::class.java)
        eventDispatcher?.receiveNativeEvent(name, data)
    }

    fun notImplemented(promise: Promise) {
        val result = HippyMap().apply {
            pushString(PROMISE_STATUS, PROMISE_STATUS_FAILED)
            pushString(PROMISE_ERROR_MSG, PROMISE_ERROR_MSG_NOT_IMPLEMENTED)
        }
        promise.reject(result)
    }

    fun paramsError(promise: Promise) {
        val result = HippyMap().apply {
            pushString(PROMISE_STATUS, PROMISE_STATUS_FAILED)
            pushString(PROMISE_ERROR_MSG, PROMISE_ERROR_MSG_PARAMS_INVALID)
        }
        promise.reject(result)
    }

    /**
     * Example: commonError(null, null, p) rejects p with {status: "failed", error_code: -1, msg:
     * ""}. The default of -1 applies only when the argument is omitted, while an explicit null is
     * turned into -1 by the elvis.
     */
    fun commonError(errorCode: Int? = PROMISE_ERROR_CODE_UNKNOWN, errorMsg: String?, promise: Promise) {
        val result = HippyMap().apply {
            pushString(PROMISE_STATUS, PROMISE_STATUS_FAILED)
            pushInt(PROMISE_ERROR_CODE, errorCode ?: PROMISE_ERROR_CODE_UNKNOWN)
            pushString(PROMISE_ERROR_MSG, errorMsg ?: "")
        }
        promise.reject(result)
    }

    /**
     * Keys and values for the maps that the helpers above pass to promise.reject.
     */
    companion object {
        const val PROMISE_STATUS = "status"
        const val PROMISE_STATUS_FAILED = "failed"
        const val PROMISE_STATUS_SUCCESS = "success"

        const val PROMISE_ERROR_CODE = "error_code"
        const val PROMISE_ERROR_CODE_UNKNOWN = -1

        const val PROMISE_ERROR_MSG = "msg"
        const val PROMISE_ERROR_MSG_NOT_IMPLEMENTED = "Not yet implemented"
        const val PROMISE_ERROR_MSG_PARAMS_INVALID = "ParamsInvalid"
    }
}
