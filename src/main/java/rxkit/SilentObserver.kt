package rxkit

import observers.SimpleObserver

/** An observer that ignores what it is told: for a call whose result nothing waits for. */
class SilentObserver<T : Any> : SimpleObserver<T>()
