/*
 * Tracks the viewer side of room-card calls by reacting to handler messages. Call events become
 * seat-index or video-call posts, mixed volume lists become speaker levels, and scene changes or
 * message 6002 trigger a participants request. callMode is set both from accepted call events and
 * from participant responses, and isMultiMode and isSplitMode read whichever wrote last. Every
 * result leaves through an EventLiveData for observers.
 */
package com.lorrenia.livelib.room.roomcard.logic

import android.os.Message
import android.text.TextUtils
import api.ApiClient
import callback.ApiSubscriber
import com.jalbetec.model.MixedAudioVolume
import com.lorrenia.livelib.bean.LiveParticipantsResponse
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.livelib.room.sdk.LiveCallModel
import com.lorrenia.livelib.room.videocall.model.VideoCallModel
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ext.normalizeUid
import com.lorrenia.quasato.user.UserManager
import follow.FollowManager
import livedata.EventLiveData
import liveroom.FeedSource
import relation.FriendRelationFormatter
import rxutil.RxSchedulers

/**
 * @package com.lorrenia.livelib.room.roomcard.logic
 */
class LiveCardCallViewerLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {

    /**
     * requestParticipants writes only 0 or 1, but dispatchVideoCall copies connectMode from call
     * models as is.
     */
    var callMode = 0
        private set

    val participantsResult = EventLiveData<Pair<Boolean, LiveParticipantsResponse>>()
    val videoCallResult = EventLiveData<Pair<VideoCallModel, Boolean>>()
    val seatIndex = EventLiveData<Int>()
    val speakingLevels = EventLiveData<Pair<String, Int>>()

    /**
     * Accepts only calls with a caller, sent from the anchor, whose caller is not the current
     * user; anything else is ignored and leaves callMode unchanged.
     */
    private fun dispatchVideoCall(model: LiveCallModel?) {
        model ?: return
        if (!TextUtils.isEmpty(model.callerUid) && TextUtils.equals(model.fromUid, anchorUid) && model.callerUid != UserManager.getUid()) {
            AppLogger
            callMode = model.connectMode
            videoCallResult.postValue(VideoCallModel(model.posIndex, model.callerUid,
                model.isVideoFlag, null, model.connectMode) to false)
        }
    }

    private fun handleCallEvent(model: LiveCallModel) {
        // Subtypes 10 and 19 post a seat index, 8 and 18 a video call; both first attach the
        // caller's info looked up by normalized uid, and other subtypes are ignored.
        when (model.subtype) {
            10, 19 -> {
                if (TextUtils.isEmpty(model.callerUid)) return
                model.userInfo = FollowManager.getInstance().getUserInfo(model.callerUid.normalizeUid(), "")
                postSeatIndex(model)
            }
            8, 18 -> {
                if (TextUtils.isEmpty(model.callerUid)) return
                model.userInfo = FollowManager.getInstance().getUserInfo(model.callerUid.normalizeUid(), "")
                dispatchVideoCall(model)
            }
        }
    }

    /**
     * Takes a nullable model and rechecks the caller, so it is safe to call from any path.
     */
    private fun postSeatIndex(liveCallModel: LiveCallModel?) {
        liveCallModel ?: return
        if (TextUtils.isEmpty(liveCallModel.callerUid)) return
        AppLogger
        seatIndex.postValue(liveCallModel.posIndex)
    }

    /**
     * Non-speaking entries are dropped, so observers only see uid and level pairs for active
     * speakers.
     */
    private fun updateSpeaking(uid: String, isSpeaking: Boolean, audioLevel: Int) {
        AppLogger
        if (isSpeaking) {
            speakingLevels.postValue(uid to audioLevel)
        }
    }

    override fun onSceneChanged(oldScene: FeedSource, newScene: FeedSource) {
        super.onSceneChanged(oldScene, newScene)
        // Only leaving the live room for the feed refreshes, with the flag true.
        if (oldScene == FeedSource.LIVE_ROOM && newScene == FeedSource.LIVE_FEED) {
            requestParticipants(true)
        }
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        msg ?: return
        when (msg.what) {
            // Volume lists are handled only when arg1 is 3; a payload of another type is skipped
            // by the safe cast.
            130 -> {
                if (msg.arg1 == 3) {
                    @Suppress("UNCHECKED_CAST")
                    (msg.obj as? List<MixedAudioVolume>)?.forEach {
                        updateSpeaking(it.uid, it.speaking, it.audioLevel)
                    }
                }
            }
            3018 -> (msg.obj as? LiveCallModel)?.let {
                handleCallEvent(it)
            }
            // This refresh is flagged false, which lets observers tell it from the scene-change
            // one.
            6002 -> requestParticipants(false)
        }
    }

    /**
     * callMode starts at 0, so this is true before any call event or response.
     */
    fun isMultiMode() = callMode == 0

    fun isSplitMode() = callMode == 1

    /**
     * The flag is returned unchanged as the first half of the posted pair; network errors, API
     * errors and finish do nothing, so a failed request posts nothing.
     */
    fun requestParticipants(u: Boolean) {
        val result = object : ApiSubscriber<LiveParticipantsResponse>() {
            override fun onSuccess(response: LiveParticipantsResponse) {
                // The mode changes only for a non-empty user list with connectMode MULTI or SPLIT
                // in any case; otherwise the old mode stays, but the response is still posted.
                if (response.data?.userList?.isNotEmpty() == true) {
                    if ("MULTI".equals(response.data?.connectMode, ignoreCase = true)) {
                        callMode = 0 //多人连麦，公连
                    } else if ("SPLIT".equals(response.data?.connectMode, ignoreCase = true)) {
                        callMode = 1 //独立连麦，单人连麦
                    }
                }
                participantsResult.postValue(u to response)
            }
            override fun onNetError(tr: Throwable) = Unit
            override fun onApiError(code: Int, message: String) = Unit
            override fun onFinish() = Unit
        }
        // Joins relation ids with commas, for example a, b, c becomes "a,b,c"; no ids gives an
        // empty string.
        fun getIds(): String {
            val ids = StringBuilder()
            val relationIds = FriendRelationFormatter.getIds()
            val size = relationIds.size
            for (i in 0 until size) {
                ids.append(if (i == 0) relationIds[i] else ",${relationIds[i]}")
            }
            return ids.toString()
        }
        // Queries participants for this room with the joined ids on the shared Rx schedulers.
        ApiClient.getService()
            .getParticipants(roomId, getIds())
            .compose(RxSchedulers.transformer())
            .subscribe(result)
        // Registered so the subscription is disposed with the logic's others.
        addDisposable(result.disposable)
    }

}
