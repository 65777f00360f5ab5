/*
 * Builds and binds list rows for image tweets, turning taps on the row's views into logging calls
 * and actions. getViewHolder inflates a row once and attaches every listener; onBindData then
 * stores the current model on each view under the R.id.J1 tag. Each listener reads the model back
 * from a view tag at click time, so a reused row acts on whatever model was bound last. Most
 * handlers build a tracking map with getLogParams and hand off to the optional TweetInteraction or
 * PlayOutInteraction. Logged-out users get a login dialog, and a successful login queues the model
 * in SquareManager's pending list instead of finishing the action.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.collection.ArrayMap
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.live.module.gift.view.GiftTextView
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView
import com.lorrenia.quasato.core.toolkit.ContextUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.element.ImageElement
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.view.QuickSendAnimationView
import com.lorrenia.quasato.trend.view.TrendTweetFeedRankView
import com.lorrenia.quasato.trend.viewholder.TrendTweetImagePlayViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R as AppR
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.trend.component.TrendTweetImagePlayComponent.TweetInteraction
import datasource.DataSourceUtils
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import likeanim.DoubleTapLikeAnimator
import login.DialogBuilder
import login.LoginDialogHelper
import router.CommunityRouter
import router.DeepLinkRouter
import playout.PlayOutInteraction
import scheduler.UiSchedulers
import executor.BackgroundExecutor
import viewclick.ViewClicks

/**
 * mInteraction and mPlayOutInteraction are optional, and each call on them is null-safe, so
 * without them taps only do local work such as login prompts and animations; mExtraLogPrams is
 * merged last into every log map, so its keys replace computed keys with the same name.
 */
