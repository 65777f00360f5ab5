package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The practice room's state that its pages share through the activity: a tap on the home page sets [loginState]. */
class PracticeSharedViewModel : ViewModel() {
    val loginState = MutableLiveData<Boolean>()
}
