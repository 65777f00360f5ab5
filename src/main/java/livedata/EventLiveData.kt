package livedata

/** A LiveData of one-time events under the name the live room's importers use. */
typealias EventLiveData<T> = EventChannel<T>
