/*
 * Serves the family song-list page: it loads getFamilyMomentFeed with the current tab key and its
 * own feed type, and offers pin, unpin and block actions on one moment at a time. Pinning goes
 * through FamilySongListPinCallback, which announces the change with this page's tab key. Blocking
 * uses an inline callback that shows toasts on error. Each subscription is registered with
 * addDisposable so that it is cleared along with the page.
 */
package app.family2

import apicallback.ResponseCallback
import apimodel.ContestResponse
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.trend.bean.FamilyMomentShieldRequest
import com.lorrenia.quasato.trend.bean.FamilyMomentTopRequest
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import hashkit.toHashKey
import reactive.Observable2
import rxkit.RxSchedulers

class FamilySongListFragment : TrendTabPage(false) {
    /**
     * Sent as the type argument of getFamilyMomentFeed; FamilySingFragment uses 3 on the same
     * call.
     */
    private val feedType = 4

    override fun getRequestUrl(): String {
        // The prefix plus the current milliseconds is hashed; a null hash falls back to the
        // millisecond string, so the result differs between calls.
        return ("family_song_lists_" + System.currentTimeMillis()).toHashKey()
                ?: System.currentTimeMillis().toString()
    }

    override fun getResultScheduler(): BaseTrendTransformer = BaseTrendTransformer(TrendFeedFlags(true))

    override fun getDataObservable(): Observable2<TrendResponseModel> {
        return repository.apiService.getFamilyMomentFeed(trendTab?.key, feedType)
    }

    fun pinFamilyMoment(smId: String?, pin: Boolean, timestamp: Long) {
        // toLong on the ids throws NumberFormatException for non-numeric text; null ids stay null
        // in the request.
        addDisposable(repository.apiService.setFamilyMomentTop(FamilyMomentTopRequest(trendTab?.key?.toLong(), smId?.toLong(), pin, timestamp)).compose(RxSchedulers.ioToMain()).subscribeWith(FamilySongListPinCallback(smId, pin, timestamp, this)).disposable())
    }

    fun blockFamilyMoment(smId: String) {
        // Server errors show the server's message, or a generic server-error text when it is null;
        // transport failures show a network error.
        val call = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(response: ContestResponse) {
                setRefreshing(false)
            }

            override fun onError(code: Int, message: String?) {
                showShort(message ?: ResourceUtils.getString(R.string.common_server_error))
            }

            override fun onFailure(tr: Throwable) {
                showShort(ResourceUtils.getString(R.string.network_error_toast))
            }

            override fun onFinish() {
            }
        }

        repository.apiService.shieldFamilyMoment(FamilyMomentShieldRequest(smId.toLong())).compose(RxSchedulers.ioToMain()).subscribe(call)
        addDisposable(call.disposable())
    }

    override fun getTabName(): String = "family_main_song_list"

    override fun getPageName(): String = "family_main_song_list"

    /**
     * FamilySongListPinCallback puts this value into its TopRequestEvent.
     */
    override fun getTabKey(): String = "family_main_song_list"

}
