package session

import com.lorrenia.quasato.common.AppContext

/** The device the live room's gift sends name: its id, which is also the sends' cookie id. */
class ActivityViewExtensions private constructor() {
    val deviceId: String
        get() = AppContext.getDeviceId()

    val cookieId: String
        get() = deviceId

    companion object {
        private val instance = ActivityViewExtensions()

        @JvmStatic
        fun getInstance(): ActivityViewExtensions = instance
    }
}
