/*
 * Shows the preview for a prop-type gift: one picture and a description block, made visible by
 * bind and hidden by hide.
 */
package com.lorrenia.shoplib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.lorrenia.shoplib.data.ShopGoodsBean
import imageloader.ImageLoader
import shopbinding.ShopGiftPropBinding
import shoppreview.GiftGoodsPreview

class ShopGiftPropGoodsPreviewView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    GiftGoodsPreview {

    private val binding = ShopGiftPropBinding.inflate(LayoutInflater.from(context), this, true)

    override fun hide() {
        isVisible = false
    }

    override fun bind(goods: ShopGoodsBean) {
        isVisible = true
        // Prefers the preview url and falls back to the goods cover image when it is null or
        // blank.
        val url: String? = if (goods.preview?.url.isNullOrBlank()) {
            goods.coverImg
        } else {
            goods.preview?.url
        }
        ImageLoader.loadImage(binding.ivPorpImagePreview, url)
        binding.previewInfoView.setDesc(goods.preview)
    }
}
