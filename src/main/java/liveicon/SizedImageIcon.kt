package liveicon

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import tailicon.IconItem

/** A live's label drawn as its image alone, at the size the label gives (in pixels). */
class SizedImageIcon : IconItem {
    var iconUrl: String? = null
    var width: Int = 0
    var height: Int = 0

    override fun createView(context: Context): View = ImageView(context).apply {
        layoutParams = ViewGroup.LayoutParams(width, height)
        minimumWidth = width
        minimumHeight = height
        scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context).load(iconUrl).into(this)
    }
}
