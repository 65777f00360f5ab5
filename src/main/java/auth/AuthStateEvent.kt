package auth

/** Posted when the signed-in state may have changed; [changed] tells whether it did. */
data class AuthStateEvent(val changed: Boolean)
