/*
 * Runs a music feed screen with a reward bar. It shows a loading state, asks the view model to
 * load the square model, and hands each model, box reward and bag reward it emits to the presenter
 * and the reward bar. Playback callbacks from the feed fragment pass straight to the presenter,
 * which holds the current square model that click handlers and reward updates read and change.
 * Event bus subscriptions only send analytics events. The activity is also the open-box click
 * listener and the callback run when the box animation ends, which shows the reward saved in
 * currentBoxReward.
 */
package com.lorrenia.quasato.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import comment.ActivityChecker
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.feature.web.WebPage
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.trend.mixfeed.MixFeedListener
import com.lorrenia.quasato.trend.mixfeed.MusicSquarePresenter
import com.lorrenia.quasato.trend.mixfeed.PublishViewModel
import com.lorrenia.quasato.trend.mixfeed.bean.BagRewardModel
import com.lorrenia.quasato.trend.mixfeed.bean.BoxItem
import com.lorrenia.quasato.trend.mixfeed.bean.BoxRewardModel
import com.lorrenia.quasato.trend.mixfeed.bean.MusicSquareModel
import com.lorrenia.quasato.trend.mixfeed.fragment.MusicSquareFragment
import com.lorrenia.quasato.trend.mixfeed.viewmodel.MusicSquareViewModel
import g81.q_2
import share.ShareEvent
import kotlin.Pair
import kotlin.jvm.functions.Function0
import databinding.ActivityMusicSquareBinding
import gift.GiftEvent
import q71.a_2
import bus.EventBus
import follow.SvgaCallback

class MusicSquareActivity : BaseActivity<ActivityMusicSquareBinding>(), MixFeedListener, View.OnClickListener, Function0<Unit> {

    private val presenter: MusicSquarePresenter by lazy {
        MusicSquarePresenter()
    }

    /**
     * Takes the first fragment in the fragment manager, only if it is a MusicSquareFragment.
     * Because the delegate is lazy, the lookup runs once on first access, so a null result stays
     * null for the life of the activity.
     */
    private val fragment: MusicSquareFragment? by lazy {
        supportFragmentManager.fragments.getOrNull(0) as? MusicSquareFragment
    }

    private val viewModel: MusicSquareViewModel by viewModels()

    override fun getLayout(): ActivityMusicSquareBinding = ActivityMusicSquareBinding.inflate(layoutInflater)

    /**
     * Set only when a first-open box reward goes to the reward bar, and read by invoke once the
     * box-opening animation ends.
     */
    private var currentBoxReward: BoxRewardModel? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        AnalyticsTracker2.track("community_musicsquare_page_show")
        bindObservers()

        binding.apply {
            stateView.showLoading()
            stateView.setWarmingBackground(Color.BLACK)
            helpButton.setOnClickListener(::onHelpClick)
            backButton.setOnClickListener(::onBackClick)
            // When the reward bar reports it has finished, the whole square model is loaded again
            // through the view model.
            rewardTopView.setFinishCallBack { onRewardFinish() }
            // The activity is passed twice: as the View.OnClickListener for opening a box
            // (onClick) and as the Function0 run when the box animation ends (invoke).
            rewardTopView.setOpenBoxClick(this@MusicSquareActivity)
            rewardTopView.setBoxAnimalEnd(this@MusicSquareActivity)
        }

        viewModel.loadData()

