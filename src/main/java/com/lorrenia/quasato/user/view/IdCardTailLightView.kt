/*
 * Draws a user's ID card as a badge: Glide loads header, background and tail images, and the card
 * number is shown as one image per digit. The view starts GONE, and bindCard makes it visible only
 * for a card with a non-empty number. Layout direction and horizontal mirroring of the three
 * images follow ResourceUtils.isRtl(). As an AutoSpanTextView.CallbackTarget, the view keeps the
 * callback passed to setCallback in mCallback, and a successfully loaded image invokes it so a
 * host can react once images arrive.
 */
package com.lorrenia.quasato.user.view

import com.bumptech.glide.request.target.Target as k_2
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.autospan.AutoSpanTextView
import com.lorrenia.quasato.user.model.UserIdCard
import databinding.ViewIdCardTailLightBinding
import com.bumptech.glide.load.DataSource as a_2
import com.bumptech.glide.d1

class IdCardTailLightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr),
    AutoSpanTextView.CallbackTarget {
    init {
        visibility = View.GONE
    }

    /**
     * Attaching to this adds the inflated layout as the frame's only child.
     */
    private val binding = ViewIdCardTailLightBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindCard(card: UserIdCard?) {
        // A null card or a null or empty number hides the view and skips all loading, so images
        // from an earlier bind stay in place.
        if (card == null || card.number.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // Both methods return false, which under Glide's RequestListener contract leaves setting
        // the image to the target. A ready resource invokes mCallback if one is set; a failure
        // does nothing.
        val callback = object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: k_2<Drawable>?,
                dataSource: a_2,
                isFirstResource: Boolean
            ): Boolean {
                mCallback?.invoke()
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: k_2<Drawable>,
                isFirstResource: Boolean
            ): Boolean = false

        }
        layoutDirection = if (ResourceUtils.isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        // The padding is 10dp on the left and 20dp on the right. With scaleX at -1 in RTL, the
        // drawing is mirrored, so the wider gap shows on the left.
        binding.ivBg.setContentPadding(10.dp, 0, 20.dp, 0)
        if (ResourceUtils.isRtl()) {
            // Mirrors the images for RTL; the else branch resets them to 1 so a rebind after a
            // direction change restores them.
            binding.ivHeader.scaleX = -1f
            binding.ivTail.scaleX = -1f
            binding.ivBg.scaleX = -1f
        } else {
            binding.ivHeader.scaleX = 1f
            binding.ivTail.scaleX = 1f
            binding.ivBg.scaleX = 1f
        }
        // Each load is skipped when the view's context is no longer valid. The header is requested
        // at 16×16 dp, the tail at 12×16 and the background at 34×16.
        binding.ivHeader
            .takeIf { isContextValid(it.context) }?.let { Glide.with(it) }
            ?.load(card.headerImage)
            ?.override(16.dp, 16.dp)
            ?.d1(callback)
            ?.into(binding.ivHeader)

        binding.ivTail
            .takeIf { isContextValid(it.context) }?.let { Glide.with(it) }
            ?.load(card.tailImage)
            ?.override(12.dp, 16.dp)
            ?.d1(callback)
            ?.into(binding.ivTail)

        binding.ivBg
            .takeIf { isContextValid(it.context) }?.let { Glide.with(it) }
            ?.load(card.bgImage)
            ?.override(34.dp, 16.dp)
            ?.d1(callback)
            ?.into(binding.ivBg)

        // The digits are cleared first so a rebind replaces them instead of appending. Every
        // character must be a decimal digit; "305" adds three ImageViews for 3, 0 and 5, in order.
        binding.llNumber.removeAllViews()
        card.number.orEmpty()
            .map { it.digitToInt() }
            .forEach {
                binding.llNumber.addView(ImageView(context).apply {
                    setImageResource(iconResourceMap[it]!!)
                })
            }
    }

    /**
     * This holds the callback stored by setCallback and stays null until that is called.
     */
    var mCallback: (() -> Unit)? = null

    override fun setCallback(callback: () -> Unit) {
        mCallback = callback
    }

    companion object {
        private val iconResourceMap = mapOf(
            0 to R.drawable.id_card_digit_0,
            1 to R.drawable.id_card_digit_1,
            2 to R.drawable.id_card_digit_2,
            3 to R.drawable.id_card_digit_3,
            4 to R.drawable.id_card_digit_4,
            5 to R.drawable.id_card_digit_5,
            6 to R.drawable.id_card_digit_6,
            7 to R.drawable.id_card_digit_7,
            8 to R.drawable.id_card_digit_8,
            9 to R.drawable.id_card_digit_9
        )
    }
}
