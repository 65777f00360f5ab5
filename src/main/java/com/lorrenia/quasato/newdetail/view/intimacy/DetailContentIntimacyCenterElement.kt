/*
 * Shows an intimacy relationship between a post's author and the invited user. It loads a
 * background image and puts the two avatars side by side, each with a border whose color depends
 * on the relationship level. When the post carries a token, it also shows the token's animation,
 * and tapping that image opens the token's deeplink. setData drives everything. It calls gone()
 * when the relationship data or either user is missing, and nothing here makes the view visible
 * again.
 */
package com.lorrenia.quasato.newdetail.view.intimacy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import router.CommunityRouter
import router.DeepLinkRouter

class DetailContentIntimacyCenterElement @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {}

    /**
     * The layout is inflated before any lazy view field is read, so each findViewById runs on
     * first use and finds its child.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.dd, this, true)
    }

    private val ivIntimacyBgImg: ImageView by lazy { findViewById(R.id.Dh) }
    private val vAvatarStart: BadgeAvatarView by lazy { findViewById(R.id.IP) }
    private val vAvatarEnd: BadgeAvatarView by lazy { findViewById(R.id.HP) }
    private val ivIntimacy: ImageView by lazy { findViewById(R.id.Ch) }

    fun setData(tweetBean: TweetBean?) {
        val intimacyInfo = tweetBean?.recoding?.intimacyInfo
        // A relationship value of 0 is treated the same as missing data, and the whole element is
        // hidden.
        if (intimacyInfo == null || intimacyInfo.intimacyRelationShip == 0) {
            gone()
            return
        }
        val user = tweetBean.user
        val user_invite = tweetBean.recoding?.user_invite
        if (user == null || user_invite == null) {
            gone()
            return
        }
        //设置以及头像和背景
        ivIntimacyBgImg?.takeIf { it.context.isContextAlive() }
            ?.let { Glide.with(it) }
            ?.load(intimacyInfo.intimacyBgImg)
            ?.into(ivIntimacyBgImg)

        @ColorRes
        val strokeColorRes = when(intimacyInfo.intimacyRelationShip){
            1-> R.color.k
            2-> R.color.h
            3-> R.color.i
            4-> R.color.j
            else-> SharedR.color.K1
        }
        vAvatarStart.setBorder(
            strokeColorRes,
            1f
        )
        vAvatarEnd.setBorder(
            strokeColorRes,
            1f
        )

        vAvatarStart.setAvatarBadgeData(user.avatar, null, null, null)
        vAvatarEnd.setAvatarBadgeData(user_invite.avatar, null, null, null)
        // The listeners capture the users from this call, and each new setData replaces them. The
        // start avatar always belongs to tweetBean.user here.
        vAvatarStart.setOnClickListener {
            DeepLinkRouter.open(it.context, CommunityRouter.buildUserLink(user.userID))
        }
        vAvatarEnd.setOnClickListener {
            DeepLinkRouter.open(it.context, CommunityRouter.buildUserLink(user_invite.userID))
        }

        // The show event is logged on every setData that has a token, including when the image
        // view's context is no longer alive and nothing loads.
        intimacyInfo.intimateToken?.let {
             ivIntimacy?.takeIf { it.context.isContextAlive() }
                ?.let { Glide.with(it) }
                ?.load(it.anim)
                ?.into(ivIntimacy)
            AnalyticsTracker2.logEvent(event = "social_poetrycoverspage_choral_token_show")
        }
        // The click listener is set even when there is no token. The click event is logged on
        // every tap, but navigation happens only when tokenDeeplink is non-null and non-empty.
        ivIntimacy.setOnDebouncedClick {
            intimacyInfo.tokenDeeplink?.takeIf { it.isNotEmpty() }?.let {
                DeepLinkRouter.open(context,it)
            }
            AnalyticsTracker2.logEvent(event = "social_poetrycoverspage_choral_token_click")
        }
    }
}
