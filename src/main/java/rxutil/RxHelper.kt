package rxutil

/** The app's schedulers and stream cache (rx.RxSchedulers) under the name the capture presenter imports. */
typealias RxHelper = rx.RxSchedulers
