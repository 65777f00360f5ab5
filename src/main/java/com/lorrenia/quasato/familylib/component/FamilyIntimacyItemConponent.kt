/*
 * Shows one intimacy pair row from a FamilyIntimacyItemBean: two animated avatars with stage
 * names, the intimacy level as text, and a relationship icon. The relationship string is fixed
 * when the component is built, and it picks the shadow colour of the level text for every row this
 * component binds. Tapping either avatar opens that user's page through DeepLinkRouter. Tapping
 * the icon opens the deeplink carried by the bean.
 */
package com.lorrenia.quasato.familylib.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyIntimacyItemBean
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import router.CommunityRouter
import router.DeepLinkRouter

class FamilyIntimacyItemConponent(private val relationship: String) : LegoComponent<FamilyIntimacyItemConponent.ViewHolder, FamilyIntimacyItemConponent.IntimacyItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.z0, parent, false)
        return ViewHolder(view)
    }

    /**
     * The user and the friend are each nullable, so a missing side passes a null avatar, a null
     * user ID and a null name down to the views and the router.
     */
    override fun onBindData(holder: ViewHolder, model: IntimacyItem) {
        holder.meCover.loadAnimatedAvatar(model.familyIntimacyItem.user?.avatar)
        holder.otherCover.loadAnimatedAvatar(model.familyIntimacyItem.friend?.avatar)
        holder.meCover.setOnClickListener {
            DeepLinkRouter.route(holder.itemView.context, CommunityRouter.buildUserUrl(model.familyIntimacyItem.user?.userID))
        }

        holder.otherCover.setOnClickListener {
            DeepLinkRouter.route(holder.itemView.context, CommunityRouter.buildUserUrl(model.familyIntimacyItem.friend?.userID))
        }
        // When intimacyLevel is null the text becomes null, and a TextView shows that as empty.
        holder.starValue.text = model.familyIntimacyItem.intimacyLevel?.toString()
        // Shadow colour of the level text depends on the relationship type
        when (relationship) {
            "1" -> {
                // Each branch uses the same blur radius of 8 and offsets of 4 by 4, and only the
                // colour differs. A relationship other than "1" to "4" sets no shadow at all.
                holder.starValue.setShadowLayer(8F, 4F, 4F, Color.parseColor("#ccE65DC5"))
            }
            "2" -> {
                holder.starValue.setShadowLayer(8F, 4F, 4F, Color.parseColor("#ccD33D71"))
            }
            "3" -> {
                holder.starValue.setShadowLayer(8F, 4F, 4F, Color.parseColor("#cc7E49D8"))
            }
            "4" -> {
                holder.starValue.setShadowLayer(8F, 4F, 4F, Color.parseColor("#cc4B78E2"))
            }
        }

        holder.itemView.context?.apply {
            if (isContextAlive(this)){
                // This guard does the same job as in the other components: it skips the Glide load
                // when the context is no longer alive. No transform is applied to the icon.
                Glide.with(this).load(model.familyIntimacyItem.relationshipIcon)?.into(holder.ivStar)
            }
        }

        holder.ivStar.setOnClickListener {
            // The bean's deeplink is passed to the router unchanged, including when it is null.
            DeepLinkRouter.route(holder.itemView.context, model.familyIntimacyItem?.deeplink)
        }

        holder.meName.text = model.familyIntimacyItem.user?.stageName
        holder.otherName.text = model.familyIntimacyItem.friend?.stageName
    }

    class IntimacyItem(var familyIntimacyItem: FamilyIntimacyItemBean)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bottomLine: View by bindView(R.id.K)
        val meCover: AvatarView by bindView(R.id.d4)
        val otherCover: AvatarView by bindView(R.id.C4)

        /**
         * This id comes from the shared view module's resources, not from this library's R.
         */
        val ivStar: ImageView by bindView(com.lorrenia.quasato.shared.view.R.id.F0)
        val starValue: TextView by bindView(R.id.L5)


        val meName: TextView by bindView(R.id.e4)
        val otherName: TextView by bindView(R.id.D4)

    }

}
