package reactiveandroid

/** The app's schedulers (its main thread among them) under the name this package's importers use. */
typealias MainSchedulers = rx.RxSchedulers
