/*
 * Binds an invite view from layout w0. Tapping it either shows a toast for agency families or
 * opens the share dialog with the family info. The model holds a nullable FamilyInfoBean that the
 * click handler reads each time it fires.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.share.ShareDialogHelper

class FamilyInfoInviteComponent : LegoComponent<FamilyInfoInviteComponent.ViewHolder, FamilyInfoInviteComponent.FamilyInfoInviteModel>() {

    override fun getViewHolder(viewGroup: ViewGroup) = ViewHolder(
        LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.w0, viewGroup, false)
    )

    override fun onBindData(holder: ViewHolder, model: FamilyInfoInviteModel) {
        // The listener is set again on every bind and captures the current model, so a reused
        // holder acts on the latest bound info.
        holder.imgCover.setOnClickListener {
            // The == true check treats a null info or null flag as not an agency family, so those
            // cases go on to share.
            if (model.info?.isAgencyFamily == true) {
                ToastUtils.showToast(com.lorrenia.quasato.shared.resource.R.string.lg)
                return@setOnClickListener
            }
            // info is passed as is, possibly null, along with the fixed list listOf(11).
            ShareDialogHelper.shareFamilyInfo(model.info, listOf(11))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: View by bindView(R.id.o2)
    }

    class FamilyInfoInviteModel(
        @JvmField var info: FamilyInfoBean? = null
    )
}
