/*
 * Binds one family-room privilege item into a list row: the family title, online count and cover
 * image, plus either an "open privilege" button or a live countdown. Each ViewHolder owns at most
 * one CountDownTimer. bindCountdown cancels it before choosing a state, and onViewDetached cancels
 * it when the row leaves the screen. While it runs, the private timer class rewrites the countdown
 * text once a second and then hides both status views when time is up. Taps on the open button go
 * to the optional Callback.
 */
package com.lorrenia.quasato.online.component

import adapter.ViewHolderDelegate
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.i_2
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.addTouchAlpha
import com.lorrenia.quasato.core.toolkit.ext.findView
import com.lorrenia.quasato.online.bean.KtvFamilyRoomPrivilege
import com.lorrenia.quasato.online.utils.CornerRadii
import com.lorrenia.quasato.online.utils.formatCountdownTime
import com.lorrenia.quasato.onlinelib.R
import image.ImageLoader

/**
 * 家族特权 Adapter，包含倒计时功能
 */
class FamilyPrivilegeAdapter(private val callback: Callback?) : ViewHolderDelegate<FamilyPrivilegeAdapter.ViewHolder, KtvFamilyRoomPrivilege>() {

    companion object

    interface Callback {
        /** 点击开通特权按钮 */
        fun onOpenPrivilegeClicked()
    }

    /**
     * Besides the row's views, the holder carries the timer of the last bind so later binds or
     * detach can stop it.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView by findView<View>(R.id.root_view)

        val tvFamilyName by findView<TextView>(R.id.tv_family_name)
        val ivFamilyCover by findView<ImageView>(R.id.iv_family_cover)
        val tvFamilyOnlineNumber by findView<TextView>(R.id.tv_family_online_number)

        // 特权状态与倒计时相关
        val tvOpenPrivilege by findView<TextView>(R.id.tv_open_privilege)
        val tvPrivilegeCountdown by findView<TextView>(R.id.tv_privilege_countdown)

        // 倒计时定时器，重新绑定或回收时取消
        var countDownTimer: CountDownTimer? = null
    }

    override fun createViewHolder(viewGroup: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.item_family_room_privilege, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Items without a family are skipped before bindCountdown runs, so the holder's views and any
     * running timer are left as they were.
     */
    override fun onBindViewHolder(vh: ViewHolder, privilege: KtvFamilyRoomPrivilege) {
        val family = privilege.family ?: return

        // 家族信息
        vh.tvFamilyName.text = privilege.doublePrivilegeTitle
        vh.tvFamilyOnlineNumber.text = ResourceUtils.getString(R.string.family_online_count, family.getOnlineCount().toString())

        // The 6 dp radius is converted to pixels, e.g. 18 px on a density-3 screen, and applied
        // only to the two corners on one side.
        val ivRadius = DensityUtils.dp2px(6f)
        // RTL 时圆角在另一侧
        val radii = if (ResourceUtils.isRtl())
            // In RTL the middle two CornerRadii arguments get the radius; in LTR the first and
            // last do.
            CornerRadii(0f, ivRadius.toFloat(), ivRadius.toFloat(), 0f)
        else
            CornerRadii(ivRadius.toFloat(), 0f, 0f, ivRadius.toFloat())
        // The placeholder shows until the cover URL loads, and the transforms are applied before
        // the image lands in ivFamilyCover.
        ImageLoader.with(vh.itemView).load(family.getCoverUrl()).defaultOptions().placeholder(R.drawable.family_cover_placeholder).transform(i_2(), radii).into(vh.ivFamilyCover)

        // 倒计时逻辑处理
        bindCountdown(vh, privilege)

        // The listener is reassigned on every bind, and a null callback makes the tap do nothing.
        vh.tvOpenPrivilege.addTouchAlpha(0.5f)
        vh.tvOpenPrivilege.setOnClickListener {
            callback?.onOpenPrivilegeClicked()
        }
    }

    /**
     * Cancelling here stops a timer from writing text into a holder that is no longer displayed.
     */
    override fun onViewDetached(vh: ViewHolder?) {
        super.onViewDetached(vh)
        vh?.countDownTimer?.cancel()
        vh?.countDownTimer = null
    }

    /**
     * 绑定特权状态与倒计时
     * 负责启动 1000ms 间隔的计时器，并根据特权状态处理 UI 显示/隐藏
     */
    private fun bindCountdown(holder: ViewHolder, item: KtvFamilyRoomPrivilege) {
        // 防止重复 BindViewHolder 导致计时器依然在跑
        holder.countDownTimer?.cancel()
        // The cancel happens before the early return below, so an item without a status never
        // inherits the previous item's timer.
        holder.countDownTimer = null
        // remainingTime is measured against elapsedRealtime, so expiredElapsedTime must be on the
        // same boot-based clock; e.g. an expiry 65 000 ms ahead of now gives 65 000.
        val upperLimitStatus = item.upperLimitStatus ?: return

        // 根据过期的时间戳计算剩余时间
        val remainingTime = upperLimitStatus.expiredElapsedTime - SystemClock.elapsedRealtime()

        if (upperLimitStatus.needShowCountdown()) {
            // 需要倒计时，显示倒计时
            holder.tvPrivilegeCountdown.visibility = View.VISIBLE
            holder.tvOpenPrivilege.visibility = View.GONE
            // start() returns the timer itself, which is stored so the next bind or detach can
            // cancel it.
            holder.countDownTimer = PrivilegeCountdownTimer(remainingTime, holder, this).start()
        } else {
            // 否则显示开通按钮
            holder.tvPrivilegeCountdown.visibility = View.GONE
            holder.tvOpenPrivilege.visibility = View.VISIBLE
            // A null status or a false answer leaves the button visible but disabled.
            holder.tvOpenPrivilege.isEnabled = item.upperLimitStatus?.isUserHasOpenPrivilege() == true
        }

        // 特权开通中且剩余时间已到，隐藏倒计时与开通按钮
        if (upperLimitStatus.isPrivilegeOpening() && remainingTime <= 0) {
            // This runs after either branch and overrides its visibility, so an opening privilege
            // with no time left shows neither view.
            hideCountdownViews(holder)
        }
    }

    /**
     * 每秒刷新剩余时间，结束时隐藏倒计时相关视图
     */
    private class PrivilegeCountdownTimer(
        millisInFuture: Long,
        private val vh: ViewHolder,
        private val adapter: FamilyPrivilegeAdapter
    ) : CountDownTimer(millisInFuture, 1000L) {

        /**
         * Ticks arrive about every 1000 ms with the time still left, e.g. roughly 65 000, then 64
         * 000 and so on; the value is formatted and placed into the privilege_countdown string.
         */
        override fun onTick(millisUntilFinished: Long) {
            val timeFormat = millisUntilFinished.formatCountdownTime()
            vh.tvPrivilegeCountdown.text = ResourceUtils.getString(R.string.privilege_countdown, timeFormat)
        }

        override fun onFinish() {
            // Once the full duration has passed, both status views are hidden through the adapter.
            adapter.hideCountdownViews(vh)
        }
    }

    /**
     * Nothing else in the adapter makes these views visible again until the next bindCountdown.
     */
    private fun hideCountdownViews(vh: ViewHolder) {
        vh.tvPrivilegeCountdown.visibility = View.GONE
        vh.tvOpenPrivilege.visibility = View.GONE
    }

}
