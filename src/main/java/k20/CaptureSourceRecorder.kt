package k20

/** Keeps which page a capture was started from, for the capture screens to read. */
object CaptureSourceRecorder {
    private var source: String? = null

    @JvmStatic
    fun record(source: String?) {
        this.source = source
    }

    @JvmStatic
    fun get(): String? = source

    @JvmStatic
    fun clear() {
        source = null
    }
}
