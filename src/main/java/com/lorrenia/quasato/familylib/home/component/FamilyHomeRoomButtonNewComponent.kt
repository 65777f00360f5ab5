/*
 * Shows one family home button either as a single cover image or as a scrolling avatar banner,
 * depending on whether the model's extras carry any head portraits. getViewHolder inflates the
 * row. onBindData picks the mode, sets the title and sends clicks on all four views to the one
 * ButtonClickListener given at construction. onDetached stops the banner's auto scroll when the
 * row leaves the screen.
 */
package com.lorrenia.quasato.familylib.home.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyHomeButton
import com.lorrenia.quasato.familylib.home.view.FamilyHomeButtonsAvatarBanner

class FamilyHomeRoomButtonNewComponent(val clickListener: ButtonClickListener) :
    LegoComponent<FamilyHomeRoomButtonNewComponent.ViewHolder, FamilyHomeButton>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_home_room_button, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: FamilyHomeButton) {
        // Entries without a head portrait are dropped and a null extras list becomes empty, so the
        // cover path is taken both when extras is missing and when no entry has a portrait.
        val extras = model.extras?.mapNotNull { it.headPortrait } ?: listOf()
        if (extras.isNullOrEmpty()) {
            holder.ivButton.visibility = View.VISIBLE
            holder.avatarBanner.visibility = View.GONE
            // Glide runs only while the context is still alive; otherwise the image view keeps
            // whatever it last showed.
            holder.itemView.context?.takeIf { it.isAlive() }?.let {
                Glide.with(it).load(model.cover).into(holder.ivButton)
            }
        } else {
            holder.ivButton.visibility = View.GONE
            holder.avatarBanner.visibility = View.VISIBLE
            var bannerList = extras
            // With a single avatar the cover is shown in front of it
            if (extras.size == 1 && !model.cover.isNullOrEmpty()) {
                val coverList = ArrayList<String>()
                coverList += model.cover.orEmpty()
                coverList += extras
                // For portraits ["a"] and cover "c" the banner gets ["c","a"]; with an empty cover
                // it gets just ["a"], and two or more portraits are passed on without the cover.
                bannerList = coverList
            }
            holder.avatarBanner.setBanner(bannerList)
        }
        holder.txtTitle.text = model.title
        // Listeners are replaced on every bind, so a recycled holder always reports the model it
        // currently shows, whichever of image or banner is visible.
        holder.btnHolder.setOnDebouncedClick { clickListener.onClick(model) }
        holder.txtTitle.setOnDebouncedClick { clickListener.onClick(model) }
        holder.avatarBanner.setOnDebouncedClick { clickListener.onClick(model) }
        holder.ivButton.setOnDebouncedClick { clickListener.onClick(model) }
    }

    /**
     * Runs when the row leaves the window, so the banner does not keep scrolling off screen.
     */
    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.avatarBanner?.stopAutoScroll()
    }

    /**
     * Receives the bound model for a click anywhere on the button row.
     */
    interface ButtonClickListener {
        fun onClick(model: FamilyHomeButton)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val btnHolder: View by bindView(R.id.X)
        val txtTitle: TextView by bindView(R.id.P)
        val ivButton: ImageView by bindView(R.id.G2)
        val avatarBanner: FamilyHomeButtonsAvatarBanner by bindView(R.id.t)
    }
}
