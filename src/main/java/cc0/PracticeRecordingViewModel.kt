package cc0

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.practiceinterfacelib.bean.PracticeRecordingPublishModel

/**
 * The publish state of the recording made in the practice room, as its home page shows it
 * (sending, sent, failed; closed hides it).
 */
class PracticeRecordingViewModel : ViewModel() {

    private val publishState = MutableLiveData<PracticeRecordingPublishModel>()

    fun getPublishState(): LiveData<PracticeRecordingPublishModel> = publishState

    fun onPublishSuccess() = update(null, PracticeRecordingPublishModel.STATE_SUCCESS, 100)

    /** Sends the failed recording again. */
    fun resendPublish(recordingDbId: Long) = update(recordingDbId, PracticeRecordingPublishModel.STATE_SENDING, 0)

    fun closePublish(recordingDbId: Long) = update(recordingDbId, PracticeRecordingPublishModel.STATE_NONE)

    /** Changes the state of the shown recording; a call for another recording is ignored. */
    private fun update(recordingDbId: Long?, state: Int, progress: Int? = null) {
        val current = publishState.value ?: return
        if (recordingDbId != null && recordingDbId != current.recordingDbId) return
        publishState.value = current.copy(state = state, progress = progress ?: current.progress)
    }
}
