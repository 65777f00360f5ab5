/*
 * Starts VK login requesting f_2.WALL, PHOTOS and OFFLINE, then feeds the Activity result back
 * through a VkLoginCallbackAdapter to the given listener. The VK SDK call in init runs with the
 * application instance on every construction, before login or onActivityResult can be called.
 */
package com.lorrenia.quasato.user.kit

import android.app.Activity
import android.content.Intent
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.user.model.ThirdPartyModel
import com.vk.api.sdk.VK
import tk0.f_2

class VkLoginHelper {


    init {
        VK.h(App.INSTANCE)
    }

    fun login(context: Activity) {
        VK.j(context, listOf(f_2.WALL, f_2.PHOTOS, f_2.OFFLINE))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, listener: VkLoginListener?) {
        // A new adapter wraps the listener on each call, so results go to whichever listener is
        // passed here, not to one stored earlier.
        VK.k(requestCode, resultCode, data, VkLoginCallbackAdapter(listener))
    }

    interface VkLoginListener {
        fun onSuccess(account: ThirdPartyModel.VkModel)
        fun onError(errorType: Int)
    }

    companion object VkLoginCompanion
}
