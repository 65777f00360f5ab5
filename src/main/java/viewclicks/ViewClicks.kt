package viewclicks

/** RxBinding's view clicks (RxView.clicks) under the name this package's importers use. */
typealias ViewClicks = com.jakewharton.rxbinding2.view.RxView
