/*
 * Shows a family invite as a chat cell. getModelClass links the component to FamilyInviteInfoBean,
 * createContentViewHolder inflates the card layout, and onBindContent fills the views from the
 * bean's family and user data. A tap on the bottom button passes the model to the interaction
 * callback, and a tap on the content opens the family page for the family id. interaction is a
 * var, so it can be swapped or cleared after construction; while it is null, join taps do nothing.
 */
package com.lorrenia.chatlib.familyinvite.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.resource.R.string

import familynav.openFamilyPage

class FamilyInviteCardComponent(var interaction: FamilyInviteInteraction?) : BaseCellComponent<FamilyInviteCardComponent.ViewHolder, FamilyInviteInfoBean>() {
    override fun getModelClass(): Class<*> = FamilyInviteInfoBean::class.java

    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_family_invite_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindContent(holder: ViewHolder, model: FamilyInviteInfoBean) {
        // Images are only loaded while the view's context is still usable
        (if (holder.familyImage.context.isContextValid()) Glide.with(holder.familyImage) else null)
            ?.load(model.family?.coverUrl)?.into(holder.familyImage)
        (if (holder.almeLin.context.isContextValid()) Glide.with(holder.almeLin) else null)
            ?.load(model.family?.level?.icon)?.into(holder.almeLin)
        holder.familyName.text = model.family?.name
        // Rank falls back to 0 when family or rank is null, so a number is always formatted.
        holder.tvAlmeLin.text = ResourceUtils.getString(string.vj, NumberFormatUtils.formatNumber(model.family?.rank ?: 0))
        // Kotlin templates print null as text, so with no family this reads "null/null".
        holder.tvFamilyMembers.text = "${model.family?.totalCount}/${model.family?.maxCount}"
        holder.messageDescription.text = ResourceUtils.getString(string.D4, model.user?.name, model.family?.name)
        // The listener is set again on every bind, so a recycled holder calls join with the model
        // it now shows rather than an earlier one.
        holder.bottomButton.setOnClickListener { interaction?.join(model) }
        holder.mContent.setOnClickListener {
            // The family id may be null when family is missing, and it is passed on unchanged.
            openFamilyPage(it.context, model.family?.id)
        }
    }


    /**
     * Each view is resolved from itemView by id through the bindView delegate.
     */
    class ViewHolder(itemView: View) : BaseCellHolder(itemView) {

        val familyImage: ImageView by bindView(R.id.Q2)
        val almeLin: ImageView by bindView(R.id.T2)
        val familyName: TextView by bindView(R.id.S2)
        val tvAlmeLin: TextView by bindView(R.id.jd)
        val tvFamilyMembers: TextView by bindView(R.id.id)
        val messageDescription: TextView by bindView(R.id.v8)
        val bottomButton: TextView by bindView(R.id.K)
        val mContent: View by bindView(R.id.P2)
    }

    /**
     * Implemented by the host to handle the join button for the invite that was tapped.
     */
    interface FamilyInviteInteraction {
        fun join(model: FamilyInviteInfoBean)
    }
}
