/*
 * Shows a row of 40dp entrance icons, one per CommunityEntranceBean, each opening its deeplink
 * when tapped; setData rebuilds the whole container on every call, so it can be called again with
 * new data.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.l_2
import com.seldarel.community.bean.CommunityEntranceBean
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import lr.ImageLoader
import nk.CommunityHomeEntranceTopListBinding
import x90.DeepLinkRouter

class CommunityHomeEntranceTopListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = CommunityHomeEntranceTopListBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Applies the l_2 transformation to each icon request.
     */
    private fun RequestBuilder<Drawable>.roundCornerTransform(): RequestBuilder<Drawable> {
        return this.transform(l_2())
    }

    /**
     * Removes all children first, so a null or empty list leaves the container empty; icons are
     * added in list order.
     */
    fun setData(list: List<CommunityEntranceBean>?) {
        binding.listContainer.removeAllViews()
        list?.let { data ->
            data.map { item ->
                ImageView(context).apply {
                    val layoutParams = FrameLayout.LayoutParams(40.dp, 40.dp)
                    ImageLoader.loadImage(
                        imageView = this,
                        url = item.icon,
                        requestBuilder = { it.roundCornerTransform() }
                    )
                    this.layoutParams = layoutParams
                    // Debounced, and each listener captures its own item, so a tap opens that
                    // item's deeplink.
                    setOnDebouncedClick {
                        DeepLinkRouter.openDeepLink(context, item.deeplink)
                    }
                }
            }.forEach { view ->
                binding.listContainer.addView(view)
            }
        }
    }
}
