/*
 * Shows a single invite entry whose cover image reacts to taps. A tap either refuses agency
 * families with a toast, or logs an "invite" click and opens the invite screen through
 * FamilyRouter. The model's family info is checked at tap time, not at bind time.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familylib.R
import familynav.FamilyRouter
import analytics.AnalyticsTracker

class FamilyInviteComponent : ViewHolderDelegate<FamilyInviteComponent.InviteViewHolder, FamilyInviteComponent.InviteModel>() {

    override fun createViewHolder(parent: ViewGroup): InviteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.family_invite_item, parent, false)
        return InviteViewHolder(view)
    }

    override fun onBindViewHolder(holder: InviteViewHolder, model: InviteModel) {
        // Only the cover image is clickable, not the whole item view.
        holder.imgCover.setOnClickListener { onInviteClick(model, it) }
    }

    private fun onInviteClick(model: InviteModel, view: View) {

        // The == true check treats a null info or a null flag as a non-agency family. In that case
        // the invite route still opens, even if info is null.
        if (model.info?.isAgencyFamily == true) {
            ToastUtils.showShort(CommonR.string.agency_family_invite_forbidden)
        } else {
            // The click is logged only on the allowed branch, and it is logged before navigating.
            AnalyticsTracker.getInstance().logClick("invite", null)
            FamilyRouter.openInvite(model.info, listOf(11))
        }
    }

    class InviteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCover: ImageView by bindView(R.id.img_cover)
    }

    /**
     * info is mutable, and the click lambda holds the model object, so a change made after binding
     * is seen on the next tap.
     */
    class InviteModel(var info: FamilyInfoBean? = null)

}
