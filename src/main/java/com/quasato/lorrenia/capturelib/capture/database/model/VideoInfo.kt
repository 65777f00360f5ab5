/*
 * Holds one recorded video's state: paths to its raw video, vocal and background tracks, composed
 * output and template zip, plus cover, size, duration, lyric flag, segments and group. Only the
 * three original source paths are read-only, so the other fields can be updated in place.
 */
package com.quasato.lorrenia.capturelib.capture.database.model

import he.c_2

/**
 * Only duration, width, height and needShowLyric have defaults; every other argument must be
 * passed, even nullable ones. coverInfo and segmentList reject null.
 */
data class VideoInfo(
        @c_2("files_dir")
        var filesDir: String?, // 根目录（所有video相关资源所在的文件夹
        @c_2("origin_video_path")
        val originVideoPath: String?, // 原始视频（录制的user video
        @c_2("vocal_audio_path")
        val vocalAudioPath: String?, // 原始人声音频
        @c_2("vocal_audio_info")
        var vocalAudioInfo: AudioModel?,
        @c_2("bgm_audio_path")
        val bgmAudioPath: String?, // 原始背景音轨
        @c_2("bgm_audio_info")
        var bgmAudioInfo: AudioModel?,
        @c_2("compose_video_path")
        var composedVideoPath: String?, // 合成后的视频
        @c_2("cover_info")
        var coverInfo: CoverModel,
        @c_2("video_duration")
        var duration: Long = 0, // 视频时长
        @c_2("video_width")
        var width: Int = 0, // 视频宽
        @c_2("video_height")
        var height: Int = 0, // 视频高
        @c_2("source_video_path")
        var sourceVideoPath: String?, // 普通视频转视频的原始路径，
        @c_2("need_show_lyric")
        var needShowLyric: Boolean = false,//是否需要显示字幕 true显示 false不显示
        @c_2("segment_list")
        var segmentList: List<SegmentModel>, // 视频片段list
        @c_2("group_info")
        var groupInfo: GroupModel?, // 视频组信息
        @c_2("zip_template_path")
        var templateZipOutputPath: String? // 打包成模板后的路径
)
