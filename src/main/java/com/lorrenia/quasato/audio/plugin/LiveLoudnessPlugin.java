/*
 * Keeps a rolling record of the user's vocal loudness across sessions in shared preferences and
 * reports its average. recordLoudness checks a finished session for enough sung sentences or
 * voiced time and an in-range loudness, then loads the stored JSON model, adds the value and saves
 * it back. getLoudness2 and hasValidLoudness read that same stored model, and shouldRecord applies
 * recordLoudness's checks without storing anything.
 */
package com.lorrenia.quasato.audio.plugin;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.lorrenia.quasato.audio.parms.SMFinishResult;
import com.lorrenia.quasato.utils.SharedPreferenceManager;

public class LiveLoudnessPlugin {
    private static LiveLoudnessPlugin instance;
    private static Object lock = new Object();

    private LiveLoudnessPlugin() {
    }

    /**
     * Creation is guarded by lock, so concurrent first calls all get the same instance.
     */
    public static LiveLoudnessPlugin getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LiveLoudnessPlugin();
            }
            return instance;
        }
    }

    /**
     * Keeps the last three recorded vocal loudness values.
     */
    @Keep
    class LiveVocalLoudnessModel {
        @Keep
        public double firstLoudness;
        @Keep
        public double secondLoudness;
        @Keep
        public double thirdLoudness;

        /**
         * A zero field counts as an empty slot, so the first three values fill first, second and
         * third in turn; after that each new value shifts the window, e.g. with -20, -22, -24
         * stored, adding -26 leaves -22, -24, -26. recordLoudness only passes values between -50
         * and -10, so 0 never arrives from there.
         */
        public void addLoudness(double loudness) {
            if (firstLoudness == 0) {
                firstLoudness = loudness;
            } else if (secondLoudness == 0) {
                secondLoudness = loudness;
            } else if (thirdLoudness == 0) {
                thirdLoudness = loudness;
            } else {
                firstLoudness = secondLoudness;
                secondLoudness = thirdLoudness;
                thirdLoudness = loudness;
            }
        }

        /**
         * Until all three slots are filled it returns the fixed default -14.57; afterwards it
         * returns the plain mean, e.g. (-22 - 24 - 26) / 3 = -24.0.
         */
        public double getLoudness() {
            if (thirdLoudness == 0) {
                return -14.57;
            } else {
                double tempSum = (firstLoudness + secondLoudness + thirdLoudness) / 3.0;
                return tempSum;
            }
        }

        public boolean isLoudnessValid() {
            return thirdLoudness != 0;
        }
    }

    /**
     * A missing, empty or malformed stored string yields a fresh model with every slot 0 instead
     * of an error.
     */
    private LiveVocalLoudnessModel loadModel() {
        String loudnessStr = SharedPreferenceManager.getInstance().getString("key_plugin_live_vocal_loudness", "");
        Gson gson = new Gson();
        LiveVocalLoudnessModel liveVocalLoudnessModel = null;
        try {
            liveVocalLoudnessModel = gson.fromJson(loudnessStr, LiveVocalLoudnessModel.class);
        } catch (Exception ignored) {
        }
        if (liveVocalLoudnessModel == null) {
            liveVocalLoudnessModel = new LiveVocalLoudnessModel();
        }
        return liveVocalLoudnessModel;
    }


    private final int minSentenceNum = 5;
    private final int minDurationMs = 15 * 1000;
    private final double minLoudness = -50.0;
    private final double maxLoudness = -10.0;
    private final double defaultLoudness = -14.57;

    public double getLoudness2() {
        return loadModel().getLoudness();
    }

    /**
     * A session passes with at least 5 valid sentences or a voiced span over 15000 ms, plus a
     * loudness strictly between -50 and -10 that differs from -14.57 by more than 0.000001; e.g. 3
     * sentences over 20 s at -18 passes, while exactly -14.57 fails.
     */
    public boolean shouldRecord(SMFinishResult finishResult) {
        double vocalLoudness = finishResult.getVocalLoudness();
        boolean enoughOfSentenceNum = finishResult.getSingedValidSentenceNum() >= minSentenceNum;
        boolean enoughOfDuration = finishResult.getVoiceEndTimeMs() - finishResult.getVoiceStartTimeMs() > minDurationMs;
        boolean isValidLoudness = (Math.abs(vocalLoudness - defaultLoudness) > 0.000001 && vocalLoudness < maxLoudness && vocalLoudness > minLoudness);
        return (enoughOfSentenceNum || enoughOfDuration) && isValidLoudness;
    }

    public boolean hasValidLoudness() {
        return loadModel().isLoudnessValid();
    }

    public void recordLoudness(SMFinishResult finishResult)  {
        if (finishResult.getSingedValidSentenceNum() >= minSentenceNum || finishResult.getVoiceEndTimeMs() - finishResult.getVoiceStartTimeMs() > minDurationMs) {
            double vocalLoudness = finishResult.getVocalLoudness();
            if (Math.abs(vocalLoudness - defaultLoudness) > 0.000001 && vocalLoudness < maxLoudness && vocalLoudness > minLoudness) {
                LiveVocalLoudnessModel liveVocalLoudnessModel = loadModel();
                liveVocalLoudnessModel.addLoudness(vocalLoudness);
                String json = new Gson().toJson(liveVocalLoudnessModel);
                SharedPreferenceManager.getInstance().putString("key_plugin_live_vocal_loudness", json);
            }
        }
    }

}
