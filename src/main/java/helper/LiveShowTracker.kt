package helper

/** The live rooms' analytics under the name the live card's status page imports. */
typealias LiveShowTracker = tracker.LiveShowTracker
