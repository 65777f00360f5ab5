/*
 * Shows a user row with avatar, verification badge, styled name, reason text and a checkbox, and
 * reports check changes the user makes to listener. onBindData copies a UserIntroModel into the
 * ViewHolder's views. The model's hidden flag masks the badge count and text, and the masked count
 * decides whether the name gets nameColor or the default color. onViewVisible sets visibleReported
 * on the model the first time the row becomes visible.
 */
package com.lorrenia.quasato.user.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import com.lorrenia.quasato.user.view.UserNameView

class UserIntroWithCheckComponent : TraceLegoComponent<UserIntroWithCheckComponent.ViewHolder, UserIntroWithCheckComponent.UserIntroModel>() {

    /**
     * This mutable field is read when the check changes, not at bind time, so it can be assigned
     * after the component is registered; null means changes are not reported.
     */
    @JvmField
    var listener: CheckListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.component_user_intro_with_check, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: UserIntroModel) {
        holder.imgAvatar.setBadgeType(model.verifiedInfo?.verifiedType)
        holder.imgAvatar.loadAnimatedAvatar(model.avatarUrl)
        // A null stage name is passed as an empty string.
        holder.tvStageName.setName(model.stageName ?: "", model.textStyle, model.getBadgeCount(), model.getBadgeText())
        // Example: badgeCount 3 with hidden false gives a count of 3, so nameColor (white unless
        // set) is used; the same model with hidden true gives 0, so the default user-name color is
        // used.
        holder.tvStageName.setTextColor(if (model.isHighlighted()) model.nameColor else ResourceUtils.getColor(ResourceR.color.user_name_default))

        holder.tvReason.text = model.reason

        // Setting isChecked in code also triggers any listener left from an earlier bind of this
        // recycled holder; the isPressed check below keeps such changes from being reported.
        holder.checkbox.isChecked = model.checked
        holder.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                listener?.onCheckChanged(model, isChecked)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar: AvatarView by bindView(R.id.img_avatar)
        val tvStageName: UserNameView by bindView(R.id.tv_stage_name)
        val tvReason: TextView by bindView(R.id.tv_reason)
        val checkbox: CheckBox by bindView(R.id.checkbox)
    }

    class UserIntroModel {
        @JvmField
        var userId: String? = null
        @JvmField
        var stageName: String? = null
        @JvmField
        var avatarUrl: String? = null
        @JvmField
        var reason: String? = null
        @JvmField
        var verifiedInfo: VerifiedInfoModel? = null
        @JvmField
        var badgeCount: Int = 0
        @JvmField
        var badgeText: String? = null
        @JvmField
        var hidden: Boolean = false
        @JvmField
        var checked: Boolean = false
        @JvmField
        var textStyle: Int = 0
        @JvmField
        var extra: String? = null
        @JvmField
        var visibleReported: Boolean = false
        /**
         * 这个颜色值用于标识用户名字符串的颜色
         */
        @JvmField
        var nameColor: Int = Color.WHITE

        /**
         * A row is highlighted only when its badge count, after the hidden mask is applied, is
         * above zero.
         */
        fun isHighlighted(): Boolean = getBadgeCount() > 0
        fun getBadgeText() = if (hidden) null else badgeText
        fun getBadgeCount() = if (hidden) 0 else badgeCount
    }

    interface CheckListener {
        fun onCheckChanged(model: UserIntroModel, isChecked: Boolean)
    }

    override fun onViewVisible(holder: ViewHolder, model: UserIntroModel) {
        // The flag only goes from false to true, so it stays set on the model across later rebinds
        // of the same model.
        if (!model.visibleReported) {
            model.visibleReported = true
        }
    }
}
