package com.lorrenia.quasato.core.mvvm.base

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import kotlinx.coroutines.Job

/** A failed request of [launch]: the server's or the network's code ("-1" no network, "-2" failed) and message. */
class LaunchFailure(val code: String, val message: String) {
    /** The message to show. */
    fun k(): String = message
}

/** [BaseViewModel.launch] under the parameter names that list view models call it by. */
fun <T : BaseResponse> BaseViewModel.launch(
    dataRepository: BaseRepository<T>,
    doFailed: (suspend (LaunchFailure) -> Unit)? = null,
    doSuccess: suspend (T?) -> Unit,
): Job = launch(dataRepository, error = { doFailed?.invoke(LaunchFailure(it.first, it.second)) }, success = { doSuccess(it) })
