package bi0

/** The push permission's change ([event.PushPermissionEvent]) under the name the push guide listens for. */
typealias PushPermissionEvent = event.PushPermissionEvent
