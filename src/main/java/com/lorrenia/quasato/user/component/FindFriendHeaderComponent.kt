/*
 * Renders one header row of the find-friend list: a title with the model's icon at the start and a
 * shared arrow at the end, plus per-row corner rounding. getViewHolder inflates the row layout,
 * and onBindData fills it from a HeaderModel. On tap, onBindData forwards the model's itemId to
 * mListener, then applies corner radii through initCorner. The TYPE_ constants in the companion
 * are also read by InviteFriendComponent to choose row backgrounds.
 */
package com.lorrenia.quasato.user.component

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.user.R

class FindFriendHeaderComponent :
    LegoComponent<FindFriendHeaderComponent.ViewHolder, FindFriendHeaderComponent.HeaderModel>() {

    /**
     * The host assigns this. One listener serves every bound row, and while it is null taps do
     * nothing.
     */
    var mListener: OnItemClickListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val itemView =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_find_friend_header, viewGroup, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: HeaderModel) {
        holder.tvTitle.text = model.text

        // The icon may be null, which leaves the start empty. Intrinsic bounds mean neither
        // drawable needs manual sizing.
        holder.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(model.icon, null, ResourceUtils.getDrawable(ViewR.drawable.ic_arrow_end), null)

        // The listener is replaced on every bind, so a recycled view reports the itemId of the
        // model it currently shows.
        holder.tvTitle.setOnClickListener {
            mListener?.onSelected(model.itemId)
        }

        initCorner(model, holder)

    }

    /**
     * Only one-sided rounding curves corners. If startRounded is true and endRounded is not, the
     * first two radii get 12dp. In the reverse case the last two do. Both true, both false or both
     * null give all zeros. For example, startRounded = true alone yields (12dp, 12dp, 0, 0). A
     * root view that is not an EnhancedRelativeLayout is left unchanged.
     */
    private fun initCorner(model: HeaderModel, holder: ViewHolder) {
        val corner = dpToPx(12).toFloat()
        if (model.startRounded == true && model.endRounded != true)
            (holder.itemView as? EnhancedRelativeLayout)?.setCornerRadius(corner, corner, 0f, 0f)
        else if (model.startRounded != true && model.endRounded == true)
            (holder.itemView as? EnhancedRelativeLayout)?.setCornerRadius(0f, 0f, corner, corner)
        else
            (holder.itemView as? EnhancedRelativeLayout)?.setCornerRadius(0f, 0f, 0f, 0f)


    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvTitle by bindView<TextView>(R.id.tv_title)

    }

    class HeaderModel {
        /**
         * Stays -1 unless set, and this value is what onSelected receives.
         */
        var itemId: Int = -1
        var icon: Drawable? = null
        var text: String = ""
        /**
         * These flags are nullable, and initCorner treats null the same as false.
         */
        var startRounded: Boolean? = null
        var endRounded: Boolean? = null
    }

    companion object {
        const val TYPE_FACEBOOK = 0
        const val TYPE_CONTACTS = 1
        const val TYPE_INVITE = 2
        const val TYPE_CONNECT = 3
    }

    interface OnItemClickListener {
        fun onSelected(id: Int)
    }

}
