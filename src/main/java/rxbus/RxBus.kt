package rxbus

/** The app's event bus under the name this package's importers use. */
typealias RxBus = bus.EventBus