        // If no MusicSquareFragment was found, no presenter callback is set.
        fragment?.setCallback(presenter.callback)
    }

    private fun bindObservers() {
        // Each subscription is handed to addDispose. The four bus events only send analytics
        // events and change no UI.
        addDispose(EventBus.getDefault().toObservable(ActivityChecker::class.java).w0(a_2.a()).O0(::onCommentClick))
        addDispose(EventBus.getDefault().toObservable(GiftEvent::class.java).w0(a_2.a()).O0(::onGiftSent))
        addDispose(EventBus.getDefault().toObservable(ShareEvent::class.java).w0(a_2.a()).O0(::onShareClick))
        addDispose(EventBus.getDefault().toObservable(SvgaCallback::class.java).w0(a_2.a()).O0(::onFollowEvent))
        // The live data handlers live in the companion object, so the activity is passed to them
        // explicitly.
        viewModel.titleData.observe(this) { onTitleUpdate(this, it) }
        viewModel.squareModelData.observe(this) { onModelUpdate(this, it) }
        viewModel.boxRewardData.observe(this) { onBoxRewardOpen(this, it) }
        viewModel.bagRewardData.observe(this) { onBagRewardReceived(this, it) }
    }

    override fun onClick(v: View?) {
        // The box to open is read from the clicked view's tag. A view whose tag is not a BoxItem
        // passes null to openBox.
        viewModel.openBox(v?.tag as? BoxItem)
    }

    override fun onPageSelect() {
        presenter.onPageSelect(fragment?.mixFeedFragments, fragment?.currentFeedFragment)
    }
    override fun onPausePlay(observer: PublishViewModel) {
        presenter.onPausePlay(observer)
    }

    override fun onPrepared(observer: PublishViewModel) {
        presenter.onPrepared(observer)
    }

    override fun onProgressChange(observer: PublishViewModel) {
        presenter.onProgressChange(observer)
    }

    override fun onStartPlay(observer: PublishViewModel) {
        presenter.onStartPlay(observer)
    }

    override fun pageId(): String = ""

    override fun getSource(): String = "musicsquare"
    override fun getSourceName(): String = "musicsquare"

    override fun checkRewardStatus(smId: String?): Boolean = presenter.checkRewardStatus(smId)


    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class has finished its own onDestroy work.
        presenter.release()
    }

    /**
     * 红包领取
     */
    override fun onBagClick(smId: String?, observer: PublishViewModel) {
        // A reward is requested only when the presenter approves the observer's smId. The listen
        // cycle length comes from the presenter's current model and is null if no model has been
        // loaded yet.
        if (presenter.checkRewardStatus(observer.smId)) {
            viewModel.receiveBagReward(smId, presenter.squareModel?.listenCycleSecond, observer)
        }
    }

    /**
     * 开箱动画结束后展示奖励
     */
    override fun invoke() {
        presenter.showBoxReward(this, currentBoxReward)
    }

    /**
     * 帮助页面
     */
    private fun onHelpClick(view: View) {
        WebPage.launchUrl(this, presenter.squareModel?.helpUrl)
    }

    /**
     * 返回页面
     */
    private fun onBackClick(view: View) {
        finish()
    }

    private fun onRewardFinish() {
        viewModel.loadData()
    }

    private fun updateBagReward(reward: BagRewardModel?) {
        // Copies the counts from the received bag reward into the presenter's model. Each field
        // falls back to 0 when the reward or the value is null, and nothing changes when the
        // presenter holds no model.
        presenter.squareModel?.receiveTimes = reward?.receiveTimes ?: 0
        presenter.squareModel?.nextReceiveSilverNum = reward?.nextReceiveSilverNum ?: 0
        presenter.squareModel?.leftNum = reward?.leftTimes ?: 0

    }

    companion object {

        private fun onFollowEvent(evenet: SvgaCallback) {
            AnalyticsTracker2.track("community_musicsquare_follow_click")
        }
        private fun onShareClick(event: ShareEvent) {
            AnalyticsTracker2.track("community_musicsquare_share_click")
        }

        private fun onCommentClick(event: ActivityChecker) {
            AnalyticsTracker2.track("community_musicsquare_comment_click")
        }
        private fun onGiftSent(event: GiftEvent) {
            AnalyticsTracker2.track("community_musicsquare_gift_click",
                AnalyticsTracker2.EventBuilder().put("star", event.star)
                .put("gift_cnt", event.giftCount)
                .put("coin", event.coin)
            )
        }

        private fun onTitleUpdate(activity: MusicSquareActivity, title: String) {
            activity.binding.stateView.showMessage(title)
        }

        private fun onModelUpdate(activity: MusicSquareActivity, model: MusicSquareModel?) {
            // Any model emission replaces the loading or message state with the content.
            activity.binding.stateView.showContent()
            val totalReceiveTimes = model?.totalReceiveTimes ?: 0
            val receiveTimes = model?.receiveTimes ?: 0

            // The remaining count is derived here and not taken from the server model. For
            // example, a total of 5 with 2 received gives 3, and a missing field counts as 0.
            model?.leftNum = totalReceiveTimes - receiveTimes

            // The presenter stores the model before binding the feed fragments, so the fragments
            // are bound against the new model.
            activity.presenter.updateSquareModel(model)
            activity.presenter.bindFragments(activity.fragment?.mixFeedFragments)
            activity.binding.rewardTopView.setBasicInfo(model!!)
        }

        private fun onBoxRewardOpen(activity: MusicSquareActivity, boxPair: Pair<BoxItem?, BoxRewardModel?>) {
            val reward = boxPair.second?.reward

            // 奖励弹窗
            if (boxPair.second != null && reward != null && reward.isFirstOpen()) {
                AnalyticsTracker2.track("community_musicsquare_levelreward_click", AnalyticsTracker2.EventBuilder().put("pos", boxPair.first?.pos))
                activity.currentBoxReward = boxPair.second
                activity.binding.rewardTopView.showReward(boxPair.first, boxPair.second?.reward)
            } else {
                activity.presenter.showBoxReward(activity, boxPair.second)
            }
        }

        private fun onBagRewardReceived(activity: MusicSquareActivity, bagReward: q_2<*, *, *>) {
            AnalyticsTracker2.track("community_musicsquare_singlereward_click")
            (bagReward.h() as PublishViewModel).playRewardAnimation { onBagAnimationEnd(activity) }
            activity.binding.rewardTopView.setBasicInfo(bagReward.f() as BagRewardModel?)

            // The presenter is told about the reward before updateBagReward copies its counts into
            // the presenter's square model.
            activity.presenter.onBagRewardReceived(bagReward.e() as String?, bagReward.f() as BagRewardModel?)
            activity.updateBagReward(bagReward.f() as BagRewardModel?)
        }

        private fun onBagAnimationEnd(activity: MusicSquareActivity) {
            activity.presenter.refreshFragments(activity.fragment?.mixFeedFragments)

        }

    }


}
