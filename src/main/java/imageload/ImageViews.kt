package imageload

import android.widget.ImageView

/** Loads [url] into this view, as the supernova vote item shows its singer's avatar. */
fun ImageView.loadImage(url: String?) = ImageLoader.load(this, url)
