// Stand-in for the audio engine's server (the engine is native code, not rebuilt): the server and its
// core are one object. It keeps its state (configured, playing or paused, position, volumes, effects
// and parameters), runs queued tasks one at a time on its own thread and tells their callbacks how
// they went; it plays and records no audio. The position is a clock that runs while the server plays.
package com.lorrenia.quasato.audio.server;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorrenia.quasato.audio.basic.AudioEffects;
import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.exception.SMIllegalArgumentException;
import com.lorrenia.quasato.audio.exception.SMStatusException;
import com.lorrenia.quasato.audio.parms.AudioCallback;
import com.lorrenia.quasato.audio.parms.AudioErrorParam;
import com.lorrenia.quasato.audio.parms.AudioFinishParam;
import com.lorrenia.quasato.audio.parms.AudioResult;
import com.lorrenia.quasato.audio.parms.SMAudioInfo;
import com.lorrenia.quasato.audio.parms.SMAudioServerParam;
import com.lorrenia.quasato.audio.parms.SMFinishResult;
import com.lorrenia.quasato.audio.parms.SMSourceParam;
import com.lorrenia.quasato.audio.parms.effect.AEParam;
import com.lorrenia.quasato.audio.parms.effect.AESpeedShiftParam;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import task.SeekTask;
import task.ServerAsyncTask;
import task.ServerTask;

public abstract class AudioServer {
    /** A call the server's state refuses: it is not configured yet, or already released. */
    public static final int ERROR_STATE = 20001;
    /** An audio file the server can't read. */
    public static final int ERROR_SOURCE = 20002;

    private final ExecutorService executor;
    private volatile Thread serverThread;

    private SMAudioServerParam params;
    private boolean released;
    private boolean running;
    private long basePosition;
    private long startedAt;
    private float speedRate = 1f;

    private int recordVolume;
    private int bgmVolume;
    private int recorderVolume;
    private int pitchShift;
    private boolean monitor;
    private int mode;
    private final Map<AudioEffects, AEParam> effects = new EnumMap<>(AudioEffects.class);
    private AudioErrorParam errorCallback;
    private AudioErrorParam statusCallback;

