/*
 * Binds a single invite cover image whose click records an invite analytics event and then
 * notifies the optional InviteInteraction.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import analytics.AnalyticsTracker

/**
 * interaction may be null, in which case clicks are only tracked.
 */
class InviteComponent(private val interaction: InviteInteraction?) : ViewHolderDelegate<InviteComponent.InviteViewHolder, InviteComponent.InviteModel>() {

    override fun createViewHolder(viewGroup: ViewGroup): InviteViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.A0, viewGroup, false)
        return InviteViewHolder(view)
    }

    /**
     * Binding only attaches the click handler, so every model is shown the same way.
     */
    override fun bindHolder(holder: InviteViewHolder, model: InviteModel) {

        holder.imgCover.setOnClickListener(this::onInviteClick)
    }

    private fun onInviteClick(view: View) {
        AnalyticsTracker.getInstance().trackClick("invite", null)
        // The click is tracked even when no interaction was supplied, because the null check comes
        // after the tracking call.
        interaction?.onInviteClick()
    }

    class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(R.id.j2)
    }

    class InviteModel(
        @JvmField var fromFamilyGroup: Boolean = false,
    )

    interface InviteInteraction {

        fun onInviteClick()
    }
}
