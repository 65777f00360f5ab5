/*
 * Shows one invite row whose tip icon reports taps to the listener. The click handler is set once
 * when the holder is created. PlaceholderModel carries no data, so binding changes nothing and the
 * row shows its layout as inflated.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R

class InviteAdapter(private val listener: TipListener) : ViewHolderDelegate<InviteAdapter.InviteViewHolder, InviteAdapter.PlaceholderModel>() {

    class PlaceholderModel

    class InviteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivTip: ImageView by bindView(R.id.p3)
    }

    override fun createViewHolder(parent: ViewGroup): InviteViewHolder {
        return InviteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_square_invite_item, parent, false)).apply {
            ivTip.setOnClickListener { listener.onTipClick() }
        }
    }

    /**
     * Left empty because the model has nothing to show.
     */
    override fun onBindViewHolder(holder: InviteViewHolder, model: PlaceholderModel) {
    }

    interface TipListener {
        fun onTipClick()
    }

}
