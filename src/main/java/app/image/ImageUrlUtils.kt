package app.image

import android.net.Uri

/** Image addresses as the app asks for them. */
object ImageUrlUtils {
    /** The image's address asking for it at the width given, in pixels (its "w" parameter). */
    @JvmStatic
    fun resize(url: String, width: Int): String =
        Uri.parse(url).buildUpon().appendQueryParameter("w", width.toString()).build().toString()
}
