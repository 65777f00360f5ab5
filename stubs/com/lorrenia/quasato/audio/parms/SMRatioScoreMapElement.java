// Stand-in for an element of the audio engine's score map (the engine is native code, not rebuilt):
// the score given from a ratio of the song sung well upwards.
package com.lorrenia.quasato.audio.parms;

public class SMRatioScoreMapElement {
    public final float ratio;
    public final int score;

    public SMRatioScoreMapElement(float ratio, int score) {
        this.ratio = ratio;
        this.score = score;
    }
}
