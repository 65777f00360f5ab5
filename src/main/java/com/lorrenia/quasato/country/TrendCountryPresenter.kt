/*
 * Variant of CountryListPresenter whose country selection fetches trend tabs for the code and
 * saves the returned province data into UserPrefs. The location lookup is inherited unchanged.
 */
package com.lorrenia.quasato.country

import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.trend.tabchannel.TrendTabModel
import event.TrendTabsUpdatedEvent
import net.ResponseCallback
import rx.RxBus
import rx.RxSchedulers
import app.session.UserPrefs

class TrendCountryPresenter : CountryListPresenter() {
    override fun loadCountryList(code: String?) {
        // The request passes through RxSchedulers.cache under the key trend_tabs and through
        // RxSchedulers.applySchedulers before it reaches the callback.
        apiService.getTrendTabs(code).p(RxSchedulers.cache("trend_tabs")).p(RxSchedulers.applySchedulers()).d(object : ResponseCallback<TrendTabModel?>() {
            override fun onSuccess(model: TrendTabModel?) {
                UserPrefs.apply {
                    defaultProvinceCode = model?.defaultProvinceCode ?: ""
                    provinceCode = ""
                    // Gson writes a null list as the text null.
                    inProvinceList = Gsons.defaultGson().toJson(model?.inProvinceList)
                }
            }

            override fun onFinish() {
                // Listeners and the view are notified from onFinish, while both error handlers do
                // nothing.
                RxBus.getDefault().post(TrendTabsUpdatedEvent())
                view?.onCountryListLoaded()
            }

            override fun onApiError(code: Int, message: String?) {}

            override fun onNetError(tr: Throwable) {}
        })
    }
}
