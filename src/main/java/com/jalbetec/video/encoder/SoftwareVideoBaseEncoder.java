/*
 * Holds state and option tables shared by software video encoder subclasses. Two static
 * insertion-ordered maps hold encoder option sets for a performance mode and a quality mode. They
 * differ only in complexity, loop_filter, denoise and background_detection. A helper maps a codec
 * name onto the integer manufacturer code kept in videoEncoderManufacturer.
 */
package com.jalbetec.video.encoder;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoftwareVideoBaseEncoder {
    private static final String TAG = "SoftwareVideoBaseEnc";
    /**
     * Static, so every instance and subclass reads the same map; SoftwareVideoSurfaceEncoder
     * copies it with putAll instead of editing it.
     */
    protected static final Map<String, String> performanceModeOptionsMap = new LinkedHashMap();
    protected static final Map<String, String> qualityModeOptionsMap = new LinkedHashMap();
    /**
     * Stays -2 until a frame report supplies a face count; onFrameAvailable in
     * SoftwareVideoSurfaceEncoder overwrites it on each frame.
     */
    protected int faceNum = -2;
    /**
     * -1 is also the code convertCodecNameToManufacturer returns for an unrecognised name.
     */
    protected int videoEncoderManufacturer = -1;

    // The shared option maps are filled on every construction.
    protected SoftwareVideoBaseEncoder() {
        // A repeat construction re-puts the same keys with the same values. Map content and key
        // order therefore stay the same, since a LinkedHashMap keeps the first insertion position
        // of a key.
        performanceModeOptionsMap.put("usage", "camera_realtime");
        performanceModeOptionsMap.put("rc_mode", "timestamp");
        performanceModeOptionsMap.put("slice_mode", "dyn");
        performanceModeOptionsMap.put("complexity", "low");
        performanceModeOptionsMap.put("cabac", "1");
        performanceModeOptionsMap.put("skip_frames", "1");
        performanceModeOptionsMap.put("load_balancing", "1");
        performanceModeOptionsMap.put("loop_filter", "0");
        performanceModeOptionsMap.put("denoise", "0");
        performanceModeOptionsMap.put("background_detection", "0");
        performanceModeOptionsMap.put("adaptive_quant", "1");
        qualityModeOptionsMap.put("usage", "camera_realtime");
        qualityModeOptionsMap.put("rc_mode", "timestamp");
        qualityModeOptionsMap.put("slice_mode", "dyn");
        qualityModeOptionsMap.put("complexity", "high");
        qualityModeOptionsMap.put("cabac", "1");
        qualityModeOptionsMap.put("skip_frames", "1");
        qualityModeOptionsMap.put("load_balancing", "1");
        qualityModeOptionsMap.put("loop_filter", "1");
        qualityModeOptionsMap.put("denoise", "1");
        qualityModeOptionsMap.put("background_detection", "1");
        qualityModeOptionsMap.put("adaptive_quant", "1");
    }

    /**
     * A null or empty name gives -1, "h264_tsc" gives 2, "openh264" gives 3, and any other name
     * gives -1. The match is exact and case-sensitive.
     */
    protected int convertCodecNameToManufacturer(String codecName) {
        if (TextUtils.isEmpty(codecName)) {
            return -1;
        }
        if (codecName.equals("h264_tsc")) {
            return 2;
        }
        return codecName.equals("openh264") ? 3 : -1;
    }
}
