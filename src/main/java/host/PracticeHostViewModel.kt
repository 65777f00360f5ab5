package host

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The practice room's state that its pages share through the activity: the top guide's line, and whether the practice guide was closed. */
class PracticeHostViewModel : ViewModel() {
    val topGuideText = MutableLiveData<String>()
    val practiceClosed = MutableLiveData<Boolean>()

    fun closePractice() {
        practiceClosed.value = true
    }
}
