package vl0

/** RxJava's Observable under the short name these importers use. */
typealias o_2<T> = io.reactivex.Observable<T>
