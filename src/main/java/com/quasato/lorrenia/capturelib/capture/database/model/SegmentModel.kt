/*
 * Holds one recorded segment: an output path, start and end times, optional filter and face-theme
 * beans, a props id, a speed and a ghost picture path.
 */
package com.quasato.lorrenia.capturelib.capture.database.model

import com.lorrenia.quasato.video.model.RecordFilterBean
import he.c_2

/**
 * propsId is the only parameter with a default, and required parameters follow it, so callers can
 * omit it only by passing speed and ghostPicPath by name.
 */
data class SegmentModel(
        @c_2("segment_output_path")
    var outputPath: String,
        @c_2("segment_start_time")
    var startTimeMs: Long,
        @c_2("segment_end_time")
    var endTimeMs: Long,
        @c_2("segment_filter")
    var filterBean: RecordFilterBean?,
        @c_2("segment_facetheme")
    var faceThemeBean: RecordFilterBean?,
        @c_2("props_id")
    var propsId: Long = 0,
        @c_2("segment_speed")
    var speed: Int,
        @c_2("segment_ghost_pic_path")
    var ghostPicPath: String
)
