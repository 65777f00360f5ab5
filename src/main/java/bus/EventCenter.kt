package bus

/** The app's event bus under the name this package's importers use. */
typealias EventCenter = bus.EventBus
