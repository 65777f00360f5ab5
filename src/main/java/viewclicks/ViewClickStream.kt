package viewclicks

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

/** The view's taps as a stream (RxBinding's RxView.clicks), under the name this package's importers call. */
fun View.clicks(): Observable<Any> = RxView.clicks(this)
