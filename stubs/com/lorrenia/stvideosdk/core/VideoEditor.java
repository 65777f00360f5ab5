// Stand-in for the video SDK's editor (its renderer and encoder are native code, not rebuilt): keeps
// what it is set (surface and sizes, mode, filters, effects, watermarks, template, listeners) and the
// state of its playback, preview and recording; it draws, plays and encodes nothing. Templates are read
// from their JSON file.
package com.lorrenia.stvideosdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Surface;

import com.google.gson.Gson;
import com.lorrenia.stvideosdk.core.common.VideoTemplateInfo;
import com.lorrenia.stvideosdk.core.encoder.EncoderCallback;
import com.lorrenia.stvideosdk.core.filter.FilterParam;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import effect.EffectCallback;
import effect.EffectConfig;
import effect.EffectListener;
import effect.EffectMode;
import effect.FilterListener;
import effectparam.VideoEffectParam;
import filter.FilterCallback;

public class VideoEditor {
    private int mode;
    private EffectMode effectMode;
    private boolean released;

    private Surface surface;
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    private int videoFps;
    private int recordWidth;
    private int recordHeight;
    private int recordFps;
    private int sourceWidth;
    private int sourceHeight;

    private boolean previewing;
    private boolean recording;
    private int encodeMode;
    private boolean mirror;
    private boolean mute;
    private boolean paused;
    private int state;
    private int seekPosition;
    private int speedLevel;
    private String playPath;

    private VideoEffectParam videoEffect;
    private String effectPath;
    private EffectCallback effectCallback;
    private FilterParam filter;
    private int filterType;
    private float filterLevel;
    private FilterCallback filterCallback;
    private FilterListener filterListener;
    private EffectConfig effectConfig;
    private EffectListener effectListener;
    private EncoderCallback encoderCallback;
    private Bitmap watermark;
    private Rect watermarkRect;
    private final Map<Integer, String> watermarks = new HashMap<>();
    private VideoTemplateInfo template;

    public VideoEditor(Context context, int mode) {
        this.mode = mode;
    }

    public void setMode(int mode, EffectMode effectMode) {
        this.mode = mode;
        this.effectMode = effectMode;
    }

    public void setSurface(Surface surface, int width, int height) {
        this.surface = surface;
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public Surface getSurface() {
        return surface;
    }

    public void setVideoSize(int width, int height, int fps) {
        videoWidth = width;
        videoHeight = height;
        videoFps = fps;
    }

    public void setRecordSize(int width, int height, int fps) {
        recordWidth = width;
        recordHeight = height;
        recordFps = fps;
    }

    public void setSourceSize(int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
    }

    public void setRecordConfig(boolean recording, int encodeMode) {
        this.recording = recording;
        this.encodeMode = encodeMode;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    /** The preview. */
    public void start() {
        previewing = true;
    }

    public void stop() {
        previewing = false;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void seekTo(int position) {
        seekPosition = position;
    }

    public void startPlay(String path) {
        playPath = path;
        paused = false;
        seekPosition = 0;
    }

    public void pausePlay() {
        paused = true;
    }

    public void resumePlay() {
        paused = false;
    }

    public void stopPlay() {
        playPath = null;
        paused = false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public void setVideoEffect(VideoEffectParam param) {
        videoEffect = param;
    }

    public void setEffect(String path, EffectCallback callback) {
        effectPath = path;
        effectCallback = callback;
    }

    public boolean setFilter(FilterParam param, FilterCallback callback) {
        if (released || param == null) {
            return false;
        }
        filter = param;
        filterType = param.filterType;
        filterLevel = param.level;
        filterCallback = callback;
        return true;
    }

    public boolean setFilterType(int filterType, FilterCallback callback) {
        if (released) {
            return false;
        }
        this.filterType = filterType;
        filter = null;
        filterCallback = callback;
        return true;
    }

    public boolean setFilterLevel(int filterType, float level, FilterCallback callback) {
        if (!setFilterType(filterType, callback)) {
            return false;
        }
        filterLevel = level;
        return true;
    }

    public void setFilterListener(FilterListener listener) {
        filterListener = listener;
    }

    public void setEffectConfig(EffectConfig config) {
        effectConfig = config;
    }

    public void setEffectListener(EffectListener listener) {
        effectListener = listener;
    }

    public void setEncoderCallback(EncoderCallback callback) {
        encoderCallback = callback;
    }

    public void setWatermark(Bitmap bitmap, Rect rect) {
        watermark = bitmap;
        watermarkRect = rect;
    }

    /** A watermark image at a position; false when its file isn't there. */
    public boolean addWatermark(int position, String path) {
        if (released || path == null || !new File(path).isFile()) {
            return false;
        }
        watermarks.put(position, path);
        return true;
    }

    /** The template in the JSON file at the path, with its folder; null when it can't be read. */
    public VideoTemplateInfo loadTemplate(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try (Reader reader = new FileReader(file)) {
            VideoTemplateInfo info = new Gson().fromJson(reader, VideoTemplateInfo.class);
            if (info != null) {
                info.templateDirPath = file.getParent();
            }
            return info;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public boolean setTemplate(VideoTemplateInfo info) {
        if (released || info == null || info.templateInfo == null) {
            return false;
        }
        template = info;
        return true;
    }

    public VideoTemplateInfo getTemplate() {
        return template;
    }

    public void release() {
        released = true;
        previewing = false;
        playPath = null;
        surface = null;
    }

    public void destroy() {
        release();
        template = null;
        watermarks.clear();
    }
}
