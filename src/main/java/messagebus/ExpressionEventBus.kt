package messagebus

/** The scenes (by key, "live_send_message") whose inputs are open to take the expressions sent. */
object ExpressionEventBus {
    private val scenes = HashSet<String>()

    @JvmStatic
    @Synchronized
    fun register(scene: String) {
        scenes.add(scene)
    }

    @JvmStatic
    @Synchronized
    fun unregister(scene: String) {
        scenes.remove(scene)
    }
}
