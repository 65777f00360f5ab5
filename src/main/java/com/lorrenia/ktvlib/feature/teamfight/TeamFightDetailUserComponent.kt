/*
 * Renders one team member's row in the team fight detail list, choosing colours by the side passed
 * to the constructor and striping rows by the item's stored position. getViewHolder inflates the
 * row binding, and onBindData hands each UserItem to ViewHolder.bindModel. bindModel reads the
 * component's fightType and isBlue, so every row bound by one component instance shares the same
 * side colour and starlight visibility.
 */
package com.lorrenia.ktvlib.feature.teamfight

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightUser
import java.util.UUID
import imageloader.loadImage
import databinding.TeamFightDetailUserBinding

/**
 * isBlue is compared with true, so null and false both give the red styling; fightType must equal
 * 0 for the starlight view to show, so a null fightType hides it.
 */
class TeamFightDetailUserComponent(
    private val fightType: Int? = 0,
    private val isBlue: Boolean? = false
) :
    LegoComponent<TeamFightDetailUserComponent.ViewHolder, TeamFightDetailUserComponent.UserItem>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            TeamFightDetailUserBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }

    override fun onBindData(viewHolder: ViewHolder, model: UserItem) {
        viewHolder.bindModel(model)
    }

    inner class ViewHolder(private val binding: TeamFightDetailUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindModel(model: UserItem) {
            val user = model.user
            binding.layoutItem.apply {
                // Rows alternate by the parity of the position stored in the item, not the adapter
                // position: index 0 gets the even drawable and index 3 the odd one, each in the
                // side's colour.
                val bgRes =
                    if (model.position % 2 == 0) {
                        if (isBlue == true) {
                            R.drawable.bg_team_fight_user_blue_even
                        } else {
                            R.drawable.bg_team_fight_user_red_even
                        }
                    } else {
                        if (isBlue == true) {
                            R.drawable.bg_team_fight_user_blue_odd
                        } else {
                            R.drawable.bg_team_fight_user_red_odd
                        }
                    }
                setBackgroundResource(bgRes)
            }
            binding.ivAvatar.apply {
                borderColor =
                    if (isBlue == true) {
                        Color.parseColor("#6DD8FF")
                    } else {
                        Color.parseColor("#FF5A8E")
                    }
                loadImage(user.avatar)
            }
            binding.tvName.apply {
                text = user.name
            }

            binding.viewStarlight.apply {
                // Starlight shows only when fightType is 0, while gold is shown on every row.
                isVisible = fightType == 0
                bind(isBlue, false, user.starlight)
            }

            binding.viewGold.apply {
                isVisible = true
                bind(isBlue, true, user.gold)
            }
        }
    }

    /**
     * position is the member's index within its team list and is read here only for the row
     * striping; key is a fresh random UUID per item instance, so two items built from the same
     * user still get different keys.
     */
    class UserItem(@JvmField val user: TeamFightUser, @JvmField val position: Int) {
        @JvmField
        var key = UUID.randomUUID().toString()
    }
}
