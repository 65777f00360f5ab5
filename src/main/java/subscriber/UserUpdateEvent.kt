package subscriber

/** Tells the holders of the current user that it changed (posted on the user event bus); [data] is what changed, if given. */
class UserUpdateEvent<T>(val data: T? = null)
