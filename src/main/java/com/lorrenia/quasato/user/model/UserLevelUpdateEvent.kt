package com.lorrenia.quasato.user.model

/** Posted when a user's level changes: the user and the new level. */
class UserLevelUpdateEvent(val userId: String?, val level: Int)
