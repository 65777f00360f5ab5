package ktvevent

/**
 * A sticky event on the app's bus: a page of the KTV room (a web page's challenge) asks the room's page to open its
 * song booth, checking the user's sing permission first.
 */
class SingPermissionEvent
