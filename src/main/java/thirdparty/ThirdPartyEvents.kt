package thirdparty

import com.lorrenia.quasato.user.connect.bean.BaseConnectModel

/** How a third-party account connect ends. */
object ThirdPartyEvents {
    interface Callback {
        fun onFailure()

        fun <T : BaseConnectModel> onSuccess(t: T)
    }
}
