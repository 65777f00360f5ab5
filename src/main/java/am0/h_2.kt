package am0

/** RxJava's Function (a map step) under the short name these importers use. */
typealias h_2<T, R> = io.reactivex.functions.Function<T, R>
