/*
 * Renders a quick game tile with its name, a background image chosen by layout direction, a
 * selected highlight and a notice badge. The selected position is kept in AppConfig, not in the
 * component. A click stores the row's adapter position there, and at bind time the stored value is
 * compared with the holder's position. The background image loads through Glide into
 * BackgroundTarget, which sets it as a view background instead of an ImageView source. A click
 * also passes the game to the optional GameSelectListener.
 */
package com.lorrenia.quasato.feature.party.component

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.feature.party.R
import com.lorrenia.quasato.feature.party.bean.QuickGameInfo
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.user.UserStore
import config.AppConfig
import databinding.QuickGameBinding
import target.CustomTarget
import transition.Transition

class QuickGameComponent(var listener: GameSelectListener? = null) : LegoComponent<QuickGameComponent.ViewHolder, QuickGameInfo>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = QuickGameBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: QuickGameInfo) {
        viewHolder.binding.tvName.text = model.name

        // Only a row whose position equals the stored selection gets the highlight. The click
        // handler does not rebind other rows itself.
        if (AppConfig.getSelectedQuickGamePosition() == viewHolder.position) {
            viewHolder.binding.vSelected.background = ResourceUtils.getDrawable(R.drawable.bg_quick_game_selected)
        } else {
            viewHolder.binding.vSelected.background = null
        }

        // Right-to-left layouts use the mirrored background image.
        val url = if (ResourceUtils.isRtl()) {
            model.bgMirrorUrl
        } else {
            model.bgUrl
        }
        val context = viewHolder.itemView.context
        (if (context?.isContextValid() == true) Glide.with(context) else null)?.load(url)?.p0(GeneralR.drawable.placeholder_quick_game)?.p(GeneralR.drawable.placeholder_quick_game)?.into(BackgroundTarget(viewHolder))
        viewHolder.itemView.setOnClickListener {
            // adapterPosition is read when the click happens, not captured at bind time.
            AppConfig.setSelectedQuickGamePosition(viewHolder.adapterPosition)
            listener?.onGameSelected(model)
        }

        // The notice shows only for the game named "AmongUS" when guests are not allowed.
        viewHolder.binding.vNotice.visibility = if (model.gameName == "AmongUS" && !UserStore.isGuestAllowed()) View.VISIBLE else View.GONE
    }


    class ViewHolder(val binding: QuickGameBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class BackgroundTarget(private val viewHolder: ViewHolder) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            viewHolder.binding.vBackground.background = resource
        }

    }

    /**
     * Implemented by the screen that reacts to a tile being chosen.
     */
    interface GameSelectListener {
        fun onGameSelected(game: QuickGameInfo)
    }
}
