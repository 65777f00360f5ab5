/*
 * Invite card showing the sender's message and avatar, with join, detail, avatar and close
 * actions. bind sets the text, routes each click to actionListener, loads the avatar and logs a
 * show event. Join and detail clicks also log click events tagged with roomId and the bean's
 * familyId.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.KtvRoomFamilyInviteNotify
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

import databinding.RoomFamilySpecialInviteCardBinding

class RoomFamilySpecialInviteCardView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = RoomFamilySpecialInviteCardBinding.inflate(LayoutInflater.from(context), this, true)

    var actionListener: SpecialInviteListener? = null

    /**
     * Each call logs one show event, so binding twice logs the show twice. Callbacks receive the
     * bean passed to this call.
     */
    fun bind(bean: KtvRoomFamilyInviteNotify, roomId: Long, listener: SpecialInviteListener?) {
        actionListener = listener
        binding.tvSendMsg.text = bean.sendMsg
        binding.ivClose.setOnDebouncedClick {
            actionListener?.onClose()
        }
        binding.tvBtnJoin.setOnDebouncedClick {
            // The listener runs before the event is logged, and the event is logged even when
            // actionListener is null.
            actionListener?.onJoin(bean)
            AnalyticsTracker2.logEvent(
                "social_voiceroom_familyinvitepopjoinbtn_click", AnalyticsTracker2.EventBuilder()
                    .put("room_id", roomId)
                    .put("family_id", bean.familyId)
            )
        }
        binding.tvBtnCheck.setOnDebouncedClick {
            actionListener?.onDetail(bean)
            AnalyticsTracker2.logEvent(
                "social_voiceroom_familyinvitepopdetailbtn_click", AnalyticsTracker2.EventBuilder()
                    .put("room_id", roomId)
                    .put("family_id", bean.familyId)
            )
        }
        binding.avatar.setOnDebouncedClick {
            actionListener?.onAvatar(bean)
        }
        // The avatar loads only for a non-empty URL; otherwise it keeps its current image.
        bean.fromUser?.userAvatar?.takeIf { it.isNotEmpty() }?.let {
            binding.avatar.loadAnimatedAvatar(it)
        }
        AnalyticsTracker2.logEvent(
            "social_voiceroom_familyinvitepop_show", AnalyticsTracker2.EventBuilder()
                .put("room_id", roomId)
                .put("family_id", bean.familyId)
        )
    }

    interface SpecialInviteListener {
        fun onClose()
        fun onDetail(bean: KtvRoomFamilyInviteNotify)
        fun onAvatar(bean: KtvRoomFamilyInviteNotify)
        fun onJoin(bean: KtvRoomFamilyInviteNotify)
    }
}
