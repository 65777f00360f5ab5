/*
 * Draws a recommendation tag as a single scrolling text view with a tinted background whose
 * corners differ between sides. setData builds the background, then either sets the text directly
 * or waits for a Glide icon load and sets the icon and text together. After that it turns on
 * marquee mode and schedules the text view to become selected 100 ms later. A single reusable
 * Runnable lets each new bind cancel the selection still pending from the previous one.
 */
package com.lorrenia.ktvlib.square.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.models.bean.RoomTagBean
import com.lorrenia.quasato.shared.view.AutoScrollTextView

class ItemRecommendReasonView : RelativeLayout {

    /**
     * The lookup is lazy so findViewById runs only after initView has inflated the layout in the
     * constructor.
     */
    private val tvContentLazy = lazy { findTvContent() }
    /**
     * One shared instance lets removeCallbacks cancel an earlier pending selection.
     */
    private val selectTextTask = Runnable { selectTvContent() }

    /**
     * Semi-transparent white, passed to ColorUtils.parseColorOr alongside the tag's bgColor.
     */
    val defaultBgColor = Color.parseColor("#C2FFFFFF")
    private val selectDelayTime = 100L

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The shorter constructors chain to this one, so the layout is inflated once whichever
     * constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.f6, this, true)
    }

    private fun selectTvContent() {
        tvContent.isSelected = true
    }

    private fun findTvContent(): AutoScrollTextView {
        return findViewById(R.id.Ox)
    }

    val tvContent: AutoScrollTextView
        get() = tvContentLazy.value

    fun setData(roomTagBean: RoomTagBean) {
        tvContent.background = createBgDrawable(ColorUtils.parseColorOr(roomTagBean.bgColor, defaultBgColor))
        // With an icon, the text is set only in onResourceReady, so it appears together with the
        // icon; if the load never completes, the text is not updated.
        if (!TextUtils.isEmpty(roomTagBean.icon)) {
            val requestManager = if (isContextValid(context)) Glide.with(this) else null
            requestManager?.load(roomTagBean.icon)
                ?.into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // setCompoundDrawablesRelative draws with the drawable's existing bounds,
                        // so a 10 dp square must be set first.
                        resource.setBounds(
                            0,
                            0,
                            ResourceUtils.dpToPx(10),
                            ResourceUtils.dpToPx(10)
                        )
                        tvContent.compoundDrawablePadding = ResourceUtils.dpToPx(
                            2
                        )
                        // The relative start slot puts the icon on the left in left-to-right
                        // layouts and on the right in right-to-left layouts.
                        tvContent.setCompoundDrawablesRelative(resource, null, null, null)
                        tvContent.text = roomTagBean.text
                    }

                    // Nothing is cleared here, so the icon stays on the text view after Glide
                    // releases the target.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } else {
            tvContent.text = roomTagBean.text
        }
        tvContent.setMarqueeOrNot(true)
        // Cancelling first means rapid rebinds leave only one selection pending, run 100 ms after
        // the last bind.
        tvContent.removeCallbacks(selectTextTask)
        tvContent.postDelayed(selectTextTask, selectDelayTime)
    }

    fun getTEXT_ISSELECTED_DELAYED_TIME() = selectDelayTime

    fun createBgDrawable(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        val topStart = dp(3).toFloat()
        val topEnd = dp(6).toFloat()
        val bottomEnd = dp(6).toFloat()
        val bottomStart = dp(3).toFloat()
        // GradientDrawable reads the pairs as top-left, top-right, bottom-right and bottom-left.
        // Left-to-right therefore gives 3, 6, 3 and 6 dp, and right-to-left gives 6, 3, 6 and 3
        // dp.
        drawable.cornerRadii = if (ResourceUtils.isRtl()) {
            floatArrayOf(
                topEnd,
                topEnd,
                topStart,
                topStart,
                bottomEnd,
                bottomEnd,
                bottomStart,
                bottomStart
            )
        } else {
            floatArrayOf(
                topStart,
                topStart,
                topEnd,
                topEnd,
                bottomStart,
                bottomStart,
                bottomEnd,
                bottomEnd
            )
        }
        return drawable
    }
}
