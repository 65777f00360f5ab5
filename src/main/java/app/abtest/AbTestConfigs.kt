/*
 * Turns remote experiment entries from RemoteConfigCenter into plain app decisions. Each getter
 * asks for one named entry, parsed into a private data class whose property carries a c_2 key
 * name. Most getters pass a default instance, so a missing entry reads as that property's default,
 * which is the old or off variant. The getter then compares one field to a marker such as "new" or
 * 1, or returns the value as is for the score ratio and noise gate. Nothing is cached here, so
 * every call goes back to RemoteConfigCenter.
 */
package app.abtest

import aa.c_2
import app.config.RemoteConfigCenter
import app.prefs.AppPrefs
import com.lorrenia.recorder.recorderlib.abtest.model.RecordNoiseGateConfig

object AbTestConfigs {
    //录音页UI新旧版AB实验
    fun isNewRecordingUi(): Boolean {
        // The default recordStyle is "old", so with no remote entry the old UI is chosen, and any
        // string other than exactly "new" also yields false.
        val defaultValue = RalviRaStyleConfig()
        return RemoteConfigCenter.getConfigOrDefault("recording_ui", RalviRaStyleConfig::class.java, defaultValue)
            .recordStyle == "new"
    }

    //个人中心页我的歌曲删除歌曲功能AB实验
    fun isMySongsDeleteEnabled(): Boolean {
        val defaultValue = MySongDeleteConfig()
        return RemoteConfigCenter.getConfigOrDefault("my_songs_delete", MySongDeleteConfig::class.java, defaultValue)
            .batchManagement == 1
    }

    //帖子发布页入口加上私密发布入口AB实验
    fun isPrivatePostEnabled(): Boolean {
        val defaultValue = SecretPostConfig()
        return RemoteConfigCenter.getConfigOrDefault("private_post", SecretPostConfig::class.java, defaultValue)
            .privateButton == 1
    }

    //录音页高品质伴奏低码率实验
    fun isInstrumentalLowBitrate(): Boolean {
        // Unlike the other getters, this uses getConfig with no default, so a null entry and a
        // null quality both end up false; only quality "low" turns it on.
        return RemoteConfigCenter.getConfig("instrumental_low_bitrate", InstrumentalLowBitrateConfig::class.java)
            ?.isLowQuality
            ?: false
    }

    //混音台新旧版AB实验
    fun isNewAudioMixingConsoleEnabled(): Boolean {
        val defaultValue = ExpAudioMingConsoleConfig()
        // Returns true for version "new" or whenever AppPrefs.selectLanguageCode is true, so that
        // preference can turn the new console on even when the experiment says "old".
        return RemoteConfigCenter.getConfigOrDefault("new_audio_mixing_console", ExpAudioMingConsoleConfig::class.java, defaultValue)
            .version == "new" || AppPrefs.selectLanguageCode
    }

    // 下载Tab的展示UI配置
    fun isDownloadTabShown(): Boolean {
        val defaultValue = DownloadTabExpConfig()
        return RemoteConfigCenter.getConfigOrDefault("songbook_downloaded_tab", DownloadTabExpConfig::class.java, defaultValue)
            .showUI == 1
    }

    // 离线报名UI配置
    fun isOfflineSingingEnabled(): Boolean {
        val defaultValue = OfflineSingExpConfig()
        return RemoteConfigCenter.getConfigOrDefault("offline_singing", OfflineSingExpConfig::class.java, defaultValue)
            .mainDownloadTip == 1
    }

    // 评分对比度配置
    fun getScoreRatio(): Float {
        // The float is passed through unchecked; with no entry it is 1f.
        val defaultValue = ScoreRatioExpConfig()
        return RemoteConfigCenter.getConfigOrDefault("score_ratio", ScoreRatioExpConfig::class.java, defaultValue)
            .scoreRatio
    }


    // 噪声门
    fun getNoiseGateConfig(): RecordNoiseGateConfig {
        val defaultValue = RecordNoiseGateConfig(false, null)
        return RemoteConfigCenter.getConfigOrDefault("noise_gate", RecordNoiseGateConfig::class.java, defaultValue)
    }

    // 录音页UI新旧版实验
    private data class RalviRaStyleConfig(
        @c_2("recording") val recordStyle: String = "old"
    )

    // 个人中心页我的歌曲删除歌曲功能实验
    private data class MySongDeleteConfig(
        @c_2("batch_management") val batchManagement: Int = 0
    )

    // 私密发布实验
    private data class SecretPostConfig(
        @c_2("private_button") val privateButton: Int = 0
    )

    // 录音页高品质伴奏低码率实验
    private data class InstrumentalLowBitrateConfig(
        @c_2("quality") val quality: String? = null
    ) {
        val isLowQuality: Boolean
            get() = quality == "low"
    }

    // 混音台新旧版实验
    private data class ExpAudioMingConsoleConfig(
        @c_2("version") val version: String = "old"
    )

    // 下载Tab的实验配置
    private data class DownloadTabExpConfig(
        @c_2("show_ui") val showUI: Int = 0
    )

    // 离线报名实验配置
    private data class OfflineSingExpConfig(
        @c_2("main_download_tip") val mainDownloadTip: Int = 0
    )

    // 评分对比度实验配置
    private data class ScoreRatioExpConfig(
        @c_2("score_ratio") val scoreRatio: Float = 1f
    )
}
