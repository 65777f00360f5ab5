package rx

/** The app's stream schedulers (RxSchedulers) under the name some importers use. */
typealias RxTransformers = RxSchedulers
