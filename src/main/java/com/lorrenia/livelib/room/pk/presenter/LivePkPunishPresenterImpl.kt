/*
 * Shows the punish props for a PK when it starts, first from a local cache and then from the
 * server. The server request goes through saveCache under the same key that loadPropsWithCache
 * reads, so the cache only holds what an earlier request stored. Each subscription is registered
 * with addDisposable.
 */
package com.lorrenia.livelib.room.pk.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.livelib.bean.LivePkPunishPropsResponse
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import o10.LivePkPunishContract
import ra0.ResponseObserver
import ra0.RxSchedulers
import t90.ApiSubscriber
import xz.ApiClient
import config.AppConfig

class LivePkPunishPresenterImpl : LivePkPunishContract.Presenter() {

    /**
     * The key holds the user id and the SDK type. For example, user 42 gives
     * pk_punish_props_data_42_sdk_type_1, so each account on a device has its own entry.
     */
    private fun punishPropsCacheKey(): String {
        return "pk_punish_props_data_${UserManager.userId()}_sdk_type_$LIVE_PROPS_SDK_TYPE"
    }

    override fun onPkStart(pkId: String) {
        // The cache read starts before the request, so stored props can appear while the network
        // call is still running.
        loadPropsWithCache()
        loadPunishProps(pkId)
    }

    private fun loadPunishProps(pkId: String) {
        val o: ResponseObserver<LivePkPunishPropsResponse> = object : ApiSubscriber<LivePkPunishPropsResponse>() {
            override fun onSuccess(model: LivePkPunishPropsResponse) {
                model.data?.let { view?.showPunishProps(it) }
            }

            override fun onApiError(code: Int, message: String) {
                view?.showError(message)
            }

            override fun onNetError(tr: Throwable) {
                view?.showError(ResourceUtils.getString(R.string.NL))
            }

            override fun onFinish() {
            }
        }
        // The request is passed through saveCache with the per-user key before the thread switch,
        // which ties it to the entry that loadPropsWithCache reads on the next PK start.
        ApiClient.instance.service().getStickerPanelInfo(pkId, AppConfig.getCurrentLanguageCode())
            .let { RxSchedulers.saveCache(punishPropsCacheKey(), it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(o)
        addDisposable(o.disposable)
    }

    private fun loadPropsWithCache() {
        val o: ResponseObserver<LivePkPunishPropsResponse> = object : ApiSubscriber<LivePkPunishPropsResponse>() {
            override fun onSuccess(model: LivePkPunishPropsResponse) {
                // Only the props list from the cached data is shown, and errors are ignored. A
                // missing entry or a failed read leaves the view unchanged.
                model.data?.let { data -> data.props?.let { view?.showProps(it) } }
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onFinish() {
            }
        }
        RxSchedulers.fromCache<LivePkPunishPropsResponse>(punishPropsCacheKey(), object : TypeToken<LivePkPunishPropsResponse>() {}.type)
            .compose(RxSchedulers.ioToMain())
            .subscribe(o)
        addDisposable(o.disposable)
    }

    companion object {
        /** The live props' SDK type, as the live props presenter asks for them (PropsHelper's default). */
        private const val LIVE_PROPS_SDK_TYPE = 1
    }
}
