/*
 * Holds three red and three blue TeamFightTopUserView slots and fills them by position.
 * showDefaultTeams resets all six slots to empty placeholders. bindUsers fills only one side at a
 * time, from the first three users of the list.
 */
package com.lorrenia.ktvlib.feature.teamfight.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import databinding.TeamFightTopUserBinding

class TeamFightTopUserLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding = TeamFightTopUserBinding.inflate(LayoutInflater.from(context), this, true)

    fun showDefaultTeams() {
        // No listener is passed here, so clicking an empty default slot does nothing.
        binding.redUser1.bindUser(0, null, false)
        binding.redUser2.bindUser(1, null, false)
        binding.redUser3.bindUser(2, null, false)

        binding.blueUser1.bindUser(0, null, true)
        binding.blueUser2.bindUser(1, null, true)
        binding.blueUser3.bindUser(2, null, true)
    }

    /**
     * A null or false isBlue selects the red side. Extra users past the third are ignored. Missing
     * ones are bound as null and keep the placeholder avatar: two users fill slots 1 and 2, and
     * slot 3 stays empty.
     */
    fun bindUsers(users: List<UserInfo>?, isBlue: Boolean?, listener: TeamFightTopUserView.UserClickListener?) {
        if (isBlue == true) {
            binding.blueUser1.bindUser(0, users?.getOrNull(0), true, listener)
            binding.blueUser2.bindUser(1, users?.getOrNull(1), true, listener)
            binding.blueUser3.bindUser(2, users?.getOrNull(2), true, listener)

        } else {
            binding.redUser1.bindUser(0, users?.getOrNull(0), false, listener)
            binding.redUser2.bindUser(1, users?.getOrNull(1), false, listener)
            binding.redUser3.bindUser(2, users?.getOrNull(2), false, listener)
        }
    }
}
