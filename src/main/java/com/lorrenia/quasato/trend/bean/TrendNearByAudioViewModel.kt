/*
 * Audio subclass of the nearby recording model whose container ID is its own identity hash string.
 */
package com.lorrenia.quasato.trend.bean

class TrendNearByAudioViewModel : TrendNearByRecordingViewModel() {
    @JvmField
    val id = hashCode().toString()
    override fun getContainerId(): String {
        return this.id
    }
}
