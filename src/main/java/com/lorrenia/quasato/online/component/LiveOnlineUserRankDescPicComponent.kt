/*
 * Renders one picture row: the component inflates a layout, sets the item width to the screen
 * width minus 40dp, and binds each String to Glide as the image source, center-cropped into the
 * holder's image view.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.onlinelib.R

class LiveOnlineUserRankDescPicComponent : LegoComponent<LiveOnlineUserRankDescPicComponent.ViewHolder, String>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.L, viewGroup, false)
        // The width is computed when the holder is created, not on each bind. On a 1080px-wide
        // screen where 40dp is 120px, every row is 960px wide, whatever the inflated layout
        // declares.
        view.layoutParams = view.layoutParams.apply { width = ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(40) }
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, data: String) {
        viewHolder.picView?.let {
            // Only load when the view's context can still be used
            (if (isContextValid(it.context)) Glide.with(it) else null)?.run {
                // If the context fails isContextValid, no request is made and the view keeps
                // whatever image it showed before.
                this.load(data)?.centerCrop()?.into(it)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picView: ImageView? by bindView(R.id.k2)
    }
}
