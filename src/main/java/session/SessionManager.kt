package session

import java.util.UUID

/** The id of this run of the app, which its reports carry. */
class SessionManager private constructor() {
    private val sessionId: String = UUID.randomUUID().toString()

    fun getSessionId(): String = sessionId

    companion object {
        private val INSTANCE = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = INSTANCE
    }
}
