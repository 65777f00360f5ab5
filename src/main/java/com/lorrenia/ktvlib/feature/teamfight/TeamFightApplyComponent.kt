/*
 * Binds one row of a captain's list of incoming seat requests, showing the applicant's name, seat,
 * team-coloured background and avatar border, level badges, and agree/reject buttons.
 * getViewHolder inflates the row layout, and onBindData fills it from an ApplyModel. Button taps
 * are passed, with the bound model, to the optional ApplyActionListener given to the constructor.
 */
package com.lorrenia.ktvlib.feature.teamfight

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R.string
import databinding.TeamFightApplyItemBinding
import renderer.LiveStatusRenderer
import java.util.UUID
import kotlin.math.max

/**
 * 队长收到的队员上麦请求 Item
 * @property actionListener 队长操作监听器
 */
class TeamFightApplyComponent(
    private val actionListener: ApplyActionListener?
) : LegoComponent<TeamFightApplyComponent.ViewHolder, TeamFightApplyComponent.ApplyModel>() {

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches item views itself.
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = TeamFightApplyItemBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(
            binding
        )
    }

    /**
     * Click listeners are set again on every bind, so a recycled holder always reports the model
     * it currently shows.
     */
    override fun onBindData(viewHolder: ViewHolder, model: ApplyModel) {
        viewHolder.binding.tvUserName.text = model.userInfo?.nickName
        viewHolder.binding.tvUserName.disableFallbackLineSpacing()
        // The seat number is inserted into a localized format string.
        viewHolder.binding.tvSeat.text = ResourceUtils.getString(string.team_fight_seat_format, model.seatId)
        // Only teamId 1 gets the team-1 background, and every other value, such as 0 or 3, gets
        // the team-2 background.
        val bgDrawable = if (model.teamId == 1) {
            ResourceUtils.getDrawable(com.lorrenia.ktvlib.R.drawable.bg_team_fight_apply_team1)
        } else {
            ResourceUtils.getDrawable(com.lorrenia.ktvlib.R.drawable.bg_team_fight_apply_team2)
        }
        // The border test is the reverse of the background test: only teamId 2 gets the team-2
        // colour. For teamId 3 this gives a team-2 background with a team-1 border.
        val strokeColor = if (model.teamId == 2) {
            com.lorrenia.ktvlib.R.color.team_fight_team2
        } else {
            com.lorrenia.ktvlib.R.color.team_fight_team1
        }
        viewHolder.binding.viewBackground.background = bgDrawable
        viewHolder.binding.avatarView.setBorder(strokeColor, 0.5f)
        viewHolder.binding.avatarView.loadAnimatedAvatar(model.userInfo?.getUserAvatar())
        viewHolder.binding.tvAgree.setOnClickListener {
            actionListener?.onApply(model)
        }
        viewHolder.binding.tvReject.setOnDebouncedClick {
            actionListener?.onReject(model)
        }
        // With no user info, binding ends here, and the name and avatar receive null while the
        // tail-light view is not touched.
        val userInfo = model.userInfo ?: return
        val statusRendererList =
            listOf(
                TailLightFactory.vipLevelRenderer(
                    userInfo.vipLevel,
                    userInfo.getVipLevelIcon()
                ),
                TailLightFactory.levelRenderer(userInfo.level)
            )
        if (statusRendererList.isEmptyOrNull()) {
            viewHolder.binding.userTailLight.setGone()
        } else {
            // The factory calls may return null, so nulls are dropped; if both are null, the tail
            // light is hidden.
            val list = mutableListOf<LiveStatusRenderer>()
            statusRendererList.forEach {
                if (it != null) {
                    list.add(it)
                }
            }
            if (list.isEmptyOrNull()) {
                viewHolder.binding.userTailLight.setGone()
            } else {
                viewHolder.binding.userTailLight.interceptChildTouch = true
                viewHolder.binding.userTailLight.setVisible()
                viewHolder.binding.userTailLight.setTailLights(list, false)
            }
        }
        // 设置队长 同意/拒绝 按钮宽度为同一宽度，取更大的
        viewHolder.binding.tvReject.postIfAttached {
            // Posted so that measured widths exist after layout. It compares tvAgree's width with
            // tvReject's maxWidth setting, and a result of 0 leaves both widths unchanged.
            val maxWidth = max(viewHolder.binding.tvAgree.width, viewHolder.binding.tvReject.maxWidth)
            if (maxWidth > 0) {
                viewHolder.binding.tvAgree.setWidth(maxWidth)
                viewHolder.binding.tvReject.setWidth(maxWidth)
            }
        }
    }

    /**
     * 队长点击操作列表
     */
    class ApplyModel(
        @JvmField val userInfo: UserInfo?,
        @JvmField val seatId: Int,
        @JvmField val teamId: Int
    ) {
        /**
         * A random id is created per instance, so two models for the same user and seat still get
         * different ids.
         */
        @JvmField
        var requestId: String = UUID.randomUUID().toString()
    }

    inner class ViewHolder(val binding: TeamFightApplyItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * onApply is sent from the agree button, and onReject from the debounced reject button.
     */
    interface ApplyActionListener {
        fun onApply(model: ApplyModel)

        fun onReject(model: ApplyModel)
    }
}
