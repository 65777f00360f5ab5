/*
 * Loads the talent tab configuration for the current country code, serving the cached copy under
 * cacheKey first through RxSchedulers.cacheFirst before the usual schedulers. On success it picks
 * the category with tab type 4 as the default, syncs the default province code and province list
 * into UserPrefs, and shows the content. A response without such a category is shown as a network
 * error, as are network failures.
 */
package app.prompts

import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import app.contract.TalentTabBasePresenter
import app.core.MelodiApplication as BaseApplication
import app.net.ResponseCallback
import app.rx.RxSchedulers
import app.session.UserPrefs
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.country.CountryCodes
import com.lorrenia.quasato.trend.tabchannel.TrendTabModel

class TalentTabPresenter : TalentTabBasePresenter() {

    /**
     * A Gson TypeToken subclass that keeps the nullable TrendTabModel type for the cache layer to
     * deserialize.
     */
    private class TalentTabTypeToken : TypeToken<TrendTabModel?>()

    private val api by lazy { BaseApplication.getInstance().api }

    private var cacheKey = "home_talent_tabs"

    override fun loadTabs() {
        view?.showLoading()

        class TalentTabCallback : ResponseCallback<TrendTabModel?>() {
            override fun onFinish() {}
            override fun onSuccess(model: TrendTabModel?) {
                // The first category with tab type 4 becomes the default; a null model or no match
                // leads to the error branch.
                val def = model?.getCategories()?.find {
                    it.getTabType() == 4
                }
                if (model != null && def != null) {
                    val selectCode = UserPrefs.getDefaultProvinceCode2()
                    // When the server's default province differs from the stored one, the new
                    // default is stored (null as an empty string) and the stored province code is
                    // overwritten with an empty string.
                    if (selectCode != model.getDefaultProvinceCode()) {
                        val defaultCode: String = model.getDefaultProvinceCode() ?: ""
                        UserPrefs.setDefaultProvinceCode(defaultCode)
                        UserPrefs.setProvinceCode("")
                    }
                    // The in-province list is kept in prefs as a Gson JSON string.
                    UserPrefs.setInProvinceList(Gsons.defaultGson().toJson(model.getInProvinceList()))
                    view?.showDefaultCategory(def)
                    view?.showContent()
                } else {
                    view?.showNetError(ResourceUtils.getString(R.string.network_error_tips))
                }
            }

            override fun onApiError(code: Int, message: String?) {
                // The server message is shown when present; otherwise the generic network error
                // text is used.
                view?.showApiError(message ?: ResourceUtils.getString(R.string.network_error_tips))
            }

            override fun onNetError(tr: Throwable) {
                view?.showNetError(ResourceUtils.getString(R.string.network_error_tips))
            }
        }

        val callback = TalentTabCallback()
        // The cache-first step is applied before the scheduler step; a null result from the final
        // call skips registering the disposable.
        api.apiService.getHomeTalentTabConfig(CountryCodes.getCountryCode())
                .p(RxSchedulers.cacheFirst(cacheKey, TalentTabTypeToken().type))
                .p(RxSchedulers.applySchedulers())
                .L0(callback)?.let {
                    addDisposable2(it.getDisposable())
                }
    }
}
