package image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import imageloader.ImageLoader

/** Loads the URL into this view (see [ImageLoader.loadImage]). */
fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int = 0) = ImageLoader.loadImage(this, url, placeholder)

/** Loads the URL with [placeholder] while it loads and [error] when it fails. */
fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int, @DrawableRes error: Int) =
    ImageLoader.loadImage(this, url) { it.placeholder(placeholder).error(error) }

fun ImageView.load(url: String?, @DrawableRes placeholder: Int = 0) = ImageLoader.loadImage(this, url, placeholder)

fun ImageView.loadRoundImage(url: String?, radiusDp: Float, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = placeholder) =
    ImageLoader.loadRoundedImage(this, url, radiusDp, placeholder, error)
