/*
 * Shows a tweet recording's intimacy details by choosing one of two child elements. setData hides
 * this whole view unless the recording, its intimacy info, a nonzero relationship value, the tweet
 * user and the invited user are all present. Otherwise it passes the tweet to the center element
 * for long videos or to the cover element for anything else, showing that element and hiding the
 * other. Both child views are looked up from the layout inflated in init, so init has to run
 * before setData reaches either one.
 */
package com.lorrenia.quasato.newdetail.view.intimacy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.starmakerapp.R

class DetailContentIntimacyView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    private val vIntimacyCenterView by bindView<DetailContentIntimacyCenterElement>(R.id.YP)
    private val vIntimacyCoverView by bindView<DetailContentIntimacyCoverElement>(R.id.ZP)

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.fd, this, true)
    }

    fun setData(tweetBean: TweetBean?) {
        val recording = tweetBean?.recoding
        val intimacyInfo = tweetBean?.recoding?.intimacyInfo
        // A relationship value of 0 counts as no intimacy, so it hides the view just as a missing
        // recording or info does.
        if (recording == null || intimacyInfo == null || intimacyInfo.intimacyRelationShip == 0 ) {
            setGone()
        } else {
            val user = tweetBean?.user
            val invitedUser  = tweetBean?.recoding?.user_invite
            // Both the poster and the invited user are required, because either child element may
            // read them from the tweet.
            if (user == null || invitedUser == null) {
                setGone()
            } else {
                // Exactly one child ends up visible on this path, and isLongVideo alone decides
                // which.
                if (intimacyInfo.isLongVideo) {
                    vIntimacyCenterView.setData(tweetBean)
                    vIntimacyCenterView.setVisible()
                    vIntimacyCoverView.setGone()
                } else {
                    vIntimacyCoverView.setData(tweetBean)
                    vIntimacyCoverView.setVisible()
                    vIntimacyCenterView.setGone()
                }
            }
        }
    }
}
