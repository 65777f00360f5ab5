package com.lorrenia.quasato.trend.component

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
import com.lorrenia.live.module.gift.view.GiftTextView
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView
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
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.view.QuickSendAnimationView
import com.lorrenia.quasato.trend.view.TrendTweetFeedRankView
import com.lorrenia.quasato.trend.viewholder.TrendTweetVideoPlayViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R as AppR
import datasource.DataSourceUtils
import executor.BackgroundExecutor
import likeanim.LikeAnimationUtils
import login.DialogBuilder
import login.LoginDialogHelper
import playout.PlayOutInteraction
import router.CommunityRouter
import router.DeepLinkRouter
import rxview.RxViewClicks
import scheduler.SchedulerProvider
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The constructor values stay fixed for the component's lifetime and are shared by every holder it
 * creates. With a null mInteraction the listeners still run their checks, but no callback or log
 * is sent.
 */
class TrendTweetVideoPlayComponent(val mInteraction: TweetVideoPlayInteraction? = null,
                                   val playOutInteraction: PlayOutInteraction? = null,
                                   private val inProfile: Boolean = false,
                                   private val pageName: String? = null,
                                   private val mExtraLogPrams: Map<String, Any>? = null)
    : TraceLegoComponent<TrendTweetVideoPlayViewHolder, TrendTweetVideoViewModel>() {

    /**
     * A single list serves the whole component and is handed to LikeAnimationUtils.play on every
     * logged-in double tap in any of its rows.
     */
    private var animationViewList = ArrayList<LottieAnimationView>()

    /**
     * These are the callbacks the component raises on user actions. Within one listener the log
     * methods are called before the matching on method, and each log call gets a fresh map from
     * getLogParams.
     */
    interface TweetVideoPlayInteraction {
        fun onContentClick(ctx:Context,model:TrendTweetVideoViewModel?,index:Int)
        fun logClick(params: Map<String, Any?>)
        fun onDescriptionClick(ctx:Context,uid:String?,rinfo:String?)
        fun logFollowClick(uid:String?,params: Map<String, Any?>)
        /**关注跟踪*/
        fun onFollowClick(model: UserModel?, params: Map<String, Any?>)
        fun onCloseClick(ctx:Context,model: TrendTweetVideoViewModel?)
        fun logGiftClick(params: Map<String, Any?>)
        fun logCommentClick(params: Map<String, Any?>)
        /**分享跟踪*/
        fun logShareClick(params: Map<String, Any?>)
        fun onCommentClick(ctx:Context,model: TrendTweetVideoViewModel?,index:Int)

        // posY is the share button's window y coordinate, read with getLocationInWindow, and
        // height is its height in pixels; both are read after the login check passes.
        fun onShareClick(posY:Int,height:Int,model: TrendTweetVideoViewModel?,position:Int)

        fun logMoreClick(params: Map<String, Any?>)

        fun logLikeClick(like:Boolean,params: Map<String, Any?>)

        fun onMoreClick(model: TrendTweetVideoViewModel?,position: Int)

        // Receives this row's own animation, count and rank views; attachAnchor has already been
        // called on quickSendAnimationView before this is invoked.
        fun onQuickSendGiftClick(model: TrendTweetVideoViewModel, realTimePlayView: TrajectoryRealtimePlayView,quickSendAnimationView: QuickSendAnimationView,quickSendGiftCountContainer:View,quickSendGiftCount: GiftTextView, feedRankView: TrendTweetFeedRankView)

        fun onAvatarClick(ctx: Context, uid: String?, rinfo: String?)

        fun logAvatarClick(params: Map<String, Any?>, uid: String?)

        fun logDescriptionClick(params: Map<String, Any?>, uid: String?)

        fun onGiftClick(ctx: Context, model: TrendTweetVideoViewModel)

        fun onLikeClick(viewControl: HeartAnimHelper, model: TrendTweetVideoViewModel?)

        /**视频视图曝光*/
        fun logShow(params: Map<String, Any?>)
    }


    /**
     * Listeners are attached only once per holder in getViewHolder, so each one reads the model
     * from the J1 tag when it fires. Re-tagging every clicked view here keeps a recycled holder
     * from acting on the tweet it showed before. A view without this tag makes its listener return
     * without acting.
     */
    override fun onBindData(holder: TrendTweetVideoPlayViewHolder, model: TrendTweetVideoViewModel) {
        holder.itemView.setTag(R.id.J1, model)
        holder.tvImageDesc2.setTag(R.id.J1, model)
        holder.imgUserIcon5.setTag(R.id.J1, model)
        holder.txtFollow2.setTag(R.id.J1, model)
        holder.imgTrendMore2.setTag(R.id.J1, model)
        holder.lyShare2.setTag(R.id.J1, model)
        holder.rootView.setTag(R.id.J1, model)
        holder.lyComment2.setTag(R.id.J1, model)
        holder.tvShareNum.setTag(R.id.J1, model)
        holder.originParent2.setTag(R.id.J1, model)
        holder.lyLike2.setTag(R.id.J1, model)
        holder.tvGift2.setTag(R.id.J1, model)
        holder.ivRecordingCover3.setTag(R.id.J1, model)
        holder.ivJoinMusic2.setTag(R.id.J1, model)
        holder.ivJoinMusicNew2.setTag(R.id.J1,model)
        holder.ivCloseTweet2.setTag(R.id.J1, model)
        holder.bottomBar2.setTag(R.id.J1, model)
        holder.ivImage10.setTag(R.id.J1, model)
        holder.quickSendGiftContainer2.setTag(R.id.J1, model)

        holder.bindData(holder, model)
        // Only repost tweets make the origin area clickable; any other tweetType, including null,
        // switches it off on rebind.
        holder.originParent2.isClickable = model.tweetType == "repost"
    }

    /**
     * Starts playback with no check, unlike attemptPlay, which first tests holder.isPlaying; the
     * tvShareNum click uses it.
     */
    private fun onClickPlay(ctx: Context, model: TrendTweetVideoViewModel, holder: TrendTweetVideoPlayViewHolder) {
        playOutInteraction?.onPlay(ctx, holder.adapterPosition, model, holder)
    }

    /**
     * Exposure is logged at most once per model: isShow is set before the log is queued, so later
     * visibility callbacks return immediately.
     */
    override fun onViewVisible(holder: TrendTweetVideoPlayViewHolder, model: TrendTweetVideoViewModel) {
        if (model.isShow) return
        val ints = IntArray(2)
        val itemView = holder.itemView
        itemView.getLocationInWindow(ints)
        val height = itemView.height
        val top = ints[1]
        // Worked numbers: with a screen height of 1920, an item top of 300 and a height of 800
        // give a bottom of 1100, which is below 1920, so the item counts as shown. A top of 1500
        // with a height of 800 gives 2300, and 1500 is not above the status bar, so it is not
        // logged yet.
        if (top < ScreenUtils2.getStatusBarHeight() || top + height < ScreenUtils2.getScreenHeight()) {
            model.isShow = true
            // The log map is built on the background executor, so holder.adapterPosition is read
            // when the task runs, not at this call.
            BackgroundExecutor.getInstance().execute(Runnable {
                mInteraction?.logShow(getLogParams(holder, model))
            })
        }
    }

    /**
     * Called from GestureListener.onDoubleTap. The heart animation plays for any logged-in double
     * tap, but the like request is sent only for guests or not-yet-liked tweets, so double-tapping
     * an already liked tweet never unlikes it.
     */
    fun doubleClickLike(event: MotionEvent, holder: TrendTweetVideoPlayViewHolder) {
        val model = getTagModelByKey(holder.rootView, R.id.J1)
        model?.run {
            likeWithAnimation(event, holder.gestureDetectorHost())
            val isLiked = tweetBean?.isLiked ?: false
            if (UserManager.isGuest() || !isLiked) {
                musicLikeAction(holder)
            }
        }
    }

    /**
     * Logs the inverted current liked state, then waits for the login check. onLikeClick runs only
     * when the check emits true, so a guest who declines login sends no like.
     */
    private fun musicLikeAction(holder: TrendTweetVideoPlayViewHolder) {
        val model = getTagModelByKey(holder.rootView, R.id.J1)
        model?.run {
            mInteraction?.logLikeClick(!(isLiked ?: false), getLogParams(holder, this))
            DialogBuilder(holder.rootView.context).checkLogin(false, LoginSource.LIKE).subscribe {
                if (it as Boolean) {
                    mInteraction?.onLikeClick(holder.heartAnimation, this)
                }
            }
        }
    }




    /**
     * Guests get no animation; their double tap only reaches the login check in musicLikeAction.
     */
    private fun likeWithAnimation(event: MotionEvent, view: ViewGroup) {
        if (UserManager.isLoggedIn()) {
            LikeAnimationUtils.play(view,animationViewList,event)
        }
    }


    /**
     * Stops this position's playback before a content, comment or gift screen is opened. It does
     * nothing when the model or playOutInteraction is null.
     */
    private fun notifyGoPlayDetail(model: TrendTweetVideoViewModel?, holder: TrendTweetVideoPlayViewHolder) {
        playOutInteraction?.run {
            if (model != null) onStopPlay(holder.adapterPosition, model)
        }
    }



    /**
     * Logged-in users like directly. Guests see the login dialog, and a successful login adds the
     * model to SquareManager's pending models instead of liking here.
     */
    private fun videoLikeAction(holder: TrendTweetVideoPlayViewHolder) {
        val model = getTagModelByKey(holder.rootView, R.id.J1)
        model?.run {
            if (UserManager.isLoggedIn()) {
                mInteraction?.onLikeClick(holder.heartAnimation, this)
            } else {
                LoginDialogHelper.showLoginDialog(holder.rootView.context, loginSource = LoginSource.LIKE) { _, success ->
                    if (success) {
                        SquareManager.getPendingModels().add(this)
                    }
                }
            }
        }
    }

    /**
     * Loads the tap animation resource and plays it on the view; nothing happens if loading
     * returns null.
     */
    private fun playBtnScaleAnim(view: View) {
        val anim = AnimationUtils.loadAnimation(view.context, AppR.anim.m)
        if (anim != null) {
            view.startAnimation(anim)
        }
    }

    /**
     * The isPlaying guard keeps a tap on a playing row from restarting it.
     */
    protected fun attemptPlay(ctx: Context, holder: TrendTweetVideoPlayViewHolder, model: TrendBaseTweetViewModel) {
        if (!holder.isPlaying){
            playOutInteraction?.onPlay(ctx, holder.adapterPosition, model, holder)
        }
    }

    /**
     * Inflates the row and attaches every listener once. Each listener captures the holder, not a
     * model, and reads the model from the J1 tag when it fires.
     */
    override fun getViewHolder(parent: ViewGroup): TrendTweetVideoPlayViewHolder {
        val holder = TrendTweetVideoPlayViewHolder(LayoutInflater.from(parent.context)
                .inflate(AppR.layout.Ic, parent, false), playOutInteraction, inProfile, pageName)

        holder.bottomBar2.setOnClickListener {
            val model = getTagModelByKey(it, R.id.J1) ?: return@setOnClickListener
            if (model.tweetBean?.isSongDisableCopyright == true){
                ToastUtils.showText(ResourceUtils.getString(SharedR.string.JU))
                return@setOnClickListener
            }
            notifyGoPlayDetail(model, holder)
            attemptPlay(it.context, holder, model)
            mInteraction?.onContentClick(it.context, model, holder.absoluteAdapterPosition)
        }
        //描述
        holder.tvImageDesc2.setOnClickListener {
            val model = getTagModelByKey(it, R.id.J1) ?: return@setOnClickListener
            run {
                mInteraction?.logClick(getLogParams(holder, model))
                mInteraction?.logDescriptionClick(getLogParams(holder, model),model.user?.userID)
                mInteraction?.onDescriptionClick(it.context, model.user?.userID, model.tweetBean?.rInfo)

            }
        }

        holder.tvShareNum.setOnClickListener {
            val model = getTagModelByKey(it, R.id.J1) ?: return@setOnClickListener
            // the nD tag is set to true when the click comes from auto play
            val autoPlayTag = it.getTag(AppR.id.nD)
            // Any value other than Boolean true counts as a manual click, including a missing tag
            // or a non-Boolean tag; only in that case is the oD tag cleared.
            if (autoPlayTag == null || autoPlayTag !is Boolean || autoPlayTag == false) {
                it.setTag(AppR.id.oD, false)
            }
            val logParams = getLogParams(holder, model)
            // Only an auto play click gets click_type auto_play; manual clicks send the map
            // without that key.
            if (autoPlayTag == true) {
                logParams["click_type"] = "auto_play"
            }
            mInteraction?.logClick(logParams)
            if (model.tweetBean?.isSongDisableCopyright == true){
                ToastUtils.showText(ResourceUtils.getString(SharedR.string.JU))
            } else {
                onClickPlay(it.context, model, holder)
            }
            // The tag is reset after every click, even a blocked one, so the next click counts as
            // manual unless the auto play path sets the tag again.
            it.setTag(AppR.id.nD, false)
        }
        //视频主图
        holder.ivImage10.setOnClickListener {
            val model = getTagModelByKey(it, R.id.J1) ?: return@setOnClickListener
            mInteraction?.logClick(getLogParams(holder, model))
            if (model.tweetBean?.isSongDisableCopyright == true){
                ToastUtils.showText(ResourceUtils.getString(SharedR.string.JU))
                return@setOnClickListener
            }
            notifyGoPlayDetail(model, holder)
            attemptPlay(it.context, holder, model)
            mInteraction?.onContentClick(it.context, model, holder.absoluteAdapterPosition)
        }
        // throttleFirst lets the first like tap through and drops any further taps for the next
        // 500 ms, so rapid tapping sends one request.
        RxViewClicks.clicks(holder.lyLike2).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.get())
                .subscribe {
                    // The model is read from lyLike2's tag when the throttled event arrives, not
                    // when the stream was set up.
                    val model = getTagModelByKey(holder.lyLike2, R.id.J1) ?: return@subscribe
                    mInteraction?.logClick(getLogParams(holder, model))
                    mInteraction?.logLikeClick(model.tweetBean?.isSongDisableCopyright == true, getLogParams(holder, model))
                    if (model.tweetBean?.isSongDisableCopyright == true) {
                        ToastUtils.showText(ResourceUtils.getString(SharedR.string.JU))
                    } else {
                        videoLikeAction(holder)
                    }
                }
        holder.ivRecordingCover3.setOnClickListener {
            getTagModelByKey(it, R.id.J1)
        }
        holder.ivCloseTweet2.setOnClickListener {
            val model = getTagModelByKey(it, R.id.J1) ?: return@setOnClickListener
            mInteraction?.onCloseClick(it.context, model)
        }
        //分享按钮
        holder.lyShare2.setOnClickListener {
            val model = getTagModelByKey(it, R.id.J1) ?: return@setOnClickListener
            mInteraction?.logClick(getLogParams(holder, model))
            mInteraction?.logShareClick(getLogParams(holder, model))
            if (model.tweetBean?.isSongDisableCopyright == true){
                ToastUtils.showText(ResourceUtils.getString(SharedR.string.JU))
                return@setOnClickListener
            }
            // The share callback runs only after the login check emits true, and the window
            // position is read at that moment.
            DialogBuilder(holder.lyShare2.context)
                    .checkLogin(false, LoginSource.SHARE).subscribe {
                        if (it as Boolean) {
                            val location = IntArray(2)
                            holder.lyShare2.getLocationInWindow(location)
                            mInteraction?.onShareClick(location[1], holder.lyShare2.height, model, holder.adapterPosition)
                        }
                    }
        }
        //评论
        fun onClickCommentButton(view : View){
            // This local function lets the comment listener capture holder, and its plain return
            // ends only this function. Guests get the login dialog, and on success the model is
            // queued in SquareManager's pending models without opening comments.
            val model = getTagModelByKey(view, R.id.J1) ?: return
            mInteraction?.logClick(getLogParams(holder, model))
            mInteraction?.logCommentClick(getLogParams(holder, model))

            if (model.tweetBean?.isSongDisableCopyright == true){
                ToastUtils.showText(ResourceUtils.getString(SharedR.string.JU))
                return
            }
            if (UserManager.isLoggedIn()) {
                notifyGoPlayDetail(model, holder)
                attemptPlay(view.context, holder, model)
                mInteraction?.onCommentClick(view.context, model, holder.absoluteAdapterPosition)
            }else {
                LoginDialogHelper.showLoginDialog(view.context, loginSource = LoginSource.COMMENT) { _, success ->
                    if (success) {
                        SquareManager.getPendingModels().add(model)
                    }
                }

            }
        }


        //关注
        holder.txtFollow2.setOnDebouncedClick {
            // Guests go to login. For logged-in users the click stops when the context or uid is
            // missing, or when the user is already followed.
            val view = holder.txtFollow2
            val model = getTagModelByKey(view, R.id.J1) ?: return@setOnDebouncedClick
            val context = view.context
            val uid: String? = model.user?.userID
            val params = getLogParams(holder, model)
            mInteraction?.logClick(params)
            mInteraction?.logFollowClick(uid, params)
            if (UserManager.isGuest()) {
                LoginDialogHelper.showLoginDialog(view.context, false) { _, success ->
                    if (success) {
                        SquareManager.getPendingModels().add(model)
                    }
                }
            } else {
                if (context == null || uid == null) {
                    return@setOnDebouncedClick
                }
                val user = model.user
                if (user != null && user.isFollowed) return@setOnDebouncedClick

                // The user is marked as followed before onFollowClick is called, so a second click
                // on the same user returns at the check above instead of sending another follow.
                user?.isFollowed = true
                mInteraction?.onFollowClick(user, params)
            }
        }

        holder.imgTrendMore2.setOnClickListener {
            val model = getTagModelByKey(it, R.id.J1) ?: return@setOnClickListener
            mInteraction?.logMoreClick(getLogParams(holder, model))
            mInteraction?.onMoreClick(model,holder.adapterPosition)
        }

        // The lambda is labelled ask, so return@ask leaves only this listener.
        holder.imgUserIcon5.setOnClickListener ask@{
            val model = getTagModelByKey(it, R.id.J1) ?: return@ask
            mInteraction?.logClick(getLogParams(holder, model))
            mInteraction?.logAvatarClick(getLogParams(holder, model),model.user?.userID)
            mInteraction?.onAvatarClick(it.context, model.user?.userID, model.tweetBean?.rInfo)
        }

        holder.ivJoinMusic2.setOnClickListener {
            val model = getTagModelByKey(it, R.id.J1) ?: return@setOnClickListener
            mInteraction?.logClick(getLogParams(holder, model))
            // Both join buttons log, then open the same deep link built from "story"; the model
            // only feeds the log map.
            val itemBean = CommunityRouter.buildUrl("story")
            DeepLinkRouter.open(it.context, itemBean)
        }

        holder.ivJoinMusicNew2.setOnClickListener {
            val model = getTagModelByKey(it, R.id.J1) ?: return@setOnClickListener
            mInteraction?.logClick(getLogParams(holder, model))
            val itemBean = CommunityRouter.buildUrl("story")
            DeepLinkRouter.open(it.context, itemBean)
        }

        // Uses the same 500 ms throttle as the like button. A logged-in user needs an Activity
        // from ContextUtils.findActivity. When it returns null nothing more happens; otherwise
        // play is stopped, play is attempted, and the gift screen is opened with that Activity.
        RxViewClicks.clicks(holder.tvGift2).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.get())
                .subscribe { getTagModelByKey(holder.tvGift2, R.id.J1)?.let { model->
                    mInteraction?.logClick(getLogParams(holder,model))
                    mInteraction?.logGiftClick(getLogParams(holder, model))
                    if (model.tweetBean?.isSongDisableCopyright == true){
                        ToastUtils.showText(ResourceUtils.getString(SharedR.string.JU))
                    } else if (UserManager.isLoggedIn()) {
                        val ctx = ContextUtils.findActivity(holder.itemView.context)
                        ctx?.let {
                            notifyGoPlayDetail(model, holder)
                            attemptPlay(ctx, holder, model)
                            mInteraction?.onGiftClick(ctx, model)
                        }
                    } else {
                        LoginDialogHelper.showLoginDialog(holder.rootView.context, loginSource = LoginSource.GIFT) { _, success ->
                            if (success) {
                                SquareManager.getPendingModels().add(model)
                            }
                        }
                    }
                }}
       // This listener is not throttled, and the scale animation and dismissGuide run on every tap
       // before the price check.
       holder.quickSendGiftContainer2.setOnClickListener {
           val model = getTagModelByKey(holder.quickSendGiftContainer2,R.id.J1) ?: return@setOnClickListener
           playBtnScaleAnim(holder.quickSendGiftContainer2)
           playOutInteraction?.dismissGuide()
           // A price label of exactly "-" stops the send with a toast, before any login check.
           if (holder.txtQuickSendGiftPrice2.text.toString() == "-"){
               ToastUtils.showTextRes(SharedR.string.T1)
               return@setOnClickListener
           }
           if (UserManager.isLoggedIn()) {
               // Without an Activity behind the item view, the send is dropped with no message.
               ContextUtils.findActivity(holder.itemView.context) ?: return@setOnClickListener
               mInteraction?.let {
                   // The animation view is attached to the gift attach view and the rank view
                   // before the callback receives it.
                   holder.quickSendAnimationView2.attachAnchor(holder.quickSendGiftAttach2,holder.feedRankView2)
                   it.onQuickSendGiftClick(model, holder.giftRealtimePlayView2,holder.quickSendAnimationView2,holder.quickSendGiftCountContainer2,holder.quickSendGiftCount2,holder.feedRankView2)
               }
           } else {
               LoginDialogHelper.showLoginDialog(holder.rootView.context, loginSource = LoginSource.GIFT) { _, success ->
                   if (success) {
                       SquareManager.getPendingModels().add(model)
                   }
               }
           }
       }

        holder.lyComment2.setOnClickListener {
            onClickCommentButton(it)
        }

        // touch event
        holder.lytInner3.isClickable = true

        // There is one detector per holder, stored on the holder and fed by lytInner3's touch
        // listener. lytInner3 is made clickable above because this listener returns the detector's
        // result, which is false for a plain ACTION_DOWN with a SimpleOnGestureListener. A
        // clickable view then consumes the down event in its own onTouchEvent, so the rest of the
        // gesture still arrives and taps can be detected.
        holder.gestureDetector = GestureDetector(holder.lytInner3.context, GestureListener(holder, this))

        holder.lytInner3.setOnTouchListener { _, event ->
            val result = holder.gestureDetector?.onTouchEvent(event) ?: false
            result
        }

        // SeekBarListener handles drags, and setClickableProgress(true) is then set on the same
        // seek bar.
        holder.seekBarBottom3.setOnSeekBarChangeListener(SeekBarListener(holder, this))
        holder.seekBarBottom3.setClickableProgress(true)
        return holder
    }

    /**
     * Handles seeking for one holder and reads the model from tvShareNum's tag, the same tag its
     * click listener uses.
     */
    class SeekBarListener(private val holder: TrendTweetVideoPlayViewHolder,
                          private val component: TrendTweetVideoPlayComponent)
        : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Only user drags update the time label; progress set from code leaves it alone.
            if (fromUser) {
                holder.tvCurrentTime3.text = AppContextHolder.formatTime(progress)
            }
        }

        /**
         * Cancels pending hides of tvShareNum and lytFamilyMomentPin, keyed by the absolute
         * position as text, so the controls stay visible during the drag. It then flags the bar
         * with the I3 tag and tells PlayerManager that the seek began.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            holder.tvShareNum.cancelDelayedHide(holder.absoluteAdapterPosition.toString())
            holder.lytFamilyMomentPin.cancelDelayedHide(holder.absoluteAdapterPosition.toString())

            seekBar?.setTag(FriendshipR.id.I3, true)
            PlayerManager.getInstance().onSeekStart()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.setTag(FriendshipR.id.I3, false)
            val model = component.getTagModelByKey(holder.tvShareNum, R.id.J1) as? TrendBaseTweetViewModel
            model ?: return
            if (model.tweetBean?.isSongDisableCopyright == true){
                ToastUtils.showText(ResourceUtils.getString(SharedR.string.JU))
            } else {
                component.playOutInteraction?.onSeek(seekBar?.progress ?: -1, holder.tvShareNum.context, holder.adapterPosition, model, holder)
            }
            PlayerManager.getInstance().onSeekEnd()
        }
    }

    class GestureListener(private val holder: TrendTweetVideoPlayViewHolder, private val component: TrendTweetVideoPlayComponent)
        : GestureDetector.SimpleOnGestureListener() {


        /**
         * Returning true consumes the double tap, so onSingleTapConfirmed is not called for either
         * of its taps.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            component.doubleClickLike(e, holder)
            return true
        }

        /**
         * The detector calls this only once it is sure no second tap follows. While playing, a tap
         * toggles the controls: if tvShareNum is hidden, the seek bar and image are shown for 3000
         * ms; if it is visible, the pending hides are cancelled and both views are hidden at once.
         * When the row is not playing, the tap is only logged.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val position = holder.absoluteAdapterPosition
            val model = component.getTagModelByKey(holder.lytInner3, R.id.J1)
            model?.let { component.mInteraction?.logClick(component.getLogParams(holder,it)) }

            if (holder.isPlaying) {
                if (holder.tvShareNum.visibility != View.VISIBLE) {
                    holder.attemptShowSeekBar(3000L)
                    holder.attemptIvImage(3000L)
                } else {
                    holder.tvShareNum.cancelDelayedHide(position.toString())
                    holder.lytFamilyMomentPin.cancelDelayedHide(position.toString())
                    holder.tvShareNum.visibility = View.GONE
                    holder.lytFamilyMomentPin.visibility = View.INVISIBLE
                }
            }
            return true
        }
    }

    /**
     * Builds a new mutable ArrayMap on each call, so callers such as the tvShareNum listener can
     * add keys. index and data_source_index both hold adapterPosition. sm_id, container_type and
     * sm_type are added only when non-null, and reason only when recommendSource is non-empty.
     * r_info and trace_id fall back to "NO_DATA", so a model without a tweetBean yields "NO_DATA"
     * for both.
     */
    private fun getLogParams(holder: TrendTweetVideoPlayViewHolder, model: TrendTweetVideoViewModel?): MutableMap<String, Any?> {
        return ArrayMap<String, Any?>().apply {
            put("index", holder.adapterPosition)
            put("data_source_index", holder.adapterPosition)
            model?.tweetId?.run { put("sm_id", this) }
            model?.containerType?.run { put("container_type", this) }
            model?.tweetType?.run { put("sm_type", this) }

            if (!model?.recommendSource.isNullOrEmpty()) {
                put("reason", model?.recommendSource)
            }
            put("data_source", DataSourceUtils.getInstance().getDataSource())
            put("r_info", model?.tweetBean?.rInfo ?: "NO_DATA")
            put("trace_id", model?.tweetBean?.traceId ?: "NO_DATA")
            // Extra params are added last, so they override any built-in key with the same name.
            mExtraLogPrams?.run { putAll(this) }
        }
    }

    /**
     * Returns null when the view has no tag under tagKey; a tag of any other type makes the cast
     * throw ClassCastException.
     */
    private fun getTagModelByKey(view: View, tagKey: Int) = view.getTag(tagKey) as TrendTweetVideoViewModel?
}
