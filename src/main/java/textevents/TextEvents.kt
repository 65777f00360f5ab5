package textevents

/** RxBinding's text-change events of a TextView under the names these importers use. */
typealias TextEvents = com.jakewharton.rxbinding2.widget.RxTextView
typealias TextChangeEvent = com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
