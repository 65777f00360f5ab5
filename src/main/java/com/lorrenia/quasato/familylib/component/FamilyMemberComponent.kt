/*
 * Binds one family-member row in a list: it builds the view holder, wires click, long-click,
 * follow-button and chat-button handlers according to which screen the component serves, and logs
 * a single impression event per model. A touch listener on each row writes the raw finger-down
 * position into one Point that this component instance shares across all rows it binds, and the
 * click and long-click callbacks hand that Point to the listener. Members whose online type is
 * "live_creator" get a looping avatar-and-ring pulse plus a looping Lottie label. Attaching the
 * row restarts these animations when the container is visible, and detaching cancels them.
 */
package com.lorrenia.quasato.familylib.component

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Point
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.viewholder.FamilyMemberViewHolder
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.general.bean.FamilyMember
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import router.CommunityRouter
import router.DeepLinkRouter
import router.DeeplinkBuilder
import navigation.UserProfileNavigator

/**
 * When isFromSetTitle is true it wins over isFromSmallFamilyGroupDetail; only when both are false
 * does the row get long-click, chat-box deep link and click analytics.
 */
class FamilyMemberComponent(private val listener: FamilyMemberListener,
                            private val isFromSetTitle: Boolean,
                            private val isFromSmallFamilyGroupDetail: Boolean,
                            private val page: String,
                            private val showChatButton: Boolean,
                            private val pageSource: String?) : LegoComponent<FamilyMemberViewHolder, FamilyMemberModel>() {

    /**
     * The same instance is mutated in place and passed to the listener, so a callee that keeps the
     * reference will see its values change on the next touch of any row.
     */
    private val mFingerDownPoint: Point by lazy { Point() }

    override fun getViewHolder(parent: ViewGroup): FamilyMemberViewHolder {
        return FamilyMemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_member, parent, false), isFromSetTitle, isFromSmallFamilyGroupDetail, page)
    }

    /**
     * Every handler is set again on each bind, so a recycled holder always replaces the previous
     * model's listeners instead of adding to them.
     */
    override fun onBindData(holder: FamilyMemberViewHolder, model: FamilyMemberModel) {
        holder.bind(holder, model, showChatButton)
        showLiveStatus(holder, model.member.onlineType)
        // Remember where the finger went down; it is handed to the listener on click and long click
        holder.itemView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Raw coordinates are screen-absolute, not relative to the row, so the listener
                // can position a popup directly from them.
                mFingerDownPoint.x = event.rawX.toInt()
                mFingerDownPoint.y = event.rawY.toInt()
            }
            // Returning false leaves the event unconsumed, so the click and long-click listeners
            // below still fire.
            false
        }

        if (isFromSetTitle) {
            holder.imgCover21.setOnClickListener { v -> DeepLinkRouter.open(v.context, CommunityRouter.userProfileLink(model.member.user?.userID)) }
            holder.itemView.setOnClickListener {
                listener.onItemClicked(model, mFingerDownPoint)
            }
        } else {
            if (isFromSmallFamilyGroupDetail) {
                holder.imgCover21.setOnClickListener { v -> DeepLinkRouter.open(v.context, CommunityRouter.userProfileLink(model.member.user?.userID)) }
                holder.itemView.setOnClickListener { v -> DeepLinkRouter.open(v.context, CommunityRouter.userProfileLink(model.member.user?.userID)) }
                holder.fbvFollow3.setOnClickListener {
                    listener.onMoreClicked(model)
                }
            } else {
                // The listener's Boolean is returned as is; false lets the view treat the press as
                // not handled.
                holder.itemView.setOnLongClickListener {
                    listener.onItemLongClicked(model, mFingerDownPoint)
                }
                holder.itemView.setOnClickListener { v ->
                    val deeplink = model.member.onlineType?.deeplink
                    // A member with a non-empty online-type deep link opens that link tagged with
                    // the "familychatboxpage" page; otherwise, for example with a null online
                    // type, the row opens the user's profile.
                    if (!deeplink.isNullOrEmpty() && deeplink.length > 0) {
                        DeepLinkRouter.open(v.context, DeeplinkBuilder.withPage(deeplink, "familychatboxpage"))
                    } else {
                        DeepLinkRouter.open(v.context, CommunityRouter.userProfileLink(model.member.user?.userID))
                    }
                    AnalyticsTracker2.track("community_familymemberslistpage_users_click", AnalyticsTracker2.EventBuilder().apply {
                        put("page_source", pageSource)
                        put("target_uid", model.member.user?.userID)
                        put("room_type", model.member.logRoomType)
                    })
                }
                holder.fbvFollow3.setOnClickListener {
                    listener.onMoreClicked(model)
                }
            }
        }
        // This is wired in every mode; with a null userID the elvis return exits the lambda and
        // nothing opens.
        holder.btnChat2.setOnClickListener { v ->
            UserProfileNavigator.openProfile(holder.itemView.context, 1, model.member.user?.userID
                    ?: return@setOnClickListener
            )
        }
        // isShown lives on the model, not the holder, so rebinding the same model after scrolling
        // does not log the impression a second time.
        if (!model.isShown) {
            AnalyticsTracker2.track("community_familymemberslistpage_users_show", AnalyticsTracker2.EventBuilder().apply {
                put("page_source", pageSource)
                put("target_uid", model.member.user?.userID)
                put("room_type", model.member.logRoomType)
            })
            model.isShown = true
        }
    }

    override fun onAttached(holder: FamilyMemberViewHolder) {
        super.onAttached(holder)
        // Visibility is used as the marker set by showLiveStatus, so only live_creator rows
        // restart their animation when they come back on screen.
        if (holder.animalContainer4.visibility == View.VISIBLE) {
            showLiveAnimal(holder)
        }
    }

    override fun onDetached(holder: FamilyMemberViewHolder) {
        cancelLiveAnimal(holder)
    }

    /**
     * Only "live_creator" shows the animated container. "online", "live", "ktv", any other value
     * and a null type all hide it and stop any animation a recycled holder was still running.
     */
    private fun showLiveStatus(viewHoler: FamilyMemberViewHolder, model: FamilyInfoBean.FamilyUserOnlineType?) {
        when (model?.type) {
            "online" -> {
                viewHoler.animalContainer4.visibility = View.GONE
                cancelLiveAnimal(viewHoler)
            }
            "live" -> {
                viewHoler.animalContainer4.visibility = View.GONE
                cancelLiveAnimal(viewHoler)
            }
            "live_creator" -> {
                viewHoler.animalContainer4.visibility = View.VISIBLE
                showLiveAnimal(viewHoler)
            }
            "ktv" -> {
                viewHoler.animalContainer4.visibility = View.GONE
                cancelLiveAnimal(viewHoler)
            }
            else -> {
                viewHoler.animalContainer4.visibility = View.GONE
                cancelLiveAnimal(viewHoler)
            }
        }
    }

    /**
     * The AnimatorSet is built once per holder and cached on it, because it targets that holder's
     * own views; later calls only restart it when it is not already running.
     */
    private fun showLiveAnimal(viewHoler: FamilyMemberViewHolder) {
        if (viewHoler.animatorSet == null) {
            viewHoler.animatorSet = startAvatarAndRingAnimation(viewHoler.imgCover21, viewHoler.aniRingInner4, viewHoler.aniRingOut4)
        }
        if (viewHoler.animatorSet?.isRunning != true) {
            viewHoler.animatorSet?.start()
        }

        // The Lottie asset is set and started only when it is not already playing, so repeated
        // binds don't restart the label mid-loop.
        if (!viewHoler.aniTypeNameLottie4.isAnimating) {
            viewHoler.aniTypeNameLottie4.setAnimation("lottie/chat_live_status.json")
            viewHoler.aniTypeNameLottie4.repeatCount = ValueAnimator.INFINITE
            viewHoler.aniTypeNameLottie4.playAnimation()
        }
    }

    /**
     * Cancelling leaves views at whatever scale the animation had reached, so the scales are
     * forced back to 1.0 to keep a reused row from showing a shrunken avatar or an enlarged ring.
     */
    private fun cancelLiveAnimal(viewHoler: FamilyMemberViewHolder?) {
        viewHoler?.animatorSet?.cancel()
        viewHoler?.aniTypeNameLottie4?.cancelAnimation()
        viewHoler?.imgCover21?.scaleX = 1.0f
        viewHoler?.imgCover21?.scaleY = 1.0f
        viewHoler?.aniRingInner4?.scaleX = 1.0f
        viewHoler?.aniRingInner4?.scaleY = 1.0f
        viewHoler?.aniRingOut4?.scaleX = 1.0f
        viewHoler?.aniRingOut4?.scaleY = 1.0f
    }

    /**
     * The avatar dips to 0.9 scale and back, the inner ring swells to 1.05 and back, and the outer
     * ring grows 1.0→1.05→1.15, then snaps back to 1.0 when each 1 s cycle repeats.
     */
    private fun startAvatarAndRingAnimation(avatar: View, ringInner: View, ringOut: View): AnimatorSet {
        val avatarAnimationOfScaleX = ObjectAnimator.ofFloat(avatar, "scaleX", 1.0f, 0.9f, 1.0f)
            .also { anim ->
                anim.repeatCount = ValueAnimator.INFINITE
            }
        val avatarAnimationOfScaleY = ObjectAnimator.ofFloat(avatar, "scaleY", 1.0f, 0.9f, 1.0f)
            .also { anim ->
                anim.repeatCount = ValueAnimator.INFINITE
            }
        val ringAnimatorOfScaleXInner = ObjectAnimator.ofFloat(ringInner, "scaleX", 1.0f, 1.05f, 1.0f)
            .also { anim ->
                anim.repeatCount = ValueAnimator.INFINITE
            }
        val ringAnimatorOfScaleYInner = ObjectAnimator.ofFloat(ringInner, "scaleY", 1.0f, 1.05f, 1.0f)
            .also { anim ->
                anim.repeatCount = ValueAnimator.INFINITE
            }

        val ringAnimatorOfScaleXOut = ObjectAnimator.ofFloat(ringOut, "scaleX", 1.0f, 1.05f, 1.15f)
            .also { anim ->
                anim.repeatCount = ValueAnimator.INFINITE
            }
        val ringAnimatorOfScaleYOut = ObjectAnimator.ofFloat(ringOut, "scaleY", 1.0f, 1.05f, 1.15f)
            .also { anim ->
                anim.repeatCount = ValueAnimator.INFINITE
            }
        // Five values sit at the quarter points of each cycle, so the outer ring stays opaque for
        // the first half, reaches 0.2 at three quarters and is fully transparent at the end, which
        // hides the snap back to scale 1.0.
        val ringAnimatorOfAlphaOut = ObjectAnimator.ofFloat(ringOut, "alpha", 1.0f, 1.0f, 1.0f, 0.2f, 0.0f)
            .also { anim ->
                anim.repeatCount = ValueAnimator.INFINITE
            }
        return AnimatorSet().apply {
            // A duration set on the AnimatorSet applies to every child animator, so all seven
            // share the same 1000 ms cycle and stay in step.
            duration = 1000
            playTogether(avatarAnimationOfScaleX,
                avatarAnimationOfScaleY,
                ringAnimatorOfScaleXInner,
                ringAnimatorOfScaleYInner,
                ringAnimatorOfScaleXOut,
                ringAnimatorOfScaleYOut,
                ringAnimatorOfAlphaOut)
        }
    }


    class FamilyMemberModel(var member: FamilyMember) {
        var isShown: Boolean = false
        /**
         * The key is computed once from the instance's hashCode at construction; replacing member
         * later leaves it unchanged.
         */
        var uniqueKey = this.hashCode().toString()
    }

    interface FamilyMemberListener {
        /**
         * @param fingerDownPoint 手指落点焦点，x值为落点焦点所在x轴坐标，y值为落点焦点所在y轴坐标
         */
        fun onItemClicked(familyMemberModel: FamilyMemberModel, fingerDownPoint: Point)
        /**
         * Called from the follow button in both the small-group-detail mode and the default mode;
         * the set-title mode never wires that button.
         */
        fun onMoreClicked(familyMemberModel: FamilyMemberModel)

        /**
         * @param fingerDownPoint 手指落点焦点，x值为落点焦点所在x轴坐标，y值为落点焦点所在y轴坐标
         * @return true if the callback consumed the long click, false otherwise
         */
        fun onItemLongClicked(familyMemberModel: FamilyMemberModel, fingerDownPoint: Point): Boolean
    }
}
