package rx

/** RxJava's Schedulers under the name this package's importers use. */
typealias Schedulers = io.reactivex.schedulers.Schedulers
