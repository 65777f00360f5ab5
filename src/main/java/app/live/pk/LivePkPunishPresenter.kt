/*
 * Fills a PK punishment panel from two sources that share one per-user cache key. One subscription
 * reads the cached response and shows only its props list. The other requests the sticker panel
 * info for a location from the network, stores the response under that same key, and shows the
 * whole data object. Both subscriptions are registered with addDisposable2, so clearing the
 * presenter's disposables tears them down.
 */
package app.live.pk

import app.session.UserManager
import com.lorrenia.livelib.bean.LivePkPunishPropsResponse
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import liveapi.LiveHttpClient
import net.ResponseCallback
import pkcontract.PkPunishBasePresenter
import pkcontract.PkPunishView
import rx.RxSchedulers

class LivePkPunishPresenter : PkPunishBasePresenter<PkPunishView>() {

    override fun loadPunishProps(location: String?) {
        // The cache read starts first, so props saved by an earlier sticker request can show
        // without waiting for the network.
        fetchPunishProps()
        fetchPunishStickers(location)
    }

    private fun fetchPunishStickers(location: String?) {
        val observer = object : ResponseCallback<LivePkPunishPropsResponse>() {
            override fun onSuccess(data: LivePkPunishPropsResponse?) {
                // A response without a data object is dropped silently and the view is not told
                // anything.
                data?.data?.let {
                    view?.showPunishInfo(it)
                }
            }

            override fun onError(code: Int, error: String?) {
                view?.showError(error)
            }

            override fun onNetworkError(tr: Throwable) {
                view?.showError(ResourceUtils.getString(R.string.network_error))
            }

            override fun onComplete() {
            }
        }
        LiveHttpClient.getApi().getStickerPanelInfo(location)
            .compose(RxSchedulers.saveCache("pk_punish_props_data_" + UserManager.getUserId()))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(observer)
        addDisposable2(observer.disposable())
    }

    private fun fetchPunishProps() {
        val observer = object : ResponseCallback<LivePkPunishPropsResponse>() {
            // Reading from the cache shows only the props part of the data. The whole object
            // reaches the view only through the network request.
            override fun onSuccess(data: LivePkPunishPropsResponse?) {
                data?.data?.props?.also {
                    view?.showPunishProps(it)
                }
            }

            // Cache misses and cache errors are ignored, so with no cached data the view simply
            // waits for the network result.
            override fun onError(code: Int, error: String?) {
            }

            override fun onComplete() {
            }

            override fun onNetworkError(tr: Throwable) {
            }

        }
        // The TypeToken subclass supplies the full generic response type, so the cached data is
        // rebuilt as LivePkPunishPropsResponse.
        RxSchedulers.loadCache("pk_punish_props_data_" + UserManager.getUserId(), PunishPropsResponseType().type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(observer)
        addDisposable2(observer.disposable())
    }

    companion object {
    }
}
