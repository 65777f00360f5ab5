/*
 * Binds one medal per grid cell: the image, the uppercase name, an expiry badge, an equipped
 * marker for the viewer's own medals and an optional shake animation. Each cell is sized to a
 * third of the screen width. The shake flag is set from outside through startItemShakeAnimation
 * and is read on each bind and each click, so the owning adapter must rebind rows after changing
 * it.
 */
package com.lorrenia.quasato.profile.medaledit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.bean.MedalDataEntity
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import dateformat.DateFormatType
import dateformat.DateFormatUtil

class MedalAllListCommonent(var userID: String?) : LegoComponent<MedalAllListCommonent.ViewHolder, MedalDataEntity>() {

    /**
     * Fifty years expressed in seconds, 1,576,800,000, compared against the time left on a medal,
     * which is also in seconds.
     */
    private val fifty_years_long = 50L * 365 * 24 * 60 * 60

    interface OnItemClickListener {
        fun onItemClick(holder: ViewHolder, isAnimationStart: Boolean)
    }

    var onItemClickListener: OnItemClickListener? = null

    var start = false

    fun startItemShakeAnimation(start: Boolean) {
        this.start = start
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.F9, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: MedalDataEntity) {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // 一行三个
        layoutParams.width = (ScreenUtils.screenWidth() - ResourceUtils.dpToPx(4)) / 3
        // For example, on a 1080 px screen where dpToPx(4) is 12, each cell is (1080 - 12) / 3 =
        // 356 px wide.
        layoutParams.height = ResourceUtils.dpToPx(156)

        holder.medalLayout.layoutParams = layoutParams
        holder.medalImageTop.layoutParams = layoutParams

        // Loads the image only while the item's context is alive; otherwise the chain stops at
        // null and the image view keeps its current content.
        holder.itemView.context?.takeIf { it.isAlive }?.let {
            Glide.with(it)
        }?.load(model.imgUrl)?.into(holder.medalImage)
        holder.medalName.text = model.name?.uppercase()
        if (NumberFormatUtils.isEmpty(model.endTime)) {
            holder.medalTimeLayout.visibility = View.GONE
        } else {
            holder.medalTimeLayout.visibility = View.VISIBLE
            // endTime is in epoch seconds, so subtracting the current time in seconds gives the
            // seconds left. A value over fifty years, such as now + 2,000,000,000, selects the
            // alternate style and a fixed label; otherwise the badge shows endTime, converted to
            // milliseconds, as a date.
            val time = model.endTime?.toLong()?.minus(System.currentTimeMillis() / 1000)
            if (time != null && time > fifty_years_long) {
                holder.medalTimeLayout.setBackgroundResource(R.drawable.g)
                holder.medalTime.setTextColor(
                    ResourceUtils.getColor(SharedR.color.M1)
                )
                holder.medalTime.text =
                    holder.itemView.context.getString(SharedR.string.WH)
            } else {
                holder.medalTimeLayout.setBackgroundResource(R.drawable.h)
                holder.medalTime.setTextColor(
                    ResourceUtils.getColor(SharedR.color.Q)
                )
                holder.medalTime.text = DateFormatUtil.formatDate(
                    model.endTime?.toLong()?.times(1000),
                    DateFormatType.YYYY_MM_DD_EN
                )
            }
        }


        // The equipped marker appears only for medals marked equipped, and only when the list
        // belongs to the current user.
        if (model.hasEquip == true && UserManager.isCurrentUser(userID)) {
            holder.medalImageTop.visibility = View.VISIBLE
        } else {
            holder.medalImageTop.visibility = View.GONE
        }

        holder.medalLayout.setOnClickListener {
            // Passes the shake flag as it stands at click time, not at bind time.
            onItemClickListener?.onItemClick(holder, start)
        }
        // Only medals with isHight true shake; the rotation swings between -1.5 and 1.5 degrees
        // about the image centre every 100 ms and reverses back and forth with no practical end.
        if (start && model.isHight == true) {
            val rotate: Animation = RotateAnimation(
                -1.5f,
                1.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotate.interpolator = LinearInterpolator()
            rotate.duration = 100
            rotate.repeatCount = Int.MAX_VALUE
            rotate.repeatMode = Animation.REVERSE
            holder.medalImage.startAnimation(rotate)
        } else {
            // Clearing is needed because a recycled holder would otherwise keep shaking from an
            // earlier binding.
            holder.medalImage.clearAnimation()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val medalImageTop: FrameLayout by bindView(R.id.D9)
        val medalLayout: LinearLayout by bindView(R.id.fu)
        val medalImage: AppCompatImageView by bindView(R.id.Si)
        val medalName: AppCompatTextView by bindView(R.id.OJ)
        val medalTimeLayout: LinearLayout by bindView(R.id.Or)
        val medalTime: AppCompatTextView by bindView(R.id.PJ)
        private val medalTimeImage: AppCompatImageView by bindView(R.id.Ti)
    }
}
