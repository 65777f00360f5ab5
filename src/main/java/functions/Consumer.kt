package functions

/** RxJava's Consumer under the name some importers use. */
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
