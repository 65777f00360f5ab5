package event

/** [events.SubscriptionSuccessEvent] under the package these importers name. */
typealias SubscriptionSuccessEvent = events.SubscriptionSuccessEvent
