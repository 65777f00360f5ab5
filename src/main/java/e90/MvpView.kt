package e90

/** The view of the app's MVP screens under the name the room fragments import. */
typealias MvpView = com.lorrenia.quasato.core.mvp.MvpView
