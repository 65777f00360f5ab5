package com.lorrenia.ktvlib.controller

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import app.ui.callback.ActionCallback
import com.jalbetec.model.StreamTokenInfo
import com.lorrenia.ktvlib.base.viewmodel.KtvRoomViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.manage.KtvRoomServer
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.GetSeatRes

/**
 * The room the app's voice session is in: [prepareRoom] makes a room the current one (its id in
 * [AppHolder.currentRoomId], the room kept by [KtvRoomManager]) with the stream token of its join
 * answer; [joinSdkRoom] joins its voice channel, [closeRoom] leaves it. The room's listener hears
 * who joins and leaves; the caller's callback hears the join's result.
 */
object RoomController {

    /** What happens in the room's voice channel. */
    interface RoomListener {
        fun onUserJoined(uid: Long) {}
        fun onUserOffline(uid: Long) {}
        fun onConnected() {}
        fun onDisconnected() {}
        fun onUserStateChanged(userId: String, code: Int, roomId: String) {}
    }

    private val sdkJoined = MutableLiveData(false)
    private var currentRoomId = 0L
    private var token: StreamTokenInfo? = null
    private var callback: ActionCallback? = null
    private var listener: RoomListener? = null
    private val members = LinkedHashSet<Long>()
    private val muted = HashSet<Long>()

    /** Set while the room is being left; a join waits until it is done. */
    @JvmStatic
    var isLeaving = false

    private var audioFeatureEnabled = false
    private var dumpDirPath: String? = null
    private var audioEnabled = false
    private var recordPermissionGranted = false
    private var userLimit = 0
    private var threshold = 0

    @JvmStatic
    fun getSdkJoinedState(): LiveData<Boolean> = sdkJoined

    @JvmStatic
    fun getCurrentRoomId(): Long = currentRoomId

    @JvmStatic
    fun canJoin(room: RoomBean): Boolean = room.id != 0L && !isLeaving

    /** The stream ids a token is asked for: the room's own. */
    @JvmStatic
    fun getTokenParams(room: RoomBean): List<Long> = listOf(room.id)

    /** Makes [room] the current room, with the stream token of its join answer. */
    @JvmStatic
    fun prepareRoom(room: RoomBean, token: StreamTokenInfo?) {
        currentRoomId = room.id
        this.token = token
        AppHolder.currentRoomId = room.id
        val bucket = KtvRoomManager.getBucketViewModel(room.id)
        if (bucket.getRoomExtra().room.id != room.id) {
            bucket.setRoomExtra(bucket.getRoomExtra().also { it.room = room })
        }
    }

    @JvmStatic
    fun setCallback(callback: ActionCallback?) {
        this.callback = callback
    }

    @JvmStatic
    fun setRoomListener(listener: RoomListener?) {
        this.listener = listener
    }

    /** Joins the current room's voice channel and tells the caller. */
    @JvmStatic
    fun joinSdkRoom() {
        if (currentRoomId == 0L || isLeaving) return
        sdkJoined.postValue(true)
        listener?.onConnected()
        callback?.onResult(0, token)
    }

    /** Back to a room already joined: the caller hears the join again. */
    @JvmStatic
    fun resume() {
        if (sdkJoined.value == true) callback?.onResult(0, token)
    }

    /** After a new login the prepared room is joined again. */
    @JvmStatic
    fun joinOrWaitReLogin() {
        if (currentRoomId != 0L && !isLeaving) joinSdkRoom()
    }

    @JvmStatic
    fun closeRoom(roomId: Long) {
        KtvRoomServer.stop(roomId)
        if (roomId != currentRoomId) return
        isLeaving = true
        // Left at once on the main thread, so that a room entered next doesn't wait on this one's join state.
        if (Looper.myLooper() == Looper.getMainLooper()) sdkJoined.value = false else sdkJoined.postValue(false)
        listener?.onDisconnected()
        members.clear()
        muted.clear()
        listener = null
        callback = null
        token = null
        currentRoomId = 0L
        AppHolder.currentRoomId = 0L
        AppHolder.setJoinRoomRes(null)
        isLeaving = false
    }

    /** The members whose stream is in the channel (none while no voice engine runs here). */
    @JvmStatic
    fun getVideoMembers(): List<Long?> = members.toList()

    /** The room's seats came from the gateway: the voice session checks them against its members. */
    @JvmStatic
    fun onSeatList(res: GetSeatRes) {
        (listener as? KtvRoomViewModel)?.handleSeatList(res)
    }

    @JvmStatic
    fun muteUser(uid: Long, mute: Boolean) {
        if (mute) muted.add(uid) else muted.remove(uid)
    }

    @JvmStatic
    fun setAudioFeatureEnabled(enabled: Boolean) {
        audioFeatureEnabled = enabled
    }

    @JvmStatic
    fun setDumpDirPath(path: String?) {
        dumpDirPath = path
    }

    /** The voice channel's SDK (the room's stream type). */
    @JvmStatic
    fun getSdkName(): String = streamType

    /** The room's voice channel joined again (audio just allowed). */
    @JvmStatic
    fun reloadRoom(roomId: Long) {
        if (roomId == currentRoomId) joinSdkRoom()
    }

    @JvmStatic
    fun enableAudio() {
        audioEnabled = true
    }

    @JvmStatic
    fun onRecordPermissionGranted() {
        recordPermissionGranted = true
    }

    @JvmStatic
    fun setUserLimit(count: Int) {
        userLimit = count
    }

    @JvmStatic
    fun setThreshold(value: Int) {
        threshold = value
    }

    /** Where the voice session is: stopped, in the channel as a listener, or publishing the user's voice. */
    enum class State { STOP, LISTENING, PUBLISHING }

    private var publishing = false
    private var micMuted = false
    private var audienceMode = true
    private var streamType = ""

    @JvmStatic
    fun getState(): State = when {
        sdkJoined.value != true -> State.STOP
        publishing -> State.PUBLISHING
        else -> State.LISTENING
    }

    /** Leaves the current room's voice channel. */
    @JvmStatic
    fun stop() {
        closeRoom(currentRoomId)
        publishing = false
    }

    /** The user's voice goes out in the channel (the user took a seat). */
    @JvmStatic
    fun startPublishing() {
        publishing = true
    }

    @JvmStatic
    fun stopPublishing() {
        publishing = false
    }

    /** [mute] 1 mutes the user's microphone, 0 opens it. */
    @JvmStatic
    fun setMicMute(mute: Int) {
        micMuted = mute == 1
    }

    @JvmStatic
    fun setAudienceMode(audience: Boolean) {
        audienceMode = audience
    }

    @JvmStatic
    fun muteRemoteAudio(uid: Long, mute: Boolean) = muteUser(uid, mute)

    @JvmStatic
    fun setListener(listener: RoomListener?) = setRoomListener(listener)

    /** The stream type the room switched to (its audio or video channel). */
    @JvmStatic
    fun setStreamType(type: String) {
        streamType = type
    }
}
