package s71

/** RxJava's Consumer under the short name these importers use. */
typealias f_2<T> = io.reactivex.functions.Consumer<T>
