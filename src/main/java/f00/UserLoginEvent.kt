package f00

/** A channel link asked for the login guide to be shown. */
class UserLoginEvent
