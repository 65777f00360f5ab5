/*
 * Renders a family-activity card in a KTV room chat list and keeps its time label in step with a
 * per-room countdown. onBindViewHolder passes the item's bean to
 * FamilyActivityHolder.bindActivity. bindActivity fills the views, stores the bean and registers a
 * listener with the room's ActivityCountdownController, and each tick rewrites the label through
 * showCountdownText. Window attach and detach control the listener's lifetime: detaching removes
 * it and clears countdownListener, and attaching registers a new one only when none is held.
 * Tapping the content area sends the activity's detail link through the room controller.
 */
package com.lorrenia.ktvlib.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.ActivityCountdownController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.ktv.bean.FamilyActivityBean
import com.lorrenia.quasato.online.bean.MessageFamilyActivityBean
import com.lorrenia.quasato.shared.resource.R as SharedRes
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.PartRoundCornerImageView
import com.lorrenia.quasato.shared.view.R as SharedViewRes
import helper.CountdownTimeUtils

/**
 * viewType only picks the ended-state styling, and roomId selects the room controller that
 * supplies the countdown and receives click messages.
 */
class MessageFamilyActivityViewBinder(private var viewType: Int, val roomId: Long) : BaseItemViewBinder<MessageFamilyActivityBean, MessageFamilyActivityViewBinder.FamilyActivityHolder>() {

    companion object {}

