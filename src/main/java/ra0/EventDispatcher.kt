package ra0

/** The app's event bus under the name this package's importers use. */
typealias EventDispatcher = bus.EventBus
