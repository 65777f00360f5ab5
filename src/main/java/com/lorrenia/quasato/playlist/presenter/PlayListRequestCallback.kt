package com.lorrenia.quasato.playlist.presenter

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import network.ResponseCallback

/**
 * A playlist page's request callback: the answer goes to success; a failure's text (the server's
 * message, else a generic one) goes to showMessage; done runs at the end either way.
 */
internal class PlayListRequestCallback<T>(
    private val showMessage: (String) -> Unit,
    private val done: () -> Unit,
    private val success: (T) -> Unit,
) : ResponseCallback<T>() {
    override fun onSuccess(t: T) = success(t)

    override fun onError(code: Int, message: String?) = showMessage(message ?: ResourceUtils.getString(R.string.tip_unknown_error))

    override fun onNetworkError(tr: Throwable) = showMessage(ResourceUtils.getString(R.string.network_error_tips))

    override fun onFinish() = done()
}
