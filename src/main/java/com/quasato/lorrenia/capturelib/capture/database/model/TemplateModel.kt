/*
 * Describes a template by path, type, render depth, material source, width, height, target frame
 * rate and a list of placeholders; only the three string fields are nullable.
 */
package com.quasato.lorrenia.capturelib.capture.database.model

import he.c_2

data class TemplateModel(
    @c_2("path")
    var path: String?,
    @c_2("type")
    var type: String?,
    @c_2("render_depth")
    var renderDepth: Int,
    @c_2("material_from")
    var materialFrom: String?,
    @c_2("width")
    var width: Int,
    @c_2("height")
    var height: Int,
    @c_2("target_frame_rate")
    var targetFrameRate: Int,
    @c_2("placeholder_info_list")
    var placeholderList: List<PlaceholderModel>
)
