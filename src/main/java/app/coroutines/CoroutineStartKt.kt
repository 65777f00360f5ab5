@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * This never returns normally. Every start function below reports a start failure to the
 * continuation and also rethrows it.
 */
private fun Continuation<*>.resumeWithException(e: Throwable) {
    resumeWith(Result.failure(e))
    // the failure is reported to the continuation and then rethrown to the caller
    throw e
}

/**
 * Starts [this] block dispatched and cancellable. A failure while starting is resumed into [completion]
 * and rethrown.
 */
internal fun <T> (suspend () -> T).startCoroutineUninterceptedOrReturnSafe(completion: Continuation<T>) {
    try {
        // The coroutine is created without running. intercepted() wraps it with the context's
        // dispatcher, so the first step is dispatched and is skipped if the job is already
        // cancelled.
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}

/**
 * Resumes an already created coroutine dispatched and cancellable. A failure while starting is resumed into
 * [fatalCompletion] and rethrown.
 */
public fun Continuation<Unit>.startCoroutineSafe(fatalCompletion: Continuation<*>) {
    try {
        // This must not have been started yet, since the first resume here runs its body from the
        // beginning.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        fatalCompletion.resumeWithException(e)
    }
}

/**
 * Starts [this] block with [receiver] dispatched and cancellable. A failure while starting is resumed into
 * [completion] and rethrown.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
): Unit {
    try {
        val coroutine = createCoroutineUnintercepted(receiver, completion).intercepted()
        coroutine.resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}
