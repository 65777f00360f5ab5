/*
 * Binds family member rows and wires their clicks according to the screen that hosts the list:
 * set-title mode, small group detail, or the default member list. Each touch-down position is
 * written into one shared Point, so click and long-click callbacks can report where the finger
 * went down. Profile and chat navigation go through DeeplinkRouter. The default mode logs a click
 * event, and the first bind of each model logs an exposure event.
 */
package com.lorrenia.quasato.familylib.component

import android.graphics.Point
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import member.MemberViewHolder
import com.lorrenia.quasato.familyinterface.bean.FamilyMember
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import logging.PageLogger
import util.UserIdUtils

/**
 * 用于族成员展示的列表组件
 */
class MemberAdapter(
    private val listener: MemberListener,
    private val fromSetTitle: Boolean,
    private val fromSmallFamilyGroupDetail: Boolean,
    private val page: String,
    private val showChatButton: Boolean,
    private val pageSource: String?
) : ViewHolderDelegate<MemberViewHolder, MemberAdapter.MemberModel>() {

    /**
     * A single Point is shared by all rows and overwritten on every touch-down; listeners receive
     * this same instance, so they should read it during the callback.
     */
    private val fingerDownPoint : Point by lazy {
        Point()
    }

    override fun createViewHolder(parent: ViewGroup): MemberViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val memberView = inflater.inflate(R.layout.family_members_item, parent, false)
        return MemberViewHolder(memberView, fromSetTitle,fromSmallFamilyGroupDetail, page)
    }

    override fun onBindViewHolder(holder: MemberViewHolder, model: MemberModel) {
        // The holder is passed to its own bind together with the showChatButton flag.
        holder.bind(holder, model, showChatButton)

        // Returning false leaves the touch unconsumed, so the click and long-click listeners still
        // fire after the position is recorded.
        holder.itemView.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                fingerDownPoint.set(event.rawX.toInt(), event.rawY.toInt())
            }
            false
        }
        // If both mode flags are true, fromSetTitle wins. In this mode the title opens the
        // member's profile, while a tap on the row goes to the listener with the touch point.
        if(fromSetTitle){
            holder.titleView.setOnClickListener {
                DeeplinkRouter.openUrl(it.context, DeepLinks.builder.getMeUrl(model.member.user?.userID))
            }
            holder.itemView.setOnClickListener {
                listener.onItemClicked(model, fingerDownPoint)
            }
        }else if(fromSmallFamilyGroupDetail) {
            // In small group detail, the title and the row both open the profile, and no
            // long-click listener is set.
            holder.titleView.setOnClickListener {
                DeeplinkRouter.openUrl(it.context, DeepLinks.builder.getMeUrl(model.member.user?.userID))
            }
            holder.itemView.setOnClickListener {
                DeeplinkRouter.openUrl(it.context, DeepLinks.builder.getMeUrl(model.member.user?.userID))
            }
            holder.moreButton.setOnClickListener {
                listener.onMoreClicked(model)
            }
        }else {
            holder.itemView.setOnLongClickListener {
                // The listener's return value decides whether the long click is consumed.
                return@setOnLongClickListener listener.onItemLongClicked(
                    model,
                    fingerDownPoint
                )
            }
            holder.itemView.setOnClickListener {
                PageLogger.getInstance().track(page, "profile", null, null)
                DeeplinkRouter.openUrl(it.context, DeepLinks.builder.getMeUrl(model.member.user?.userID))

                // The click event carries the same three fields as the exposure event below.
                val builder = AnalyticsTracker.AnalyticsEventBuilder().apply {
                    put("page_source", pageSource)
                    put("target_uid", model.member.user?.userID)
                    put("room_type", model.member.logRoomType)
                }
                AnalyticsTracker.trackEvent("community_familymemberslistpage_users_click", builder)
            }
            holder.moreButton.setOnClickListener {
                listener.onMoreClicked(model)
            }
        }

        // The chat button is wired in every mode.
        holder.chatButton.setOnClickListener {
            startChat(model, holder, this@MemberAdapter, it)
        }

        // The exposed flag lives on the model rather than the holder, so rebinding the same model
        // logs nothing, but a new MemberModel for the same member logs again.
        if (!model.exposed){
            val builder = AnalyticsTracker.AnalyticsEventBuilder().apply {
                put("page_source", pageSource)
                put("target_uid", model.member.user?.userID)
                put("room_type", model.member.logRoomType)
            }
            AnalyticsTracker.trackEvent("community_familymemberslistpage_users_show", builder)
            model.exposed = true
        }
    }

    private fun startChat(model: MemberModel, holder: MemberViewHolder, adapter: MemberAdapter, view: View) {
        // Nothing happens when the user or userID is null; otherwise the userID is converted with
        // UserIdUtils.toImId before the chat URL is built.
        model.member.user?.userID?.let { uid ->
            DeeplinkRouter.openUrl(holder.itemView.context, DeepLinks.builder.getChatUrl(1, UserIdUtils.toImId(uid)))
            PageLogger.getInstance().track(adapter.page, "chat", null, null)
        }
    }

    class MemberModel(@JvmField var member: FamilyMember) {
        /**
         * The ID comes from this instance's hash code at construction, so it belongs to the object
         * rather than the member, and reassigning member does not change it.
         */
        @JvmField var uniqueId: String = hashCode().toString()
        var exposed = false
    }

    interface MemberListener {
        fun onItemLongClicked(model: MemberModel, fingerDownPoint: Point): Boolean
        fun onMoreClicked(model: MemberModel)
        fun onItemClicked(model: MemberModel, fingerDownPoint: Point)
    }
}
