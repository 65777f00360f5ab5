package thirdparty

import app.core.MelodiApplication
import com.lorrenia.quasato.user.connect.bean.ThirdPartyDataModel
import network.ResponseCallback

/** The user's third-party accounts as the API last gave them ([fetchData]), kept for the pages that ask. */
class ThirdPartyManager private constructor() {

    private var data: ThirdPartyDataModel? = null

    fun getData(): ThirdPartyDataModel? = data

    fun fetchData() {
        MelodiApplication.getWorkConfiguration().getApiClient().getThirdPartyData(object : ResponseCallback<ThirdPartyDataModel>() {
            override fun onSuccess(t: ThirdPartyDataModel) {
                data = t
            }
        }, null)
    }

    companion object {
        private val instance = ThirdPartyManager()

        @JvmStatic
        fun getInstance(): ThirdPartyManager = instance
    }
}
