package jc0

/** Asks the profile's products to show their default tab. */
class DefaultTabEvent