    protected AudioServer() {
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "audio-server");
            thread.setDaemon(true);
            serverThread = thread;
            return thread;
        });
    }

    public AudioServer getCore() {
        return this;
    }

    public synchronized void configure(SMAudioServerParam params) throws SMAudioException {
        checkNotReleased();
        if (params == null) {
            throw new SMIllegalArgumentException(-1, "The server params are null!");
        }
        this.params = params;
    }

    /** START and RESUME run the clock from where it stands, PAUSE holds it, STOP sets it back to 0. */
    public synchronized void performAction(ServerAction action) throws SMStatusException {
        if (released || params == null) {
            throw new SMStatusException(ERROR_STATE, "The server can't " + action + (released ? " once released" : " before it is configured"));
        }
        switch (action) {
            case START:
            case RESUME:
                if (!running) {
                    running = true;
                    startedAt = SystemClock.elapsedRealtime();
                }
                break;
            case PAUSE:
                basePosition = getCurrentPosition();
                running = false;
                break;
            case STOP:
                running = false;
                basePosition = 0;
                break;
        }
    }

    public void sendAction(ServerAction action) throws SMAudioException {
        performAction(action);
    }

    public void stop() throws SMAudioException {
        performAction(ServerAction.STOP);
    }

    /** The stand-in has no video to keep in step with, so only the audio position is taken. */
    public synchronized void seekTo(long fixedVolumePos, long avSyncPos) throws SMAudioException {
        checkNotReleased();
        basePosition = Math.max(0, fixedVolumePos);
        startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized long getCurrentPosition() {
        if (!running) {
            return basePosition;
        }
        return basePosition + (long) ((SystemClock.elapsedRealtime() - startedAt) * speedRate);
    }

    protected synchronized boolean isRunning() {
        return running;
    }

    public synchronized void setErrorCallback(AudioErrorParam callback) throws SMAudioException {
        checkNotReleased();
        errorCallback = callback;
    }

    public synchronized void setStatusCallback(AudioErrorParam callback) throws SMAudioException {
        checkNotReleased();
        statusCallback = callback;
    }

    public void postTask(ServerTask task) {
        post(task);
    }

    public void postSeekTask(SeekTask task) {
        post(task);
    }

    public void postAsyncTask(ServerAsyncTask task) {
        post(task);
    }

    protected void post(Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            // Released: queued work is dropped.
        }
    }

    /** Runs the task on the server's thread and waits for it; on that thread it runs at once. */
    public <T> AudioResult<T> executeSyncTask(Callable<AudioResult<T>> task) throws SMAudioException {
        try {
            if (Thread.currentThread() == serverThread) {
                return task.call();
            }
            return executor.submit(task).get();
        } catch (ExecutionException e) {
            throw asAudioException(e.getCause());
        } catch (RejectedExecutionException e) {
            throw new SMStatusException(ERROR_STATE, "The server is released");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw asAudioException(e);
        } catch (Exception e) {
            throw asAudioException(e);
        }
    }

    private static SMAudioException asAudioException(Throwable e) {
        return e instanceof SMAudioException ? (SMAudioException) e : new SMAudioException(-1, String.valueOf(e));
    }

    public <T> T checkAndGetResult(AudioResult<T> result) throws SMAudioException {
        if (result == null) {
            throw new SMAudioException(-1, "The task gave no result");
        }
        if (!result.isSuccess() && result.getException() != null) {
            throw result.getException();
        }
        return result.getData();
    }

    public SMAudioInfo getSourceInfo(SMSourceParam param) throws SMAudioException {
        return readSourceInfo(param);
    }

    public SMAudioInfo getSourceInfoAsync(SMSourceParam param) throws SMAudioException {
        return checkAndGetResult(executeSyncTask(() -> {
            AudioResult<SMAudioInfo> result = new AudioResult<>();
            try {
                result.setData(readSourceInfo(param));
                result.setSuccess(true);
            } catch (SMAudioException e) {
                result.setException(e);
            }
            return result;
        }));
    }

    public SMAudioInfo getRecordSourceInfo(SMSourceParam param) throws SMAudioException {
        return readSourceInfo(param);
    }

    protected static SMAudioInfo readSourceInfo(SMSourceParam param) throws SMAudioException {
        if (param == null || TextUtils.isEmpty(param.path)) {
            throw new SMIllegalArgumentException(-1, "The source has no path!");
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(param.path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                throw new SMAudioException(ERROR_SOURCE, "No duration in " + param.path);
            }
            return new SMAudioInfo(Double.parseDouble(duration));
        } catch (RuntimeException e) {
            throw new SMAudioException(ERROR_SOURCE, "Can't read " + param.path + ": " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing was opened.
            }
        }
    }

    /** A speed shift changes the rate the position clock runs at. */
    public synchronized void setEffect(AudioEffects type, AEParam param) throws SMAudioException {
        checkNotReleased();
        effects.put(type, param);
        if (param instanceof AESpeedShiftParam) {
            basePosition = getCurrentPosition();
            startedAt = SystemClock.elapsedRealtime();
            speedRate = ((AESpeedShiftParam) param).getSpeedRate();
        }
    }

    public void applyEffect(AudioEffects type, AEParam param, AudioCallback callback) {
        post(new ServerAsyncTask(callback) {
            @Override
            protected void execute() throws SMAudioException {
                setEffect(type, param);
            }
        });
    }

    public synchronized void setPitchShift(int semitone) throws SMAudioException {
        checkNotReleased();
        pitchShift = semitone;
    }

    public synchronized void setMonitor(boolean enable) throws SMAudioException {
        checkNotReleased();
        monitor = enable;
    }

    public synchronized void setMode(int mode) throws SMAudioException {
        checkNotReleased();
        this.mode = mode;
    }

    public synchronized void setRecordVolume(int volume) {
        recordVolume = volume;
    }

    public synchronized void setBgmVolume(int volume) throws SMAudioException {
        checkNotReleased();
        bgmVolume = volume;
    }

    public synchronized void setRecorderVolume(int volume) throws SMAudioException {
        checkNotReleased();
        recorderVolume = volume;
    }

    /** Stops the server; the result holds where the sung part started and where it ended. */
    public SMFinishResult finish(AudioFinishParam param) throws SMAudioException {
        long end = getCurrentPosition();
        performAction(ServerAction.STOP);
        SMFinishResult result = new SMFinishResult();
        result.setVoiceStartTimeMs(param.getStartLen());
        result.setVoiceEndTimeMs((int) end);
        return result;
    }

    public void release() {
        synchronized (this) {
            released = true;
            running = false;
        }
        executor.shutdown();
    }

    protected synchronized void checkNotReleased() throws SMStatusException {
        if (released) {
            throw new SMStatusException(ERROR_STATE, "The server is released");
        }
    }
}
