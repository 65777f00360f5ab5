/*
 * Renders one user row in a PK list: avatar, nickname, online count and an action button. The
 * button's label and enabled state come from the component's listType together with the user's
 * pkStatus. Each holder stores the last bound model in its user field. bind sets that field first,
 * and updateButton, the action click and the invite click all read it. Action clicks are
 * throttled. Each one posts a FriendRelationFormatter event and logs a click key chosen by
 * pageType and listType. Tapping the Ef view posts a BucketViewModel.
 */
package com.lorrenia.livelib.room.pk.component

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.holder.BaseLiveChatHolder
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.LiveUserModel
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import tracker.ClickGuard
import events.BucketViewModel
import events.FriendRelationFormatter
import eventbus.EventBus
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedR

class LivePkUserInfoComponent(pageType: Int, listType: Int) : LegoComponent<LivePkUserInfoComponent.ViewHolder, LiveUserModel>() {

    /**
     * Both types are fixed per component instance and handed to every bind.
     */
    private var pageType = 0

    private var listType: Int = 0

    init {
        this.pageType = pageType
        this.listType = listType
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.i3, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: LiveUserModel) {
        holder.bind(model, listType, pageType)
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val avatar: BadgeAvatarView = view.findViewById(R.id.G6)
        private val nameView: LinearGradientTextView = view.findViewById(R.id.gj)
        private val onlineCount: TextView = view.findViewById(R.id.Bk)
        private val actionButton: TextView = view.findViewById(R.id.rj)
        /**
         * Null until the first bind, so the click handlers and updateButton do nothing before
         * then.
         */
        private var user: LiveUserModel? = null

        init {
            // Set once for the holder's lifetime. It reads user at click time, so it follows each
            // rebind.
            view.findViewById<View>(R.id.Ef).setOnClickListener { onInviteClick() }
            actionButton.expandHitArea()
        }

        fun bind(userInfo: LiveUserModel, listType: Int, pageType: Int) {
            user = userInfo
            // With pendant info the avatar also gets the pendant URL, the pendant type and the
            // honour icon. Otherwise it shows only the avatar and the verified badge.
            userInfo.portraitPendantInfo?.let { pendantInfo ->
                avatar.applyAvatarData(
                        userInfo.avatar,
                        userInfo.verifiedType,
                        pendantInfo.url,
                        pendantInfo.type,
                        honorIcon = userInfo.honourIcon
                )
            } ?: run {
                avatar.setAvatarWithBadge(userInfo.avatar, userInfo.verifiedType)
            }
            onlineCount.text = userInfo.onlineNumber.toString()
            BaseLiveChatHolder.bindNickNameWithModel(
                nameTextView = nameView,
                displayName = userInfo.stageName,
                nameColor = userInfo.userNameColorModel,
                isVip = userInfo.isVip,
                normalColorRes = GeneralR.color.x,
                vipColor = userInfo.vipNameColor(),
                showVipNameColor = userInfo.isCanShowVipNameColor
            )
            // This call must come after user is assigned, because updateButton reads the field
            // rather than its argument.
            updateButton(listType)
            // The lambda captures this bind's listType, userInfo and pageType.
            actionButton.setOnClickListener { onActionClick(listType, userInfo, pageType, it) }
        }

        // Enlarges the touch area of the view by [size] pixels on each side through its parent.
        private fun View.expandHitArea(size: Int = 30) {
            // The cast throws if the view has no parent or its parent is not a ViewGroup.
            val parentView = parent as ViewGroup
            // Posting defers the work until after layout, so getHitRect returns real bounds. With
            // size 30, a rect of (10,10,110,50) becomes (-20,-20,140,80). The parent holds a
            // single touchDelegate, so this replaces any earlier one.
            post {
                val hitRect = Rect()
                getHitRect(hitRect)
                hitRect.top -= size
                hitRect.bottom += size
                hitRect.left -= size
                hitRect.right += size
                parentView.touchDelegate = TouchDelegate(hitRect, this)
            }
        }



        private fun onActionClick(listType: Int, user: LiveUserModel, pageType: Int, view: View) {
            if(ClickThrottle.isFastClick()) {
                return
            }
            // Only listType 1 yields true. It also sets the user's pkStatus to 3, which disables
            // the button on the next updateButton. The button is not redrawn here.
            var result = false
            if(listType == 1) {
                result = true
                user.pkStatus = 3
            }
            // Posts the holder's current user, while pkStatus was set on the captured parameter.
            this.user?.let { user ->
                EventBus.getInstance().post(FriendRelationFormatter(result, pageType, user))
            }
            // For pageType 2, listType 0 logs "allin_btn" and any other value logs "all_accept".
            // For other pages, listType 1 logs "friin_btn" and any other value logs "fri_accept".
            if(pageType == 2) {
                if(listType == 0) {
                    ClickGuard.instance.logClick("live_entertainment", "allin_btn", null, "live_room")
                } else {
                    ClickGuard.instance.logClick("live_entertainment", "all_accept", null, "live_room")
                }
            } else {
                if(listType == 1) {
                    ClickGuard.instance.logClick("live_entertainment", "friin_btn", null, "live_room")
                } else {
                    ClickGuard.instance.logClick("live_entertainment", "fri_accept", null, "live_room")
                }
            }
        }

        /**
         * Not throttled, and ignored until a model is bound.
         */
        private fun onInviteClick(){
            user?.let {
                EventBus.getInstance().post(BucketViewModel(it))
            }
        }

        /**
         * For listType 0, a pkStatus of 2 or 1 disables the button and any other status enables
         * it. For listType 1, only a pkStatus of 3 disables it. Any other listType leaves the text
         * and enabled state from the previous bind.
         */
        private fun updateButton(listType: Int) {
            user?.let { user->
                when(listType) {
                    0 -> {
                        // isEnabled is set inside each branch as a side effect, before that
                        // branch's string becomes the text.
                        actionButton.text = when (user.pkStatus) {
                            2 -> {
                                actionButton.isEnabled = false
                                ResourceUtils.getString(SharedR.string.vE)
                            }
                            1 -> {
                                actionButton.isEnabled = false
                                ResourceUtils.getString(SharedR.string.fE)
                            }
                            else -> {
                                actionButton.isEnabled = true
                                ResourceUtils.getString(SharedR.string.FD)
                            }
                        }
                    }
                    1 -> {
                        actionButton.text = if(user.pkStatus == 3) {
                            actionButton.isEnabled = false
                            ResourceUtils.getString(SharedR.string.xD)
                        } else {
                            actionButton.isEnabled = true
                            ResourceUtils.getString(SharedR.string.wD)
                        }

                    }
                }
            }
        }

    }

    /**
     * These values match the pkStatus literals that updateButton and onActionClick compare
     * against.
     */
    companion object {
        const val PKING = 1
        const val PK_SEND = 2
        const val PK_RECEIVE = 3
    }
}
