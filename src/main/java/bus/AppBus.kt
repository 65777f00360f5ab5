package bus

/** The app's event bus under the name the rank pages' importers use. */
typealias AppBus = bus.EventBus
