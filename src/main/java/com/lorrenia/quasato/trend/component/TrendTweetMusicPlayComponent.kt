package com.lorrenia.quasato.trend.component

import android.content.Context
import android.content.DialogInterface
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.TintContextWrapper
import androidx.collection.ArrayMap
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.live.module.gift.view.GiftTextView
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ContextUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.cancelDelayedHide
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.sing.util.SongCollabJoinLogic
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.CollabJoinStatus
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.view.QuickSendAnimationView
import com.lorrenia.quasato.trend.view.TrendTweetFeedRankView
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicPlayViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R as AppR
import apisubscriber.ApiSubscriber
import backgroundexecutor.BackgroundExecutor
import datasource.DataSourceUtils
import giftservice.GiftServiceHolder
import likeanim.LikeAnimationHelper
import login.DialogBuilder
import login.LoginDialogHelper
import mainthread.MainThreadSchedulers
import pagelog.PageNameProvider
import playout.PlayOutInteraction
import rxschedulers.RxSchedulers
import singlauncher.RecordingJoinLauncher
import viewclicks.ViewClicks
import java.util.concurrent.TimeUnit

abstract class TrendTweetMusicPlayComponent<VH : TrendTweetMusicPlayViewHolder, M : TrendTweetMusicViewModel>
constructor(var mInteraction: Interaction<M>?,
            val mPlayOutInteraction: PlayOutInteraction? = null,
            val extraLogPrams: Map<String, Any>? = null,
            val songCollabJoinLogic: SongCollabJoinLogic? = null) : TraceLegoComponent<VH, M>() {

    private val animationViewList: ArrayList<LottieAnimationView> = ArrayList()

    interface Interaction<in M : TrendTweetMusicViewModel> {
        fun trackClick(params: Map<String, Any>)
        fun trackUserAvatar(params: Map<String, Any>, userId: String?)
        fun trackUserName(params: Map<String, Any>, userId: String?)
        fun trackShare(params: Map<String, Any>)
        fun trackComment(params: Map<String, Any>)
        fun trackOpen(params: Map<String, Any>)
        fun onUserAvatarClick(ctx: Context, userId: String?, rInfo: String?)
        fun onUserNameClick(ctx: Context, userId: String?, rInfo: String?)
        fun onFollowClick(userId: String?, params: Map<String, Any>)
        fun onLikeChanged(isLike: Boolean, params: Map<String, Any>)
        fun onRecordingClick(params: Map<String, Any>)
        fun onCommentClick(ctx: Context, model: M, index: Int)
        fun showPopupAt(posY: Int, height: Int, model: M?, index: Int)
        fun onTagClick(ctx: Context, model: M?)
        fun likeMusic(heartViewControl: HeartAnimHelper, model: M)
        fun onFollowUser(model: UserModel?, params: Map<String, Any>)
        fun onExposure(params: Map<String, Any>)
        fun onItemPlayed(ctx: Context, position: Int, model: M, index: Int)
        fun onGiftPlayReady(model: M,
                            giftRealtimePlayView: TrajectoryRealtimePlayView,
                            quickSendAnimationView: QuickSendAnimationView,
                            giftCountContainer: View,
                            giftCountView: GiftTextView,
                            feedRankView: TrendTweetFeedRankView)

        fun onPlayTrack(params: Map<String, Any>)
        fun onPlayDetailClick(ctx: Context, model: M, index: Int)
        fun onMusicClick(ctx: Context, model: M, index: Int)
    }

    /**
     * A double tap likes. A single tap fires only after the double-tap timeout has passed, and it
     * toggles the controls only while playing.
     */
    class TapListener<VH : TrendTweetMusicPlayViewHolder, M : TrendTweetMusicViewModel>(private val holder: VH, val component: TrendTweetMusicPlayComponent<VH, M>) : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            component.doubleClickLike(e, holder)
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val adapterPosition = holder.absoluteAdapterPosition
            val model = with(component) { holder.videoContainer.getTagModelByKey(R.id.layout_model_tag_view) }
            component.mInteraction?.trackClick(component.getLogParams(holder, model))
            if (holder.isPlaying()) {
                // Hidden controls are shown for 3000 ms. Visible ones first have their pending
                // delayed hide cancelled, keyed by the adapter position as a string, and are then
                // hidden.
                if (holder.playControlLayout.visibility != View.VISIBLE) {
                    holder.showPlayControl(3000L)
                    holder.showProgress(3000L)
                } else {
                    holder.playControlLayout.cancelDelayedHide(adapterPosition.toString())
                    holder.progressLayout.cancelDelayedHide(adapterPosition.toString())
                    holder.playControlLayout.visibility = View.GONE
                    // Progress becomes INVISIBLE and keeps its layout space, while the controls
                    // become GONE.
                    holder.progressLayout.visibility = View.INVISIBLE
                }
            }
            return true
        }
    }

    /**
     * Builds a new map on each call, adding keys only for the non-null parts of the model.
     * extraLogPrams is put last, so it overrides any key it shares. With a null model the map
     * holds index, data_source_index, data_source, r_info "NO_DATA", trace_id "NO_DATA" and the
     * extras. Index is -1 when the holder has no position.
     */
    fun getLogParams(holder: VH, model: M?): Map<String, Any> {
        val params = ArrayMap<String, Any>()
        params["index"] = holder.adapterPosition
        params["data_source_index"] = holder.adapterPosition
        model?.tweetId?.also {
            params["sm_id"] = it
        }
        model?.tweetType?.also {
            params["sm_type"] = it
        }
        model?.containerType?.also {
            params["container_type"] = it
        }
        model?.theMusic?.song?.also {
            params["song_id"] = it.id
            params["duration"] = it.duration
        }
        model?.theMusic?.recording?.also {
            params["recording_id"] = it.id
            params["media_type"] = it.media_type
        }
        val recommendSource = model?.recommendSource
        // The reason key is added only for a non-empty recommendSource.
        if (!recommendSource.isNullOrEmpty()) {
            params["reason"] = recommendSource
        }
        params["data_source"] = DataSourceUtils.getInstance().getDataSource()
        params["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
        params["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        extraLogPrams?.also {
            params.putAll(it)
        }
        return params
    }

    /**
     * Returns null when the view has no tag under key. M is erased at runtime, so the cast relies
     * on onBindData tagging each view with the bound model.
     */
    fun View.getTagModelByKey(key: Int): M? {
        @Suppress("UNCHECKED_CAST")
        return getTag(key) as? M
    }

    /**
     * Guests and logged-out users see no animation.
     */
    protected fun likeWithAnimation(event: MotionEvent?, view: ViewGroup) {
        if (UserManager.isLogin()) {
            LikeAnimationHelper.showLikeAnimation(view, animationViewList, event)
        }
    }

    /**
     * Reads the model from the contentView tag. Guests get a login dialog, and on success the
     * model is added to SquareManager's pending models instead of being liked now.
     */
    protected fun musicLikeAction(holder: VH) {
        val model = holder.contentView.getTagModelByKey(R.id.layout_model_tag_view)
        model?.let {
            if (UserManager.isGuest()) {
                LoginDialogHelper.showLoginDialog(holder.contentView.context, source = LoginSource.LIKE) { context, isSuccess ->
                    if (isSuccess) {
                        SquareManager.getPendingModels().add(model)
                    }
                }
            } else {
                mInteraction?.likeMusic(holder.heartViewControl, model)
            }
        }
    }

    protected fun notifyGoPlayDetail(model: TrendBaseTweetViewModel, position: Int) {
        mPlayOutInteraction?.apply {
            onStopPlay(position, model)
        }
    }

    /**
     * Does nothing when the holder is already playing, so repeated taps don't restart playback.
     */
    protected fun attemptPlay(ctx: Context, holder: VH, model: TrendBaseTweetViewModel) {
        if (!holder.isPlaying()) {
            mPlayOutInteraction?.apply {
                onPlay(ctx, holder.absoluteAdapterPosition, model, holder)
            }
        }
    }

    abstract fun createMusicViewHolder(parent: ViewGroup): VH

    /**
     * The like action runs only for guests or for tweets not yet liked. So a double tap never
     * unlikes.
     */
    protected open fun doubleClickLike(e: MotionEvent, holder: VH) {
        val model = holder.contentView.getTagModelByKey(R.id.layout_model_tag_view)
        model ?: return
        likeWithAnimation(e, holder.likeAnimContainer)
        val isLiked = model.tweetBean?.isLiked ?: false
        if (UserManager.isGuest() || !isLiked) {
            musicLikeAction(holder)
        }
    }

    private fun playBtnScaleAnim(view: View) {
        AnimationUtils.loadAnimation(view.context, AppR.anim.play_btn_scale)?.also {
            view.startAnimation(it)
        }
    }

    /**
     * Listeners are set once per holder and read the model from view tags at click time. This way
     * a recycled holder acts on whatever model is currently bound.
     */
    override fun getViewHolder(parent: ViewGroup): VH {
        val holder = createMusicViewHolder(parent)
        holder.tagLayout.setOnClickListener { view ->
            val model = view.getTagModelByKey(R.id.layout_model_tag_view)
            model?.let {
                mInteraction?.onTagClick(view.context, model)
            }
        }
        holder.userNameView.setOnClickListener { view ->
            val model = view.getTagModelByKey(R.id.layout_model_tag_view)
            model?.let {
                mInteraction?.trackClick(getLogParams(holder, model))
                mInteraction?.trackUserName(getLogParams(holder, model), model.user?.userID)
                mInteraction?.onUserNameClick(view.context, model.user?.userID, model.tweetBean?.rInfo)
            }
        }
        holder.userAvatarView.setOnClickListener { view ->
            val model = view.getTagModelByKey(R.id.layout_model_tag_view)
            model?.let {
                mInteraction?.trackClick(getLogParams(holder, model))
                mInteraction?.trackUserAvatar(getLogParams(holder, model), model.user?.userID)
                mInteraction?.onUserAvatarClick(view.context, model.user?.userID, model.tweetBean?.rInfo)
            }
        }
        holder.playDetailView.setOnClickListener { view ->
            val model = view.getTagModelByKey(R.id.layout_model_tag_view)
            model?.let {
                mInteraction?.trackClick(getLogParams(holder, model))
                mInteraction?.trackShare(getLogParams(holder, model))
                if (model.tweetBean?.isSongDisableCopyright == true) {
                    ToastUtils.showMessage(ResourceUtils.getString(SharedR.string.s_song_is_unused))
                    return@setOnClickListener
                }
                if (UserManager.isLogin()) {
                    notifyGoPlayDetail(model, holder.absoluteAdapterPosition)
                    val context = view.context
                    attemptPlay(context, holder, model)
                    mInteraction?.onPlayDetailClick(view.context, model, holder.absoluteAdapterPosition)
                } else {
                    LoginDialogHelper.showLoginDialog(view.context, source = LoginSource.DETAIL) { context, isSuccess ->
                        if (isSuccess) {
                            SquareManager.getPendingModels().add(model)
                        }
                    }
                }
            }
        }
        holder.commentView.setOnClickListener { view ->
            val model = view.getTagModelByKey(R.id.layout_model_tag_view)
            model?.let {
                mInteraction?.trackComment(getLogParams(holder, model))
                mInteraction?.onCommentClick(view.context, model, holder.adapterPosition)
            }
        }
        // Needs a model, a context and a user id. Guests are sent to login. Only users not yet
        // followed get onFollowUser, and nothing here unfollows.
        holder.followView.setOnDebouncedClick {
            val view = holder.followView
            val model = view.getTagModelByKey(R.id.layout_model_tag_view)
            if (model != null && view.context != null && model.user?.userID != null) {
                val logParams = getLogParams(holder, model)
                mInteraction?.trackClick(logParams)
                mInteraction?.onFollowClick(model.user?.userID, logParams)
                if (UserManager.isGuest()) {
                    LoginDialogHelper.showLoginDialog(view.context, false) { context, isSuccess ->
                        if (isSuccess) {
                            SquareManager.getPendingModels().add(model)
                        }
                    }
                } else if (model.user?.isFollowed != true) {
                    mInteraction?.onFollowUser(model.user, logParams)
                }
            }
        }
        holder.moreView.setOnClickListener { view ->
            val model = view.getTagModelByKey(R.id.layout_model_tag_view)
            model?.let {
                mInteraction?.trackOpen(getLogParams(holder, model))
                mInteraction?.trackClick(getLogParams(holder, model))
                if (model.tweetBean?.isSongDisableCopyright == true) {
                    ToastUtils.showMessage(ResourceUtils.getString(SharedR.string.s_song_is_unused))
                    return@setOnClickListener
                }
                // The popup is placed at moreView's window Y, with its height passed along.
                DialogBuilder(holder.moreView.context).checkLogin(false, LoginSource.MORE).subscribe { isLogin ->
                    if (isLogin) {
                        val location = IntArray(2)
                        holder.moreView.getLocationInWindow(location)
                        val popUpY = location[1]
                        mInteraction?.showPopupAt(popUpY, holder.moreView.height, model, holder.adapterPosition)
                    }
                }
            }
        }
        ViewClicks.clicks(holder.likeView)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe {
                val model = holder.likeView.getTagModelByKey(R.id.layout_model_tag_view)
                model?.let {
                    mInteraction?.onLikeChanged(!(it.isLiked ?: false), getLogParams(holder, model))
                    mInteraction?.trackClick(getLogParams(holder, model))
                    if (model.tweetBean?.isSongDisableCopyright == true) {
                        ToastUtils.showMessage(ResourceUtils.getString(SharedR.string.s_song_is_unused))
                        return@subscribe
                    }
                    musicLikeAction(holder)
                }
            }
        // The icon and the label both delegate to recordingButton, so all three share one handler.
        holder.recordingIcon.setOnClickListener {
            holder.recordingButton.performClick()
        }
        holder.recordingLabel.setOnClickListener {
            holder.recordingButton.performClick()
        }
        holder.recordingButton.setOnClickListener { view ->
            val model = holder.contentView.getTagModelByKey(R.id.layout_model_tag_view)
            model?.let {
                mInteraction?.trackClick(getLogParams(holder, model))
                mInteraction?.onRecordingClick(getLogParams(holder, model))
                if (model.tweetBean?.isSongDisableCopyright == true) {
                    ToastUtils.showMessage(ResourceUtils.getString(SharedR.string.s_song_is_unused))
                    return@setOnClickListener
                }
                var context = view.context
                // AppCompat can wrap a view's context in a TintContextWrapper. Only one level is
                // unwrapped here, so that the activity check below sees the activity itself.
                if (context is TintContextWrapper) {
                    context = context.baseContext
                }

                // Any other context ends the click here, and nothing launches. The click and
                // recording tracking above has already fired by this point.
                if (context !is SMBaseActivity) {
                    return@setOnClickListener
                }

                // For a repost, the recording comes from the reposted tweet, not from the wrapping
                // tweet.
                val isRepost = model.tweetBean?.repost != null
                val recode = if (isRepost) model.tweetBean?.repost?.recoding else model.tweetBean?.recoding
                // Without songCollabJoinLogic, the run branch launches straight away. With it,
                // nothing launches once the item's context is finished.
                songCollabJoinLogic?.also { logic ->
                    val itemViewContext = holder.itemView.context
                    if (!logic.isContextFinished(itemViewContext)) {
                        val recording = recode?.recording
                        if (recode != null && recording != null && recording.isCollabStyle) {
                            val proInviteRemain = recode.proInviteRemain
                            // Collab recordings without a remaining pro invite skip the join-status check
                            if (proInviteRemain == null || proInviteRemain.status == 1) {
                                // The join status is fetched only when proInviteRemain is null or
                                // its status is 1. The callback then decides between a dialog and
                                // a direct launch. Its disposable is kept in logic.collabJoinSubs.
                                CollabJoinCallback(
                                        logic = logic,
                                        context = itemViewContext,
                                        hostContext = context,
                                        recordings = recode)
                                        .also {
                                            GiftServiceHolder.getApiService().getCollabJoinStatus(
                                                    recode.recording?.user_id,
                                                    recode.recording?.smId)
                                                    .compose(RxSchedulers.applySchedulers())
                                                    .subscribe(it)
                                            logic.collabJoinSubs.add(it.disposable)
                                        }
                                // The callback launches by itself, so returning here prevents a
                                // second launch from the line below.
                                return@setOnClickListener
                            }
                        }
                        // Reached for non-collab recordings, for a null recode, or for a pro
                        // invite whose status is not 1. recode may be null here.
                        RecordingJoinLauncher.launch(context, recode, 0, context as PageNameProvider)
                    }
                } ?: run {
                    RecordingJoinLauncher.launch(context, recode, 0, context as PageNameProvider)
                }
            }
        }
        holder.playView.setOnDebouncedClick {
            val model = holder.playView.getTagModelByKey(R.id.layout_model_tag_view)
            model?.let {
                mInteraction?.trackClick(getLogParams(holder, model))
                mInteraction?.onPlayTrack(getLogParams(holder, model))
                if (model.tweetBean?.isSongDisableCopyright == true) {
                    ToastUtils.showMessage(ResourceUtils.getString(SharedR.string.s_song_is_unused))
                    return@setOnDebouncedClick
                }
                if (UserManager.isLogin()) {
                    // Playing needs an activity; without one, nothing happens.
                    val activity = ContextUtils.findActivity(holder.itemView.context)

                    activity?.let {
                        notifyGoPlayDetail(model, holder.absoluteAdapterPosition)
                        attemptPlay(it, holder, model)
                    }
                } else {
                    LoginDialogHelper.showLoginDialog(holder.contentView.context, source = LoginSource.PLAY) { context, isSuccess ->
                        if (isSuccess) {
                            SquareManager.getPendingModels().add(model)
                        }
                    }
                }
            }
        }
        holder.giftButton.setOnClickListener { view ->
            val model = holder.giftButton.getTagModelByKey(R.id.layout_model_tag_view)
            model?.let {
                playBtnScaleAnim(holder.giftButton)
                mPlayOutInteraction?.dismissGuide()
                // A gift status text of "-" means gifts are not open for this item.
                if (holder.giftStatusText.text.toString() == "-") {
                    ToastUtils.showMessageRes(SharedR.string.gift_not_open_title)
                    return@setOnClickListener
                }
                if (UserManager.isLogin()) {
                    val activity = ContextUtils.findActivity(holder.itemView.context)

                    activity?.let {
                        mInteraction?.let { interaction ->
                            holder.quickSendAnimationView.playSendAnimation(holder.quickSendAnchor, holder.feedRankView)
                            interaction.onGiftPlayReady(model, holder.giftRealtimePlayView, holder.quickSendAnimationView, holder.giftCountContainer, holder.giftCountView, holder.feedRankView)
                        }
                    }
                } else {
                    LoginDialogHelper.showLoginDialog(holder.contentView.context, source = LoginSource.PLAY) { context, isSuccess ->
                        if (isSuccess) {
                            SquareManager.getPendingModels().add(model)
                        }
                    }
                }
            }
        }
        // Being clickable, the container consumes the down event even when the detector returns
        // false. This lets the rest of the gesture reach the detector.
        holder.videoContainer.isClickable = true
        holder.gestureDetector = GestureDetector(holder.videoContainer.context, TapListener(holder, this))
        holder.videoContainer.setOnTouchListener { _, event ->
            return@setOnTouchListener holder.gestureDetector?.onTouchEvent(event) ?: false
        }
        return holder
    }

    override fun onBindData(holder: VH, model: M) {
        // Each view a listener reads from gets the same model. A view left untagged here yields
        // null, and its click is ignored.
        holder.itemView.setTag(R.id.layout_model_tag_view, model)
        holder.userNameView.setTag(R.id.layout_model_tag_view, model)
        holder.userAvatarView.setTag(R.id.layout_model_tag_view, model)
        holder.coverView.setTag(R.id.layout_model_tag_view, model)
        holder.playControlLayout.setTag(R.id.layout_model_tag_view, model)
        holder.playDetailView.setTag(R.id.layout_model_tag_view, model)
        holder.commentView.setTag(R.id.layout_model_tag_view, model)
        holder.followView.setTag(R.id.layout_model_tag_view, model)
        holder.moreView.setTag(R.id.layout_model_tag_view, model)
        holder.contentView.setTag(R.id.layout_model_tag_view, model)
        holder.descView.setTag(R.id.layout_model_tag_view, model)
        holder.repostView.setTag(R.id.layout_model_tag_view, model)
        holder.likeView.setTag(R.id.layout_model_tag_view, model)
        holder.recordingButton.setTag(R.id.layout_model_tag_view, model)
        holder.videoContainer.setTag(R.id.layout_model_tag_view, model)
        holder.tagLayout.setTag(R.id.layout_model_tag_view, model)
        holder.playView.setTag(R.id.layout_model_tag_view, model)
        holder.giftButton.setTag(R.id.layout_model_tag_view, model)
        holder.bottomLayout.setTag(R.id.layout_model_tag_view, model)
        holder.userInfoLayout.setTag(R.id.layout_model_tag_view, model)
        holder.bindModel(model)
        // repostView is clickable only for the "repost" tweet type.
        holder.repostView.isClickable = model.tweetType == "repost"
    }

    override fun onViewVisible(holder: VH, model: M) {
        // isShow lives on the model, so exposure is reported once per model, not once per bind.
        if (model.isShow) return
        val adapterPosition = IntArray(2)
        holder.itemView.getLocationInWindow(adapterPosition)
        val itemViewHeight = holder.itemView.height
        val top = adapterPosition[1]
        val bottom = top + itemViewHeight
        // Example: top 1800 with a screen height of 1920 counts as visible. The exposure params
        // are built on the background thread, so the holder's position is read at that time.
        if (top < ScreenUtils2.getScreenHeight() || bottom < ScreenUtils2.getWindowHeight()) {
            model.isShow = true
            BackgroundExecutor.getInstance().execute {
                mInteraction?.onExposure(getLogParams(holder, model))
            }
        }
    }

    /**
     * Every outcome leads to a launch except cancelling the dialog. API errors and network errors
     * both fall back to launching directly.
     */
    class CollabJoinCallback(
                private val logic: SongCollabJoinLogic,
                private val context: Context,
                private val hostContext: Context,
                private val recordings: Recordings) : ApiSubscriber<CollabJoinStatus>() {

        object DismissListener : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss()
            }
        }

        class JoinConfirmListener(
                private val hostContext: Context,
                private val recordings: Recordings)
            : DialogInterface.OnClickListener {
            /**
             * The dialog is dismissed before the launch.
             */
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss()
                RecordingJoinLauncher.launch(
                        hostContext, recordings,
                        0, hostContext as PageNameProvider)
            }
        }

        override fun onFinish() {
        }

        override fun onSuccess(model: CollabJoinStatus) {
            // The response code decides whether a confirmation is needed. The dialog shows the
            // server's message as its text.
            if (SongCollabJoinLogic.shouldShowJoinDialog(model.code)) {
                SMAlertDialog.Builder(context)
                        .setTitleRes(SharedR.string.collab_join_dialog_title)
                        .setMessageText(model.message)
                        .setNegativeButton(SharedR.string.cancel, DismissListener)
                        .setPositiveButton(SharedR.string.join_song, JoinConfirmListener(hostContext, recordings))
                        .show()
            } else {
                RecordingJoinLauncher.launch(hostContext, recordings, 0, hostContext as PageNameProvider)
            }
        }

        override fun onApiError(code: Int, message: String) {
            RecordingJoinLauncher.launch(hostContext, recordings, 0, hostContext as PageNameProvider)
        }

        override fun onNetError(tr: Throwable) {
            RecordingJoinLauncher.launch(hostContext, recordings, 0, hostContext as PageNameProvider)
        }
    }
}
