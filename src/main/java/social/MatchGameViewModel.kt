package social

/** Posted when a match game result changes the user's profile; the profile page reloads on it. */
class MatchGameViewModel
