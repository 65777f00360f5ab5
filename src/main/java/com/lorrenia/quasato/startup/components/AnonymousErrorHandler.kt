/*
 * Claims API errors whose code is NetworkInitializer.CODE_ANONYMOUS and answers them with a toast,
 * built from UserManager.refreshUser and shown on the main thread; any other code is left
 * unhandled.
 */
package com.lorrenia.quasato.startup.components

import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.ToastUtils
import com.lorrenia.quasato.user.UserManager
import subscriber.ErrorHandler
import threading.ThreadUtils

/**
 * 专门用来处理需要游客登录错误的 Handler
 *
 */
class AnonymousErrorHandler internal constructor() : ErrorHandler {
    override fun handleError(errorCode: Int, errorMessage: String?): Boolean {
        if (errorCode != NetworkInitializer.CODE_ANONYMOUS) return false
        ThreadUtils.runOnMainThread {
            showAnonymousHint()
        }
        // Returning true marks the error as handled here, while the toast is shown later on the
        // main thread.
        return true
    }

    private fun showAnonymousHint() {
        ToastUtils.show(UserManager.refreshUser(AppContextHolder.get()))
    }
}
