// Stand-in for the audio engine's recorder server (the engine is native code, not rebuilt): an
// AudioServer that records while it runs and keeps its recorder settings (gain control, ear-back,
// noise gate, score mode and map, error callbacks); it captures no audio and gives no scores.
package com.lorrenia.quasato.audio.server;

import android.content.Context;

import com.lorrenia.quasato.audio.SMMidiNote;
import com.lorrenia.quasato.audio.SMNote;
import com.lorrenia.quasato.audio.SMNoteInfo;
import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.parms.AgcParams;
import com.lorrenia.quasato.audio.parms.AudioCallback;
import com.lorrenia.quasato.audio.parms.AudioErrorParam;
import com.lorrenia.quasato.audio.parms.NoiseGateParam;
import com.lorrenia.quasato.audio.parms.SMAudioInfo;
import com.lorrenia.quasato.audio.parms.SMScoreMap;
import com.lorrenia.quasato.audio.parms.SMSourceParam;

import java.util.ArrayList;

import task.ServerAsyncTask;

public class RecorderServer extends AudioServer {
    private AgcParams agcParams;
    private boolean agcEnabled;
    private boolean earBack;
    private NoiseGateParam noiseGateParam;
    private int scoreMode;
    private SMScoreMap scoreMap;
    private AudioErrorParam recordErrorCallback;
    private AudioErrorParam playErrorCallback;
    private AudioErrorParam scoreErrorCallback;

    public RecorderServer(Context context) {
    }

    @Override
    public RecorderServer getCore() {
        return this;
    }

    public boolean isRecording() {
        return isRunning();
    }

    public boolean isPlaying() {
        return isRunning();
    }

    public SMAudioInfo getRecorderSourceInfo(SMSourceParam param) throws SMAudioException {
        return readSourceInfo(param);
    }

    public synchronized void setAgcParams(AgcParams params) throws SMAudioException {
        checkNotReleased();
        agcParams = params;
    }

    public synchronized void enableAgc(boolean enable) throws SMAudioException {
        checkNotReleased();
        agcEnabled = enable;
    }

    public synchronized void setNoiseGateParams(NoiseGateParam param) throws SMAudioException {
        checkNotReleased();
        noiseGateParam = param;
    }

    public synchronized void setScoreMode(int mode) throws SMAudioException {
        checkNotReleased();
        scoreMode = mode;
    }

    public synchronized void setScoreMap(SMScoreMap map) throws SMAudioException {
        checkNotReleased();
        scoreMap = map;
    }

    public void setEarBack(boolean enable, AudioCallback callback) {
        post(new ServerAsyncTask(callback) {
            @Override
            protected void execute() throws SMAudioException {
                synchronized (RecorderServer.this) {
                    checkNotReleased();
                    earBack = enable;
                }
            }
        });
    }

    public void setEarBackAsync(boolean enable) {
        setEarBack(enable, null);
    }

    /** Nothing is buffered, so a flush only checks that the server is alive. */
    public void flush() throws SMAudioException {
        checkNotReleased();
    }

    /** The sung notes, with the melody's highest and lowest note (in semitones). */
    public SMNoteInfo scoreMidiNotes(ArrayList<SMNote> smNotes, ArrayList<SMMidiNote> midiNotes) throws SMAudioException {
        checkNotReleased();
        int max = 0;
        int min = 0;
        for (int i = 0; midiNotes != null && i < midiNotes.size(); i++) {
            int note = midiNotes.get(i).getCents() / 100;
            max = i == 0 ? note : Math.max(max, note);
            min = i == 0 ? note : Math.min(min, note);
        }
        return new SMNoteInfo(smNotes != null ? new ArrayList<>(smNotes) : new ArrayList<>(), max, min);
    }

    public synchronized void setRecordErrorCallback(AudioErrorParam callback) {
        recordErrorCallback = callback;
    }

    public synchronized void setPlayErrorCallback(AudioErrorParam callback) {
        playErrorCallback = callback;
    }

    public synchronized void setScoreErrorCallback(AudioErrorParam callback) {
        scoreErrorCallback = callback;
    }
}
