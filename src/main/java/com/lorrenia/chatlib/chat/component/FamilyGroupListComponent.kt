/*
 * Renders one conversation row in a family group list and routes taps back to the injected
 * interaction. getViewHolder builds each row once: it picks a background from pageDataSource and
 * wires click, long-click and touch listeners that read whatever item the holder currently stores.
 * onBindData then stores the item, fills the name, avatar, badges, time, recharge line and tags,
 * and reports the row's exposure once per item. A single mFingerDownPoint is shared by every row
 * of this component: the touch observer writes the latest finger-down position into it and
 * long-clicks pass that same instance on.
 */
package com.lorrenia.chatlib.chat.component

import android.annotation.SuppressLint
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.inbox.ConversationInteraction
import com.lorrenia.chatlib.inbox.InboxConversationComponent
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.user.UserStore
import java.util.concurrent.TimeUnit
import timeutil.TimeUtils
import chatservice.ChatService
import appconfig.AppConfig
import databinding.ItemFamilyGroupListBinding

class FamilyGroupListComponent(private val interaction: ConversationInteraction?, private val pageDataSource : String? = "") : LegoComponent<FamilyGroupListComponent.ViewHolder, InboxConversationComponent.ConversationItem>() {

    /**
     * Listeners are attached once, when the holder is created, so they read the bound item through
     * this holder. getItem returns null until the first onBindData call.
     */
    class ViewHolder(val binding: ItemFamilyGroupListBinding) : RecyclerView.ViewHolder(binding.layoutRoot) {

        private var currentItem: InboxConversationComponent.ConversationItem? = null

        fun getItem(): InboxConversationComponent.ConversationItem? = currentItem

        fun setItem(item: InboxConversationComponent.ConversationItem?) {
            currentItem = item
        }

        override fun toString(): String {
            return "VH[${ViewHolder::class.simpleName}]" + super.toString()
        }

    }

    /**
     * One Point for the whole component, not one per row. Its coordinates are the raw screen
     * position of the most recent ACTION_DOWN on any row of this component.
     */
    private val mFingerDownPoint = Point()

    /**
     * Read on each bind, so changing it only affects rows bound afterwards.
     */
    var showRechargeInfo = false


    /**
     * Chooses which timestamp to show. A missing lastTime falls back to the current time. The
     * newer-work time can win only when a recentSmId exists and differs from the id UserStore last
     * stored for this target. For example, with lastTime 1000, recentSmTime 2000, recentSmId "a"
     * and a stored id "b", the row shows 2000. If the stored id is also "a", it shows 1000.
     */
    private fun ViewHolder.recentTrend(item: InboxConversationComponent.ConversationItem) {
        val itemTime = item.lastTime ?: System.currentTimeMillis()
        // A row with both underway and gameIcon set always shows the conversation time, whatever
        // its newer-work data says.
        if (!item.underway.isNullOrEmpty() && !item.gameIcon.isNullOrEmpty()){
            binding.conversationTime.text = TimeUtils.formatTime(itemTime, TimeUnit.MILLISECONDS)
            return
        }
        if (item.recentSmId.isNullOrEmpty()) {
            binding.conversationTime.text = TimeUtils.formatTime(itemTime, TimeUnit.MILLISECONDS)
        } else {
            if (UserStore.getLastRecentSmId(item.targetId.toString()) == item.recentSmId) {
                binding.conversationTime.text = TimeUtils.formatTime(itemTime, TimeUnit.MILLISECONDS)
            } else {
                val recentSmTime = item.recentSmTime
                // A recentSmTime of 0 counts as absent. A newer-work time equal to or earlier than
                // the conversation time also loses.
                if (item.recentSmTime == 0L || recentSmTime <= itemTime) {
                    binding.conversationTime.text = TimeUtils.formatTime(itemTime, TimeUnit.MILLISECONDS)
                } else {
                    //新作品时间更晚时显示新作品时间
                    binding.conversationTime.text = TimeUtils.formatTime(item.recentSmTime, TimeUnit.MILLISECONDS)
                }

            }
        }
    }

