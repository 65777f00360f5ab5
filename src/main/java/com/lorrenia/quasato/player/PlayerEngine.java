/*
 * Defines what a media player engine offers: play one media entity or a Uri list from an initial
 * position, pause, resume, stop and seek. It can also route video to a TextureView or Surface,
 * report progress, duration and state, and be released. The engine reports errors, playback state
 * changes and video size changes through PlayerListener.
 */
package com.lorrenia.quasato.player;

import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import java.util.List;

import playlist.MediaSourceEntity;

public interface PlayerEngine {

    /**
     * 开始播放
     *
     * @param mediaEntity 媒体
     */
    void playMedia(MediaSourceEntity mediaEntity);

    /**
     * 播放列表
     */
    void playPlaylist(List<Uri> playList, long initialPosition);

    /**
     * 设置播放监听
     */
    void setPlayerListener(PlayerListener eventListener);

    /**
     * 暂停
     */
    void pause();

    /**
     * Counterpart of pause.
     */
    void resume();

    /**
     * 停止
     */
    void stop();

    /**
     * 跳转进度
     */
    void seekTo(long position);

    /**
     * TextureView绑定播放器
     */
    void bindTextureView(TextureView textureView);

    /**
     * Counterpart of bindTextureView.
     */
    void unbindTextureView(TextureView textureView);

    /**
     * 获取播放进度
     */
    long getProgress();

    /**
     * 关联播放器到surface
     */
    void attachSurface(Surface surface);

    /**
     * 设置Surface
     */
    void setSurface(Surface surface);

    /**
     * 获取总时长
     */
    long getDuration();


    /**
     * 关闭
     */
    void release();


    /**
     * 是否在播放
     */
    boolean isPlaying();


    /**
     * 状态
     */
    int getState();

    /**
     * 是否准备好
     */
    boolean isReady();

    /**
     * 是否加载中
     */
    boolean isLoading();



    /**
     * Registered through setPlayerListener. PlaybackEventHandler implements it and compares
     * playbackState with ExoPlayer's Player.STATE_ constants.
     */
    interface PlayerListener {
        void onError(Exception error);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }
}
