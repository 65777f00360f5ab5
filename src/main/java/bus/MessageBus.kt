package bus

/** The app's event bus under the name this package's importers use. */
typealias MessageBus = bus.EventBus
