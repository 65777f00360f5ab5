package events

/** Posted when a VIP subscription has been bought and credited. */
class SubscriptionSuccessEvent
