package rewardpresenter

import app.network.RetrofitProvider
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.shared.ad.network.ApiService
import com.lorrenia.quasato.shared.ad.rewarded.bean.AdRewardRequest
import rewardcontract.RewardPresenter
import rx.RxSchedulers

/**
 * The reward of a watched ad of [type] (the ad module's `reward-admod`): shown when the server's code is 0, its
 * message as the reward's text, else the server's code and message.
 */
class RewardPresenterImpl(
    private val type: String,
    private val songId: String?,
    private val adAType: String?,
    private val adUKey: String?,
    private val platformCode: Int?,
    private val transId: String?,
    private val transType: String?,
) : RewardPresenter() {

    override fun loadReward() {
        val request = AdRewardRequest(type, songId, type, 0, adAType, adUKey, platformCode, transId, transType)
        addDisposable(RetrofitProvider.ServiceBuilder(App.INSTANCE).create(ApiService::class.java).getAdRewarded(request)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ answer ->
                val reward = answer.data
                if (answer.code == 0 && reward != null) {
                    reward.text = reward.text ?: answer.msg
                    view?.showReward(reward)
                } else {
                    view?.onError(answer.code, answer.msg)
                }
            }, { view?.onError(-1, it.message) }))
    }
}
