package events

/** The app's event bus ([bus.EventBus]) under the name the screenshot post's float window posts on. */
typealias EventDispatcher = bus.EventBus
