package ktvroom

/** What to do once the user has signed in ([action]). */
class LoginSuccessAction(private val action: Runnable) {
    fun run() = action.run()
}
