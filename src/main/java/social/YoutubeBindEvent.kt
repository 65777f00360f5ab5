package social

/**
 * Posted when the profile's social account bar changes: whether the state it carries is valid and
 * whether the top bar above it is dark, so that the profile's icons switch to their black set.
 */
class YoutubeBindEvent(private val valid: Boolean, private val darkStyle: Boolean) {
    fun isValid(): Boolean = valid

    fun isDarkStyle(): Boolean = darkStyle
}
