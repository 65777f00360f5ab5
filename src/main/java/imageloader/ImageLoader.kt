package imageloader

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the app's images (by URL) into views through Glide. The with* functions give Glide's
 * request manager for the view, screen or context; the load* functions load a URL into an
 * ImageView, with an optional placeholder shown while it loads and when it fails.
 */
object ImageLoader {

    @JvmStatic fun with(context: Context): RequestManager = Glide.with(context)
    @JvmStatic fun with(activity: Activity): RequestManager = Glide.with(activity)
    @JvmStatic fun with(fragment: Fragment): RequestManager = Glide.with(fragment)
    @JvmStatic fun with(view: View): RequestManager = Glide.with(view)

    @JvmStatic fun withContext(context: Context): RequestManager = Glide.with(context)
    @JvmStatic fun getLoader(context: Context): RequestManager = Glide.with(context)
    @JvmStatic fun get(context: Context): RequestManager = Glide.with(context)
    @JvmStatic fun get(view: View): RequestManager = Glide.with(view)
    @JvmStatic fun fromContext(context: Context): RequestManager = Glide.with(context)
    @JvmStatic fun b(context: Context): RequestManager = Glide.with(context)
    @JvmStatic fun withActivity(activity: Activity): RequestManager = Glide.with(activity)
    @JvmStatic fun withActivity(context: Context): RequestManager = Glide.with(context)
    @JvmStatic fun fromActivity(activity: Activity): RequestManager = Glide.with(activity)
    @JvmStatic fun withView(view: View): RequestManager = Glide.with(view)
    @JvmStatic fun fromView(view: View): RequestManager = Glide.with(view)
    @JvmStatic fun c(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    @JvmOverloads
    fun loadImage(view: ImageView, url: String?, @DrawableRes placeholder: Int = 0) {
        val request = Glide.with(view).load(url)
        if (placeholder != 0) request.placeholder(placeholder).error(placeholder).into(view) else request.into(view)
    }

    @JvmStatic
    @JvmOverloads
    fun load(view: ImageView, url: String?, @DrawableRes placeholder: Int = 0) = loadImage(view, url, placeholder)

    /** Loads [url] with the request as [requestBuilder] shapes it (a transformation, ...). */
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?, requestBuilder: (RequestBuilder<Drawable>) -> RequestBuilder<Drawable>) {
        requestBuilder(Glide.with(imageView).load(url)).into(imageView)
    }

    /** Loads [url] through [transformation] (a crop, rounded corners, ...). */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, transformation: Transformation<Bitmap>) {
        Glide.with(view).load(url).transform(transformation).into(view)
    }

    /** Loads [url] with [placeholder] shown while it loads, and [error] when it fails. */
    @JvmStatic
    fun load(view: ImageView, url: String?, placeholder: Drawable?, @DrawableRes error: Int) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view)
    }

    /** Loads [url] with [placeholder] shown while it loads, and [error] when it fails. */
    @JvmStatic
    fun load(view: ImageView, url: String?, placeholder: Drawable?, error: Drawable?) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view)
    }

    @JvmStatic
    @JvmOverloads
    fun loadCover(view: ImageView, url: String?, @DrawableRes placeholder: Int = 0) = loadImage(view, url, placeholder)

    /** Loads an avatar, cropped to a circle. */
    @JvmStatic
    @JvmOverloads
    fun loadAvatar(view: ImageView, url: String?, @DrawableRes placeholder: Int = 0) {
        var request = Glide.with(view).load(url).circleCrop()
        if (placeholder != 0) request = request.placeholder(placeholder)
        request.into(view)
    }

    @JvmStatic
    fun loadWithPlaceholder(view: ImageView, url: String?, @DrawableRes placeholder: Int) = loadImage(view, url, placeholder)

    /** Loads the image cropped to the view with its corners rounded by radiusDp. */
    @JvmStatic
    @JvmOverloads
    fun loadRoundedImage(view: ImageView, url: String?, radiusDp: Float, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = placeholder) {
        val radiusPx = (radiusDp * view.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        var request = Glide.with(view).load(url).transform(CenterCrop(), RoundedCorners(radiusPx))
        if (placeholder != 0) request = request.placeholder(placeholder)
        if (error != 0) request = request.error(error)
        request.into(view)
    }

    @JvmStatic
    fun loadRoundImage(view: ImageView, url: String?, radiusDp: Float) = loadRoundedImage(view, url, radiusDp)

    /** Loads the image as the view's background. */
    @JvmStatic
    fun loadBackground(view: View, url: String?) {
        Glide.with(view).load(url).into(object : CustomViewTarget<View, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.background = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }
        })
    }
}
