/*
 * Callback interface for the streamer side. It covers errors, live start and stop, other streamers
 * connecting and disconnecting in one or several rooms, local and remote audio and video quality
 * stats, headphone and audio-route changes, accompaniment playback, pitch and score updates, debug
 * messages, room events and media side info. onPlayStateUpdate returns a boolean to the caller,
 * and onGetNetworkTimeMs supplies a time value, so implementations must return something rather
 * than only react.
 */
package com.jalbetec.peer;

import com.jalbetec.model.MixedAudioVolume;
import com.jalbetec.model.MixedSlotInfo;
import com.jalbetec.model.StreamerInfo;

import java.util.List;

/**
 * 主播回调
 */
public interface PeerLiveStreamerListener {
    /**
     * Gives both a numeric code and a message text.
     */
    void onError(int error, String message);

    void onVideoEncodingParameterSet(int width, int height, int fps, int bitrate);
    void onFirstRemoteVideoFrameRendered(String streamId);
    void onLiveStart(String channelId, String userId, String streamId);
    void onMultiRoomStreamerConnected(String roomId, String channelId, String streamId);
    void onMultiRoomStreamerDisconnected(String roomId, String streamId);
    void onStreamerConnected(String streamId, boolean videoEnabled, int width);
    void onStreamerDisconnected(String streamId);
    void onAllOtherStreamerDisconnected();
    void onLiveStop();
    void onVideoSizeChangedTo(String streamId, int width, int height);
    /**
     * Periodic statistics for the local video stream: frame rate, bitrate, loss, round-trip time,
     * size, quality, jitter and dropped frames.
     */
    void onLocalVideoQuality(int videoFrameRate, int videoBitrate, int totalLost, float totalRTT, int videoWidth, int videoHeight, int videoQuality, int videoJitterTime, int videoDroppedFrames);
    void onLocalAudioQuality(int audioBitrate, float audioLossRate, int audioQuality);
    void onRemoteVideoQuality(String streamId, int videoFrameRate, float videoLostRate, int videoBitrate, int videoWidth, int videoHeight, int videoQuality, int videoJittterTime);
    /**
     * Remote audio statistics per stream id, including level, loss rates, bitrate, jitter, dropped
     * frames and total lost time.
     */
    void onRemoteAudioQuality(String streamId, int audioLevel, int audioLostRate, float audioQuality, int audioBitrate, int audioQualty, int audioJitterTime, int audioDroppedFrames,int audioTotalLostTime, int audioTotalLostRate);
    void onHeadphonePlugIn(boolean pluggedin);
    void onUserSpeakingIndication(String streamId, boolean speaking, int volume);
    void onVideoPlayError(int code);
    void onVideoPlayEnd();
    /**
     * One of the two methods that return a value. The boolean result goes back to the caller.
     */
    boolean onPlayStateUpdate(int type, String url);
    void onVideoKeyFrameRequest();
    /**
     * Pitch update with a MIDI score, a correctness flag and an octave value as a double.
     */
    void onAudioPitchUpdate(int midiScore, boolean correctFlag, double octave);
    void onAudioScore(int totalScore, int pitchScore, int rhythmScore);
    void onTokenPrivilegeWillExpire();
    void onMediaConnectionChanged(String streamId, String state);
    void onBadQos();
    /**
     * The boxed Long parameters here and in the two methods below allow null, so unboxing them
     * without a check can throw NullPointerException.
     */
    void onPeerStreamerAccompanyPlaying(String pushStreamId, Long current, Long accompanyId, String originSong, Long total, Long state);
    void onPeerStreamerAccompanyPause(String pushStreamId, Long current, Long accompanyId, String originSong, Long state);
    void onPeerStreamerAccompanyStop(String pushStreamId, Long reason, Long accompanyId, String originSong, Long state);
    void onPeerAccompanyError(int errCode);
    void onPeerMixedAudioVolume(List<MixedAudioVolume> volumeInfo);
    /**
     * Slot layout for a pushed stream, together with a slot state value.
     */
    void onPeerMixedSlotInfo(String pushStreamId, List<MixedSlotInfo> slotInfos, MixedSlotInfo.SlotState slotState);
    void onAccompanyPlayingProcess(long progress);
    void onAudioDumpUploadComplete();
    void onAccompanyPlayStart();
    void onAccompanyStop(int err);
    void onAuxStreamPlayed(String url, String streamId);
    void onAudioRouteChange(int audioRoute);
    void onBroadcastMessageReceived(String streamId);
    void onDebugCustomCommand(String key, String value);
    void onDebugRemoteResponse(String key, String value);
    void onRoomSignalEvent(int event, String roomId);
    void onRoomStreamEvent(int event, String roomId, String streamer);
    /**
     * Status report with an init flag and a time value.
     */
    void onStreamerStatus(boolean init,long time);
    void onRecvMediaSideInfo(String cmd, String content);
    void onUserRoleChanged(String role, int userId);
    void onFirstRemoteAudioFrameReceived(String streamId, long userId);
    void onFirstRemoteVideoFrameReceived(String streamId);
    public void onSlotInfoUpdated(String streamId, int slotIndex, boolean videoEnable);
    public void onStreamExtraInfoUpdated(String streamId, String extraInfo);
    /**
     * Lets the implementation supply the network time in ms.
     */
    public long onGetNetworkTimeMs();
    /**
     * Receives the list of streamers sent by the main streamer.
     */
    public void onStreamerInfoReceivedFromMainStreamer(List<StreamerInfo> streamers);
    void onStreamEngineStop();
}
