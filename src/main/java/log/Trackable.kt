package log

/** A page that names the source its actions are logged under. */
interface Trackable {
    fun getTrackSource(): String
}
