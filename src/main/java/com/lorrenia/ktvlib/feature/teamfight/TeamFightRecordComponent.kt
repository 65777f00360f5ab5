/*
 * Binds one past team fight record into a list row showing the start time, host avatar and name, a
 * fight type icon, a result icon for each side and each side's member avatars. The ActionListener
 * passed to the constructor may be null and receives the RecordItem when the row is clicked.
 * bindModel derives both result icons from the same two scores, so the two sides' icons always
 * agree with each other.
 */
package com.lorrenia.ktvlib.feature.teamfight

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.teamfight.bean.TeamFightRecord
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.toSafeList
import com.lorrenia.quasato.general.R as GeneralR
import java.util.UUID
import imageloader.loadImage
import databinding.TeamFightRecordBinding

class TeamFightRecordComponent(private val actionListener: ActionListener?) : LegoComponent<TeamFightRecordComponent.ViewHolder, TeamFightRecordComponent.RecordItem>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(TeamFightRecordBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: RecordItem) {
        viewHolder.bindModel(model)
    }

    inner class ViewHolder(private val binding: TeamFightRecordBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Compares from the first argument's side: red 5 against blue 3 gives the win icon for
         * red, and the swapped call gives the lose icon for blue.
         */
        private fun pickResultIcon(selfScore: Long, otherScore: Long): Int {
            return if (selfScore > otherScore) {
                R.drawable.ic_team_fight_record_win // 胜利
            } else if (selfScore == otherScore) {
                R.drawable.ic_team_fight_record_tie // 平局
            } else {
                R.drawable.ic_team_fight_record_lose // 失败
            }
        }

        fun bindModel(model: RecordItem) {
            binding.tvStartTime.text = model.record.startTime
            binding.ivAvatarHost.loadImage(model.record.host?.avatar)
            binding.tvNameHost.text = model.record.host?.name ?: ""
            // Any fightType other than 0 gets the alternate icon.
            binding.ivFightType.setImageResource(
                if (model.record.fightType == 0) {
                    GeneralR.drawable.ic_team_fight_type_default
                } else {
                    GeneralR.drawable.ic_team_fight_type_alternate
                }
            )

            val red = model.record.redTeam
            // A missing team or score counts as 0, so a record with neither score shows the tie
            // icon on both sides.
            val redScore = red?.score ?: 0L
            val blue = model.record.blueTeam
            val blueScore = blue?.score ?: 0L
            binding.ivResultRed.setImageResource(pickResultIcon(redScore, blueScore))
            binding.ivResultBlue.setImageResource(pickResultIcon(blueScore, redScore))

            // Null avatars become empty strings, so each member keeps its slot in the chain; a
            // missing team or user list passes null to setItemList.
            binding.chainRed.setItemList(red?.users?.toSafeList()?.map { it.avatar ?: "" })
            binding.chainBlue.setItemList(blue?.users?.map { it.avatar ?: "" })

            // The listener is read at click time, and a null listener makes the click do nothing.
            binding.root.setOnDebouncedClick {
                actionListener?.onRecordClick(model)
            }
        }

    }

    class RecordItem(@JvmField val record: TeamFightRecord) {
        @JvmField
        var key = UUID.randomUUID().toString()
    }

    interface ActionListener {
        fun onRecordClick(item: RecordItem)
    }
}
