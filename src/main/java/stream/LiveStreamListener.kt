package stream

import com.jalbetec.model.MixedAudioVolume
import com.jalbetec.model.StreamSlotInfo

/** What the live player tells a room about its stream: readiness and states, slots, volumes, quality, the streamer's song and the viewer's size. */
interface LiveStreamListener {
    fun getTopOffset(top: Int): Int

    fun onStreamReady()

    fun onStreamSlots(streamSlotInfoList: MutableList<StreamSlotInfo>?)

    fun onChangeQualityTip(level: Int)

    fun onMixedAudioVolume(mixStreamVolumeInfo: MutableList<MixedAudioVolume>?)

    fun onQualityAvailable(levels: IntArray?)

    fun onQualityChanged(level: Int)

    fun onStreamerAccompanyPause(uid: String?, serverTimeMS: Long?, streamerTimeMS: Long?, lyricID: String?, lyricIndex: Long?)

    fun onStreamerAccompanyPlaying(uid: String?, serverTimeMS: Long?, streamerTimeMS: Long?, lyricID: String?, lyricIndex: Long?)

    fun onStreamerAccompanyStop(uid: String?, serverTimeMS: Long?, streamerTimeMS: Long?, lyricID: String?, lyricIndex: Long?)

    fun onStreamerBackground(isBackground: Boolean, time: Long, uid: String?)

    fun onViewerSizeChanged(width: Int, height: Int, visible: Boolean, marginTop: Int, marginTopRatio: Double)

    fun onStreamState(state: Int)
}
