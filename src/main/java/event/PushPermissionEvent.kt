package event

/** Posted when the user has answered the system's notification permission request. */
class PushPermissionEvent
