package textevents

/** RxBinding's text view events (text changes, editor actions) under the name the search pages use. */
typealias RxEvents = com.jakewharton.rxbinding2.widget.RxTextView
