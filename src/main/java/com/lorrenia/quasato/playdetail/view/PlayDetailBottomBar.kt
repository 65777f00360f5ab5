/*
 * Drives the bottom action bar of a play detail screen, whose share, like, gift, comment, sing and
 * favorite controls act on either a recording (MediaSourceEntity, bar types 0 and 2) or a picture
 * (PictureDetailModel, bar type 1). The host sets the bar type first, then hands in data through
 * setMediaSrcEntity or setPictureDetailModel, which refresh the comment, like and sing/favorite
 * views, and for pictures the gift view, from that data. Taps go through an optional
 * PlayDetailBottomBarListener that can veto each action. EventBus subscriptions opened in init
 * keep comment visibility, comment count and favorite state in step with events matching the
 * current id, and release must be called to dispose them and clear pending work.
 */
package com.lorrenia.quasato.playdetail.view

import account.AccountManager2
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.ContestResponse
import bubble.BubbleTipEvent
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.quarorix.detail.model.PictureDetailModel
import com.lorrenia.quasato.share.PictureShareHelper
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareManager
import com.lorrenia.quasato.share.ShareTracker
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import com.lorrenia.quasato.view.animView.HeartView
import comment.CommentViewControl
import commentevents.CommentCountEvent
import display.DimenUtils
import events.CommentIdEvent
import events.CommentStatusEvent
import events.MediaSourceEvent
import events.PictureDetailEvent
import events.RecordingIdEvent
import gift.ClickHelper
import io.reactivex.disposables.Disposable
import logging.LogParamsInterface
import media.MediaSourceEntity
import media.PlayingHelper
import network.ResponseCallback
import picture.FavoriteApi
import picture.FavoriteEvent
import picture.PictureCommentStatusEvent
import pictureevents.CommentToggleEvent
import popup.SharePopup
import rx.EventBus
import rx.RxSchedulers
import user.UserManager
import app.session.UserPrefs

/**
 * Must be created with an Activity context: init casts context to Activity, and the share and
 * analytics paths later cast it to FragmentActivity and LogParamsInterface, so any other context
 * type throws ClassCastException at that point.
 */
class PlayDetailBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * KEY_RESULT and the two RESULT values are written into the favorite analytics map;
     * GIFT_SHOW_TIMES and GIFT_SHOW_INTERVAL are read by shouldShowTips to cap the share bubble at
     * three showings spaced more than 24 * 60 * 60 * 1000 = 86,400,000 ms apart.
     */
    companion object {
        private const val KEY_RESULT = "result"
        private const val RESULT_SUCCESS = "success"
        private const val RESULT_FAILED = "failed"
        private const val GIFT_SHOW_TIMES = 3
        private const val GIFT_SHOW_INTERVAL = 24 * 60 * 60 * 1000L
    }

    /**
     * Each view is looked up by id inside the layout inflated in init, so they are only usable
     * after that inflation.
     */
    private val mShareView by bindView<View>(R.id.player_act_share)
    private val heartView by bindView<HeartView>(R.id.player_act_like)
    private val giftTipsView by bindView<View>(R.id.player_act_gift_image_tips)
    private val giftView by bindView<View>(R.id.player_act_gift)
    private val giftIv by bindView<ImageView>(R.id.player_act_gift_image)
    private val commentIv by bindView<ImageView>(R.id.player_act_start_comment_iv)
    private val commentLayout by bindView<ViewGroup>(R.id.player_act_start_comment)
    private val commentText by bindView<TextView>(R.id.player_act_start_comment_text)
    private val singBt by bindView<Button>(R.id.player_act_sing)
    private val favView by bindView<ImageView>(R.id.player_act_fav)

    /**
     * currentPageName is passed to the like calls; bottomBarType selects recording handling (0 and
     * 2) or picture handling (1), and any other value makes every type switch below do nothing.
     */
    private var currentPageName = ""
    private var bottomBarType = 0

    /**
     * Only one of these two is read for a given bar type, so the other can stay null; both are
     * also matched against incoming event ids.
     */
    private var mediaSourceEntity: MediaSourceEntity? = null
    private var pictureDetailModel: PictureDetailModel? = null
    private var clickListener: PlayDetailBottomBarListener? = null
    /**
     * giftViewController is set from outside and read only in showShareTips, which skips the
     * bubble while its panel is visible.
     */
    var giftViewController: ClickHelper? = null
    var commentViewControl: CommentViewControl? = null
        private set

    /**
     * Both are nulled in release, after which like taps do nothing and the bubble's auto-dismiss
     * is no longer scheduled, through the safe calls.
     */
    private var heartAnimController: HeartLikePresenter? = null
    private var handler: Handler? = Handler()
    /**
     * Gate that lets showShareTips show at most one bubble until setIsPopEnable(true) is called
     * again.
     */
    private var isPopEnable = true
    private var sharePopup: SharePopup? = null

    /**
     * Latest favorite and unfavorite callbacks, kept so release can cancel them; each new request
     * replaces the stored callback of the same kind.
     */
    private var unfavoriteRequest: ResponseCallback<ContestResponse>? = null
    private var favoriteRequest: ResponseCallback<ContestResponse>? = null

    /**
     * Disposables for the four EventBus streams opened in init; all four are disposed in release.
     */
    private var commentStatusSubscription: Disposable? = null
    private var pictureCommentStatusSubscription: Disposable? = null
    private var commentCountSubscription: Disposable? = null
    private var favoriteEventSubscription: Disposable? = null

    init {
        // Inflates the layout into this RelativeLayout with attachToRoot true, before any bound
        // view is used below.
        LayoutInflater.from(context).inflate(R.layout.layout_player_detail_activity_control, this, true)

        // The presenter drives heartView; of its callbacks only updateLikeState acts, and only a
        // change to checked can bring up the share bubble.
        heartAnimController = HeartLikePresenter(
            heartView,
            null,
            object : HeartLikePresenter.LikeCallback {
                override fun setLikeState(isLike: Boolean) {}

                override fun revertLikeState(isLike: Boolean) {}

                override fun updateLikeState(isChecked: Boolean) {
                    if (isChecked) {
                        triggerShareTips()
                    }
                }
            }
        )

        // Requires an Activity context, otherwise the cast throws ClassCastException.
        commentViewControl = CommentViewControl(context as Activity, commentLayout, commentText)

        // Each subscription forwards to a handler that ignores events whose id does not match the
        // data currently shown; they stay active until release.
        commentStatusSubscription = EventBus.getInstance().toObservable(CommentStatusEvent::class.java)
            .compose(RxSchedulers.applySchedulers())
            .subscribe {
                onCommentStatusEvent(it)
            }

        pictureCommentStatusSubscription = EventBus.getInstance().toObservable(PictureCommentStatusEvent::class.java)
            .compose(RxSchedulers.applySchedulers())
            .subscribe {
                onPictureCommentStatus(it)
            }

        commentCountSubscription = EventBus.getInstance().toObservable(CommentCountEvent::class.java)
            .compose(RxSchedulers.applySchedulers())
            .subscribe {
                onCommentCountEvent(it)
            }

        favoriteEventSubscription = EventBus.getInstance().toObservable(FavoriteEvent::class.java)
            .compose(RxSchedulers.applySchedulers())
            .subscribe {
                onFavoriteEvent(it)
            }

        // A true return from the listener vetoes the tap; with no listener the call yields null,
        // which is not true, so the action runs.
        mShareView.setOnClickListener {
            val allowGift = clickListener?.allowShare()
            if (allowGift != true) {
                share()
            }
        }
        heartView.setOnClickListener {
            val shareStatus = clickListener?.allowGift()
            if (shareStatus != true) {
                sendLike()
            }
        }
        giftView.setOnClickListener {
            val isBlock = clickListener?.allowGiftTipsHide()
            if (isBlock != true) {
                hideGiftTips()
            }
        }
        commentLayout.setOnClickListener {
            val isBlock = clickListener?.allowComment()
            if (isBlock != true) {
                openComment()
            }
        }
        // The sing tap has no veto and is forwarded as is; its touch area is widened in onLayout.
        singBt.setOnClickListener {
            clickListener?.onSingTap()
        }
        // After the veto check, refreshFavoriteState reads the cached isFavored flag and sends the
        // opposite request.
        favView.setOnClickListener {
            val allowFavorite = clickListener?.allowFavorite()
            if (allowFavorite != true) {
                refreshFavoriteState()
            }
        }

        // The gift tips badge starts visible until hideGiftTips has stored the button-click
        // preference.
        if (!UserPrefs.hasPlayDetailButtonClick()) {
            giftTipsView.visibility = View.VISIBLE
        }

    }

    /**
     * Keeps the cached isFavored in step with the icon, so the next tap in refreshFavoriteState
     * sends the opposite request; events for other picture ids are ignored.
     */
    private fun onFavoriteEvent(it: FavoriteEvent) {
        if (pictureDetailModel != null && pictureDetailModel?.pictureModel?.id == it.id) {
            if (it.isFavored) {
                favView.setImageResource(R.drawable.icon_playdetail_fav)
                pictureDetailModel?.pictureModel?.isFavored = true
            } else {
                favView.setImageResource(R.drawable.icon_playdetail_fav_gray)
                pictureDetailModel?.pictureModel?.isFavored = false
            }
        }
    }

    /**
     * A missing model or flag counts as not favored, so requestFavorite tries to favor, and
     * requestFavorite itself returns early when there is no id.
     */
    private fun refreshFavoriteState() {
        val state = pictureDetailModel?.pictureModel?.isFavored ?: false
        requestFavorite(state)
    }

    /**
     * Action 1 adds one comment and action 2 removes one, clamped at zero; other actions change
     * nothing. Example: count 0 with action 2 gives -1, which is clamped, so model and view both
     * stay at 0; count 4 with action 1 gives 5.
     */
    private fun onCommentCountEvent(it: CommentCountEvent) {
        if (pictureDetailModel != null && pictureDetailModel?.pictureModel?.id == it.id) {
            val count = pictureDetailModel?.pictureModel?.commentCount?.toInt() ?: 0
            if (it.action == 1) {
                pictureDetailModel?.pictureModel?.commentCount = count + 1
                commentViewControl?.updateCommentCount(count + 1)
            } else if (it.action == 2) {
                pictureDetailModel?.pictureModel?.commentCount = if (count - 1 < 0) 0 else count - 1
                commentViewControl?.updateCommentCount(if (count - 1 < 0) 0 else count - 1)
            }
        }
    }

    /**
     * Status 1 hides the comment entry and any other status shows it, for events matched by
     * picture id.
     */
    private fun onPictureCommentStatus(it: PictureCommentStatusEvent) {
        if (pictureDetailModel != null && pictureDetailModel?.pictureModel?.id == it.id) {
            if (it.status == 1) {
                commentLayout.visibility = View.GONE
            } else {
                commentLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same rule as onPictureCommentStatus but matched on the recording id of mediaSourceEntity, so
     * it only acts while recording data is set.
     */
    private fun onCommentStatusEvent(it: CommentStatusEvent) {
        if (mediaSourceEntity != null && mediaSourceEntity?.getRecordingId() == it.id) {
            if (it.status == 1) {
                commentLayout.visibility = View.GONE
            } else {
                commentLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Checks the network first and shows a toast instead of sharing when offline, then dispatches
     * by bar type, doing nothing for unknown types.
     */
    private fun share() {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            AppContext.showToast(R.string.network_error_tips)
            return
        }
        when (bottomBarType) {
            0 -> handleRecordingShare()
            1 -> handlePictureShare()
            2 -> handleRecordingShare()
            else -> return
        }
    }

    /**
     * With WhatsApp installed the recording goes straight there; otherwise a share sheet is shown,
     * provided the FragmentActivity is still alive. The click is tracked after either branch, even
     * when the sheet was skipped.
     */
    private fun handleRecordingShare() {
        if (mediaSourceEntity != null && ActivityUtils.isValidContext(context)) {
            if (ScreenUtils2.isAppInstalled("com.whatsapp")) {
                // share directly when WhatsApp is installed
                val params = ShareManager.createRecordingEntityShareParams(
                    mediaSourceEntity!!
                )
                ShareDialogHelper.shareRecordingToWhatsApp(
                    (context as Activity),
                    params
                )
            } else {
                if (mediaSourceEntity != null && (context as FragmentActivity).isAlive()) {
                    val params = ShareManager.createRecordingEntityShareParams(
                        mediaSourceEntity!!
                    )
                    // isOwner compares the recording owner with the current user; isAllowDownload
                    // is true whenever isPublic() is not exactly true, which includes a null
                    // result.
                    ShareDialogHelper.showShareSheet(
                        (context as FragmentActivity).supportFragmentManager,
                        entity = null,
                        isOwner = mediaSourceEntity?.getOwnerId() == UserManager.getCurrentUserId(),
                        isAllowDownload = mediaSourceEntity?.isPublic() != true,
                        invokeSource = (context as LogParamsInterface).currentPageName,
                        isFragment = false,
                        showDownLoadTip = 0,
                        shareParams = params,
                        recordingBean = mediaSourceEntity?.getRecordings()?.recording,
                        playSource = PlayingHelper.getPlaySource()
                    )
                }
            }
            ShareTracker.trackRecordingShareClick(mediaSourceEntity?.getRecordingId())
        }
    }

    /**
     * Both branches build share params from the picture and its user, show a loading view, and
     * fetch picture info before sharing; the share step runs in onResult whatever its success
     * flag, as long as the activity is alive.
     */
    private fun handlePictureShare() {
        if (pictureDetailModel == null || !ActivityUtils.isValidContext(context)) {
            return
        }
        val model = pictureDetailModel ?: return
        model.pictureModel?.let {
            if (ScreenUtils2.isAppInstalled("com.whatsapp")) {
                // share directly when WhatsApp is installed
                val params = PictureShareHelper.buildShareParams(it, model.user)
                val activity = (context as FragmentActivity)
                val loadingView = LoadingView2(activity)
                loadingView.show(false)
                // The picture id must be non-null here, since !! throws otherwise.
                PictureShareHelper.fetchPictureInfo(pictureDetailModel?.pictureModel?.id!!, object : PictureShareHelper.PictureShareCallback {
                    override fun onResult(success: Boolean) {
                        loadingView.dismiss()
                        if (activity.isAlive()) {
                            ShareDialogHelper.shareToWhatsApp(
                                (context as Activity),
                                params
                            )
                        }
                    }
                })
                // joinToString adds its default ", " separator on top of each trailing comma, so
                // categories with ids 3 and 7 give "3,, 7,".
                val categoriesStr =
                    it.categories.joinToString { category ->
                        "${category.id},"
                    }
                // The WhatsApp click is tracked as soon as the fetch starts, not when it finishes.
                ShareTracker.trackPictureWhatsAppShareClick(pictureDetailModel?.pictureModel?.id, categoriesStr)
            } else {
                val params = PictureShareHelper.buildShareParams(it, model.user)
                val activity = (context as FragmentActivity)
                val loadingView = LoadingView2(activity)
                loadingView.show(false)
                PictureShareHelper.fetchPictureInfo(pictureDetailModel?.pictureModel?.id!!, object : PictureShareHelper.PictureShareCallback {
                    override fun onResult(success: Boolean) {
                        loadingView.dismiss()
                        // setPictureDetailModel can set the model to null while the fetch runs, so
                        // it is checked again before opening the sheet.
                        if (activity.isAlive() && pictureDetailModel != null) {
                            ShareDialogHelper.showPictureShareSheet(
                                activity.supportFragmentManager,
                                isOwner = pictureDetailModel?.user?.userID == UserManager.getCurrentUserId(),
                                isAllowDownload = pictureDetailModel?.pictureModel?.isPublic != true,
                                invokeSource = (activity as LogParamsInterface).currentPageName,
                                isFragment = false,
                                shareParams = params,
                                pictureModel = pictureDetailModel?.pictureModel
                            )
                            ShareTracker.trackPictureShareDialogShow(pictureDetailModel?.pictureModel?.id)
                        }
                    }
                })
                // The click is tracked when the fetch starts; the dialog show is tracked only when
                // the sheet actually opens.
                ShareTracker.trackPictureShareClick(pictureDetailModel?.pictureModel?.id)

            }
        }
    }

    /**
     * Notifies the listener first, then logs a gift_btn click. isEntries is 1 only when the
     * contest is_voting flag is true; isPollingperiod is 1 for any non-empty promotion_id and 0
     * when it is null or empty.
     */
    private fun trackGiftButton() {
        clickListener?.onGiftSend()
        val msgtype = mediaSourceEntity?.getRecordings()?.recording?.media_type
        val isEntries = if (mediaSourceEntity?.getRecordings()?.contest?.is_voting == true) 1 else 0
        val promotionId = mediaSourceEntity?.getRecordings()?.contest?.promotion_id
        val inPollingPeriod = if (TextUtils.isEmpty(promotionId)) 0 else 1
        val map = HashMap<String, Any?>()
        map["recording_id"] = mediaSourceEntity?.getRecordingId()
        map["mediaType"] = msgtype
        map["index"] = 0
        map["isEntries"] = isEntries
        map["isPollingperiod"] = inPollingPeriod
        map["userid"] = UserManager.getCurrentUserId()
        AnalyticsTracker.getInstance().logClick(
            (context as LogParamsInterface).currentPageName,
            "gift_btn",
            (context as LogParamsInterface).currentPageName,
            map
        )
    }

    /**
     * Dispatches the like by bar type; the HeartLikePresenter performs it and reports back through
     * the callback set in init.
     */
    private fun sendLike() {
        when (bottomBarType) {
            0 -> modifyRecordingLikeSate()
            1 -> modifyPictureLikeSate()
            2 -> modifyRecordingLikeSate()
            else -> return
        }
    }

    private fun modifyRecordingLikeSate() {
        val recordingBean = mediaSourceEntity?.getRecordings()?.recording
        // Passes currentPageName, so setCurrentPageName has to run before the first like for the
        // right page name to be sent.
        heartAnimController?.likeRecording(recordingBean, currentPageName, AccountManager2.getInstance().getSource())
    }

    private fun modifyPictureLikeSate() {
        heartAnimController?.likePicture(
            pictureDetailModel?.pictureModel,
            currentPageName,
            AccountManager2.getInstance().getSource()
        )
    }

    /**
     * Bar type 2 never shows the share bubble; other types show it only when shouldShowTips
     * allows.
     */
    private fun triggerShareTips() {
        if (bottomBarType != 2) {
            if (shouldShowTips()) {
                showShareTips()
            }
        }
    }

    /**
     * Types 0 and 2 show the sing button and hide favorite; type 1 hides sing and shows favorite
     * with an icon matching isFavored.
     */
    private fun updateSingButton() {
        when (bottomBarType) {
            0 -> {
                singBt.visibility = View.VISIBLE
                favView.visibility = View.GONE
                val isCollabInvite = mediaSourceEntity?.getRecordings()?.recording?.isCollabInvite()
                // 协作邀约显示'加入'
                if (isCollabInvite == true) {
                    singBt.setText(R.string.join)
                } else {
                    singBt.setText(R.string.SING)
                }
            }
            1 -> {
                singBt.visibility = View.GONE
                favView.visibility = View.VISIBLE
                if (pictureDetailModel?.pictureModel?.isFavored == true) {
                    favView.setImageResource(R.drawable.icon_playdetail_fav)
                } else {
                    favView.setImageResource(R.drawable.icon_playdetail_fav_gray)
                }
            }
            2 -> {
                singBt.visibility = View.VISIBLE
                favView.visibility = View.GONE
                val isCollabInvite =
                    mediaSourceEntity?.getRecordings()?.recording?.isCollabInvite()
                // 协作邀约显示'加入'
                if (isCollabInvite == true)
                    singBt.setText(R.string.join)
                else
                    singBt.setText(R.string.SING)
            }
            else -> return
        }
    }

    /**
     * Public so hosts can open comments directly; it posts only when comments are enabled for the
     * current data and does nothing when that data is null. Recording types post a sticky
     * BubbleTipEvent, then the recording id and entity; the picture type posts a toggle, the
     * picture id and the whole model.
     */
    fun openComment() {
        when (bottomBarType) {
            0 -> {
                mediaSourceEntity?.let {
                    if (it.isCommentEnabled() == true) {
                        EventBus.getInstance().postSticky(BubbleTipEvent(1))
                        EventBus.getInstance().post(RecordingIdEvent(it.getRecordingId()))
                        EventBus.getInstance().post(MediaSourceEvent(it))
                    }
                }
            }
            1 -> {
                pictureDetailModel?.let {
                    if (it.pictureModel?.isCommentOpen() == true) {
                        EventBus.getInstance().post(CommentToggleEvent(1))
                        EventBus.getInstance().post(CommentIdEvent(pictureDetailModel?.pictureModel?.id))
                        EventBus.getInstance().post(PictureDetailEvent(pictureDetailModel))
                    }
                }
            }
            2 -> {
                mediaSourceEntity?.let {
                    if (it.isCommentEnabled() == true) {
                        EventBus.getInstance().postSticky(BubbleTipEvent(1))
                        EventBus.getInstance().post(RecordingIdEvent(it.getRecordingId()))
                        EventBus.getInstance().post(MediaSourceEvent(it))
                    }
                }
            }
            else -> return
        }
    }

    /**
     * Shows the comment entry only when the current data reports comments enabled or open; null
     * data hides it.
     */
    private fun updateCommentVisibility() {
        when (bottomBarType) {
            0 -> {
                if (mediaSourceEntity?.isCommentEnabled() == true) {
                    commentLayout.visibility = View.VISIBLE
                } else {
                    commentLayout.visibility = View.GONE
                }
            }
            1 -> {
                if (pictureDetailModel?.pictureModel?.isCommentOpen() == true) {
                    commentLayout.visibility = View.VISIBLE
                } else {
                    commentLayout.visibility = View.GONE
                }
            }
            2 -> {
                if (mediaSourceEntity?.isCommentEnabled() == true) {
                    commentLayout.visibility = View.VISIBLE
                } else {
                    commentLayout.visibility = View.GONE
                }
            }
            else -> return
        }
    }

    /**
     * Called only from setPictureDetailModel in this class; the gift view shows for recording
     * types and hides for the picture type.
     */
    private fun updateGiftVisibility() {
        when (bottomBarType) {
            0 -> {
                giftView.visibility = View.VISIBLE
            }
            1 -> {
                giftView.visibility = View.GONE
            }
            2 -> {
                giftView.visibility = View.VISIBLE
            }
            else -> return
        }
    }

    /**
     * Sets the heart from the current data; missing data shows UNLIKE.
     */
    private fun updateLikeState() {
        when (bottomBarType) {
            0 -> {
                if (mediaSourceEntity?.isLiked() == true) {
                    heartView.setState(HeartView.HeartAnimState.LIKE, false)
                } else {
                    heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
                }
            }
            1 -> {
                if (pictureDetailModel?.pictureModel?.isLiked == true) {
                    heartView.setState(HeartView.HeartAnimState.LIKE, false)
                } else {
                    heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
                }
            }
            2 -> {
                if (mediaSourceEntity?.isLiked() == true) {
                    heartView.setState(HeartView.HeartAnimState.LIKE, false)
                } else {
                    heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
                }
            }
            else -> return
        }
    }

    /**
     * Acts only for recording bar types, and INVISIBLE keeps the badge's space in the layout. The
     * preferences and gift tracking are written only when a recording is set, so a tap before data
     * arrives hides the badge without storing it, and a newly created bar shows it again.
     */
    fun hideGiftTips() {
        if (bottomBarType == 0 || bottomBarType == 2) {
            giftTipsView.visibility = View.INVISIBLE
            if (mediaSourceEntity != null) {
                UserPrefs.setHasPlayDetailGiftGuide(true)
                UserPrefs.setHasPlayDetailButtonClick(true)
                trackGiftButton()
            }
        }
    }

    /**
     * Call after setBottomBarType, since each refresh branches on the type and setting the type
     * later does not refresh the views; also makes the bar visible.
     */
    fun setMediaSrcEntity(entity: MediaSourceEntity?) {
        mediaSourceEntity = entity
        updateCommentVisibility()
        updateLikeState()
        updateSingButton()
        visibility = View.VISIBLE
    }

    /**
     * Same as setMediaSrcEntity plus the gift visibility refresh.
     */
    fun setPictureDetailModel(model: PictureDetailModel?) {
        pictureDetailModel = model
        updateCommentVisibility()
        updateLikeState()
        updateSingButton()
        updateGiftVisibility()
        visibility = View.VISIBLE
    }

    fun setCurrentPageName(currentPageName: String) {
        this.currentPageName = currentPageName
    }

    fun setBottomBarType(type: Int) {
        bottomBarType = type
    }

    fun setIsPopEnable(enable: Boolean) {
        isPopEnable = enable
    }

    /**
     * True only while fewer than GIFT_SHOW_TIMES bubbles have been shown and more than a day has
     * passed since the last one. Example: count 2 and last shown 25 hours ago gives true; count 2
     * and 23 hours ago, or count 3 at any time, gives false.
     */
    private fun shouldShowTips(): Boolean {
        if (UserPrefs.getPlayDetailShareBubbleTipCount() < GIFT_SHOW_TIMES) {
            val lastTime = UserPrefs.getPlayDetailShareBubbleTipTime()
            if (System.currentTimeMillis() - lastTime > GIFT_SHOW_INTERVAL) {
                return true
            }
        }
        return false
    }

    /**
     * Widens the sing button's touch area by 5dp on every side after each layout; at a density of
     * 2 a 100 by 40 px button gets a 120 by 60 px target. The delegate is installed on this bar,
     * so it replaces any other delegate here and only touches inside the bar can reach it.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val bounds = Rect()
        singBt.getHitRect(bounds)
        val offset = DimenUtils.dpToPx(context, 5f)
        bounds.top -= offset
        bounds.bottom += offset
        bounds.right += offset
        bounds.left -= offset
        touchDelegate = TouchDelegate(bounds, singBt)
    }

    fun setGiftTipsVisibility(visibility: Int) {
        giftTipsView.visibility = visibility
    }

    /**
     * Until this is called the listener is null and every veto check lets the action run.
     */
    fun setPlayDetailBottomBarClickListener(listener: PlayDetailBottomBarListener) {
        clickListener = listener
    }

    fun setEnableShowNum(enableShow: Boolean) {
        commentViewControl?.setEnableShowNum(enableShow)
    }

    /**
     * Returns early while the gift panel is open or a bubble is already showing. isPopEnable is
     * cleared before showing, so later calls do nothing until setIsPopEnable(true).
     */
    fun showShareTips() {
        if (giftViewController?.isPanelVisible() == true) {
            return
        }
        if (isPopEnable) {
            if (sharePopup?.isShowing == true) {
                return
            }
            isPopEnable = false
            val popupView = LayoutInflater.from(context).inflate(R.layout.view_share_tips, null)
            sharePopup = SharePopup(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            sharePopup?.apply {
                this.animationStyle = R.style.CollabPopupAnimation
                // Anchored below the bar, then shifted up by the bar's height plus 90dp so it sits
                // above it; a 56 px bar at density 2 gives -(56 + 180) = -236 px.
                val offset = -(this@PlayDetailBottomBar.height + ResourceUtils.dp2px(90f))
                showAsDropDown(this@PlayDetailBottomBar, 0, offset)

            }
            // Dismissed after 5000 ms through the handler, and release removes this pending
            // dismissal.
            handler?.postDelayed({
                if (sharePopup != null) {
                    sharePopup!!.dismiss()
                    sharePopup = null
                }
            }, 5000L)
            // Count and time written here are what shouldShowTips reads for the next attempt.
            UserPrefs.apply {
                setPlayDetailShareBubbleTipCount(getPlayDetailShareBubbleTipCount() + 1)
                setPlayDetailShareBubbleTipTime(System.currentTimeMillis())
            }
        }
    }

    // a picture that is already favored gets unfavored, otherwise favored
    private fun requestFavorite(isFavored: Boolean) {
        // Sends no request when there is no id; the map starts with image_id and later receives
        // the result for analytics.
        val id = pictureDetailModel?.pictureModel?.id ?: return
        val map = hashMapOf<String, Any>()
        map["image_id"] = pictureDetailModel?.pictureModel?.id ?: ""
        if (isFavored) {
            unfavoriteRequest = UnfavoriteCallback(map, this@PlayDetailBottomBar)
            FavoriteApi.unfavoritePicture(id).compose(RxSchedulers.applySchedulers())
                .subscribe(unfavoriteRequest!!)
        } else {
            favoriteRequest = FavoriteCallback(map, this@PlayDetailBottomBar)
            FavoriteApi.favoritePicture(id).compose(RxSchedulers.applySchedulers())
                .subscribe(favoriteRequest!!)
        }
    }


    /**
     * Must be called by the owner, since no lifecycle callback in this class calls it; afterwards
     * bus events no longer reach this bar, pending favorite callbacks are cancelled and like taps
     * do nothing.
     */
    fun release() {
        commentViewControl?.destroy()
        commentViewControl = null

        heartAnimController?.release()
        heartAnimController = null

        unfavoriteRequest?.cancel()
        favoriteRequest?.cancel()

        commentStatusSubscription?.dispose()
        pictureCommentStatusSubscription?.dispose()
        commentCountSubscription?.dispose()
        favoriteEventSubscription?.dispose()

        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Each allow* method vetoes its tap when it returns true: share tap uses allowShare, like tap
     * allowGift, gift tap allowGiftTipsHide, comment tap allowComment, favorite tap allowFavorite.
     * onGiftSend fires from the gift tap before logging, onSingTap on every sing tap.
     */
    interface PlayDetailBottomBarListener {
        fun allowGift(): Boolean
        fun allowShare(): Boolean
        fun allowGiftTipsHide(): Boolean
        fun allowComment(): Boolean
        fun allowFavorite(): Boolean
        fun onGiftSend()
        fun onSingTap()
    }

    /**
     * Result of a favor request. An API error resets the icon to not favored, shows the server
     * message for codes 201003 to 201004 or a generic failure text otherwise, and logs a failed
     * favorite click; success toasts and logs without touching the icon or cached flag. Network
     * errors only toast, with no icon reset or log.
     */
    private class FavoriteCallback(private val map: HashMap<String, Any>, private val bar: PlayDetailBottomBar) : ResponseCallback<ContestResponse>() {
        override fun onFinish() {}

        override fun onApiError(errorCode: Int, errorMessage: String) {
            bar.favView.setImageResource(R.drawable.icon_playdetail_fav_gray)
            "postFavorite onApiError code $errorCode message $errorMessage"
            when (errorCode) {
                in 201003..201004 -> {
                    AppContext.showToastText(errorMessage)
                }
                else -> {
                    AppContext.showToast(R.string.favorite_failed)
                }
            }
            map[KEY_RESULT] = RESULT_FAILED
            AnalyticsTracker.getInstance().logClick((bar.context as LogParamsInterface).currentPageName, "favorite", (bar.context as LogParamsInterface).sourceName, map)
        }

        override fun onNetError(tr: Throwable) {
            AppContext.showToast(R.string.favorite_failed)
        }

        override fun onSuccess(response: ContestResponse?) {
            AppContext.showToast(R.string.favorite_success)
            map[KEY_RESULT] = RESULT_SUCCESS
            AnalyticsTracker.getInstance().logClick((bar.context as LogParamsInterface).currentPageName, "favorite", (bar.context as LogParamsInterface).sourceName, map)
        }

    }

    /**
     * Mirror of FavoriteCallback for unfavoriting: an API error restores the favored icon, and
     * clicks are logged as unfavorite.
     */
    private class UnfavoriteCallback(private val map: HashMap<String, Any>, private val bar: PlayDetailBottomBar) : ResponseCallback<ContestResponse>() {
        override fun onFinish() {
        }

        override fun onApiError(errorCode: Int, errorMessage: String) {
            bar.favView.setImageResource(R.drawable.icon_playdetail_fav)
            "postFavorite onApiError code $errorCode message $errorMessage"
            when (errorCode) {
                in 201003..201004 -> {
                    AppContext.showToastText(errorMessage)
                }
                else -> {
                    AppContext.showToast(R.string.un_favorite_failed)
                }
            }
            map[KEY_RESULT] = RESULT_FAILED
            AnalyticsTracker.getInstance().logClick((bar.context as LogParamsInterface).currentPageName, "unfavorite", (bar.context as LogParamsInterface).sourceName, map)
        }

        override fun onNetError(tr: Throwable) {
            AppContext.showToast(R.string.un_favorite_failed)
        }

        override fun onSuccess(response: ContestResponse?) {
            AppContext.showToast(R.string.un_favorite_success)
            map[KEY_RESULT] = RESULT_SUCCESS
            AnalyticsTracker.getInstance().logClick((bar.context as LogParamsInterface).currentPageName, "unfavorite", (bar.context as LogParamsInterface).sourceName, map)
        }

    }
}
