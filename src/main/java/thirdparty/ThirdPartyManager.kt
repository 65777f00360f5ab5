package thirdparty

import app.core.MelodiApplication
import com.lorrenia.quasato.user.connect.ThirdPartyConstant
import com.lorrenia.quasato.user.connect.bean.BaseConnectModel
import com.lorrenia.quasato.user.connect.bean.FacebookConnectModel
import com.lorrenia.quasato.user.connect.bean.ThirdPartyDataModel
import io.reactivex.Observable
import model.ContestResponse
import network.ResponseCallback
import rx.EventBus
import upload.UploadEvents

/** The user's third-party accounts as the API last gave them ([fetchData]), kept for the pages that ask. */
class ThirdPartyManager private constructor() {

    private var data: ThirdPartyDataModel? = null

    fun getData(): ThirdPartyDataModel? = data

    /** [getData] under the name the third-party friends page asks by. */
    fun getCachedData(): ThirdPartyDataModel? = data

    fun fetchData() {
        MelodiApplication.getWorkConfiguration().getApiClient().getThirdPartyData(object : ResponseCallback<ThirdPartyDataModel>() {
            override fun onSuccess(t: ThirdPartyDataModel) {
                data = t
            }
        }, null)
    }

    /** The accounts from the API, kept as they come. */
    fun fetchThirdPartyData(): Observable<ThirdPartyDataModel> =
        MelodiApplication.getWorkConfiguration().getApiClient().apiService.getThirdPartyData(
            com.lorrenia.quasato.common.AppContext.getLanguage(), com.lorrenia.quasato.common.AppContext.getDensity(), null
        ).doOnNext { data = it }

    /** A token was uploaded: the kept accounts are out of date, so they are asked for again. */
    fun onTokenUploaded() {
        data = null
        fetchData()
    }

    /** Uploads the token that an account's sign-in gave; the pages hear how it ended (UploadEvents.TokenUploadResult). */
    fun connect(type: ThirdPartyConstant.TYPE_ACCOUNT, model: BaseConnectModel?) {
        if (type != ThirdPartyConstant.TYPE_ACCOUNT.TYPE_FACEBOOK || model !is FacebookConnectModel) return
        MelodiApplication.getWorkConfiguration().getApiClient().uploadFacebookToken(model, object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(t: ContestResponse) {
                EventBus.getDefault().post(UploadEvents.TokenUploadResult(true, 200))
            }

            override fun onApiError(code: Int, message: String?) {
                EventBus.getDefault().post(UploadEvents.TokenUploadResult(false, code))
            }

            override fun onNetError(tr: Throwable?) {
                EventBus.getDefault().post(UploadEvents.TokenUploadResult(false, 0))
            }
        })
    }

    companion object {
        private val instance = ThirdPartyManager()

        @JvmStatic
        fun getInstance(): ThirdPartyManager = instance
    }
}
