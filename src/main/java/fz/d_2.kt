package fz

/** The app's event bus ([bus.EventBus]) under the short name these importers use. */
typealias d_2 = bus.EventBus
