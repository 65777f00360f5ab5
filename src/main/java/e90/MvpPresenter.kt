package e90

/** The presenter of the app's MVP screens under the name the room fragments import. */
typealias MvpPresenter<V> = com.lorrenia.quasato.core.mvp.BasePresenter<V>
