package uithread

/** RxAndroid's main-thread scheduler under the name these importers use. */
typealias UiScheduler = io.reactivex.android.schedulers.AndroidSchedulers
