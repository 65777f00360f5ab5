package rxbus

/** The app's stream schedulers under the name the settings page imports. */
typealias RxTransformers = rx.RxSchedulers
