/*
 * Mutable record of one template group; each property carries a c_2 key string, and only id,
 * duration and draftVersion have defaults.
 */
package com.quasato.lorrenia.capturelib.capture.database.model

import he.c_2

/**
 * materialList must be non-null, unlike groupVideos, which maps Int keys to VideoInfo and may be
 * null; draftVersion defaults to 1.0f.
 */
data class GroupModel(
        @c_2("template_id")
        var id: Long = 0,
        @c_2("local_path")
        var templateDirPath: String?,
        @c_2("version")
        var version: String?,
        @c_2("material_list")
        var materialList: MutableList<AudioModel>,
        @c_2("duration")
        var duration: Long = 0,
        @c_2("group_videos")
        var groupVideos: HashMap<Int, VideoInfo>?,
        @c_2("template_info")
        var templateInfo: TemplateModel?,
        @c_2("need_post_template")
        var needPostTemplate: Boolean?,
        @c_2("group_draft_version")
        var draftVersion: Float? = 1.0f,
)
