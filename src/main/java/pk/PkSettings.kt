package pk

/** The PK's shared state across the room's PK views: whether a PK request is being processed. */
class PkSettings private constructor() {
    private var pkProcessing = false

    fun isPkProcessing(): Boolean = pkProcessing

    companion object {
        private val instance = PkSettings()

        @JvmStatic
        fun getInstance(): PkSettings = instance
    }
}
