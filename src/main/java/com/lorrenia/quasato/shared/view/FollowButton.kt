/*
 * An icon-only follow button that inflates its layout into itself and picks one of three icons
 * from the follow state.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

class FollowButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var followIcon: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_follow_button, this, true)
        setBackgroundResource(R.drawable.bg_follow_button)
        // The icon is looked up once here, after inflation, and reused by setFollowState.
        followIcon = findViewById(R.id.iv_follow_icon)
    }

    fun setFollowState(isFriend: Boolean, isFollow: Boolean) {
        // Friendship wins over following: (true, false) and (true, true) both show the friends
        // icon; only (false, false) shows the add icon.
        when {
            isFriend -> {
                followIcon.setImageResource(R.drawable.ic_follow_friends)
            }
            isFollow -> {
                followIcon.setImageResource(R.drawable.ic_follow_followed)

            }
            else -> {
                followIcon.setImageResource(R.drawable.ic_follow_add)
            }
        }
    }
}
