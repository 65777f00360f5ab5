package k20

/** Posted on the event bus when a trimmed song goes on to the capture page. */
class BusSubscription private constructor() {
    companion object {
        @JvmStatic
        fun create(): BusSubscription = BusSubscription()
    }
}
