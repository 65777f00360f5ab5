package network

import io.reactivex.Observer

/** Observes an API call for the callback it is given: each event goes on to the callback. */
class ApiObserver<T : Any>(callback: ResponseCallback<T>) : Observer<T> by callback
