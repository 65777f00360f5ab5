/*
 * Bundles the recording, lyric, audio, song, timing and template inputs for sharing a merged PAG
 * video, with isValid checking a subset of them.
 */
package com.lorrenia.quasato.player.template.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.general.bean.PublishRecordingTemplateInfo
import he.c_2

@Keep
data class MergePagVideoShareParams(
        @c_2("recording_id")
        val recordingId: String, //录音id
        @c_2("lyric_path")
        val lyricPath: String, // lyric路径
        @c_2("audio_path")
        val audioPath: String, // 音频路径
        @c_2("audio_template_bean")
        val audioTemplateBean: SMAudioTemplateBean, // 背景音乐
        @c_2("audio_template_res")
        val audioTemplateRes: List<PublishRecordingTemplateInfo>? = null, // 人声处理,可空
        @c_2("song_id")
        val songId: String, //歌曲id
        @c_2("song_name")
        val songName: String, //歌曲名
        @c_2("songer_name")
        val songerName: String, //歌手名
        @c_2("duration")
        val duration: Long, //lyric时长
        @c_2("star_time_offset")
        val starTimeOffset: Long, //在原视频上的偏移毫秒数
        @c_2("chorus_template_bean")
        val chorusTemplateBean: ChorusTemplateBean,
) {

    /**
     * True only when both paths are non-empty, the background template's download URL is neither
     * null nor empty, and duration is positive; e.g. duration 0 fails even with both paths set.
     * Ids, song names and the offset are not checked.
     */
    fun isValid(): Boolean {
        return lyricPath.isNotEmpty() && audioPath.isNotEmpty() && audioTemplateBean.templateDownloadUrl.isNullOrEmpty().not() && duration > 0
    }
}
