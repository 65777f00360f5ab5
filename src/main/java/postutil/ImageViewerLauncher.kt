package postutil

import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.feature.publish.edit.PreViewImageActivity
import com.lorrenia.quasato.general.bean.tweet.TweetBean

/**
 * A post's images as the post pages show them: the size a single image is laid out at, and the
 * viewer a tapped image opens in (the app's image preview page, with the tapped image's url).
 */
object ImageViewerLauncher {
    /** The size of an image of [ratio] (width / height) laid out [width] wide. */
    @JvmStatic
    fun calcImageSize(width: Int, ratio: Float): Pair<Int, Int> = Pair(width, (width / ratio).toInt())

    @JvmStatic
    fun calculateSize(width: Int, ratio: Float): Pair<Int, Int> = calcImageSize(width, ratio)

    /** Opens the image at [position] of [urls] (the images of [tweet], posted by [userName]). */
    @JvmStatic
    fun open(context: Context, position: Int, urls: List<String>?, userName: String?, tweet: TweetBean?) {
        val url = urls?.getOrNull(position) ?: return
        context.startActivity(Intent(context, PreViewImageActivity::class.java).putExtra("url", url))
    }

    @JvmStatic
    fun launch(context: Context, position: Int, urls: List<String>?, userName: String?, tweet: TweetBean?) =
        open(context, position, urls, userName, tweet)
}
