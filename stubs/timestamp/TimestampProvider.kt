package timestamp

/** Stands in for the video SDK's frame clock: gives the renderer each frame's time, in milliseconds. */
interface TimestampProvider {
    fun getTimestampMillis(): Long
}
