/*
 * Renders one friendship card from a FriendShipBean. bindData shows or hides the name, level,
 * avatar, relation icon, collection count, pendant and background depending on whether the bean's
 * user id is valid, and loads images through Glide only while the context is valid. bindScaled
 * switches the card to compact mode, resizes it from baseItemSize, calls bindData, then overrides
 * the relation margin, avatar border and avatar frame, so those overrides must run after bindData.
 * The compact flag is shared by bindData and the click handlers.
 */
package com.lorrenia.quasato.feature.friendship.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.m
import com.bumptech.glide.p
import com.bumptech.glide.p0
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.shared.resource.R
import databinding.FriendShipViewBinding
import kotlin.math.ceil
import com.lorrenia.quasato.friendship.getStatusIconRes
import relation.FriendShipClickListener

class FriendShipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Card width derived from the screen width minus the horizontal margins
    private val baseItemSize = (ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(7) * 2) * 0.45856 * 0.79518

    private val binding = FriendShipViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var shipBean: FriendShipBean? = null
    /**
     * Set to true by bindScaled and cleared by no method in this class, so later bindData calls on
     * the same view keep hiding the name and collection count and keep ignoring clicks.
     */
    private var compact = false
    private var position = 0

    init {
        binding.itemAvatar.setOnDebouncedClick {
            if (compact) return@setOnDebouncedClick
            shipBean?.userIdValid()
        }
        binding.vBottom.setOnDebouncedClick {
            if (compact) return@setOnDebouncedClick
            shipBean?.userIdValid()
        }
        binding.itemContainer.setOnDebouncedClick {
            if (compact) return@setOnDebouncedClick
            shipBean?.userIdValid()
        }
    }

    /**
     * A null bean hides the whole view and returns before shipBean is replaced, so the previous
     * bean stays stored.
     */
    fun bindData(data: FriendShipBean?, position: Int = 99) {
        this.position = position
        if (data == null) {
            isVisible = false
            return
        }
        isVisible = true
        this.shipBean = data
        if (compact) {
            binding.itemName.isInvisible = true
        } else {
            binding.itemName.isInvisible = false
            binding.itemName.text = data.getUserName()
        }
        // An explicit userRelationLevelStr takes priority over the formatted userRelationLevel,
        // and an invalid user id shows empty text.
        binding.itemRelationLevel.text = if (data.userIdValid()) (data.userRelationLevelStr ?: ResourceUtils.formatString(R.string.friendship_level_format, data.userRelationLevel)) else ""
        // A null or empty avatar URL makes both the frame and the avatar invisible, so they still
        // keep their layout space.
        if (data.getUserAvatar().isNullOrEmpty()) {
            binding.avatarFrame.isInvisible = true
            binding.itemAvatar.isInvisible = true
        } else {
            binding.avatarFrame.isVisible = true
            binding.itemAvatar.isVisible = true
            context?.takeIf { it.isContextValid() }?.also {
                Glide.with(it).load(data.getUserAvatar())
                    .p0(com.lorrenia.quasato.shared.view.R.drawable.default_avatar)
                    .m()
                    .into(binding.itemAvatar)
            }
        }
        // When relationType is 0 only the icon is hidden and the container margin is left as it
        // was. Otherwise the top margin is baseItemSize × 0.181818 × 2/3, so a base of 300 px
        // gives about 36 px.
        if (data.relationType == 0) {
            binding.itemRelationIcon.isInvisible = true
        } else {
            binding.itemRelationIcon.isVisible = true
            binding.itemRelationIcon.setImageResource(data.getStatusIconRes())
            val marginPx = baseItemSize * 0.181818 * 2 / 3
            binding.itemRelationshipContainer.setTopMarginPx(marginPx.toInt())
        }
        // The count appears only for a non-compact card with a valid user id, and stays invisible
        // in every other case.
        if (!compact && data.userIdValid()) {
            binding.itemCollectionContainer.isVisible = true
            binding.itemCollectionCount.text = NumberFormatUtils.formatNumber(data.collectionCardCount)
        } else {
            binding.itemCollectionContainer.isInvisible = true
        }
        // An invalid user id keeps the pendant's space (invisible), a valid user without a pendant
        // URL removes it (gone), and only a non-empty URL triggers a load.
        if (!data.userIdValid()) {
            binding.itemPendant.isInvisible = true
        } else if (data.getPendantUrl().isNullOrEmpty()) {
            binding.itemPendant.isVisible = false
        } else {
            binding.itemPendant.isVisible = true
            context?.takeIf { it.isContextValid() }?.also {
                Glide.with(it).load(data.getPendantUrl()).m().into(binding.itemPendant)
            }
        }

        // Hide the whole view when the background card could not be requested
        (if (data.userIdValid()) {
            // The if expression feeds the elvis below. For a valid user it yields the result of
            // let, which is null only when the context is null or invalid. The invalid-user branch
            // yields Unit and so never hides the view.
            context?.takeIf { it.isContextValid() }?.let { context ->
                val placeHolder = com.lorrenia.quasato.feature.friendship.R.drawable.bg_friendship_card_default
                Glide.with(context).load(data.getBgCardUrl())
                    .p(placeHolder)
                    .p0(placeHolder)
                    .m()
                    .into(binding.itemBgCard)
            }
        } else {
            // An invalid user gets a fixed local drawable, and no remote background is requested.
            binding.itemBgCard.setImageResource(com.lorrenia.quasato.feature.friendship.R.drawable.bg_friendship_card_invalid)
        }) ?: run {
            isVisible = false
        }
    }

    /**
     * With scale 0.5, for example, the container width is baseItemSize × 0.5 and the avatar border
     * is dpToPx(ceil(0.75)) = dpToPx(1).
     */
    fun bindScaled(data: FriendShipBean?, scale: Float) {
        // This must be set before bindData so that bindData already hides the name and collection
        // count.
        compact = true
        binding.itemContainer.setLayoutWidth((baseItemSize * scale).toInt())
        bindData(data)
        // Recomputed after bindData to replace the unscaled margin that bindData sets when
        // relationType is nonzero.
        val marginPx = baseItemSize * scale * 0.181818 * 2 / 3
        binding.itemRelationshipContainer.setTopMarginPx(marginPx.toInt())
        binding.itemAvatar.setBorderWidth(ResourceUtils.dpToPx(ceil(scale * 1.5f).toInt()))
        // Runs after bindData, which may have made the frame visible for a non-empty avatar URL.
        binding.avatarFrame.isVisible = false
    }

    fun setFriendShipClickListener(listener: FriendShipClickListener) {
    }
}
