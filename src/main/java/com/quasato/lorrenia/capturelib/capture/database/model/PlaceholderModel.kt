/*
 * Mutable record of a placeholder's number, type, render depth, user-position flag, integer x, y,
 * width and height, and track info file path, each tagged with a c_2 key.
 */
package com.quasato.lorrenia.capturelib.capture.database.model

import he.c_2

/**
 * No property has a default, so every field must be passed, including the nullable type and
 * trackInfoPath.
 */
data class PlaceholderModel(
        @c_2("number")
        var num: Int,
        @c_2("type")
        var type: String?,
        @c_2("render_depth")
        var renderDepth: Int,
        @c_2("is_user_position")
        var isUserPosition: Boolean,
        @c_2("x")
        var x: Int,
        @c_2("y")
        var y: Int,
        @c_2("width")
        var width: Int,
        @c_2("height")
        var height: Int,
        @c_2("track_info_file_path")
        var trackInfoPath: String?
)
