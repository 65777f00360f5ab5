/*
 * Renders the other party's half of a split-screen live call as a small state machine over
 * viewState, callStage and loadingStep. bindVideoCall, updateCallTime and stopCall change the
 * state, and updateVisibilityForState turns it into visibility of the overlay, background and
 * loading spinner. While loading, the view registers itself as the spinner's listener, and
 * onLoadingFinished reads callStage to settle on the visible, ended or hidden state. bindUser
 * depends on roleType being set first; it fills in the caller's image and wires either the hang-up
 * button or a login-gated follow flow. Every Rx subscription goes into one lazily created
 * CompositeDisposable that is disposed on detach.
 */
package com.lorrenia.livelib.room.videocall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.videocall.model.VideoCallModel
import com.lorrenia.livelib.room.videocall.model.VideoCallTime
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.view.FollowImageButton
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.FollowViewStyle
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowResponseBean
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import iq0.FollowManager
import m00.ClickGuard
import ra0.EventBus
import ra0.RxSchedulers
import t90.ApiSubscriber
import tz.OpenProfileEvent
import v31.DialogBuilder
import xz.ApiClient

/**
 * Acts as its own loading listener, so onLoadingFinished is driven by the RoomVideoCallLoadingView
 * that the loading state starts.
 */
class LiveCallSplitVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LiveCallVideoView(context, attrs, defStyleAttr), RoomVideoCallLoadingView.LoadingStateListener {


    /**
     * Receives hang-up clicks from the participant button; the parent split view sets it to null
     * on detach.
     */
    private var roomListener: CallVideoListener? = null


    /**
     * Holds one of the STATE_ constants and starts hidden. bindVideoCall writes it directly and
     * everything else goes through setViewState, but in both cases updateVisibilityForState must
     * run afterwards so the views match.
     */
    private var viewState = STATE_GONE
    /**
     * Created on the first addDisposable and set back to null after disposal, so subscriptions
     * added after clearDisposables land in a fresh composite.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * STAGE_LOADING records that updateCallTime ran. onLoadingFinished reads it to choose between
     * settling the call view and hiding, then resets it.
     */
    private var callStage =
        STAGE_WAITING
    /**
     * Set to STEP_ENTERED when the loading overlay starts, and back to STEP_ENTERING when loading
     * finishes or the call stops.
     */
    private var loadingStep =
        STEP_ENTERING

    /**
     * A second call does nothing, because the field is already null after the first.
     */
    fun clearDisposables() {
        disposables?.let {
            if (!it.isDisposed) {
                it.dispose()
                disposables = null
            }
        }
    }

    private var contentLayout: RelativeLayout
    private var backgroundImage: ImageView
    private var loadingView: RoomVideoCallLoadingView
    private var hangupButton: ImageView
    private var avatarView: AvatarView
    private var followButton: FollowImageButton
    /**
     * Chooses the branches in bindUser, so it must be assigned before bindUser runs; the parent
     * split view sets it in its init.
     */
    var roleType: CallRole = CallRole.AUDIENCE

    /**
     * Set by bindVideoCall and cleared by stopCall. It drives isUserInCall, getCallerUid and the
     * profile event posted when the view is clicked.
     */
    private var callerInfo: UserInfo? = null

    /**
     * Example: updateCallTime leaves STAGE_LOADING and STATE_VISIBLE, so when the spinner ends the
     * view re-applies STATE_VISIBLE and returns to STAGE_WAITING. If stopCall ran first, the stage
     * is already waiting and the view goes to STATE_GONE.
     */
    override fun onLoadingFinished() {
        loadingStep = STEP_ENTERING
        if (callStage == STAGE_LOADING) {

            if (viewState == STATE_VISIBLE) setViewState(STATE_VISIBLE) else setEndedState()
            callStage = STAGE_WAITING
        } else {

            setViewState(STATE_GONE)
        }
    }

    private fun setViewState(state: Int) {
        viewState = state
        updateVisibilityForState()
    }

    /**
     * True only when the view is hidden and no caller is bound, which is exactly the state
     * stopCall leaves behind.
     */
    override fun isCallOngoing(): Boolean = viewState == STATE_GONE && callerInfo == null

