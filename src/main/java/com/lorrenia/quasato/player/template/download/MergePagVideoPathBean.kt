/*
 * Immutable input describing one merge of a recording into a PAG template video; @Keep stops code
 * shrinking from removing or renaming the class, and the chorus bean may be null.
 */
package com.lorrenia.quasato.player.template.download

import androidx.annotation.Keep
import com.lorrenia.quasato.player.template.bean.ChorusTemplateBean
import com.lorrenia.quasato.shared.models.bean.PAGTemplate

@Keep
data class MergePagVideoPathBean(
    val recordingId: String, //录音id
    val outFilesDir: String, //合成输出目录
    val lyricPath: String, //歌词
    val audioPath: String, //基音
    val pAGTemplate: PAGTemplate, //模版
    val songName: String?, //歌曲名字
    val songerName: String?, //演唱者名字
    val pagImagePathList: List<String>, //图片
    val duration: Long, //录音时长
    val starTimeOffset: Long, //录制偏移
    val chorusTemplateBean: ChorusTemplateBean?
)