class TrendTweetImagePlayComponent(val mInteraction: TweetInteraction? = null,
                                   private val mPlayOutInteraction: PlayOutInteraction? = null,
                                   private val inProfile: Boolean = false,
                                   private val pageName: String? = null,
                                   private val mExtraLogPrams: Map<String, Any>? = null)
    : TraceLegoComponent<TrendTweetImagePlayViewHolder, TrendTweetImageViewModel>() {

    /**
     * One list shared by every row this component creates; it is passed to
     * DoubleTapLikeAnimator.play on each logged-in double tap.
     */
    private var animationViewList = ArrayList<LottieAnimationView>()

    /**
     * Callbacks the host implements; the log methods receive maps built by getLogParams, and the
     * other methods carry out the action itself.
     */
    interface TweetInteraction {
        fun animateLike(heartViewControl: HeartAnimHelper, model: TrendTweetImageViewModel?)
        fun share(ctx: Context, model: TrendTweetImageViewModel)
        fun onItemClick(model: TrendTweetImageViewModel?, index: Int)
        fun sendGift(model: TrendTweetImageViewModel, giftRealtimePlayView: TrajectoryRealtimePlayView, quickSendAnimationView: QuickSendAnimationView, giftCountContainer: View, giftCountView: GiftTextView, feedRankView: TrendTweetFeedRankView)
        fun logExposure(params: Map<String, Any>)
        fun logClick(params: Map<String, Any>)
        fun logTapAction(params: Map<String, Any>)
        fun clickUserName(ctx: Context, userId: String?, rInfo: String? = null)
        fun clickUserAvatar(ctx: Context, userId: String?, rInfo: String? = null)
        fun logMoreClick(params: Map<String, Any>)
        fun logImageClick(params: Map<String, Any>)
        fun logLikeToggle(isLike: Boolean, params: Map<String, Any>)
        fun logUserAvatarClick(params: Map<String, Any>, userId: String?)
        fun logSongClick(params: Map<String, Any>)
        fun logUserNameClick(params: Map<String, Any>, userId: String?)
        fun logFollowClick(userId: String?, params: Map<String, Any>)
        fun follow(model: UserModel?, params: Map<String, Any>)
        fun openDetail(ctx: Context, model: TrendTweetImageViewModel?, index: Int)
        fun showGiftAnimation(posY: Int, height: Int, model: TrendTweetImageViewModel?, index: Int)
        fun onPlayClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int)
    }

    /**
     * Listeners are attached here once per holder rather than per bind, and they read adapter
     * positions at click time, so they stay correct when the row is recycled to another position.
     */
    override fun getViewHolder(parent: ViewGroup): TrendTweetImagePlayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            AppR.layout.Ac,
            parent, false)
        return TrendTweetImagePlayViewHolder(
            view, mPlayOutInteraction, inProfile, pageName
        ).apply {
            // Stops whatever is playing for this position, then runs attemptPlay and reports the
            // play click; unlike playButton, this area sends no logClick.
            playArea.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { model ->
                    mPlayOutInteraction?.onStopPlay(absoluteAdapterPosition, model)
                    attemptPlay(it.context, this, model)
                    mInteraction?.onPlayClick(it.context, model, absoluteAdapterPosition)
                }
            }
            playButton.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    mPlayOutInteraction?.onStopPlay(absoluteAdapterPosition, model)
                    attemptPlay(it.context, this, model)
                    mInteraction?.onPlayClick(it.context, model, absoluteAdapterPosition)
                }
            }

            // Logs a generic click followed by the avatar-specific event, then opens the user;
            // userId and rInfo are null when the model has no user or tweetBean.
            avatarView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { model ->
                    val userId = model.user?.userID
                    mInteraction?.logClick(getLogParams(this, model))
                    mInteraction?.logUserAvatarClick(getLogParams(this, model), userId)
                    mInteraction?.clickUserAvatar(it.context, userId, model.tweetBean?.rInfo)
                }
            }

            // Same sequence as the avatar listener, but with the user-name log and navigation
            // callbacks.
            userNameView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { model ->
                    val userID = model.user?.userID
                    mInteraction?.logClick(getLogParams(this, model))
                    mInteraction?.logUserNameClick(getLogParams(this, model), userID)
                    mInteraction?.clickUserName(it.context, userID, model.tweetBean?.rInfo)
                }
            }

            // Debounced so repeated taps do not fire several follows; the model is read from
            // followView's own tag.
            followView.setOnDebouncedClick {
                getTagModelByKey(followView, R.id.J1)?.let { model ->
                    val ctx = followView.context
                    val userId = model.user?.userID
                    val params = getLogParams(this, model)
                    mInteraction?.logClick(params)
                    mInteraction?.logFollowClick(userId, params)
                    ctx?.let {
                        // Both click logs have already been sent, so a model without a user id is
                        // still counted as a click but does nothing more.
                        if (userId == null) {
                            return@setOnDebouncedClick
                        } else {
                            // Guests only get the login dialog; after a successful login the model
                            // is queued as pending and follow is not called here.
                            if (UserManager.isGuest()) {
                                LoginDialogHelper.show(followView.context, false) { _, isSucceed ->
                                    if (isSucceed) {
                                        SquareManager.getPendingModels().add(model)
                                    }
                                }
                            } else {
                                val user = model.user
                                // Users already marked as followed are skipped, so tapping again
                                // never sends a second follow.
                                if (user == null || !user.isFollowed)
                                    mInteraction?.follow(user, params)
                            }
                        }
                    }
                }
            }

            // Logs the click, then asks for login with source MORE; the gift animation is shown
            // only when the login observable emits true.
            moreView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { model ->
                    mInteraction?.logMoreClick(getLogParams(this, model))
                    mInteraction?.logClick(getLogParams(this, model))
                    DialogBuilder(moreView.context).showLogin(false, LoginSource.MORE)
                        .subscribe { succeed ->
                            if (succeed) {
                                // getLocationInWindow fills x and y, and only y is used: a view at
                                // window y 840 with height 48 leads to showGiftAnimation(840, 48,
                                // model, position).
                                val loc = IntArray(2)
                                moreView.getLocationInWindow(loc)
                                val y = loc[1]
                                mInteraction?.showGiftAnimation(y, moreView.height, model, adapterPosition)
                            }
                        }
                }
            }

            // throttleFirst passes the first tap and drops any others within 500 ms: taps at 0,
            // 200 and 600 ms let through only those at 0 and 600.
            ViewClicks.clicks(likeView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(UiSchedulers.mainThread())
                .subscribe {
                    getTagModelByKey(likeView, R.id.J1)?.let { model ->
                        mInteraction?.logLikeToggle(model.isLiked ?: false, getLogParams(this, model))
                        mInteraction?.logClick(getLogParams(this, model))
                    }
                    // Runs even if likeView has no tagged model; imageLikeAction reads
                    // contentView's tag and does nothing when that is null.
                    imageLikeAction(this)
                }

            tapActionView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { model ->
                    mInteraction?.logTapAction(getLogParams(this, model))
                    mInteraction?.logClick(getLogParams(this, model))
                    // Logged-out users get the login dialog with source DETAIL; a successful login
                    // queues the model but does not open the detail page.
                    if (UserManager.isLoggedIn()) {
                        mInteraction?.openDetail(it.context, model, absoluteAdapterPosition)
                    } else {
                        LoginDialogHelper.show(it.context, source = LoginSource.DETAIL) { _, isSucceed ->
                            if (isSucceed) {
                                SquareManager.getPendingModels().add(model)
                            }
                        }
                    }

                }
            }
            // The album icon and the album name both log a click and go to the same community
            // profile route.
            albumIconView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    DeepLinkRouter.route(it.context, CommunityRouter.communityProfile("album"))
                }
            }

            albumNameView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    DeepLinkRouter.route(it.context, CommunityRouter.communityProfile("album"))
                }
            }

            ViewClicks.clicks(shareView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(UiSchedulers.mainThread())
                .subscribe {
                    getTagModelByKey(shareView, R.id.J1)?.let { model ->
                        mInteraction?.logSongClick(getLogParams(this, model))
                        mInteraction?.logClick(getLogParams(this, model))

                        if (model.tweetBean?.isSongDisableCopyright == true) {
                            ToastUtils.showText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.JU))
                        } else {
                            // Sharing needs an Activity from the row's context; if none is found,
                            // the tap ends silently.
                            if (UserManager.isLoggedIn()) {
                                ContextUtils.findActivity(itemView.context)?.let {
                                    mInteraction?.share(it, model)
                                }
                            } else {
                                LoginDialogHelper.show(shareView.context, false, LoginSource.INTERACTION) { _, isSucceed ->
                                    if (isSucceed) {
                                        SquareManager.getPendingModels().add(model)
                                    }
                                }
                            }
                        }

                    }
                }

            // The scale animation and dismissGuide run before any check, so the button responds
            // visually even when the gift is refused.
            giftButton.setOnClickListener {
                getTagModelByKey(giftButton, R.id.J1)?.let { model ->
                    playBtnScaleAnim(giftButton)
                    mPlayOutInteraction?.dismissGuide()
                    // When the gift state label reads exactly "-", only a toast is shown and no
                    // gift is sent.
                    if (giftStateText.text.toString() == "-") {
                        ToastUtils.showResText(com.lorrenia.quasato.shared.resource.R.string.T1)
                    } else {
                        if (UserManager.isLoggedIn()) {
                            ContextUtils.findActivity(itemView.context)?.let {
                                mInteraction?.let { interaction ->
                                    quickSendAnimationView.prepare(quickSendAnchor, feedRankView)
                                    interaction.sendGift(model, giftRealtimePlayView, quickSendAnimationView, giftCountContainer, giftCountView, feedRankView)
                                }
                            }
                        } else {
                            LoginDialogHelper.show(contentView.context, source = LoginSource.INTERACTION) { _, isSucceed ->
                                if (isSucceed) {
                                    SquareManager.getPendingModels().add(model)
                                }
                            }
                        }

                    }
                }
            }

            // The nD tag is a Boolean flag on this view; when it is true, this click is logged
            // with click_type auto_play.
            imageClickArea.setOnClickListener {
                getTagModelByKey(imageClickArea, R.id.J1)?.let { model ->
                    val TAG = AppR.id.nD
                    val tag = it.getTag(TAG)
                    // For a missing, non-Boolean or false flag, oD is set to false; a true flag
                    // leaves oD unchanged.
                    if (tag == null || tag !is Boolean || tag == false) {
                        it.setTag(AppR.id.oD, false)
                    }
                    // getLogParams returns a new mutable map, so adding click_type here does not
                    // affect other calls.
                    val params: MutableMap<String, Any> = getLogParams(this, model)
                    if (tag == true) {
                        params["click_type"] = "auto_play"
                    }
                    mInteraction?.logClick(params = params)
                    // onPlay is reported only while the pager is playing, before the holder
                    // handles the click itself.
                    if (imagePager.isPlaying()) {
                        mPlayOutInteraction?.onPlay(imageClickArea.context, adapterPosition, model, this)
                    }

                    handleImageClick()
                    // The flag is cleared after every click, so only the first click after it is
                    // set counts as auto_play.
                    it.setTag(TAG, false)
                }

            }
            // Reports the item click with adapterPosition rather than absoluteAdapterPosition.
            itemClickArea.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { model ->
                    mInteraction?.logImageClick(getLogParams(this, model))
                    mInteraction?.onItemClick(model, adapterPosition)
                }
            }
            // A double tap goes through the like flow; a single tap only logs, using the model
            // tagged on itemView.
            imagePager.setOnImgClickListener(object : ImageElement.OnImgClickListener {
                override fun onDoubleClick(view: View, position: Int, e: MotionEvent) {
                    doubleClickLike(e, this@apply)
                }

                override fun onSingleClick(view: View, position: Int) {
                    getTagModelByKey(itemView, R.id.J1)?.let { model ->
                        mInteraction?.logClick(getLogParams(this@apply, model))
                    }
                }
            })
        }
    }

    /**
     * Every view that a listener reads with getTagModelByKey must be tagged here; an untagged view
     * makes its listener find no model and ignore the tap.
     */
    override fun onBindData(holder: TrendTweetImagePlayViewHolder, model: TrendTweetImageViewModel) {
        holder.itemView.setTag(R.id.J1, model)
        holder.avatarView.setTag(R.id.J1, model)
        holder.userNameView.setTag(R.id.J1, model)
        holder.followView.setTag(R.id.J1, model)
        holder.itemClickArea.setTag(R.id.J1, model)
        holder.moreView.setTag(R.id.J1, model)
        holder.albumIconView.setTag(R.id.J1, model)
        holder.albumNameView.setTag(R.id.J1, model)
        holder.contentView.setTag(R.id.J1, model)
        holder.tapActionView.setTag(R.id.J1, model)
        holder.mediaContainer.setTag(R.id.J1, model)
        holder.likeView.setTag(R.id.J1, model)
        holder.captionView.setTag(R.id.J1, model)
        holder.shareView.setTag(R.id.J1, model)
        holder.imageClickArea.setTag(R.id.J1, model)
        holder.playArea.setTag(R.id.J1, model)
        holder.playButton.setTag(R.id.J1, model)
        holder.giftButton.setTag(R.id.J1, model)
        // Tags are set before bind, so the holder's own binding sees the same model as the
        // listeners.
        holder.bind(holder, model)
    }

    /**
     * Exposure is logged at most once per model: isShow is set on the main thread before the
     * background log, so later visibility callbacks return early.
     */
    override fun onViewVisible(holder: TrendTweetImagePlayViewHolder, model: TrendTweetImageViewModel) {
        if (model.isShow) return
        val loc = IntArray(2)
        holder.itemView.getLocationInWindow(loc)
        val height = holder.itemView.height
        // With top bound 200 and bottom bound 1800, a row at y 500 with height 400 has its bottom
        // at 900, below 1800, and is logged; a row at y 1600 ends at 2000 and passes neither
        // check.
        if (loc[1] < ScreenUtils2.getTopBound() || loc[1] + height < ScreenUtils2.getBottomBound()) {
            model.isShow = true
            // The log map is built on the executor thread, so holder.adapterPosition is read there
            // rather than at visibility time.
            BackgroundExecutor.getInstance().execute {
                mInteraction?.logExposure(getLogParams(holder, model))
            }
        }
    }

    /**
     * Returns null when the tag is missing; a tag of another type makes the cast throw.
     */
    private fun getTagModelByKey(view: View, key: Int): TrendTweetImageViewModel? {
        return view.getTag(key) as TrendTweetImageViewModel?
    }

    /**
     * index and data_source_index both hold the holder's adapter position; optional fields are
     * added only when present, r_info and trace_id fall back to "NO_DATA", and extra parameters
     * are applied last.
     */
    private fun getLogParams(
        holder: TrendTweetImagePlayViewHolder,
        model: TrendTweetImageViewModel?
    ): MutableMap<String, Any> {
        val params = ArrayMap<String, Any>()
        params["index"] = holder.adapterPosition
        params["data_source_index"] = holder.adapterPosition
        model?.tweetId?.let {
            params["sm_id"] = it
        }
        model?.containerType?.let {
            params["container_type"] = it
        }
        model?.tweetType?.let {
            params["sm_type"] = it
        }
        // The reason key is added only for a non-empty recommendSource, and that check guarantees
        // it is non-null for the !! below.
        if (!model?.recommendSource.isNullOrEmpty()) {
            params["reason"] = model?.recommendSource!!
        }
        // 添加统一 data_source 参数
        params["data_source"] = DataSourceUtils.getInstance().getDataSource()
        params["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
        params["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        mExtraLogPrams?.let {
            params.putAll(it)
        }
        return params
    }

    /**
     * Both play listeners still stop playback before this call and report onPlayClick after it.
     */
    protected fun attemptPlay(ctx: Context, holder: TrendTweetImagePlayViewHolder, model: TrendBaseTweetViewModel) {
        // No-op for image tweets.
    }

    /**
     * Logged-in users see the animation on every double tap, but the like action runs only for
     * guests or tweets not yet liked, so a double tap never unlikes; the state is read from
     * tweetBean.isLiked, not model.isLiked.
     */
    private fun doubleClickLike(event: MotionEvent, holder: TrendTweetImagePlayViewHolder) {
        getTagModelByKey(holder.contentView, R.id.J1)?.let { model ->
            likeWithAnimation(event, holder.likeAnimContainer)
            val isLike: Boolean = model.tweetBean?.isLiked ?: false
            if (UserManager.isGuest() || !isLike) {
                imageLikeAction(holder)
            }
        }
    }

    /**
     * Logged-in users pass the heart controller to the host through animateLike; others get a
     * login dialog with source LIKE, and a successful login queues the model as pending.
     */
    private fun imageLikeAction(holder: TrendTweetImagePlayViewHolder) {
        getTagModelByKey(holder.contentView, R.id.J1)?.let { model ->
            if (UserManager.isLoggedIn()) {
                mInteraction?.animateLike(holder.heartViewControl, model)
            } else {
                DialogBuilder(holder.contentView.context)
                    .showLogin(false, LoginSource.LIKE)
                    .subscribe { succeed ->
                        if (succeed) {
                            SquareManager.getPendingModels().add(model)
                        }
                    }
            }
        }
    }

    /**
     * The double-tap animation runs only for logged-in users, so guests see just the login prompt
     * from the like action.
     */
    private fun likeWithAnimation(event: MotionEvent, view: ViewGroup) {
        if (UserManager.isLoggedIn()) {
            DoubleTapLikeAnimator.play(view, animationViewList, event)
        }
    }

    /**
     * Loads the scale animation resource on every call and starts it only if loading returned one.
     */
    private fun playBtnScaleAnim(view: View) {
        val loadAnimation = AnimationUtils.loadAnimation(view.context, AppR.anim.m)
        loadAnimation?.let {
            view.startAnimation(it)
        }
    }
}
