package richtext

/** Finds the image tags (`<img src="...">`) that a comment's text may hold. */
object ImageTagUtils {
    private val IMG_TAG = Regex("<\\s*img\\b[^>]*\\bsrc\\s*=", RegexOption.IGNORE_CASE)

    @JvmStatic
    fun containsImage(text: CharSequence?): Boolean = text != null && IMG_TAG.containsMatchIn(text)
}
