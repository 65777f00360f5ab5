/*
 * Loads the intimacy top-preview guide data with a GET request, caches it in guideData and reports
 * to optional callbacks on the UI thread. A request failure and a response with a nonzero error
 * code both go to the error callback. Only in the remaining cases is guideData replaced and
 * success invoked. refreshGuideData reloads without callbacks, so its only effect is the cache
 * update.
 */
package com.lorrenia.quasato.feature.friendship.viewmodel.allnew

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.friendship.bean.FriendGuideDataBean
import com.lorrenia.quasato.shared.resource.R
import http.HttpMethod
import thread.ThreadUtils

class FriendShipGuideViewModel : BaseViewModel() {
    var guideData: FriendGuideDataBean? = null

    fun loadGuideData(
        success: ((FriendGuideDataBean?) -> Unit)? = null,
        error: ((String) -> Unit)? = null
    ) {
        launch(FriendShipGuideRepository(),
            error = { pair ->
                ThreadUtils.runOnUiThread {
                    error?.invoke(pair.second)
                }
            },
            success = {
                it?.error?.takeIf { err ->
                    err.code != 0
                }?.also { err ->
                    ThreadUtils.runOnUiThread {
                        // Falls back to the default message when the server supplies none.
                        error?.invoke(err.message ?: ResourceUtils.getString(R.string.default_error_message))
                    }
                } ?: run {
                    guideData = it
                    ThreadUtils.runOnUiThread {
                        success?.invoke(it)
                    }
                }
            }
        )
    }

    fun refreshGuideData() {
        loadGuideData()
    }

    class FriendShipGuideRepository : BaseRepository<FriendGuideDataBean> {
        override val req: BaseRequest
            get() = Req()

        override val rspClass: Class<FriendGuideDataBean>
            get() = FriendGuideDataBean::class.java

        class Req : BaseRequest() {
            override fun api(): String  = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/top/preview"
            override fun requestMode(): HttpMethod = HttpMethod.GET
        }
    }
}
