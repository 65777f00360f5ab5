/*
 * Bundles what the tone range setting page needs and derives the tone to show from the saved and
 * current voice settings, where a voice of 9999 falls back to the original tone.
 */
package com.lorrenia.recorder.recorderlib.tone.bean

import com.lorrenia.baserecord.bean.VoiceRangeCheckResultData
import com.lorrenia.quasato.audio.parms.ToneAdjustInfo
import com.lorrenia.quasato.general.recorder.performance.SMSongNote

class ToneRangeSettingPageBean(
        /**
         *  歌曲基础信息
         */
        val songToneInfoBean: CheckToneInfoBean,
        /**
         *  歌曲所有note值
         */
        val songNotes: List<SMSongNote>,
        /**
         *  用户可以演唱的范围
         */
        val userRangeCheckData: VoiceRangeCheckResultData,
        /**
         *  简单迁移用户范围适配歌曲
         */
        val adjustInfo: ToneAdjustInfo,
        /**
         *  是否需要动画
         */
        val needAnim: Boolean) {

    /**
     * The original tone is the saved voice, or adjustInfo.defaultTone when the saved voice is
     * 9999. If both the saved and current voices are 9999 and the default is 2, hadChangeTone is
     * true, since 9999 differs from 2.
     */
    private val getOriginal: Int
        get() = if (songToneInfoBean.userSetVoice == 9999) adjustInfo.defaultTone else songToneInfoBean.userSetVoice

    val hadChangeTone: Boolean get() = songToneInfoBean.userSetVoiceNow != getOriginal

    /**
     * For example, a current voice of 9999 with a saved voice of 4 gives 4.
     */
    val tone: Int get() = if (songToneInfoBean.userSetVoiceNow == 9999) getOriginal else songToneInfoBean.userSetVoiceNow
}
