package stack

/** The app's open activities under the name the capture closer imports: [lifecycle.ActivityTracker]. */
typealias ActivityStackManager = lifecycle.ActivityTracker
