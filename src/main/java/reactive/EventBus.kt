package reactive

/** The app's event bus under the name this package's importers use. */
typealias EventBus = bus.EventBus
