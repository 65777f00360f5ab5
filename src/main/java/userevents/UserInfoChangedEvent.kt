package userevents

/** Posted when the signed-in user's details change. */
class UserInfoChangedEvent
