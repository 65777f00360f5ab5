package ktvfollow

/** Posted when the user follows a KTV room, so the main screen checks its notices again. */
class FollowKtvEvent
