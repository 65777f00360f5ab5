/*
 * Renders one recording or tweet card in a paged mixed feed: the author, song, description, duet
 * partners, activity tags and like, comment, share and gift counts, plus the buttons that act on
 * them. initView wires the progress-bar scrubbing, single and double taps on the play area and
 * throttled clicks for each action, and bindData fills the views from the current bean. initEvents
 * subscribes to app-wide EventBus events and adjusts the current bean's counters in place, but
 * only when an event's id matches this card. Selection drives a watch-time cycle: onSelectChanged
 * resets the timer and may start a delayed coroutine that shows a follow guide for the author, and
 * onUnselect stores the elapsed watch time per author and tears down animations and guide layout.
 * Subclasses own the real player through the abstract seek, play-time and duration methods, and
 * every logged interaction carries the map built by buildTrackingParams.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.ValueCallback
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.FeedItemBinding
import bus.EventBus
import collab.CollabStatusChangedEvent
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import adapter.ComponentAdapter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.general.db.feed.FeedDurationBean
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.general.view.hashtag.HashtagHelper
import com.lorrenia.quasato.newdetail.TweetGiftSession
import com.lorrenia.quasato.newdetail.component.RecordActivityTagComponent
import com.lorrenia.quasato.playerold.playlist.toPlayable
import com.lorrenia.quasato.share.model.ShareRecordingResultEvent
import com.lorrenia.quasato.share.model.ShareTweetResultEvent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.event.LikeRecordingEvent
import com.lorrenia.quasato.shared.view.MixFeedProgressBar
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.mixfeed.LikeAnimHelper
import com.lorrenia.quasato.trend.mixfeed.MixFeedActivity
import com.lorrenia.quasato.trend.mixfeed.bean.BaseFeedItemModel
import com.lorrenia.quasato.trend.mixfeed.viewmodel.MixFeedPlayerViewModel
import com.lorrenia.quasato.trend.mixfeed.viewmodel.MixFeedViewModel
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import config.RemoteConfig
import duration.ButtonKeyOrBuilder
import event.CommentAddEvent
import commentevent.CommentDeleteEvent
import event.TweetLikeEvent
import gift.GiftSendHelper
import imageloader.load
import giftevent.RecordingGiftEvent
import giftpanel.GiftSendSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.LiveRouter
import login.LoginDialogHelper
import lottie.LottieAvatarTarget
import repost.RepostResultEvent
import router.Router
import service.ServiceProvider
import sing.SingEntryHelper
import social.CommentPostedEvent
import social.RepostEvent
import textstyle.LinkStyle
import com.lorrenia.quasato.common.TimeFormatUtils
import util.ThreadUtils

/**
 * Base for feed cards backed by a tweet view model; subclasses supply playback and may override
 * the progress, description and tracking hooks. The RxView.clicks subscriptions in this class
 * discard the Disposable they return, which is the result the suppressed CheckResult lint check
 * would report.
 */
