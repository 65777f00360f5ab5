/*
 * Shows a recommended user with a description, avatar and follow button, and stays hidden until
 * bind supplies a non-null user. Avatar clicks open that user's profile, and button clicks either
 * follow or, after a confirmation dialog, unfollow through UserManager. Each successful request
 * updates the cached user, shows a toast, logs an analytics event and redraws the button through
 * setFollowStatus. Follow changes made elsewhere arrive as RxEventBus FollowEvents and redraw the
 * button too. Every subscription made here goes to the callback from setDisposableCall, so that
 * call must come before any click for the host to receive them.
 */
package com.lorrenia.quasato.share.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.model.ShareSingUserModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import dialog.DialogHelper
import imageloader.loadImage
import r71.b_2
import router.CommunityRouter
import router.DeepLinkRouter
import rxutil.RxEventBus
import rxutil.RxSchedulers
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as SharedViewR

/**
 * 推荐关注视图：展示描述、用户头像和关注按钮
 */
class SMRecordRecommendFollowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // 描述
    private val layoutRecordRecommendDesc: TextView by bindView(R.id.E1)
    // 头像
    private val layoutRecordRecommendAvatar: CircleImageView by bindView(R.id.D1)
    // 关注按钮
    private val layoutRecordRecommendFollow: TextView by bindView(R.id.F1)

    /**
     * The bound user, set only by bind with a non-null user; its isFollowed flag is updated in
     * place so the next click chooses follow or unfollow correctly.
     */
    private var user: ShareSingUserModel? = null

    /**
     * Sent as r_info in the follow analytics event; bind overwrites it even when the user is null.
     */
    private var rInfo: String? = null

    /**
     * Receives every subscription value created here; while it is null, follow and unfollow
     * results are not handed to anyone.
     */
    private var callBack: ((b_2) -> Unit)? = null

    init {
        orientation = VERTICAL
        // Stays hidden until bind receives a user.
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.view_sm_record_recommend_follow, this, true)
        layoutRecordRecommendAvatar.setOnDebouncedClick {
            // The profile opens only when an id is present; a null user or empty id makes the
            // click do nothing.
            if (!user?.userID.isNullOrEmpty()) {
                DeepLinkRouter.open(layoutRecordRecommendAvatar.context, CommunityRouter.buildUserProfileUrl(user?.userID))
            }
        }
        layoutRecordRecommendFollow.setOnDebouncedClick {
            // The cached isFollowed flag decides the action: true asks for confirmation before
            // unfollowing, and anything else follows directly.
            if (user?.isFollowed == true) {
                showUnfollowDialog(user?.userID, user?.stageName)
            } else {
                followUser(user?.userID)
            }
        }
    }

    private fun showUnfollowDialog(targetId: String?, userName: String?) {
        context ?: return
        // The title is empty, and the message joins the formatted name string (an empty name when
        // null) with a second string; confirm unfollows then dismisses, and the other button
        // cancels.
        val dialog = DialogHelper.createAlertDialog(
            context,
            "",
            "${ResourceUtils.getFormattedString(ResourceR.string.tU, userName ?: "")}${ResourceUtils.getString(
                ResourceR.string.Nh0
            )}",
            ResourceUtils.getString(ResourceR.string.Fh0),
            { dialog, id ->
                unfollowUser(targetId)
                dialog.dismiss()
            },
            ResourceUtils.getString(ResourceR.string.c),
            { dialog, id ->
                dialog.cancel()
            }
        )
        // The dialog is shown only when creation returned one and the hosting activity is still
        // alive.
        if (dialog != null && isActivityAlive(context)) {
            dialog.show()
        }
    }

    @SuppressLint("CheckResult")
    private fun unfollowUser(targetId: String?) {
        // A null or empty id returns before any request, so no subscription reaches the callback.
        if (targetId.isNullOrEmpty()) return
        val disposable = UserManager.unfollow("sing_uploadingrecord", targetId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({
                user?.isFollowed = false
                ToastUtils.show(ResourceR.string.Oh0)
                setFollowStatus(0)
                // Unlike the follow event, only action 0 is sent, without r_info or user ids.
                AnalyticsTracker.logEvent("sing_strongsharepage_follow_click", AnalyticsTracker.EventBuilder().putInt("action", 0))
            }, {

            })
        callBack?.invoke(disposable)
    }

    /**
     * Maps a status code to button text and background: 0 for not followed, 1 for followed, and 2
     * when a result or event reports isFriend. Any other value leaves the button unchanged.
     */
    private fun setFollowStatus(status: Int) {
        when (status) {
            0 -> {
                layoutRecordRecommendFollow.text = ResourceUtils.getString(ResourceR.string.hl)
                layoutRecordRecommendFollow.setBackgroundResource(R.drawable.g)
            }
            1 -> {
                layoutRecordRecommendFollow.text = ResourceUtils.getString(ResourceR.string.rl)
                layoutRecordRecommendFollow.setBackgroundResource(R.drawable.h)
            }
            2 -> {
                layoutRecordRecommendFollow.text = ResourceUtils.getString(ResourceR.string.ql)
                layoutRecordRecommendFollow.setBackgroundResource(R.drawable.h)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun followUser(targetId: String?) {
        if (targetId.isNullOrEmpty()) return
        val disposable = UserManager.follow("sing_uploadingrecord", targetId, "sing_strongsharepage_follow_click").compose(RxSchedulers.applySchedulers())
            .subscribe({
                user?.isFollowed = true
                ToastUtils.show(ResourceR.string.il)
                // A successful follow shows 2 when the response has isFriend set and 1 otherwise;
                // for example, isFriend false gives string rl with drawable h.
                setFollowStatus(
                    if (it.isFriend) {
                        2
                    } else {
                        1
                    }
                )
                AnalyticsTracker.logEvent(
                    "sing_strongsharepage_follow_click",
                    AnalyticsTracker.EventBuilder()
                        .putInt("action", 1)
                        .putString("r_info", rInfo)
                        .putString("target_uid", targetId)
                        .putString("click_uid", UserManager.getCurrentUserId())
                )
            }, {
            })
        callBack?.invoke(disposable)
    }

    /**
     * Stores the callback and immediately passes it the FollowEvent subscription, so the host
     * receives that first and then one more for each follow or unfollow request.
     */
    fun setDisposableCall(callBack: (b_2) -> Unit) {
        this.callBack = callBack
        this.callBack?.invoke(
            RxEventBus.getInstance().toObservable(FollowEvent::class.java).observeOn(q71.a_2.a()).subscribe(
                { event ->
                    user?.isFollowed = event.isFollow
                    // The cached flag is updated even when the activity is gone; only the redraw
                    // is skipped.
                    if (isActivityAlive(context)) {
                        setFollowStatus(
                            when {
                                // isFriend is checked first, so an event with isFriend true shows
                                // 2 even if isFollow is false; isFollow alone gives 1, and neither
                                // gives 0.
                                event.isFriend -> {
                                    2
                                }
                                event.isFollow -> {
                                    1
                                }
                                else -> {
                                    0
                                }
                            }
                        )
                    }
                },
                {
                }
            )
        )
    }

    fun bind(desc: String?, user: ShareSingUserModel?, rInfo: String?) {
        this.rInfo = rInfo
        // A null user only hides the view, and the previously bound user stays cached.
        if (user == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        this.user = user
        layoutRecordRecommendDesc.text = desc ?: ""
        layoutRecordRecommendAvatar.loadImage(this.user?.avatar, SharedViewR.drawable.H2, SharedViewR.drawable.H2)
        // The initial state uses only isFollowed, so status 2 appears only after a follow response
        // or a FollowEvent.
        setFollowStatus(
            if (this.user?.isFollowed == true) {
                1
            } else {
                0
            }
        )
        // 当前登录用户自己不显示关注按钮
        if (UserManager.getCurrentUserId() == user.userID) {
            layoutRecordRecommendFollow.setGone()
        } else {
            layoutRecordRecommendFollow.setVisible()
        }
    }

    companion object
}
