package event

/** A web page changed the user's profile: the profile pages load it again. */
class ReloadProfileEvent
