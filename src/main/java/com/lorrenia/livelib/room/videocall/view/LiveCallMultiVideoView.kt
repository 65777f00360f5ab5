/*
 * Renders one participant slot of a multi-person live call as a single child layout that is
 * swapped by state: idle (hidden), loading, avatar, video or audio. bindVideoCall, updateCallTime,
 * onCallAccepted and stopCall set viewState and callState, then call refreshView, which rebuilds
 * the child through inflateViewForState unless displayState is 1. userInfo is filled on bind and
 * may be replaced by a profile request; it supplies the avatar and decides whether the user is the
 * current one. Clicks on the layout become numbered actions sent to the CallVideoListener.
 */
package com.lorrenia.livelib.room.videocall.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import a6.i_2
import api.ApiClient
import b6.d_2
import callview.CallViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.live.utils.ImageLoader
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.videocall.model.VideoCallModel
import com.lorrenia.livelib.room.videocall.model.VideoCallTime
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.toLongSafe
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.user.UserManager
import follow.FollowManager
import liveroom.RoomManager
import network.ApiSubscriber
import r71.b_2

class LiveCallMultiVideoView : LiveCallVideoView,
    View.OnClickListener, RoomVideoCallLoadingView.LoadingStateListener {

    private var listener: CallVideoListener? = null
    private var userInfo: UserInfo? = null
    /**
     * Set to 1 only by the loading branch, and reset to 0 only by stopCall and onCallAccepted, so
     * state changes made in between are stored but not shown.
     */
    private var displayState: Int = 0  // 1: 加载动画进行中，期间不刷新视图
    private var roleType = CallRole.AUDIENCE

    private var inflatedView: View? = null
    /**
     * Set to CALL_STATE_CALL_START by updateCallTime and read by onCallAccepted and by the loading
     * avatar callback; stopCall and onCallAccepted return it to CALL_STATE_NONE.
     */
    private var callState: Int = CALL_STATE_NONE

    // 用于取消用户信息请求
    private var disposable: b_2? = null

    /**
     * Holds one of the STATE_ constants and picks which layout inflateViewForState builds.
     */
    private var viewState: Int = STATE_IDLE

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        // viewState starts as STATE_IDLE, so a new instance is hidden until a call is bound.
        inflateViewForState()
    }

    fun getRoleType() = roleType
    /**
     * The view is rebuilt only when the role really changes, because the role feeds the audience
     * flag given to CallViewUtils and the actions chosen on click.
     */
    fun setRoleType(value: CallRole) {
        if (roleType != value) {
            roleType = value
            refreshView()
        }
    }

    override fun getUserInfo(): UserInfo? = userInfo

    fun getView() = inflatedView
    fun setView(v: View?) {
        inflatedView = v
    }

    private fun refreshView() {
        if (displayState != 1) {
            this.removeAllViews()
            inflateViewForState()
        }
    }

    private fun isSelf(): Boolean {
        // Returns false when no user is bound; otherwise the current user id is parsed with
        // toLongSafe and compared with the bound uid.
        val currentUid = userInfo != null && UserManager.getCurrentUserId()?.toLongSafe() == userInfo?.uid
        return currentUid
    }

    private fun inflateViewForState() {
        visibility = View.VISIBLE
        when (viewState) {
            // 空闲
            STATE_IDLE -> {
                inflatedView = LayoutInflater.from(context).inflate(R.layout.live_call_multi_idle, this, false)
                inflatedView?.visibility = View.GONE
                // The container itself is hidden as well, so with GONE an idle slot takes up no
                // layout space.
                visibility = View.GONE
            }
            // 视频通话
            STATE_VIDEO -> {
                inflatedView = LayoutInflater.from(context).inflate(R.layout.live_call_multi_video, this, false)
                val followIV = inflatedView?.findViewById<ImageView>(R.id.Af)
                // With no userInfo the follow icon keeps the visibility set in the layout file.
                if (userInfo != null) {
                    if (isSelf()) {
                        followIV?.visibility = View.VISIBLE
                    } else {
                        followIV?.visibility = View.GONE
                    }
                }
                followIV?.setOnClickListener(this)
            }
            // 加载中
            STATE_LOADING -> {
                inflatedView = LayoutInflater.from(context).inflate(R.layout.live_call_multi_loading, this, false)
                val loadingView = inflatedView?.findViewById<RoomVideoCallLoadingView>(R.id.Bf)
                val callingAc = inflatedView?.findViewById<ImageView>(R.id.im)
                if (context?.isValidContext() == true) {
                    Glide.with(context).load(userInfo?.profile_image)?.transform(l_2())
                        ?.into(object : i_2<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: d_2<in Drawable>?) {
                                // 通话计时开始后不再设置头像
                                if (callState != CALL_STATE_CALL_START) {
                                    callingAc?.setImageDrawable(resource)
                                }
                            }
                        })
                }
                // From here refreshView is blocked, so bind or time updates cannot replace the
                // loading layout while its animation runs.
                displayState = 1
                loadingView?.start()
                loadingView?.setListener(this)
            }
            // 显示头像
            STATE_AVATAR -> {
                inflatedView = LayoutInflater.from(context).inflate(R.layout.live_call_multi_avatar, this, false)
                val avatar = inflatedView?.findViewById<CircleImageView>(R.id.qf)
                userInfo?.let { ImageLoader.loadAvatar(avatar, it.profile_image) }
            }

            // 语音通话 显示声波
            STATE_AUDIO -> {
                inflatedView = LayoutInflater.from(context).inflate(R.layout.live_call_multi_audio, this, false)
                val loadingView = inflatedView?.findViewById<RoomVideoCallLoadingView>(R.id.Cf)
                val callingAc = inflatedView?.findViewById<ImageView>(R.id.im)
                userInfo?.let {
                    loadingView?.setUserAvatar(it.profile_image)
                    callingAc?.apply {
                        try {
                            val viewContext = this@LiveCallMultiVideoView.context
                            if (viewContext?.isValidContext() == true) {
                                Glide.with(viewContext).load(it.profile_image)
                                    ?.transform(l_2())?.into(this)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                val currentModel = RoomManager.getRoomData().liveModel
                // Only an explicit false turns the wave off by setting level -1; a missing model
                // or flag still starts the wave.
                if (currentModel?.supportSoundWave == false) {
                    loadingView?.setWaveLevel(-1)
                } else {
                    loadingView?.startWave()
                }
            }
            else -> {
                inflatedView = LayoutInflater.from(context).inflate(R.layout.live_call_multi_idle, this, false)
                inflatedView?.visibility = View.GONE
                visibility = View.GONE
            }
        }

        val container = inflatedView?.findViewById<RelativeLayout>(R.id.Df)
        // The same screen-width value is applied as the margin on all four sides of the content
        // container.
        container?.setMarginsPx(CallViewUtils.getScreenWidthPercent(this.context), CallViewUtils.getScreenWidthPercent(this.context),
            CallViewUtils.getScreenWidthPercent(this.context), CallViewUtils.getScreenWidthPercent(this.context))
        CallViewUtils.setLiveView(this.context, this, roleType == CallRole.AUDIENCE)
        inflatedView?.setOnClickListener(this)
        inflatedView?.let {
            // Existing children are cleared here too, because the constructor calls this method
            // directly rather than through refreshView.
            removeAllViews()
            addView(it)
        }
    }

    override fun setRoomVideoCallListener(viewListener: CallVideoListener?) {
        listener = viewListener
    }

    override fun reset() {
        val currentModel = RoomManager.getRoomData().liveModel
        // This follows the audio branch: when sound waves are off, the level stays at -1. In any
        // state other than audio the lookup finds nothing, so the call does nothing.
        if (currentModel?.supportSoundWave == false) return
        val loadingView = inflatedView?.findViewById<RoomVideoCallLoadingView>(R.id.Cf)
        loadingView?.setWaveLevel(0)
    }

    override fun isVideoEnabled(): Boolean {
        // True for the two states shown before connected media appears, loading and avatar.
        return viewState == STATE_LOADING || viewState == STATE_AVATAR
    }

    /**
     * True only for a free slot: idle with no user bound.
     */
    override fun isCallOngoing() = viewState == STATE_IDLE && userInfo == null

    override fun isUserInCall(uid: String?): Boolean {
        // The uid is compared as its decimal string, so "42" matches uid 42.
        return userInfo != null && uid != null && userInfo?.uid.toString() == uid
    }

    override fun isCallConnected(): Boolean {
        return viewState == STATE_VIDEO || viewState == STATE_AUDIO
    }

    private fun setVideoOrAudioFlag(videoCallTime: VideoCallTime) {
        viewState = if (videoCallTime.isVideo()) {
            STATE_VIDEO
        } else {
            STATE_AUDIO
        }
    }

    override fun updateCallTime(videoCallTime: VideoCallTime) {
        // Marks the call as started so that a later onCallAccepted restores the connected view
        // instead of going idle.
        callState = CALL_STATE_CALL_START
        setVideoOrAudioFlag(videoCallTime)
        refreshView()
    }

    override fun getCallerUid(): Long {
        // Returns 0 when no user is bound.
        return userInfo?.uid ?: 0L
    }

    private fun setViewState(state: Int) {
        viewState = state
        refreshView()
    }

    private fun showAvatarView() {
        setViewState(STATE_AVATAR)
    }

    override fun stopCall() {
        callState = CALL_STATE_NONE
        // displayState must be cleared before setViewState, or refreshView would skip the rebuild
        // while a loading animation is active.
        displayState = 0

        setViewState(STATE_IDLE)
        // The pending profile request is cancelled so that its result cannot refill userInfo after
        // it is cleared below.
        disposable?.dispose()
        userInfo = null
    }

    override fun onCallAccepted() {
        displayState = 0
        // Example: updateCallTime with a video time sets STATE_VIDEO and CALL_STATE_CALL_START, so
        // this method redraws video. Without a prior updateCallTime the slot goes idle.
        if (callState == CALL_STATE_CALL_START) {
            if (viewState == STATE_VIDEO || viewState == STATE_AUDIO) {
                setViewState(viewState)
            } else {
                showAvatarView()
            }
            callState = CALL_STATE_NONE
        } else {
            setViewState(STATE_IDLE)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.Af -> {
                if (STATE_VIDEO == viewState) {
                    listener?.onSelfActionClick()
                }
            }
            R.id.Df -> {
                dispatchCallAction()
            }
        }
    }

    private fun fetchUserProfile() {
        // The profile is requested only when no nickname is known yet.
        if (TextUtils.isEmpty(userInfo?.nickName)) {
            val subscriber =
                object : ApiSubscriber<UserProfileBean>() {
                    override fun onSuccess(bean: UserProfileBean) {
                        bean.user?.let { user ->
                            userInfo = user.userID?.let {
                                UserInfo(it.toLongSafe(), user.stageName)
                            }?.also {
                                it.profile_image = user.avatar
                                it.level = user.userLevel
                                it.isHideVipTag = user.isHideVipTag
                                it.isVip = user.isVip
                                it.vipLevel = user.vipLevel
                                it.extraBean?.verifiedInfo = user.verifiedInfo
                            }
                        }
                    }

                    // Network and API errors are ignored and leave userInfo as it was.
                    override fun onNetError(tr: Throwable) {
                    }

                    override fun onApiError(code: Int, message: String) {
                    }

                    override fun onFinish() {
                    }
                }
            ApiClient.getUserProfile(userInfo?.uid.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(q71.a_2.a()).subscribe(subscriber)
            // Kept so that stopCall can dispose of the request.
            this@LiveCallMultiVideoView.disposable = subscriber.disposable
        }
    }


    private fun dispatchCallAction() {
        // 传给监听器的数值为点击动作类型
        when (viewState) {
            STATE_AVATAR -> {
                if (roleType == CallRole.ANCHOR) {
                    listener?.onCallViewAction(3, userInfo)
                }
            }
            STATE_VIDEO, STATE_AUDIO -> {
                if (!isSelf() && roleType != CallRole.ANCHOR) {
                    listener?.onCallViewAction(2, userInfo)
                } else {
                    listener?.onCallViewAction(if (viewState == STATE_AUDIO) 4 else 1, userInfo)
                }
            }
        }
    }

    override fun bindVideoCall(videoCallModel: VideoCallModel, showLoading: Boolean) {
        // If the model carries no user, a cached user is looked up by the parsed uid.
        userInfo = videoCallModel.getUserInfo() ?: FollowManager.getInstance()
            .findUserInfo(videoCallModel.getUid().toLongSafe(), "")
        var viewTypeVar = STATE_VIDEO
        // Example: with showLoading true and the slot already in STATE_AUDIO, audio is kept; from
        // any other state it shows loading. With showLoading false, a non-video model gives audio
        // and everything else gives video.
        if (showLoading) {
            viewTypeVar = if (viewState == STATE_VIDEO || viewState == STATE_AUDIO) {
                viewState
            } else STATE_LOADING
        } else if (!videoCallModel.isVideo()) {
            viewTypeVar = STATE_AUDIO
        }
        this.viewState = viewTypeVar
        refreshView()

        // 获取用户详细信息
        fetchUserProfile()
    }

    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1
        private const val STATE_VIDEO = 2
        private const val STATE_AUDIO = 3
        private const val STATE_AVATAR = 4

        /**
         * These values are separate from the STATE_ constants and only track whether call timing
         * has started.
         */
        private const val CALL_STATE_NONE = 1
        private const val CALL_STATE_CALL_START = 2
    }
}
