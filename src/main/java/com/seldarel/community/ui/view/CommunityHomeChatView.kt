/*
 * Shows a community home entry for the community's chat group in one of two layouts: a
 * create-group prompt for a creator whose community has no group yet, or a chat entry with an
 * online count once a group exists. render stores the community details, picks the layout or hides
 * the view, logs a show event and binds a debounced click. A click goes through the login dialog
 * and then handleChatEntry, which opens the group chat or shows a create, invite or join dialog,
 * and each dialog logs its show and button events. Invite and join confirmations go to the
 * listener set through setOnClickCommunityHomeChatViewListener.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.seldarel.community.R as community_R
import com.seldarel.community.bean.CommunityChatInfoBean
import com.seldarel.community.bean.CommunityDetailInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import nk.CommunityHomeChatBinding
import qz0.DialogHelper
import r60.UserProfileNavigator
import v31.LoginDialogHelper
import x90.CommunityRouter

class CommunityHomeChatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = CommunityHomeChatBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Optional receiver of invite and join confirmations; while it is null, confirming those
     * dialogs only dismisses them and logs the click.
     */
    private var listener: CommunityHomeChatListener? = null
    /**
     * Details from the latest render call. The analytics community_id, the isJoin passed after
     * login and the status type are all read from here, so they follow the most recent render
     * rather than the one that bound the click.
     */
    private var communityDetailInfo: CommunityDetailInfo? = null
    /**
     * Set to true on every chat-container click, before the login check; nothing in this class
     * sets it back to false.
     */
    var clickChatGroup: Boolean = false

    /**
     * Shows the view only when isOpenChat is true and the community id is non-null and non-zero; a
     * null isOpenChat counts as false. Example: a creator with chatGroupId 0 gets the create-group
     * layout, while any role with chatGroupId 42 gets the chat layout and its online count.
     */
    fun render(isOpenChat: Boolean?, communityDetailInfo: CommunityDetailInfo?) {
        this.communityDetailInfo = communityDetailInfo
        // Null details or a null role leave isOwner null, which every later check treats as not
        // the creator.
        val isOwner = communityDetailInfo?.communityRole?.isCreator()
        val chatInfo = communityDetailInfo?.chatInfo
        if (isOpenChat == true && communityDetailInfo?.cId != null && communityDetailInfo.cId != 0L) {
            when {
                // The creator check comes first, so a creator with no group sees the create
                // prompt; a non-creator with no group falls to the else branch and the view is
                // hidden.
                isOwner == true && (chatInfo?.chatGroupId == null || chatInfo.chatGroupId == 0L) -> {
                    updateChatViews(true)
                    visibility = View.VISIBLE
                    trackCreateGroupChatEvent(true)
                }

                chatInfo?.chatGroupId != null && chatInfo.chatGroupId != 0L -> {
                    updateChatViews(false)
                    // onlineNum is shown as 0 when it is missing.
                    binding.chatOnlineDesc.text = ResourceUtils.getFormattedString(
                        R.string.community_chat_group_online_num, chatInfo?.onlineNum ?: 0
                    )
                    visibility = View.VISIBLE
                    trackGroupChatEvent(true)
                }

                else -> visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
        // The click handler is rebound on every render, even when the view is hidden, and captures
        // this call's chatInfo and isOwner.
        binding.chatContainer.setOnDebouncedClick {
            checkLoginThenEnter(chatInfo = chatInfo, isOwner = isOwner)
        }
    }

    /**
     * Routes a click after login. A creator either creates a group (none yet) or opens it. Other
     * users with a group open it if selfInGroup is 1, see the invite dialog when isInvited and
     * isJoin are both true, and otherwise see the join dialog. A non-creator with no group gets no
     * action and no click event.
     */
    private fun handleChatEntry(
        isOwner: Boolean?, chatInfo: CommunityChatInfoBean?, isJoin: Boolean?
    ) {
        if (isOwner == true) {
            if (chatInfo?.chatGroupId == null || chatInfo.chatGroupId == 0L) {
                trackCreateGroupChatEvent(false)
                // When chatInfo or its limitMemberNum is missing, the rules text shows 1000 as the
                // member limit, and a missing community id is passed as 0.
                showCreateGroupDialog(
                    groupLimitNum = chatInfo?.limitMemberNum ?: 1000,
                    communityId = communityDetailInfo?.cId ?: 0L
                )
            } else {
                trackGroupChatEvent(false)
                openGroupChat(groupId = chatInfo.chatGroupId)
            }
        } else {
            if (chatInfo?.chatGroupId != null && chatInfo.chatGroupId != 0L) {
                // The click event is logged before the branch, so it fires whether the user opens
                // the chat or gets a dialog.
                trackGroupChatEvent(false)
                if (chatInfo.selfInGroup == 1) {
                    openGroupChat(groupId = chatInfo.chatGroupId)
                } else {
                    if (chatInfo.isInvited == true && isJoin == true) {
                        showInviteGroupDialog()
                    } else {
                        showJoinGroupDialog()
                    }
                }
            }
        }
    }

    /**
     * A null groupId opens nothing.
     */
    private fun openGroupChat(groupId: Long?) {
        groupId?.let {
            UserProfileNavigator.openChatGroup(
                context = context, from = 2, chatGroupId = groupId
            )
        }
    }

    /**
     * isShow picks the show event (from render) or the click event (from handleChatEntry); a
     * missing community id is logged as -1.
     */
    private fun trackCreateGroupChatEvent(isShow: Boolean) {
        if (isShow) {
            AnalyticsTracker.track(
                event = "community_community_creategroupchat_show", params = AnalyticsTracker.EventBuilder()
                    .putLong("community_id", communityDetailInfo?.cId ?: -1)
            )
        } else {
            AnalyticsTracker.track(
                event = "community_community_creategroupchat_click", params = AnalyticsTracker.EventBuilder()
                    .putLong("community_id", communityDetailInfo?.cId ?: -1)
            )
        }
    }

    /**
     * Same show/click split as the create-group events, plus a type taken from
     * getCommunityAndChatGroupStatus.
     */
    private fun trackGroupChatEvent(isShow: Boolean) {
        if (isShow) {
            AnalyticsTracker.track(
                event = "community_community_groupchat_show",
                params = AnalyticsTracker.EventBuilder()
                    .putLong("community_id", communityDetailInfo?.cId ?: -1)
                    .putInt("type", getCommunityAndChatGroupStatus())
            )
        } else {
            AnalyticsTracker.track(
                event = "community_community_groupchat_click",
                params = AnalyticsTracker.EventBuilder()
                    .putLong("community_id", communityDetailInfo?.cId ?: -1)
                    .putInt("type", getCommunityAndChatGroupStatus())
            )
        }
    }

    // 0: already in the chat group, 2: community member outside the group, 1: not a community member
    private fun getCommunityAndChatGroupStatus(): Int {
        // Group membership is checked before community membership, so a user in the group reports
        // 0 whatever isJoin holds.
        if (communityDetailInfo?.chatInfo?.selfInGroup == 1) {
            return 0
        }
        if (communityDetailInfo?.isJoin == true) {
            if (communityDetailInfo?.isJoin == true && communityDetailInfo?.chatInfo?.selfInGroup == 1) {
                return -1
            } else {
                return 2
            }
        }
        // Reached when isJoin is false or null, or when the details are null.
        return 1
    }

    /**
     * The callback acts only on a successful login. isJoin is read at that moment from the stored
     * details, while chatInfo and isOwner come from the render that bound the click.
     */
    private fun checkLoginThenEnter(chatInfo: CommunityChatInfoBean?, isOwner: Boolean?) {
        clickChatGroup = true
        LoginDialogHelper.showLoginDialog(
            context = binding.chatContainer.context, isDialog = true
        ) { _, isLogin ->
            if (isLogin) {
                handleChatEntry(isOwner, chatInfo, communityDetailInfo?.isJoin)
            }
        }
    }

    /**
     * Fills the rules-or-join layout with the member limit, then builds a tips dialog. Its confirm
     * button dismisses, routes to group creation as owner and logs button_type 1; cancel dismisses
     * and logs button_type 0.
     */
    private fun showCreateGroupDialog(groupLimitNum: Int, communityId: Long) {
        val contentView =
            View.inflate(context, community_R.layout.community_dialog_create_group_chat_rules_or_join_group, null)
        val contentText = contentView.findViewById<TextView>(community_R.id.content_text)
        contentText.text =
            ResourceUtils.getFormattedString(R.string.community_create_group_chat_rules, groupLimitNum)
        val dialog = DialogHelper.showCustomDialog(context, ResourceUtils.getString(R.string.dialog_title_tips), contentView, ResourceUtils.getString(R.string.dialog_button_text_i_know), { dialog, _ ->
            dialog.dismiss()
            CommunityRouter.createGroupChat(
                context = context, isOwner = true, communityId = communityId, comeFrom = null
            )
            AnalyticsTracker.track(
                event = "community_community_creategroupchatpop_click", params = AnalyticsTracker.EventBuilder()
                    .putLong("community_id", communityId).putInt("button_type", 1)
            )
        }, ResourceUtils.getString(R.string.button_text_cancel),
            { dialog, _ ->
                dialog?.dismiss()
                AnalyticsTracker.track(
                    event = "community_community_creategroupchatpop_click",
                    params = AnalyticsTracker.EventBuilder()
                        .putLong("community_id", communityId).putInt("button_type", 0)
                )
            }, true)
        // The helper may return null; the show event is logged and show() is called only when a
        // dialog came back.
        dialog?.let {
            AnalyticsTracker.track(
                event = "community_community_creategroupchatpop_show",
                params = AnalyticsTracker.EventBuilder().putLong("community_id", communityId)
            )
            dialog.show()
        }
    }

    /**
     * Confirm dismisses, notifies the listener and logs button_type 1; cancel dismisses and logs
     * button_type 0.
     */
    private fun showInviteGroupDialog() {
        val dialog = DialogHelper.showTwoButtonDialog(
            context,
            ResourceUtils.getString(R.string.community_invite_group_chat_title),
            ResourceUtils.getString(R.string.community_invite_group_chat_desc),
            ResourceUtils.getString(R.string.community_invite_group_chat_confirm),
            { dialog, _ ->
                dialog.dismiss()
                listener?.onChatConfirm()
                AnalyticsTracker.track(
                    event = "community_community_invitegroupchatpop_click",
                    params = AnalyticsTracker.EventBuilder()
                        .putLong("community_id", communityDetailInfo?.cId ?: -1)
                        .putInt("button_type", 1)
                )
            },
            ResourceUtils.getString(R.string.button_text_cancel),
            { dialog, _ ->
                dialog?.dismiss()
                AnalyticsTracker.track(
                    event = "community_community_invitegroupchatpop_click",
                    params = AnalyticsTracker.EventBuilder()
                        .putLong("community_id", communityDetailInfo?.cId ?: -1)
                        .putInt("button_type", 0)
                )
            }
        )
        // As with the create dialog, a null result skips both the show event and show().
        dialog?.let {
            AnalyticsTracker.track(
                event = "community_community_invitegroupchatpop_show",
                params = AnalyticsTracker.EventBuilder()
                    .putLong("community_id", communityDetailInfo?.cId ?: -1)
            )
            dialog.show()
        }
    }

    /**
     * Same structure and button logging as the invite dialog, with the join texts and join event
     * names; confirm also calls listener.onChatConfirm, so the listener cannot tell the two
     * dialogs apart.
     */
    private fun showJoinGroupDialog() {
        val dialog = DialogHelper.showTwoButtonDialog(
            context,
            ResourceUtils.getString(R.string.community_join_group_chat_title),
            ResourceUtils.getString(R.string.community_join_group_chat_desc),
            ResourceUtils.getString(R.string.community_join_group_chat_confirm),
            { dialog, _ ->
                dialog.dismiss()
                listener?.onChatConfirm()
                AnalyticsTracker.track(
                    event = "community_community_joingroupchatpop_click",
                    params = AnalyticsTracker.EventBuilder()
                        .putLong("community_id", communityDetailInfo?.cId ?: -1)
                        .putInt("button_type", 1)
                )
            },
            ResourceUtils.getString(R.string.button_text_cancel),
            { dialog, _ ->
                dialog?.dismiss()
                AnalyticsTracker.track(
                    event = "community_community_joingroupchatpop_click",
                    params = AnalyticsTracker.EventBuilder()
                        .putLong("community_id", communityDetailInfo?.cId ?: -1)
                        .putInt("button_type", 0)
                )
            }
        )
        dialog?.let {
            AnalyticsTracker.track(
                event = "community_community_joingroupchatpop_show",
                params = AnalyticsTracker.EventBuilder()
                    .putLong("community_id", communityDetailInfo?.cId ?: -1)
            )
            dialog.show()
        }
    }

    /**
     * The create-group views and the chat views exclude each other: true shows only the create
     * icon and text, false shows only the chat icon, chat text and online count.
     */
    private fun updateChatViews(isCreateGroup: Boolean) {
        binding.createGroupIcon.visibility = if (isCreateGroup) View.VISIBLE else View.GONE
        binding.createGroupDesc.visibility = if (isCreateGroup) View.VISIBLE else View.GONE
        binding.chatIcon.visibility = if (isCreateGroup) View.GONE else View.VISIBLE
        binding.chatDesc.visibility = if (isCreateGroup) View.GONE else View.VISIBLE
        binding.chatOnlineIcon.visibility = if (isCreateGroup) View.GONE else View.VISIBLE
        binding.chatOnlineDesc.visibility = if (isCreateGroup) View.GONE else View.VISIBLE
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnClickCommunityHomeChatViewListener(listener: CommunityHomeChatListener) {
        this.listener = listener
    }
}
