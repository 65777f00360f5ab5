/*
 * A text-only follow button whose colors and backgrounds can be set from XML attributes or
 * setters. init reads the attributes over the defaults, and setFollowState then picks text, color
 * and background for one of three states. The color setters store a new value and apply it at once
 * only when the shown text matches that state's string.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR

class FollowTextButton(context: Context, attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatTextView(context, attrs) {

    private var followedTextColor = Color.parseColor("#9197A3")
    private var defaultTextColor = ResourceUtils.getColor(SharedR.color.follow_text)
    private var followTextColor = defaultTextColor
    private var mutualFollowTextColor = Color.parseColor("#9197A3")
    private var backgroundResId = R.drawable.bg_follow_text_button
    /**
     * Initialized before init reads attributes, so it keeps the built-in drawable when only
     * defaultBackground is set in XML.
     */
    private var followBackgroundResId = backgroundResId

    init {
        // Size in sp, the unit of this setter.
        textSize = 13F
        setTextColor(defaultTextColor)
        gravity = Gravity.CENTER
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.FollowTextButton, 0, 0)
        // A resource id of 0 means the attribute is absent, so the default stays.
        val bgId = typeArray.getResourceId(R.styleable.FollowTextButton_defaultBackground, 0)
        if (bgId != 0) {
            backgroundResId = bgId
        }
        val followBgId = typeArray.getResourceId(R.styleable.FollowTextButton_followBackground, 0)
        if (followBgId != 0) {
            followBackgroundResId = followBgId
        }
        // backgroundResId is only applied here; once setFollowState runs, both follow and followed
        // use followBackgroundResId.
        setBackgroundResource(backgroundResId)

        followedTextColor = typeArray.getColor(R.styleable.FollowTextButton_followedTextColor, followedTextColor)
        followTextColor = typeArray.getColor(R.styleable.FollowTextButton_followTextColor, followTextColor)
        mutualFollowTextColor = typeArray.getColor(R.styleable.FollowTextButton_mutualFollowTextColor, mutualFollowTextColor)

        typeArray.recycle()
    }

    fun setFollowState(isFriend: Boolean, isFollow: Boolean) {
        // Friend state shows an image framed by two spaces and no background; friendship wins over
        // following.
        if (isFriend) {
            val spannableStringBuilder = SpannableStringBuilder()
            text = spannableStringBuilder.append("  ").append(ResourceUtils.getDrawable(R.drawable.ic_follow_friends).toImageSpan())
                    .append("  ")
            setTextColor(mutualFollowTextColor)
            setBackgroundResource(0)
        } else if (isFollow) {
            setText(SharedR.string.followed)
            setTextColor(followedTextColor)
            setBackgroundResource(followBackgroundResId)
        } else {
            setText(SharedR.string.follow)
            setTextColor(followTextColor)
            setBackgroundResource(followBackgroundResId)
        }
    }

    fun setFollowTextColor(color: Int) {
        followTextColor = color
        // Only recolors now if the label currently reads the follow string; otherwise the color
        // waits for the next setFollowState.
        if (text == context.getString(SharedR.string.follow)) {
            setTextColor(color)
        }
    }

    fun setFollowedTextColor(color: Int) {
        followedTextColor = color
        if (text == context.getString(SharedR.string.followed)) {
            setTextColor(color)
        }
    }

    fun setMutualFollowTextColor(color: Int) {
        mutualFollowTextColor = color
        if (text == context.getString(SharedR.string.follow_friends)) {
            setTextColor(color)
        }
    }
}
