/*
 * Shows the user-tags screen as a full-size window pinned to the bottom, which slides up when it
 * opens and slides down when it closes. Swipe-back is enabled, and the binding is inflated from
 * the activity's own layout inflater.
 */
package com.lorrenia.quasato.usertags

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import app.binding.UserTagsActivityBinding

class UserTagsActivity : BaseActivity<UserTagsActivityBinding>() {
    override fun isSwipeBackEnabled(): Boolean = true

    override fun getPageName(): String = ""

    companion object {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Setting the enter animation here, during start-up, replaces the default opening
        // transition with the slide-up.
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.slide_up_anim_in, 0)

        // Full-size window anchored to the bottom
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.BOTTOM)
    }

    override fun createBinding(): UserTagsActivityBinding {
        return UserTagsActivityBinding.inflate(layoutInflater)
    }

    override fun setupViews(savedInstanceState: Bundle?) {

    }

    override fun finish() {
        super.finish()
        // Calling this right after super.finish() makes the slide-down the exit animation instead
        // of the default one.
        @Suppress("DEPRECATION")
        overridePendingTransition(0, R.anim.slide_down_out)
    }
}
