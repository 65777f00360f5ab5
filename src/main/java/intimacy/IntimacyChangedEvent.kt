package intimacy

/** Posted when the user hides or shows their friendships on the profile. */
class IntimacyChangedEvent(val hide: Boolean)
