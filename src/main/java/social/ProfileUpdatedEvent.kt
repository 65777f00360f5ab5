package social

/** Posted after the signed-in user's profile is saved; the profile page reloads on it. */
class ProfileUpdatedEvent
