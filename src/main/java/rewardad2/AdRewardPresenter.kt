/*
 * Requests an ad reward from RewardApi using the constructor fields, with type sent both as the
 * first argument and as from. The result is delivered on the main thread through
 * RxSchedulers.ioToMain. A response with code 0 copies its msg into the data's text and passes the
 * data to the view. A nonzero code is routed through onApiError. A network failure is reported as
 * -1 with a string resource message.
 */
package rewardad2

import api.RewardApi
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.rewarded.bean.AdRewardRequest
import com.lorrenia.quasato.rewarded.bean.AdRewardResponse
import network.RxSchedulers
import reward.BaseRewardPresenter

class AdRewardPresenter(
    private val type: String,
    private val songId: String?,
    private val adType: String?,
    private val adUnitKey: String?
) : BaseRewardPresenter() {

    override fun requestReward() {
        val call = object : ResponseCallback<AdRewardResponse>() {
            override fun onNetError(tr: Throwable) {
                view?.onError(-1, ResourceUtils.getString(R.string.L))
            }

            override fun onFinish() {

            }

            override fun onApiError(code: Int, msg: String?) {
                view?.onError(code, msg)
            }

            override fun onSuccess(t: AdRewardResponse?) {
                // A null response, or a success response with null data, reaches the view through
                // neither branch.
                t?.run {
                    if (code == 0) {
                        this.data?.run {
                            this.text = t.msg
                            view?.onRewardLoaded(this)
                        }
                    } else {
                        onApiError(code, msg)
                    }

                }
            }
        }
        RewardApi.ApiClient.get().getAdRewarded(
            AdRewardRequest(
                type,
                songId = songId,
                from = type,
                adType = adType,
                adUnitKey = adUnitKey
            )
        )
            .compose(RxSchedulers.ioToMain())
            .subscribe(call)
        // The callback's disposable is registered after subscribe, which ties the request to the
        // presenter's disposables.
        addDisposable2(call.getDisposable())
    }
}
