/*
 * Runs the action sheet of a play-detail screen for one recording, picture or tweet. Setters store
 * the current items, the current user, the trend log, the context and a pageType, and each
 * overridden sheet entry then dispatches on pageType to a private helper. Most helpers copy the
 * item's id and the trend log into an analytics map and start an ApiClient request. A callback
 * then writes "result" into that map, logs it, shows a toast, updates the cached bean and asks the
 * view to refresh. Many callbacks cast the stored context to LogParams, so openComments must have
 * stored a context before those requests finish, and updateTab must run before the entries are
 * used.
 */
package com.lorrenia.quasato.share.ui

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.api.ApiClient
import app.core.MelodiApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.album.AlbumImageLoadUtil
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.bean.RecordingIsPublic
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.shared.models.bean.StickyBean
import com.lorrenia.quasato.general.bean.PictureModel
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.reported.ReportHelper
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.trend.bean.FamilyMomentTopRequest
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.FriendListModel
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.shared.models.event.CommentStatusEvent
import follow.FollowEvents
import log.LogParams
import net.ResponseCallback
import params.ParamBuilder
import permission.PermissionRequest
import playlist.PlayingHelper
import app.prefs.AppPrefs
import response.BaseResponse
import rx.EventBus
import rx.RxSchedulers
import state.AccountManager2
import user.UserManager
import com.lorrenia.quasato.shared.models.bean.FavoriteBean
import com.lorrenia.quasato.core.toolkit.ToastUtils
import picture.PictureVisibilityEvent
import recording.RecordingVisibilityEvent
import event.RecordingStatusEvent
import model.ContestResponse
import events.TopRequestEvent
import okhttp3.ResponseBody as d0_2
import chat.ChatShareSender

/**
 * Keeps at most one item of each kind at a time. The dispatching entries read pageType only when
 * called, so changing the tab after a request has started does not redirect the callback that
 * request already holds.
 */
class PlayDetailSharePresenter : ShareRecordPresenter() {

    /**
     * Set by playRecording. The pageType 0 and 2 branches act on it, and refresh and onCancel read
     * its smId for their analytics maps.
     */
    private var recording: RecordingBean? = null
    /**
     * Set by followUser and returned by getCurrentUser. refresh and onCancel act on it, and the
     * follow callbacks flip its isFollowed flag only after the server succeeds.
     */
    private var user: UserModel? = null
    /**
     * Set by savePicture. The pageType 1 branches read it, and callbacks change its isPublic,
     * isCommentOpen and isFavored flags.
     */
    private var picture: PictureModel? = null
    /**
     * Set by shareTweet. Besides the pageType 3 branches, updateFollowState, stopRecording,
     * fetchChatUsers and download read it whatever pageType is.
     */
    private var tweet: TweetBean? = null
    /**
     * Set by reportTweetTrendLog. Most helpers merge it into their analytics map through
     * TweetTrendLogBean.toParams, and some of those calls pass it even when it is null.
     */
    private var trendLog: TweetTrendLogBean? = null

    // 0 and 2: recording, 1: picture, 3: tweet
    private var pageType: Int = 0
    /**
     * Used as the page name in most analytics calls and in TopRequestEvent. This class never
     * reassigns it; changeRecordingCover only shadows it with a parameter.
     */
    private var pageName: String = "function_panel"
    /**
     * Derived in shareTweet and returned by getRecordId, which several helpers log as
     * "container_type".
     */
    private var tweetType: String? = null
    /**
     * Stays null until openComments runs. Callbacks and download cast it to LogParams or
     * SMBaseActivity, and the cast throws if it is null or of another type.
     */
    private var context: Context? = null
    /**
     * Taken once, when the presenter is built, from the application component. Every request in
     * this class goes through it.
     */
    private val repository: ApiClient = MelodiApplication.getApplicationComponent().apiClient

    /**
     * When this event arrives, the init block refreshes the view. The isDismiss value is not read
     * here.
     */
    data class PlayDetailDialogDismissEvent(val isDismiss: Boolean = false)

    fun getPageName(): String = pageName

    /**
     * Returns null until openComments has stored a context.
     */
    fun getContext(): Context? = context

    fun getPicture(): PictureModel? = picture

    fun getTweet(): TweetBean? = tweet

    /** The presenter's state under the static forms its callbacks call. */
    companion object {
        @JvmStatic fun getPageName(presenter: PlayDetailSharePresenter): String = presenter.pageName
        @JvmStatic fun getContext(presenter: PlayDetailSharePresenter): Context? = presenter.context
        @JvmStatic fun getRecording(presenter: PlayDetailSharePresenter): RecordingBean? = presenter.recording
        @JvmStatic fun getPicture(presenter: PlayDetailSharePresenter): PictureModel? = presenter.picture
        @JvmStatic fun getTweet(presenter: PlayDetailSharePresenter): TweetBean? = presenter.tweet
    }

    /**
     * Subscribes once, at construction, to the dismiss event. The subscription goes to
     * addDisposable with the request disposables, and the view is reached with a safe call because
     * it may be detached.
     */
    init {
        addDisposable(
            EventBus.getDefault()
                .toObservable(PlayDetailDialogDismissEvent::class.java)
                .subscribe {
                    view?.refreshRecordingState()
                })
    }

    /**
     * Gates the comment, private-tweet and tweet pin/unpin helpers. On no network it shows the
     * no-network toast and returns false, so callers skip their request silently.
     */
    private fun isNetworkAvailable(): Boolean {
        if (!NetworkUtils2.isNetworkAvailable(MelodiApplication.getAppContext())) {
            showShortRes(R.string.no_network_toast)
            return false
        }
        return true
    }

    override fun getRecording(): RecordingBean? {
        return recording
    }

    override fun getCurrentUser(): UserModel? {
        return user
    }

    /**
     * Opens comments for the current item (the sheet's open-comment entry, 7). loadFollowing closes
     * them. Both need the network, and the tweet and picture branches also need an id.
     */
    override fun onPause() {
        // Any pageType outside 0 to 3 reaches the empty else branch, so nothing is sent. The other
        // dispatchers below behave the same way.
        when (pageType) {
            0, 2 -> openRecordingComments()
            1 -> openPictureComments()
            3 -> openTweetComments()
            else -> {
            }
        }
    }

