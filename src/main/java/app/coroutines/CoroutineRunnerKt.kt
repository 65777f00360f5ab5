// Uses internal declarations of the standard library and kotlinx.coroutines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs [this] block in the current thread with the thread context of [completion] installed.
 * If the block throws, the exception is resumed into [completion]; a result returned without
 * suspending is resumed into [completion] as well.
 */
internal fun <T> (suspend () -> T).runCoroutineUndispatched(completion: Continuation<T>) {
    // probeCoroutineCreated may hand back a wrapper of completion (for coroutine debug probes), so
    // every later resume in this function goes through the returned continuation rather than
    // completion itself.
    val receiverCompletion = probeCoroutineCreated(completion)

    val result = try {
        val context = completion.context
        // Installs the thread-local elements of completion's context on the current thread before
        // the block runs, and keeps the thread's previous values in oldValue; the finally below
        // puts them back even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            // Runs the block at once on the calling thread, without a dispatcher, and returns
            // either its value or COROUTINE_SUSPENDED.
            startCoroutineUninterceptedOrReturn(receiverCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw from starting the block is delivered to the completion instead of reaching the
        // caller; the return stops a second resume below.
        receiverCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the completion itself later, so it is
    // resumed here only for a result produced without suspending.
    if (result !== COROUTINE_SUSPENDED) {
        receiverCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * Same steps as runCoroutineUndispatched, but the block is started with receiver as its receiver.
 */
public fun <R, T> (suspend R.() -> T).runCoroutineWithReceiverUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val receiverCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, receiverCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        receiverCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        receiverCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * Like runCoroutineWithReceiverUndispatched, but leaves the thread context alone, so the block
 * runs under whatever context the calling thread already has.
 */
public fun <R, T> (suspend R.() -> T).runCoroutineDirect(
    receiver: R,
    completion: Continuation<T>
) {
    val receiverCompletion = probeCoroutineCreated(completion)
    val result = try {
        startCoroutineUninterceptedOrReturn(receiver, receiverCompletion)
    } catch (e: Throwable) {
        receiverCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        receiverCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * The result is meant to be returned from a suspend function: either COROUTINE_SUSPENDED or the
 * final value, with this ScopeCoroutine acting as the block's completion.
 */
internal fun <T, R> ScopeCoroutine<T>.runScopedCoroutine(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A throw is turned into a failed state so makeCompletingOnce handles it like any other
        // outcome.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // makeCompletingOnce combines the block's result with the scope's children and returns
    // COMPLETING_WAITING_CHILDREN while children are still running, in which case the scope
    // finishes later.
    val newState = makeCompletingOnce(result)
    if (newState === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    } else {
        if (newState is CompletedExceptionally)
            // recoverStackTrace uses uCont, the caller's continuation, to attach the caller's
            // frames to the rethrown cause.
            throw recoverStackTrace(newState.cause, uCont)
        return newState.unboxState()
    }
}

/**
 * Same flow as runScopedCoroutine, except for how a timeout raised by this scope is treated.
 */
internal fun <T, R> ScopeCoroutine<T>.runTimeoutScopedCoroutine(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val newState = makeCompletingOnce(result)
    if (newState === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (newState is CompletedExceptionally) {
        val cause = newState.cause
        // A timeout raised by this scope itself is not rethrown; the block's own result is used instead.
        if (cause is TimeoutCancellationException && cause.coroutine === this) {
            // Example: the block returns 5 but this scope's timeout fires before completion, so
            // newState holds that TimeoutCancellationException and 5 is returned; if the block
            // itself threw, its own exception is rethrown.
            if (result is CompletedExceptionally) {
                throw recoverStackTrace(result.cause, uCont)
            }
            return result
        } else {
            // Any other failure, including a timeout belonging to a different coroutine, is
            // rethrown.
            throw recoverStackTrace(cause, uCont)
        }
    }
    return newState.unboxState()
}
