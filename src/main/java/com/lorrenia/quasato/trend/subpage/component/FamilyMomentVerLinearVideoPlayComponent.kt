package com.lorrenia.quasato.trend.subpage.component

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.collection.ArrayMap
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ContextUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.cancelDelayedHide
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.R as FriendshipR
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.component.TrendTweetVideoPlayComponent
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.subpage.component.holders.FamilyMomentVideoPlayViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendTweetVideoPlayViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R as AppR
import datasource.DataSourceUtils
import executor.BackgroundExecutor
import likeanimation.LikeAnimationHelper
import login.DialogBuilder
import login.LoginDialogHelper
import playout.PlayOutInteraction
import router.CommunityRouter
import router.DeepLinkRouter
import java.util.concurrent.TimeUnit

/**
 * Both callback objects are optional, and every use goes through a null-safe call, so a missing
 * one silently turns the matching actions into no-ops. mExtraLogPrams is merged into every log
 * map.
 */
class FamilyMomentVerLinearVideoPlayComponent(
    val mInteraction: TrendTweetVideoPlayComponent.TweetVideoPlayInteraction? = null,
    private val playOutInteraction: PlayOutInteraction? = null,
    private val showMore: Boolean = false,
    private val pageName: String? = null,
    private val mExtraLogPrams: Map<String, Any>? = null
) : TraceLegoComponent<FamilyMomentVideoPlayViewHolder, TrendTweetVideoViewModel>() {
    /**
     * One list shared by every holder this component creates; it is handed to LikeAnimationHelper
     * on each double-tap like.
     */
    private var animationViewList: ArrayList<LottieAnimationView> = ArrayList()

    /**
     * The animation plays only for logged-in users, but the like request also runs for guests. A
     * logged-in user double-tapping an already liked post sees the animation and sends nothing, so
     * a double tap never unlikes.
     */
    private fun doubleClickLike(event: MotionEvent, holder: TrendTweetVideoPlayViewHolder) {
        holder.rootView.getTagModelByKey(R.id.J1)?.let {
            likeWithAnimation(event, holder.itemView as ViewGroup)
            // A missing tweetBean or isLiked value counts as not liked.
            val isLiked = it.tweetBean?.isLiked ?: false
            if (UserManager.isGuest() || !isLiked) {
                musicLikeAction(holder)
            }
        }
    }

    /**
     * Builds a fresh map for each call, so callers may mutate the result.
     */
    private fun getLogParams(
        holder: TrendTweetVideoPlayViewHolder,
        model: TrendTweetVideoViewModel?
    ): MutableMap<String, Any> {
        val params = ArrayMap<String, Any>()
        // The index and data_source_index keys both carry the holder's adapter position, which is
        // -1 (NO_POSITION) if the holder is not bound to a position at that moment.
        params["index"] = holder.adapterPosition
        params["data_source_index"] = holder.adapterPosition
        model?.tweetId?.let { params["sm_id"] = it }
        model?.containerType?.let { params["container_type"] = it }
        model?.tweetType?.let { params["sm_type"] = it }
        val recommendSource = model?.recommendSource
        // A recommend source that is null or "" adds no reason key, rather than an empty one.
        if (!recommendSource.isNullOrEmpty()) {
            params["reason"] = recommendSource
        }
        params["data_source"] = DataSourceUtils.getInstance().getDataSource()
        // A null bean or field is logged as "NO_DATA", so these two keys are always present.
        params["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
        params["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        // Extra params go in last, so a key in mExtraLogPrams replaces any same-named key set
        // above.
        mExtraLogPrams?.let { params.putAll(it) }
        return params
    }

    // Reads the bound model from the view's tag; a tag of another type fails the cast.
    private fun View.getTagModelByKey(key: Int): TrendTweetVideoViewModel? {
        return getTag(key) as TrendTweetVideoViewModel?
    }

    /**
     * Only the animation is gated here; the caller decides separately whether a like request is
     * sent.
     */
    private fun likeWithAnimation(
        event: MotionEvent,
        view: ViewGroup
    ) {
        if (UserManager.isLogin()) {
            LikeAnimationHelper.playLikeAnimation(view, animationViewList, event)
        }
    }

    /**
     * Logs the intended new state: the negation of the current liked flag, with null treated as
     * false. Then it passes through the login request, whose callback receives a boolean; like is
     * sent only when that boolean is true.
     */
    private fun musicLikeAction(holder: TrendTweetVideoPlayViewHolder) {
        val model = holder.rootView.getTagModelByKey(R.id.J1) ?: return
        if (null != mInteraction) {
            mInteraction.logLikeClick(!(model.isLiked ?: false), getLogParams(holder, model))
        }
        DialogBuilder(holder.rootView.context)
            .requestLogin(false, LoginSource.LIKE)
            .O0 {
                if (it) {
                    mInteraction?.like(holder.heartAnimation, model)
                }
            }
    }

    /**
     * Stops playback at this holder's position. The detail, comment and gift paths call this
     * before attemptPlay and before opening their screens.
     */
    private fun notifyGoPlayDetail(
        model: TrendTweetVideoViewModel,
        holder: TrendTweetVideoPlayViewHolder
    ) {
        playOutInteraction?.onStopPlay(holder.adapterPosition, model)
    }

    private fun onClickPlay(
        ctx: Context,
        model: TrendTweetVideoViewModel,
        holder: TrendTweetVideoPlayViewHolder
    ) {
        playOutInteraction?.onPlay(ctx, holder.adapterPosition, model, holder)
    }

    /**
     * The let only skips starting when the loaded animation is null.
     */
    private fun playBtnScaleAnim(view: View) {
        val anim = AnimationUtils.loadAnimation(view.context, AppR.anim.m)
        anim?.let {
            view.startAnimation(it)
        }
    }


    /**
     * Likes directly when logged in. Otherwise it shows the login dialog and, after a successful
     * login, puts the model in SquareManager's pending list instead of liking it at once.
     */
    private fun videoLikeAction(holder: TrendTweetVideoPlayViewHolder) {
        (holder.rootView.getTagModelByKey(R.id.J1))?.let { model ->
            if (UserManager.isLogin()) {
                mInteraction?.like(holder.heartAnimation, model)
            } else {
                LoginDialogHelper.showLoginDialog(holder.rootView.context, source = LoginSource.LIKE) { _, loggedIn ->
                    if (loggedIn) {
                        SquareManager.getPendingModels().add(model)
                    }
                }
            }
        }
    }

    // Starts playback only when the holder is not already playing.
    protected fun attemptPlay(
        ctx: Context,
        holder: TrendTweetVideoPlayViewHolder,
        model: TrendBaseTweetViewModel
    ) {
        if (!holder.isPlaying()) {
            playOutInteraction?.onPlay(ctx, holder.adapterPosition, model, holder)
        }
    }

    /**
     * Runs once per new holder, so each listener below is attached once and reused across rebinds.
     * Each one looks the model up from its view's tag at click time and does nothing when that tag
     * is absent.
     */
    override fun getViewHolder(parent: ViewGroup): FamilyMomentVideoPlayViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                AppR.layout.D7,
                parent, false
            )
        return FamilyMomentVideoPlayViewHolder(
            view,
            this.mInteraction,
            this.playOutInteraction,
            this.showMore,
            this.pageName,
            this.mExtraLogPrams
        ).apply {
            // Order for opening detail: stop playback for this position, start playback if the
            // holder is not playing, then open detail with the absolute adapter position.
            bottomBar2.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    if (model.tweetBean?.isSongDisableCopyright() == true) {
                        ToastUtils.showToast(ResourceUtils.getString(SharedR.string.JU))
                    } else {
                        notifyGoPlayDetail(model, this)
                        attemptPlay(it.context, this, model)
                        mInteraction?.openDetail(it.context, model, absoluteAdapterPosition)
                    }

                }
            }

            tvImageDesc2.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    if (model.tweetBean?.isSongDisableCopyright() == true) {
                        ToastUtils.showToast(ResourceUtils.getString(SharedR.string.JU))
                    } else {
                        notifyGoPlayDetail(model, this)
                        attemptPlay(it.context, this, model)
                        mInteraction?.openDetail(it.context, model, absoluteAdapterPosition)
                    }

                }
            }

            ivImage10.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    if (model.tweetBean?.isSongDisableCopyright() == true) {
                        ToastUtils.showToast(ResourceUtils.getString(SharedR.string.JU))
                    } else {
                        // Tapping the video image starts playback unconditionally through
                        // onClickPlay, without the isPlaying check that attemptPlay makes.
                        onClickPlay(it.context, model, this)
                    }

                }
            }

            ivRecordingCover3.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->

                }
            }
            ivCloseTweet2.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    mInteraction?.closeTweet(it.context, model)
                }
            }
            imgUserIcon5.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    // A model with no user passes a null userID to both the log and the page
                    // opener.
                    mInteraction?.logAvatarClick(getLogParams(this, model), model.user?.userID)
                    mInteraction?.openUserPage(it.context, model.user?.userID, model.tweetBean?.rInfo)
                }
            }
            repostContainer.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    mInteraction?.logRepostUserClick(getLogParams(this, model), model.user?.userID)
                    mInteraction?.openRepostUserPage(it.context, model.user?.userID, model.tweetBean?.rInfo)
                }
            }
            // The model tag is read from the interaction view itself, and this@apply refers to the
            // holder for the log params.
            interaction.setOnDebouncedClick {
                interaction.run {
                    getTagModelByKey(R.id.J1)?.let { model ->
                        val userID = model.user?.userID
                        val parmas = getLogParams(this@apply, model)
                        mInteraction?.logClick(parmas)
                        mInteraction?.logFollowClick(userID, parmas)
                        // Guests get a login dialog; after a successful login, the model is queued
                        // in SquareManager's pending list and no follow is sent.
                        if (UserManager.isGuest()) {
                            LoginDialogHelper.showLoginDialog(context, false) { _, loggedIn ->
                                if (loggedIn) {
                                    SquareManager.getPendingModels().add(model)
                                }
                            }
                        } else {
                            userID?.let {
                                model.user?.let {
                                    // isFollowed is set to true before follow is called, so a
                                    // repeat tap on the same bound user sees it already followed
                                    // and sends nothing more. A null userID or user also skips the
                                    // follow.
                                    if (!it.isFollowed) {
                                        it.isFollowed = true
                                        mInteraction?.follow(it, parmas)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            imgTrendMore2.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    mInteraction?.logMoreClick(getLogParams(this, model))
                    // Passes adapterPosition, whereas the detail paths use
                    // absoluteAdapterPosition.
                    mInteraction?.showMoreMenu(model, adapterPosition)
                }
            }

            lyShare2.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    mInteraction?.logShareClick(getLogParams(this, model))
                    if (model.tweetBean?.isSongDisableCopyright() == true) {
                        ToastUtils.showToast(ResourceUtils.getString(SharedR.string.JU))
                    } else {
                        // Share requires passing the login request; the dialog opens only when its
                        // callback reports true.
                        DialogBuilder(lyShare2.context)
                            .requestLogin(false, LoginSource.SHARE)
                            .O0 {
                                if (it) {
                                    // getLocationInWindow fills [x, y], and only y is used. For
                                    // example, a share button at window y 1200 that is 96 px tall
                                    // yields showShareDialog(1200, 96, …), which lets the dialog
                                    // be placed relative to the button.
                                    val pl = IntArray(2)
                                    lyShare2.getLocationInWindow(pl)
                                    val top = pl[1]
                                    mInteraction?.showShareDialog(
                                        top,
                                        lyShare2.height,
                                        model,
                                        adapterPosition
                                    )
                                }
                            }
                    }
                }
            }

            // Like clicks on lyLike2 go through this chain with a 500 ms argument rather than a
            // plain click listener; the block reads the model tag from lyLike2 each time it runs.
            of.a_2.a(lyLike2).a1(500L, TimeUnit.MILLISECONDS)
                .w0(q71.a_2.a())
                .O0 {
                    lyLike2.getTagModelByKey(R.id.J1)?.let { model ->
                        mInteraction?.logClick(getLogParams(this, model))
                        mInteraction?.logLikeClick(
                            model.tweetBean?.isSongDisableCopyright() ?: false,
                            getLogParams(this, model)
                        )
                        if (model.tweetBean?.isSongDisableCopyright() == true) {
                            ToastUtils.showToast(ResourceUtils.getString(SharedR.string.JU))
                        } else {
                            videoLikeAction(this)
                        }
                    }
                }
            lyComment2.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    mInteraction?.logCommentClick(getLogParams(this, model))
                    if (model.tweetBean?.isSongDisableCopyright() == true) {
                        ToastUtils.showToast(ResourceUtils.getString(SharedR.string.JU))
                    } else {
                        // Opening comments needs login. Guests get the login dialog, and a
                        // successful login only queues the model as pending.
                        if (UserManager.isLogin()) {
                            notifyGoPlayDetail(model, this)
                            attemptPlay(it.context, this, model)
                            mInteraction?.openComment(it.context, model, absoluteAdapterPosition)
                        } else {
                            LoginDialogHelper.showLoginDialog(
                                it.context,
                                source = LoginSource.MORE
                            ) { _, loggedIn ->
                                if (loggedIn) {
                                    SquareManager.getPendingModels().add(model)
                                }
                            }
                        }
                    }
                }
            }


            ivJoinMusic2.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    // Both join buttons open the same "story" community page and use the model
                    // only for logging.
                    DeepLinkRouter.open(
                        it.context,
                        CommunityRouter.buildPageUrl("story")
                    )
                }
            }
            ivJoinMusicNew2.setOnClickListener {
                it.getTagModelByKey(R.id.J1)?.let { model ->
                    mInteraction?.logClick(getLogParams(this, model))
                    DeepLinkRouter.open(
                        it.context,
                        CommunityRouter.buildPageUrl("story")
                    )
                }
            }
            // Same 500 ms chain as the like button, applied to the gift text view.
            of.a_2.a(tvGift2).a1(500L, TimeUnit.MILLISECONDS)
                .w0(q71.a_2.a())
                .O0 {
                    tvGift2.getTagModelByKey(R.id.J1)?.let { model ->
                        mInteraction?.logClick(getLogParams(this, model))
                        mInteraction?.logGiftClick(getLogParams(this, model))
                        if (model.tweetBean?.isSongDisableCopyright() == true) {
                            ToastUtils.showToast(ResourceUtils.getString(SharedR.string.JU))
                        } else {
                            if (UserManager.isLogin()) {
                                // The gift panel needs an Activity. If none is found from the
                                // item's context, the tap does nothing after logging, and playback
                                // is not stopped or started.
                                ContextUtils.findActivity(itemView.context)?.let {
                                    notifyGoPlayDetail(model, this)
                                    attemptPlay(it, this, model)
                                    mInteraction?.openGiftPanel(it, model)
                                }
                            } else {
                                LoginDialogHelper.showLoginDialog(
                                    rootView.context,
                                    source = LoginSource.PLAY
                                ) { _, loggedIn ->
                                    if (loggedIn) {
                                        SquareManager.getPendingModels().add(model)
                                    }
                                }
                            }
                        }
                    }
                }

            quickSendGiftContainer2.setOnClickListener {
                quickSendGiftContainer2.getTagModelByKey(R.id.J1)?.let { model ->
                    playBtnScaleAnim(quickSendGiftContainer2)
                    playOutInteraction?.dismissGuide()
                    val value = txtQuickSendGiftPrice2.text.toString()
                    // A price text of exactly "-" shows a toast and sends no gift.
                    if (value == "-") {
                        ToastUtils.showToastRes(SharedR.string.T1)
                    } else {
                        if (UserManager.isLogin()) {
                            // Like the gift panel, a quick send needs an Activity and a non-null
                            // mInteraction, or the tap is dropped.
                            ContextUtils.findActivity(itemView.context)?.let {
                                mInteraction?.let { interaction ->
                                    quickSendAnimationView2.bindAnchors(quickSendGiftAttach2, feedRankView2)
                                    interaction.quickSendGift(
                                        model,
                                        giftRealtimePlayView2,
                                        quickSendAnimationView2,
                                        quickSendGiftCountContainer2,
                                        quickSendGiftCount2,
                                        feedRankView2
                                    )
                                }
                            }
                        } else {
                            LoginDialogHelper.showLoginDialog(rootView.context, source = LoginSource.PLAY) { _, loggedIn ->
                                if (loggedIn) {
                                    SquareManager.getPendingModels().add(model)
                                }
                            }
                        }
                    }
                }
            }

            // The lambda reads gestureDetector at event time, so assigning it a few lines later is
            // enough. A null detector lets the event fall through.
            lytInner3.setOnTouchListener { _, event ->
                gestureDetector?.onTouchEvent(event) ?: false
            }
            // When the detector returns false, the view's own onTouchEvent handles the event.
            // Being clickable makes it accept the down event, so the later events of a double tap
            // still reach this listener.
            lytInner3.isClickable = true
            gestureDetector =
                GestureDetector(lytInner3.context, GestureListener(this, this@FamilyMomentVerLinearVideoPlayComponent))
            seekBarBottom3.setOnSeekBarChangeListener(
                SeekBarListener(
                    this,
                    this@FamilyMomentVerLinearVideoPlayComponent
                )
            )
            // Lets a tap on the bar set progress, not only a drag.
            seekBarBottom3.setClickableProgress(true)
        }
    }

    /**
     * Every view whose listener reads the J1 tag must be tagged here. A view left untagged keeps
     * the model from its previous bind, or has none, and its listener acts on that.
     */
    override fun onBindData(
        holder: FamilyMomentVideoPlayViewHolder,
        model: TrendTweetVideoViewModel
    ) {
        holder.itemView.setTag(R.id.J1, model)
        holder.imgUserIcon5.setTag(R.id.J1, model)
        holder.repostContainer.setTag(R.id.J1, model)
        holder.interaction.setTag(R.id.J1, model)
        holder.imgTrendMore2.setTag(R.id.J1, model)
        holder.lyShare2.setTag(R.id.J1, model)
        holder.rootView.setTag(R.id.J1, model)
        holder.lyComment2.setTag(R.id.J1, model)
        holder.ivImage10.setTag(R.id.J1, model)
        holder.originParent2.setTag(R.id.J1, model)
        holder.lyLike2.setTag(R.id.J1, model)
        holder.tvGift2.setTag(R.id.J1, model)
        holder.ivRecordingCover3.setTag(R.id.J1, model)
        holder.ivJoinMusic2.setTag(R.id.J1, model)
        holder.ivJoinMusicNew2.setTag(R.id.J1, model)
        holder.ivCloseTweet2.setTag(R.id.J1, model)
        holder.bottomBar2.setTag(R.id.J1, model)
        holder.tvImageDesc2.setTag(R.id.J1, model)
        holder.quickSendGiftContainer2.setTag(R.id.J1, model)
        holder.bindData(holder, model)
        // The original-post area is clickable only for posts whose tweetType is "repost".
        holder.originParent2.isClickable = model.tweetType == "repost"
    }

    /**
     * Logs a show at most once per model, because isShow is set before logging and checked on
     * entry.
     */
    override fun onViewVisible(
        holder: FamilyMomentVideoPlayViewHolder,
        model: TrendTweetVideoViewModel
    ) {
        if (model.isShow) {
            return
        }
        val pl = IntArray(2)
        holder.itemView.getLocationInWindow(pl)
        val h = holder.itemView.height
        val y = pl[1]
        // The item counts as shown if its top is above the screen height or its bottom is above
        // the display height. For example, with a screen height of 2000, y = 1500 and h = 800,
        // 1500 < 2000 passes.
        if (y < ScreenUtils2.getScreenHeight() || y + h < ScreenUtils2.getDisplayHeight()) {
            model.isShow = true
            // The log call, including building the params, runs on the background executor and
            // reads the holder's position when it runs, not when the item was seen.
            BackgroundExecutor.getInstance().execute {
                mInteraction?.logShow(getLogParams(holder, model))
            }
        }
    }


    /**
     * Turns a double tap into a like and a confirmed single tap into toggling the play controls.
     */
    class GestureListener(
        private val holder: FamilyMomentVideoPlayViewHolder,
        private val component: FamilyMomentVerLinearVideoPlayComponent,
    ) : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            holder.apply {
                component.doubleClickLike(e, this)
            }
            // Returning true marks the double tap as consumed.
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            holder.apply {
                // The position string keys the delayed-hide timers, so the cancel calls below
                // target the timers started for this position.
                val index = holder.absoluteAdapterPosition
                with(component) { lytInner3.getTagModelByKey(R.id.J1) }?.let { model ->
                    component.mInteraction?.logClick(component.getLogParams(this, model))
                }

                // When not playing, a single tap only logs.
                if (isPlaying()) {
                    if (ivImage10.visibility != View.VISIBLE) {
                        // Controls hidden: both are shown with a 3000 ms argument. Controls
                        // visible: their pending hides are cancelled, and the image is set to GONE
                        // while the seek bar container is set to INVISIBLE.
                        attemptShowSeekBar(3000L)
                        attemptIvImage(3000L)
                    } else {
                        ivImage10.cancelDelayedHide(index.toString())
                        playSeekBarContainer2.cancelDelayedHide(index.toString())
                        ivImage10.visibility = View.GONE
                        playSeekBarContainer2.visibility = View.INVISIBLE
                    }
                }
            }
            return true
        }
    }

    /**
     * Updates the time label while the user drags and sends a seek when the drag ends. The I3 tag
     * on the bar is true exactly while a touch drag is in progress.
     */
    class SeekBarListener(
        private val holder: FamilyMomentVideoPlayViewHolder,
        private val component: FamilyMomentVerLinearVideoPlayComponent
    ) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar?,
            progress: Int,
            fromUser: Boolean
        ) {
            // Progress changes made by code do not touch the label, so only user drags update it.
            if (fromUser) {
                holder.txtCurrentTime3.text = AppContextHolder.formatDuration(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            holder.apply {
                // Cancelling the delayed hides keeps the controls on screen while the user is
                // dragging.
                holder.ivImage10.cancelDelayedHide(absoluteAdapterPosition.toString())
                holder.playSeekBarContainer2.cancelDelayedHide(absoluteAdapterPosition.toString())

                seekBar?.setTag(FriendshipR.id.I3, true)
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.setTag(FriendshipR.id.I3, false)
            holder.apply {
                // The model comes from ivImage10's tag; with no tag, the seek is skipped.
                val model = with(component) { holder.ivImage10.getTagModelByKey(R.id.J1) } as? TrendBaseTweetViewModel
                    ?: return
                if (model.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.showToast(ResourceUtils.getString(SharedR.string.JU))
                } else {
                    // A null seekBar sends -1 as the progress.
                    component.playOutInteraction?.onSeek(
                        seekBar?.progress ?: -1,
                        ivImage10.context,
                        this.adapterPosition,
                        model,
                        this
                    )

                }
            }
        }
    }

}
