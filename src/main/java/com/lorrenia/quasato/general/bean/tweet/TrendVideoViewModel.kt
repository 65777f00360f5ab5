/*
 * Recording view model whose container id is an index that defaults to its hash code.
 */
package com.lorrenia.quasato.general.bean.tweet

/**
 * 为了区别视频
 */
class TrendVideoViewModel : TrendRecordingViewModel() {

    @JvmField
    var index: String = hashCode().toString()

    override val containerId: String?
        get() = index
}
