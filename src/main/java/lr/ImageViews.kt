package lr

import android.widget.ImageView

/** Loads [url] into this view through the app's image loader, under the name this package's importers use. */
fun ImageView.loadImage(url: String?, placeholder: Int = 0) = imageloader.ImageLoader.loadImage(this, url, placeholder)

/** Loads [url] into this view, showing [placeholder] while it loads and [error] when it fails (or there is none). */
fun ImageView.loadImage(url: String?, placeholder: Int, error: Int) =
    imageloader.ImageLoader.loadImage(this, url) { it.placeholder(placeholder).error(error) }
