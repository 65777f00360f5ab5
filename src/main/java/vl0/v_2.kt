package vl0

/** RxJava's Single under the short name these importers use. */
typealias v_2<T> = io.reactivex.Single<T>
