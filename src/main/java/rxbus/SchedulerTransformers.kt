package rxbus

/** The app's schedulers' transformers under the name this package's importers use. */
typealias SchedulerTransformers = rx.RxSchedulers
