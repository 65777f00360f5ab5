/*
 * Shows the cover version of the intimacy relationship between a post's author and the invited
 * user. It uses a cover image, a fixed border color on both avatars, and an optional token
 * animation. setData hides the view when the relationship data or either user is missing. The
 * recording's player value decides which user appears in the start avatar. Each avatar's click
 * listener opens the profile of whichever user it shows, and tapping the token image opens its
 * deeplink and logs a click event.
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

class DetailContentIntimacyCoverElement @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {}

    /**
     * Inflating in init comes before the lazy fields are first read, so their findViewById calls
     * resolve against this layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.ed, this, true)
    }

    private val ivIntimacyCover: ImageView by lazy { findViewById(R.id.Eh) }
    private val vAvatarStart: BadgeAvatarView by lazy { findViewById(R.id.IP) }
    private val vAvatarEnd: BadgeAvatarView by lazy { findViewById(R.id.HP) }
    private val ivIntimacy: ImageView by lazy { findViewById(R.id.Ch) }

    fun setData(tweetBean: TweetBean?) {
        val intimacyInfo = tweetBean?.recoding?.intimacyInfo
        // A relationship value of 0 hides the element, just as missing data does.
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
        ivIntimacyCover?.takeIf { it.context.isContextAlive() }
            ?.let { Glide.with(it) }
            ?.load(intimacyInfo.intimacyBgImg)
            ?.into(ivIntimacyCover)

        // Unlike the relationship-level colors used elsewhere, both borders here always use this
        // one color.
        @ColorRes
        val strokeColorRes = SharedR.color.M1
        vAvatarStart.setBorder(
            strokeColorRes,
            1f
        )
        vAvatarEnd.setBorder(
            strokeColorRes,
            1f
        )
        // Only player == 1 puts the author first. Any other value, or a null recording, puts the
        // invited user in the start avatar and the author in the end avatar.
        val recording = tweetBean?.recoding?.recording
        if ( recording?.player == 1) {
            //user是上面的
            vAvatarStart.setAvatarBadgeData(user.avatar, null, null, null)
            vAvatarEnd.setAvatarBadgeData(user_invite.avatar, null, null, null)
            vAvatarStart.setOnClickListener {
                DeepLinkRouter.open(it.context, CommunityRouter.buildUserLink(user.userID))
            }
            vAvatarEnd.setOnClickListener {
                DeepLinkRouter.open(it.context, CommunityRouter.buildUserLink(user_invite.userID))
            }
        } else {
            //user_invite是上面的
            vAvatarStart.setAvatarBadgeData(user_invite.avatar, null, null, null)
            vAvatarEnd.setAvatarBadgeData(user.avatar, null, null, null)
            // The listeners are swapped along with the avatars, so a tap always opens the profile
            // of the face shown.
            vAvatarStart.setOnClickListener {
                DeepLinkRouter.open(it.context, CommunityRouter.buildUserLink(user_invite.userID))
            }
            vAvatarEnd.setOnClickListener {
                DeepLinkRouter.open(it.context, CommunityRouter.buildUserLink(user.userID))
            }
        }

        // The show event is logged whenever a token exists, whether or not its animation actually
        // loads.
        intimacyInfo.intimateToken?.let {
             ivIntimacy?.takeIf { it.context.isContextAlive() }
                ?.let { Glide.with(it) }
                ?.load(it.anim)
                ?.into(ivIntimacy)
            AnalyticsTracker2.logEvent(event = "social_poetrycoverspage_choral_token_show")
        }
        // Navigation happens only for a non-null, non-empty tokenDeeplink, but the click event is
        // logged on every tap.
        ivIntimacy.setOnDebouncedClick {
            intimacyInfo.tokenDeeplink?.takeIf { it.isNotEmpty() }?.let {
                DeepLinkRouter.open(context,it)
            }
            AnalyticsTracker2.logEvent(event = "social_poetrycoverspage_choral_token_click")
        }
    }
}
