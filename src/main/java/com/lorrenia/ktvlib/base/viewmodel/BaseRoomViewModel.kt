/*
 * Base for the room view models. It provides coroutine helpers that run a block on the IO or Main
 * dispatcher inside viewModelScope and catch its exceptions. It also builds a log record from the
 * top activity's log source and page. The inner ResultObserver adds its subscription to the
 * enclosing view model's dispose list and takes it out again on onNext or onError. Because the
 * observer is an inner class, its addDispose and removeDispose calls act on that view model.
 */
package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.viewModelScope
import app.activity.AccountManager2
import app.error.RequestException
import app.error.ResultHolder
import app.log.LogParams
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.utils.NotifyUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zl0.b_2

abstract class BaseRoomViewModel : BaseViewModel() {

    private val tag = this.javaClass.simpleName

    /**
     * An exception from run is printed, then error runs on the same IO coroutine.
     * CancellationException is an Exception, so cancelling the scope mid-run also calls error. An
     * exception thrown by error itself is not caught here.
     */
    fun runIO(run: suspend () -> Unit, error: (suspend () -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                run()
            } catch (e: Exception) {
                e.printStackTrace()
                if (error != null) {
                    error.invoke()
                }
            }

        }
    }

    /**
     * Works the same as runIO but on the main dispatcher, so run and error can touch views or
     * LiveData directly.
     */
    fun runMain(run: suspend () -> Unit, error: (suspend () -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                run()
            } catch (e: Exception) {
                e.printStackTrace()
                if (error != null) {
                    error.invoke()
                }
            }

        }
    }

    fun buildLogRecord(): LogRecordBean? {
        // Returns null when there is no top activity or it is not a LogParams. The third field is
        // always 0.
        val activity = AccountManager2.getInstance().getTopActivity()
        return (activity as? LogParams)?.run {
            LogRecordBean(getLogSource(), getLogPage(), 0)
        }
    }

    fun currentSource(): String {
        // Returns an empty string when no record can be built.
        return buildLogRecord()?.source ?: ""
    }

    /**
     * Only RequestException errors are toasted, and only when toastErrorMessage is true. onFailed
     * receives every error.
     */
    inner class ResultObserver<T>(
        private val onSuccess: ((T) -> Unit)? = null,
        private val onFailed: ((Throwable) -> Unit)? = null,
        private val toastErrorMessage: Boolean = true,
        private val defaultErrorMessage: String? = null,
    ) : ResultHolder<T>() {
        /**
         * The subscription handle is kept so that onNext or onError can remove it from the dispose
         * list.
         */
        private var disposable: b_2? = null

        override fun onError(e: Throwable) {
            disposable?.let { removeDispose(it) }
            if (e is RequestException && toastErrorMessage) {
                // NotifyUtils turns the error code into text, with defaultErrorMessage (or an
                // empty string when it is null) as the fallback. A blank result shows no toast.
                NotifyUtils.getErrorMessage(e.errCode, defaultErrorMessage ?: "").takeIf { it.isNotBlank() }?.showShort()
            }
            onFailed?.invoke(e)
        }

        override fun onSubscribe(disposable: b_2?) {
            // The superclass runs first, then the handle is stored and added. A null handle is
            // stored but never added.
            super.onSubscribe(disposable)
            this.disposable = disposable
            disposable?.let { addDispose(it) }
        }

        /**
         * Completion does nothing. A stream that completes without onNext or onError leaves its
         * handle in the dispose list.
         */
        override fun onComplete() {}

        override fun onNext(data: T) {
            disposable?.let { removeDispose(it) }
            onSuccess?.invoke(data)
        }
    }
}
