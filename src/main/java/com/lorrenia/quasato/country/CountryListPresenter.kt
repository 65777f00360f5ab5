/*
 * Network-backed country presenter. loadCountryCode fetches the location country and stores it.
 * loadCountryList submits a chosen code, saves it and refreshes the config, whose result resets
 * privacy acceptance, sets language and recall-bar settings and posts ConfigUpdatedEvent. API and
 * network errors are ignored.
 */
package com.lorrenia.quasato.country

import android.text.TextUtils
import app.api.ApiClient
import app.api.ResultCallback
import com.lorrenia.quasato.bean.ConfigBean
import com.lorrenia.quasato.manager.ConfigManager
import com.lorrenia.quasato.util.RecallBarHelper
import event.ConfigUpdatedEvent
import model.ContestResponse
import net.ResponseCallback
import app.prefs.AppPrefs
import provider.ApiProvider
import rx.RxBus
import app.session.UserPrefs

open class CountryListPresenter : CountryPresenter() {

    /**
     * Created on first use and then reused for every request.
     */
    val apiService : ApiClient by lazy{
        ApiProvider.get().getApiClient()
    }

    override fun loadCountryCode() {
        val callback: ResponseCallback<FamilyRoomInteractionHolder> = object : ResponseCallback<FamilyRoomInteractionHolder>() {
            override fun onSuccess(model: FamilyRoomInteractionHolder) {
                // A null or empty code from the server leaves the stored value untouched.
                if (!TextUtils.isEmpty(model.countryCode)) {
                    UserPrefs.setCountryOfLoc(model.countryCode!!)
                }
            }

            override fun onFinish() {
                // The view is told from onFinish rather than onSuccess.
                if (view != null) view!!.onCountryCodeLoaded()
            }

            override fun onApiError(code: Int, message: String?) {
                // do nothing
            }

            override fun onNetError(tr: Throwable) {
                // do nothing
            }
        }
        apiService.getCountryOfLocation("",callback)
    }

    override fun loadCountryList(code: String?) {
        apiService.updateCountry(CountryCodeBody(code), object : ResponseCallback<ContestResponse?>() {
            override fun onSuccess(model: ContestResponse?) {
                // A null code is stored as an empty string, which makes getCountryCode fall back
                // to UserPrefs.countryCode3.
                AppPrefs.setSelectedCountryCode(code ?: "")
                // The callback is registered before refresh is called so that it receives the
                // refreshed config.
                ConfigManager.addCallback(object : ResultCallback<ConfigBean>() {
                    override fun onSuccess(configBean: ConfigBean) {
                        AppPrefs.setPrivacyAccepted(false)
                        AppPrefs.setContentLanguage(configBean.setContentLanguage)
                        RecallBarHelper.applyConfig(configBean)
                        RxBus.getDefault().post(ConfigUpdatedEvent())
                    }

                    override fun onError(errorMsg: String) {}
                })
                ConfigManager.refresh()

                // Called right after the refresh starts, without waiting for the new config.
                if (view != null) view!!.onCountryListLoaded()
            }

            override fun onFinish() {
            }

            override fun onApiError(code: Int, message: String?) {
                // do nothing
            }

            override fun onNetError(tr: Throwable) {
                // do nothing
            }
        })
    }

    override fun getViewClass(): Class<*> {
        return CountryView::class.java
    }

}
