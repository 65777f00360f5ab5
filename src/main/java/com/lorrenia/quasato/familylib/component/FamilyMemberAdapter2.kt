/*
 * Renders one family member row for a RecyclerView delegate. createViewHolder inflates the member
 * layout, and bindViewHolder fills the name, the optional title and the avatar from the item's
 * FamilyMember, then makes a tap open that user's profile through the router. Every lookup on the
 * member uses safe calls, so a MemberItem whose member is null still binds, passing null for the
 * name, the avatar and the profile user ID.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familyinterface.bean.FamilyMember
import com.lorrenia.quasato.familylib.R
import image.ImageLoader
import app.deeplink.DeepLinks
import router.Router

class FamilyMemberAdapter2 : ViewHolderDelegate<FamilyMemberAdapter2.MemberViewHolder, FamilyMemberAdapter2.MemberItem>() {

    class MemberItem(
        var member: FamilyMember? = null
    )

    override fun createViewHolder(parent: ViewGroup): MemberViewHolder =
        MemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_member_user, parent, false))

    override fun bindViewHolder(holder: MemberViewHolder, model: MemberItem) {
        holder.tvInfo.text = model.member?.user?.name
        val titleName = model.member?.title?.titleName
        /**
         * A null or empty title hides the title view. A non-empty title sets the text and shows
         * the view again, which matters because a recycled holder may still be hidden from an
         * earlier row.
         */
        if (titleName.isNullOrEmpty()) {
            holder.familyTitle.visibility = View.GONE
        } else {
            holder.familyTitle.text = titleName
            holder.familyTitle.visibility = View.VISIBLE
        }
        ImageLoader.with(holder.itemView.context)
            .load(model.member?.user?.avatar)
            .transform(k_2())
            .into(holder.imgCover)
        /**
         * The listener is replaced on every bind, so the click uses the model of the row now shown
         * rather than one a recycled holder bound before.
         */
        holder.itemView.setOnClickListener {
            openProfile(model, it)
        }
    }

    private fun openProfile(model: FamilyMemberAdapter2.MemberItem, it: View) {
        Router.open(it.context, DeepLinks.getProfileUrl(model.member?.user?.userID))
    }

    class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(R.id.img_cover)
        val tvInfo: TextView by bindView(R.id.tv_info)
        val familyTitle: TextView by bindView(R.id.family_title)
    }
}
