package account

/** The signed-in user changed: pages showing the user's data load it again. */
class UserChangedEvent
