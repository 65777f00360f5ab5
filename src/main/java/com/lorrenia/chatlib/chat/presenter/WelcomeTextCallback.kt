/*
 * Callback that stores a fetched welcome text in WelcomeTextStore along with the current time,
 * which loadWelcomeText compares to skip refetching within a day; failed requests leave the store
 * unchanged.
 */
package com.lorrenia.chatlib.chat.presenter

import chat.group.WelcomeTextStore
import com.lorrenia.chatlib.bean.WelcomeTextBean
import netcallback.ResponseCallback

class WelcomeTextCallback internal constructor() : ResponseCallback<WelcomeTextBean>() {
    override fun onSuccess(model: WelcomeTextBean) {
        with(WelcomeTextStore) {
            welcomeText = model
            welcomeTextUpdateTime = System.currentTimeMillis()
        }
    }

    override fun onFinish() {
    }

    override fun onNetError(tr: Throwable) {
    }

    override fun onApiError(code: Int, message: String?) {
    }
}
