package li

/** The recording filters: after a login the list is to be loaded again, for the new user, when next asked for. */
object FilterManager {
    @JvmStatic
    var stale = false
        private set

    @JvmStatic
    fun reload() {
        stale = true
    }
}
