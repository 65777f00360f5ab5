/*
 * Draws a row of small gift labels, each built from a GiftLabel according to its type. setLabels()
 * clears the row and adds one view per label, leaving out labels marked as new when the caller
 * does not want them. Remote images are loaded with Glide only when the view's context is still
 * valid.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.shared.resource.R

class GiftItemLabelView(context: Context, attr: AttributeSet?) : LinearLayout(context, attr) {

    /**
     * Type 1 is white 8dp text on a nine-patch background loaded from label.icon. Type 2 is 8dp
     * text, 12dp high, on a solid rounded background built from label.bgColor. Any other type is a
     * 12dp-high image loaded from label.icon.
     */
    private fun createLabelView(label: GiftInfoModel.GiftLabel): View {
        return when (label.type) {
            1 -> {
                TextView(context).also {
                    it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                    it.text = label.text
                    it.setTextColor(Color.WHITE)
                    it.setPadding(dp(3), dp(2), dp(2), dp(2))
                    // Glide is only used when the context is valid; otherwise the image request is
                    // skipped and the text is shown without a background.
                    if (it.context.isContextValid()) {
                        Glide.with(it)
                    } else {
                        null
                    }?.also { requestManager ->
                        requestManager.asBitmap().load(label.icon)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .dontAnimate()
                            .into(NinePatchTransformation(context, it))
                    }
                }
            }
            2 -> {
                TextView(context).also {
                    it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(12))
                    it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                    it.setPadding(dp(4), it.paddingTop, dp(4), it.paddingBottom)
                    it.gravity = Gravity.CENTER
                    it.text = label.text
                    it.background =
                        ColorUtils.createGradientDrawable(intArrayOf(ColorUtils.parseColor(label.bgColor), ColorUtils.parseColor(label.bgColor)), dp(6), dp(2), dp(2), dp(6))
                    it.setTextColor(ResourceUtils.getColor(R.color.R1))
                }
            }
            else -> {
                ImageView(context).also {
                    it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(12))
                    if (it.context.isContextValid()) {
                        Glide.with(it)
                    } else {
                        null
                    }?.also { requestManager ->
                        requestManager.asBitmap().load(label.icon).placeholder(android.R.color.transparent)
                            .error(android.R.color.transparent)
                            .dontAnimate().into(it)
                    }
                }
            }
        }
    }

    /**
     * A null or empty list hides the view. Otherwise the row is rebuilt from scratch on each call,
     * so earlier labels never pile up.
     */
    fun setLabels(giftLabelList: List<GiftInfoModel.GiftLabel>?, isShowNewFlag: Boolean) {
        if (giftLabelList.isEmptyOrNull()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        removeAllViews()
        giftLabelList?.forEach {
            // When every label is a new-flag label and isShowNewFlag is false, the view stays
            // visible but has no children.
            if (it.isNewFlag && !isShowNewFlag) {
                return@forEach
            } else {
                addView(createLabelView(it))
            }
        }
    }
}
