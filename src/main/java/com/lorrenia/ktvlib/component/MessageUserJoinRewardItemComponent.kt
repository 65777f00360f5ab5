/*
 * Binds one invitation reward row: loads the reward's icon into an image view with Glide and shows
 * its description in a text color that is fixed for the whole component when it is constructed.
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
import com.lorrenia.ktvlib.feature.inviteuser.bean.InvitationReward
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext

class MessageUserJoinRewardItemComponent(val textColor: Int) :
    LegoComponent<MessageUserJoinRewardItemComponent.ViewHolder, InvitationReward>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView by bindView(R.id.xr)
        val desc: TextView by bindView(R.id.wr)
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        // The c4 layout is inflated without attaching, so the parent list supplies the layout
        // params.
        return ViewHolder(LayoutInflater.from(container.context).inflate(R.layout.c4, container, false))
    }

    override fun onBindData(vh: ViewHolder, model: InvitationReward) {
        val context = vh.itemView.context
        // The icon request is made only when the item view's context is non-null and passes
        // isValidContext; the description text and color are set on every bind either way.
        val requestManager = if (context != null && context.isValidContext()) Glide.with(context) else null
        requestManager?.load(model.icon)?.into(vh.icon)
        vh.desc.text = model.desc
        vh.desc.setTextColor(textColor)
    }
}
