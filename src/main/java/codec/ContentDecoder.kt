package codec

/**
 * Reads a lyric file's text as JSON. The lyric files that the app's server (here the local
 * replacement) sends are plain JSON text, so the content is handed on as it stands.
 */
object ContentDecoder {
    @JvmStatic
    fun decode(content: String): String = content
}
