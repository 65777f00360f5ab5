/*
 * Resolves a task deep link through the API and opens the returned jump URL in a FamilyTaskView,
 * or shows a short toast on failure. openDeepLink parses the link into a request URL and optional
 * parameter map, picks the matching getTaskDeepLink overload, delivers results on the main
 * scheduler and hands the subscription to addDisposable2. markTaskComplete2 sends a completion
 * request without reading the response.
 */
package family

import android.text.TextUtils
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.subscribeSafely
import com.lorrenia.quasato.core.toolkit.parseDeepLink
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.familylib.bean.FamilyDeepLinkBean
import familyapi.ApiClientHolder
import scheduler.RxSchedulers
import zl0.b_2

abstract class FamilyDeepLinkPresenter<T : FamilyTaskView> : BasePresenter<T>() {

    fun openDeepLink(getDeepLinkUrl: String) {
        view?.showEmpty()
        // Pair: first is passed to getTaskDeepLink as the URL, second is a nullable
        // query-parameter map.
        val waHttpUrlWithParams = getDeepLinkUrl.parseDeepLink()
        // 链接带查询参数时连同参数一起请求
        (if ((waHttpUrlWithParams.second?.size
                ?: 0) > 0
        ) ApiClientHolder.getApiService().getTaskDeepLink(waHttpUrlWithParams.first, waHttpUrlWithParams.second!!) else ApiClientHolder.getApiService()
            .getTaskDeepLink(waHttpUrlWithParams.first))
            .observeOn(RxSchedulers.main())
            .subscribe(object : ResponseCallback<FamilyDeepLinkBean>() {
                override fun onSubscribe(d: b_2?) {
                    super.onSubscribe(d)
                    // Only a non-null subscription is passed to addDisposable2.
                    d?.let { addDisposable2(it) }
                }

                override fun onSuccess(data: FamilyDeepLinkBean?) {
                    // Success needs a non-null body whose getDmError() is 0; any other code goes
                    // to the toast branch.
                    if (data != null && data.getDmError() == 0) {
                        view?.openUrl(data.jumpUrl)
                    } else {
                        // Uses errorMsg when it has text, otherwise the R.string.L resource; the
                        // trailing elvis keeps the result non-null for showShort.
                        val error = if (TextUtils.isEmpty(data?.errorMsg)) ResourceUtils.getString(R.string.L) else data?.errorMsg
                            ?: ""
                        error.showShort()
                    }
                }

                // Transport and server errors both show the same R.string.L toast and leave the
                // view unchanged.
                override fun onError(code: Int, message: String?) {
                    R.string.L.showShortRes()
                }

                override fun onFailure(e: Throwable) {
                    R.string.L.showShortRes()
                }

                // Loading is cleared here only, not in the error callbacks above.
                override fun onComplete() {
                    view?.hideLoading()
                }
            })
    }

    fun markTaskComplete2(markUrl: String) {
        // The result is not read; subscribeSafely is called without a result handler.
        ApiClientHolder.getApiService().markTaskComplete(markUrl).observeOn(RxSchedulers.main()).subscribeSafely()
    }
}
