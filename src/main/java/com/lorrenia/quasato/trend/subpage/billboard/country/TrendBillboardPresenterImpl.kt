/*
 * Loads the trend tab configuration for the stored billboard country and passes its category 4 tab
 * to the view. The request goes through a cache wrapper keyed by cacheKey and then through
 * ioToMain, and its subscription is registered with addDisposable. On success it also updates the
 * user's stored country code and region and saves the province list as JSON.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country

import com.lorrenia.quasato.api.ApiService
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.tabchannel.TrendTabModel as TrendTabChannel
import com.lorrenia.quasato.user.UserStore
import mvp.TrendBillboardPresenter
import net.ApiSubscriber
import api.ApiClientHolder as ApiProvider
import reactive.RxSchedulers

class TrendBillboardPresenterImpl : TrendBillboardPresenter() {

    companion object {
        private fun createApi(): ApiService {
            return ApiProvider.getApiService()
        }
    }

    private val api: ApiService by lazy { createApi() }
    private var cacheKey = "home_talent_tabs"
    override fun loadTabs() {
        view?.showLoading()
        val callback = object : ApiSubscriber<TrendTabChannel>() {
            override fun onSuccess(model: TrendTabChannel) {
                // A response without a category 4 tab is reported as a network error and skips the
                // user updates and showContent.
                val hot = model.tabs?.find { it.categoryType == 4 }
                if (hot == null) {
                    view?.showNetworkError(ResourceUtils.getString(R.string.str_DC_75_nethotitle))
                    return
                }

                val userManager = UserStore
                // A changed region replaces the country code, with null stored as an empty string,
                // and clears userRegion; userSource is rewritten on every successful load that has
                // the tab.
                if (userManager.countryCode != model.userRegion) {
                    userManager.countryCode = model.userRegion ?: ""
                    userManager.userRegion = ""
                }
                val userSource = Gsons.getGson().toJson(model.inProvinceList)
                userManager.userSource = userSource

                view?.onTabsLoad(hot)
                view?.showContent()
            }

            // The elvis to Unit keeps these expression bodies returning Unit when the view is
            // gone.
            override fun onApiError(code: Int, message: String) = view?.showApiError(message) ?: Unit

            override fun onNetError(ex: Throwable) = view?.showNetworkError(ResourceUtils.getString(R.string.str_DC_75_nethotitle)) ?: Unit

            override fun onFinish() {}
        }
        // The TypeToken gives the cache wrapper the full TrendTabChannel type, and ioToMain is
        // composed after the cache step.
        api.getHomeTalentTabConfig(BillboardCountryPrefs.getCountryCode())
            .compose(RxSchedulers.withCache(
                cacheKey,
                object : TypeToken<TrendTabChannel>() {}.type
            ))
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(callback)
            ?.let { addDisposable(it.disposable()) }
    }
}
