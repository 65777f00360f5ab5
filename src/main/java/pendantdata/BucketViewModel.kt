package pendantdata

import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder

/**
 * Loads a page's pendants from the API. The answer comes back off the main thread: the list, or
 * null when the request fails. clear() drops the requests still running.
 */
class BucketViewModel {
    private val api by lazy { ServiceBuilder.Builder(App).create(PendantApi::class.java) }
    private val disposables = CompositeDisposable()

    fun loadPendants(
        category: String,
        roomId: Long,
        promotionId: Long,
        uid: String?,
        onLoaded: (List<PendantInfoModel>?) -> Unit
    ) {
        disposables.add(
            api.getPendants(category, roomId, promotionId, uid)
                .subscribeOn(Schedulers.io())
                .subscribe({ onLoaded(it.pendantList) }, { onLoaded(null) })
        )
    }

    fun clear() {
        disposables.clear()
    }
}
