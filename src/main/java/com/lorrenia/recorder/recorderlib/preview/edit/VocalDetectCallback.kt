/*
 * Handles the results of audio processing for vocal detection. On finish it asks the fragment's
 * presenter to upload the file; on error it shows the message and turns the tips flag off.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.lorrenia.quasato.audio.AudioProcessor
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import uploader.UploadBizType

class VocalDetectCallback(private val filePath: String, private val fragment: SongEditPublishPreVoiceFragment) :
    AudioProcessor.ProcessListener {
    override fun onFinish() {
        // The upload is tagged with the RECORDING_AI_VOICE business name.
        fragment.presenter().uploadFile(FileInfo(UploadBizType.RECORDING_AI_VOICE.bizName, path = filePath))
    }

    /**
     * Progress updates are ignored.
     */
    override fun onProgress(percent: Int) {
    }

    override fun onError(errMsg: String?) {
        fragment.bindingView.tvAiVoice.postIfAttached {
            // lifecycleScope runs the block on the main thread and cancels it once the fragment is
            // destroyed.
            fragment.lifecycleScope.launch {
                ToastUtils.show(errMsg)
                fragment.liveViewModel.shouldShowAiTips().setValue(false)
            }
        }
    }
}
