/*
 * Callback interface for the viewer side. It covers playback start and buffering, streamer video
 * and background state, player id and view size, quality tips and choices, the mixed slot layout
 * and audio volume, time-sync side info, and the streamer's accompaniment state.
 */
package com.jalbetec.peer;

import com.jalbetec.model.MixedAudioVolume;
import com.jalbetec.model.MixedSlotInfo;
import com.jalbetec.sei.MediaSideInfoTimeSync;

import java.util.List;

/**
 * 观众回调
 */
public interface PeerLiveViewerListener {

    void onVideoStart();
    void onAudioStart();
    void onBufferingStart();
    void onBufferingStop();
    /**
     * Reports whether a streamer's video is on, identified by both user id and stream id.
     */
    void onStreamerVideoEnabled(boolean enabled, long userId, String streamId);
    void onStreamerBackground(boolean background, long userId, String streamId);
    void onCheckStreamState();

    void onViewerPlayerIdReady(long playerId);
    /**
     * Reports the new size together with a change flag, a vertical offset and a scaling factor.
     */
    void onViewerSizeChanged(int width, int height, boolean withChanged, int offsetY, double scalingFactor);
    /**
     * The only method here that returns a value. The implementation supplies an int top margin,
     * given extraMargin and scalingFactor.
     */
    int onViewerExternalTopMargin(int extraMargin, double scalingFactor);
    void onViewerVideoEnabled(boolean isEnabled);
    void onMixedSlotInfo(List<MixedSlotInfo> mixedSlotInfo, MixedSlotInfo.SlotState slotState);
    void onStreamerTimeSyncInfo(String streamId, long userId, MediaSideInfoTimeSync.TimeSyncInfo timeSyncInfo);
    void onMixedAudioVolume(List<MixedAudioVolume> mixedAudioVolume);
    void onBroadcastMessageReceived(String streamId);
    void onChangeQualityTip(int tip);
    void onQualityChanged(int index);
    /**
     * Lists the available resolutions as an int array. onQualityChanged reports the selected one
     * by index.
     */
    void onQualityAvailable(int[] resolutions);
    /**
     * The boxed Long parameters here and in the two methods below allow null, so implementations
     * must check them before unboxing.
     */
    void onStreamerAccompanyPlaying(String pushStreamId, Long current, Long accompanyId, String originSong, Long total);
    void onStreamerAccompanyPause(String pushStreamId, Long current, Long accompanyId, String originSong, Long state);
    void onStreamerAccompanyStop(String pushStreamId, Long reason, Long accompanyId, String originSong, Long state);
}
