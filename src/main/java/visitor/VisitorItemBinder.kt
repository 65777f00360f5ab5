/*
 * Binds one visitor row, showing the avatar with its verification, pendant and honour badges, and
 * a name styled by VIP, family and noble state. It also shows the visit time and an unread
 * background. Tapping the row logs a click, marks the model as read and rebinds the same holder so
 * the background changes at once. It then opens the visitor's profile through a deep link. The
 * model's isRead flag is the state that the bind and the click handler share.
 */
package visitor

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.holder.VisitorItemViewHolder
import app.message.action.MessageListAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.message.model.visitor.VisitorModel
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class VisitorItemBinder(private val listener: MessageListAdapter.Listener?) : ViewHolderDelegate<VisitorItemViewHolder, VisitorModel>() {
    override fun createViewHolder(parent: ViewGroup): VisitorItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_visitor, parent, false)
        return VisitorItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VisitorItemViewHolder, item: VisitorModel) {
        val badgeAvatarView = holder.avatarView
        badgeAvatarView.loadAvatar(
                item.user?.avatar,
                item.user?.verifiedInfo?.verifiedType,
                item.user?.portraitPendantInfo?.url,
                item.user?.portraitPendantInfo?.type,
                honorIconUrl = item.user?.honourIcon)

        // Only an explicit true counts as read; null or false gets the highlighted background.
        // Both branches set a background, so a recycled holder never keeps the previous row's
        // state.
        if (item.isRead == true) {
            holder.itemView.setBackgroundColor(0x00000000)
        } else {
            holder.itemView.setBackgroundResource(R.color.f4f4f4)
        }
        val stageName = item.user?.stageName
        var editable: CharSequence? = ResourceUtils.formatText(stageName)
        if (!TextUtils.isEmpty(editable)) {
            // Strip leading and trailing control characters and spaces
            editable = editable?.trim { it <= ' ' }
        }

        // Name, badges and colours are set only when a user is present. With a null user, these
        // views keep whatever the holder showed in its previous bind.
        item.user?.let {
            holder.nameView.setName(editable, 0, 0)
            holder.userNameView.setName("", 0, it.vipLevelTag())
            holder.userNameView.setFamilySlogan(it.family)
            // The noble image needs both isNoble and isNobleVisiable. The gradient animation also
            // needs non-empty base and light colours. Otherwise the animation is switched off so a
            // recycled view does not keep animating.
            if (it.isNoble && it.isNobleVisiable) {
                holder.userNameView.setNobleUserImg(it.nobleUserModel.nobleImage)
                if (!StringUtils.isEmpty(it.userNameColorModel.baseColor) && !StringUtils.isEmpty(it.userNameColorModel.lightColor)) {
                    holder.userNameView.setGradientColors(it.userNameColorModel.baseColor, it.userNameColorModel.lightColor)
                    holder.userNameView.setColorAnimationStart(true)
                } else {
                    holder.userNameView.setColorAnimationStart(false)
                }
            } else {
                holder.userNameView.setNobleUserImg("")
                holder.userNameView.setColorAnimationStart(false)
            }

            // The name colour is reset on every bind either way, so VIP colouring does not leak
            // into reused rows.
            holder.nameView.setTextColor(if (it.isVip) ResourceUtils.getColor(R.color.common_base_color) else ResourceUtils.getColor(R.color.text_title_color_primary))
        }
        // visitTime is in seconds and is converted to milliseconds, with null treated as 0. For
        // example, 90 becomes 90,000 ms.
        val milliSecond = (item.visitTime ?: 0L) * 1000
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.time = Date(milliSecond)
        val year = calendar.get(Calendar.YEAR)
        // The year is shown only when the visit falls in a different calendar year from now, both
        // taken in the device's default time zone.
        if (year != Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR)) {
            holder.timeView.text = DateFormatter.format(milliSecond, DateFormatType.YYYY_MM_DD_HH_MM_EN.value)
        } else {
            holder.timeView.text = DateFormatter.format(milliSecond, DateFormatType.MM_DD_HH_MM_EN.value)
        }
        // The listener is set again on each bind so that it captures the item currently shown by
        // this holder.
        holder.itemView.setOnClickListener { onItemClick(item, holder, it) }
    }

    private fun onItemClick(model: VisitorModel, holder: VisitorItemViewHolder, view: View) {
        reportVisitorClick(model)
        model.isRead = true
        // Rebinding applies the new read background immediately and reattaches this listener with
        // the updated model.
        onBindViewHolder(holder, model)
        DeeplinkRouter.open(holder.itemView.context, DeepLinks.userProfile(model.user?.userID))
    }

    private fun reportVisitorClick(model: VisitorModel) {
        val map: HashMap<String, Any?> = HashMap()
        map["user_id"] = model.user?.userID
        AnalyticsTracker.getInstance().logClick("notification_visitor", "visitor_item", "", map)
    }
}