    /**
     * Blocks userId when isFollow is true and unblocks it when it is false. It returns before any
     * request when no tweet id is stored, so it acts only while a tweet is set. For example,
     * isFollow = true logs action "block" and calls UserManager.block("detail", userId).
     */
    override fun updateFollowState(userId: String, isFollow: Boolean) {
        // Despite the variable name, this holds the tweet id string; it becomes "sm_id" below.
        val tweetBean = tweet?.tweetId ?: return
        val param = HashMap<String, Any?>()
        param["sm_id"] = tweetBean
        param["adult_content"] = BaseUserModel.getAdultContentLogType(tweet?.grade)
        getRecordId()?.let {
            param["container_type"] = it
        }

        trendLog?.let {
            TweetTrendLogBean.toParams(param, it)
        }
        val logType = if (isFollow) {
            "block"
        } else {
            "unblock"
        }
        // The callback is built first so that the same object can be subscribed and then have its
        // disposable registered.
        val callback = BlockUserCallback(isFollow, userId, this, param, logType)
        // The if/else is one expression that yields whichever observable was chosen, and the
        // trailing subscribe applies to that observable.
        if (isFollow) {
            UserManager.block("detail", userId)
        } else {
            UserManager.unblock("detail", userId)
        }.subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Fetches the sticky state of the tweet id given as value, unrelated to the stored tweet, and
     * enables the view's comment control when model.sticky is true. A null sticky counts as false.
     * All error callbacks are empty, so failures leave the view as it was.
     */
    override fun deleteTweet(value: String?) {
        val callback = object : ResponseCallback<StickyBean>() {
            override fun onSuccess(model: StickyBean) {
                view?.setCommentEnabled(model.sticky ?: false)
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        // The request goes through the shared RxSchedulers transformer before subscribing, like
        // most repository calls here.
        repository.getTweetSticky(value).compose(RxSchedulers.applySchedulers()).subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Loads the invite-friends list with an empty string argument and passes it to the view only
     * when the model is non-null. Errors are ignored.
     */
    override fun onResume() {
        val callback = object : ResponseCallback<FriendListModel>() {
            override fun onSuccess(model: FriendListModel?) {
                if (model != null) {
                    view?.showFriendList(model)
                }
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        repository.getApiService().getInviteFriendsList("").compose(RxSchedulers.applySchedulers()).subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /** Closes comments for the current item (the sheet's close-comment entry, 8). */
    override fun loadFollowing() {
        when (pageType) {
            0, 2 -> closeRecordingComments()
            1 -> closePictureComments()
            3 -> closeTweetComments()
            else -> {
            }
        }
    }

    /**
     * Pins the recording's sm item for pageType 0 and 2, or the tweet for 3. Pictures have no pin
     * branch.
     */
    override fun startRecording() {
        when (pageType) {
            0, 2 -> requestRecordingSmAction()
            3 -> requestTweetSmAction()
            else -> {
            }
        }
    }

    /**
     * Unpins, mirroring startRecording: the recording's sm item for 0 and 2, the tweet for 3.
     */
    override fun loadMore() {
        when (pageType) {
            0, 2 -> requestRecordingAction()
            3 -> requestTweetAction()
            else -> {
            }
        }
    }

    /**
     * Pins the stored tweet within its family with id 0. fetchChatUsers sends the matching unpin
     * with isTop = false.
     */
    override fun stopRecording() {
        tweet?.let { tweet ->
            requestFamilyMomentTop(tweet.user?.family?.familyId?.toLong(), tweet.tweetId, true, 0)
        }
    }

    /**
     * Opens the report screen for the recording with kind 1 and refreshes the view at once,
     * without waiting for the report. context must be an Activity or the cast throws, and a
     * missing id is sent as "".
     */
    private fun reportRecording(context: Context) {
        recording?.let {
            ReportHelper.openReport(context as Activity, 1, it.id ?: "")
            view?.refreshRecordingState()
        }
    }

    /**
     * Same as reportRecording with kind 7 and the picture's id.
     */
    private fun reportPicture(context: Context) {
        picture?.let {
            ReportHelper.openReport(context as Activity, 7, it.id ?: "")
            view?.refreshRecordingState()
        }
    }

    /**
     * Same as reportRecording with kind 9 and the tweet's id.
     */
    private fun reportTweet(context: Context) {
        tweet?.let {
            ReportHelper.openReport(context as Activity, 9, it.tweetId ?: "")
            view?.refreshRecordingState()
        }
    }

    /**
     * Sends a dislike for the current item. The recording and tweet branches use the bean passed
     * in, while the picture branch ignores it and uses the stored trendLog.
     */
    override fun reportTrendLog(bean: TweetTrendLogBean?) {
        when (pageType) {
            0, 2 -> trackRecordingExposure(bean)
            1 -> trackPictureExposure()
            3 -> trackTweetExposure(bean)
            else -> {
            }
        }
    }

    /**
     * Makes the current item private for 0, 1 and 2. For 3 it makes the tweet private through
     * trackTweetViewAction. onStop runs the matching public calls.
     */
    override fun onStart() {
        when (pageType) {
            0, 2 -> setRecordingPrivate()
            1 -> hidePicture()
            3 -> trackTweetViewAction()
            else -> {
            }
        }
    }

    /**
     * Sets or clears the family pin of a tweet. For example, stopRecording passes isTop = true, so
     * the action logged is "pin_family"; fetchChatUsers passes false, giving "unpin_family".
     * tweetId must be numeric, because toLong throws otherwise. When it is null, the request
     * carries a null id and the callback gets "".
     */
    fun requestFamilyMomentTop(familyId: Long?, tweetId: String?, isTop: Boolean, id: Long) {
        val param = HashMap<String, Any?>()
        param["sm_id"] = tweetId
        TweetTrendLogBean.toParams(param, trendLog)
        val xParam = if (isTop) "pin_family" else "unpin_family"
        // subscribeWith returns the callback it subscribed, so getDisposable is read from that
        // same callback.
        addDisposable(
            repository.getApiService().setFamilyMomentTop(FamilyMomentTopRequest(familyId, tweetId?.toLong(), isTop, id))
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(PinToggleCallback(tweetId ?: "", isTop, id, this, param, xParam))
                .getDisposable())
    }

    /**
     * Sends a dislike for the stored recording, and only when it has an id. The map always has
     * "recording_id", and gains "sm_id" only when a tweet is also stored and "container_type" only
     * when shareTweet derived a type.
     */
    private fun trackRecordingExposure(trendLogBean: TweetTrendLogBean?) {
        val recordId = recording?.id ?: return
        val param = HashMap<String, Any?>()
        param["recording_id"] = recordId
        tweet?.tweetId?.let {
            param["sm_id"] = it
        }
        getRecordId()?.let {
            param["container_type"] = it
        }
        trendLogBean?.let {
            TweetTrendLogBean.toParams(param, it)
        }
        val callback = CloseRecordingCallback(param, this)
        repository.dislike("recording", recordId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Sends a dislike for the stored picture under "image". The map holds only "image_id" and the
     * stored trend log.
     */
    private fun trackPictureExposure() {
        val imageid = picture?.id ?: return
        val param = HashMap<String, Any?>()
        param["image_id"] = picture?.id ?: ""
        TweetTrendLogBean.toParams(param, trendLog)
        val callback = CloseRecordingSwapCallback(param, this)
        repository.dislike("image", imageid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Sends a dislike for the tweet together with its grade, using 0 when grade is null. It also
     * logs the adult-content type derived from that grade.
     */
    private fun trackTweetExposure(trendLogBean: TweetTrendLogBean?) {
        val tweetId = tweet?.tweetId ?: return
        val param = HashMap<String, Any?>()
        param["sm_id"] = tweetId
        param["adult_content"] = BaseUserModel.getAdultContentLogType(tweet?.grade)
        getRecordId()?.let {
            param["container_type"] = it
        }
        trendLogBean?.let {
            TweetTrendLogBean.toParams(param, it)
        }

        val callback = CloseRecordingAdultCallback(param, this)
        repository.dislikeTweet(tweetId, tweet?.grade ?: 0)
            .subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Makes the picture public through patchPicture(id, true). It is reached from onStop when
     * pageType is 1.
     */
    private fun showPicture() {
        picture?.let {
            val param = HashMap<String, Any?>()
            param["image_id"] = it.id ?: ""
            TweetTrendLogBean.toParams(param, trendLog)

            val callback = SetPicturePublicCallback(param, this)
            repository.patchPicture(it.id, true).compose(RxSchedulers.applySchedulers()).subscribe(callback)
            addDisposable(callback.getDisposable())
        }
    }

    /**
     * Makes the picture private through patchPicture(id, false). SetPicturePrivateCallback updates
     * isPublic and posts a visibility event.
     */
    private fun hidePicture() {
        picture?.let {
            val param = HashMap<String, Any?>()
            param["image_id"] = it.id ?: ""
            TweetTrendLogBean.toParams(param, trendLog)

            val callback = SetPicturePrivateCallback(param, this)
            repository.patchPicture(it.id, false).compose(RxSchedulers.applySchedulers()).subscribe(callback)
            addDisposable(callback.getDisposable())
        }
    }

    /**
     * Makes the tweet private, and only when the network is up. A stored tweet with a null tweetId
     * is still sent, as "0".
     */
    private fun trackTweetViewAction() {
        if (isNetworkAvailable()) {
            tweet ?: return
            val param = HashMap<String, Any?>()
            param["sm_id"] = tweet?.tweetId ?: "0"
            TweetTrendLogBean.toParams(param, trendLog)

            val callback = SetTweetPrivateCallback(param, this)
            repository.setTweetPublic(tweet?.tweetId ?: "0", false).subscribe(callback)
            addDisposable(callback.getDisposable())
        }
    }

    /**
     * Makes the tweet public. Unlike the private path, there is no network check, so offline the
     * request is simply attempted.
     */
    private fun trackTweetImpressionAction() {
        tweet ?: return

        val param = HashMap<String, Any?>()
        param["sm_id"] = tweet?.tweetId ?: ""
        TweetTrendLogBean.toParams(param, trendLog)

        val callback = SetTweetPublicCallback(param, this)
        repository.setTweetPublic(tweet?.tweetId ?: "0", true).subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Unpins the recording by its smId. A null smId is sent, and logged, as "-1".
     */
    private fun requestRecordingAction() {
        recording ?: return
        val param = HashMap<String, Any?>()
        param["sm_id"] = recording?.smId ?: "-1"
        TweetTrendLogBean.toParams(param, trendLog)

        val callback = UnpinRecordingCallback(param, this)
        repository.pinOrUnpinTweet(recording?.smId ?: "-1", false).subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Pins the recording by its smId, with "-1" as the fallback. PinRecordingCallback sets
     * has_pined on success.
     */
    private fun requestRecordingSmAction() {
        recording ?: return
        val param = HashMap<String, Any?>()
        param["sm_id"] = recording?.smId ?: "-1"
        TweetTrendLogBean.toParams(param, trendLog)
        val callback = PinRecordingCallback(param, this)
        repository.pinOrUnpinTweet(recording?.smId ?: "-1", true).subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Pins the tweet. The bare return inside let leaves the whole function when tweetId is null,
     * so no request is made.
     */
    private fun requestTweetSmAction() {
        if (isNetworkAvailable()) {
            tweet?.let { tweet ->
                val tweetId = tweet.tweetId ?: return
                val param = HashMap<String, Any?>()
                param["sm_id"] = tweetId
                TweetTrendLogBean.toParams(param, trendLog)
                val callback = PinTweetCallback(param, this, tweetId)
                repository.pinOrUnpinTweet(tweetId, true).subscribe(callback)
                addDisposable(callback.getDisposable())
            }
        }
    }

    /**
     * Deletes the stored tweet. This is an overload, separate from deleteTweet(value), which reads
     * the sticky state.
     */
    private fun deleteTweet() {
        val tweetId = tweet?.tweetId ?: return
        val param = HashMap<String, Any?>()
        param["sm_id"] = tweetId
        TweetTrendLogBean.toParams(param, trendLog)
        val callback = DeleteRecordingCallback(param, this)
        repository.deleteTweet(tweetId).subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Closes comments on the recording. comment_status is set to 1 and CommentStatusEvent is
     * posted at once, before the server answers, so listeners see the closed state even while the
     * request is in flight.
     */
    private fun closeRecordingComments() {
        if (isNetworkAvailable() && recording != null) {
            val param = HashMap<String, Any?>()
            param["recording_id"] = recording?.id ?: ""
            TweetTrendLogBean.toParams(param, trendLog)
            recording?.comment_status = 1

            val callback = CloseRecordingCommentCallback(param, this)
            // This repository call takes the callback directly instead of returning an observable
            // to subscribe to.
            repository.setRecordingCommentEnabled(recording?.id, false, callback)
            addDisposable(callback.getDisposable())

            EventBus.getDefault().post(CommentStatusEvent(recording?.id, 1))
        }
    }

    /**
     * Opens comments on the recording by setting comment_status to 0 locally before the request.
     * Unlike closing, it posts no CommentStatusEvent.
     */
    private fun openRecordingComments() {
        if (isNetworkAvailable() && recording != null) {
            val param = HashMap<String, Any?>()
            param["recording_id"] = recording?.id ?: ""
            TweetTrendLogBean.toParams(param, trendLog)
            recording?.comment_status = 0

            val callback = OpenCommentRecordingCallback(param, this)
            repository.setRecordingCommentEnabled(recording?.id, true, callback)
            addDisposable(callback.getDisposable())
        }
    }

    /**
     * Closes picture comments. isCommentOpen is cleared before the request is sent.
     */
    private fun closePictureComments() {
        if (isNetworkAvailable()) {
            val imageId = picture?.id ?: return
            val param = HashMap<String, Any?>()
            param["image_id"] = imageId
            TweetTrendLogBean.toParams(param, trendLog)
            picture?.isCommentOpen = false

            val callback = ClosePictureCommentCallback(param, this)
            repository.setPictureCommentStatus(imageId, false).subscribe(callback)
            addDisposable(callback.getDisposable())
        }
    }

    /**
     * Opens picture comments, setting isCommentOpen to true ahead of the request.
     */
    private fun openPictureComments() {
        if (isNetworkAvailable()) {
            val imageId = picture?.id ?: return
            val param = HashMap<String, Any?>()
            param["image_id"] = imageId
            TweetTrendLogBean.toParams(param, trendLog)
            picture?.isCommentOpen = true

            val callback = OpenCommentPictureCallback(param, this)
            repository.setPictureCommentStatus(imageId, true).subscribe(callback)
            addDisposable(callback.getDisposable())
        }
    }

    /**
     * Closes tweet comments. This code writes commentStatus 2 for closed, and openTweetComments
     * writes 1 for open.
     */
    private fun closeTweetComments() {
        if (isNetworkAvailable()) {
            tweet?.let { tweet ->
                val tweetId = tweet.tweetId ?: return
                val param = HashMap<String, Any?>()
                param["sm_id"] = tweetId
                TweetTrendLogBean.toParams(param, trendLog)
                // tweet here is the non-null lambda parameter, so the write reaches the same
                // object as the presenter's field.
                tweet.commentStatus = 2

                val callback = CloseTweetCommentCallback(param, this)
                repository.setTweetCommentStatus(tweetId, false).subscribe(callback)
                addDisposable(callback.getDisposable())
            }
        }
    }

    /**
     * Opens tweet comments, setting commentStatus to 1 before the request.
     */
    private fun openTweetComments() {
        if (isNetworkAvailable()) {
            tweet?.let { tweet ->
                val tweetId = tweet.tweetId ?: return
                val param = HashMap<String, Any?>()
                param["sm_id"] = tweetId
                TweetTrendLogBean.toParams(param, trendLog)
                tweet.commentStatus = 1

                val callback = OpenCommentTweetCallback(param, this)
                repository.setTweetCommentStatus(tweetId, true).subscribe(callback)
                addDisposable(callback.getDisposable())
            }
        }
    }

    /**
     * Unpins the tweet, and only when the network is up and a tweet id exists.
     */
    private fun requestTweetAction() {
        if (isNetworkAvailable()) {
            tweet?.let { tweet ->
                val tweetId = tweet.tweetId ?: return
                val param = HashMap<String, Any?>()
                param["sm_id"] = tweetId
                TweetTrendLogBean.toParams(param, trendLog)

                val callback = UnpinTweetCallback(param, this, tweetId)
                repository.pinOrUnpinTweet(tweetId, false).subscribe(callback)
                addDisposable(callback.getDisposable())
            }
        }
    }

    /**
     * Deletes the picture. There is no early return: with no picture stored, the request is made
     * with a null id, "image_id" is null and the callback receives "".
     */
    private fun deletePicture() {
        val pictureId = picture?.id
        val param = HashMap<String, Any?>()
        param["image_id"] = pictureId
        TweetTrendLogBean.toParams(param, trendLog)
        val callback = DeleteCommentCallback2(param, this, pictureId ?: "")
        repository.deletePicture(pictureId).compose(RxSchedulers.applySchedulers()).subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Deletes the recording through the raw API service rather than a repository helper. A missing
     * id skips everything.
     */
    private fun deleteRecording() {
        val recordingId = recording?.id ?: return
        val param = HashMap<String, Any?>()
        param["recording_id"] = recordingId
        TweetTrendLogBean.toParams(param, trendLog)
        val callback = DeleteCommentCallback(param, this)
        repository.getApiService().deleteRecording(recordingId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Makes the recording private by publishing RecordingIsPublic(false).
     */
    private fun setRecordingPrivate() {
        recording?.let {
            val recordId = it.id ?: return
            val param = HashMap<String, Any?>()
            param["recording_id"] = recordId
            TweetTrendLogBean.toParams(param, trendLog)

            val callback = SetRecordingPrivateCallback(param, this)
            repository.publishRecording(recordId, RecordingIsPublic(false))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
            addDisposable(callback.getDisposable())
        }
    }

    /**
     * Makes the recording public by publishing RecordingIsPublic(true). On success,
     * SetRecordingPublicCallback posts a RecordingVisibilityEvent.
     */
    private fun requestRecordingDetail() {
        val recordId = recording?.id ?: return

        val param = HashMap<String, Any?>()
        param["recording_id"] = recordId
        TweetTrendLogBean.toParams(param, trendLog)

        val callback = SetRecordingPublicCallback(param, this)
        repository.publishRecording(recordId, RecordingIsPublic(true))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * usedClick = true removes the favorite and false adds it. The map holds only "recording_id",
     * with no trend log. The subscriptions here are not passed to addDisposable.
     */
    private fun toggleRecordingLike(context: Context, usedClick: Boolean) {
        val recordId = recording?.id ?: return
        val param = HashMap<String, Any?>()
        param["recording_id"] = recording?.id ?: ""

        if (usedClick) {
            repository.deleteFavorite(recordId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(UnfavoriteCallback(param, this, context))
        } else {
            repository.postFavorite(recordId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(FavoriteCallback(param, this, context))
        }
    }

    /**
     * usedClick = true unfavorites the tweet and false favorites it. For API codes 201003 and
     * 201004 the server's message is shown; other codes show the generic failure string.
     */
    private fun toggleTweetFavorite(context: Context, usedClick: Boolean) {
        val tweetId = tweet?.tweetId ?: return
        val param = HashMap<String, Any?>()
        param["sm_id"] = tweetId
        param["adult_content"] = BaseUserModel.getAdultContentLogType(tweet?.grade)

        if (usedClick) {
            val callback = object : ResponseCallback<ContestResponse>() {
                override fun onApiError(code: Int, message: String) {
                    when (code) {
                        201003, 201004 -> showShort(message)
                        else -> showShortRes(R.string.un_favorite_failed)
                    }
                    param["result"] = "failed"
                    // The unfavorite path takes its page name from the context's LogParams, while
                    // the favorite path below uses the presenter's pageName.
                    AnalyticsTracker.getInstance().logClick(
                        (context as LogParams).getPageName(), "unfavorite", (context as LogParams).getSourceName(), param)
                }

                override fun onNetError(tr: Throwable) {
                    showShortRes(R.string.network_error_toast)
                }

                override fun onSuccess(model: ContestResponse?) {
                    showShortRes(R.string.un_favorite_success)
                    // The local flag changes only after server success, and the view is then
                    // refreshed to show it.
                    tweet?.isFavored = false
                    param["result"] = "success"
                    AnalyticsTracker.getInstance().logClick(
                        (context as LogParams).getPageName(), "unfavorite", (context as LogParams).getSourceName(), param)
                    view?.refreshRecordingState()
                }

                override fun onFinish() {
                }
            }
            repository.favoriteTweet(tweetId, false).subscribe(callback)
            addDisposable(callback.getDisposable())
        } else {
            val callback = object : ResponseCallback<ContestResponse>() {
                override fun onApiError(code: Int, message: String) {
                    when (code) {
                        201003, 201004 -> showShort(message)
                        else -> showShortRes(R.string.favorite_failed)
                    }
                    param["result"] = "failed"
                    AnalyticsTracker.getInstance().logClick(
                        pageName, "favorite", (context as LogParams).getSourceName(), param)
                }

                override fun onNetError(tr: Throwable) {
                    showShortRes(R.string.network_error_toast)
                }

                override fun onSuccess(model: ContestResponse?) {
                    showShortRes(R.string.favorite_success)
                    tweet?.isFavored = true
                    param["result"] = "success"
                    AnalyticsTracker.getInstance().logClick(
                        pageName, "favorite", (context as LogParams).getSourceName(), param)
                    view?.refreshRecordingState()
                }

                override fun onFinish() {
                }
            }
            repository.favoriteTweet(tweetId, true).subscribe(callback)
            addDisposable(callback.getDisposable())
        }
    }

    /**
     * Same flow as toggleTweetFavorite for the stored picture. Note that favoritePicture takes the
     * flag before the id.
     */
    private fun togglePictureFavorite(context: Context, usedClick: Boolean) {
        val pictureId = picture?.id ?: return
        val param = HashMap<String, Any?>()
        param["image_id"] = picture?.id ?: ""

        if (usedClick) {
            val callback = object : ResponseCallback<ContestResponse>() {
                override fun onApiError(code: Int, message: String) {
                    when (code) {
                        201003, 201004 -> showShort(message)
                        else -> showShortRes(R.string.un_favorite_failed)
                    }
                    param["result"] = "failed"
                    AnalyticsTracker.getInstance().logClick(
                        (context as LogParams).getPageName(), "unfavorite", (context as LogParams).getSourceName(), param)
                }

                override fun onNetError(tr: Throwable) {
                    showShortRes(R.string.network_error_toast)
                }

                override fun onSuccess(model: ContestResponse?) {
                    showShortRes(R.string.un_favorite_success)
                    picture?.isFavored = false
                    param["result"] = "success"
                    AnalyticsTracker.getInstance().logClick(
                        (context as LogParams).getPageName(), "unfavorite", (context as LogParams).getSourceName(), param)
                    view?.refreshRecordingState()
                }

                override fun onFinish() {
                }
            }
            repository.favoritePicture(false, pictureId).compose(RxSchedulers.applySchedulers()).subscribe(callback)
            addDisposable(callback.getDisposable())
        } else {
            val callback = object : ResponseCallback<ContestResponse>() {
                override fun onApiError(code: Int, message: String) {
                    when (code) {
                        201003, 201004 -> showShort(message)
                        else -> showShortRes(R.string.favorite_failed)
                    }
                    param["result"] = "failed"
                    AnalyticsTracker.getInstance().logClick(
                        pageName, "favorite", (context as LogParams).getSourceName(), param)
                }

                override fun onNetError(tr: Throwable) {
                    showShortRes(R.string.network_error_toast)
                }

                override fun onSuccess(model: ContestResponse?) {
                    showShortRes(R.string.favorite_success)
                    picture?.isFavored = true
                    param["result"] = "success"
                    AnalyticsTracker.getInstance().logClick(
                        pageName, "favorite", (context as LogParams).getSourceName(), param)
                    view?.refreshRecordingState()
                }

                override fun onFinish() {
                }
            }
            repository.favoritePicture(true, pictureId).compose(RxSchedulers.applySchedulers()).subscribe(callback)
            addDisposable(callback.getDisposable())
        }
    }

    /**
     * Logs "change_cover" with the presenter's own pageName and context, then opens the album
     * picker. The picker gets a LogRecordBean built from the pageName parameter and the playing
     * media's collection type.
     */
    private fun changeRecordingCover(context: Context, pageName: String) {
        recording ?: return

        val param = HashMap<String, Any?>()
        param["recording_id"] = recording?.id ?: ""
        TweetTrendLogBean.toParams(param, trendLog)
        AnalyticsTracker.getInstance().logClick(this.pageName, "change_cover", (this.context as LogParams).getSourceName(), param)

        // When nothing is playing, source is null and the collection type passed on is null.
        val source = PlayingHelper.instance.getCurrentMedia()
        val info = LogRecordBean(pageName, source?.collectionType?.name, -1)
        ActivityUtils.openAlbum(context, AlbumImageLoadUtil(recording, info))
        view?.refreshRecordingState()
    }

    /**
     * Despite the name, this opens the report screen for the current item and logs a "report"
     * click. The map collects the item id, container type and trend log. The report screen opens
     * before the click is logged.
     */
    override fun openProfile(context: Context) {
        val param = HashMap<String, Any?>()
        when (pageType) {
            1 -> {
                param["image_id"] = picture?.id ?: ""
                reportPicture(context)
            }

            3 -> {
                tweet?.tweetId?.let { tweetId ->
                    param["sm_id"] = tweetId
                }
                reportTweet(context)
            }

            0, 2 -> {
                param["recording_id"] = recording?.id ?: ""
                reportRecording(context)
            }

            else -> {
            }
        }
        getRecordId()?.let {
            param["container_type"] = it
        }
        trendLog?.let {
            TweetTrendLogBean.toParams(param, it)
        }
        AnalyticsTracker.getInstance()
            .logClick(pageName, "report", (this.context as LogParams).getSourceName(), param)
    }

    /**
     * Only stores the context. Every later cast to LogParams or SMBaseActivity depends on this
     * call having happened.
     */
    override fun openComments(context: Context) {
        this.context = context
    }

    /**
     * Only 0/2 and 1 have branches; for a tweet nothing happens. A null pageName becomes "".
     */
    override fun openShare(context: Context, pageName: String?) {
        when (pageType) {
            0, 2 -> changeRecordingCover(context, pageName ?: "")
            1 -> onShare(context, pageName ?: "")
            else -> {
            }
        }
    }

    private fun onShare(context: Context, pageName: String) {

    }

    /**
     * Returns the value shareTweet derived, not a recording id. A null tweet yields null, and
     * callers then leave "container_type" out.
     */
    override fun getRecordId(): String? {
        return tweetType
    }

    override fun playRecording(recording: RecordingBean?) {
        this.recording = recording
    }

    override fun savePicture(picture: PictureModel?) {
        this.picture = picture
    }

    /**
     * Stores the tweet and derives tweetType. For example, a repost of a video gives "repost" +
     * "video" = "repostvideo", and a plain image tweet gives "image". A repost whose inner tweet
     * is null gives "repostnull".
     */
    override fun shareTweet(tweetBean: TweetBean?) {
        this.tweet = tweetBean
        tweetType = if (tweetBean?.tweetType == "repost") {
            "repost" + tweetBean.repost?.tweetType
        } else {
            tweetBean?.tweetType
        }
    }

    override fun reportTweetTrendLog(bean: TweetTrendLogBean?) {
        this.trendLog = bean
    }

    /**
     * The tab position is used directly as the pageType code.
     */
    override fun updateTab(position: Int) {
        pageType = position
    }

    override fun followUser(user: UserModel?) {
        this.user = user
    }

    /**
     * The result is discarded; the call only shows the no-network toast when offline.
     */
    override fun checkNetwork() {
        isNetworkAvailable()
    }

    override fun onShareStart() {
        onStart4()
    }

    /**
     * Clears TweetShareHelper before the base class starts.
     */
    override fun onStart4() {
        TweetShareHelper.clear()
        super.onStart4()
    }

    /**
     * Removes the tweet's family pin, sending id 0, mirroring stopRecording.
     */
    override fun fetchChatUsers() {
        tweet?.let {
            requestFamilyMomentTop(it.user?.family?.familyId?.toLong(), it.tweetId, false, 0)
        }
    }

    /**
     * Despite the name, this sends an unfollow for the stored user (the menu's unfollow, 14).
     * onCancel sends the matching follow.
     */
    override fun refresh() {
        user?.let {
            val param = ParamBuilder.newParams()
            // The !! throws when there is no current user id, so a signed-in user is required.
            param["user_id"] = UserManager.getCurrentUserId()!!
            param["target_id"] = it.userID
            TweetTrendLogBean.toParams(param, trendLog)
            // "container_type" is fixed to "record" here, unlike the helpers that log getRecordId.
            param["container_type"] = "record"
            recording?.let { recording ->
                param["sm_id"] = recording.smId
            }

            // The cast assumes ParamBuilder.newParams returned a HashMap and throws otherwise.
            // When userID is null, no unfollow is sent.
            val follow = UnfollowCallback(param as HashMap<String, Any?>)
            val follower = it.userID?.let { userId -> UserManager.unfollow("play_detail", userId) }
            follower?.subscribe(follow)
            addDisposable(follow.getDisposable())
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE and, once it is granted, opens a download dialog for the
     * tweet's images or videos. Without a top activity it does nothing, and tweets that are
     * neither image nor video, directly or through a repost, are skipped. The one trackParam map
     * is shared by both listeners, so "result" holds the last outcome.
     */
    override fun download() {
        val activity = AccountManager2.getInstance().getTopActivity() ?: return
        val trackParam = HashMap<String, Any?>()
        val tweetId = tweet?.tweetId ?: "-1"
        trackParam["sm_id"] = tweetId
        TweetTrendLogBean.toParams(trackParam, trendLog)
        addDisposable(PermissionRequest(activity as FragmentActivity).request("android.permission.WRITE_EXTERNAL_STORAGE")
            .subscribe { granted ->
                if (!granted.granted) return@subscribe
                val tweetBean = this.tweet ?: return@subscribe
                // True for an image tweet or for a repost of one; for example, a repost whose
                // repost.tweetType is "image" passes.
                val isImage =
                    tweetBean.tweetType == "image" || tweetBean.repost?.tweetType == "image"
                if (isImage) {
                    // For a repost, the inner tweet supplies the id, author and media; otherwise
                    // the tweet itself does.
                    val showTweet = if (tweetBean.tweetType == "repost") tweetBean.repost else tweetBean
                    // Images without a url are dropped, and a null list gives an empty one.
                    val images = showTweet?.images?.mapNotNull { it.url } ?: emptyList()
                    DownloadShareFileDialogFragment.newInstance(
                        showTweet?.tweetId,
                        showTweet?.user?.stageName,
                        showTweet?.user?.sid?.toLongOrNull(),
                        showTweet?.user?.avatar,
                        images,
                        object : DownloadShareFileDialogFragment.DownloadListener {
                            override fun onSuccess(paths: List<String>) {
                                trackParam["result"] = "success"
                                AnalyticsTracker.getInstance().logClick(
                                    pageName, "download", (context as LogParams).getSourceName(), trackParam)
                                showShortRes(R.string.download_success)
                                // The daily count is bumped only after a successful download.
                                AppPrefs.incrementDailyCount()
                            }

                            override fun onFailed(msg: String) {
                                trackParam["result"] = "failed"
                                AnalyticsTracker.getInstance().logClick(
                                    pageName, "download", (context as LogParams).getSourceName(), trackParam)
                                showShortRes(R.string.download_failed_and_later)
                            }
                        },
                        true,
                        TweetTrendLogBean(
                            trendLog?.data_source,
                            trendLog?.data_source,
                            "-1",
                            showTweet?.grade,
                            showTweet?.rInfo,
                            null),
                        null,
                        (context as SMBaseActivity).getPageName())
                        ?.let { dialog ->
                            dialog.showFragment(
                                (context as SMBaseActivity).supportFragmentManager,
                                DownloadShareFileDialogFragment::class.java.name)
                        }

                    // Returns so that an image tweet never reaches the video branch below.
                    return@subscribe
                }

                if (tweetBean.tweetType != "video"
                    && tweetBean.repost?.tweetType != "video") return@subscribe

                // The share video URL is looked up by the outer tweet's id, even for a repost.
                val videoUrl = TweetShareHelper.getShareVideoUrl(tweetBean.tweetId)
                val showTweet = if (tweetBean.tweetType == "repost") tweetBean.repost else tweetBean
                // A non-empty share URL replaces the tweet's own video list entirely; otherwise
                // the videos' mediaUrl values are used, with nulls dropped.
                val videos = if (!videoUrl.isNullOrEmpty()) {
                    listOf(videoUrl)
                } else {
                    showTweet?.videos?.mapNotNull { it.mediaUrl } ?: emptyList()
                }

                // The video dialog is shown in the view fragment's child manager, so without an
                // attached view it is not shown. The image dialog instead uses the context's
                // manager.
                val fragment = view?.fragment ?: return@subscribe
                val childFragmentManager = fragment.childFragmentManager
                DownloadShareFileDialogFragment.newInstance(
                    showTweet?.tweetId,
                    showTweet?.user?.stageName,
                    showTweet?.user?.sid?.toLongOrNull(),
                    showTweet?.user?.avatar,
                    videos,
                    object : DownloadShareFileDialogFragment.DownloadListener {
                        override fun onSuccess(paths: List<String>) {
                            trackParam["result"] = "success"
                            AnalyticsTracker.getInstance().logClick(
                                pageName,
                                "download",
                                (context as LogParams).getSourceName(),
                                trackParam)
                            showShortRes(R.string.download_success)
                            AppPrefs.incrementDailyCount()
                        }

                        override fun onFailed(msg: String) {
                            trackParam["result"] = "failed"
                            AnalyticsTracker.getInstance().logClick(
                                pageName,
                                "download",
                                (context as LogParams).getSourceName(),
                                trackParam)
                            showShortRes(R.string.download_failed_and_later)
                        }
                    },
                    true,
                    TweetTrendLogBean(
                        trendLog?.data_source,
                        trendLog?.data_source,
                        "-1",
                        tweetBean.grade,
                        tweetBean.rInfo,
                        null),
                    null,
                    AccountManager2.getInstance().getCurrentPage())
                    ?.let { dialog ->
                        dialog.showFragment(childFragmentManager, DownloadShareFileDialogFragment::class.java.name)
                    }
            })
    }

    /**
     * Deletes the current item according to pageType.
     */
    override fun delete() {
        when (pageType) {
            0, 2 -> deleteRecording()
            1 -> deletePicture()
            3 -> deleteTweet()
            else -> {
            }
        }
    }

    /**
     * The reverse of onStart: it makes the recording or picture public, and the tweet public
     * through trackTweetImpressionAction.
     */
    override fun onStop() {
        when (pageType) {
            0, 2 -> requestRecordingDetail()
            1 -> showPicture()
            3 -> trackTweetImpressionAction()
            else -> {
            }
        }
    }

    /**
     * show is passed as usedClick, so true unfavorites and false favorites the current item.
     */
    override fun showShareDialog(context: Context, show: Boolean) {
        when (pageType) {
            0, 2 -> {
                toggleRecordingLike(context = context, usedClick = show)
            }

            1 -> {
                togglePictureFavorite(context = context, usedClick = show)
            }

            3 -> {
                toggleTweetFavorite(context = context, usedClick = show)
            }

            else -> {
            }
        }
    }

    /**
     * Sends a follow for the stored user with the same map as refresh. It needs a current user id
     * for the !! below.
     */
    override fun onCancel() {
        user?.let {
            val param = ParamBuilder.newParams()
            param["user_id"] = UserManager.getCurrentUserId()!!
            param["target_id"] = it.userID
            TweetTrendLogBean.toParams(param, trendLog)
            param["container_type"] = "record"
            recording?.let { recording ->
                param["sm_id"] = recording.smId
            }

            val follow = FollowCallback(param as HashMap<String, Any?>)
            val follower = it.userID?.let { userId -> UserManager.follow("play_detail", userId) }
            follower?.subscribe(follow)
            addDisposable(follow.getDisposable())
        }
    }

    /**
     * An inner class, so it reads the presenter's current user when the response arrives rather
     * than when the request was made. It logs under the fixed page "imagedetail".
     */
    private inner class FollowCallback(private val trackParams: HashMap<String, Any?>) : ResponseCallback<FollowResponseBean>() {
        override fun onNetError(error: Throwable) {
            trackParams["result"] = "failed"
            AnalyticsTracker.getInstance().logFollow("imagedetail", AccountManager2.getInstance().getSourceName(), trackParams)
            showShortRes(R.string.network_error_toast)
        }

        override fun onApiError(code: Int, message: String?) {
            trackParams["result"] = "failed"
            AnalyticsTracker.getInstance().logFollow("imagedetail", AccountManager2.getInstance().getSourceName(), trackParams)
            // Falls back to the follow-fail string when the server gives no message.
            showShort(message ?: ResourceUtils.getString(R.string.follow_fail))
        }

        override fun onFinish() {}

        /**
         * FollowChangedEvent is posted before the user check, so it goes out even when no user is
         * stored. The later updates need that user.
         */
        override fun onSuccess(model: FollowResponseBean) {
            EventBus.getDefault().post(FollowEvents.FollowChangedEvent())
            user?.let { safeUser ->
                safeUser.isFollowed = true

                trackParams["result"] = "success"
                AnalyticsTracker.getInstance().logFollow("imagedetail", AccountManager2.getInstance().getSourceName(), trackParams)
                showShort(ResourceUtils.getString(R.string.follow_success_default))
                val followEvent = safeUser.userID?.let { userId ->
                    FollowEvent(userId, safeUser.isFollowed, PlayDetailSharePresenter::class.java.simpleName, false, safeUser.name ?: "")
                }
                EventBus.getDefault().post(followEvent)

                view?.refreshRecordingState()
            }
        }
    }

    /**
     * Mirror of FollowCallback for unfollow, except that a blank API message shows no toast.
     */
    private inner class UnfollowCallback(private val trackParams: HashMap<String, Any?>) : ResponseCallback<FollowResponseBean>() {
        override fun onApiError(code: Int, message: String?) {
            if (!message.isNullOrBlank()) {
                showShort(message)
            }

            trackParams["result"] = "failed"
            AnalyticsTracker.getInstance().logUnfollow("imagedetail", AccountManager2.getInstance().getSourceName(), trackParams)
        }

        override fun onNetError(error: Throwable) {
            showShortRes(R.string.network_error_toast)
            trackParams["result"] = "failed"
            AnalyticsTracker.getInstance().logUnfollow("imagedetail", AccountManager2.getInstance().getSourceName(), trackParams)
        }

        override fun onFinish() {
        }

        override fun onSuccess(model: FollowResponseBean) {
            // Clears isFollowed only after success. The FollowEvent then carries false.
            user?.let { safeUser ->
                safeUser.isFollowed = false

                trackParams["result"] = "success"
                AnalyticsTracker.getInstance().logUnfollow("imagedetail", AccountManager2.getInstance().getSourceName(), trackParams)
                showShort(ResourceUtils.getString(R.string.unfollow_success_default))
                val followEvent = safeUser.userID?.let { userId ->
                    FollowEvent(userId, safeUser.isFollowed, PlayDetailSharePresenter::class.java.simpleName, false, safeUser.name ?: "")
                }
                EventBus.getDefault().post(followEvent)

                view?.refreshRecordingState()
            }
        }
    }


    /**
     * Handles the family pin toggle. timestamp is the id passed to requestFamilyMomentTop, which
     * is 0 from every shown caller. A network error shows a toast but logs nothing.
     */
    internal class PinToggleCallback(private val id: String, private val isPin: Boolean, private val timestamp: Long, private val presenter: PlayDetailSharePresenter, private val params: HashMap<String, Any?>, private val action: String) : ResponseCallback<ContestResponse>() {

        override fun onSuccess(value: ContestResponse?) {
            // Posted as sticky, so subscribers that register later still receive the last pin
            // state.
            EventBus.getDefault().postSticky(TopRequestEvent(id, isPin, timestamp, presenter.pageName))
            ToastUtils.showShort(if (isPin) {
                ResourceUtils.getString(R.string.play_detail_pin_tip)
            } else {
                ResourceUtils.getString(R.string.play_detail_unpin_tip)
            })
            presenter.view?.refreshRecordingState()
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, action, (presenter.context as LogParams).logSource, this.params)
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.common_no_network))
        }

        override fun onFinish() {

        }

        override fun onFailure(code: Int, message: String?) {
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, action, (presenter.context as LogParams).logSource, this.params)
            // A null or empty server message falls back to the pin or unpin failure tip, chosen by
            // isPin.
            if (message.isNullOrEmpty()) {
                ToastUtils.showShort(if (isPin) {
                    ResourceUtils.getString(R.string.play_detail_pin_fail_tip)
                } else {
                    ResourceUtils.getString(R.string.play_detail_unpin_fail_tip)
                })
            } else {
                ToastUtils.showShort(message)
            }
        }

    }

    /**
     * Marks the recording pinned and posts RecordingStatusEvent with its smId. Every failure code
     * shows the same pin-fail tip.
     */
    internal class PinRecordingCallback(private val params: HashMap<String, Any?>, private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {

        override fun onFinish() {

        }

        override fun onSuccess(model: ContestResponse) {
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "pin", (presenter.context as LogParams).logSource, this.params)
            presenter.recording?.has_pined = true
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_pin_tip_default))
            EventBus.getDefault().post(RecordingStatusEvent(presenter.recording?.smId, true))
            presenter.view?.refreshRecordingState()
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onFailure(code: Int, message: String) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_pin_fail_tip))
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "pin", (presenter.context as LogParams).logSource, this.params)
        }
    }


    /**
     * Like PinRecordingCallback, but it sets the tweet's top flag and posts the event with the
     * tweet id it was given.
     */
    internal class PinTweetCallback(private val params: HashMap<String, Any?>,
                                    private val presenter: PlayDetailSharePresenter,
                                    private val tweetId: String) : ResponseCallback<ContestResponse>() {

        override fun onSuccess(model: ContestResponse) {
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "pin", (presenter.context as LogParams).logSource, this.params)
            presenter.tweet?.top = true
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_pin_tip_default))
            EventBus.getDefault().post(RecordingStatusEvent(tweetId, true))
            presenter.view?.refreshRecordingState()
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onFailure(code: Int, message: String) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_pin_fail_tip))
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "pin", (presenter.context as LogParams).logSource, this.params)
        }

        override fun onFinish() {

        }
    }

    /**
     * On a successful block with a known userId, it first informs ChatShareSender. Unblocking only
     * shows its own toast.
     */
    internal class BlockUserCallback(private val isBlock: Boolean, private val userId: String?, private val presenter: PlayDetailSharePresenter, private val params: HashMap<String, Any?>, private val action: String) : ResponseCallback<FollowResponseBean>() {
        override fun onSuccess(value: FollowResponseBean?) {
            if (this.isBlock) {
                if (userId != null) {
                    ChatShareSender.onUserBlocked(userId)
                }
                ToastUtils.showShortRes(R.string.block_user_success_toast)
            } else {
                ToastUtils.showShortRes(R.string.unblock_user_success_toast)
            }
            presenter.view?.refreshRecordingState()
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, action, (presenter.context as LogParams).logSource, this.params)
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShortRes(R.string.network_error_toast)
        }

        override fun onFinish() {

        }

        override fun onFailure(code: Int, message: String?) {
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, action, (presenter.context as LogParams).logSource, this.params)
            // The server message is shown as it is, even when null.
            ToastUtils.showShort(message)
        }
    }


    /**
     * Sets is_public to false after success. Unlike the public callback, it posts no visibility
     * event.
     */
    internal class SetRecordingPrivateCallback(private val params: HashMap<String, Any?>,
                                               private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {
        override fun onSuccess(model: ContestResponse) {
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "private", (presenter.context as LogParams).logSource, this.params)
            presenter.recording?.is_public = false
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_private_tip))
            presenter.view?.refreshRecordingState()
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onFailure(code: Int, message: String?) {
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "private", (presenter.context as LogParams).logSource, this.params)
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_private_fail_tip))
        }

        override fun onFinish() {

        }
    }

    /**
     * Sets is_public to true and posts RecordingVisibilityEvent with the recording id before
     * toasting and refreshing.
     */
    internal class SetRecordingPublicCallback(private val params: HashMap<String, Any?>,
                                              private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {
        override fun onSuccess(model: ContestResponse) {
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "public", (presenter.context as LogParams).logSource, this.params)
            presenter.recording?.is_public = true
            EventBus.getDefault().post(RecordingVisibilityEvent(presenter.recording?.id,true))
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_public_tip))
            presenter.view?.refreshRecordingState()
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onFailure(code: Int, message: String?) {
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "public", (presenter.context as LogParams).logSource, this.params)
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_public_fail_tip))
        }

