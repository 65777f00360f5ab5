package image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import imageloader.ImageLoader

/** Loads the URL into this view (see [ImageLoader.loadImage]). */
fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int = 0) = ImageLoader.loadImage(this, url, placeholder)

fun ImageView.load(url: String?, @DrawableRes placeholder: Int = 0) = ImageLoader.loadImage(this, url, placeholder)

fun ImageView.loadRoundImage(url: String?, radiusDp: Float, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = placeholder) =
    ImageLoader.loadRoundedImage(this, url, radiusDp, placeholder, error)