    private fun ViewHolder.setOfficialAndMsgSource(msgSource: String?, vType: Int?) {
        // Only verified type 10 shows the official badge. A null type hides it.
        val isOfficialAccount = vType == 10
        binding.conversationOfficialType.visibility = if (isOfficialAccount) View.VISIBLE else View.GONE
        binding.conversationMsgSource.apply {
            if (!msgSource.isNullOrEmpty()) {
                visibility = View.VISIBLE
                text = msgSource
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun ViewHolder.bindGameTag(item: InboxConversationComponent.ConversationItem) {
        if (item.relateType.isNullOrEmpty()) {
            binding.conversationGameTag.visibility = View.GONE
        } else {
            binding.conversationGameTag.visibility = View.VISIBLE
            binding.conversationGameTag.text = item.relateType
        }
    }

    /**
     * Blurred rows load the profile with no default image. Unblurred rows fall back to the group
     * default for GROUP targets and to the single-user default for every other category, including
     * a null one. A null profile is passed on as an empty string.
     */
    private fun ViewHolder.processAvatar(item: InboxConversationComponent.ConversationItem, blur: Boolean) {
        val targetType = item.conversationInfo?.category
        val defaultAvatarRes = when (targetType) {
            ChatTargetType.SINGLE -> ViewR.drawable.ic_default_avatar
            ChatTargetType.GROUP -> ShareR.drawable.ic_default_group_avatar
            else -> ViewR.drawable.ic_default_avatar
        }
        val profile = item.conversationInfo?.profile ?: ""
        if (blur) {
            binding.conversationAvatar.loadBlurredAvatar(profile)
        } else {
            binding.conversationAvatar.loadAvatarWithDefault(profile, defaultAvatarRes)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ItemFamilyGroupListBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding).apply {
            // Three page sources get the family background and every other value, including null
            // and the default empty string, gets the standard one.
            if (pageDataSource == "family_moment" || pageDataSource == "chat_conversation" || pageDataSource == "family_main") {
                itemView.background = ResourceUtils.getDrawable(R.drawable.bg_family_conversation_item);
            }else{
                itemView.background = ResourceUtils.getDrawable(R.drawable.bg_conversation_item);
            }
            itemView.setOnClickListener {
                interaction?.onItemClick(it, getItem(), pageDataSource)
            }
            itemView.setOnLongClickListener {
                interaction?.onItemLongClick(it, getItem(), mFingerDownPoint)
                true

            }
            // Records the raw finger-down point so that a later long-click can report where the
            // press started. It returns false and only records the point.
            binding.layoutRoot.setOnTouchObserver { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mFingerDownPoint.x = event.rawX.toInt()
                    mFingerDownPoint.y = event.rawY.toInt()
                }
                return@setOnTouchObserver false

            }
        }
    }


    override fun onBindData(holder: ViewHolder, item: InboxConversationComponent.ConversationItem) {
        holder.setItem(item)
        // Cached user data from ChatService, looked up by target id. It may be null, and then the
        // item's own fields decide the values below.
        val chatUserBean = ChatService.getInstance().getChatUserBean(item.targetId)
        // The item's own verified type takes priority over the cached user's.
        val verifiedType = item.verifiedType ?: chatUserBean?.verifiedInfo?.verifiedType
        holder.setOfficialAndMsgSource(item.msgSource, verifiedType)
        holder.bindGameTag(item)
        holder.binding.conversationTop.isGone = !item.isTop

        // The cached user's flags win whenever it exists. Without it, null item flags count as
        // "not expand-friend" and "not friend", so the avatar is not blurred.
        val isBlur = if (chatUserBean != null) {
            chatUserBean.isExpandFriends && !chatUserBean.isFriend
        } else {
            item.isExpandFriend == true && item.isFriends != true
        }

        // The VIP colour needs a VIP user, a visible VIP tag and a non-empty colour string.
        // Otherwise the Pro colour needs a Pro user, the Pro privilege enabled in AppConfig and
        // isHidePro exactly false, where null fails. Everything else uses the primary text colour.
        holder.binding.conversationUserName.setTextColor(
            if (item.conversationUserIsVip == true && !item.conversationUserHideVipTag && !TextUtils.isEmpty(item.conversationUserVipNameColor)) {
                item.getVipNameColorValue()
            } else
                if (item.conversationUserIsPro == true && AppConfig.isProPrivilegeEnabled() && item.conversationUserIsProPrivilege?.isHidePro == false)
                    item.getProNameColorValue()
                else
                    ResourceUtils.getColor(ResourceR.color.text_primary)
        )
        // Falls back to the target id when the conversation has no name.
        holder.binding.conversationUserName.text = ResourceUtils.formatDisplayText(item.conversationInfo?.name ?: item.targetId.toString())
        holder.binding.conversationUserOnline.isVisible = item.onLine
        holder.processAvatar(item, isBlur)
        // 群聊贴个标
        when (item.groupType) {
            1 -> {
                holder.binding.conversationGroupType.isVisible = true
                holder.binding.conversationGroupType.setImageResource(ResourceR.drawable.ic_group_public)
            }

            2 -> {
                holder.binding.conversationGroupType.isVisible = true
                holder.binding.conversationGroupType.setImageResource(ResourceR.drawable.ic_group_official)
            }

            else -> {
                holder.binding.conversationGroupType.isVisible = false
            }
        }

        // A null charge level is shown as level 0.
        holder.binding.userChargeLevel.setLevel(item.roiChargeLevel?.toInt() ?: 0)

        holder.recentTrend(item)

        // 曝光上报
        if (!item.isItemShown()) {
            item.setItemShown(true)
            interaction?.logItemShow(item)
        }

        // buddy
        val buddyTag = item.tagList?.firstOrNull {
            it.tagType == "buddy"
        }

        // The buddy badge shows only when the item is a buddy and none of its tags has type
        // "buddy".
        holder.binding.conversationBuddyType.isVisible = item.isBuddy && buddyTag == null

        if(showRechargeInfo){
            // A null day count is treated as 0. The row appears only for a positive count, and
            // only while showRechargeInfo is on.
            if( (item.lastRechargeDays ?: 0) > 0){
                holder.binding.rlRechargeInfo.isVisible = true
                holder.binding.tvRechargeInfo.text = ResourceUtils.getString(ResourceR.string.last_recharge_days, item.lastRechargeDays)
            }else{
                holder.binding.rlRechargeInfo.isVisible = false
            }
        }else{
            holder.binding.rlRechargeInfo.isVisible = false
        }


        val tags = item.tagList
        holder.binding.tagList.apply set@{
            // A null or empty tag list hides the tag view instead of passing it empty data.
            if (tags.isNullOrEmpty()) {
                isGone = true
            } else {
                isGone = false
                this@set.setData(item.tagList)
            }
        }
    }



}
