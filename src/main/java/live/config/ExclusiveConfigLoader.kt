/*
 * Fetches the live room exclusive config from the live API on the IO scheduler and saves the
 * response data in LiveConfig. Errors, failures and onNext events are ignored. Callers use the
 * lazily created shared instance, and each refresh call starts a new request.
 */
package live.config

import com.lorrenia.livelib.bean.LiveRoomExclusiveConfig
import http.ResponseCallback
import network.LiveNetwork
import rx.IoScheduler
import store.LiveConfig

class ExclusiveConfigLoader {

    companion object {
        val instance by lazy { ExclusiveConfigLoader() }
    }

    private fun subscribeConfig() {
        val callback = ExclusiveConfigCallback()
        LiveNetwork
            .liveApiService
            .getLiveRoomExclusiveConfig()
            .subscribeOn(IoScheduler.io())
            .subscribe(callback)
    }


    fun refresh() = subscribeConfig()

    private class ExclusiveConfigCallback : ResponseCallback<LiveRoomExclusiveConfig>() {

        override fun onSuccess(t: LiveRoomExclusiveConfig?) {
            // A null response or null data leaves the stored config unchanged.
            t?.data?.let { LiveConfig.setExclusiveConfig(it) }
        }

        override fun onNext() = Unit
        override fun onNetError(tr: Throwable) = Unit
        override fun onFailure(errorCode: Int, errorMessage: String?) = Unit

    }


}
