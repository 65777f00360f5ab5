/*
 * Shows the preview for an intimate-gift goods item: a picture, a description block and a pair of
 * avatars. Callers switch between hide and bind, and bind makes the view visible again.
 */
package com.lorrenia.shoplib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.lorrenia.shoplib.data.ShopGoodsBean
import imageloader.ImageLoader
import shopbinding.ShopGiftIntimateBinding
import shoppreview.GoodsPreview

class ShopGiftIntimateGoodsPreviewView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    GoodsPreview {

    private val binding = ShopGiftIntimateBinding.inflate(LayoutInflater.from(context), this, true)

    override fun hide() {
        isVisible = false
    }

    override fun bind(goods: ShopGoodsBean) {

        isVisible = true
        // Uses the preview url unless it is null or blank, then falls back to the goods cover
        // image.
        val url: String? = if (goods.preview?.url.isNullOrBlank()) {
            goods.coverImg
        } else {
            goods.preview?.url
        }
        ImageLoader.loadImage(binding.ivPreview, url)
        binding.previewInfoView.setDesc(goods.preview)
        // Avatars appear only as a pair; with fewer than two, or no preview at all, both views get
        // an empty URL instead of a lone avatar.
        if ((goods.preview?.previewAvatar?.size ?: 0) >= 2) {
            ImageLoader.loadImage(binding.civLeft, goods.preview?.previewAvatar?.getOrNull(0))
            ImageLoader.loadImage(binding.civRight, goods.preview?.previewAvatar?.getOrNull(1))
        } else {
            ImageLoader.loadImage(binding.civLeft, "")
            ImageLoader.loadImage(binding.civRight, "")
        }
    }
}
