/*
 * Renders one PK history record with the start time, the PK type label, both rooms' covers, result
 * marks on each side and click handlers that report a room id. onBindData derives everything from
 * a PkRecordModel. getPkType maps the numeric type to a string resource, and the two corner
 * transformations are chosen by layout direction so the covers' rounded corners mirror in RTL.
 * Taps on either cover go to the optional RoomClickListener with that side's room id.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.shared.resource.R as SharedR
import date.DateFormatType
import date.DateFormatUtil
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners as RoundedCornersTransformation

class KtvRoomPkHistoryRecordComponent(val listener: RoomClickListener? = null) : LegoComponent<KtvRoomPkHistoryRecordComponent.ViewHolder, KtvRoomPkHistoryRecordComponent.PkRecordModel>() {
    override fun onBindData(holder: ViewHolder, model: PkRecordModel) {
        // startTime is in seconds and is multiplied into milliseconds before formatting, for
        // example 1700000000 becomes 1700000000000. A null startTime is passed through as null.
        holder.tvTime.text = DateFormatUtil.format(model.startTime?.times(1000), DateFormatType.MM_DD_HH_MM_EN.value)
        holder.tvPkType.text = getPkType(model.pkType)

        val isRtl = ResourceUtils.isRtl()
        // GranularRoundedCorners takes topLeft, topRight, bottomRight and bottomLeft, so this
        // rounds only the top-left and bottom-left corners by 4dp.
        val rightRoundTransform = RoundedCornersTransformation(DensityUtils.dpToPxFloat(4f), 0f, 0f, DensityUtils.dpToPxFloat(4f))
        // This rounds only the top-right and bottom-right corners by 4dp.
        val leftRoundTransform = RoundedCornersTransformation(0f, DensityUtils.dpToPxFloat(4f), DensityUtils.dpToPxFloat(4f), 0f)

        // The two covers swap their corner transformations in RTL layouts
        holder.imgFromCover.let { if (isAlive(it.context)) Glide.with(it) else null }
            ?.load(model.fromCover)
            ?.placeholder(SharedR.drawable.x)
            ?.transform(if (isRtl) leftRoundTransform else rightRoundTransform)
            ?.into(holder.imgFromCover)
        // The to-cover always gets the opposite transformation from the from-cover.
        holder.imgToCover.let { if (isAlive(it.context)) Glide.with(it) else null }
            ?.load(model.toCover)
            ?.placeholder(SharedR.drawable.x)
            ?.transform(if (isRtl) rightRoundTransform else leftRoundTransform)
            ?.into(holder.imgToCover)

        // When the winner id equals either room id, only the matching side's mark is shown, and
        // both use the same text and side-specific backgrounds. Because the comparison is on
        // nullable Longs, a null winner also matches a null room id.
        if (model.winnerRoomId == model.fromRoomId || model.winnerRoomId == model.toRoomId) {
            holder.tvFromMark.visibility = if (model.winnerRoomId == model.fromRoomId) View.VISIBLE else View.GONE
            holder.tvToMark.visibility = if (model.winnerRoomId == model.toRoomId) View.VISIBLE else View.GONE
            holder.tvFromMark.setBackgroundResource(R.drawable.Q)
            holder.tvToMark.setBackgroundResource(R.drawable.R)
            val text = SharedR.string.gv
            holder.tvFromMark.setText(text)
            holder.tvToMark.setText(text)
        } else {
            // If no room id matches the winner, both marks are shown with a different text and
            // background pair.
            holder.tvFromMark.visibility = View.VISIBLE
            holder.tvToMark.visibility = View.VISIBLE
            holder.tvFromMark.setBackgroundResource(R.drawable.O)
            holder.tvToMark.setBackgroundResource(R.drawable.P)
            val text = SharedR.string.fv
            holder.tvFromMark.setText(text)
            holder.tvToMark.setText(text)
        }
        // The room ids are passed as stored and may be null; with no listener the tap does
        // nothing.
        holder.imgFromCover.setOnClickListener {
            listener?.onRoomClick(model.fromRoomId)
        }
        holder.imgToCover.setOnClickListener {
            listener?.onRoomClick(model.toRoomId)
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.S4, parent, false)
        return ViewHolder(view)
    }

    /**
     * Types 0 to 3 map to four string resources; null or any other value gives an empty label.
     */
    private fun getPkType(pkType: Int?): String {
        return when {
            pkType == 0 -> ResourceUtils.getString(SharedR.string.dv)
            pkType == 1 -> ResourceUtils.getString(SharedR.string.Fv)
            pkType == 2 -> ResourceUtils.getString(SharedR.string.av)
            pkType == 3 -> ResourceUtils.getString(SharedR.string.Kv)
            else -> ""
        }
    }

    /**
     * Mutable holder of the record's values, all nullable and unset by default; onBindData treats
     * each null as described above.
     */
    class PkRecordModel {
        var startTime: Long? = null // PK 开始的时间（单位：秒）
        var pkType: Int? = null // Pk 类型
        var fromRoomId: Long? = null // 发起 pk 的房间
        var toRoomId: Long? = null // pk 对手的房间
        var winnerRoomId: Long? = null // pk 胜利的那方的房间ID
        var fromCover: String? = null // 发起 pk 房间封面
        var toCover: String? = null // pk 对手的房间封面
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTime: TextView by bindView(R.id.OC)
        val tvFromMark: TextView by bindView(R.id.Ky)
        val tvToMark: TextView by bindView(R.id.VC)
        val tvPkType: TextView by bindView(R.id.nA)
        val imgFromCover: ImageView by bindView(R.id.U9)
        val imgToCover: ImageView by bindView(R.id.Ea)
        val divider: View by bindView(R.id.A4)
    }

    /**
     * Callback for cover taps, receiving the tapped side's room id.
     */
    interface RoomClickListener {
        fun onRoomClick(roomId: Long?)
    }
}
