/*
 * Renders one friend box card: name, avatar, status and level icons, level text, a background card
 * and an optional pendant, with card and pendant loaded through Glide only while the context is
 * alive. setData feeds bindData. applyLargeStyle and applySmallStyle each set every property the
 * other one changes, so switching between them fully replaces the previous look. Edit mode only
 * scales the view and leaves the bound data untouched.
 */
package com.lorrenia.quasato.feature.friendship.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutGravity
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import databinding.FriendShipBoxBinding
import dimens.DimenConstants
import dimension.DimensionConverter
import imageloader.load

class FriendShipBoxView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * clipChildren and clipToPadding act on the box itself; turning clipping off lets children
     * such as the shadow, which the style methods lift with a negative top margin, draw outside
     * their bounds. The box height is fixed here to BOX_HEIGHT, and the style methods change only
     * the width.
     */
    private val binding: FriendShipBoxBinding =
        FriendShipBoxBinding.inflate(LayoutInflater.from(context), this).apply {
            clipChildren = false
            clipToPadding = false
            this@FriendShipBoxView.setLayoutHeight(DimensionConverter.roundPx(DimenConstants.BOX_HEIGHT))
            friendShipBoxUserName.disableFallbackLineSpacing()
        }


    private fun bindData(data: FriendShipBean) {
        binding.friendShipBoxUserName.text = data.getUserName()
        binding.friendShipBoxUserAvatar.load(data.getUserAvatar())
        // The token animation wins over the relationship icon; a null or blank anim, such as "" or
        // "  ", falls back to relationshipIcon, so the status icon and the level icon then load
        // the same source.
        var relationStatusIcon: String? = data.intimacyToken?.anim
        if (relationStatusIcon.isNullOrBlank()) {
            relationStatusIcon = data.relationshipIcon
        }
        binding.friendShipBoxStatusIcon.load(relationStatusIcon)
        binding.friendShipLevelStatusIcon.load(data.relationshipIcon)
        binding.friendShipRelationLevelText.text = data.relationLevelText

        //是否显示默认
        if (!data.userIdValid()) {
            binding.friendShipBoxBg.setImageResource(R.drawable.friend_ship_box_default_bg)
        } else {
            // Otherwise Glide is used only while the context is alive; if it is not, no request
            // starts and the background keeps whatever it showed before. The default drawable
            // covers both the placeholder and the error case.
            val requestManager: RequestManager? =
                if (context?.isContextAlive() == true) Glide.with(context) else null
            requestManager?.load(data.getBgCardUrl())
                ?.error(R.drawable.friend_ship_box_default_bg)
                ?.placeholder(R.drawable.friend_ship_box_default_bg)
                ?.dontAnimate()
                ?.into(binding.friendShipBoxBg)
        }
        //挂饰
        if (data.getPendantUrl().isNotEmpty()) {
            // getPendantUrl is called without a null check, so it returns a non-null string, and
            // an empty one hides the pendant with GONE. If the context is not alive, the pendant
            // is made visible but nothing is loaded into it.
            binding.friendShipBoxPendant.visibility = View.VISIBLE
            val pdtRequestManager: RequestManager? =
                if (context?.isContextAlive() == true) Glide.with(context) else null
            pdtRequestManager?.load(data.getPendantUrl())?.dontAnimate()?.into(binding.friendShipBoxPendant)
        } else {
            binding.friendShipBoxPendant.visibility = View.GONE
        }
        //绑定等级标签背景颜色
        var imageHeight = binding.friendShipLevelStatusIcon.layoutParams?.height ?: 0
        // The level background's corner size is DimensionConverter.roundPx of half the level
        // icon's layout height, so a 14dp icon passes 7dp worth of pixels. Missing params or a
        // non-positive height such as WRAP_CONTENT (-2) fall back to 6dp. The height is read only
        // here, so a style method called after setData leaves this corner size unchanged.
        if (imageHeight <= 0) {
            imageHeight = dpToPx(6)
        }
        binding.friendShipLevelBg.background = ColorUtils.createRoundedBackground(
            data.relationLevelBgColor,
            DimensionConverter.roundPx(imageHeight * 0.5)
        )
    }

    private fun setBoxWidth(width: Int) {
        setLayoutWidth(width)
    }

    /**
     * A null bean is ignored, and the box keeps showing its last bound data.
     */
    fun setData(data: FriendShipBean?) {
        if (data != null) bindData(data)
    }

    /** Edit mode (the owner reorders the boxes): the box shrinks a little to show it can be moved. */
    fun enterEditMode() {
        scaleX = 0.92f
        scaleY = 0.92f
    }

    fun exitEditMode() {
        scaleX = 1f
        scaleY = 1f
    }

    /**
     * 应用 large 布局
     */
    fun applyLargeStyle() {
        // The icon shrinks to 12dp and the texts to 7 and 10 (TextView's default sp unit); the
        // edit marker is shown, itemContainer gets layout gravity 15 and the large background
        // drawable is set. applySmallStyle reverses each of these.
        setBoxWidth(DimensionConverter.roundPx(DimenConstants.BOX_WIDTH_LARGE))
        binding.friendShipLevelStatusIcon.setLayoutSize(dpToPx(12), dpToPx(12))
        binding.friendShipRelationLevelText.setTextSize(7f)
        binding.friendShipBoxUserName.setTextSize(10f)
        binding.itemShadow.let {
            // The shadow width is 0.745 of BOX_WIDTH_LARGE, its height 0.26 of that width, and it
            // is lifted by 0.64 of its height: for a width of 100 the height is 26 and the top
            // margin -16.64 before DimensionConverter.roundFloatPx. The margin is set only when
            // the params are margin params.
            val img2Width = DimenConstants.BOX_WIDTH_LARGE * 0.745f
            val shadowWidth = DimensionConverter.roundPx(img2Width)
            val shadowHeight = (shadowWidth * 0.26f)
            val shadowTopMargin = shadowHeight * 0.64f
            it.updateLayoutParams<ViewGroup.LayoutParams> {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin = -DimensionConverter.roundFloatPx(shadowTopMargin)
                width = shadowWidth
                height = DimensionConverter.roundFloatPx(shadowHeight)
            }
        }
        binding.itemEdit.isVisible = true
        binding.itemContainer.setLayoutGravity(15)
        background = ResourceUtils.getDrawable(R.drawable.friend_ship_box_large_bg)
    }

    /**
     * 应用小样式
     */
    fun applySmallStyle() {
        // Mirrors applyLargeStyle with the base width, a 14dp icon, text sizes 9 and 12, the edit
        // marker hidden, gravity -1 and no background.
        setBoxWidth(DimensionConverter.roundPx(DimenConstants.BOX_WIDTH))
        binding.friendShipLevelStatusIcon.setLayoutSize(dpToPx(14), dpToPx(14))
        binding.friendShipRelationLevelText.setTextSize(9f)
        binding.friendShipBoxUserName.setTextSize(12f)
        binding.itemShadow.apply {
            // The same shadow math with the ratios 0.81 and 0.65: for a width of 100 the height is
            // 26 and the top margin about -16.9 before rounding. These are the same numbers
            // FriendShipHolderBoxView uses for its shadow.
            val img = DimenConstants.BOX_WIDTH * 0.81f
            val shadowWidth = DimensionConverter.roundPx(img)
            val shadowHeight = (shadowWidth * 0.26f)
            val shadowTopMargin = shadowHeight * 0.65f
            updateLayoutParams<ViewGroup.LayoutParams> {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin = -DimensionConverter.roundFloatPx(shadowTopMargin)
                width = shadowWidth
                height = DimensionConverter.roundFloatPx(shadowHeight)
            }
        }
        binding.itemEdit.isVisible = false
        binding.itemContainer.setLayoutGravity(-1)
        background = null
    }
}
