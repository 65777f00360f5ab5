package rxbus

/** The app's schedulers under the name these importers use (applySchedulers: io, then main thread). */
typealias RxUtils = rx.RxSchedulers
