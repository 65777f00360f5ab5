package event

/** Posted when the user's name is shown anew, so that hints pointing at the old one close. */
class UserNameRefreshEvent