@SuppressLint("CheckResult")
abstract class MixFeedItemRecordBaseFragment<P : TrendBaseTweetViewModel, Z : BaseFeedItemModel<P>> :
    BaseMixFeedMuteItemFragment<FeedItemBinding, P, Z>() {

    /**
     * Session returned by GiftSendHelper.sendRecordingGift for record tweets; kept so
     * onViewDestroyed can release it.
     */
    private var audioHandle: GiftSendSession? = null
    /**
     * Session returned by GiftSendHelper.sendTweetGift for every other tweet type; also released
     * in onViewDestroyed.
     */
    private var videoHandle: TweetGiftSession? = null

    /**
     * Last play position reported to updatePlayProgress; getElapsedPlayTime returns it unless the
     * wall-clock time since startTime has run past durationMs.
     */
    private var playTimeMs: Long = 0L
    /**
     * Last non-zero duration reported to updatePlayProgress; a value below 1 makes
     * getElapsedPlayTime fall back to playTimeMs.
     */
    private var durationMs: Long = 0L
    /**
     * Coroutine started by feedDurationGet that may show the follow guide after a delay; cancelled
     * on unselect and on view destruction so the guide cannot appear on a card that is no longer
     * shown.
     */
    private var feedDurationJob: Job? = null
    /**
     * SystemClock.elapsedRealtime of the first progress update since the last resetPlayState; null
     * means no progress has arrived yet, and getElapsedPlayTime then reports 0.
     */
    private var startTime: Long? = null

    /**
     * Fragment-scoped player view model, reached through playerViewModel; selection changes are
     * forwarded to it and its progress stream drives onPlayProgress.
     */
    private val viewModelLazy2 = viewModels<MixFeedPlayerViewModel>()
    /**
     * The feed view model is created on first access of viewModel through ViewModelProvider(this),
     * so it is scoped to this fragment and initialised in initEvents.
     */
    private val feedViewModelLazy = lazy { createViewModel() }
    private val feedItemTag = "FEED_ITEM_TAG"

    /**
     * Fixed flag read by buildTrackingParams; while true every tracking map gets a user_id entry,
     * which may be null.
     */
    private val includeUserId = true
    /**
     * Alpha animator of the follow guide; held so the next feedGuideAnim call or resetGuideLayout
     * can stop it before another animation touches the same view.
     */
    private var guideAnimator: ObjectAnimator? = null
    /**
     * Bottom-margin animator of the top content block, set by animateBottomMargin and stopped the
     * same way as guideAnimator.
     */
    private var marginAnimator: ValueAnimator? = null
    /**
     * Single avatar target reused for the live or party avatar frame; it is created the first time
     * bindUserInfo sees a user in a live or ktv room.
     */
    private val lottieDrawableLazy = lazy { LottieAvatarTarget() }

    /** 是否选中此Item */
    private var isSelected = false

    /**
     * Merged into every tracking map as the last step of buildTrackingParams, so its
     * page_class_name overrides any earlier entry with that key.
     */
    private val pageParams: Map<String, String>
        get() = mapOf("page_class_name" to "TrendMixFeedFragment")

    /**
     * Receives a fraction of the whole track, from 0 to 1, computed in onDragStop as the dragged
     * progress divided by the bar's maxProgress.
     */
    abstract fun seekToPercent(percent: Float)

    /**
     * Called after the seek and after the overlays are shown again when a drag on the progress bar
     * ends.
     */
    abstract fun onProgressDragStopped()

    /**
     * Called, after the double-tap timeout, for a single tap on the play hot area.
     */
    abstract fun onPlayClickedAction()

    /**
     * Called after the detail page has been opened from a tap on the feed info area.
     */
    abstract fun onOpenDetailAction()

    /**
     * Current play position; onPlayProgress only accepts it while it lies between 0 and
     * getDuration(), and openDetail receives it as the start position.
     */
    abstract fun getPlayTime(): Long

    /**
     * Track length in milliseconds, the unit getElapsedPlayTime compares against wall-clock time;
     * the scrubbing readout multiplies it by the dragged fraction.
     */
    abstract fun getDuration(): Long

    /**
     * Reported as sm_duration_ms in every tracking map.
     */
    abstract fun getSmDurationMs(): Long

    /**
     * Shows the author's honour icon in a one-row list. The adapter captures the user at bind
     * time, so it is rebuilt on every bindData, and nothing is changed when the bean has no user.
     */
    private fun initVerifyInfo() {
        val user = getCurrentBean()?.data?.user ?: return

        requireBinding().layoutFeedInfo.rvVerifyIcons.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_verify_icon, parent, false)
                return object : RecyclerView.ViewHolder(view) {
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val itemView = holder.itemView
                // When isContextValid rejects the view's context, no Glide request manager is
                // created and the icon is left unchanged.
                val requestManager = if (isContextValid(itemView.context)) Glide.with(itemView) else null
                // The root view of item_verify_icon must be an ImageView, or this cast throws.
                requestManager?.load(user.honourIcon)?.into(holder.itemView as ImageView)
            }

            override fun getItemCount(): Int = 1
        }
    }

    /**
     * Clears the watch-time state so the next non-zero progress update starts a new startTime. It
     * runs on selection and again after feedDurationInsert has stored the previous watch time.
     * Passing needAnim false makes feedGuideAnim return at once, so the guide views themselves are
     * not touched here.
     */
    internal fun resetPlayState() {
        playTimeMs = 0L
        durationMs = 0L
        startTime = null
        hideFeedGestureGuide(false)
    }

    /**
     * Shows or hides the follow guide with a fade while moving the top content block's bottom
     * margin. Nothing happens when needAnim is false. Showing fades alpha through the keyframes 0,
     * 0, 1 over 650 ms, so the guide stays transparent for about the first 325 ms and then fades
     * in while the margin moves. Hiding fades out over 500 ms and ends INVISIBLE, which keeps the
     * guide's layout space.
     */
    private fun feedGuideAnim(isShow: Boolean, needAnim: Boolean = true) {
        if (!needAnim) {
            return
        }
        val layFeedGuide = requireBinding().layoutFeedInfo.lFeedGuide
        val topContent = requireBinding().layoutFeedInfo.llTopFeedContent

        // Any running fade or margin animation is stopped first; otherwise two animators would
        // write alpha or bottomMargin on alternate frames.
        guideAnimator?.cancel()
        guideAnimator = null
        marginAnimator?.cancel()
        marginAnimator = null

        if (isShow) {
            layFeedGuide.visibility = View.VISIBLE
            guideAnimator =
                ObjectAnimator.ofFloat(layFeedGuide, View.ALPHA, 0f, 0f, 1f).apply {
                    duration = 650L
                    start()
                }
            ThreadUtils.runOnUiThread {
                // The target is the guide's current height plus 28dp; for example, a 120px guide
                // at density 2 gives 120 + 56 = 176px, which lifts the top content above the
                // guide.
                animateBottomMargin(topContent, layFeedGuide.height + dpToPx(28), 500L)
            }
        } else {
            guideAnimator =
                ObjectAnimator.ofFloat(layFeedGuide, View.ALPHA, 1f, 0f).apply {
                    duration = 500L
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            layFeedGuide.visibility = View.INVISIBLE
                        }
                    })
                    start()
                }
            ThreadUtils.runOnUiThread {
                // Returns the margin to 16dp, the same value resetGuideLayout sets without
                // animation.
                animateBottomMargin(topContent, dpToPx(16), 650L)
            }
        }
    }

    /**
     * Moves the view's bottom margin from its current value to the target over the given time and
     * writes the layout params back on every frame so a new layout pass runs. The view must use
     * MarginLayoutParams. Here durationMs is the parameter, which shadows the playback field of
     * the same name. The animator is stored in marginAnimator so the next call can cancel it.
     */
    private fun animateBottomMargin(view: View, bottomMargin: Int, durationMs: Long) {
        val animator = ValueAnimator.ofInt(
            (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin,
            bottomMargin
        )
        animator.addUpdateListener { animation ->
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = animation.animatedValue as Int
            view.layoutParams = params
        }
        animator.duration = durationMs
        animator.start()
        marginAnimator = animator
    }

    /**
     * Writes the new like state into the bean, adjusts the count and redraws. Unliking never goes
     * below zero, so a count of 0 stays 0. The large heart plays only for a like on the card that
     * is currently selected. Both callers return early when the state is unchanged, so the count
     * moves once for each real change.
     */
    private fun updateLikeStatus(isLiked: Boolean) {
        getCurrentBean()?.data?.isLiked = isLiked
        if (isLiked) {
            getCurrentBean()?.data?.run {
                likeNum = (getCurrentBean()?.data?.likeNum ?: 0) + 1
            }
        } else {
            getCurrentBean()?.data?.run {
                likeNum = maxOf((getCurrentBean()?.data?.likeNum ?: 0) - 1, 0)
            }
        }

        updateLikeState()
        if (isLiked && isSelected) {
            playLikeAnimation(null)
        }
    }

    /**
     * On the IO dispatcher, decides whether the follow guide for this author should appear. It
     * stops when the stored records with isInteracted > 0 reach the remote interaction limit, when
     * there is no user, or when the author is already followed or is the signed-in user. With no
     * stored record it waits the full configured time, inserts a record with exposureStatus 1 and
     * shows the guide. A record marked interacted never shows the guide. A shorter stored watch
     * time waits only the rest; for example, a 10 s limit and 4000 ms stored means a 6000 ms
     * delay. A record at or above the limit does nothing.
     */
    private fun feedDurationGet() {
        // Read once when the job starts, so every database key below uses the author of the card
        // that was selected.
        val feedBean = getCurrentBean()?.data?.tweetBean
        feedDurationJob = lifecycleScope.launch(Dispatchers.IO) {
            val list = ButtonKeyOrBuilder.queryAll()
            if (list.isNotEmpty()) {
                val interacted = list.filter { it.isInteracted > 0 }
                if (interacted.size >= RemoteConfig.getInteractCountLimit()) {
                    return@launch
                }
            }
            val user = getCurrentBean()?.data?.user ?: return@launch

            if (user.isFollowed || UserManager.isMe(user.userID)) {
                return@launch
            }

            val duration = ButtonKeyOrBuilder.query(feedBean?.userId)
            // Multiplying by 1000L gives milliseconds as a Long, the unit used by delay and by the
            // stored duration.
            val minDuration = RemoteConfig.getFeedGuideDurationSeconds() * 1000L
            if (duration == null) {
                // delay is cancellable, so cancelFeedDurationJob during the wait ends the
                // coroutine before the record is written or the guide is shown.
                delay(minDuration)
                ButtonKeyOrBuilder.insert(FeedDurationBean(feedBean?.userId, exposureStatus = 1))
                feedGuideShow()
                return@launch
            }
            if (duration.isInteracted == 1) {
                return@launch
            }
            if (duration.duration < minDuration) {
                delay(minDuration - duration.duration)
                ButtonKeyOrBuilder.update(FeedDurationBean(feedBean?.userId))
                feedGuideShow()
            }
        }
    }

    /**
     * Views and animators must be touched on the main thread, so the guide animation and its show
     * log switch there from the IO coroutine.
     */
    private suspend fun feedGuideShow() {
        withContext(Dispatchers.Main) {
            feedGuideAnim(true)
            viewModel.logGuideShow(getCurrentBean()?.data?.user?.userID, buildTrackingParams())
        }
    }

    /**
     * Cancels any pending guide first, so a guide cannot appear after the card has left the
     * screen. It then stores this author's elapsed watch time with the interacted flag 0.
     * resetPlayState runs only after the insert, because resetting first would zero the values
     * getElapsedPlayTime reads.
     */
    private fun feedDurationInsert() {
        cancelFeedDurationJob()
        lifecycleScope.launch(Dispatchers.IO) {
            val userId = getCurrentBean()?.data?.tweetBean?.userId
            ButtonKeyOrBuilder.insert(FeedDurationBean(userId, getElapsedPlayTime(), 0))
            withContext(Dispatchers.Main) {
                resetPlayState()
            }
        }
    }

    /**
     * Cancels the guide coroutine only while it is still running; a job that has already completed
     * or been cancelled is left alone.
     */
    private fun cancelFeedDurationJob() {
        if (feedDurationJob?.isActive == true) {
            feedDurationJob?.cancel()
        }
    }

    /**
     * Used as an early-return guard: when the network is unavailable it shows a toast and returns
     * true, so the caller stops before doing any network work.
     */
    private fun isNetworkUnavailable(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(ResourceUtils.getString(SharedR.string.network_unavailable))
            return true
        }
        return false
    }

    /**
     * Guard for songs flagged isSongDisableCopyright; it shows a toast and returns true so the
     * action is not performed.
     */
    private fun isCopyrightDisabled(): Boolean {
        if (getCurrentBean()?.data?.tweetBean?.isSongDisableCopyright == true) {
            ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
            return true
        }
        return false
    }

    /**
     * Fixed attribution strings passed to the login dialog and the comment dialog.
     */
    private fun getRecommendPageName(): String = "momentrecommendpage"

    private fun getInteractionButtonType(): String = "interaction_button_click"

    /** 收藏 */
    private fun onLikeClick(isDoubleClick: Boolean = false) {
        viewModel.logInteraction(buildTrackingParams())
        viewModel.logLikeClick(!(getCurrentBean()?.data?.isLiked ?: false), isDoubleClick, buildTrackingParams())

        if (isNetworkUnavailable()) return
        if (isCopyrightDisabled()) return

        // The bean is captured before the login dialog, so the callback toggles the item that was
        // tapped.
        val currentBean = getCurrentBean() ?: return
        if (UserManager.isGuest()) {
            LoginDialogHelper.checkLogin(
                requireContext(),
                loginSource = LoginSource.LIKE,
                interactionButtonType = getInteractionButtonType(),
                recommendPageName = getRecommendPageName()
            ) { _, isLogin ->
                if (isLogin) {
                    toggleLike(currentBean)
                }
            }
        } else {
            toggleLike(currentBean)
        }
    }

    /**
     * Sends the like request only; the view is not changed here. The like state shown on the card
     * is updated by onLikeRecordingEvent and onTweetLikeEvent when their events arrive.
     * Music-square sources also log an extra analytics event.
     */
    private fun toggleLike(currentBean: Z) {
        if (MixFeedActivity.isMusicSquareSource((activity as? MixFeedActivity)?.source)) {
            AnalyticsTracker2.logEvent("community_musicsquare_like_click")
        }
        viewModel.toggleLike(
            currentBean.data,
            (activity as? MixFeedActivity)?.source
        )
    }

    /**
     * Animates by default; resetPlayState passes false, which leaves the guide as it is.
     */
    private fun hideFeedGestureGuide(needAnim: Boolean = true) {
        feedGuideAnim(false, needAnim)
    }

    private fun hideGuideAfterFollow() {
        hideFeedGestureGuide()
    }

    private fun clearLikeAnimations() {
        // Stops every heart still in flight and removes them when the card is unselected; later
        // taps add fresh views.
        for (view in requireBinding().flLikeAnimContainer.children) {
            view.clearAnimation()
        }
        requireBinding().flLikeAnimContainer.removeAllViews()
    }

    /**
     * Adds a 120dp heart image and animates it. The point defaults to the centre of the root view.
     * The image is centred horizontally on the point and its bottom edge sits at the point,
     * shifted by helper.offsetY. For example, at density 3 the size is 360px, so a point of (540,
     * 900) gives x = 360 and y = 540 + offsetY. Each call adds its own view with a random
     * rotation, so quick double taps stack hearts, and each heart removes itself when its animator
     * ends.
     */
    private fun playLikeAnimation(point: Point?) {
        val center = point ?: Point(requireBinding().root.width / 2, requireBinding().root.height / 2)
        val helper = LikeAnimHelper()
        val view = AppCompatImageView(requireContext())
        view.setImageResource(R.drawable.ic_feed_like_big)
        val size = Size(ResourceUtils.dp2px(120), ResourceUtils.dp2px(120))
        view.layoutParams = ViewGroup.LayoutParams(size.width, size.height)
        view.x = (center.x - size.width / 2).toFloat()
        view.y = (center.y - size.height + helper.offsetY).toFloat()
        view.rotation = helper.rotationRange.random().toFloat()
        requireBinding().flLikeAnimContainer.addView(view)
        val animatorSet = helper.createAnimator(view)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                requireBinding().flLikeAnimContainer.removeView(view)
            }
        })
        animatorSet.start()
    }

    /**
     * In MixFeedActivity the guide is removed from the layout and the top content and user-name
     * margins are reduced to 9dp and 0. In other hosts the margins from the XML layout are kept.
     */
    private fun adjustGuideLayout() {
        if (activity is MixFeedActivity) {
            requireBinding().layoutFeedInfo.lFeedGuide.visibility = View.GONE
            val topContent = requireBinding().layoutFeedInfo.llTopFeedContent
            val params = topContent.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = dpToPx(9)
            topContent.layoutParams = params
            val userName = requireBinding().layoutFeedInfo.rlUserName
            val params1 = userName.layoutParams as ViewGroup.MarginLayoutParams
            params1.bottomMargin = 0
            userName.layoutParams = params1
        }
    }

    /**
     * Puts the guide back to its resting state immediately. Calling end before cancel jumps each
     * animator to its final value and runs its end listeners, so a running hide still sets
     * INVISIBLE. The guide is then forced to alpha 0, INVISIBLE, and the top content's margin to
     * 16dp, the same end state as a finished hide. Runs on unselect and on view destruction.
     */
    private fun resetGuideLayout() {
        guideAnimator?.end()
        guideAnimator?.cancel()
        guideAnimator = null
        marginAnimator?.end()
        marginAnimator?.cancel()
        marginAnimator = null
        requireBinding().layoutFeedInfo.lFeedGuide.let {
            it.alpha = 0f
            it.visibility = View.INVISIBLE
        }
        requireBinding().layoutFeedInfo.llTopFeedContent.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = dpToPx(16)
            it.layoutParams = params
        }
    }

    /**
     * Hides the play and error icons and defers the offset calculation with root.post. Before
     * layout the tops and heights it reads are still 0.
     */
    private fun setupPlayerAfterLayout() {
        requireBinding().apply {
            ivPlay.visibility = View.GONE
            ivError.visibility = View.GONE
            root.post {
                adjustPlayIconOffset()
            }
        }
    }

    /**
     * Moves the play and error icons up when they would overlap the lyrics. The icon's lower edge
     * is taken as root.height / 2 + icon height / 2, and the bottom margin is set to twice its
     * overlap with the lyric container's top. For example, a 2000px root, a 200px icon and a lyric
     * top of 1000 give a 1100 edge, an overlap of 100 and a margin of 200. With no overlap the
     * margin is 0.
     */
    private fun adjustPlayIconOffset() {
        val update: (ConstraintLayout.LayoutParams) -> Unit = { params ->
            val binding = requireBinding()
            params.bottomMargin = if (binding.lyricContainer.top < binding.root.height / 2 + binding.ivPlay.height / 2) {
                (binding.root.height / 2 + binding.ivPlay.height / 2 - binding.lyricContainer.top) * 2
            } else {
                0
            }
        }
        val ivPlay = requireBinding().ivPlay
        val playParams = ivPlay.layoutParams as ConstraintLayout.LayoutParams
        update(playParams)
        ivPlay.layoutParams = playParams
        val ivError = requireBinding().ivError
        val errorParams = ivError.layoutParams as ConstraintLayout.LayoutParams
        update(errorParams)
        ivError.layoutParams = errorParams
    }

    /**
     * Clears the overlays while the progress bar is being dragged so the seek time can be read.
     */
    private fun hideAllViews() {
        requireBinding().apply {
            layoutActionBar.root.visibility = View.GONE
            layoutFeedInfo.root.visibility = View.GONE
            lyricContainer.visibility = View.GONE
            ivPlay.visibility = View.GONE
        }
    }

    /**
     * Restores the overlays after a drag; ivPlay, which hideAllViews also hid, is not made visible
     * here.
     */
    private fun showAllViews() {
        requireBinding().apply {
            layoutActionBar.root.visibility = View.VISIBLE
            layoutFeedInfo.root.visibility = View.VISIBLE
            lyricContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Picks absolute LEFT or RIGHT gravity from the RTL flag instead of START and END, so the song
     * name and description follow ResourceUtils.isRtl().
     */
    private fun updateTextGravity() {
        if (ResourceUtils.isRtl()) {
            requireBinding().layoutFeedInfo.tvSongName.gravity = Gravity.RIGHT
            requireBinding().layoutFeedInfo.tvDescReadMore.gravity = Gravity.RIGHT
        } else {
            requireBinding().layoutFeedInfo.tvSongName.gravity = Gravity.LEFT
            requireBinding().layoutFeedInfo.tvDescReadMore.gravity = Gravity.LEFT
        }
    }

    /**
     * Open hook that draws playback progress and records the values used for watch time. A zero
     * duration resets the bar and returns before any division or timing. The first non-zero update
     * fades the bar in and starts the wall-clock timer. Progress is playTime * maxProgress /
     * duration, computed in Long before truncating; for example, 30000 of 120000 ms with
     * maxProgress 1000 gives 250.
     */
    open fun updatePlayProgress(playTime: Long, duration: Long) {
        if (duration == 0L) {
            requireBinding().progressBar.setProgress(0)
            return
        }
        requireBinding().apply {
            if (progressBar.visibility != View.VISIBLE) {
                progressBar.visibility = View.VISIBLE
                progressBar.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
            }

            if (startTime == null) {
                startTime = SystemClock.elapsedRealtime()
            }

            playTimeMs = playTime
            durationMs = duration

            progressBar.setProgress((playTime * progressBar.maxProgress / duration).toInt())
        }
    }

    /**
     * Watch time to store for the author. It returns 0 before any progress, the last player
     * position when the duration is unknown (below 1) or the wall-clock time has not passed it,
     * and the wall-clock time otherwise. For example, with a 60000 ms duration, 90000 ms since the
     * start gives 90000, while 20000 ms gives playTimeMs.
     */
    private fun getElapsedPlayTime(): Long {
        val startTimeCache = startTime ?: return 0L
        val elapsedMs = SystemClock.elapsedRealtime() - startTimeCache
        return if (1L > durationMs || durationMs >= elapsedMs) playTimeMs else elapsedMs
    }

    /**
     * Separates single from double taps on one view. The single action is posted with a delay of
     * the system double-tap timeout; a second tap inside that window removes the posted single
     * action and fires the double action. The tap point, filled in by the touch listener, is
     * shared by both listeners and copied before it is handed on, because the next ACTION_DOWN
     * overwrites it.
     */
    private fun View.setClickAndDoubleClick(onClick: Runnable, onDoubleClick: ValueCallback<Point>) {
        val point = Point()
        setOnClickListener(object : View.OnClickListener {
            // Per view, because each call creates its own listener object; 0 means no tap is
            // waiting.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = SystemClock.uptimeMillis()
                val timeout = ViewConfiguration.getDoubleTapTimeout().toLong()
                // With a 300 ms timeout, taps at 1000 and 1200 ms count as one double tap; taps at
                // 1000 and 1400 ms are two singles, the first running at 1300 ms.
                if (now - lastClickTime < timeout) {
                    // Resetting to 0 makes a third quick tap start a new cycle instead of firing a
                    // second double tap.
                    lastClickTime = 0L
                    v.removeCallbacks(onClick)
                    onDoubleClick.onReceiveValue(Point(point))
                } else {
                    lastClickTime = now
                    v.postDelayed(onClick, timeout)
                }
            }
        })
        // Remember where the finger went down so a double tap can start the like animation there
        setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Adding the view's x and y turns the touch position, which is relative to the
                // view, into a position relative to the view's parent.
                point.x = event.x.toInt() + view.x.toInt()
                point.y = event.y.toInt() + view.y.toInt()
            }
            // Returning false lets the click listener above still receive the tap.
            false
        }
    }

    /**
     * A double tap only ever likes and never unlikes. When the item is not yet liked it goes
     * through onLikeClick, and the centred heart then comes from updateLikeStatus once the like
     * event arrives. When it is already liked, only the heart is replayed at the tap point.
     */
    private fun onPlayAreaDoubleClick(point: Point) {
        if (getCurrentBean()?.data?.isLiked != true) {
            onLikeClick(true)
        } else {
            playLikeAnimation(point)
        }
    }

    /**
     * Tapping the info area does nothing inside MixFeedActivity. In other hosts it opens the
     * detail page with the item's index and current play position, then lets the subclass react
     * through onOpenDetailAction.
     */
    private fun onFeedInfoClick() {
        if (activity is MixFeedActivity) {
            return
        }
        if (isNetworkUnavailable()) {
            return
        }
        viewModel.logInteraction(buildTrackingParams())
        getCurrentBean()?.let {
            viewModel.openDetail(requireContext(), it.data, it.index, getPlayTime())
        }
        onOpenDetailAction()
    }

    /**
     * The icon and the count share one handler. throttleFirst passes the first tap and drops
     * further taps on the same view for 500 ms; it emits on RxJava's computation scheduler, so
     * observeOn moves delivery back to the main thread before views are touched.
     */
    private fun bindCommentClicks() {
        val consumer = Consumer<Any> { onCommentTapped() }
        RxView.clicks(requireBinding().layoutActionBar.ivComment)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
        RxView.clicks(requireBinding().layoutActionBar.tvCommentNum)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
    }

    private fun onCommentTapped() {
        viewModel.logInteraction(buildTrackingParams())
        viewModel.logCommentClick(buildTrackingParams())
        if (isNetworkUnavailable()) return
        val selfActivity = activity ?: return
        if (isCopyrightDisabled()) return
        CommentDialogFragment.newInstance(
            getCurrentBean()?.data?.tweetBean,
            eventSourceName(),
            (activity as? MixFeedActivity)?.source,
            getRecommendPageName(),
            getInteractionButtonType(),
        ).show(selfActivity.supportFragmentManager, "CommentDialogFragment")
    }

    /**
     * Same throttled pattern as the comment buttons, applied to the share icon and count.
     */
    private fun bindShareClicks() {
        val consumer = Consumer<Any> { onShareTapped() }
        RxView.clicks(requireBinding().layoutActionBar.ivShare)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
        RxView.clicks(requireBinding().layoutActionBar.tvShareNum)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
    }

    /**
     * Unlike like and gift, there is no guest branch here; every share goes through
     * LoginDialogHelper.checkLogin, and the share is only started when the callback reports a
     * login.
     */
    private fun onShareTapped() {
        viewModel.logShareClick(buildTrackingParams())
        viewModel.logInteraction(buildTrackingParams())
        if (isNetworkUnavailable()) return
        if (isCopyrightDisabled()) return
        val context = context ?: return
        LoginDialogHelper.checkLogin(
            context,
            false,
            LoginSource.SHARE,
            getInteractionButtonType(),
            recommendPageName = getRecommendPageName()
        ) { _, isLogin ->
            if (isLogin) {
                getCurrentBean()?.let {
                    viewModel.share(it.data, it.index)
                }
            }
        }
    }

    /**
     * Same throttled pattern, applied to the gift icon and count.
     */
    private fun bindGiftClicks() {
        val consumer = Consumer<Any> { onGiftTapped() }
        RxView.clicks(requireBinding().layoutActionBar.ivGift)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
        RxView.clicks(requireBinding().layoutActionBar.tvGiftNum)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
    }

    private fun onGiftTapped() {
        viewModel.logInteraction(buildTrackingParams())
        if (isNetworkUnavailable()) {
            val params = buildTrackingParams()
            params["status"] = 0
            viewModel.logGiftResult(params)
            return
        }
        val context = context ?: return
        if (UserManager.isGuest()) {
            LoginDialogHelper.checkLogin(
                context,
                loginSource = LoginSource.GIFT,
                interactionButtonType = getInteractionButtonType(),
                recommendPageName = getRecommendPageName()
            ) { _, isLogin ->
                if (isLogin) {
                    sendGift()
                }
            }
        } else {
            sendGift()
        }
    }

    /**
     * Record tweets are converted to a playable and sent as a recording gift. Its second callback
     * posts a RecordingGiftEvent with the new star data, which onRecordingGift uses to update the
     * count. Other tweets go through the tweet gift path. If toPlayable yields null nothing is
     * sent and no result is logged.
     */
    private fun sendGift() {
        if (getCurrentBean()?.data?.tweetBean?.isSongDisableCopyright == true) {
            val params = buildTrackingParams()
            params["status"] = 0
            viewModel.logGiftResult(params)
            ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
            return
        }

        val activity = activity ?: return

        // The type string decides which GiftSendHelper path runs; updateDuetUserInfo uses the same
        // check.
        if (getCurrentBean()?.data?.tweetBean?.tweetType == "record") {
            val playable = getCurrentBean()?.data?.tweetBean?.recoding?.toPlayable(
                LogRecordBean.obtain(getLogPageName(), eventSourceName()),
                PlayExtras.PlaylistType.PLAYLIST_CUSTOM_COLLECTIONS,
            )
            if (playable != null) {
                audioHandle = GiftSendHelper.sendRecordingGift(
                    playable,
                    activity,
                    getLogPageName(),
                    eventSourceName(),
                    requireBinding().trajectoryPlayView,
                    {
                        ToastUtils.show(ResourceUtils.getString(SharedR.string.gift_effect_tip))
                    },
                    { starBean ->
                        EventBus.getDefault().post(
                            RecordingGiftEvent(getCurrentBean()?.data?.tweetBean?.recoding?.recording?.id, starBean)
                        )
                    },
                    createGiftResultCallback(),
                    (getActivity() as? MixFeedActivity)?.source,
                )
            }
        } else {
            val tweetBean = getCurrentBean()?.data?.tweetBean
            if (tweetBean != null) {
                videoHandle = GiftSendHelper.sendTweetGift(
                    tweetBean,
                    activity,
                    requireBinding().trajectoryPlayView,
                    onResult = createGiftResultCallback()
                )
            }
        }
    }

    // Reports only the first result of a gift send
    private fun createGiftResultCallback(): ValueCallback<Int> = object : ValueCallback<Int> {
        // A new flag is created on each createGiftResultCallback call, so one gift send logs at
        // most one result and the next send starts unreported again.
        private var reported = false

        override fun onReceiveValue(value: Int) {
            if (!reported) {
                reported = true
                sendPlayStatus(value)
            }
        }
    }

    /**
     * Adds the send result as status to a fresh tracking map and logs it as a gift result.
     */
    private fun sendPlayStatus(result: Int) {
        val params = buildTrackingParams()
        params["status"] = result
        viewModel.logGiftResult(params)
    }

    /**
     * The like icon and count both call onLikeClick with isDoubleClick false, throttled to one
     * accepted tap per 500 ms on each view.
     */
    private fun bindActionClicks() {
        val consumer = Consumer<Any> { onLikeClick() }
        RxView.clicks(requireBinding().layoutActionBar.ivLike)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
        RxView.clicks(requireBinding().layoutActionBar.tvLikeNum)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
    }

    /**
     * Both the tweet and its underlying recording must allow comments; a missing flag counts as
     * open. For example, an open tweet over a recording with comments closed gives false.
     * onSingClick uses the same check.
     */
    private fun isCommentEnabled(result: TrendBaseTweetViewModel?): Boolean {
        val isCommentOpen = (result?.isCommentOpen ?: true) &&
            (result?.realTweet?.recoding?.isCommentOpen ?: true)
        return isCommentOpen
    }

    /**
     * Wires the follow badge on the avatar and then the follow button in the info area.
     * bindUserInfo calls it only for authors who are not followed and are not the signed-in user.
     */
    private fun bindFollowClicks() {
        RxView.clicks(requireBinding().layoutActionBar.lavFollow)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> { onAvatarFollowTapped() })
        setupFollowButton()
    }

    /**
     * Follows the author from the avatar badge. Logged-in users follow at once, and others only
     * after the login callback. The badge animation and rebind happen in onFollowEvent when the
     * follow event arrives.
     */
    private fun onAvatarFollowTapped() {
        viewModel.logInteraction(buildTrackingParams())
        viewModel.logAvatarFollowClick(getCurrentBean()?.data?.user?.userID, buildTrackingParams())
        if (isNetworkUnavailable()) return
        if (isCopyrightDisabled()) return
        if (UserManager.isLogin()) {
            viewModel.followFromAvatar(getCurrentBean()?.data?.user, buildTrackingParams())
        } else {
            LoginDialogHelper.checkLogin(
                requireContext(),
                false,
                interactionButtonType = getInteractionButtonType(),
                recommendPageName = getRecommendPageName()
            ) { _, isLogin ->
                if (isLogin) {
                    viewModel.followFromAvatar(getCurrentBean()?.data?.user, buildTrackingParams())
                }
            }
        }
    }

    /**
     * Plays the badge's follow animation once. The listener removes itself on end or cancel,
     * resets progress to 0 and hides the badge, so listeners do not pile up across follows and the
     * badge is gone after a follow.
     */
    private fun playFollowAnimation() {
        requireBinding().apply {
            layoutActionBar.lavFollow.visibility = View.VISIBLE
            layoutActionBar.lavFollow.playAnimation()
            layoutActionBar.lavFollow.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {
                    layoutActionBar.lavFollow.removeAnimatorListener(this)
                    layoutActionBar.lavFollow.progress = 0f
                    layoutActionBar.lavFollow.visibility = View.INVISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    layoutActionBar.lavFollow.removeAnimatorListener(this)
                    layoutActionBar.lavFollow.progress = 0f
                    layoutActionBar.lavFollow.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Restores the unfollowed background on each bind, since handleFollowIfNeeded changes it to
     * the followed style.
     */
    private fun setupFollowButton() {
        requireBinding().layoutFeedInfo.tvFeedFollow.setBackgroundResource(R.drawable.bg_feed_follow)
        RxView.clicks(requireBinding().layoutFeedInfo.tvFeedFollow)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> { handleFollowIfNeeded() })
    }

    /**
     * Changes the button to Followed straight after the request starts, without waiting for the
     * response, which followFromFeedInfo only logs. For guests the same happens only after the
     * login callback reports success.
     */
    private fun handleFollowIfNeeded() {
        if (isNetworkUnavailable()) return
        if (isCopyrightDisabled()) return

        if (UserManager.isLogin()) {
            followFromFeedInfo()
            requireBinding().layoutFeedInfo.tvFeedFollow.text = getString(SharedR.string.followed)
            requireBinding().layoutFeedInfo.tvFeedFollow.setBackgroundResource(R.drawable.bg_feed_followed)
        } else {
            LoginDialogHelper.checkLogin(
                requireContext(),
                false,
                interactionButtonType = getInteractionButtonType(),
                recommendPageName = getRecommendPageName()
            ) { _, isLogin ->
                if (isLogin) {
                    followFromFeedInfo()
                    requireBinding().layoutFeedInfo.tvFeedFollow.setBackgroundResource(R.drawable.bg_feed_followed)
                    requireBinding().layoutFeedInfo.tvFeedFollow.text = getString(SharedR.string.followed)
                }
            }
        }
    }

    /**
     * The view model's completion callback only logs the follow result; it does not change the
     * views.
     */
    private fun followFromFeedInfo() {
        viewModel.followFromInfo(getCurrentBean()?.data?.user, buildTrackingParams()) { resp ->
            viewModel.logFollowResult(getCurrentBean()?.data?.user?.userID, resp, buildTrackingParams())
        }
    }

    /**
     * A missing like count shows "0", and the icon shows liked only when isLiked is exactly true.
     */
    private fun updateLikeState() {
        requireBinding().layoutActionBar.tvLikeNum.text =
            getCurrentBean()?.data?.likeNum?.let { formatCount(it) } ?: "0"
        requireBinding().layoutActionBar.ivLike.setImageResource(
            if (getCurrentBean()?.data?.isLiked == true) R.drawable.ic_feed_liked else R.drawable.ic_feed_like
        )
    }

    /**
     * Routes sing taps through a 500 ms throttle to onSingClick.
     */
    private fun bindRecordingButton() {
        RxView.clicks(requireBinding().layoutFeedInfo.btnSing)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> { onSingClick() })
    }

    private fun onSingClick() {
        viewModel.logInteraction(buildTrackingParams())
        if (isNetworkUnavailable()) return
        if (!isCommentEnabled(getCurrentBean()?.data)) return
        if (isCopyrightDisabled()) return

        val recordings = if (getCurrentBean()?.data?.tweetBean?.repost != null) {
            getCurrentBean()?.data?.tweetBean?.repost?.recoding
        } else {
            getCurrentBean()?.data?.tweetBean?.recoding
        }
        SingEntryHelper.startSing(context, recordings, 0) {
        }
    }

    /**
     * Hides the whole song-name group when getSongBean has no title, so empty and null titles look
     * the same.
     */
    private fun updateSongName() {
        val title: CharSequence? = getSongBean()?.title
        if (!title.isNullOrEmpty()) {
            requireBinding().layoutFeedInfo.gpSongName.visibility = View.VISIBLE
            requireBinding().layoutFeedInfo.tvSongName.text = title
        } else {
            requireBinding().layoutFeedInfo.gpSongName.visibility = View.GONE
        }
    }

    /**
     * Shows shares plus reposts of the real tweet as one number; for example, 3 shares and 2
     * reposts show "5". When the tweet or the tweet it reposts is flagged invalid, the share block
     * is drawn at half opacity, and a missing flag counts as valid.
     */
    private fun updateShareRepostCount() {
        getCurrentBean()?.data?.apply {
            val num = (realTweet?.shareNum ?: 0) + (realTweet?.repostNum ?: 0)
            requireBinding().layoutActionBar.tvShareNum.text = formatCount(num) ?: "0"
            val isValid = (tweetBean?.valid ?: true) && (tweetBean?.repost?.valid ?: true)
            requireBinding().layoutActionBar.llShare.alpha = when {
                isValid -> 1f
                else -> 0.5f
            }
        }
    }

    /**
     * A closed comment section keeps the comment block visible but disabled and at 60% opacity, so
     * the count can still be read.
     */
    private fun updateCommentCount() {
        getCurrentBean()?.data?.apply {
            requireBinding().layoutActionBar.tvCommentNum.text =
                formatCount(commentNum ?: 0) ?: "0"
            val isCommentEnabled = this@MixFeedItemRecordBaseFragment.isCommentEnabled(this)
            if (isCommentEnabled) {
                requireBinding().layoutActionBar.llComment.visibility = View.VISIBLE
                requireBinding().layoutActionBar.llComment.isEnabled = true
                requireBinding().layoutActionBar.llComment.alpha = 1f
            } else {
                requireBinding().layoutActionBar.llComment.visibility = View.VISIBLE
                requireBinding().layoutActionBar.llComment.isEnabled = false
                requireBinding().layoutActionBar.llComment.alpha = 0.6f
            }
        }
    }

    /**
     * An author in a live or ktv room is taken into that room, with the page name suffixed
     * "_avatarlivestatus"; anyone else opens the profile, which receives the tweet's rInfo. A null
     * room fails the membership test and goes to the profile.
     */
    private fun onAvatarClick(user: UserModel) {
        viewModel.logInteraction(buildTrackingParams())
        viewModel.logAvatarClick(buildTrackingParams(), user.userID)
        if (isNetworkUnavailable()) return
        val room = user.room
        if (room?.roomType in arrayOf("live", "ktv")) {
            LiveRouter.enterRoom(
                requireContext(),
                room?.roomType,
                room?.roomId,
                user.userID,
                eventPageName() + "_avatarlivestatus",
                null
            )
        } else {
            viewModel.openUserProfile(
                requireContext(),
                user.userID,
                getCurrentBean()?.data?.tweetBean?.rInfo
            )
        }
    }

    /**
     * Binds the author's name, follow badge and avatar. The follow badge and buttons are shown
     * only for authors who are not followed and are not the signed-in user; otherwise a tap on the
     * hidden badge is forwarded to the avatar. The last bound UserModel is kept as a tag on
     * lavAvatarLive, and the avatar or live frame is rebuilt only when the user differs by
     * equality. A rebind caused by a follow event on the same user therefore does not restart the
     * animation.
     */
    private fun bindUserInfo() {
        val bean = getCurrentBean()?.data?.user
        if (bean != null) {
            // The "@" and stage name are bidi-wrapped so mixed-direction names display in the
            // correct order.
            requireBinding().layoutFeedInfo.tvUserName.text = ResourceUtils.bidiWrap("@" + bean.stageName)
            if (!bean.isFollowed && !UserManager.isMe(bean.userID)) {
                requireBinding().layoutActionBar.lavFollow.visibility = View.VISIBLE
                requireBinding().layoutFeedInfo.tvFeedFollow.text = getString(SharedR.string.follow)
                bindFollowClicks()
            } else {
                requireBinding().layoutActionBar.lavFollow.visibility = View.INVISIBLE
                requireBinding().layoutActionBar.lavFollow.setOnClickListener {
                    requireBinding().layoutActionBar.ivAvatar.performClick()
                }
            }
            requireBinding().layoutFeedInfo.tvUserName.setOnClickListener {
                requireBinding().layoutActionBar.ivAvatar.performClick()
            }
            requireBinding().layoutActionBar.ivAvatar.setOnClickListener { onAvatarClick(bean) }
            requireBinding().layoutActionBar.lavAvatarLive.setOnClickListener {
                requireBinding().layoutActionBar.ivAvatar.performClick()
            }
            val tagId = R.id.tag_user_model
            if (requireBinding().layoutActionBar.lavAvatarLive.getTag(tagId) != bean) {
                // 用户类型变了切到{头像，麦位}，更新FrameAnimation
                if (bean.room?.roomType in arrayOf("live", "ktv")) {
                    requireBinding().layoutActionBar.lavAvatarLive.visibility = View.VISIBLE
                    requireBinding().layoutActionBar.ivAvatar.visibility = View.INVISIBLE
                    if (bean.room?.roomType == "live") {
                        // The room type chooses which Lottie asset frames the avatar; ktv rooms
                        // use the party asset.
                        lottieDrawableLazy.value.setAnimationAsset("lottie/mix_feed/avatar/live.json")
                    } else {
                        lottieDrawableLazy.value.setAnimationAsset("lottie/mix_feed/avatar/party.json")
                    }
                    lottieDrawableLazy.value.attachTo(requireBinding().layoutActionBar.lavAvatarLive)
                    val context = requireContext()
                    if (isContextValid(context)) {
                        // The avatar is loaded as a 28dp bitmap straight into the Lottie target;
                        // it is skipped when isContextValid rejects the context.
                        Glide.with(context)
                            .asBitmap()
                            .load(bean.avatar)
                            .override(dpToPx(28))
                            .into(lottieDrawableLazy.value)
                    }
                } else {
                    requireBinding().layoutActionBar.lavAvatarLive.visibility = View.GONE
                    requireBinding().layoutActionBar.ivAvatar.visibility = View.VISIBLE
                    // Clears the asset delegate and stops the animation so a live frame from a
                    // previous user does not keep running behind the plain avatar.
                    requireBinding().layoutActionBar.lavAvatarLive.setImageAssetDelegate(null)
                    requireBinding().layoutActionBar.lavAvatarLive.cancelAnimation()
                    requireBinding().layoutActionBar.ivAvatar.load(bean.avatar, null)
                }
            }

            requireBinding().layoutActionBar.lavAvatarLive.setTag(tagId, bean)
        } else {
            // With no user every author view is cleared or hidden; the tag is left as it was.
            requireBinding().layoutFeedInfo.tvUserName.text = null
            requireBinding().layoutActionBar.lavFollow.visibility = View.INVISIBLE
            requireBinding().layoutActionBar.lavFollow.setOnClickListener(null)
            requireBinding().layoutActionBar.lavAvatarLive.visibility = View.GONE
            requireBinding().layoutActionBar.ivAvatar.visibility = View.INVISIBLE
        }
    }

    /**
     * Sets up the sing button and duet row from the recording. Without a recording both are
     * hidden. The sing button is hidden in MixFeedActivity. Its label and icon depend on the
     * recording: join when a chorus can be joined, otherwise sing, a collab style for record
     * tweets, and plain sing for everything else. For record tweets that join a collab, the row
     * shows the original and invited singers' avatars, each opening that singer's profile.
     */
    private fun updateDuetUserInfo() {
        val recording = getCurrentBean()?.data?.tweetBean?.recoding ?: run {
            requireBinding().layoutFeedInfo.llDuetUserInfo.visibility = View.GONE
            requireBinding().layoutFeedInfo.btnSing.visibility = View.GONE
            return
        }

        if (activity is MixFeedActivity) {
            requireBinding().layoutFeedInfo.btnSing.visibility = View.GONE
        } else {
            requireBinding().layoutFeedInfo.btnSing.visibility = View.VISIBLE
        }

        when {
            // Branches are checked in order, so a recording that is both a chorus and collab style
            // gets the chorus label.
            recording.recording?.isChorus() == true -> {
                if (recording.recording?.collabGroupExtra?.canJoin == true) {
                    requireBinding().layoutFeedInfo.btnSing.text = ResourceUtils.getString(SharedR.string.feed_join_chorus)
                } else {
                    requireBinding().layoutFeedInfo.btnSing.text = ResourceUtils.getString(SharedR.string.feed_sing)
                }
                requireBinding().layoutFeedInfo.btnSing.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_feed_join, 0, 0, 0)
                requireBinding().layoutFeedInfo.btnSing.setBackgroundResource(R.drawable.bg_feed_join_btn)
            }
            recording.recording?.isCollabStyle() == true && getCurrentBean()?.data?.tweetBean?.tweetType == "record" -> {
                // 跟唱
                requireBinding().layoutFeedInfo.btnSing.text = ResourceUtils.getString(SharedR.string.feed_sing_collab)
                requireBinding().layoutFeedInfo.btnSing.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_feed_collab, 0, 0, 0)
                requireBinding().layoutFeedInfo.btnSing.setBackgroundResource(R.drawable.bg_feed_join_btn)
            }
            else -> {
                requireBinding().layoutFeedInfo.btnSing.text = ResourceUtils.getString(SharedR.string.feed_sing)
                requireBinding().layoutFeedInfo.btnSing.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_feed_sing, 0, 0, 0)
                requireBinding().layoutFeedInfo.btnSing.setBackgroundResource(R.drawable.bg_feed_sing_btn)
            }
        }

        if (recording.recording?.isCollabJoin() == true && getCurrentBean()?.data?.tweetBean?.tweetType == "record") {
            if (activity is MixFeedActivity) {
                requireBinding().layoutFeedInfo.llDuetUserInfo.visibility = View.GONE
            } else {
                requireBinding().layoutFeedInfo.llDuetUserInfo.visibility = View.VISIBLE
            }
            // Each avatar click checks the network and logs before opening that singer's profile
            // with the recording's rInfo.
            requireBinding().layoutFeedInfo.ivDuetUserAvatar.load(recording.user?.avatar)
            requireBinding().layoutFeedInfo.ivDuetUserAvatar.setOnClickListener { view ->
                if (isNetworkUnavailable()) return@setOnClickListener
                viewModel.logInteraction(buildTrackingParams())
                viewModel.openUserProfile(view.context, recording.user?.userID, recording.rInfo)
            }
            requireBinding().layoutFeedInfo.ivDuetInviteAvatar.load(recording.user_invite?.avatar)
            requireBinding().layoutFeedInfo.ivDuetInviteAvatar.setOnClickListener { view ->
                if (isNetworkUnavailable()) return@setOnClickListener
                viewModel.logInteraction(buildTrackingParams())
                viewModel.openUserProfile(view.context, recording.user_invite?.userID, recording.rInfo)
            }
        } else {
            requireBinding().layoutFeedInfo.llDuetUserInfo.visibility = View.GONE
        }
    }

    /**
     * Builds a new horizontal adapter on every bind from the recording's activity flags. Tapping a
     * tag opens its url through Router, and the list is hidden when there are no tags.
     */
    private fun updateActivityTags() {
        val tags = getCurrentBean()?.data?.tweetBean?.recoding?.activityFlagBean
        if (!tags.isNullOrEmpty()) {
            val activityTagAdapter = ComponentAdapter()
            activityTagAdapter.register(RecordActivityTagComponent("recommend") {
                Router.openUrl(context, it)
            })
            requireBinding().layoutFeedInfo.rccActivity.visible()
            val recyclerView = requireBinding().layoutFeedInfo.rccActivity
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = activityTagAdapter
            activityTagAdapter.commitData(tags.map {
                RecordActivityTagComponent.Model(it.id, it.title, it.url)
            })
        } else {
            requireBinding().layoutFeedInfo.rccActivity.gone()
        }
    }

    /**
     * In MixFeedActivity the description is plain text. Elsewhere it goes to the read-more view
     * with hashtag links in the hashtag_link color for both the normal and pressed states. Empty
     * text hides both views.
     */
    private fun updateDescription() {
        val text = getDescriptionText()
        if (!text.isNullOrEmpty()) {
            if (activity is MixFeedActivity) {
                requireBinding().layoutFeedInfo.tvDesc.text = text
                requireBinding().layoutFeedInfo.tvDesc.visibility = View.VISIBLE
                requireBinding().layoutFeedInfo.tvDescReadMore.visibility = View.GONE
            } else {
                requireBinding().layoutFeedInfo.tvDesc.visibility = View.GONE
                requireBinding().layoutFeedInfo.tvDescReadMore.visibility = View.VISIBLE
                val linkColor = ResourceUtils.getColor(SharedR.color.hashtag_link)
                val pressedColor = ResourceUtils.getColor(SharedR.color.hashtag_link)
                HashtagHelper.bindText(
                    text,
                    requireBinding().layoutFeedInfo.tvDescReadMore,
                    LinkStyle(linkColor, pressedColor, Typeface.DEFAULT_BOLD),
                    0
                )
            }
        } else {
            requireBinding().layoutFeedInfo.tvDesc.visibility = View.GONE
            requireBinding().layoutFeedInfo.tvDescReadMore.visibility = View.GONE
        }
    }

    /**
     * Open hook for subclasses to supply other description text; by default it is the tweet's
     * text.
     */
    open fun getDescriptionText(): CharSequence? {
        return getCurrentBean()?.data?.tweetBean?.text
    }

    private fun updateGiftCount() {
        val tweetModel = getCurrentBean()?.data
        // A missing gift count shows "0".
        requireBinding().layoutActionBar.tvGiftNum.text = tweetModel?.giftNum?.let { formatCount(it) } ?: "0"
    }

    /**
     * Listens for collab status changes on the main thread. The subscription is registered through
     * addDisposable.
     */
    private fun observeCollabStatus() {
        addDisposable(
            EventBus.getDefault().toObservable(CollabStatusChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onCollabStatusChanged(it) }
        )
    }

    /**
     * Writes the new media type and canJoin flag into the current bean so later tracking maps and
     * rebinds see them. It then switches the sing button between its join and sing styles.
     */
    private fun onCollabStatusChanged(event: CollabStatusChangedEvent) {
        val recoding = getCurrentBean()?.data?.tweetBean?.recoding
        recoding?.recording?.media_type = event.mediaType
        recoding?.recording?.collabGroupExtra?.canJoin = event.canJoin
        if (recoding?.recording?.collabGroupExtra?.canJoin == true) {
            requireBinding().layoutFeedInfo.btnSing.text = ResourceUtils.getString(SharedR.string.feed_join_chorus)
            requireBinding().layoutFeedInfo.btnSing.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_feed_join, 0, 0, 0)
            requireBinding().layoutFeedInfo.btnSing.setBackgroundResource(R.drawable.bg_feed_join_btn)
        } else {
            requireBinding().layoutFeedInfo.btnSing.text = ResourceUtils.getString(SharedR.string.feed_sing)
            requireBinding().layoutFeedInfo.btnSing.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_feed_sing, 0, 0, 0)
            requireBinding().layoutFeedInfo.btnSing.setBackgroundResource(R.drawable.bg_feed_sing_btn)
        }
    }

    /**
     * Music tweets take the song of their recording, and video tweets take the song of their
     * background music. Any other type has no song, which also removes song_id and songname from
     * the tracking maps.
     */
    fun getSongBean(): SongBean? {
        val tweet = getCurrentBean()?.data
        return when (tweet) {
            is TrendTweetMusicViewModel -> {
                val recoding = tweet.tweetBean?.recoding
                recoding?.song
            }
            is TrendTweetVideoViewModel -> {
                val theVideo = tweet.theVideo
                theVideo?.tweetBgmBean?.songBean
            }
            else -> {
                null
            }
        }
    }

    fun getExtraPageName(): String {
        return ""
    }

    /**
     * Resolved lazily through feedViewModelLazy on first use.
     */
    private val viewModel: MixFeedViewModel
        get() = feedViewModelLazy.value

    /**
     * Exposed to subclasses so they can drive the same player state that onSelectChanged and
     * onUnselect update.
     */
    protected val playerViewModel: MixFeedPlayerViewModel
        get() = viewModelLazy2.value

    private fun createViewModel(): MixFeedViewModel {
        return ViewModelProvider(this).get(MixFeedViewModel::class.java)
    }

    /**
     * Logs mute taps with the given type as click_type; isMute is not part of the logged map.
     */
    override fun reportMuteEvent(isMute: Boolean, type: String) {
        val params = buildTrackingParams()
        params["click_type"] = type
        viewModel.logMuteClick(params)
    }

    /**
     * Base binding runs first, then each view group is filled from the current bean.
     * setupPlayerAfterLayout comes near the end, and its posted offset is computed only after
     * layout.
     */
    override fun bindData() {
        super.bindData()
        bindUserInfo()
        updateSongName()
        updateLikeState()
        updateDuetUserInfo()
        bindRecordingButton()
        updateDescription()
        updateCommentCount()
        updateGiftCount()
        updateShareRepostCount()
        updateActivityTags()
        setupPlayerAfterLayout()
        initVerifyInfo()
        observeCollabStatus()
    }

    /**
     * Sets up the listeners that do not depend on the bound item. While dragging, the overlays are
     * hidden and the seek time is progress / maxProgress * getDuration(); for example, 250 of 1000
     * on a 200000 ms track shows 50000 ms. When the drag ends, the subclass seeks to that fraction
     * and the overlays come back. The play area, lyrics and info root all share the same
     * double-tap like.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireBinding().placeholderView.visibility = View.GONE
        requireBinding().progressBar.onProgressDragListener = object : MixFeedProgressBar.OnProgressDragListener {
            override fun onDragStop(progress: Float) {
                seekToPercent(progress / requireBinding().progressBar.maxProgress)
                showAllViews()
                requireBinding().seekTimeContainer.visibility = View.GONE
                onProgressDragStopped()
            }

            override fun onDragProgress(progress: Float) {
                hideAllViews()
                requireBinding().seekTimeContainer.visibility = View.VISIBLE
                requireBinding().tvSeekTime.text = TimeFormatUtils.formatDuration(
                    (progress / requireBinding().progressBar.maxProgress * getDuration()).toLong()
                )
                requireBinding().tvTotalTime.text = TimeFormatUtils.formatDuration(getDuration())
            }
        }
        val onDoubleClick = ValueCallback<Point> { point -> onPlayAreaDoubleClick(point) }
        requireBinding().vPlayBtnHotArea.setClickAndDoubleClick(Runnable {
            viewModel.logInteraction(buildTrackingParams())
            onPlayClickedAction()
        }, onDoubleClick)
        requireBinding().lyricContainer.setClickAndDoubleClick(Runnable {
            // A lyric tap calls performClick on the info root, which goes through that view's own
            // double-tap handler, so onFeedInfoClick runs after a further timeout.
            requireBinding().layoutFeedInfo.root.performClick()
        }, onDoubleClick)
        requireBinding().layoutFeedInfo.root.setClickAndDoubleClick(Runnable {
            onFeedInfoClick()
        }, onDoubleClick)
        requireBinding().layoutFeedInfo.tvSongName.setOnClickListener { view ->
            viewModel.logInteraction(buildTrackingParams())
            if (isNetworkUnavailable()) return@setOnClickListener
            getCurrentBean()?.let {
                viewModel.openSongPage(view.context, it.data)
            }
        }
        bindCommentClicks()
        bindShareClicks()
        bindGiftClicks()
        bindActionClicks()
        updateTextGravity()
        adjustGuideLayout()
        // Closing the guide animates it out and logs the close with the author's id.
        requireBinding().layoutFeedInfo.ivFeedGuideClose.setOnClickListener {
            hideFeedGestureGuide()
            viewModel.logGuideCloseClick(getCurrentBean()?.data?.user?.userID, buildTrackingParams())
        }
    }

    override fun initEvents() {
        super.initEvents()
        // Gives the view model the page and source names, the service and the parent fragment
        // manager before any of the subscriptions below can call into it.
        viewModel.init(
            eventPageName(),
            eventSourceName(),
            getExtraPageName(),
            ServiceProvider.getService(),
            parentFragmentManager,
            false
        )
        // Bus events arrive for every item in the feed, so each handler below first checks the
        // event's id against the current bean. Every subscription is registered through
        // addDisposable.
        addDisposable(
            EventBus.getDefault().toObservable(LikeRecordingEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onLikeRecordingEvent(it) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(TweetLikeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onTweetLikeEvent(it) }
        )
        // Player progress ticks are handled on the main thread; onPlayProgress ignores them while
        // this card is not selected.
        addDisposable(
            playerViewModel.progressEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onPlayProgress() }
        )
        addDisposable(
            EventBus.getDefault().toObservable(FollowEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onFollowEvent(it) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(CommentAddEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onCommentAdded(it.comment?.tweetId) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(CommentPostedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onCommentAdded(it.comment?.tweetId) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(CommentDeleteEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onCommentDeleted(it) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(RepostResultEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onReposted(it.tweet?.repost?.tweetId) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(RepostEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onReposted(it.tweet?.repost?.tweetId) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(ShareTweetResultEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onShared(it) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(ShareRecordingResultEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onShared(it) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(RecordingGiftEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRecordingGift(it) }
        )
    }

    /**
     * Handles only successful requests for this item's recording. It returns when the state
     * already matches, so when both like events arrive for one like, the count changes only once.
     * The event's message is shown as a toast.
     */
    private fun onLikeRecordingEvent(event: LikeRecordingEvent) {
        if (event.isRequestSuccess) {
            if (getCurrentBean()?.data?.realTweet?.recoding?.recording?.id == event.recordingId) {
                val isLiked = event.isLiked
                if (getCurrentBean()?.data?.isLiked == isLiked) {
                    return
                }
                updateLikeStatus(isLiked)
                ToastUtils.show(event.message)
            }
        }
    }

    /**
     * Matched by tweet id with no success flag; the same equality check prevents a second change
     * to the count.
     */
    private fun onTweetLikeEvent(event: TweetLikeEvent) {
        if (getCurrentBean()?.data?.tweetId == event.tweetId) {
            val isLiked = event.isLiked
            if (getCurrentBean()?.data?.isLiked == isLiked) {
                return
            }
            updateLikeStatus(isLiked)
        }
    }

    /**
     * Passes progress on only for the selected card, and only while 0 <= playTime <= duration, so
     * negative or overshooting positions never reach the bar or the watch-time values.
     */
    private fun onPlayProgress() {
        if (!isSelected) {
            return
        }
        val duration = getDuration()
        val playTime = getPlayTime()
        if (duration >= 0L && playTime >= 0L && playTime <= duration) {
            updatePlayProgress(getPlayTime(), getDuration())
        }
    }

    /**
     * Stores the new follow and friend flags in the bean and rebinds the author views. The badge
     * animation plays, and the guide is hidden, only for a follow on the card that is currently
     * selected.
     */
    private fun onFollowEvent(event: FollowEvent) {
        if (getCurrentBean()?.data?.user?.userID == event.userID) {
            getCurrentBean()?.data?.user?.isFollowed = event.isFollow
            getCurrentBean()?.data?.user?.isFriend = event.isFriend
            bindUserInfo()
            if (event.isFollow && isSelected) {
                playFollowAnimation()
                hideGuideAfterFollow()
            }
        }
    }

    /**
     * Keeps the view model's count and the tweet bean's count equal; a missing count becomes 1.
     */
    private fun onCommentAdded(tweetId: String?) {
        if (tweetId == getCurrentBean()?.data?.realTweet?.tweetId) {
            val num = getCurrentBean()?.data?.commentNum?.let { it + 1 } ?: 1
            getCurrentBean()?.data?.commentNum = num
            getCurrentBean()?.data?.tweetBean?.commentNum = num
            updateCommentCount()
        }
    }

    /**
     * Subtracts the deleted count with a floor of zero; for example, 3 minus 5 gives 0.
     */
    private fun onCommentDeleted(event: CommentDeleteEvent) {
        if (event.tweetId == getCurrentBean()?.data?.realTweet?.tweetId) {
            val num = getCurrentBean()?.data?.commentNum?.let { maxOf(it - event.count, 0) } ?: 0
            getCurrentBean()?.data?.commentNum = num
            getCurrentBean()?.data?.tweetBean?.commentNum = num
            updateCommentCount()
        }
    }

    /**
     * The reposted tweet is matched against the real tweet. Both the view model's rePostNum and
     * the real tweet's repostNum go up by one, and the display reads the real tweet.
     */
    private fun onReposted(repostTweetId: String?) {
        if (repostTweetId == getCurrentBean()?.data?.realTweet?.tweetId) {
            getCurrentBean()?.data?.let {
                it.rePostNum = (getCurrentBean()?.data?.rePostNum ?: 0) + 1
            }
            getCurrentBean()?.data?.realTweet?.let {
                it.repostNum = (getCurrentBean()?.data?.realTweet?.repostNum ?: 0) + 1
            }
            updateShareRepostCount()
        }
    }

    /**
     * Counts a tweet share only when the event asks for an update and names this real tweet.
     */
    private fun onShared(result: ShareTweetResultEvent) {
        if (result.tweetId == getCurrentBean()?.data?.realTweet?.tweetId && result.needUpdate) {
            increaseShareNum()
        }
    }

    /**
     * Counts a recording share only on a true result for this recording.
     */
    private fun onShared(result: ShareRecordingResultEvent) {
        if (result.result == true) {
            if (result.recordingId == getCurrentBean()?.data?.realTweet?.recoding?.recording?.id) {
                increaseShareNum()
            }
        }
    }

    /**
     * Increments both share counters so the view model and the real tweet stay in step, then
     * redraws the share total.
     */
    private fun increaseShareNum() {
        getCurrentBean()?.data?.let {
            it.shareNum = (getCurrentBean()?.data?.shareNum ?: 0) + 1
        }
        getCurrentBean()?.data?.realTweet?.let {
            it.shareNum = (getCurrentBean()?.data?.realTweet?.shareNum ?: 0) + 1
        }
        updateShareRepostCount()
    }

    /**
     * Replaces the count with the starlight total from the event instead of adding to it; a
     * missing value shows 0.
     */
    private fun onRecordingGift(event: RecordingGiftEvent) {
        if (event.recordingId == getCurrentBean()?.data?.realTweet?.recoding?.recording?.id) {
            getCurrentBean()?.data?.giftNum = event.starBean?.starlight?.toInt() ?: 0
            updateGiftCount()
        }
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): FeedItemBinding {
        // The activity's inflater is used instead of the inflater passed in.
        return FeedItemBinding.inflate(requireActivity().layoutInflater, container, false)
    }

    /**
     * Builds a new map on each call so callers can add keys such as status or click_type. index
     * and data_source_index are -1 when there is no bean. container_type is first set from
     * tweetType and later overwritten with containerType. A cacheType of 2 gives cached_type 1 and
     * first_data_source_type 2, and without a cache type only index 0 gets first_data_source_type
     * 0. push_id is added only when the push's content id matches this tweet.
     */
    open fun buildTrackingParams(): MutableMap<String, Any?> {
        val trackingParams = ArrayMap<String, Any?>()
        trackingParams["index"] = getCurrentBean()?.index ?: -1
        trackingParams["data_source_index"] = getCurrentBean()?.index ?: -1
        val data = getCurrentBean()?.data
        data?.tweetId?.let { trackingParams["sm_id"] = it }
        data?.tweetType?.let { trackingParams["sm_type"] = it }
        data?.tweetType?.let { trackingParams["container_type"] = it }
        trackingParams["cached_data"] =
            if (getCurrentBean()?.isFromCache == true) 1 else 0
        val cacheType = getCurrentBean()?.cacheType
        if (cacheType != null) {
            trackingParams["cached_type"] = cacheType - 1
            trackingParams["first_data_source_type"] = cacheType
        } else if (getCurrentBean()?.index == 0) {
            trackingParams["first_data_source_type"] = 0
        }
        getSongBean()?.let {
            trackingParams["song_id"] = it.id
            trackingParams["songname"] = it.title
        }
        this.activity?.intent?.getStringExtra("push_id")?.let {
            if (activity?.intent?.getStringExtra("content_push_sm_id") == data?.tweetId) {
                trackingParams["push_id"] = it
            }
        }

        data?.user?.room?.let { room ->
            trackingParams["user_liveroom_status"] = if (room.roomType == "live") 1 else 0
            trackingParams["user_voiceroom_status"] = if (room.roomType == "ktv") 1 else 0
        }
        if (this.includeUserId) {
            trackingParams["user_id"] = data?.tweetBean?.userId
        }
        data?.tweetBean?.rReason?.let { trackingParams["reason"] = it }
        // Missing rInfo or traceId is sent as "NO_DATA" instead of null.
        trackingParams["r_info"] = data?.tweetBean?.rInfo ?: "NO_DATA"
        trackingParams["trace_id"] = data?.tweetBean?.traceId ?: "NO_DATA"
        trackingParams["target_uid"] = data?.user?.userID
        trackingParams["target_id"] = data?.user?.userID
        trackingParams["page"] = eventPageName()
        trackingParams["source_page"] = "mixedflow"
        trackingParams["sm_duration_ms"] = getSmDurationMs()
        trackingParams["media_type"] = data?.realTweet?.recoding?.recording?.media_type
        trackingParams["recording_id"] = data?.realTweet?.recoding?.recording?.id
        trackingParams["container_type"] = data?.containerType
        trackingParams.putAll(pageParams)
        return trackingParams
    }

    override fun getCardType(): String {
        return "workscard"
    }

    /**
     * Empty when the real tweet or its rInfo is missing.
     */
    override fun getRecommendInfo(): String {
        return getCurrentBean()?.data?.realTweet?.rInfo ?: ""
    }

    /**
     * Tears down in this order: mark the card unselected so progress ticks are ignored, notify the
     * player, hide the seek time, stop the follow animation and hearts, store the watch time
     * (which also cancels the guide job) and reset the guide layout.
     */
    override fun onUnselect(isUnSelect: Boolean) {
        super.onUnselect(isUnSelect)
        isSelected = false
        playerViewModel.onUnselected()
        requireBinding().seekTimeContainer.visibility = View.GONE
        if (requireBinding().layoutActionBar.lavFollow.isAnimating) {
            requireBinding().layoutActionBar.lavFollow.cancelAnimation()
        }
        clearLikeAnimations()
        feedDurationInsert()
        resetGuideLayout()
    }

    /**
     * Resets the watch time before the player is told about the selection, so the first progress
     * tick starts a new timer. The guide job then starts, and the item show is logged with its
     * index.
     */
    override fun onSelectChanged(isSelect: Boolean) {
        super.onSelectChanged(isSelect)
        isSelected = true
        PlayerFocusChangedEvent.post(28)
        resetPlayState()
        playerViewModel.onSelected()
        feedDurationGet()
        requireBinding().seekTimeContainer.visibility = View.GONE
        val params = buildTrackingParams()
        params["index"] = getCurrentBean()?.index ?: -1
        viewModel.logItemShow(params)
    }

    override fun eventPageName(): String {
        // Both page names come from a parent BaseFragment; any other parent gives an empty string.
        return (parentFragment as? BaseFragment<*>)?.eventPageName() ?: ""
    }

    override fun eventSourceName(): String {
        return (parentFragment as? BaseFragment<*>)?.eventSourceName() ?: ""
    }

    /**
     * Releases both gift sessions, stops the guide coroutine and resets the guide views.
     */
    override fun onViewDestroyed() {
        super.onViewDestroyed()
        audioHandle?.release()
        videoHandle?.release()
        cancelFeedDurationJob()
        resetGuideLayout()
    }

    companion object
}
