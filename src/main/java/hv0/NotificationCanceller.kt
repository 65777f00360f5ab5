package hv0

/** The shown pushes' record ([tracking.NotificationCanceller]) under the name these importers use. */
typealias NotificationCanceller = tracking.NotificationCanceller
