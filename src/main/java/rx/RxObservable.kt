package rx

/** RxJava's Observable under the name the screen capturer imports. */
typealias RxObservable<T> = io.reactivex.Observable<T>
