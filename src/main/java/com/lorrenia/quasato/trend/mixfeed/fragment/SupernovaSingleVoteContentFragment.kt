/*
 * Shows one supernova vote entry: a rank badge, a gift count, a player view, the user's avatar and
 * name, and a vote button. bindData must run before initView, because initView returns without
 * binding anything while tweetModel is null. A vote click either opens the login dialog first (for
 * guests) or goes straight to the gift dialog; a successful login then opens that dialog too. The
 * VoteSuccess callback travels in the dialog arguments and, when the dialog reports a vote,
 * animates and stores the new gift count. PlayerListener feeds progress and seek events into the
 * shared PlayerController, and onPause posts the item's media entity on EventBus before resetting
 * the player view.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import analytics.AnalyticsHelper
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.player.template.PlayerController
import com.lorrenia.quasato.shared.view.STPAGPlayerLayout
import com.lorrenia.quasato.trend.mixfeed.view.SupernovaPlayerView
import com.lorrenia.quasato.trend.mixfeed.view.VoteAnimator
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import databinding.SupernovaSingleVoteBinding
import events.EventBus
import imageload.loadImage
import login.LoginDialogHelper
import musicplay.MusicSeekHelper
import router.CommunityRouter
import router.DeepLinkRouter
import playeritem.PlayerItemFactory as ItemFactory

/**
 * 新星投票项的内容组件，负责展示视频和投票区域
 */
class SupernovaSingleVoteContentFragment : BaseFragment<SupernovaSingleVoteBinding>() {

    /**
     * Also passed as pageName to the login dialog, so the login flow is attributed to this page.
     */
    override fun getPageName(): String = "momentrecommendpage"

    /**
     * Custom getter returns the same constant on each access; it is used as the login dialog's
     * eventName.
     */
    private val clickEvent: String
        get() = "interaction_button_click"

    /**
     * If the top activity is not a BaseActivity, the method returns and no dialog appears. The
     * arguments carry the tweet, the supernova id, the Parcelable callback and the same "16to2"
     * scene string given to the player view.
     */
    private fun showGiftDialog(callback: VoteSuccess) {
        // Show gift dialog
        val activity =
            AnalyticsHelper.instance.getTopActivity() as? BaseActivity ?: return
        val giftDialog = GiftDialogFragment().apply {
            arguments = bundleOf(
                "key_tweet" to tweetModel,
                "key_supernovaid" to supernovaId,
                "key_votecallback" to callback,
                "sence" to "16to2"
            )
        }
        // Uses the top activity's fragment manager rather than this fragment's child manager.
        giftDialog.showSafely(activity.supportFragmentManager, null)
    }

    private fun onAvatarClick(model: TrendBaseTweetViewModel, view: View) {
        // uid is null when the model has no user; it is still handed to the profile URL builder.
        val uid = model.user?.userID
        DeepLinkRouter.route(context, CommunityRouter.userProfileUrl(uid))
    }

    private fun onVoteClick(callback: VoteSuccess, view: View) {
        // Guests must log in first; the callback is carried through so the vote result still
        // reaches this fragment.
        if (UserManager.isGuest()) {
            // 未登录：先拉起登录/注册页面，登录成功后再弹出【礼物弹窗】
            LoginDialogHelper.showLoginDialog(
                requireContext(),
                source = LoginSource.VOTE,
                eventName = clickEvent,
                pageName = getPageName(),
            ) { loginContext, success ->
                onVoteLoginResult(callback, loginContext, success)
            }
        } else {
            // 已登录：直接弹出【礼物弹窗】
            showGiftDialog(callback)
        }
    }

    /**
     * On failed or cancelled login nothing happens; the context argument is not used.
     */
    private fun onVoteLoginResult(callback: VoteSuccess, context: Context, success: Boolean) {
        if (success) {
            showGiftDialog(callback)
        }
    }

    /**
     * These fields are only set through bindData, which the host must call before the view is
     * created.
     */
    private var tweetModel: TrendBaseTweetViewModel? = null
    /**
     * Shared with PlayerListener, which reaches it through its fragment reference for progress and
     * seeking.
     */
    private val player = PlayerController()
    /**
     * Both stay -1 until bindData; itemOrder is zero-based, so order 0 is the first rank.
     */
    private var itemIndex = -1
    private var itemOrder = -1
    /**
     * Starts as an empty string, but bindData may replace it with null.
     */
    private var supernovaId: String? = ""

    // 当前投票角标 UI 对应的资源
    private val voteIconIds = intArrayOf(
        R.drawable.ic_supernova_rank_1,
        R.drawable.ic_supernova_rank_2,
        R.drawable.ic_supernova_rank_3
    )

