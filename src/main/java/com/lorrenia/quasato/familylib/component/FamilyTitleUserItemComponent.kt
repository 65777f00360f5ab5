/*
 * Renders one family member row with the member's name, an optional family title and an avatar,
 * and opens that user's profile when tapped. onBindData reads every value from the FamilyMember
 * inside UserItemModel through null-safe calls, so a null member gives an empty name, a hidden
 * title and a null avatar source.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.FamilyMember
import x90.CommunityRouter
import x90.DeepLinkRouter

class FamilyTitleUserItemComponent : LegoComponent<FamilyTitleUserItemComponent.ViewHolder, FamilyTitleUserItemComponent.UserItemModel>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(this, R.id.o2)
        val tvInfo: TextView by bindView(this, R.id.e7)
        val familyTitle: TextView by bindView<TextView>(this, R.id.D1)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val contentView = LayoutInflater.from(viewGroup.context).inflate(R.layout.S0, viewGroup, false)
        return ViewHolder(contentView)
    }

    override fun onBindData(holder: ViewHolder, model: UserItemModel) {
        holder.tvInfo.text = model.user?.user?.name
        // The title view is hidden for a null or empty title name and made visible otherwise, so a
        // reused row never keeps the old visibility.
        if (model.user?.title?.titleName.isNullOrEmpty()) {
            holder.familyTitle.visibility = View.GONE
        } else {
            holder.familyTitle.text = model.user?.title?.titleName
            holder.familyTitle.visibility = View.VISIBLE
        }

        // The avatar is loaded only when the context passes isContextValid; otherwise imgCover
        // keeps whatever image it already had.
        holder.itemView.context?.takeIf { isContextValid(it) }?.let {
            Glide.with(it)
                .load(model.user?.user?.avatar)
                .transform(n_2())
                .into(holder.imgCover)
        }
        holder.itemView.setOnClickListener {
            // The userID is read from the bound model when the click happens and is passed on as
            // is, possibly null.
            DeepLinkRouter.open(it.context, CommunityRouter.userProfile(model.user?.user?.userID))
        }
    }

    class UserItemModel(var user: FamilyMember? = null)
}
