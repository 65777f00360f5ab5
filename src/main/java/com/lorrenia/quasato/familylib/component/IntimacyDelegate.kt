/*
 * Shows one intimacy pair per row: the user's and the friend's avatars and names, the intimacy
 * level, and a relationship icon loaded with Glide. The relationship string is fixed at
 * construction and chooses the shadow on the level text for every row this delegate binds. Tapping
 * either avatar opens that person's profile through DeeplinkRouter. Tapping the icon opens the
 * item's own deeplink. Click handlers read the model captured at bind time, so each tap acts on
 * the row's current item.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import com.bumptech.glide.Glide
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyIntimacyItemBean

class IntimacyDelegate(
    private val relationship:String
    ) :
    ViewHolderDelegate<IntimacyDelegate.IntimacyViewHolder, IntimacyDelegate.IntimacyModel>() {

    /**
     * Wraps one FamilyIntimacyItemBean as the row model.
     */
    class IntimacyModel(
        var familyIntimacyItem: FamilyIntimacyItemBean
    )

    override fun createViewHolder(parent: ViewGroup): IntimacyViewHolder {
        return IntimacyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_intimacy,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(holder: IntimacyViewHolder, model: IntimacyModel) {
        // A null user or friend passes a null avatar to loadAvatar.
        holder.meCover.loadAvatar(model.familyIntimacyItem.user ?. avatar)
        holder.otherCover.loadAvatar(model.familyIntimacyItem.friend ?. avatar)
        holder.meCover.setOnClickListener { onMeClick(holder, model) }
        holder.otherCover.setOnClickListener { onFriendClick(holder, model) }
        // A null level sets null text, which a TextView shows as empty.
        holder.starValue.text = model.familyIntimacyItem.intimacyLevel?.toString()
        // Only "1" to "4" set a shadow: radius 8 and offset 4,4, each value with its own colour.
        // Any other value sets no shadow.
        when(relationship){
            "1"->holder.starValue.setShadowLayer(8f,4f,4f, android.graphics.Color.parseColor("#ccE65DC5"))
            "2"->holder.starValue.setShadowLayer(8f,4f,4f, android.graphics.Color.parseColor("#ccD33D71"))
            "3"->holder.starValue.setShadowLayer(8f,4f,4f, android.graphics.Color.parseColor("#cc7E49D8"))
            "4"->holder.starValue.setShadowLayer(8f,4f,4f, android.graphics.Color.parseColor("#cc4B78E2"))
        }
        // Glide loads relationshipIcon into the icon view, tied to the item view's context.
        Glide.with(holder.itemView.context).load(model.familyIntimacyItem.relationshipIcon).into(holder.ivStar)
        holder.ivStar.setOnClickListener { onDeeplinkClick(holder, model) }

        holder.meName.text = model.familyIntimacyItem.user ?. stageName
        holder.otherName.text = model.familyIntimacyItem.friend ?. stageName
    }

    /**
     * Builds a profile URL from the user's userID and opens it with the row's context.
     */
    private fun onMeClick(holder: IntimacyViewHolder, model: IntimacyModel) {
        DeeplinkRouter.open(holder.itemView.context, DeepLinks.builder.getUserProfileUrl(model.familyIntimacyItem.user ?.userID))
    }

    /**
     * Same as onMeClick, but for the friend's userID.
     */
    private fun onFriendClick(holder: IntimacyViewHolder, model: IntimacyModel) {
        DeeplinkRouter.open(holder.itemView.context, DeepLinks.builder.getUserProfileUrl(model.familyIntimacyItem.friend ?.userID))
    }

    private fun onDeeplinkClick(holder: IntimacyViewHolder, model: IntimacyModel) {
        DeeplinkRouter.open(holder.itemView.context, model.familyIntimacyItem.deeplink)
    }

    /**
     * Each view is found lazily through bindView in the item_intimacy layout inflated by
     * createViewHolder.
     */
    class IntimacyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val bottomLine: View by bindView(R.id.bottom_line)
        val meCover: AvatarView by bindView(R.id.me_cover)
        val otherCover: AvatarView by bindView(R.id.other_cover)
        val ivStar: ImageView by bindView(R.id.iv_star)
        val starValue: TextView by bindView(R.id.star_value)
        val meName: TextView by bindView(R.id.me_name)
        val otherName: TextView by bindView(R.id.other_name)
    }
}
