/*
 * Turns stream-player callbacks into room events and observable state for the live card.
 * Accompaniment pause, playing and stop callbacks become LiveLyricNotifyBean objects of types 2, 1
 * and 0, posted as event 3017 for LiveCardLyricLogic. Stream slot and mixed-volume lists are
 * forwarded as message 130 with arg1 2 or 3. Stream states 20001–20004 update pauseState and
 * streamReady and post 3003, which handleMessage here answers by setting both false. Size changes
 * reach viewerSizeChange, and postViewerSizeChange hands them to LiveMultiPlayViewerLogic.
 */
package com.lorrenia.livelib.room.roomcard.logic

import android.os.Message
import android.util.ArrayMap
import androidx.lifecycle.b0_2
import com.jalbetec.model.MixedAudioVolume
import com.jalbetec.model.StreamSlotInfo
import com.lorrenia.livelib.bean.LiveLyricNotifyBean
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import event.SingleLiveEvent
import room.LiveSessionHolder
import liveroom.RoomManager
import stream.LiveStreamListener
import tracker.LiveShowTracker

class LiveCardMediaLogic(anchorUid: String) : BaseLiveLogic(anchorUid), LiveStreamListener {

    /**
     * Carries the arguments of onViewerSizeChanged unchanged.
     */
    data class ViewerSizeChange(
        val width: Int,
        val height: Int,
        val isVisible: Boolean,
        val marginTop: Int,
        val marginTopRatio: Double
    )

    val streamReady = SingleLiveEvent<Boolean>()
    val pauseState = b0_2<Boolean>()
    val audioLevel = b0_2<Int>()
    val viewerSizeChange = SingleLiveEvent<ViewerSizeChange>()

    /** The stream's cover state (3 while the cover shows over it). */
    val coverState = b0_2<Int>()

    /** Hands the player's new view size to the room's multi-player seats. */
    fun postViewerSizeChange(change: ViewerSizeChange) {
        getLogic(com.lorrenia.livelib.room.logic.common.LiveMultiPlayViewerLogic::class.java).reportPositionChange(change)
    }

    /**
     * Rejects a null uid. Otherwise it returns true when the session is not live, or when the room
     * user is not anchor, guest or room manager and their uid equals the parsed uid.
     */
    private fun isValidStreamer(uid: String?): Boolean {
        if (uid == null) {
            return false
        }

        val session = roomSession()
        return !session.isLiveOn() || !session.roomUser().isAnchor() && !session.roomUser().isGuest() &&
                !session.roomUser().isRoomManager() && session.roomUser().uid == NumberFormatUtils.parseLong(uid)
    }

    /**
     * No top offset is applied to the player.
     */
    override fun getTopOffset(top: Int): Int = 0

    override fun onStreamReady() {
        streamReady.m(true)
    }

