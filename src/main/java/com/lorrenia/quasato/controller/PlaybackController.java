/*
 * Gives callers one object that drives a video editor engine, an optional secondary player and a
 * single audio server for playback, recording, filters, templates and audio effects. Playback
 * commands are not run on the caller's thread. They are wrapped as ServerTask objects and posted
 * to the audio server, whose execute step asks the server core to perform the action and then
 * mirrors it on the video editor and, in mode 1, on the secondary player. The release methods null
 * out the editor and the server inside blocks synchronized on this instance, and the delayed-start
 * lambdas and getCurrentPosition take the same lock. createServer must run before any audio call
 * has an effect, and setRecordParam must run before drawWatermark, because the watermark size
 * comes from the stored record parameters.
 */
package com.lorrenia.quasato.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.lorrenia.quasato.audio.AudioAnalyzer;
import com.lorrenia.quasato.audio.SMKeyChange;
import com.lorrenia.quasato.audio.SMMidiNote;
import com.lorrenia.quasato.audio.SMNote;
import com.lorrenia.quasato.audio.SMNoteInfo;
import com.lorrenia.quasato.audio.basic.AudioEffects;
import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.exception.SMIllegalArgumentException;
import com.lorrenia.quasato.audio.exception.SMStatusException;
import com.lorrenia.quasato.audio.parms.AgcParams;
import com.lorrenia.quasato.audio.parms.AudioCallback;
import com.lorrenia.quasato.audio.parms.AudioErrorParam;
import com.lorrenia.quasato.audio.parms.AudioFinishParam;
import com.lorrenia.quasato.audio.parms.AudioRecordParam;
import com.lorrenia.quasato.audio.parms.AudioResult;
import com.lorrenia.quasato.audio.parms.AudioServerConfig;
import com.lorrenia.quasato.audio.parms.NoiseGateParam;
import com.lorrenia.quasato.audio.parms.SMAudioInfo;
import com.lorrenia.quasato.audio.parms.SMAudioServerParam;
import com.lorrenia.quasato.audio.parms.SMFinishResult;
import com.lorrenia.quasato.audio.parms.SMRatioScoreMapElement;
import com.lorrenia.quasato.audio.parms.SMScoreMap;
import com.lorrenia.quasato.audio.parms.SMSourceParam;
import com.lorrenia.quasato.audio.parms.effect.AEParam;
import com.lorrenia.quasato.audio.parms.effect.AESpeedShiftParam;
import com.lorrenia.quasato.audio.server.AudioServer;
import com.lorrenia.quasato.audio.server.BgmServer;
import com.lorrenia.quasato.audio.server.RecorderServer;
import com.lorrenia.quasato.audio.server.ServerAction;
import com.lorrenia.quasato.core.toolkit.TextToolkit;
import com.lorrenia.quasato.video.model.RecordFilterBean;
import com.lorrenia.stvideosdk.core.VideoEditor;
import com.lorrenia.stvideosdk.core.VideoSdkManager;
import com.lorrenia.stvideosdk.core.common.VideoTemplateInfo;
import com.lorrenia.stvideosdk.core.encoder.EncoderCallback;
import com.lorrenia.stvideosdk.core.exception.STVideoException;
import com.lorrenia.stvideosdk.core.filter.FilterParam;

import audiosupport.AudioSupport;

import config.AudioConfig;

import effect.EffectCallback;
import effect.EffectConfig;
import effect.EffectListener;
import effect.EffectMode;
import effect.FilterListener;

import effectparam.VideoEffectParam;

import filter.FilterCallback;
import filter.FilterMapper;

import java.util.ArrayList;
import java.util.List;

import player.ExoPlayerWrapper;
import player.PlayerController;

import task.SeekTask;
import task.ServerAsyncTask;
import task.ServerTask;

import watermark.WatermarkRenderer;