        override fun onFinish() {

        }
    }

    /**
     * Uses the context it was given, not the presenter's stored one, for the log source.
     * toggleRecordingLike passes its own context argument here.
     */
    internal class FavoriteCallback(private val params: HashMap<String, Any?>, private val presenter: PlayDetailSharePresenter, private val context: Context) : ResponseCallback<FavoriteBean>() {
        override fun onSuccess(value: FavoriteBean?) {
            params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "favorite", (context as LogParams).logSource, params)
            ToastUtils.showShortRes(R.string.favorite_success)
            presenter.recording?.has_favored = true;
            presenter.view?.refreshRecordingState()
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShortRes(R.string.network_error_toast)
        }

        override fun onFailure(code: Int, message: String) {
            params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "favorite", (context as LogParams).logSource, params)
            presenter.recording?.has_favored = true
            when (code) {
                // for these codes the server's message is shown as is
                201003,
                201004 -> {
                    ToastUtils.showShort(message)
                }
                else -> {
                    ToastUtils.showShortRes(R.string.favorite_failed)
                }
            }
        }

        override fun onFinish() {
        }
    }

    /**
     * Shows the generic unfavorite-failed toast for every code, unlike the tweet and picture
     * paths, which show the server message for 201003 and 201004.
     */
    internal class UnfavoriteCallback(private val params: HashMap<String, Any?>, private val presenter: PlayDetailSharePresenter, private val context: Context) : ResponseCallback<FavoriteBean>() {
        override fun onSuccess(value: FavoriteBean?) {
            params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "unfavorite", (context as LogParams).logSource, params)
            ToastUtils.showShortRes(R.string.un_favorite_success)
            presenter.recording?.has_favored = false
            presenter.view?.refreshRecordingState()
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShortRes(R.string.network_error_toast)
        }

        override fun onFailure(code: Int, message: String) {
            params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "unfavorite", (context as LogParams).logSource, params)
            ToastUtils.showShortRes(R.string.un_favorite_failed)
        }

        override fun onFinish() {

        }
    }

    /**
     * The d0_2 response body is ignored. Only success or failure matters, and success also posts a
     * PictureVisibilityEvent carrying false.
     */
    internal class SetPicturePrivateCallback(private val params: HashMap<String, Any?>,
                                             private val presenter: PlayDetailSharePresenter) : ResponseCallback<d0_2>() {

        override fun onSuccess(value: d0_2?) {
            params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "private", (presenter.context as LogParams).logSource, params)
            presenter.picture?.isPublic = false
            EventBus.getDefault().post(PictureVisibilityEvent(presenter.picture?.id,false))
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_private_tip))
            presenter.view?.refreshRecordingState()
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onFailure(code: Int, message: String?) {
            params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "private", (presenter.context as LogParams).logSource, params)
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_private_fail_tip))
        }

        override fun onFinish() {

        }
    }
}
