package callback

/** A page that holds the recording it edits (the publish page). */
interface RecordInfoProvider<T> {
    fun getRecordInfo(): T?
}
