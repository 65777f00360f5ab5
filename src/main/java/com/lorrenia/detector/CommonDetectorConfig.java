/*
 * Holds detector settings: global timing, queue and image-saving values, plus a list of chain
 * nodes that link to each other by id through nextIds. Flags such as enableSaveImage, needSource
 * and async are stored as ints, not booleans. All fields are public and mutable, and @Keep stops
 * shrinkers from removing or renaming them.
 */
package com.lorrenia.detector;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CommonDetectorConfig {
    /**
     * These ids are plain constants; NodeConfig.id is an unchecked int.
     */
    public static final int SOLID_COLOR_DETECTOR_ID = 0;
    public static final int FACE_DETECTOR_ID = 1;
    /**
     * Defaults to "1.0"; every other top-level field starts as zero or null, so chains may be
     * null.
     */
    @he.c_2("version")
    public String version = "1.0";

    @Keep
    @he.c_2("cold_time")
    public int coldTime;

    @he.c_2("image_queue_size")
    public int imageQueueSize;

    @Keep
    @he.c_2("detect_time_interval")
    public int detectTimeInterval;

    @he.c_2("enable_save_image")
    public int enableSaveImage;

    @Keep
    @he.c_2("chains")
    public ArrayList<NodeConfig> chains;

    @Keep
    public static class NodeConfig {

        @Keep
        @he.c_2("id")
        public int id;

        @Keep
        @he.c_2("file_type")
        public int fileType;

        @Keep
        @he.c_2("source_path")
        public String sourcePath;

        @Keep
        public boolean isAudioConfig;

        @Keep
        public int width;

        @Keep
        public int height;

        @Keep
        public AudioParam audioParam;

        @Keep
        @he.c_2("next_ids")
        public ArrayList<Integer> nextIds;

        @Keep
        @he.c_2("need_source")
        public int needSource;

        @Keep
        @he.c_2("min_bad_rate")
        public float minBadRate;

        /**
         * Time and window-length pairs; see TimeWindow.
         */
        @Keep
        @he.c_2("max_sliding_window_length_list")
        public ArrayList<TimeWindow> maxSlidingWindowLengthList;

        @Keep
        @he.c_2("async")
        public int async;

        @Keep
        @he.c_2("name")
        public String name;
    }

    @Keep
    public static class AudioParam {
        @Keep
        public int sampleRate;

        @Keep
        public int channel;

        @Keep
        public int bufferSize;
    }

    @Keep
    public static class TimeWindow {
        @Keep
        @he.c_2("time")
        public int time;

        @Keep
        @he.c_2("window_length")
        public int windowLength;
    }
}
