/*
 * Shows one record of a move between two rooms: a formatted time, a signed credit change, two room
 * covers with mirrored corner rounding, and marks that depend on which side roomId matches.
 * Everything is bound from a mutable RecordModel, and taps on either cover pass that side's room
 * id to the optional OnRoomClickListener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.utils.CornerRadii
import image.ImageLoader

class RecordAdapter(private val listener: OnRoomClickListener?) : ViewHolderDelegate<RecordAdapter.RecordViewHolder, RecordAdapter.RecordModel>() {

    override fun createViewHolder(parent: ViewGroup): RecordViewHolder {
        return RecordViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.n3, parent, false))
    }

    override fun onBindViewHolder(vh: RecordViewHolder, model: RecordModel) {
        // time is scaled by 1000 before formatting, e.g. 90 becomes 90000.
        vh.tvTime.text = DateFormatter.format(model.time?.times(1000), DateFormatType.MM_DD_HH_MM_EN.value)

        // Positive deltas get a plus sign, e.g. 5 shows "+5", -3 shows "-3", and both 0 and null
        // show "0".
        vh.tvCredits.text = model.delta?.let { if (it > 0) "+$it" else it.toString() } ?: "0"

        val outCorner = DensityUtils.dpToPx(4f)
        val leftDoubleCorner = CornerRadii(outCorner, 0f, 0f, outCorner)
        val rightDoubleCorner = CornerRadii(0f, outCorner, outCorner, 0f)
        val isLTR = ResourceUtils.isLtr()

        // The two covers take opposite radius sets, and the pair swaps when the layout is not LTR
        // so the rounding follows the mirrored layout.
        ImageLoader.with(vh.imgFromCover)
            .load(model.fromCover)
            .placeholder(R.drawable.J1)
            .transform(if (isLTR) rightDoubleCorner else leftDoubleCorner)
            .into(vh.imgFromCover)

        ImageLoader.with(vh.imgToCover)
            .load(model.toCover)
            .placeholder(R.drawable.J1)
            .transform(if (isLTR) leftDoubleCorner else rightDoubleCorner)
            .into(vh.imgToCover)

        // Both marks show when roomId matches neither side, otherwise only the matching one
        val isFrom = model.roomId == model.fromRoomId
        // These are nullable comparisons, so a null roomId counts as matching a null fromRoomId or
        // toRoomId.
        val isTo = model.roomId == model.toRoomId
        // Both branches set visibility, background and text on both marks because a recycled
        // holder keeps the previous row's values.
        if (!isFrom && !isTo) {
            vh.tvFromMark.visibility = View.VISIBLE
            vh.tvToMark.visibility = View.VISIBLE
            vh.tvFromMark.setBackgroundResource(R.drawable.A)
            vh.tvToMark.setBackgroundResource(R.drawable.B)
            vh.tvFromMark.setText(R.string.s3)
            vh.tvToMark.setText(R.string.s3)
        } else {
            // For example, roomId 5, fromRoomId 5 and toRoomId 8 leave only the from mark, with
            // background C and text t3; if roomId equals both ids, both marks show in this style.
            vh.tvFromMark.visibility = if (isFrom) View.VISIBLE else View.GONE
            vh.tvToMark.visibility = if (!isTo) View.GONE else View.VISIBLE
            vh.tvFromMark.setBackgroundResource(R.drawable.C)
            vh.tvToMark.setBackgroundResource(R.drawable.D)
            vh.tvFromMark.setText(R.string.t3)
            vh.tvToMark.setText(R.string.t3)
        }

        // Listeners are reset on every bind so they capture this model; with a null listener the
        // taps do nothing.
        vh.imgFromCover.setOnClickListener { listener?.onRoomClick(model.fromRoomId) }
        vh.imgToCover.setOnClickListener { listener?.onRoomClick(model.toRoomId) }
    }

    interface OnRoomClickListener {
        fun onRoomClick(roomId: Long?)
    }

    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime by bindView<TextView>(R.id.rs)
        val tvFromMark by bindView<TextView>(R.id.Up)
        val tvToMark by bindView<TextView>(R.id.xs)
        val tvCredits by bindView<TextView>(R.id.tp)
        val imgFromCover by bindView<ImageView>(R.id.h7)
        val imgToCover by bindView<ImageView>(R.id.e8)
        val divider: View by bindView(R.id.a3)
    }

    class RecordModel {
        var time: Long? = null

        var delta: Int? = null

        var fromRoomId: Long? = null

        var toRoomId: Long? = null
        
        var roomId: Long? = null

        var fromCover: String? = null

        var toCover: String? = null
    }
}
