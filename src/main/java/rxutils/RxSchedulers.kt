package rxutils

/** The app's schedulers under the name this package's importers use. */
typealias RxSchedulers = rx.RxSchedulers
