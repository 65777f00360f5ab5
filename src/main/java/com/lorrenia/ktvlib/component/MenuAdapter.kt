/*
 * Binds room menu entries to tiles that show each entry's image and name, open its link when
 * tapped, and may report a highlight to the optional ViewFocusListener. Each bind sets the click
 * handler and the tile width again, so a recycled view takes the current item's link and the
 * current screen width. onItemClick picks the link, and applyHighlight runs only for entries with
 * iconId 13 in the first four adapter positions.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.RoomMenuItemBean
import image.ImageLoader

class MenuAdapter(private val listener: ViewFocusListener? = null) : ViewHolderDelegate<MenuAdapter.MenuViewHolder, RoomMenuItemBean>() {

    private fun onItemClick(viewholder: MenuViewHolder, item: RoomMenuItemBean, view: View) {
        viewholder.itemView.context?.run {
            // webLinkUrl is used whenever StringUtils.isEmpty reports deepLinkUrl as empty, and
            // the chosen value goes to DeeplinkRouter unchanged.
            val deeplinkUrl = if (!StringUtils.isEmpty(item.deepLinkUrl)) item.deepLinkUrl else item.webLinkUrl
            DeeplinkRouter.open(this, deeplinkUrl)
        }

    }

    override fun createViewHolder(container: ViewGroup): MenuViewHolder {
        val root = LayoutInflater.from(container.context).inflate(R.layout.item_room_menu, container, false)
        return MenuViewHolder(root)
    }

    override fun onBindViewHolder2(viewholder: MenuViewHolder, item: RoomMenuItemBean) {
        viewholder.itemMenuBg.context?.run {
            val imgUrl = item.imgUrl
            ImageLoader.with(this).load(imgUrl).into(viewholder.itemMenuBg)
        }
        viewholder.itemMenuTitle.text = item.name
        viewholder.itemView.setOnClickListener { view -> onItemClick(viewholder, item, view) }
        val parames = viewholder.itemView.layoutParams
        // Fits 4.4 tiles across the screen after taking the B dimension off twice; for example, a
        // 1080 px screen with B at 20 gives (1080 - 40) / 4.4 = 236.36, which toInt truncates to
        // 236.
        parames.width = ((ScreenUtils.getScreenWidth() - ResourceUtils.getDimen(R.dimen.B) * 2) / 4.4).toInt()
        viewholder.itemView.layoutParams = parames
        // The position is read once at bind time and passed into the posted call, so the highlight
        // uses this value even if the item moves later.
        val position = viewholder.absoluteAdapterPosition
        val iconId = item.iconId
        if (iconId != null && iconId == 13 && position <= 3) {
            // Posting to the image view defers the listener call until after the bind returns.
            viewholder.itemMenuBg.post { applyHighlight(viewholder, position) }
        }
    }

    private fun applyHighlight(viewholder: MenuViewHolder, position: Int) {
        // Only position 3 reports true; positions 0 to 2 report false.
        listener?.onViewFocusChanged(viewholder.itemMenuBg, position == 3)
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemMenuBg: ImageView by bindView(R.id.O1)
        val itemMenuTitle: TextView by bindView(R.id.oq)
    }
}
