package base

import rxkit.EventBus

/**
 * The app's event bus as the application reaches it: posts go to rxkit.EventBus's default bus, and
 * trimMemory lets go of the sticky events it keeps.
 */
class AppEventBus private constructor() {

    fun post(event: Any) = EventBus.getDefault().post(event)

    fun trimMemory() = EventBus.getDefault().removeAllSticky()

    companion object {
        private val INSTANCE = AppEventBus()

        @JvmStatic
        fun getInstance(): AppEventBus = INSTANCE
    }
}
