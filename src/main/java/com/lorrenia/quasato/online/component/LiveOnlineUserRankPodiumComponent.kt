/*
 * Renders a podium row of up to three ranked users, each in its own fixed slot of one inflated
 * layout. The holder is created once per view, and onBindData then runs on each bind: it first
 * clears the slots the new list will not fill, then fills slots by list position. For each user,
 * the slot shows either a plain image with a badge or a StableAvatarView, depending on whether
 * pendant info is present. Text colour, spent amount and a click listener that hands the parsed
 * user to RankPodiumListener are also set per slot.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.LiveOnLineRankPodiumUserInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView

import avatar.loadAvatar

import callback.ExpandInfoCallback
import callback.RankPodiumListener

class LiveOnlineUserRankPodiumComponent(
    @JvmField val listener: RankPodiumListener,
    @JvmField val expandInfoCallBack: ExpandInfoCallback? = null
) : LegoComponent<LiveOnlineUserRankPodiumComponent.ViewHolder, LiveOnLineRankPodiumUserInfo>() {

    // Puts the podium slot (1..3) back into its empty state.
    private fun resetUserUI(holder: ViewHolder, index: Int) {
        when (index) {
            1 -> {
                holder.ivAvatar1.setImageResource(R.drawable.X0)
                holder.ivAvatar1.visibility = View.VISIBLE
                holder.civAvatar1.visibility = View.GONE
                holder.ivAvatarBadge1.visibility = View.VISIBLE
                holder.tvUserName1.text = ""
                holder.tvSpentAmount1.text = "0"
                holder.rlUser1.setOnClickListener(null)
            }
            2 -> {
                holder.ivAvatar2.setImageResource(R.drawable.Y0)
                holder.ivAvatar2.visibility = View.VISIBLE
                holder.civAvatar2.visibility = View.GONE
                holder.ivAvatarBadge2.visibility = View.VISIBLE
                holder.tvUserName2.text = ""
                holder.tvSpentAmount2.text = "0"
                holder.rlUser2.setOnClickListener(null)
            }
            3 -> {
                holder.ivAvatar3.setImageResource(R.drawable.Z0)
                holder.ivAvatar3.visibility = View.VISIBLE
                holder.civAvatar3.visibility = View.GONE
                holder.ivAvatarBadge3.visibility = View.VISIBLE
                holder.tvUserName3.text = ""
                holder.tvSpentAmount3.text = "0"
                holder.rlUser3.setOnClickListener(null)
            }
            else -> {}
        }
    }

    /**
     * Inflates the podium layout against the parent for its layout params, without attaching it,
     * and wraps it in a ViewHolder.
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.P, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, rankUserInfo: LiveOnLineRankPodiumUserInfo) {
        // A list of size 1 clears slots 2 and 3, and size 2 clears slot 3. Any other size,
        // including 0 or a null list, clears no slot here.
        when (rankUserInfo.list?.size ?: 0) {
            1 -> {
                resetUserUI(viewHolder, 2)
                resetUserUI(viewHolder, 3)
            }
            2 -> resetUserUI(viewHolder, 3)
            else -> {}
        }
        rankUserInfo.list?.forEachIndexed { i, userInfo ->
            val user = UserInfo.parseFromUserModel(userInfo.userInfo) ?: return@forEachIndexed
            // List position 0 fills slot 1, position 1 fills slot 2 and position 2 fills slot 3.
            // Positions from 3 on are ignored.
            when (i) {
                0 -> {
                    // Without pendant info the plain ImageView and its badge are used. With
                    // pendant info, StableAvatarView draws the avatar instead and the badge is
                    // hidden.
                    if (user.extraBean?.portraitPendantInfo == null) {
                        val url = user.userAvatar
                        if (!url.isNullOrEmpty()) {
                            val avatarView = viewHolder.ivAvatar1
                            // A request is only started when the view's context is still alive.
                            // Otherwise requestManager is null, the whole safe-call chain is
                            // skipped, and the image is left unchanged.
                            val requestManager =
                                if (isContextAlive(avatarView.context)) Glide.with(avatarView) else null
                            requestManager?.load(url)
                                ?.apply(RequestOptions.bitmapTransform(n_2()))
                                ?.p0(R.drawable.X0)
                                ?.p(R.drawable.X0)
                                ?.m()
                                ?.into(viewHolder.ivAvatar1)
                        } else {
                            // A null or empty URL falls back directly to the slot's default
                            // drawable.
                            viewHolder.ivAvatar1.setImageResource(R.drawable.X0)
                        }
                        // Both visibility states are set explicitly on every bind, because a
                        // recycled holder may still show the other avatar view.
                        viewHolder.civAvatar1.visibility = View.GONE
                        viewHolder.ivAvatar1.visibility = View.VISIBLE
                        viewHolder.ivAvatarBadge1.visibility = View.VISIBLE
                    } else {
                        viewHolder.civAvatar1.visibility = View.VISIBLE
                        viewHolder.ivAvatar1.visibility = View.GONE
                        viewHolder.ivAvatarBadge1.visibility = View.GONE
                        viewHolder.civAvatar1.loadAvatar(user, true)
                    }
                    // The amount is shown as the raw toString of spentAmount, with no formatting.
                    viewHolder.tvSpentAmount1.text = userInfo.spentAmount.toString()
                    // VIP users get their own name colour; everyone else gets the shared colour
                    // resource P.
                    viewHolder.tvUserName1.setTextColor(
                        if (user.isCanShowVipNameColor)
                            user.vipNameColor()
                        else
                            ResourceUtils.getColor(color.P)
                    )
                    viewHolder.tvUserName1.text = user.nickName
                    // The lambda captures this bind's parsed user, so a later rebind replaces both
                    // the listener and the user it reports.
                    viewHolder.rlUser1.setOnClickListener {
                        listener.onUserClick(user)
                    }
                }
                // Same steps as slot 1, but using slot 2's views and the Y0 default drawable.
                1 -> {
                    if (user.extraBean?.portraitPendantInfo == null) {
                        val url = user.userAvatar
                        if (!url.isNullOrEmpty()) {
                            val avatarView = viewHolder.ivAvatar2
                            val requestManager =
                                if (isContextAlive(avatarView.context)) Glide.with(avatarView) else null
                            requestManager?.load(url)
                                ?.apply(RequestOptions.bitmapTransform(n_2()))
                                ?.p0(R.drawable.Y0)
                                ?.p(R.drawable.Y0)
                                ?.m()
                                ?.into(viewHolder.ivAvatar2)
                        } else {
                            viewHolder.ivAvatar2.setImageResource(R.drawable.Y0)
                        }
                        viewHolder.civAvatar2.visibility = View.GONE
                        viewHolder.ivAvatar2.visibility = View.VISIBLE
                        viewHolder.ivAvatarBadge2.visibility = View.VISIBLE
                    } else {
                        viewHolder.civAvatar2.visibility = View.VISIBLE
                        viewHolder.ivAvatar2.visibility = View.GONE
                        viewHolder.ivAvatarBadge2.visibility = View.GONE
                        viewHolder.civAvatar2.loadAvatar(user, true)
                    }
                    viewHolder.tvSpentAmount2.text = userInfo.spentAmount.toString()
                    viewHolder.tvUserName2.setTextColor(
                        if (user.isCanShowVipNameColor)
                            user.vipNameColor()
                        else
                            ResourceUtils.getColor(color.P)
                    )
                    viewHolder.tvUserName2.text = user.nickName
                    viewHolder.rlUser2.setOnClickListener {
                        listener.onUserClick(user)
                    }
                }
                // Same steps as slot 1, but using slot 3's views and the Z0 default drawable.
                2 -> {
                    if (user.extraBean?.portraitPendantInfo == null) {
                        val url = user.userAvatar
                        if (!url.isNullOrEmpty()) {
                            val avatarView = viewHolder.ivAvatar3
                            val requestManager =
                                if (isContextAlive(avatarView.context)) Glide.with(avatarView) else null
                            requestManager?.load(url)
                                ?.apply(RequestOptions.bitmapTransform(n_2()))
                                ?.p0(R.drawable.Z0)
                                ?.p(R.drawable.Z0)
                                ?.m()
                                ?.into(viewHolder.ivAvatar3)
                        } else {
                            viewHolder.ivAvatar3.setImageResource(R.drawable.Z0)
                        }
                        viewHolder.civAvatar3.visibility = View.GONE
                        viewHolder.ivAvatar3.visibility = View.VISIBLE
                        viewHolder.ivAvatarBadge3.visibility = View.VISIBLE
                    } else {
                        viewHolder.civAvatar3.visibility = View.VISIBLE
                        viewHolder.ivAvatar3.visibility = View.GONE
                        viewHolder.ivAvatarBadge3.visibility = View.GONE
                        viewHolder.civAvatar3.loadAvatar(user, true)
                    }
                    viewHolder.tvSpentAmount3.text = userInfo.spentAmount.toString()
                    viewHolder.tvUserName3.setTextColor(
                        if (user.isCanShowVipNameColor)
                            user.vipNameColor()
                        else
                            ResourceUtils.getColor(color.P)
                    )
                    viewHolder.tvUserName3.text = user.nickName
                    viewHolder.rlUser3.setOnClickListener {
                        listener.onUserClick(user)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The numeric suffix of each field matches the podium slot it belongs to. All views are
     * resolved from itemView through the bindView delegate.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar1: ImageView by bindView(R.id.I1)
        val ivAvatar2: ImageView by bindView(R.id.J1)
        val ivAvatar3: ImageView by bindView(R.id.K1)
        val tvUserName1: TextView by bindView(R.id.S5)
        val tvUserName2: TextView by bindView(R.id.T5)
        val tvUserName3: TextView by bindView(R.id.U5)
        val tvSpentAmount1: TextView by bindView(R.id.H5)
        val tvSpentAmount2: TextView by bindView(R.id.I5)
        val tvSpentAmount3: TextView by bindView(R.id.J5)
        val rlUser1: View by bindView(R.id.n4)
        val rlUser2: View by bindView(R.id.o4)
        val rlUser3: View by bindView(R.id.p4)
        val civAvatar1: StableAvatarView by bindView(R.id.U)
        val civAvatar2: StableAvatarView by bindView(R.id.V)
        val civAvatar3: StableAvatarView by bindView(R.id.W)
        val ivAvatarBadge1: View by bindView(R.id.L1)
        val ivAvatarBadge2: View by bindView(R.id.M1)
        val ivAvatarBadge3: View by bindView(R.id.N1)
    }
}
