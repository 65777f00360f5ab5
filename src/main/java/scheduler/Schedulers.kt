package scheduler

/** The app's schedulers (mainThread, getInstance: the main thread) under the name this package's importers use. */
typealias Schedulers = rx.RxSchedulers
