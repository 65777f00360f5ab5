package rx

/** RxBinding's view events (clicks) under the name this package's importers use. */
typealias ViewRxClickBinding = com.jakewharton.rxbinding2.view.RxView
