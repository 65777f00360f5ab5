package com.lorrenia.quasato.core.toolkit.ext

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.NvTypeRequestModel
import rx.RxSchedulers
import service.ServiceBuilder

/**
 * Restricts adult (18+) content for the user who marked an adult post unwanted: the server's
 * setting goes to 2 (off), then the signed-in user's, if it is still that user.
 */
fun showAdultRestriction(userId: String?) {
    userId ?: return
    ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java)
        .setEighteenPlusContentState(NvTypeRequestModel(2))
        .compose(RxSchedulers.ioToMain())
        .subscribe({
            UserManager.getCurrentUser()?.takeIf { it.userID == userId }?.eighteenPlusType = 2
        }, {})
}
