package activitystack

/** The app's open screens (top activity) under the name the detail page imports: [lifecycle.ActivityTracker]. */
typealias ActivityStackManager = lifecycle.ActivityTracker
