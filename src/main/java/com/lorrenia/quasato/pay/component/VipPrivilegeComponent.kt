/*
 * Lego list component that renders one VIP privilege as a card with an image, a title, an overlay
 * panel, an optional deep-link click and a marker label. getViewHolder inflates the card layout,
 * and VipPrivilegeViewHolder binds its views lazily. onBindData sets each view from the model and
 * from the user's VIP status.
 */
package com.lorrenia.quasato.pay.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import x90.DeepLinkRouter

class VipPrivilegeComponent :
    LegoComponent<VipPrivilegeComponent.VipPrivilegeViewHolder, VipLevelInfoBean.VipPrivilege>() {

    override fun onBindData(holder: VipPrivilegeViewHolder, model: VipLevelInfoBean.VipPrivilege) {
        val context = holder.itemView.context
        context?.takeIf { it.isValidContext() }?.let {
            Glide.with(it)
        }?.load(model.imageUrl)?.centerCrop()?.dontAnimate()?.into(holder.ivIcon)
        holder.tvName.text = model.title ?: ""

        // The panel is hidden for privileges flagged itemIsNeedLight and shown for all others.
        if (model.itemIsNeedLight) {
            holder.translatePanel.visibility = View.GONE
        } else {
            holder.translatePanel.visibility = View.VISIBLE
        }
        // A click listener is attached only when cardClickUrl is non-null. The URL is opened
        // through DeepLinkRouter with the item view's context at click time.
        model.cardClickUrl?.let { url ->
            holder.itemLayout.setOnClickListener {
                val context = holder.itemView.context
                DeepLinkRouter.openDeepLink(context, url)
            }
        }
        // VIP users never see the marker. For other users it shows the label only when the label
        // is set and the level converts to an integer above 1. For example, with a label, level 2
        // shows the marker and level 1 hides it.
        if (UserManager.isVip()) {
            holder.itemMarker.visibility = View.GONE
        } else {
            if (model.label != null && model.level != null && model.level!!.toInt() > 1) {
                holder.itemMarker.visibility = View.VISIBLE
                holder.tvMaker.text = model.label
            } else if (model.label != null) {
                holder.itemMarker.visibility = View.GONE
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): VipPrivilegeViewHolder {
        return VipPrivilegeViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.dg, viewGroup, false)
        )
    }

    class VipPrivilegeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView by bindView(R.id.me)
        val tvName: TextView by bindView(R.id.xI)
        val itemLayout: RelativeLayout by bindView(R.id.oe)
        val itemMarker: FrameLayout by bindView(R.id.re)
        val tvMaker: TextView by bindView(R.id.YH)
        val translatePanel: View by bindView(R.id.hD)
    }
}
