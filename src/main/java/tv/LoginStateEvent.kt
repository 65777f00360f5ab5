package tv

/** The IM login's outcome, posted on the app's event bus: code 1 connected, any other an error (with subCode). */
class LoginStateEvent(val code: Int, val subCode: Int = 0)
