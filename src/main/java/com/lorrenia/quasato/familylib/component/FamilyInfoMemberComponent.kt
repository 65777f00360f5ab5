/*
 * Shows one family member as a list row with a name and a cover image, and tapping the row opens
 * that member's user page. The framework creates the holder through getViewHolder and then fills
 * it through onBindData for each MemberItem, which is a plain holder of three nullable strings.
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
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.familylib.R
import router.CommunityRouter
import router.DeepLinkRouter

class FamilyInfoMemberComponent : LegoComponent<FamilyInfoMemberComponent.ViewHolder, FamilyInfoMemberComponent.MemberItem>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.x0, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: MemberItem) {
        holder.tvInfo.text = model.name
        holder.itemView.context?.apply {
            // The image is only loaded while the context is alive, because Glide refuses to start
            // a load for a destroyed activity.
            if (isContextAlive(this)){
                Glide.with(this).load(model.cover)?.transform(n_2())?.into(holder.imgCover)
            }
        }

        // The listener is set again on every bind, so a recycled row opens the page for the
        // current model's userID, even when that ID is null.
        holder.itemView.setOnClickListener {
            DeepLinkRouter.route(it.context, CommunityRouter.buildUserUrl(
                model.userID
            ))
        }
    }

    class MemberItem(
        var userID: String? = null,
        var cover: String? = null,
        var name: String? = null
    )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(R.id.o2)
        val tvInfo: TextView by bindView(R.id.e7)

    }
}
