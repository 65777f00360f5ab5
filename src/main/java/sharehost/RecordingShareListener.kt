package sharehost

/** Told when a recording was shared, so the share can be reported once the screen is back. */
interface RecordingShareListener {
    fun onRecordingShared(id: Long?)
}
