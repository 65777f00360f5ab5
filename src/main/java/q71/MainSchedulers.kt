package q71

/** The app's schedulers under the name the live chat logic imports. */
typealias MainSchedulers = rx.RxSchedulers
