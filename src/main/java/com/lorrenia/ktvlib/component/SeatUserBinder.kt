/*
 * Binds a seat applicant row showing a rank number, styled name, avatar and tail lights. When
 * management is on, the row also shows an agree button and a more menu. Taps go back through
 * SeatCallback: agree calls onApply, and the menu's single item calls onKick. The menu itself is
 * handed to onShowPopup once shown. The showManage flag is read at bind time, so rows already
 * bound keep their visibility until they are rebound.
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.view.SimplePopupMenu
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setAlpha
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.applyNameStyle
import com.lorrenia.quasato.online.utils.bindUserAvatar

class SeatUserBinder(private val callback: SeatCallback) : ViewHolderDelegate<SeatUserBinder.SeatHolder, UserInfo>() {

    /**
     * Read only inside onBindViewHolder2, so changing it has no effect on visible rows until the
     * adapter rebinds them.
     */
    public var showManage = false

    override fun createViewHolder(viewGroup: ViewGroup): SeatHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.S3, viewGroup, false)
        return SeatUserBinder.SeatHolder(view)
    }

    override fun onBindViewHolder2(vh: SeatHolder, user: UserInfo) {
        vh.tvAgree.setAlpha()
        vh.ivManageMore.setAlpha()
        // Numbers are one-based from the adapter position, so the first row shows 1.
        vh.tvNumber.text = (vh.adapterPosition + 1).toString()
        vh.tvName.text = user.nickName
        vh.tvName.applyNameStyle(user)
        vh.civAvatar.bindUserAvatar(user, true)
        vh.tailLightView.setTailLights(TailLightUtils.getTailLights(user))
        if (showManage) {
            vh.vManageContainer.visibility = View.VISIBLE
        } else {
            vh.vManageContainer.visibility = View.GONE
        }
        // An applyState of 1 disables the button with the b6 label. Any other value, including 0,
        // enables it with Y5.
        if (user.applyState == 1) {
            vh.tvAgree.text = ResourceUtils.getString(R.string.b6)
            vh.tvAgree.isEnabled = false
        } else {
            vh.tvAgree.text = ResourceUtils.getString(R.string.Y5)
            vh.tvAgree.isEnabled = true
        }

        // Listeners are set on every bind, so each one captures the current user rather than one
        // from an earlier use of the holder.
        vh.tvAgree.setOnClickListener {
            callback.onApply(user)
        }

        vh.ivManageMore.setOnClickListener {
            showManageMenu(vh, user)
        }
    }

    private fun showManageMenu(holder: SeatHolder, info: UserInfo) {
        //弹出菜单
        val popupMenu = SimplePopupMenu(holder.itemView.context)
        popupMenu.setItemStyle(SimplePopupMenu.ItemStyle())
        // Any item tap dismisses the menu and kicks the user. The click arguments are ignored
        // because only one item is added.
        popupMenu.setOnItemClickListener { _, _, _, _ ->
            popupMenu.dismiss()
            callback.onKick(info)
        }
        popupMenu.addItem(0, ResourceUtils.getString(R.string.m6))
        popupMenu.show(holder.ivManageMore)
        // The callback receives the menu after it is already shown.
        callback.onShowPopup(popupMenu, info)
    }

    interface SeatCallback {
        fun onShowPopup(popupMenu: SimplePopupMenu, info: UserInfo)
        fun onApply(info: UserInfo)
        fun onKick(info: UserInfo)
    }

    class SeatHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View by bindView(R.id.km)
        val tvNumber: TextView by bindView(R.id.Kq)
        val tvName: LinearGradientTextView by bindView(R.id.Cq)
        val civAvatar: BadgeAvatarView by bindView(R.id.M1)
        val tailLightView: TailLightView by bindView(R.id.vo)
        val vManageContainer: View by bindView(R.id.Uv)
        val tvAgree: TextView by bindView(R.id.Wo)
        val ivManageMore: ImageView by bindView(R.id.F9)
    }
}
