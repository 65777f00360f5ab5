package recordstate

/**
 * The steps of a recording, in the order a take goes through them: the song's files download, the
 * recorder is ready, a start is pending, the count-in runs, it records, it may pause, and it ends.
 */
enum class RecordStatus {
    INIT,
    DOWNLOADING,
    READY,
    PENDING_RECORD,
    RECORDING_DELAY,
    RECORDING,
    PAUSE,
    FINISH
}
