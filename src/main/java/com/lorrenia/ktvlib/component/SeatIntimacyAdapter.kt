/*
 * Binds seat relation tiles: it forces each tile to a width based on the screen, then picks the
 * relation icon and a background drawable from the friend flag and the intimacy type. The width
 * and the list of known types are lazy properties, computed once per adapter and shared by all
 * binds.
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import image.ImageLoader

class SeatIntimacyAdapter : ViewHolderDelegate<SeatIntimacyAdapter.SeatIntimacyViewHolder, SeatIntimacyRelation>() {

    override fun onBindViewHolder(holder: SeatIntimacyViewHolder, bean: SeatIntimacyRelation) {
        // The width is overwritten on every bind, so every tile gets the same computed width
        // whatever the layout declares.
        val lp = holder.vSeatRelationBgContainer.layoutParams
        lp.width = seatWidth
        holder.vSeatRelationBgContainer.layoutParams = lp

        // Non-friends get a fixed icon and the same background as an unrecognised type.
        val bgRes: Int = if (!bean.isFriend) {
            holder.ivSeatRelation.setImageResource(R.drawable.o2)
            R.drawable.F0
        } else {
            // A remote icon is loaded only when the URL is non-empty and the type is one of
            // intimacyTypes. For example, "couple" with an empty URL gets the local icon but still
            // the couple background.
            val showRelationIcon = intimacyTypes.contains(bean.intimacyType)
            if (bean.intimacyUrl.isNullOrEmpty() || !showRelationIcon) {
                holder.ivSeatRelation.setImageResource(R.drawable.n2)
            } else {
                ImageLoader.with(holder.itemView.context)
                        .load(bean.intimacyUrl)
                        .circleCrop()
                        .placeholder(R.drawable.o2)
                        .into(holder.ivSeatRelation)
            }
            // The match is exact and case-sensitive; any other string falls back to the default
            // background.
            when (bean.intimacyType) {
                "buddy" -> R.drawable.C0
                "bestie" -> R.drawable.B0
                "confidant" -> R.drawable.D0
                "couple" -> R.drawable.E0
                else -> R.drawable.F0
            }
        }
        holder.vSeatRelationBgContainer.setBackgroundResource(bgRes)
    }

    override fun createViewHolder(viewGroup: ViewGroup): SeatIntimacyViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val root = inflater.inflate(R.layout.V3, viewGroup, false)
        return SeatIntimacyViewHolder(root)
    }

    class SeatIntimacyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val vSeatRelationBgContainer: View by bindView(R.id.Vm)

        val ivSeatRelation: ImageView by bindView(R.id.oa)
    }

    companion object

    // A quarter of the screen width plus the seat paddings
    private val seatWidth: Int by lazy {
        // Integer division truncates: a 1081 px screen gives 270 before the dimensions are added.
        // Computed on first use, so a later change of screen width isn't picked up.
        ScreenUtils.getScreenWidth() / 4 + ResourceUtils.getDimensionPixelSize(R.dimen.F) + ResourceUtils.getDimensionPixelSize(R.dimen.H) * 2 }
    /**
     * Holds the same four types the background switch maps; a type not in this list never gets a
     * remote icon.
     */
    private val intimacyTypes: List<String> by lazy {
        arrayListOf(
                "couple",
                "buddy",
                "confidant",
                "bestie"
        ) }
}
