/*
 * Logs the current user out, then starts a task and posts a bus event.
 */
package com.lorrenia.quasato.shared.web

import account.ButtonKeyOrBuilder
import bus.EventBus
import com.lorrenia.quasato.core.toolkit.ext.TaskExt
import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import com.lorrenia.quasato.user.AlbumDayViewModel
import com.lorrenia.quasato.user.UserManager
import org.json.JSONObject

/**
 * 登出
 */
class LogoutHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        // The value that clearUserData returns for the current user ID is handed to
        // TaskExt.launch.
        val loginType = AlbumDayViewModel.clearUserData(UserManager.userID)
        TaskExt.launch(loginType)
        // UserManager.userID is read again after clearUserData has run, and the promise is never
        // settled in this handler.
        EventBus.getDefault().post(ButtonKeyOrBuilder(UserManager.userID))
    }
}
