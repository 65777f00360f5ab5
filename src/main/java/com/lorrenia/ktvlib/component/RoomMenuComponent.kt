/*
 * Binds one room menu entry into a horizontal list cell by loading its image, setting its title,
 * opening its link on tap and sizing the cell to the screen width. getViewHolder inflates the
 * cell, and its ViewHolder looks up the image and title views by id. onBindData does all per-item
 * work, and RoomMenuModel carries the list's total size so the width can depend on it. The
 * constructor's listener is told about cells whose icon id is 13 once they have been laid out.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.ktv.bean.RoomMenuItemBean
import ss.MenuItemListener
import x90.DeepLinkRouter
import com.lorrenia.quasato.general.R as GeneralR

internal class RoomMenuComponent(val listener: MenuItemListener? = null) : LegoComponent<RoomMenuComponent.ViewHolder, RoomMenuComponent.RoomMenuModel>() {

    private var mListener: MenuItemListener? = null

    fun setItemListener(listener: MenuItemListener) {
        mListener = listener
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.l6, container, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: RoomMenuModel) {
        val item = model.item

        // The Glide load starts only when the view has a context and isContextAlive accepts it;
        // otherwise the load is skipped.
        viewHolder.itemMenuBg.context?.let {
            it.takeIf { _ -> isContextAlive(it) }?.let { it1 -> Glide.with(it1) }
                ?.load(item.imgUrl)
                ?.into(viewHolder.itemMenuBg)
        }
        viewHolder.itemMenuTitle.text = item.name
        viewHolder.itemView.setOnClickListener {
            // Prefers deepLinkUrl and falls back to webLinkUrl only when isEmptyString reports the
            // deep link as empty.
            viewHolder.itemView.context?.let { context ->
                DeepLinkRouter.openDeepLink(context, if (!NumberFormatUtils.isEmptyString(item.deepLinkUrl)) item.deepLinkUrl
                        else item.webLinkUrl)
            }
        }

        // Width is (screen − 2 × side margin) / num, so with a 1080px screen and a 30px margin
        // that is 1020 / 4 = 255 for four items, or 1020 / 4.5 = 226 once there are five or more.
        val layoutParams = viewHolder.itemView.layoutParams
        val num: Float = if (model.totalSize > 4) 4.5f else 4f // 总数大于 4 一行显示 4.5 个
        layoutParams.width =
                ((ScreenUtils.getScreenWidth() - 2 * ResourceUtils.getDimen(GeneralR.dimen.k)) / num).toInt()
        viewHolder.itemView.layoutParams = layoutParams

        // 图标 id 为 13 且位于前 4 个时，通知外部回调
        val iconId = item.iconId
        val iconPosition = viewHolder.absoluteAdapterPosition

        if (iconId == 13 && iconPosition <= 3) {
            // Posting defers the callback until after the pending layout pass, so the listener
            // gets a measured view. The flag is true only for the fourth cell, at position 3.
            viewHolder.itemMenuBg.post {
                listener?.onMenuItemBound(viewHolder.itemMenuBg, iconPosition == 3)
            }
        }
    }

    class ViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        val itemMenuBg: ImageView by bindView(R.id.w2)
        val itemMenuTitle: TextView by bindView(R.id.oz)
    }

    class RoomMenuModel(
        @JvmField val item: RoomMenuItemBean,
        @JvmField val totalSize: Int
    )

}
