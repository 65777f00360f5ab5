package rxutil

/** The app's stream schedulers under the name the chat presenters import. */
typealias RxTransformers = rx.RxSchedulers
