/*
 * Reacts to player engine callbacks by updating guides, posting events, advancing the playlist,
 * and starting or stopping the listen timer. When a track ends, it refreshes and notifies the
 * guide, posts a PlayStartedEvent, picks the next action from the play mode and stops the listen
 * timer. When the player becomes ready, it reports the current playlist id and media and starts
 * the timer. On an error, it stops the controller first, then shows a toast, reports the error and
 * records an analytics page view.
 */
package com.lorrenia.quasato.player;

import app.analytics.AnalyticsTracker;
import com.lorrenia.quasato.core.toolkit.App;

import bus.EventBus;

import events.PlayErrorEvent;
import events.PlayStartedEvent;
import events.PlayStateEvent;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.growth.purse.PurseTaskManager;

import logging.AppLogger;

import playlist.PlayingHelper;

/**
 * 播放事件监听
 */
class PlaybackEventHandler implements PlayerEngine.PlayerListener {

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            GuideHelper.refresh();
            GuideHelper.notifyPlayStarted(new PlayStartedEvent());
            EventBus.getDefault().post(new PlayStartedEvent());
            playNextByMode();
            PurseTaskManager.INSTANCE.stopListenTimer();
        } else if (playbackState == Player.STATE_READY) {
            GuideHelper.refresh();
            GuideHelper.notifyPlayState(new PlayStateEvent(PlayingHelper.INSTANCE.getCurrentPlaylistId(), PlayingHelper.INSTANCE.getCurrentMedia()));
            PurseTaskManager.INSTANCE.startListenTimer();
        } else if (playbackState == Player.STATE_IDLE) {
            GuideHelper.notifyPlayStarted(new PlayStartedEvent());
            EventBus.getDefault().post(new PlayStartedEvent());
        }
    }

    /**
     * Video size changes are ignored.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onError(Exception error) {
        // Playback is stopped with reason ERROR before any user feedback or reporting runs.
        AudioPlayerController.getInstance().stop(AudioPlayerController.PlayReason.ERROR);
        // Only an unrecognized input format gets the extractor-failure message. Every other error,
        // including a null one, gets the online-error message.
        if (error != null && error instanceof UnrecognizedInputFormatException) {
            ToastUtils.showToast(R.string.play_extractors_failed);
        } else {
            ToastUtils.showToast(R.string.play_online_error);
        }
        AppLogger.INSTANCE.reportException(error);
        GuideHelper.notifyPlayError(new PlayErrorEvent());
        GuideHelper.refresh();
        logError(error);
        AnalyticsTracker.getInstance(App.getAppContext()).logPageView("total_play", "error_play");
    }

    /**
     * 根据播放模式播放下一首
     * 顺序播放
     * 随机播放
     * 单首循环
     * 如果播放到末尾还是会停止
     */
    private void playNextByMode() {
        //根据播放模式播放
        switch (PlayingHelper.INSTANCE.getPlayMode()) {
            //顺序
            case SEQUENCE:
                //如果有下一首则自动播放
                if (PlayingHelper.INSTANCE.hasNext()) {
                    // playNext runs only when nothing is playing, so a track that something else
                    // has already started is not replaced.
                    if (!AudioPlayerController.getInstance().isPlaying()) {
                        AudioPlayerController.getInstance().playNext(AudioPlayerController.PlayReason.AUTO);
                    }
                } else {
                    // ended
                    AudioPlayerController.getInstance().stop(AudioPlayerController.PlayReason.PLAY_LIST_END);
                }
                break;
            //单首
            case SINGLE_REPEAT:
                //自动播放
                if (!AudioPlayerController.getInstance().isPlaying()) {
                    // Single repeat never stops at the end of the list. It replays the current
                    // media whenever nothing is playing.
                    AudioPlayerController.getInstance().replay(AudioPlayerController.PlayReason.AUTO);
                }
                break;
            //洗牌
            case SHUFFLE:
                // Shuffle follows the same rule as sequence: hasNext decides whether to advance or
                // to stop with PLAY_LIST_END.
                if (PlayingHelper.INSTANCE.hasNext()) {
                    if (!AudioPlayerController.getInstance().isPlaying()) {
                        AudioPlayerController.getInstance().playNext(AudioPlayerController.PlayReason.AUTO);
                    }
                } else {
                    // ended
                    AudioPlayerController.getInstance().stop(AudioPlayerController.PlayReason.PLAY_LIST_END);
                }
                break;
            // Any other play mode does nothing here, so playback simply stays ended.
            default:
                break;
        }

    }

    private void logError(Exception e) {
        new StringBuilder().append("onError() : exception - ").append(e);
    }
}
