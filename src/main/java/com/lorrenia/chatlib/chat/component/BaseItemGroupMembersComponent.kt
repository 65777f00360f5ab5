/*
 * Abstract Lego component that fills a group member row from the model's member and role: avatar,
 * name, gender icon, tail lights, fan group tail light, intimacy text and role badge. Subclasses
 * supply holder and model types extending the nested ViewHolder and GroupMembersModel and reuse
 * onBindData for these shared fields. The holder also keeps the name view padded clear of the fan
 * tail light as its width changes.
 */
package com.lorrenia.chatlib.chat.component

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.ChatOnlineStatusView
import com.lorrenia.chatlib.chat.view.ChatRoleView
import com.lorrenia.chatlib.view.FanGroupTailLightView
import com.lorrenia.quasato.chatinterfacelib.bean.GroupMembersBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupRoleBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.view.taillight.TailLightSceneUtils
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.shared.resource.R as SharedR

/**
 * @desc 群成员的基类Component
 */
abstract class BaseItemGroupMembersComponent<VH : BaseItemGroupMembersComponent.ViewHolder,
        M : BaseItemGroupMembersComponent.GroupMembersModel>
    : LegoComponent<VH, M>() {


    /**
     * Each block below touches its views only when its source is present; views it skips keep
     * whatever this holder showed before.
     */
    override fun onBindData(holder: VH, model: M) {
        model.member?.user?.let { user ->
            holder.itemView.context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }
                ?.load(user.avatar)?.G0(n_2())?.into(holder.imgCover)
            holder.tvUsername.setName(user.stageName)
            setVisible(holder.ivGender)
            // Gender 1 and 2 each get their own drawable; any other value, such as 0, falls back
            // to a third one.
            when (user.gender) {
                1 -> holder.ivGender.setBackgroundResource(
                    GeneralR.drawable.i0
                )
                2 -> holder.ivGender.setBackgroundResource(
                    GeneralR.drawable.f0
                )
                else -> holder.ivGender.setBackgroundResource(
                    OnlineR.drawable.V0
                )
            }
            holder.tailLightView.setTailLights(TailLightSceneUtils.buildTailLights("group_members", user), false)
        }

        model.member?.fansInfo?.fanGroupTailLightInfo?.let {
            // Info that is present but not available hides the view; missing info leaves its
            // visibility unchanged.
            if (it.isAvailable) {
                setVisible(holder.tailLight)
                holder.tailLight.bindTailLight(it)
            } else {
                setGone(holder.tailLight)
            }
        }

        if (model.role?.isLiveAnchor == true) {//直播身份不显示亲密度
            setGone(holder.tvIntimacy)
        } else {
            setVisible(holder.tvIntimacy)
            // The intimacy argument is null when the member or its fansInfo is missing and is
            // passed to the format string as it is.
            holder.tvIntimacy.setText(
                ResourceUtils.getString(
                    SharedR.string.Ya,
                    model.member?.fansInfo?.intimacy
                )
            )
        }

        // A null role leaves the badge's visibility untouched. Admin is checked first, so a role
        // that is both admin and anchor gets the admin colour; a role that is neither hides the
        // badge.
        if (model.role != null) {
            setVisible(holder.crChatRole)
            when {
                model.role?.isAdmin == true -> {
                    holder.crChatRole.setRole(model.role?.name, Color.parseColor("#21CFB8"))
                }
                model.role?.isLiveAnchor == true -> {
                    holder.crChatRole.setRole(model.role?.name, Color.parseColor("#E36FEB"))//主播
                }
                else -> setGone(holder.crChatRole)
            }
        }
    }

    /**
     * Mutable fields that callers fill after construction; key defaults to this instance's hash
     * code as text, so separately created models normally differ in key.
     */
    open class GroupMembersModel {
        @JvmField
        var member: GroupMembersBean? = null
        @JvmField
        var sortOrder = -1
        @JvmField
        var selected = false
        @JvmField
        var key: String = hashCode().toString()
        @JvmField
        var role: GroupRoleBean? = null
        @JvmField
        var label: String? = null
        @JvmField
        var tags: ArrayList<String>? = null
        @JvmField
        var pinned = false
    }

    /**
     * Views are resolved through bindView from the row's ids, and tailLight and tvUsername are
     * already read in init, so the row layout must provide both by then.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(R.id.m4)
        val tvUsername: UserNameView by bindView(R.id.Le)
        val tailLight: FanGroupTailLightView by bindView(R.id.Gb)
        val ivGender: ImageView by bindView(R.id.B5)
        val crChatRole: ChatRoleView by bindView(R.id.r2)
        val tailLightView: TailLightView by bindView(R.id.Hb)
        val tvIntimacy: TextView by bindView(R.id.sd)
        val clUserInfo: ConstraintLayout by bindView(R.id.z1)
        val onlineStatusView: ChatOnlineStatusView by bindView(R.id.H8)
        private val llUserInfo: LinearLayout by bindView(R.id.F7)
        val animalContainer: Group by bindView(R.id.s)
        val aniTypeNameLottie: LottieAnimationView by bindView(R.id.r)

        init {
            // Keep the user name clear of the tail light whenever its width changes
            tailLight.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Starting at 0 means the first layout with a non-zero width sets the padding,
                // e.g. 0 to 48 px stores 48 and gives the name 48 px of end padding; an unchanged
                // width skips setPaddingRelative, which would otherwise request another layout on
                // every pass.
                private var lastWidth = 0
                override fun onGlobalLayout() {
                    if (tailLight.width != lastWidth) {
                        lastWidth = tailLight.width
                        tvUsername.setPaddingRelative(0, 0, tailLight.width, 0)
                    }
                }
            })
        }
    }
}