    override fun isVideoEnabled(): Boolean {
        return viewState == STATE_VISIBLE
    }

    /**
     * True for the two states in which the overlay is shown.
     */
    override fun isCallConnected(): Boolean = viewState == STATE_LOADING || viewState == STATE_ENDED

    override fun isUserInCall(uid: String?): Boolean {
        val info = callerInfo
        // Compares the uids as strings, so a null uid or no bound caller always gives false.
        return info != null && uid != null && info.uid.toString() == uid
    }

    override fun getCallerUid(): Long {
        // Returns 0 when no caller is bound.
        return callerInfo?.uid ?: 0
    }

    override fun getUserInfo(): UserInfo? {
        return callerInfo
    }

    override fun setRoomVideoCallListener(viewListener: CallVideoListener?) {
        roomListener = viewListener
    }

    /**
     * Falls back to a FollowManager lookup by the parsed uid when the model carries no user info.
     * Once the view is visible, a later bind with showLoading keeps it visible instead of
     * restarting the spinner.
     */
    override fun bindVideoCall(videoCallModel: VideoCallModel, showLoading: Boolean) {
        callerInfo = videoCallModel.userInfo
            ?: FollowManager.getInstance().getUserInfo(DeepLinkValidator.parseLong(videoCallModel.uid), "")
        viewState = if (showLoading && viewState != STATE_VISIBLE) {
            STATE_LOADING
        } else {
            STATE_VISIBLE
        }
        updateVisibilityForState()
    }

    override fun updateCallTime(videoCallTime: VideoCallTime) {
        callStage = STAGE_LOADING
        setViewState(STATE_VISIBLE)
    }

    /**
     * Resets both stage fields before hiding, so a loading callback that arrives afterwards takes
     * the hide branch.
     */
    override fun stopCall() {
        callStage = STAGE_WAITING
        loadingStep = STEP_ENTERING
        setViewState(STATE_GONE)
        callerInfo = null
    }