/**
 * 播放控制器，包含视频与服务
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PlaybackController {

    // Holds the application context rather than the context passed in, so no shorter-lived context
    // is retained; RecorderServer is built from it.
    private Context appContext;

    // Becomes null after releaseVideo, which is why nearly every video method checks it before
    // use.
    private VideoEditor videoEditor;
    // Created lazily by loadSubtitle and driven by the playback handlers only while mode is 1.
    private PlayerController subtitlePlayer;
    // The concrete class is chosen by createServer; getRecorderServer and getBgmServer downcast it
    // and return null when it is the other type.
    private AudioServer audioServer;
    // Created only when the analyzer mode is 1 and the channel mode is not 2.
    private AudioAnalyzer audioAnalyzer;

    // Handed to every posted ServerTask and SeekTask, and also receives the stopServer result
    // through notifyResult.
    private AudioCallback audioCallback;
    // Stored by setRecordParam; drawWatermark reads its width, so setRecordParam has to be called
    // first.
    private AudioRecordParam recordParam;
    // Receives error codes from dispatchServerAction and notifyResult, and is registered on the
    // server core by setErrorParam.
    private AudioErrorParam errorParam;

    // Starts true, is overwritten by setRecordParam and is flipped by toggleRecording.
    private boolean recording = true;
    // Follows only startVideo and stopVideo, not the state of the audio server.
    private boolean playing = false;
    // While this is 1, the playback handlers also drive subtitlePlayer; setMode replaces it.
    private int mode;

    // Retry budget for retryAction, reset to 2 before each retry chain and after each success.
    // Trace: the first attempt fails, the budget becomes 2, a retry fails and it drops to 1, the
    // next retry fails and it drops to 0 and the exception is rethrown, so an action gets at most
    // three attempts.
    private int retryCount = 2;

    // Set by createServer only after configure and setRecordVolume return, and cleared by
    // releaseServer.
    private boolean serverReady = false;

    // Set by setRecordParam when an editor exists, reported by isLooping and cleared by
    // releaseVideo.
    private boolean templateSet = false;

    // The no-argument Handler binds to the looper of the constructing thread, so delayed starts
    // run on that thread.
    private Handler handler = new Handler();

    // The video SDK singleton is initialised before VideoEditor is created, and dynamic bit rate
    // is switched off in AudioConfig for the whole process.
    public PlaybackController(Context context, int mode) throws SMAudioException {
        appContext = context.getApplicationContext();
        this.mode = mode;
        initSdk(context);
        AudioConfig.enableDynamicBitRate(false);
        videoEditor = new VideoEditor(context, mode);
    }

    // An STVideoException from init is caught and not rethrown, so the constructor goes on to
    // create the VideoEditor.
    private void initSdk(Context context) {
        try {
            VideoSdkManager.getInstance().init(context);
        } catch (STVideoException e) {
            e.getMessage();
        }
    }

    // BGM_RECORD and MULTI_RECORD both build a BgmServer that is given the type, and RECORDER
    // builds a RecorderServer; any other type throws before any field changes.
    public void createServer(AudioServerConfig params) throws SMAudioException {

        if (params.getServerType() == SMAudioServerParam.ServerType.BGM_RECORD) {

            audioServer = new BgmServer(params.getServerType());

        } else if (params.getServerType() == SMAudioServerParam.ServerType.RECORDER) {

            audioServer = new RecorderServer(appContext);

        } else if (params.getServerType() == SMAudioServerParam.ServerType.MULTI_RECORD) {

            audioServer = new BgmServer(params.getServerType());

        } else {
            throw new SMIllegalArgumentException(-1, "The audio server type : " + params.getServerType() + " is not support!");
        }

        if (audioServer != null) {
            // For example, analyzer mode 1 with channel mode 1 creates the analyzer, while channel
            // mode 2 skips it whatever the analyzer mode is.
            if (params.getAnalyzerMode() == 1 && params.getChannelMode() != 2) {
                audioAnalyzer = new AudioAnalyzer();
                audioAnalyzer.init(params.getSampleRate(), params.getChannelCount());
            }

            // Copies the caller's audio settings into the server parameter object, with the
            // enabled flag always set to true.
            SMAudioServerParam smParams = SMAudioServerParam.create()
                    .setSampleRate(params.getSampleRate())
                    .setBufferSize(params.getBufferSize())
                    .setInputDevice(params.getInputDevice())
                    .setOutputDevice(params.getOutputDevice())
                    .setChannelMode(params.getChannelMode())
                    .setChannelCount(params.getChannelCount())
                    .setEnabled(true)
                    .setLatency(params.getLatency());

            audioServer.configure(smParams);
            audioServer.setRecordVolume(params.getVolume());
            // If configure throws, this flag stays false even though audioServer already refers to
            // the new server.
            serverReady = true;
        }
    }

    public void setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    // Asks the editor for its own state, unlike isRecording, which returns the local flag.
    public boolean isVideoRecording() {
        if (videoEditor != null) {
            return videoEditor.isRecording();
        }
        return false;
    }

    // Returns the local flag, which may differ from the editor's state when no editor exists.
    public boolean isRecording() {
        return recording;
    }

    // Returns false whenever the server is not a RecorderServer.
    public boolean isRecorderRecording() {
        RecorderServer recorderServer = getRecorderServer();
        if (recorderServer != null) {
            return recorderServer.isRecording();
        }
        return false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRecorderPlaying() {
        RecorderServer recorderServer = getRecorderServer();
        if (recorderServer != null) {
            return recorderServer.isPlaying();
        }
        return false;
    }

    // Returns templateSet, which only setRecordParam sets; no separate looping state is kept.
    public boolean isLooping() {
        return templateSet;
    }

    public boolean isServerEnabled() {
        return serverReady;
    }

    public boolean isAudioSupported() {
        return AudioSupport.isSupported();
    }

    public int getMode() {
        return mode;
    }

    // A null or invalid surface is ignored without any signal to the caller.
    public void setSurface2(Surface surface, int width, int height) {
        if (videoEditor != null && null != surface && surface.isValid()) {
            videoEditor.setSurface(surface, width, height);
        }
    }

    public void setVideoSize(int previewWidth, int previewHeight, int previewFps) {
        if (videoEditor != null) {
            videoEditor.setVideoSize(previewWidth, previewHeight, previewFps);
        }
    }

    public void setVideoEffect(VideoEffectParam videoEffectParam) {
        if (videoEditor != null) {
            videoEditor.setVideoEffect(videoEffectParam);
        }
    }

    public void startVideo() {
        if (videoEditor != null) {
            videoEditor.start();
        }
        // The flag is set even when no editor exists.
        playing = true;
    }

    public void stopVideo() {
        if (videoEditor != null) {
            videoEditor.stop();
        }
        playing = false;
    }

    public void seekVideo(long pts) {
        if (videoEditor == null) {
            return;
        }
        // The position is narrowed to int, so only values up to Integer.MAX_VALUE reach the editor
        // unchanged.
        videoEditor.seekTo((int) pts);
    }

    public void toggleRecording() {
        if (videoEditor != null) {
            // The flag flips only when an editor exists, so it stays in step with what the editor
            // was told.
            recording = !recording;
            videoEditor.setRecording(recording);
        }
    }

    public void drawWatermark(boolean compress, boolean position, @Nullable String watermark) {
        if (videoEditor != null && compress) {
            // The watermark width scales as 230/480 of the record width; for a width of 720 this
            // gives 720 * 230 / 480 = 345 pixels.
            int newWidth = (recordParam.getWidth() * 230) / 480;
            Bitmap bitmap = WatermarkRenderer.INSTANCE.createBitmap(false, newWidth, watermark);
            if (bitmap != null) {
                // Anchors the bitmap to the top-right corner; with a width of 720 and a bitmap of
                // 345 by 60, the rectangle is (375, 0, 720, 60).
                videoEditor.setWatermark(bitmap, new Rect(recordParam.getWidth() - bitmap.getWidth(), 0,
                        recordParam.getWidth(), bitmap.getHeight()));
            }
        }
    }

    public boolean setFilterPath(int filterType, String filterPath) {
        if (videoEditor != null) {
            FilterParam filterParam = new FilterParam(filterType, filterPath);
            // No callback is passed, so only the boolean return reports the outcome.
            return videoEditor.setFilter(filterParam, null);
        }
        return false;
    }

    public void setFilterPath(String filterPath, EffectCallback effectCallback) {
        if (videoEditor != null) {
            videoEditor.setEffect(filterPath, effectCallback);
        }
    }

    public boolean setFilterType(int filterType, FilterCallback filterCallback) {
        if (videoEditor != null) {
            return videoEditor.setFilterType(filterType, filterCallback);
        }
        return false;
    }

    public boolean setFilterLevel(int filterType, float factor, FilterCallback filterCallback) {
        if (videoEditor != null) {
            return videoEditor.setFilterLevel(filterType, factor, filterCallback);
        }
        return false;
    }

    public boolean applyFilter(RecordFilterBean recordFilterBean) {
        if (videoEditor == null) {
            return false;
        }
        // TextUtils.isEmpty treats null as empty, so a bean with no path uses a built-in filter by
        // type, with a level only when adjustment is supported.
        if (TextUtils.isEmpty(recordFilterBean.getFilterPath())) {
            if (recordFilterBean.isSupportAdjustLevel()) {
                return videoEditor.setFilterLevel(recordFilterBean.getFilterType(), recordFilterBean.getLevel(), null);
            } else {
                return videoEditor.setFilterType(recordFilterBean.getFilterType(), null);
            }
        } else {
            // A path-based filter needs its type translated by FilterMapper before the FilterParam
            // is built with the bean's level.
            int filterType = FilterMapper.mapFilterType(recordFilterBean.getFilterType());
            FilterParam filterParam = new FilterParam(filterType, recordFilterBean.getFilterPath(), false,
                    recordFilterBean.getLevel());
            return videoEditor.setFilter(filterParam, null);
        }
    }

    public void setMirror(boolean mirror) {
        if (videoEditor != null) {
            videoEditor.setMirror(mirror);
        }
    }

    public void setVideoMute(boolean mute) {
        if (videoEditor == null) {
            return;
        }
        videoEditor.setMute(mute);
    }

    public void setVideoPlay(boolean play) {
        if (videoEditor == null) {
            return;
        }
        // Inverts the flag: play true unpauses the editor.
        videoEditor.setPaused(!play);
    }

    public boolean addWatermarkPath(int position, String path) {
        if (videoEditor != null) {
            return videoEditor.addWatermark(position, path);
        }
        return false;
    }

    public void setRecordSize(int previewWidth, int previewHeight, int previewFps) {
        if (videoEditor != null) {
            videoEditor.setRecordSize(previewWidth, previewHeight, previewFps);
        }
    }

    public void setFilterListener(FilterListener filterListener) {
        if (videoEditor != null) {
            videoEditor.setFilterListener(filterListener);
        }
    }

    public void setEffectConfig(EffectConfig effectConfig) {
        if (videoEditor != null) {
            videoEditor.setEffectConfig(effectConfig);
        }
    }

    public void setEffectListener(@Nullable EffectListener effectListener) {
        if (videoEditor == null) {
            return;
        }
        videoEditor.setEffectListener(effectListener);
    }

    public void setEncoderCallback(EncoderCallback callback) {
        if (videoEditor != null) {
            videoEditor.setEncoderCallback(callback);
        }
    }

    // Bound by bindPositionListener, so the editor's encoder takes its position from the audio
    // server.
    private long getPlayPosition() {
        return getCurrentPosition();
    }

    public void stopPlayback() {
        // STOP is posted with no path and no delay.
        dispatchAction(ServerAction.STOP, null);
    }

    public void startPlayback(String path) {
        // A delay of 0 makes onStart start the editor at once instead of posting through the
        // handler.
        startPlaybackAt(path, 0);
    }

    public void startPlaybackAt(String path, long at) {
        // at is the delay in milliseconds before the editor starts on path; the server START is
        // not delayed.
        dispatchActionDelayed(ServerAction.START, path, at);
    }

    public void pause() {
        pauseWithFlag(false);
    }

    public void pauseWithFlag(boolean isRealPause) {
        // isRealPause true makes onPause stop editor playback instead of pausing it.
        dispatchActionFlag(ServerAction.PAUSE, null, isRealPause);
    }

    public void resumePlayback(String path) {
        // With an empty path, onResume resumes the editor in place; otherwise it restarts from
        // path.
        resumePlaybackAt(path, 0);
    }

    public void resumePlaybackAt(String path, long at) {
        dispatchActionDelayed(ServerAction.RESUME, path, at);
    }

    // Seeks synchronously on the calling thread with a second position of 0, unlike seekServer,
    // which posts a task carrying both positions.
    public void seekPlayback(long pts) throws SMAudioException {
        if (audioServer != null && audioServer.getCore() != null) {
            audioServer.getCore().seekTo(pts, 0);
            if (mode == 1 && subtitlePlayer != null) {
                subtitlePlayer.seekTo(pts);
            }
        }
    }

    public void seekServer(long fixedVolumePos, long avSyncPos) {
        if (audioServer != null) {
            // The secondary player follows only fixedVolumePos; avSyncPos goes only to the server
            // core.
            audioServer.postSeekTask(new SeekTask(fixedVolumePos, avSyncPos, audioCallback) {
                @Override
                protected void execute(long fixedVolumePos, long avSyncPos) throws SMAudioException {
                    audioServer.getCore().seekTo(fixedVolumePos, avSyncPos);
                    if (mode == 1 && subtitlePlayer != null) {
                        subtitlePlayer.seekTo(fixedVolumePos);
                    }
                }
            });
        }
    }

    public void startServer() throws SMAudioException {
        if (audioServer != null) {
            // Sends the action straight to the server, without the video side that
            // postServerAction adds.
            audioServer.sendAction(ServerAction.START);
        }
    }

    public void pauseServer() throws SMAudioException {
        if (audioServer != null) {
            audioServer.sendAction(ServerAction.PAUSE);
        }
    }

    public void resumeServer() throws SMAudioException {
        if (audioServer != null) {
            audioServer.sendAction(ServerAction.RESUME);
        }
    }

    public void stopServer() {
        if (audioServer != null) {
            // Runs the stop as an asynchronous task whose result goes through notifyResult.
            audioServer.postAsyncTask(new ServerAsyncTask(result -> notifyResult(result)) {
                @Override
                protected void execute() throws SMAudioException {
                    audioServer.getCore().stop();
                }
            });
        }
    }

    public void bindPositionListener() {
        if (videoEditor != null) {
            // The lambda reads the audio server position each time it is called, so it returns 0
            // once the server is released.
            videoEditor.setEncoderCallback(() -> getPlayPosition());
        }
    }

    public void destroyVideo() {
        if (videoEditor != null) {
            videoEditor.destroy();
        }
    }

    public void stopRecordPreview() {
        if (videoEditor != null) {
            videoEditor.stopPreview();
        }
    }

    // Preview and playback stop before release. Release and nulling happen under the lock that
    // startPathDelayed and resumePathDelayed take, so a delayed start sees either the live editor
    // or null. The secondary player and templateSet are cleared even when the editor is already
    // null.
    public void releaseVideo() {
        if (videoEditor != null) {
            videoEditor.stopPreview();
            stopVideo();
            synchronized (PlaybackController.this) {
                videoEditor.release();
                videoEditor = null;
            }
        }
        if (subtitlePlayer != null) {
            subtitlePlayer.release();
            subtitlePlayer = null;
        }
        templateSet = false;
    }

    // The server is released under the same lock that getCurrentPosition takes, so a concurrent
    // position query returns 0 instead of reaching a released server.
    public void releaseServer() {
        if (audioAnalyzer != null) {
            audioAnalyzer.release();
            audioAnalyzer = null;
        }
        synchronized (PlaybackController.this) {
            if (audioServer != null) {
                audioServer.release();
                audioServer = null;
            }
        }
        serverReady = false;
    }

    public void release() {
        // The audio server is released before the video side.
        releaseServer();
        releaseVideo();
    }

    private void dispatchAction(ServerAction action, String path) {
        // Both dispatchAction and dispatchActionFlag post with a delay of 0; only
        // dispatchActionDelayed passes a delay through.
        dispatchActionFlag(action, path, false);
    }

    private void dispatchActionDelayed(ServerAction action, String path, long at) {
        postServerAction(action, path, false, at);
    }

    private void dispatchActionFlag(ServerAction action, String path, boolean isRealPause) {
        postServerAction(action, path, isRealPause, 0);
    }

    // Status error 20018 is passed to errorParam and ends the action with no retry. Any other
    // status error resets the budget and goes to retryAction, whose last failure propagates out of
    // the task's execute.
    private void dispatchServerAction(ServerAction action) throws SMStatusException {
        if (audioServer != null) {
            try {
                audioServer.getCore().performAction(action);
            } catch (SMStatusException e) {
                if (e.getErrorCode() == 20018) {
                    if (errorParam != null) {
                        errorParam.onError(e.getErrorCode());
                    }
                    return;
                }
                retryCount = 2;
                retryAction(action);
            }
        }
    }

    // The task captures path, isRealPause and at, and the switch runs when the server executes the
    // task; with no server the action is dropped.
    private void postServerAction(ServerAction action, String path, boolean isRealPause, long at) {
        if (audioServer != null) {
            audioServer.postTask(new ServerTask(action, audioCallback) {
                @Override
                protected void execute(ServerAction action) throws SMStatusException {
                    switch (action) {
                        case START:
                            onStart(path, at);
                            break;
                        case PAUSE:
                            onPause(isRealPause);
                            break;
                        case RESUME:
                            onResume(path, at);
                            break;
                        case STOP:
                            onStop();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    // The server START runs first, so if it throws, the editor is left untouched. Pending handler
    // callbacks are cleared so an earlier delayed start cannot fire after this one. With at equal
    // to 500, the editor starts 500 ms later, but its state is set to 1 at once.
    protected void onStart(String path, long at) throws SMStatusException {
        dispatchServerAction(ServerAction.START);
        if (videoEditor != null) {
            handler.removeCallbacksAndMessages(null);
            if (at > 0) {
                handler.postDelayed(() -> startPathDelayed(path), at);
            } else {
                videoEditor.startPlay(path);
            }
            if (mode == 1 && subtitlePlayer != null) {
                subtitlePlayer.start();
            }
            videoEditor.setState(1);
        }
    }

    // Clears pending delayed starts before stopping the editor; the secondary player is only
    // paused, not stopped.
    protected void onStop() throws SMStatusException {
        dispatchServerAction(ServerAction.STOP);
        if (videoEditor != null) {
            handler.removeCallbacksAndMessages(null);
            videoEditor.stopPlay();
            if (mode == 1 && subtitlePlayer != null) {
                subtitlePlayer.pausePlayback();
            }
            videoEditor.setState(4);
        }
    }

    // Unlike the other handlers, the video side runs first and the server PAUSE last, so a server
    // failure leaves the editor already paused or stopped.
    protected void onPause(boolean isRealPause) throws SMStatusException {
        if (videoEditor != null) {
            if (isRealPause) {
                videoEditor.stopPlay();
            } else {
                videoEditor.pausePlay();
            }
            if (mode == 1 && subtitlePlayer != null) {
                subtitlePlayer.pause();
            }
            videoEditor.setState(2);
        }
        dispatchServerAction(ServerAction.PAUSE);
    }


    // An empty or null path resumes the editor in place and keeps pending callbacks; a non-empty
    // path clears them and restarts from path, after a delay if at is positive.
    protected void onResume(String path, long at) throws SMStatusException {
        dispatchServerAction(ServerAction.RESUME);
        if (videoEditor != null) {
            if (TextUtils.isEmpty(path)) {
                videoEditor.resumePlay();
            } else {
                handler.removeCallbacksAndMessages(null);
                if (at > 0) {
                    handler.postDelayed(() -> resumePathDelayed(path), at);
                } else {
                    videoEditor.startPlay(path);
                }
            }
            if (mode == 1 && subtitlePlayer != null) {
                subtitlePlayer.resume();
            }
            videoEditor.setState(3);
        }
    }

    // Runs on the handler's thread; the null check covers a release that happened before the delay
    // elapsed, and the lock keeps release from running during startPlay.
    private void startPathDelayed(String path) {
        synchronized (PlaybackController.this) {
            if (videoEditor != null) {
                videoEditor.startPlay(path);
            }
        }
    }

    // Behaves exactly like startPathDelayed, calling startPlay on the new path.
    private void resumePathDelayed(String path) {
        synchronized (PlaybackController.this) {
            if (videoEditor != null) {
                videoEditor.startPlay(path);
            }
        }
    }

    // The secondary player is created once and attached to the editor's surface; later calls reuse
    // it and only change its source.
    public void loadSubtitle(String subtitlePath) {
        if (videoEditor == null) {
            return;
        }
        if (subtitlePlayer == null) {
            subtitlePlayer = new ExoPlayerWrapper();
            subtitlePlayer.setSurface(videoEditor.getSurface());
        }
        Pair<Integer, Integer> info = TextToolkit.getVideoSize(subtitlePath);
        // The source size is forwarded only when both dimensions are known.
        if (info.first != null && info.second != null) {
            videoEditor.setSourceSize(info.first, info.second);
        }
        subtitlePlayer.setSource(subtitlePath);
    }

    public boolean applyTemplate(VideoTemplateInfo info) {
        if (videoEditor == null) {
            return false;
        }
        return videoEditor.setTemplate(info);
    }

    // Every placeholder loses its selected mark, and the last one whose number matches is kept,
    // since the loop does not break. The first material with that number is removed, and the new
    // material, if any, is appended. setTemplate is called only when a placeholder matched;
    // otherwise the method returns false even though the lists were edited.
    public boolean replaceMaterial(int placeHolderNumber, @Nullable VideoTemplateInfo.MaterialInfo materialInfo) {
        if (videoEditor == null) {
            return false;
        }
        VideoTemplateInfo info = videoEditor.getTemplate();
        if (info != null && info.templateInfo != null && info.templateInfo.placeholders != null) {
            VideoTemplateInfo.PlaceholderInfo existPlaceHolder = null;
            for (VideoTemplateInfo.PlaceholderInfo placeholder : info.templateInfo.placeholders) {
                placeholder.selected = false;
                if (placeholder.number == placeHolderNumber) {
                    existPlaceHolder = placeholder;
                }
            }
            List<VideoTemplateInfo.MaterialInfo> originList = info.materialInfoList;
            if (originList != null) {
                VideoTemplateInfo.MaterialInfo exitMaterial = null;
                for (VideoTemplateInfo.MaterialInfo mp : originList) {
                    if (mp.placeholderNumber == placeHolderNumber) {
                        exitMaterial = mp;
                        break;
                    }
                }
                // When nothing matched, exitMaterial is null and List.remove(null) removes nothing
                // unless the list holds a null element.
                info.materialInfoList.remove(exitMaterial);
            }
            if (materialInfo != null) {
                if (info.materialInfoList == null) {
                    info.materialInfoList = new ArrayList<>();
                }
                info.materialInfoList.add(materialInfo);
            }
            if (existPlaceHolder != null) {
                existPlaceHolder.selected = true;
                return videoEditor.setTemplate(info);
            }
        }
        return false;
    }

    // Removes only the first material with the number, and calls setTemplate even when nothing
    // matched.
    public boolean removeMaterial(int placeHolderNumber) {
        if (videoEditor == null) {
            return false;
        }
        VideoTemplateInfo templateInfo = videoEditor.getTemplate();
        if (templateInfo != null && templateInfo.materialInfoList != null) {
            VideoTemplateInfo.MaterialInfo existMaterial = null;
            for (VideoTemplateInfo.MaterialInfo materialInfo : templateInfo.materialInfoList) {
                if (materialInfo.placeholderNumber == placeHolderNumber) {
                    existMaterial = materialInfo;
                    break;
                }
            }
            templateInfo.materialInfoList.remove(existMaterial);
            return videoEditor.setTemplate(templateInfo);
        }
        return false;
    }

    public VideoTemplateInfo getTemplateInfo(@Nullable String template) {
        if (videoEditor == null) {
            return null;
        }
        return videoEditor.loadTemplate(template);
    }

    // Locked against releaseServer; returns 0 when there is no server.
    public long getCurrentPosition() {
        synchronized (PlaybackController.this) {
            if (audioServer == null) {
                return 0;
            }
            return audioServer.getCore().getCurrentPosition();
        }
    }

    public void setMode(int mode, EffectMode effectMode) {
        if (videoEditor != null) {
            // The mode changes only when an editor exists, so the controller and editor never
            // disagree.
            this.mode = mode;
            videoEditor.setMode(mode, effectMode);
        }
    }

    public void setErrorParam(AudioErrorParam errorParam) throws SMAudioException {
        // The parameter is stored even without a server, so later dispatch errors still reach it.
        this.errorParam = errorParam;
        if (audioServer != null) {
            // Registers the callbacks through a synchronous server task and hands its result to
            // checkAndGetResult.
            AudioResult result = audioServer.executeSyncTask(() -> applyErrorParam(errorParam));
            audioServer.checkAndGetResult(result);
        }
    }

    // The same object becomes the core's error and status callback and, for a RecorderServer, its
    // record, play and score error callbacks. An SMAudioException is captured in the result
    // instead of being thrown.
    private AudioResult applyErrorParam(AudioErrorParam errorParam) throws Exception {
        AudioResult result = new AudioResult<>();
        try {
            audioServer.getCore().setErrorCallback(errorParam);
            audioServer.getCore().setStatusCallback(errorParam);

            if (getRecorderServer() != null) {
                getRecorderServer().getCore().setRecordErrorCallback(errorParam);
                getRecorderServer().getCore().setPlayErrorCallback(errorParam);
                getRecorderServer().getCore().setScoreErrorCallback(errorParam);
            }
            result.setSuccess(true);
        } catch (SMAudioException e) {
            result.setException(e);
        }
        return result;
    }

    public void setKeyChanges(ArrayList<SMKeyChange> keyChanges) throws SMAudioException {
    }

    public SMAudioInfo getSourceInfo(SMSourceParam param) throws SMAudioException {
        if (audioServer != null) {
            return audioServer.getSourceInfo(param);
        }
        return null;
    }

    public SMAudioInfo getSourceInfoAsync(SMSourceParam param) throws SMAudioException {
        if (audioServer != null) {
            return audioServer.getSourceInfoAsync(param);
        }
        return null;
    }

    // The same level sets both the audio speed-shift effect and the editor's speed, so audio and
    // video change together.
    public void setSpeedLevel(int speedLevel) throws SMAudioException {
        if (audioServer != null) {
            AESpeedShiftParam param = new AESpeedShiftParam(getSpeedRate(speedLevel));
            audioServer.setEffect(AudioEffects.SPEEDSHIFT, param);
        }
        if (videoEditor != null) {
            videoEditor.setSpeedLevel(speedLevel);
        }
    }

    // Levels map as follows: 11 gives 2.0, 12 gives 3.0, 21 gives 0.5 and 22 gives 0.33; 0 and any
    // other level, such as 13, fall to the default of 1.0.
    private float getSpeedRate(int speedLevel) {
        switch (speedLevel) {
            default:
            case 0:
                return 1.0f;
            case 11:
                return 2.0f;
            case 12:
                return 3.0f;
            case 21:
                return 0.5f;
            case 22:
                return 0.33f;
        }
    }

    public void setPitchShift(int semitone) throws SMAudioException {
        if (audioServer != null) {
            audioServer.setPitchShift(semitone);
        }
    }

    public void setMonitor(boolean enable) throws SMAudioException {
        if (audioServer != null) {
            audioServer.setMonitor(enable);
        }
    }

    public void setServerMode(int mode) throws SMAudioException {
        if (audioServer != null) {
            audioServer.setMode(mode);
        }
    }

    public void setAgcParams(AgcParams params) throws SMAudioException {
        if (getRecorderServer() != null) {
            getRecorderServer().setAgcParams(params);
        }
    }

    public void applyEffect(AudioEffects effectType, AEParam p) {
        if (audioServer != null) {
            audioServer.applyEffect(effectType, p, null);
        }
    }

    // Only a RecorderServer answers; a BgmServer gives null.
    public SMAudioInfo getRecorderSourceInfo(SMSourceParam param) throws SMAudioException {
        if (audioServer != null) {
            if (audioServer instanceof RecorderServer) {
                return ((RecorderServer) audioServer).getRecorderSourceInfo(param);
            }
        }
        return null;
    }

    public SMAudioInfo getRecordSourceInfo(SMSourceParam param) throws SMAudioException {
        if (audioServer != null) {
            return audioServer.getRecordSourceInfo(param);
        }
        return null;
    }

    public List<SMAudioInfo> getBgmSourceInfos(List<SMSourceParam> sourceParams) throws SMAudioException {
        if (getBgmServer() != null) {
            return getBgmServer().getBgmSourceInfos(sourceParams);
        }
        return null;
    }

    // The parameters and recording flag are always stored, but editor configuration, video size,
    // the position listener and templateSet apply only when an editor exists.
    public void setRecordParam(AudioRecordParam params) {
        recordParam = params;
        recording = params.isRecording();
        if (videoEditor != null) {
            videoEditor.setRecordConfig(recording, params.getEncodeMode());
            setVideoSize(params.getWidth(), params.getHeight(), params.getFps());
            bindPositionListener();
            templateSet = true;
        }
    }


    public void setScoreMap(int mode, List<List<SMRatioScoreMapElement>> scoreMap) {
        if (getRecorderServer() != null) {
            try {
                // A failure to set the score mode is printed and does not stop the score map from
                // being applied.
                getRecorderServer().setScoreMode(mode);
            } catch (SMAudioException e) {
                e.printStackTrace();
            }
            if (scoreMap != null) {
                try {
                    SMScoreMap obj = new SMScoreMap();
                    obj.setScoreMap(scoreMap);
                    // The map reaches the server only when checkScoreMap accepts it.
                    if (obj.checkScoreMap()) {
                        getRecorderServer().setScoreMap(obj);
                    }
                } catch (SMAudioException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setBgmVolume(int vol) throws SMAudioException {
        if (audioServer != null) {
            audioServer.setBgmVolume(vol);
        }
    }

    public void setRecorderVolume(int vol) throws SMAudioException {
        if (audioServer != null) {
            audioServer.setRecorderVolume(vol);
        }
    }

    public void setRecordVolume(int vol) {
        // Ignored until createServer has finished configuring the server.
        if (serverReady && audioServer != null) {
            audioServer.setRecordVolume(vol);
        }
    }

    private RecorderServer getRecorderServer() {
        if (audioServer != null) {
            if (audioServer instanceof RecorderServer) {
                return (RecorderServer) audioServer;
            }
        }
        return null;
    }

    public SMNoteInfo scoreMidiNotes(ArrayList<SMNote> smNotes, ArrayList<SMMidiNote> midiNotes) throws SMAudioException {
        if (getRecorderServer() != null) {
            return getRecorderServer().scoreMidiNotes(smNotes, midiNotes);
        }
        return null;
    }

    private BgmServer getBgmServer() {
        if (audioServer != null) {
            if (audioServer instanceof BgmServer) {
                return (BgmServer) audioServer;
            }
        }
        return null;
    }

    public void seekBgm(long fixedVolumePos, long avSyncPos, boolean continueValid) throws SMAudioException {
        if (getBgmServer() != null) {
            getBgmServer().seek(fixedVolumePos, avSyncPos);
        }
    }

    // Rejects two false flags before checking the server type, so it throws even when the server
    // is a RecorderServer.
    public void enableRecorderPlayer(boolean onRecord, boolean onPlay) throws SMAudioException {
        if (!onRecord && !onPlay) {
            throw new SMIllegalArgumentException(-1, "enableRecorderPlayer could not be all false!");
        }
        if (getBgmServer() != null) {
            getBgmServer().enableRecorderPlayer(onRecord, onPlay);
        }
    }

    public void setEarBack(boolean enable) {
        if (getRecorderServer() != null) {
            getRecorderServer().setEarBack(enable, null);
        }
    }

    // The two calls are independent: a failed enableAgc does not skip the ear-back call, and only
    // a NullPointerException is caught around the second one.
    public void enableAgc(boolean enable) {
        if (getRecorderServer() != null) {
            try {
                getRecorderServer().enableAgc(enable);
            } catch (SMAudioException | NullPointerException e) {
                StringBuilder sb= new StringBuilder();
                sb.append("enableAgc---->failed:");
                sb.append(e);
            }
            try {
                getRecorderServer().setEarBackAsync(enable);
            } catch (NullPointerException e) {
                StringBuilder sb= new StringBuilder();
                sb.append("setEarBackAsync---->failed:");
                sb.append(e);
            }
        }
    }

    public void flushRecorder() throws SMAudioException {
        if (getRecorderServer() != null) {
            getRecorderServer().flush();
        }
    }

    public void setNoiseGateParams(@Nullable NoiseGateParam param) {
        if (getRecorderServer() != null) {
            try {
                getRecorderServer().setNoiseGateParams(param);
            } catch (SMAudioException e) {
                StringBuilder sb= new StringBuilder();
                sb.append("setNoiseGateParams---->failed:");
                sb.append(e);
            }
        }
    }

    // A RecorderServer is preferred over a BgmServer; an SMAudioException yields null, the same as
    // having no server.
    public SMFinishResult finishRecording(int startLen, final double preCutListenerDuration) {
        if (audioServer != null) {
            try {
                AudioFinishParam finishParam = new AudioFinishParam(startLen, preCutListenerDuration);
                if (getRecorderServer() != null) {
                    return getRecorderServer().finish(finishParam);
                } else if (getBgmServer() != null) {
                    return getBgmServer().finish(finishParam);
                }
            } catch (SMAudioException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Recursive retry. A success restores the budget to 2, and each failure spends one until the
    // budget reaches 0, then the last exception is rethrown to the caller.
    private void retryAction(ServerAction action) throws SMStatusException {
        if (audioServer == null) {
            return;
        }
        try {
            audioServer.getCore().performAction(action);
            retryCount = 2;
        } catch (SMStatusException e) {
            retryCount--;
            if (retryCount <= 0) {
                throw e;
            }
            retryAction(action);
        }
    }

    // An error code reaches errorParam only for a non-null, failed result that carries an
    // exception; audioCallback gets every result, including null.
    private void notifyResult(AudioResult result) {
        if (result != null && !result.isSuccess() && result.getException() != null) {
            if (errorParam != null) {
                errorParam.onError(result.getException().getErrorCode());
            }
        }
        if (audioCallback != null) {
            audioCallback.onResult(result);
        }
    }
}
