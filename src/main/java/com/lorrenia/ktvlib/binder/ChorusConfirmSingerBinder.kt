/*
 * Binds a chorus singer row in a RecyclerView list, showing a position number, the singer's avatar
 * with verification and frame, a colored or animated nickname, tail lights and a confirm button.
 * The confirm click listener is set once per holder in onCreateViewHolder, while onBindViewHolder
 * stores the resolved UserInfo on the holder. A click therefore reports the user most recently
 * bound to that row. Holders are recycled, so each bind sets the button state and name color
 * again.
 */
package com.lorrenia.ktvlib.binder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.ktv.bean.ChorusSingerBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import follow.FollowManager
import listener.OnItemClickListener
import taillight.TailLightHelper

class ChorusConfirmSingerBinder(
    private val context: Context,
    private val itemClick: OnItemClickListener?
) : BaseItemViewBinder<ChorusSingerBean, ChorusConfirmSingerBinder.ViewHolder>() {

    /**
     * Caches the row's child views and the user last bound, which the click listener reads.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val index: TextView by bindView(R.id.cE)
        val avatar: StableAvatarView by bindView(R.id.A9)
        val username: LinearGradientTextView by bindView(R.id.tF)
        val confirm: Button by bindView(R.id.J0)
        val tailLightView: TailLightView by bindView(R.id.dw)

        var userInfo: UserInfo? = null

        init {
            username.disableFallbackLineSpacing()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(inflater.inflate(R.layout.item_chorus_confirm_singer, parent, false))
        // The listener reads holder.userInfo when the click happens, not when the listener is
        // created, so one listener serves every item the holder is later bound to.
        holder.confirm.setOnClickListener {
            itemClick?.onItemClick(it, holder.userInfo)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ChorusSingerBean) {
        // Resolves the user in order: the item's own userInfo, then the FollowManager lookup by
        // uid, then a new UserInfo built from the uid alone, so the rest of the bind never sees
        // null.
        val userInfo = item.extra.userInfo ?: FollowManager.getInstance().getUserInfo(item.uid, "")
        ?: UserInfo(item.uid, "")
        holder.userInfo = userInfo
        // Shows the holder's adapter position as it is: the solo row comes first, so the first user reads 1.
        holder.index.text = holder.adapterPosition.toString()
        // Missing verification info becomes -1, a missing pendant an empty frame URL, and a
        // missing pendant type falls back to 1 before going to the avatar.
        val verifiedType = userInfo.extraBean.verifiedInfo?.verifiedType ?: -1
        val frameUrl = userInfo.extraBean.portraitPendantInfo.let { if (it != null) it.url else "" }
        val frameType = userInfo.extraBean.portraitPendantInfo?.type ?: 1
        holder.avatar.bindAvatar(
            userInfo.profile_image,
            verifiedType,
            frameUrl,
            frameType,
            honorId = userInfo.extraBean.honourIcon
        )
        // The button is enabled only when the singer is ready, and the same check picks its label,
        // so a disabled button never shows the ready text.
        holder.confirm.isEnabled = item.extra.isReady()
        if (item.extra.isReady()) {
            holder.confirm.setText(SharedR.string.MP)
        } else {
            holder.confirm.setText(SharedR.string.KP)
        }
        holder.username.text = userInfo.nickName
        // The VIP name color is used only when isCanShowVipNameColor allows it, otherwise the
        // shared M1 color; this also serves as the fallback for the effect colors.
        val color = ResourceUtils.getColor(
            if (userInfo.isCanShowVipNameColor()) userInfo.vipNameColor()
            else SharedR.color.M1
        )
        holder.username.setTextColor(color)
        if (!TextUtils.isEmpty(userInfo.extraBean.nameHighId)) {
            val specEffect = EffectManager.getEffect(userInfo.extraBean.nameHighId)
            // The highlight animation is switched on only when the effect exists and has both a
            // text color and a highlight color; each color falls back to the plain name color if
            // it cannot be parsed.
            if (specEffect != null && !TextUtils.isEmpty(specEffect.effectConfig?.textColor) && !TextUtils.isEmpty(
                    specEffect.effectConfig?.highlightColor
                )
            ) {
                val baseColor = ColorUtils.parseColor(specEffect.effectConfig?.textColor, color)
                val linearColor =
                    ColorUtils.parseColor(specEffect.effectConfig?.highlightColor, color)
                holder.username.baseColor = baseColor
                holder.username.lightColor = linearColor
                holder.username.hasColorAnimation = true
            }
        } else {
            // A recycled holder may still have animation on from an earlier user with a name
            // effect, so it is turned off here and the plain color is set again.
            holder.username.hasColorAnimation = false
            holder.username.setTextColor(
                ResourceUtils.getColor(
                    if (userInfo.isCanShowVipNameColor()) userInfo.vipNameColor()
                    else SharedR.color.M1
                )
            )
        }

        holder.tailLightView.setTailLights(TailLightHelper.getTailLights(userInfo))
    }

}
