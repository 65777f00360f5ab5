/*
 * Binds each InvitationReward to a row that shows its icon, loaded through ImageLoader, and its
 * description. The description is drawn in one color fixed for the whole adapter by the
 * constructor.
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.inviteuser.bean.InvitationReward
import com.lorrenia.quasato.core.toolkit.ext.bindView
import imageloader.ImageLoader

/**
 * textColor goes straight to setTextColor, so it must be a resolved color value, not a resource
 * id.
 */
class InvitationRewardAdapter(
    private val textColor: Int
) : ViewHolderDelegate<InvitationRewardAdapter.RewardViewHolder, InvitationReward>() {

    override fun createViewHolder(container: ViewGroup): RewardViewHolder {
        return RewardViewHolder(
            LayoutInflater.from(container.context).inflate(R.layout.F2, container, false)
        )
    }

    override fun onBindViewHolder(vh: RewardViewHolder, model: InvitationReward) {
        // The load uses the row's own context and targets the holder's icon view.
        ImageLoader.with(vh.itemView.context)
            .load(model.icon)
            .into(vh.icon)
        vh.desc.setText(model.desc)
        // Set on every bind, so every row uses the adapter's color whatever the layout defines.
        vh.desc.setTextColor(textColor)
    }


    class RewardViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView by bindView(R.id.fl)
        val desc: TextView by bindView(R.id.el)
    }

}
