/*
 * Shows the language picker as a full-size window anchored to the bottom of the screen. It slides
 * up on entry and slides down on exit. start puts the page_type extra that the hosted fragment
 * reads for analytics.
 */
package com.lorrenia.quasato.guide.language

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import binding.FamilyRoomInteractionHolder
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import disposable.DisposableHub

class LanguageBottomActivity : BaseActivity<FamilyRoomInteractionHolder>() {
    companion object LAUNCHER {
        fun start(context: Activity,pageType:Int) {
            val starter = Intent(context,LanguageBottomActivity::class.java)
            starter.putExtra("page_type",pageType)
            context.startActivity(starter)
        }
    }

    override fun Q9(): FamilyRoomInteractionHolder {
        return FamilyRoomInteractionHolder.inflate(layoutInflater)
    }

    override fun W9(): String {
        return ""
    }

    override fun s9() {
    }

    override fun b9(): Boolean {
        return false
    }

    override fun U9(savedInstanceState: Bundle?) {
        super.U9(savedInstanceState)
        // The enter animation is applied once, at creation.
        overridePendingTransition(R.anim.slide_up_anim_in, 0)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.BOTTOM)
    }

    /**
     * The exit transition is set after super.finish() so it replaces the default close animation.
     */
    override fun finish() {
        super.finish()
        DisposableHub.clear()
        overridePendingTransition(0,R.anim.slide_down_out)
    }

    /**
     * Every key, back included, closes the screen and is reported as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        finish()
        return true
    }
}
