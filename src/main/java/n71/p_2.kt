package n71

/** RxJava's ObservableEmitter under the short name these importers use. */
typealias p_2<T> = io.reactivex.ObservableEmitter<T>
