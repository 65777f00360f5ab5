package h90

import androidx.lifecycle.MutableLiveData

/** A value stream set on the main thread or posted from others, as the card chat page observes it. */
typealias ThreadSafeSubject<T> = MutableLiveData<T>
