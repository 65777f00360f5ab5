/*
 * Draws a relation marker for each SeatIntimacyRelation. Placeholders keep their slot but stay
 * hidden. A friend gets a remote icon when a URL exists and the type is one of four known values.
 * Every other case gets a local icon, and the container background follows the type. The container
 * width comes from computeSeatWidth, which must run before binding for a width to apply; until
 * then the width is set to 0.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import image.ImageLoader

class SeatIntimacyAdapter2 : ViewHolderDelegate<SeatIntimacyAdapter2.IntimacyViewHolder, SeatIntimacyRelation>() {

    /**
     * Derived width in pixels; 0 means none has been computed, and binding then sets a zero width.
     */
    var seatWidth = 0
        private set

    /**
     * The four types that may use a remote icon; the list is built on first use.
     */
    private val intimacyTypes by lazy {
        listOf(
            "couple",
            "buddy",
            "confidant",
            "bestie"
        )
    }
    /**
     * Stores the raw argument of the last computeSeatWidth call, not the derived width; -1 keeps
     * it from matching before the first call.
     */
    private var lastSeatCount = -1

    class IntimacyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val vSeatRelationBgContainer: View by bindView(R.id.Vm)
        val ivSeatRelation: ImageView by bindView(R.id.oa)
    }

    override fun onBindViewHolder(vh: IntimacyViewHolder, bean: SeatIntimacyRelation) {
        // INVISIBLE rather than GONE keeps the slot's layout space. The early return also skips
        // the width and images, so they stay as left by any earlier bind.
        if (bean.isPlaceHolder) {
            vh.itemView.visibility = View.INVISIBLE
            return
        } else {
            vh.itemView.visibility = View.VISIBLE
            applySeatWidth(vh)
        }
        // Stays null for non-friends, so the background selection below falls to the default
        // drawable.
        var type: String? = null
        if (bean.isFriend) {
            val isTypeAvailable = intimacyTypes.contains(bean.intimacyType)
            // The local icon is used when the URL is missing, or when the type is unknown even
            // though a URL exists.
            if (bean.intimacyUrl.isNullOrEmpty() || !isTypeAvailable) {
                vh.ivSeatRelation.setImageResource(R.drawable.n2)
            } else {
                ImageLoader.with(vh.itemView.context)
                    .asBitmap()
                    .load(bean.intimacyUrl)
                    .placeholder(R.drawable.o2)
                    .into(vh.ivSeatRelation)
            }
            // An unknown friend type is still stored here, and the when below maps it to the
            // default background.
            type = bean.intimacyType
        } else {
            vh.ivSeatRelation.setImageResource(R.drawable.o2)
        }
        val resId = when (type) {
            "buddy" -> R.drawable.t0
            "confidant" -> R.drawable.u0
            "bestie" -> R.drawable.s0
            "couple" -> R.drawable.v0
            else -> R.drawable.w0
        }
        vh.vSeatRelationBgContainer.setBackgroundResource(resId)
    }

    private fun applySeatWidth(vh: IntimacyViewHolder) {
        vh.vSeatRelationBgContainer.layoutParams = vh.vSeatRelationBgContainer.layoutParams.apply {
            width = if (seatWidth > 0) {
                seatWidth
            } else {
                0
            }
        }
    }

    // Recomputes only when no width is set yet or the given width changed.
    fun computeSeatWidth(seatWidth: Int) {
        // The derived width is the input plus dimen E plus twice dimen D. With 100, E = 8 and D =
        // 4, that gives 116. Repeating 100 is then skipped, and 120 recomputes. An input of 0
        // yields 0, so the guard never skips and later calls always recompute.
        if (this.seatWidth > 0 && seatWidth == lastSeatCount) return
        lastSeatCount = seatWidth
        this.seatWidth = if (seatWidth > 0) {
            seatWidth + ResourceUtils.getDimensionPixelSize(R.dimen.E) + ResourceUtils.getDimensionPixelSize(
                R.dimen.D
            ) * 2
        } else {
            0
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): IntimacyViewHolder {
        return IntimacyViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.U3, viewGroup, false))
    }
}
