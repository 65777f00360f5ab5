package androidx.work

/*
 * WorkManager's methods under the short names the push service calls them by (the names of a shrunk AndroidX):
 * a(request) begins a chain with one request, a() enqueues the chain.
 */
fun WorkManager.a(request: OneTimeWorkRequest): WorkContinuation = beginWith(request)

fun WorkContinuation.a(): Operation = enqueue()
