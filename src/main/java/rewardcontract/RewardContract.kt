package rewardcontract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.shared.ad.rewarded.bean.AdRewardBean

/** The reward dialog (DialogRewardFragment): the reward a watched ad earned, or the server's refusal. */
interface RewardView : MvpView {
    fun showReward(adRewardBean: AdRewardBean)
    fun onError(code: Int, msg: String?)
}

/** Asks the server for the reward that the watched ad earned. */
abstract class RewardPresenter : BasePresenter<RewardView>() {
    override fun getViewClass(): Class<*> = RewardView::class.java

    abstract fun loadReward()
}
