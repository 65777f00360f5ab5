// Stand-in for the audio engine's score map (the engine is native code, not rebuilt): rows of
// ratio-to-score steps that the recorder scores by.
package com.lorrenia.quasato.audio.parms;

import java.util.List;

public class SMScoreMap {
    private List<List<SMRatioScoreMapElement>> scoreMap;

    public void setScoreMap(List<List<SMRatioScoreMapElement>> scoreMap) {
        this.scoreMap = scoreMap;
    }

    /** A usable map has rows, each of steps whose ratios go up. */
    public boolean checkScoreMap() {
        if (scoreMap == null || scoreMap.isEmpty()) {
            return false;
        }
        for (List<SMRatioScoreMapElement> row : scoreMap) {
            if (row == null || row.isEmpty()) {
                return false;
            }
            float last = -Float.MAX_VALUE;
            for (SMRatioScoreMapElement element : row) {
                if (element == null || element.ratio < last) {
                    return false;
                }
                last = element.ratio;
            }
        }
        return true;
    }
}
