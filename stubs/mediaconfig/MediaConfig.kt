// Stands in for the album SDK's picker settings (a Matisse-like library, not served here): where a photo
// taken from the picker is kept and the picker page's transition animations.
package mediaconfig

/** A photo taken from the picker: kept in public storage or not, in [directory]/[subDirectory], [fileTip] shown on taking it. */
class CaptureStrategy(val isPublic: Boolean, val directory: String?, val subDirectory: String, val fileTip: String?)

/** The picker page's open and close animations. */
class AnimConfig(val enterAnim: Int, val exitAnim: Int, val popEnterAnim: Int, val popExitAnim: Int)
