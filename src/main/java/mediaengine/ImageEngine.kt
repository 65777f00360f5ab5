package mediaengine

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads the album's pictures into its grid and thumbnail rows: a square thumbnail of the asked size,
 * centre-cropped, a GIF as its still first frame.
 */
open class ImageEngine {

    open fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?) {
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(thumbnailOptions(resize, placeholder))
            .into(imageView)
    }

    open fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?) {
        loadThumbnail(context, resize, placeholder, imageView, uri)
    }

    private fun thumbnailOptions(resize: Int, placeholder: Drawable?): RequestOptions {
        val options = RequestOptions().placeholder(placeholder).centerCrop()
        // A view not laid out yet has no height: Glide then sizes the picture to the view.
        return if (resize > 0) options.override(resize, resize) else options
    }
}
