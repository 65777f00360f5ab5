/*
 * Binds each medal slot of the grid. It inflates the item layout, loads the medal image with Glide
 * when imgUrl is present, and sets the visibility of the image, delete, image background, add and
 * background views. Which controls appear depends on two checks: whether the item's context is
 * ProfileMedalActivity, and whether UserManager.isCurrentUser(userID) holds. Taps on the image or
 * the delete icon both go to onItemClickListener with the holder and model; the adapter uses these
 * to track the selected slot.
 */
package com.lorrenia.quasato.profile.medaledit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.MedalDataEntity
import com.lorrenia.quasato.profile.medaledit.activity.ProfileMedalActivity
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R

/**
 * userID is read on every bind, so a new value only affects rows bound afterwards.
 */
class MedalShowListComponent(var userID: String?) : LegoComponent<MedalShowListComponent.ViewHolder, MedalDataEntity>() {
    val TAG = MedalShowListComponent::class.java.toString()

    /**
     * One listener serves every row; while it is null, taps do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(holder: ViewHolder, model: MedalDataEntity)
    }

    /**
     * Besides onBindData, the adapter toggles these views directly on the tapped holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val medalImageShow by bindView<AppCompatImageView>(R.id.Ee)
        val medalImageDelete by bindView<AppCompatImageView>(R.id.De)
        val medalImageShowbg by bindView<AppCompatImageView>(R.id.Fe)
        val medalAddImageCenter by bindView<FrameLayout>(R.id.se)
        val medalAddImage by bindView<FrameLayout>(R.id.se)
        val medalLayout by bindView<FrameLayout>(R.id.oe)
        val itemBackground by bindView<FrameLayout>(R.id.Ge)

    }

    override fun onBindData(holder: ViewHolder, model: MedalDataEntity) {
        // Empty slot: the delete icon and image background are hidden. In ProfileMedalActivity the
        // owner sees the add frame and no background, while others get an invisible medalLayout.
        // In any other context the background frame is shown.
        if (NumberFormatUtils.isEmpty(model.imgUrl)) {
            holder.itemView?.context?.let {
                // An invalid context makes the chain null, so no Glide load starts.
                if (!it.isValidContext()) {
                    null
                } else {
                    Glide.with(it)
                }
            }?.load("")?.placeholder(0)?.into(holder.medalImageShow)
            holder.medalImageShowbg.visibility = View.GONE
            holder.medalImageDelete.visibility = View.INVISIBLE
            if (holder.itemView.context is ProfileMedalActivity) {
                if (UserManager.isCurrentUser(userID)) {
                    holder.medalLayout.visibility = View.VISIBLE
                    holder.medalAddImageCenter.visibility = View.VISIBLE
                    holder.itemBackground.visibility = View.GONE
                } else {
                    holder.medalLayout.visibility = View.INVISIBLE
                }
            } else {
                holder.medalLayout.visibility = View.INVISIBLE
                holder.medalAddImageCenter.visibility = View.GONE
                holder.itemBackground.visibility = View.VISIBLE
            }
        } else {
            holder.itemView.context?.let {
                if (!it.isValidContext()) {
                    null
                } else {
                    Glide.with(it)
                }
            }?.load(model.imgUrl)?.placeholder(0)?.into(holder.medalImageShow)
            if (holder.itemView.context is ProfileMedalActivity) {
                holder.medalImageShowbg.visibility = View.VISIBLE
                if (UserManager.isCurrentUser(userID)) {
                    holder.medalImageDelete.visibility = View.VISIBLE
                    holder.medalImageShowbg.visibility = View.VISIBLE
                } else {
                    holder.medalImageDelete.visibility = View.INVISIBLE
                    holder.medalImageShowbg.visibility = View.INVISIBLE
                }
            } else {
                holder.medalImageShowbg.visibility = View.GONE
                holder.medalImageDelete.visibility = View.INVISIBLE
            }
            holder.medalAddImageCenter.visibility = View.GONE
            holder.itemBackground.visibility = View.GONE
        }
        // The listeners are set again on each bind so they report the model now bound to the row.
        // Both controls call the same callback, so the receiver cannot tell which one was tapped.
        holder.medalImageShow.setOnClickListener {
            onItemClickListener?.onItemClick(holder, model)

        }
        holder.medalImageDelete.setOnClickListener {
            onItemClickListener?.onItemClick(holder, model)
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.E9, viewGroup, false)
        return ViewHolder(itemView)
    }
}
