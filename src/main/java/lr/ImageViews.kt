package lr

import android.widget.ImageView

/** Loads [url] into this view through the app's image loader, under the name this package's importers use. */
fun ImageView.loadImage(url: String?, placeholder: Int = 0) = imageloader.ImageLoader.loadImage(this, url, placeholder)
