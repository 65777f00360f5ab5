package common

/** The app's event bus under the name this package's importers use. */
typealias EventHub = bus.EventBus
