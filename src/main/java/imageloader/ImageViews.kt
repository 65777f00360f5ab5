package imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder

/**
 * Loads data (a URL, a file, a resource id ...) into this view, with a placeholder shown while it
 * loads, an error image when it fails, and [options] applied to the request before it starts.
 */
fun ImageView.loadImage(
    data: Any?,
    @DrawableRes placeHolderResourceID: Int = 0,
    @DrawableRes errorResourceID: Int = placeHolderResourceID,
    options: (RequestBuilder<Drawable>.() -> Unit)? = null
) {
    var request = com.bumptech.glide.Glide.with(this).load(data)
    if (placeHolderResourceID != 0) request = request.placeholder(placeHolderResourceID)
    if (errorResourceID != 0) request = request.error(errorResourceID)
    options?.invoke(request)
    request.into(this)
}

/** Loads the URL with its corners rounded by radiusDp. */
fun ImageView.loadImage(url: String?, radiusDp: Float) = ImageLoader.loadRoundedImage(this, url, radiusDp)

fun ImageView.load(url: String?, @DrawableRes placeholder: Int = 0) = ImageLoader.loadImage(this, url, placeholder)

/** Loads the URL with [placeholder] while it loads and [error] when it fails (a chat card's cover). */
fun ImageView.load(url: String?, @DrawableRes placeholder: Int, @DrawableRes error: Int) = loadImage(url, placeholder, error)

/** Loads the URL with its corners rounded by cornerRadius (dp). */
fun ImageView.load(url: String?, cornerRadius: Float) = ImageLoader.loadRoundedImage(this, url, cornerRadius)

fun ImageView.loadUrl(url: String?, @DrawableRes placeholder: Int = 0) = ImageLoader.loadImage(this, url, placeholder)

fun ImageView.loadAvatar(url: String?, @DrawableRes placeholder: Int = 0) = ImageLoader.loadImage(this, url, placeholder)

fun ImageView.loadSmImage(url: String?, @DrawableRes placeholder: Int = 0) = ImageLoader.loadImage(this, url, placeholder)

fun ImageView.loadWithPlaceholder(url: String?, @DrawableRes placeholder: Int) = ImageLoader.loadImage(this, url, placeholder)

fun ImageView.loadRoundedImage(url: String?, radiusDp: Float, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = placeholder) =
    ImageLoader.loadRoundedImage(this, url, radiusDp, placeholder, error)

/** Loads the image cropped to a circle. */
fun ImageView.loadCircleImage(url: String?, @DrawableRes placeholder: Int = 0) {
    var request = com.bumptech.glide.Glide.with(this).load(url).circleCrop()
    if (placeholder != 0) request = request.placeholder(placeholder)
    request.into(this)
}

/** Loads the URL into [view], with [placeholder] while it loads and [error] when it fails. */
fun loadImage(view: ImageView, url: String?, @DrawableRes placeholder: Int, @DrawableRes error: Int) =
    view.loadImage(url, placeholder, error)

/** Loads [url], showing [placeholder] until it comes (none when null). */
fun ImageView.load(url: String?, placeholder: Drawable?) = ImageLoader.load(this, url, placeholder, placeholder)