    /**
     * Disposes the follow, login and profile subscriptions before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        clearDisposables()
        super.onDetachedFromWindow()
    }


    private fun setEndedState() {
        setViewState(STATE_ENDED)
    }

    /**
     * STATE_VISIBLE removes the overlay with GONE, while STATE_GONE only makes it INVISIBLE and
     * keeps its layout space. The loading branch is the only one that starts the spinner and
     * registers this view as its listener.
     */
    private fun updateVisibilityForState() {
        when (viewState) {
            STATE_VISIBLE -> {
                contentLayout.visibility = View.GONE

            }
            STATE_LOADING -> {
                contentLayout.visibility = View.VISIBLE
                backgroundImage.visibility = View.VISIBLE
                loadingView.visibility = View.VISIBLE
                loadingStep = STEP_ENTERED
                loadingView.startLoading()
                loadingView.setListener(this)
            }
            STATE_ENDED -> {
                contentLayout.visibility = View.VISIBLE
                backgroundImage.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
            STATE_GONE -> {
                contentLayout.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Participant and anchor roles get the caller's image as background and spinner avatar. A
     * participant also gets the hang-up button, while anchor and audience get the animated avatar
     * and the follow controls.
     */
    fun bindUser(userInfo: UserInfo?) {
        if (roleType == CallRole.PARTICIPANT || roleType == CallRole.ANCHOR) {
            // Glide starts only when the context passes isValidContext; otherwise the chain
            // resolves to null and no image loads.
            context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }
                ?.load(userInfo?.profile_image)?.transform(l_2())?.into(backgroundImage)
            loadingView.setUserAvatar(userInfo?.profile_image)
        }
        if(roleType == CallRole.PARTICIPANT){
            hangupButton.visibility = View.VISIBLE
            hangupButton.setOnClickListener {
                roomListener?.onHangUp()
            }
        } else {
            avatarView.visibility = View.VISIBLE
            avatarView.loadAnimatedAvatar(userInfo?.profile_image)

            // Follow wiring happens only when the user has a uid.
            userInfo?.uid?.let { id ->
                checkFollowStatus(id.toString())
                // The login dialog gates the follow. On success the button is hidden before the
                // request is sent, and requestFollow's error paths show it again.
                followButton.setOnDebouncedClick {
                    context.let { context ->
                        DialogBuilder(context).requestLogin(true, LoginSource)
                            .subscribe {
                                followButton.visibility = View.GONE
                                requestFollow(id.toString())
                                trackFollowButtonClick()
                            }.let { disposable ->
                                addDisposable(disposable)
                            }
                    }
                }
            }

            // Shows the follow button again when an unfollow event arrives whose parsed string id
            // matches this user's uid.
            UserManager.observeFollowEvents().subscribe { e ->
                if (userInfo != null &&
                    DeepLinkValidator.parseLong(e.userID) == userInfo.uid && !e.isFollow
                ) {
                    followButton.visibility = View.VISIBLE
                    trackFollowButtonShow()
                }
            }.let { disposable ->
                addDisposable(disposable)
            }
        }
    }

    private fun trackFollowButtonClick() {
        ClickGuard.logClick("live_room", "follow_secondary_button")
    }
    private fun trackFollowButtonShow() {
        ClickGuard.logShow("live_room", "follow_secondary_button")
    }

    /**
     * Success only records analytics. Both failure paths show a toast and restore the button that
     * the click had hidden.
     */
    private fun requestFollow(userId: String) {
        val observer = object : ApiSubscriber<FollowResponseBean>() {
            override fun onSuccess(model: FollowResponseBean) {
                AnalyticsTracker2.track("live_liveroom_callsplitvideofollow_click")
            }

            override fun onApiError(code: Int, message: String) {
                ToastUtils.show(message)
                followButton.visibility = View.VISIBLE
            }

            override fun onFinish() {}
            override fun onNetError(throwable: Throwable) {
                ToastUtils.show(ResourceUtils.getString(ResourceR.string.NL))
                followButton.visibility = View.VISIBLE
            }
        }
        UserManager.follow("LiveCallSplitVideoView", userId, "live_liveroom_callsplitvideofollow_click")
            .subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * Shows the follow button only when the profile says the user is not followed. API and network
     * errors are ignored, so the button keeps its current visibility.
     */
    private fun checkFollowStatus(userId: String) {
        val observer = object : ApiSubscriber<UserProfileBean>() {
            override fun onSuccess(bean: UserProfileBean) {
                bean.user?.let {
                    if (it.isFollowed) {
                        followButton.visibility = View.GONE
                    } else {
                        followButton.visibility = View.VISIBLE
                        // Widens the button's tap target by 15 on each side, in the units
                        // expandTouchArea uses.
                        FollowViewStyle.expandTouchArea(followButton, 15, 15, 15, 15)
                        trackFollowButtonShow()
                    }
                }
            }

            override fun onApiError(code: Int, message: String) {}
            override fun onNetError(throwable: Throwable) {}
            override fun onFinish() {}
        }
        ApiClient.getUserProfile(userId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(observer)
        addDisposable(observer.disposable)
    }


    /**
     * Lazily recreates the composite, so it also works after clearDisposables has nulled it.
     */
    fun addDisposable(disposable: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables!!.add(disposable)
    }

    companion object {
        private const val STEP_ENTERING = 0
        private const val STEP_ENTERED = 1
        // view states: hidden, loading, in call, ended
        private const val STATE_GONE = 0
        private const val STATE_LOADING = 1
        private const val STATE_VISIBLE = 2
        private const val STATE_ENDED = 4
        private const val STAGE_WAITING = 1
        private const val STAGE_LOADING = 2
    }

    /**
     * Inflates the overlay layout and looks up the child views. A click anywhere on the view posts
     * an OpenProfileEvent with whatever callerInfo is bound at that moment, which may be null.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.u3, this, true)

        contentLayout = findViewById(R.id.Cg)
        backgroundImage = findViewById(R.id.yg)
        loadingView = findViewById(R.id.zg)
        hangupButton = findViewById(R.id.Bg)
        avatarView = findViewById(R.id.Dg)
        followButton = findViewById(R.id.Ag)
        setOnClickListener {
            EventBus.getInstance().post(OpenProfileEvent(callerInfo))
        }
    }
}
