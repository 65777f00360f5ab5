package events

/** The share sheet's friends row has loaded the user's chat friends. */
class ShareFriendsLoadedEvent
