/*
 * Presenter for the ad wheel. It fetches the wheel for a category, claims an ad reward using the
 * constructor's identifiers, and relays login events, delivering each result to the attached
 * AdWheelView on the main thread. Each Rx subscription is passed to the base presenter's
 * addDisposable2. Wheel errors show a toast and dismiss loading. Reward errors, including a
 * success body whose code is non-zero, go to the view's onError.
 */
package app.ixtatro

import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.familylib.bean.DailyTaskAbTestBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskAdRewardBean
import com.lorrenia.quasato.shared.ad.rewarded.bean.AdRewardRequest
import com.lorrenia.quasato.user.model.LoginEvent
import reactive.EventBus
import reactive.RxSchedulers
import api.ApiClient
import callback.ResponseCallback
import schedulers.AndroidSchedulers

class AdIxtaTroPresenter constructor(
    private val type: String?,
    private val songId: String?,
    private val category: String?,
    private val adType: String?,
    private val adUKey: String?
) : AdWheelBasePresenter() {

    override fun loadAdWheel() {
        // The whole response, not just its data, goes to showWheel. onComplete is empty, so only
        // the two error paths dismiss loading.
        val call = object : ResponseCallback<BaseResponse<IxtaTroDraw>>() {
            override fun onSuccess(resp: BaseResponse<IxtaTroDraw>) {
                view?.showWheel(resp)
            }

            override fun onError(code: Int, msg: String?) {
                // A null server message falls back to the generic request-failed string.
                showShort(msg ?: ResourceUtils.getString(R.string.request_failed))
                view?.dismissLoading()
            }

            override fun onFailure(tr: Throwable) {
                showShortRes(R.string.network_error)
                view?.dismissLoading()
            }

            override fun onComplete() {
            }
        }
        ApiClient.service.drawAdIxtaTro(category)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(call)
        addDisposable2(call.disposable)
    }

    override fun claimAdReward() {
        view?.showLoading()

        val call = object : ResponseCallback<FamilyTaskAdRewardBean>() {
            override fun onSuccess(bean: FamilyTaskAdRewardBean?) {
                bean?.run {
                    // A code of 0 marks success. Any other code is passed, with the body's own
                    // msg, to this callback's onError, which forwards it to the view.
                    if (bean.code == 0) {
                        val data = bean.data
                        data?.let {
                            if (it.remainingTimes ?: 0 <= 0) it.remainingTimes = 1
                            // The qualified this@ reference targets the presenter's view, not a
                            // member of the callback or of the bean receiver.
                            this@AdIxtaTroPresenter.view?.showAdReward(it)
                        }
                    } else {
                        onError(code, msg)
                    }
                }
            }

            override fun onError(code: Int, msg: String?) {
                this@AdIxtaTroPresenter.view?.onError(code, msg)
            }

            override fun onComplete() {
                view?.onRequestFinished()
            }

            override fun onFailure(tr: Throwable) {
                view?.onError(-1, ResourceUtils.getString(R.string.network_error))
            }
        }
        // The A/B type depends on category: "check_in_ad" reads the "Dailytask_rewards_ad" config,
        // and any other value, null included, reads "Dailytask_rewards_ad2".
        ApiClient.service.getAdRewardedIxtaTroData(
            AdRewardRequest(
                type,
                songId,
                type,
                if (category == "check_in_ad") {
                    DailyTaskAbTestBean.getAbConfig("Dailytask_rewards_ad").abType
                } else {
                    DailyTaskAbTestBean.getAbConfig("Dailytask_rewards_ad2").abType
                },
                adType,
                adUKey
            )
        )
            .observeOn(RxSchedulers.mainThread())
            .subscribe(call)
        addDisposable2(call.disposable)
    }

    override fun attachView(view: AdWheelView?) {
        super.attachView(view)
        // Each attachView call adds a new LoginEvent subscription that asks the view to refresh on
        // the main thread.
        addDisposable2(
            EventBus.getDefault().toObservable(LoginEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    this.view?.refreshOnLogin()
                }
        )
    }
}
