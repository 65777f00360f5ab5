package ktvroom

import com.lorrenia.quasato.user.UserManager

/** Actions waiting for a sign-in started from a room, one a room: they run on the next sign-in, or are dropped when it fails. */
object PendingLoginActions {
    private val actions = LinkedHashMap<Long, LoginSuccessAction>()

    init {
        UserManager.loginEvents().subscribe { runAll() }
    }

    @JvmStatic
    fun register(roomId: Long, action: LoginSuccessAction) {
        synchronized(actions) { actions[roomId] = action }
    }

    @JvmStatic
    fun clear() {
        synchronized(actions) { actions.clear() }
    }

    private fun runAll() {
        val pending = synchronized(actions) { actions.values.toList().also { actions.clear() } }
        pending.forEach { it.run() }
    }
}
