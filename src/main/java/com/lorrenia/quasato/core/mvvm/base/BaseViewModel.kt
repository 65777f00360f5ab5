/*
 * Base ViewModel that runs a repository request in a coroutine, parses the JSON reply with Gson
 * and reports the outcome through caller-supplied callbacks. The two launch variants differ only
 * in the shape of the HTTP error body they parse; both map any failure to a code and message pair.
 * globalLaunch fires a request outside the ViewModel's lifetime and ignores the result. A lazily
 * created a_2 field holds b_2 handles that subclasses register, and onCleared disposes it.
 */
package com.lorrenia.quasato.core.mvvm.base

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.core.network.model.ErrorMessageBeanOld
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.StringResConfig
import retrofit2.HttpException
import zl0.a_2
import zl0.b_2

open class BaseViewModel : ViewModel() {

    /**
     * Stays null until the first addDispose call, so the remove and clear helpers do nothing
     * before then.
     */
    private var compositeDisposable: a_2? = null

    /**
     * Runs on GlobalScope rather than viewModelScope, so the request keeps going after the
     * ViewModel is cleared, and any failure is caught and dropped.
     */
    fun <T : BaseResponse> globalLaunch(baseRepository: BaseRepository<T>) {
        GlobalScope.launch {
            try {
                val req = baseRepository.req
                baseRepository.execute(req)
            } catch (error: Throwable) {
                error.message
            }
        }
    }

    /**
     * Callbacks are suspend lambdas run on viewModelScope. Only success is required; complete runs
     * last on every path, including cancellation. The returned Job lets the caller cancel the
     * request.
     */
    fun <T : BaseResponse> launch(
        baseRepository: BaseRepository<T>,
        complete: (suspend () -> Unit)? = null,
        error: (suspend (Pair<String, String>) -> Unit)? = null,
        success: suspend (baseResponse: T) -> Unit,
        cancel: (suspend () -> Unit)? = null,
    ): Job {
        return viewModelScope.launch {
            try {
                val req = baseRepository.req
                // The repository's result is cast to String, so execute must yield the raw JSON
                // text. Any other type throws ClassCastException, which lands in the generic
                // branch below.
                val rspStr = baseRepository.execute(req) as String
                val baseResponse = withContext(Dispatchers.Default) {
                    Gsons.gson.fromJson(rspStr, baseRepository.rspClass)
                }
                // success runs inside the try, so an exception thrown by the caller's own handler
                // is also reported through error.
                success(baseResponse)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // For HTTP errors the body is read off the main thread and parsed as an
                // ErrorMessageBean whose nested error holds the code and message. If the body or
                // the parsed object is null, the pair becomes ("null", "") because toString on a
                // null receiver returns "null".
                if (throwable is HttpException) {
                    try {
                        val errorMessageStr = withContext(Dispatchers.IO) {
                            throwable.response()?.errorBody()?.string()
                        }
                        val errorMessage = withContext(Dispatchers.Default) {
                            Gsons.gson.fromJson(
                                errorMessageStr,
                                ErrorMessageBean::class.java
                            )
                        }
                        error?.invoke(
                            Pair(
                                errorMessage?.error?.code.toString(),
                                errorMessage?.error?.message ?: ""
                            )
                        )
                    } catch (throwable2: Throwable) {
                        error?.invoke(
                            Pair(
                                "-2",
                                App.getString(StringResConfig.getNetDataFailedRes())
                            )
                        )
                    }
                } else if (throwable is CancellationException) {
                    cancel?.invoke()
                } else {
                    // Non-HTTP failures are classified by connectivity: with a network the pair is
                    // ("-2", data-failed text), and without one it is ("-1", lack-of-network
                    // text).
                    val networkAvailable = NetworkUtils.isNetworkAvailable(App)
                    if (error != null) {
                        error(
                            if (networkAvailable) {
                                Pair(
                                    "-2",
                                    App.getString(StringResConfig.getNetDataFailedRes())
                                )
                            } else {
                                Pair(
                                    "-1",
                                    App.getString(StringResConfig.getLackOfNetworkRes())
                                )
                            }
                        )
                    }
                }
            } finally {
                complete?.invoke()
            }
        }
    }

    /**
     * Same flow as launch, but the error body is parsed as ErrorMessageBeanOld, which carries code
     * and message at the top level.
     */
    fun <T : BaseResponse> launchOld(
        baseRepository: BaseRepository<T>,
        complete: (suspend () -> Unit)? = null,
        error: (suspend (Pair<String, String>) -> Unit)? = null,
        success: suspend (baseResponse: T) -> Unit,
        cancel: (suspend () -> Unit)? = null,
    ): Job {
        return viewModelScope.launch {
            try {
                val req = baseRepository.req
                val rspStr = baseRepository.execute(req) as String
                val baseResponse = withContext(Dispatchers.Default) {
                    Gsons.gson.fromJson(rspStr, baseRepository.rspClass)
                }
                success(baseResponse)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                if (throwable is HttpException) {
                    try {
                        val errorMessageStr = withContext(Dispatchers.IO) {
                            throwable.response()?.errorBody()?.string()
                        }
                        val errorMessage = withContext(Dispatchers.Default) {
                            Gsons.gson.fromJson(
                                errorMessageStr,
                                ErrorMessageBeanOld::class.java
                            )
                        }
                        // A null parse result gives the pair ("null", ""), the same as in launch.
                        error?.invoke(
                            Pair(
                                errorMessage?.code.toString(),
                                errorMessage?.message ?: ""
                            )
                        )
                    } catch (throwable2: Throwable) {
                        error?.invoke(
                            Pair(
                                "-2",
                                App.getString(StringResConfig.getNetDataFailedRes())
                            )
                        )
                    }
                } else if (throwable is CancellationException) {
                    cancel?.invoke()
                } else {
                    val networkAvailable = NetworkUtils.isNetworkAvailable(App)
                    if (error != null) {
                        error(
                            if (networkAvailable) {
                                Pair(
                                    "-2",
                                    App.getString(StringResConfig.getNetDataFailedRes())
                                )
                            } else {
                                Pair(
                                    "-1",
                                    App.getString(StringResConfig.getLackOfNetworkRes())
                                )
                            }
                        )
                    }
                }
            } finally {
                complete?.invoke()
            }
        }
    }

    /**
     * Creates the a_2 container on first use, then registers the handle with it.
     */
    protected fun addDispose(disposable: b_2) {
        if (compositeDisposable == null) {
            compositeDisposable = a_2()
        }
        compositeDisposable?.a(disposable)
    }

    protected fun removeDispose(disposable: b_2) {
        compositeDisposable?.c(disposable)
    }

    protected fun clearDispose() {
        compositeDisposable?.e()
    }

    /**
     * Subclasses overriding this must call super so that registered handles are released.
     */
    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Disposal runs only when the container is not already disposed. The field is then set to
        // null, so a later addDispose starts a fresh container.
        compositeDisposable?.run {
            if (!isDisposed) {
                dispose()
                compositeDisposable = null
            }
        }
    }
}
