package anim

/** The handle of a running animation load, under the name the friendship views import. */
typealias Disposable = io.reactivex.disposables.Disposable
