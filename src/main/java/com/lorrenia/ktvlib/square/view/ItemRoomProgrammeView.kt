/*
 * Draws a programme tag as a container with a tinted, unevenly rounded background, a text label
 * and an optional icon. The layout is inflated in the constructor and the three child views are
 * looked up lazily. setData sets the background and text at once, and shows and loads the icon
 * only when the tag has an icon URL.
 */
package com.lorrenia.ktvlib.square.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.models.bean.RoomTagBean

class ItemRoomProgrammeView : ConstraintLayout {

    /**
     * The lookups are lazy so findViewById runs only after initView has inflated the layout.
     */
    private val clContainerLazy = lazy { findClContainer() }
    private val tvContentLazy = lazy { findTvContent() }
    private val ivIconLazy = lazy { findIvIcon() }

    /**
     * Passed to ColorUtils.parseColorOr as the fallback for the tag's bgColor.
     */
    private val defaultBgColor = Color.parseColor("#C2FFFFFF")

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.e6, this, true)
    }

    private fun findClContainer(): View {
        return findViewById(R.id.N2)
    }

    private fun findTvContent(): TextView {
        return findViewById(R.id.Ox)
    }

    private fun findIvIcon(): ImageView {
        return findViewById(R.id.Oc)
    }

    private val clContainer: View
        get() = clContainerLazy.value
    private val tvContent: TextView
        get() = tvContentLazy.value
    private val ivIcon: ImageView
        get() = ivIconLazy.value

    fun setData(roomTagBean: RoomTagBean) {
        // The background goes on the inner container, not on this view or the text.
        clContainer.background = createBgDrawable(ColorUtils.parseColorOr(roomTagBean.bgColor, defaultBgColor))
        tvContent.text = roomTagBean.text
        // A null or empty icon sets the icon to GONE, so the constraint layout closes the space it
        // would take.
        if (!TextUtils.isEmpty(roomTagBean.icon)) {
            ivIcon.visibility = View.VISIBLE
            // When the context is not valid the icon stays visible but no image is loaded.
            val requestManager = if (isContextValid(ivIcon.context)) Glide.with(ivIcon) else null
            requestManager?.load(roomTagBean.icon)?.into(ivIcon)
        } else {
            ivIcon.visibility = View.GONE
        }
    }

    /**
     * Pairs are read as top-left, top-right, bottom-right and bottom-left. Left-to-right gives 3,
     * 6, 3 and 6 dp, and right-to-left gives 6, 3, 6 and 3 dp.
     */
    private fun createBgDrawable(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        val topStart = dp(3).toFloat()
        val topEnd = dp(6).toFloat()
        val bottomEnd = dp(6).toFloat()
        val bottomStart = dp(3).toFloat()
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
