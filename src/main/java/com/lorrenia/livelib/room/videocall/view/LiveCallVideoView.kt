/*
 * Abstract RelativeLayout base for a video call panel. A subclass binds a VideoCallModel, with or
 * without a loading state, and receives call-time updates. It reports the caller uid, the user
 * info, whether a given uid is in the call, and the video, ongoing and connected states. It holds
 * an optional CallVideoListener and is torn down through stopCall.
 */
package com.lorrenia.livelib.room.videocall.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.lorrenia.livelib.room.videocall.model.VideoCallModel
import com.lorrenia.livelib.room.videocall.model.VideoCallTime
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

abstract class LiveCallVideoView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    abstract fun getCallerUid(): Long

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun reset() {
    }

    /**
     * 绑定连麦界面
     */
    abstract fun bindVideoCall(videoCallModel: VideoCallModel, showLoading: Boolean)
    /**
     * 停止
     */
    abstract fun stopCall()

    abstract fun isCallOngoing(): Boolean

    /**
     * 设置连麦回调
     */
    abstract fun setRoomVideoCallListener(viewListener: CallVideoListener?)

    /**
     * 视频通话
     */
    abstract fun isVideoEnabled(): Boolean

    abstract fun updateCallTime(videoCallTime: VideoCallTime)

    abstract fun isCallConnected(): Boolean

    abstract fun getUserInfo() : UserInfo?

    abstract fun isUserInCall(uid: String?): Boolean

    companion object
}