    override fun onBindViewHolder(holder: FamilyActivityHolder, item: MessageFamilyActivityBean) {
        holder.bindActivity(item.bean)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FamilyActivityHolder {
        val view = inflater.inflate(R.layout.ktv_chat_family_activity, parent, false)
        return FamilyActivityHolder(view)
    }

    override fun onViewAttachedToWindow(holder: FamilyActivityHolder) {
        super.onViewAttachedToWindow(holder)
        holder.resumeCountdown()
    }

    override fun onViewDetachedFromWindow(holder: FamilyActivityHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.cancelCountdown()
    }

    inner class FamilyActivityHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        private val civAvatar: CircleImageView by bindView(R.id.s2)
        private val activityCover: PartRoundCornerImageView by bindView(R.id.g)
        private val tvTime: TextView by bindView(R.id.k)
        private val lvTime: View by bindView(R.id.j)
        private val lvLimit: View by bindView(R.id.h)
        private val tvActivityName: TextView by bindView(R.id.i)
        private val lyActivityContent: View by bindView(R.id.e)
        private val ivActivityCountdown: View by bindView(R.id.f)

        /**
         * Set on each bind and read by the tick, finish, cancel and click paths; it is null until
         * the first bind.
         */
        private var activityBean: FamilyActivityBean? = null
        /**
         * Holds the listener most recently registered by startCountdown; cancelCountdown clears
         * it, and resumeCountdown skips registration while it is set.
         */
        private var countdownListener: ActivityCountdownController.CountdownListener? = null

        init {
            lyActivityContent.setOnClickListener(this)
        }

        private fun applyDefaultStyle() {
            lyActivityContent.setBackgroundResource(R.drawable.u0)
            tvActivityName.setTextColor(ResourceUtils.getColor(SharedRes.color.M1))
        }

        /**
         * When not ended, the badge always uses drawable z with white text; when ended, viewType 0
         * gets drawable y and another text color, and any other viewType gets drawable x with
         * white text.
         */
        private fun setActivityEndState(isEnd: Boolean) {
            if (!isEnd) {
                lvTime.setBackgroundResource(R.drawable.z)
                tvTime.setTextColor(ColorUtils.parseColor("#FFFFFF"))
                return
            }
            when {
                viewType == 0 -> {
                    lvTime.setBackgroundResource(R.drawable.y)
                    tvTime.setTextColor(ColorUtils.parseColor("#9197A3"))
                }

                else -> {
                    lvTime.setBackgroundResource(R.drawable.x)
                    tvTime.setTextColor(ColorUtils.parseColor("#FFFFFF"))
                }
            }
        }

        private fun setCountdownIconHidden(hidden: Boolean) {
            val visibility = if (hidden) View.GONE else View.VISIBLE
            ivActivityCountdown.visibility = visibility
        }

        private fun showCountdownText(millisUntilFinished: Long) {
            val second = CountdownTimeUtils.toSeconds(millisUntilFinished)
            // The bean is read after the conversion; with no bean bound, the label is left
            // unchanged.
            val bean = activityBean ?: return
            tvTime.text = when {
                // Branch order matters: a party with at least 60 seconds left shows the fixed Np
                // text even if isEnd is set. A party at 30 seconds that has not ended falls
                // through to the formatted countdown with the icon shown.
                bean.isParty && (second >= 60) -> {
                    setCountdownIconHidden(true)
                    setActivityEndState(false)
                    ResourceUtils.getString(SharedRes.string.Np)
                }

                bean.isEnd -> {
                    setCountdownIconHidden(true)
                    setActivityEndState(true)
                    ResourceUtils.getString(SharedRes.string.Kp)
                }

                else -> {
                    setCountdownIconHidden(false)
                    setActivityEndState(false)
                    CountdownTimeUtils.formatCountdown(millisUntilFinished)
                }
            }
        }

        private fun startCountdown(activityId: Int) {
            // Without a controller nothing is shown or registered, and countdownListener stays
            // null so a later attach tries again.
            val countdownController = KtvRoomManager.getRoomController(roomId).getActivityCountdownController() ?: return
            // Paints the current remaining time at once instead of waiting for the first tick.
            showCountdownText(countdownController.getRemainingMillis(activityId))
            val listener = object : ActivityCountdownController.CountdownListener {
                override fun onTick(millisUntilFinished: Long) {
                    showCountdownText(millisUntilFinished)
                }

                override fun onFinish() {
                    // On finish only the end style is refreshed from the bean's isEnd; the label
                    // keeps its last text.
                    val isEnd = this@FamilyActivityHolder.activityBean?.isEnd == true
                    setActivityEndState(isEnd)
                }
            }
            countdownListener = listener
            countdownController.addListener(activityId, listener)
        }

        fun cancelCountdown() {
            val listener = countdownListener
            if (listener != null) {
                // Removal is keyed by the currently bound activity id, or 0 when no bean is bound.
                KtvRoomManager.getRoomController(roomId).getActivityCountdownController()?.removeListener(activityBean?.activityId ?: 0, listener)
            }
            countdownListener = null
        }

        fun bindActivity(item: FamilyActivityBean) {
            applyDefaultStyle()
            // Must be stored before startCountdown, because its first showCountdownText call reads
            // the bean to choose the label.
            activityBean = item
            // The cover loads only when isContextValid accepts the context; otherwise the image
            // view is left as it was.
            itemView.context.takeIf { context -> isContextValid(context) }
                ?.let { Glide.with(it) }
                ?.load(item.activityCover)
                ?.into(activityCover)
            item.createActivityUserInfo
            tvActivityName.text = item.activityName
            civAvatar.setImageResource(SharedViewRes.drawable.J2)
            // INVISIBLE keeps the limit badge's space in the layout.
            lvLimit.visibility = if (item.isLimitFamilyJoin) View.VISIBLE else View.INVISIBLE
            startCountdown(item.activityId)
        }

        fun resumeCountdown() {
            if (countdownListener != null) {
                return
            }
            // Registers again for the bound activity after a detach, and does nothing before the
            // first bind.
            activityBean?.activityId?.let(::startCountdown)
        }

        override fun onClick(v: View?) {
            val bean = activityBean ?: return
            // Only the content area registers this listener, so R.id.e is the one case handled.
            when (v?.id) {
                R.id.e -> {
                    KtvRoomManager.getRoomController(roomId).sendMessage(810008, bean.detailLink)
                }
            }
        }
    }
}
