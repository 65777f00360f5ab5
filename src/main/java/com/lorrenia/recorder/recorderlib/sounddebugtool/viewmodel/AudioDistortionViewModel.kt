/*
 * Loads distortion modes for the current audio engine configuration through the repository. It
 * reports the outcome through caller-supplied callbacks and a status value.
 */
package com.lorrenia.recorder.recorderlib.sounddebugtool.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrenia.recorderinterfacelib.bean.AudioDistortionModeBean
import com.lorrenia.recorder.recorderlib.sounddebugtool.repo.AudioDistortionModeRepo
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import audioconfig.AudioEngineConfig

class AudioDistortionViewModel : BaseViewModel() {

    val statusLiveData = MutableLiveData<Int>(0)

    fun fetchDistortionModes(
        success: (data: List<AudioDistortionModeBean>?, uploadMedia: Boolean) -> Unit,
        error: (code: String, msg: String) -> Unit,
        complete: () -> Unit
    ) {
        // Reset synchronously before the request. The success path later posts 8, so observers see
        // 0 and then 8 after a successful load.
        statusLiveData.value = 0
        val config = AudioEngineConfig.current()
        launch(
            AudioDistortionModeRepo(
                config.special,
                config.sampleRate,
                config.channel,
                config.streamType,
            ),
            { complete() },
            { (code, msg) ->
                error(code,msg)
            }, { rsp ->
                success.invoke(rsp?.data, rsp?.uploadMedia ?: false)
                statusLiveData.postValue(8)
            }
        )
    }
}
