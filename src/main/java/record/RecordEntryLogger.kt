package record

/**
 * Where the user last set out to sing from: the page, its source and the position tapped (-1 for
 * none), which the recording flow reports with what it records.
 */
object RecordEntryLogger {
    var page: String? = null
        private set
    var source: String? = null
        private set
    var position: Int = -1
        private set

    @JvmStatic
    fun setEntry(page: String?, source: String?, position: Int) {
        this.page = page
        this.source = source
        this.position = position
    }
}
