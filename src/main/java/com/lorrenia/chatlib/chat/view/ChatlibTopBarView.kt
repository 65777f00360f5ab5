/*
 * A top bar that shows a chat user's invite-room text and avatar. init inflates the layout and
 * finds the views; in edit mode the avatar is not looked up, so calls on it do nothing. setContent
 * fills the views, records a show event, and sets a click handler that either shows a toast or
 * opens the user's deep link. Both events use the same tracking parameters.
 */
package com.lorrenia.chatlib.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatPrivateUserCardBean
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import router.DeepLinkRouter

@SuppressLint("RestrictedApi")
class ChatlibTopBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val titleView: TextView
    private val container: ConstraintLayout
    private var avatarView: AvatarView? = null

    private fun buildTrackParams(model: ChatPrivateUserCardBean): AnalyticsTracker2.EventBuilder {
        // onlineStatus 1 maps to "ktv" and 2 to "live"; any other value sends an empty room_type.
        val roomType = when (model.onlineStatus) {
            1 -> "ktv"
            2 -> "live"
            else -> ""
        }
        val pgcUser = if (model.isPgcUser) 1 else 0
        return AnalyticsTracker2.EventBuilder()
                .addString("room_type", roomType)
                .addString("anchor_uid", model.userId)
                .addLong("room_id", model.roomId)
                .addInt("pgc_user", pgcUser)
    }

    fun setContent(model: ChatPrivateUserCardBean) {
        this.visibility = View.VISIBLE
        // A null text leaves the previous title in place.
        model.inviteRoomText?.let {
            titleView.text = it
        }
        model.profileImage?.let {
            avatarView?.setBorder(SharedR.color.chat_top_bar_avatar_border, 1f)
            avatarView?.loadAnimatedAvatar(it)
        }
        // The parameters are built once here, and the click listener reuses the same builder.
        val track = buildTrackParams(model)
        container.setOnClickListener {
            // Matching room ids show a toast instead of navigating; the click event is tracked in
            // both cases.
            if (model.myRoomId == model.roomId) {
                ToastUtils.showToast(SharedR.string.chat_already_in_room)
            } else {
                model.onlineStatusDeeplink?.let {
                    DeepLinkRouter.open(container.context, it)
                }
            }
            AnalyticsTracker2.track("social_singlechatboxpage_inroombar_click", track)
        }
        AnalyticsTracker2.track("social_singlechatboxpage_inroombar_show", track)
    }

    init {
        View.inflate(context, R.layout.chatlib_top_bar_view, this)
        titleView = findViewById(R.id.tv_invite_room_text)
        container = findViewById(R.id.cl_room_bar)
        // In edit mode avatarView stays null.
        if (!isInEditMode) {
            avatarView = findViewById(R.id.avatar_view)
        }
    }
}
