package deeplink

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * The link patterns of a screen that several links open: a pattern is the link's path as a regex
 * (its host and path, "setting/notification/?"), matched after any scheme and before any query.
 */
object DeeplinkPatterns {

    /** The pattern of a whole link; null when [path] is no regex. */
    @JvmStatic
    fun compile(path: String): Pattern? = try {
        Pattern.compile("(?:[A-Za-z][A-Za-z0-9+.-]*://)?$path(?:\\?.*)?")
    } catch (e: PatternSyntaxException) {
        null
    }
}