    /**
     * Forwards the slot list to the room first. audioLevel is updated only when a current stream
     * exists and its streamType is 1.
     */
    override fun onStreamSlots(streamSlotInfoList: MutableList<StreamSlotInfo>?) {
        val message = Message()
        message.what = 130
        message.arg1 = 2
        message.obj = streamSlotInfoList
        RoomManager.sendMessage(anchorUid, message)

        val stream = LiveSessionHolder.instance.currentStream ?: return
        if (stream.streamType == 1) {
            audioLevel.m(stream.audioLevel)
        }
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            // Posted by onStreamState for states 20001, 20002 and 20004.
            3003 -> {
                pauseState.m(false)
                streamReady.m(false)
            }
        }
    }

    override fun onChangeQualityTip(level: Int) = Unit

    override fun onMixedAudioVolume(mixStreamVolumeInfo: MutableList<MixedAudioVolume>?) {
        val message = Message()
        message.what = 130
        message.arg1 = 3
        message.obj = mixStreamVolumeInfo
        RoomManager.sendMessage(anchorUid, message)
    }

    override fun onQualityAvailable(levels: IntArray?) = Unit

    override fun onQualityChanged(level: Int) = Unit

    override fun onStreamerAccompanyPause(
        uid: String?,
        serverTimeMS: Long?,
        streamerTimeMS: Long?,
        lyricID: String?,
        lyricIndex: Long?
    ) {
        if (isValidStreamer(uid)) {
            // Pause notify of type 2; missing server time and lyric index default to 0, and the
            // session's serverTime is stored alongside.
            val bean = LiveLyricNotifyBean(
                2,
                uid,
                serverTimeMS ?: 0L,
                streamerTimeMS,
                lyricID,
                lyricIndex ?: 0L,
                roomSession().serverTime,
                0,
                0f
            )
            RoomManager.postEvent(anchorUid, 3017, bean)
        }
    }

    override fun onStreamerAccompanyPlaying(
        uid: String?,
        serverTimeMS: Long?,
        streamerTimeMS: Long?,
        lyricID: String?,
        lyricIndex: Long?
    ) {
        if (isValidStreamer(uid)) {
            // Playing notify of type 1, built like the pause notify.
            val bean = LiveLyricNotifyBean(
                1,
                uid,
                serverTimeMS ?: 0L,
                streamerTimeMS,
                lyricID,
                lyricIndex ?: 0L,
                roomSession().serverTime,
                0,
                0f
            )
            RoomManager.postEvent(anchorUid, 3017, bean)
        }
    }

    override fun onStreamerAccompanyStop(
        uid: String?,
        serverTimeMS: Long?,
        streamerTimeMS: Long?,
        lyricID: String?,
        lyricIndex: Long?
    ) {
        if (isValidStreamer(uid)) {
            // Stop notify of type 0, built like the pause notify.
            val bean = LiveLyricNotifyBean(
                0,
                uid,
                serverTimeMS ?: 0L,
                streamerTimeMS,
                lyricID,
                lyricIndex ?: 0L,
                roomSession().serverTime,
                0,
                0f
            )
            RoomManager.postEvent(anchorUid, 3017, bean)
        }
    }

    override fun onStreamerBackground(
        isBackground: Boolean,
        time: Long,
        uid: String?
    ) = Unit

    override fun onViewerSizeChanged(
        width: Int,
        height: Int,
        visible: Boolean,
        marginTop: Int,
        marginTopRatio: Double
    ) {
        logTag()
        viewerSizeChange.m(ViewerSizeChange(width, height, visible, marginTop, marginTopRatio))
    }

    /**
     * 20001 only posts 3003, 20002 also clears streamReady and may log load time, 20003 sets
     * paused, and 20004 clears the pause and posts 3003.
     */
    override fun onStreamState(state: Int) {
        when (state) {
            20001 -> {
                RoomManager.postEvent(anchorUid, 3003)
            }

            20002 -> {
                streamReady.m(false)
                val session = roomSession()
                RoomManager.postEvent(anchorUid, 3003)

                // Load time is logged once per needLogVideoLoadTime flag. The flag is cleared only
                // when the time is positive and the stream type is known, so otherwise the next
                // 20002 tries again.
                if (session.videoStats().needLogVideoLoadTime) {
                    val totalTime = session.videoStats().videoLoadTime
                    val streamType = session.currentLive()?.streamType ?: ""
                    val statsInfo = LiveSessionHolder.instance.currentStream
                    // isRTN is true only when the current stream's network type is 4; with no
                    // stream it is false.
                    val isRTN = (statsInfo?.networkStatus?.type ?: 0) == 4

                    if (totalTime > 0 && streamType.isNotEmpty()) {
                        session.videoStats().needLogVideoLoadTime = false
                        val trackMap = ArrayMap<String, Any>().apply {
                            put("duration_ms", totalTime)
                            put("stream_type", streamType)
                            put("is_rtn", isRTN)
                        }
                        LiveShowTracker.instance.trackEvent("dev_newfeed_live_room_start", trackMap)
                    }
                }
            }

            20003 -> {
                pauseState.m(true)
            }

            20004 -> {
                pauseState.m(false)
                RoomManager.postEvent(anchorUid, 3003)
            }
        }
    }
}