    /**
     * Orders 0 to 2 get the matching rank drawable as the badge background, e.g. order 1 uses
     * rank_2; any other order shows order plus one as text, e.g. order 5 shows "6".
     */
    private fun updateVoteInfo(model: TrendBaseTweetViewModel) {
        var topIcon: Int? = null
        if (itemOrder in voteIconIds.indices) {
            topIcon = voteIconIds.getOrNull(itemOrder)
        }
        val top = topIcon
        if (top != null) {
            binding.tvRank.setBackgroundResource(top)
        } else {
            // TODO: 肯定超过了 3 个，弄一个通用方案
            binding.tvRank.text = (itemOrder + 1).toString()
        }

        // Without voteInfo the hot number keeps whatever text the layout gives it.
        val voteInfo = model.voteInfo
        if (voteInfo != null) {
            val lights = voteInfo.giftCnt
            binding.hotNumber.text = NumberFormatUtils.formatCount(lights)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Local non-null copy that the click lambdas below capture; returning here leaves the
        // whole view unbound.
        val tweetModel = tweetModel ?: return

        updateVoteInfo(tweetModel)
        binding.playerView.bind(
            tweetModel,
            itemIndex,
            itemOrder,
            "16to2",
        )
        binding.playerView.setOnViewClickListener(PlayerListener(tweetModel, this))

        // ----------- 为 前景 UI 部分添加其他的点击事件，全部都是 UI 交互 -------------
        // ----------- 点击【头像】部分 ------------
        binding.ivUser.loadImage(tweetModel.user?.avatar)
        binding.tvUserName.text = tweetModel.user?.name ?: ""
        binding.ivUser.setOnClickListener {
            onAvatarClick(tweetModel, it)
        }

        // ----------- 点击【投票】部分 ------------
        // 投票成功后在票数上播放 +N 动画，并更新票数
        val callback = object : VoteSuccess {
            // Example: giftCnt 120 and starLignt 10 animate the count from 120 to 130, and 130 is
            // stored so the next vote adds to it. If voteInfo or giftCnt is null, no animation
            // runs and nothing is stored.
            override fun onVoteSuccess(starLignt: Int) {
                try {
                    // update views
                    tweetModel.voteInfo?.giftCnt?.let { giftCnt ->
                        val newGiftCnt = giftCnt + starLignt
                        VoteAnimator.playIncrease(
                            binding.tvVoteIncrease,
                            binding.hotNumber,
                            giftCnt.toInt(),
                            newGiftCnt.toInt()
                        )
                        // Written through the fragment's current tweetModel field, not the
                        // captured local copy.
                        this@SupernovaSingleVoteContentFragment.tweetModel?.voteInfo?.giftCnt =
                            newGiftCnt
                    }
                } catch (e: Exception) {

                }
            }

            // Zero means the parcel holds no special objects such as file descriptors.
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
            }
        }
        binding.voteButton.setOnClickListener {
            onVoteClick(callback, it)
        }
    }

    /**
     * Extends Parcelable so bundleOf can put the callback into the gift dialog's arguments.
     */
    interface VoteSuccess : Parcelable {
        fun onVoteSuccess(starLignt: Int)
    }

    fun pausePlayer() {
        binding.playerView.pause()
    }

    class PlayerListener(
        private val model: TrendBaseTweetViewModel,
        private val fragment: SupernovaSingleVoteContentFragment,
    ) : SupernovaPlayerView.PlayerEventListener {
        override fun onProgress(progress: Long) {
            // Each progress event replaces the provider with a lambda that returns that latest
            // value.
            fragment.player.setProgressProvider { progress }
        }

        override fun onSeek(pagPlayerLayout: STPAGPlayerLayout, seekTime: Long) {
            // Only music-audio models can seek; seeks on any other model type are ignored.
            if (model is TrendTweetMusicAudioViewModel) {
                MusicSeekHelper.seek(
                    model,
                    fragment.player,
                    pagPlayerLayout,
                    seekTime,
                    fragment.lifecycleScope
                )
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SupernovaSingleVoteBinding {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        return SupernovaSingleVoteBinding.inflate(inflater, container, false)
    }


    override fun onPause() {
        super.onPause()
        // Each time the fragment pauses, it hands its playback state to other listeners.
        publishPlayerState()
    }

    /**
     * Builds the entity only when the model and its realTweet exist, then tags it with the item's
     * index and order. When either is missing, nothing is posted and the player view is not reset.
     */
    fun publishPlayerState() {
        val entity =
            tweetModel?.realTweet?.let { ItemFactory.toMediaEntity(it) }
                ?.let { ItemFactory.withPosition(it, itemIndex, itemOrder) }
        if (entity != null) {
            EventBus.getInstance().post(entity)
            binding.playerView.reset()
        }
    }

    companion object {
        /**
         * Creates a fragment with no arguments; all data must be supplied afterwards through
         * bindData.
         */
        fun newInstance(): SupernovaSingleVoteContentFragment =
            SupernovaSingleVoteContentFragment()
    }

    /**
     * Only stores the values and does not refresh any views, so calling it after initView has no
     * visible effect.
     */
    fun bindData(
        model: TrendBaseTweetViewModel?, index: Int,
        order: Int,
        supernovaId: String?,
    ) {
        this.tweetModel = model
        this.itemIndex = index
        this.itemOrder = order
        this.supernovaId = supernovaId
    }
}
