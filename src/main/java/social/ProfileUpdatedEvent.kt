package social

/** Posted after the signed-in user's profile ([userId]'s) is saved; the profile page reloads on it. */
class ProfileUpdatedEvent @JvmOverloads constructor(val userId: String? = null)
