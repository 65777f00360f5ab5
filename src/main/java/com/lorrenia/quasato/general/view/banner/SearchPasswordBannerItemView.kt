/*
 * Shows a search password entry as a banner with a title, an optional description and one image
 * path loaded twice. The image is blurred into one image view and left sharp in the banner image.
 * The constructor inflates the layout and caches the views. bindInfo fills them, and only the
 * blurred image view opens the entry's deep link on click.
 */
package com.lorrenia.quasato.general.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.SearchPasswordInfo
import router.DeepLinkRouter
import transformation.BlurTransformation

class SearchPasswordBannerItemView : LinearLayout {

    private var imageView: ImageView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var bannerImage: ImageView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.search_password_banner_item, this)
        imageView = inflate.findViewById(R.id.s)
        titleView = inflate.findViewById(R.id.j3)
        descView = inflate.findViewById(R.id.l0)
        bannerImage = inflate.findViewById(R.id.F1)
    }

    fun bindInfo(searchPasswordInfo: SearchPasswordInfo) {
        titleView?.text = searchPasswordInfo.title
        val descInfo = searchPasswordInfo.descInfo
        // Visibility is set in both branches, so binding again does not keep the state left by the
        // previous entry.
        if (descInfo.isNullOrEmpty()) {
            descView?.visibility = View.GONE
        } else {
            descView?.visibility = View.VISIBLE
            descView?.text = searchPasswordInfo.descInfo
        }

        // Glide is skipped when the view's context is no longer valid, but the texts above are
        // still set.
        imageView?.let {
            val requestManager = if (it.context.isContextValid()) Glide.with(it) else null
            // Transforms run in the listed order: l_2 first, then 12 dp rounded corners, then
            // BlurTransformation with 90.
            requestManager?.load(searchPasswordInfo.imagePath)
                ?.transform(l_2(), RoundedCorners(ResourceUtils.dpToPx(12)), BlurTransformation(context, 90))
                ?.into(it)
        }

        bannerImage?.let {
            val requestManager = if (it.context.isContextValid()) Glide.with(it) else null
            // This uses the same source and corners as the request above, but without the blur.
            requestManager?.load(searchPasswordInfo.imagePath)
                ?.transform(l_2(), RoundedCorners(ResourceUtils.dpToPx(12)))
                ?.into(it)
        }

        imageView?.setOnClickListener {
            openDeeplink(this, searchPasswordInfo, it)
        }
    }

    private fun openDeeplink(searchPasswordBannerItemView: SearchPasswordBannerItemView, item: SearchPasswordInfo, view: View) {
        DeepLinkRouter.open(searchPasswordBannerItemView.context, item.deeplink)
    }
}
