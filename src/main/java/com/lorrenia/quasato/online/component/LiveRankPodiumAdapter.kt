/*
 * Binds the top three users of an online spend ranking into one podium row, with each list
 * position filling its own fixed set of avatar, name, amount and tap-target views. For each entry,
 * the bind step converts the rank entry with `UserInfo.parseFromUserModel`. It then picks one of
 * two avatar modes: a framed `BadgeAvatarView` when the user has a portrait pendant, or a
 * circle-cropped plain image with a separate badge view when not. All taps are forwarded as the
 * bound `UserInfo` to the single `LiveOnlineUserActionListener` given to the constructor.
 */
package com.lorrenia.quasato.online.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.LiveOnLineRankPodiumUserInfo
import com.lorrenia.quasato.online.fragment.ExpandInfoCallback
import com.lorrenia.quasato.online.fragment.LiveOnlineUserActionListener
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.UserAvatarBinder
import com.lorrenia.quasato.onlinelib.R
import image.ImageLoader

/**
 * `expandCallback` is stored but not read anywhere in this class; only `listener` receives user
 * taps.
 */
class LiveRankPodiumAdapter(
    private val listener: LiveOnlineUserActionListener,
    private val expandCallback: ExpandInfoCallback? = null
) :
    ViewHolderDelegate<LiveRankPodiumAdapter.PodiumViewHolder, LiveOnLineRankPodiumUserInfo>() {

    /**
     * The view is inflated with `attachToRoot = false` so the RecyclerView can attach it itself.
     */
    override fun createViewHolder(parent: ViewGroup): PodiumViewHolder {
        return PodiumViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.live_rank_podium, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PodiumViewHolder, model: LiveOnLineRankPodiumUserInfo) {
        // A null list binds nothing. Only indices 0, 1 and 2 have a branch, so a fourth or later
        // entry still runs the parse and the row-click step below but fills no slot.
        model.list?.forEachIndexed { index, rankUserInfo ->
            val userInfo = UserInfo.parseFromUserModel(rankUserInfo.userInfo)
            when (index) {
                // 1
                0 -> {
                    // Inside `apply`, `this` is the parsed `UserInfo`, so `userAvatar`, `nickName`
                    // and `extraBean` refer to it, and `this` is what gets passed to the avatar
                    // binder and click handler.
                    userInfo?.apply {

                        // Every branch sets the visibility of all three avatar views, so a
                        // recycled holder that switches between pendant and plain mode never shows
                        // both avatars at once.
                        if (extraBean?.portraitPendantInfo == null) {
                            holder.civAvatar1.isVisible = false
                            holder.ivAvatar1.isVisible = true
                            holder.ivAvatarBadge1.isVisible = true
                            when {
                                // An empty or null URL shows the slot's default drawable directly.
                                // Otherwise Glide loads the URL with a circle crop and uses the
                                // same drawable as placeholder and error image. `dontAnimate`
                                // avoids a fade when the holder is rebound.
                                userAvatar.isNullOrEmpty() -> holder.ivAvatar1.setImageResource(R.drawable.U0)
                                else -> ImageLoader.with(App)
                                    .load(userAvatar)
                                    .apply(RequestOptions.bitmapTransform(k_2()))
                                    .placeholder(R.drawable.U0).error(
                                        R.drawable.U0
                                    ).dontAnimate().into(holder.ivAvatar1)
                            }
                        } else {
                            holder.civAvatar1.isVisible = true
                            holder.ivAvatar1.isVisible = false
                            holder.ivAvatarBadge1.isVisible = false
                            // Pendant mode hands the whole user to `UserAvatarBinder` and hides
                            // the separate badge view.
                            UserAvatarBinder.bindAvatar(holder.civAvatar1, this, true)
                        }
                        // The amount is shown as its raw `toString()` with no grouping, so 12500
                        // appears as "12500".
                        holder.tvSpentAmount1.text = rankUserInfo.spentAmount.toString()
                        holder.tvUserName1.text = nickName
                        // The listener is set on every bind, which replaces any listener left from
                        // an earlier user in a recycled holder.
                        holder.rlUser1.setOnClickListener { view -> onFirstUserClick(this, view) }
                    }
                }
                // 2
                1 -> {
                    // Same steps as slot 1, using the second set of views and the `V0` default
                    // drawable.
                    userInfo?.apply {
                        if (extraBean?.portraitPendantInfo == null) {
                            holder.civAvatar2.isVisible = false
                            holder.ivAvatar2.isVisible = true
                            holder.ivAvatarBadge2.isVisible = true
                            when {
                                userAvatar.isNullOrEmpty() -> holder.ivAvatar2.setImageResource(R.drawable.V0)
                                else -> ImageLoader.with(App)
                                    .load(userAvatar)
                                    .apply(RequestOptions.bitmapTransform(k_2()))
                                    .placeholder(R.drawable.V0).error(
                                        R.drawable.V0
                                    ).dontAnimate().into(holder.ivAvatar2)
                            }
                        } else {
                            holder.civAvatar2.isVisible = true
                            holder.ivAvatar2.isVisible = false
                            holder.ivAvatarBadge2.isVisible = false
                            UserAvatarBinder.bindAvatar(holder.civAvatar2, this, true)
                        }
                        holder.tvSpentAmount2.text = rankUserInfo.spentAmount.toString()
                        holder.tvUserName2.text = nickName
                        holder.rlUser2.setOnClickListener { view -> onSecondUserClick(this, view) }
                    }
                }
                // 3
                2 -> {
                    // Same steps as slot 1, using the third set of views and the `W0` default
                    // drawable.
                    userInfo?.apply {
                        if (extraBean?.portraitPendantInfo == null) {
                            holder.civAvatar3.isVisible = false
                            holder.ivAvatar3.isVisible = true
                            holder.ivAvatarBadge3.isVisible = true
                            when {
                                userAvatar.isNullOrEmpty() -> holder.ivAvatar3.setImageResource(R.drawable.W0)
                                else -> ImageLoader.with(App).load(userAvatar)
                                    .apply(RequestOptions.bitmapTransform(k_2()))
                                    .placeholder(R.drawable.W0).error(
                                        R.drawable.W0
                                    ).dontAnimate().into(holder.ivAvatar3)
                            }
                        } else {
                            holder.civAvatar3.isVisible = true
                            holder.ivAvatar3.isVisible = false
                            holder.ivAvatarBadge3.isVisible = false
                            UserAvatarBinder.bindAvatar(holder.civAvatar3, this, true)
                        }
                        holder.tvSpentAmount3.text = rankUserInfo.spentAmount.toString()
                        holder.tvUserName3.text = nickName
                        holder.rlUser3.setOnClickListener { view -> onThirdUserClick(this, view) }
                    }
                }

            }
            // This runs once per list entry, and each call replaces the previous listener, so
            // after the loop a tap on the row outside the three user areas reports the last entry
            // in the list.
            holder.itemView.setOnClickListener { view -> onItemClick(userInfo, view) }
        }
    }

    /**
     * All four click handlers forward only the user to `listener.onUserClick`, and the tapped view
     * is not used.
     */
    private fun onFirstUserClick(info: UserInfo, view: View) {
        listener.onUserClick(info)
    }

    private fun onSecondUserClick(info: UserInfo, view: View) {
        listener.onUserClick(info)
    }

    private fun onThirdUserClick(info: UserInfo, view: View) {
        listener.onUserClick(info)
    }

    private fun onItemClick(info: UserInfo, view: View) {
        listener.onUserClick(info)
    }

    /**
     * Each `bindView` delegate resolves its view from `itemView` by id. The fields come in three
     * numbered groups, one per podium slot.
     */
    class PodiumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar1: ImageView by bindView(R.id.D0)
        val ivAvatar2: ImageView by bindView(R.id.E0)
        val ivAvatar3: ImageView by bindView(R.id.F0)
        val tvUserName1: TextView by bindView(R.id.k3)
        val tvUserName2: TextView by bindView(R.id.l3)
        val tvUserName3: TextView by bindView(R.id.m3)
        val tvSpentAmount1: TextView by bindView(R.id.e3)
        val tvSpentAmount2: TextView by bindView(R.id.f3)
        val tvSpentAmount3: TextView by bindView(R.id.g3)
        val rlUser1: View by bindView(R.id.c2)
        val rlUser2: View by bindView(R.id.d2)
        val rlUser3: View by bindView(R.id.e2)
        val civAvatar1 by bindView<BadgeAvatarView>(R.id.x)
        val civAvatar2 by bindView<BadgeAvatarView>(R.id.y)
        val civAvatar3 by bindView<BadgeAvatarView>(R.id.z)
        val ivAvatarBadge1 by bindView<View>(R.id.G0)
        val ivAvatarBadge2 by bindView<View>(R.id.H0)
        val ivAvatarBadge3 by bindView<View>(R.id.I0)
    }
}
