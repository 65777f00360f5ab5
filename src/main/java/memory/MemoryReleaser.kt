package memory

/** Asks the runtime to reclaim what the caches just let go of. */
object MemoryReleaser {
    @JvmStatic
    fun release() {
        Runtime.getRuntime().gc()
    }
}
