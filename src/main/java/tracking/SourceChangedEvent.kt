package tracking

/** The source (entry) that the next page opened logs under. */
class SourceChangedEvent(private val source: String?) {
    fun getSource(): String? = source
}
