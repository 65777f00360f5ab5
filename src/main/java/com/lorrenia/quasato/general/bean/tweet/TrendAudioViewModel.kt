/*
 * Uses hashCode(), turned into a string once at construction, as this ViewModel's containerId.
 */
package com.lorrenia.quasato.general.bean.tweet

/**
 * 分享动态的音频录制界面ViewModel
 */
class TrendAudioViewModel : TrendRecordingViewModel() {
    @JvmField
    var index = hashCode().toString()
    override val containerId: String
        get() = index

}
