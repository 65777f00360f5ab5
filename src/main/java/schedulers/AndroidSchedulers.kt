package schedulers

/** RxAndroid's AndroidSchedulers under the name this package's importers use. */
typealias AndroidSchedulers = io.reactivex.android.schedulers.AndroidSchedulers
