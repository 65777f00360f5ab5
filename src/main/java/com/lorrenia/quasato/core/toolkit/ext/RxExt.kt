package com.lorrenia.quasato.core.toolkit.ext

import com.lorrenia.quasato.core.toolkit.AppLogger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** Runs a request for its effect alone: what it emits is dropped, and an error is logged, never thrown. */
fun <T : Any> Observable<T>.subscribeSafely(): Disposable = subscribe({}, { AppLogger.e(it) })

/** The same, in the call form that takes the request as an argument. */
@JvmName("subscribeSafelyTo")
fun <T : Any> subscribeSafely(observable: Observable<T>): Disposable = observable.subscribeSafely()

/** The same, under the name the player notification's like action calls. */
fun <T : Any> Observable<T>.execute(): Disposable = subscribeSafely()

/** subscribeSafely under the name the web bridge calls. */
fun <T : Any> Observable<T>.subscribeAndForget(): Disposable = subscribeSafely()

/** subscribeSafely under the name the chat presenters call: runs the stream for its effect, a failure only logged. */
fun <T : Any> Observable<T>.subscribeQuietly(): Disposable = subscribeSafely()

/** subscribeSafely under the name the family invites list calls (marking invites read). */
fun <T : Any> Observable<T>.simpleSubscribe(): Disposable = subscribeSafely()

/** Starts a login guard's prompt (DialogBuilder.showAsToast) as ToastUtils.showSafely does: its answer and errors ignored. */
fun Observable<*>.showSafely() = com.lorrenia.quasato.core.toolkit.ToastUtils.showSafely(this)
