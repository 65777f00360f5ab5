package vl0

/** RxJava's Observer under the short name these importers use. */
typealias t_2<T> = io.reactivex.Observer<T>
