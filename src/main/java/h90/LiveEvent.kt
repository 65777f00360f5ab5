package h90

import androidx.lifecycle.MutableLiveData

/** A stream of a room's events (a speaker's volume), emitted from any thread and observed like live data. */
class LiveEvent<T> : MutableLiveData<T>() {
    fun emit(value: T) = postValue(value)
}
