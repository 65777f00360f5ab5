package event

import androidx.lifecycle.b0_2

/** A live room's one-off event (a stream ready, a size change): posted with m, observed like live data. */
class SingleLiveEvent<T> : b0_2<T>()
