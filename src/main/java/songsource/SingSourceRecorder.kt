package songsource

/** Where the song last sung from a list was picked (the list's key) and its recommendation info, for the recording's logs. */
object SingSourceRecorder {

    @Volatile
    var source: String? = null
        private set

    @Volatile
    var rInfo: String? = null
        private set

    @JvmStatic
    fun record(source: String, rInfo: String) {
        this.source = source
        this.rInfo = rInfo
    }
}
