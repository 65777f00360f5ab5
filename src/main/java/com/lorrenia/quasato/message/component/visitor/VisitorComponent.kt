/*
 * Binds one row of the visitor list from a VisitorModel: avatar with badge, display name, VIP, pro
 * and noble decorations, and the visit time. The name and badge parts are filled only when the
 * model has a user. The visit time is shown with a year only when it falls in a different year
 * from now. A row tap marks the model read, rebinds the row and opens the visitor's profile
 * through DeepLinkRouter.
 */
package com.lorrenia.quasato.message.component.visitor

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.holder.MessageVisitorHolder
import com.lorrenia.quasato.message.model.visitor.VisitorModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R
import dateformat.DateFormatType
import dateformat.DateFormatUtil
import router.CommunityRouter
import router.DeepLinkRouter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class VisitorComponent(listener: MessageLegoAdapter.MessageListener?) : LegoComponent<MessageVisitorHolder, VisitorModel>() {

    private var mListener: MessageLegoAdapter.MessageListener? = listener

    override fun getViewHolder(parent: ViewGroup): MessageVisitorHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.Pc, parent, false)
        return MessageVisitorHolder(view)
    }

    override fun onBindData(holder: MessageVisitorHolder, model: VisitorModel) {
        // Every argument is read through a nullable chain, so a missing user or missing pendant
        // info passes nulls rather than throwing.
        holder.bavAvatar.setAvatarWithBadge(model.user?.avatar, model.user?.verifiedInfo?.verifiedType, model.user?.portraitPendantInfo?.url,model.user?.portraitPendantInfo?.type, honourIcon = model.user?.honourIcon)
        val _stageName = ResourceUtils.nullToEmpty(model.user?.stageName)
        val stageName =
                if (!TextUtils.isEmpty(_stageName)) {
                    // Trims only non-empty names; the predicate strips leading and trailing
                    // characters up to space, so "  Ann\t" becomes "Ann".
                    _stageName?.trim { it <= ' ' }
                } else {
                    _stageName
                }
        if (model.user != null) {
            holder.unvName.setUserInfo(stageName, 0, 0)
            holder.unvBadge.setUserInfo("", 0, model.user!!.vipLevelTag(), model.user!!.getVipLevelIcon(), model.user!!.isProAndSwitch(), model.user!!.getProIcon())
            holder.unvBadge.setFamilySlogan(model.user!!.family)

            // The noble image needs both flags; animated name colors also need both baseColor and
            // lightColor to be non-empty, otherwise animation is turned off.
            if (model.user!!.isNoble && model.user!!.isNobleVisiable) {
                holder.unvBadge.setNobleUserImg(model.user!!.nobleUserModel.nobleImage)
                if (NumberFormatUtils.isEmpty(model.user!!.userNameColorModel.baseColor) || NumberFormatUtils.isEmpty(model.user!!.userNameColorModel.lightColor)) {
                    holder.unvBadge.setColorAnimationStart(false)
                } else {
                    holder.unvBadge.setNameColors(model.user!!.userNameColorModel.baseColor, model.user!!.userNameColorModel.lightColor)
                    holder.unvBadge.setColorAnimationStart(true)
                }

            } else {
                // Clears the noble image and stops the animation when either noble flag is false.
                holder.unvBadge.setNobleUserImg("")
                holder.unvBadge.setColorAnimationStart(false)
            }
            // Name color priority: the VIP color when allowed, else the pro color when allowed,
            // else a shared default color.
            holder.unvName.setTextColor(if (model.user!!.isCanShowVipNameColor) {
                model.user!!.vipNameColor()
            } else {
                if(model.user!!.isCanShorProNameColor){
                    model.user!!.proNameColor()
                }else{
                    ResourceUtils.getColor(SharedR.color.I1)
                }
            })
        }
        // visitTime is in seconds; convert to milliseconds
        val visittime = (model.visitTime
            ?: 0L) * 1000
        // A null visitTime becomes 0 ms; 1,700,000,000 s becomes 1,700,000,000,000 ms. Both
        // calendars use the device's default time zone.
        val ccc = Calendar.getInstance(TimeZone.getDefault())
        ccc.time = Date(visittime)
        // A visit from any year other than the current one is formatted with the year; a visit
        // within the current year omits it.
        if (ccc.get(Calendar.YEAR) != Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR)) {
            holder.tvTime.text = DateFormatUtil.format(visittime.toLong(), DateFormatType.YYYY_MM_DD_HH_MM_EN.value)
        } else {

            holder.tvTime.text = DateFormatUtil.format((visittime * 1L), DateFormatType.MM_DD_HH_MM_EN.value)
        }



        // Replaced on every bind. Calling onBindData again re-applies the row with the model
        // marked read before the profile opens; a null user passes a null id.
        holder.itemView.setOnClickListener {
            model.isRead = true
            onBindData(holder, model)
            DeepLinkRouter.open(holder.itemView.context,CommunityRouter.buildProfileIntent(model.user?.userID))
        }
    }

}
