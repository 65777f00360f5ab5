/*
 * Runs a three-page full-screen guide inside one fragment container. The pages never call the
 * activity directly: they post keyed events, and the receivers registered here respond by swapping
 * pages, logging a skip or leaving. The first page appears in setupViews, and the second follows
 * "jump_to_splash_second_page". The third appears only while GuideConditions.isGuideNeeded holds;
 * otherwise the guide ends. Every exit goes through exitGuide, which starts the next screen and
 * then finishes this activity.
 */
package com.lorrenia.quasato.splash.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import app.binding.FullScreenGuideActivityBinding
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.DialogUtils
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.registerFragmentReceiver
import com.lorrenia.quasato.growth.DeepLinkStore
import com.lorrenia.quasato.growth.FirstStartTabHelper
import com.lorrenia.quasato.util.ActivityUtils
import config.ConfigHolder
import app.prefs.AppPrefs

class FullScreenGuideActivity : BaseActivity<FullScreenGuideActivityBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveStatusBar(true)
    }

    override fun inflateBinding(): FullScreenGuideActivityBinding {
        return FullScreenGuideActivityBinding.inflate(layoutInflater)
    }

    override fun getLogTag(): String {
        return FullScreenGuideActivity::class.java.simpleName
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so even a brief visit marks the guide as shown.
        AppPrefs.setGuidePageShown(true)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        // Each page is added with replace and no back stack, so only one page is ever attached.
        showFragment(FullScreenGuideFirstPageFragment.newInstance())
        registerFragmentListeners()
    }

    override fun onBackPressed() {
        // Back leaves the whole guide instead of returning to the previous page, and the default
        // back handling is never called.
        exitGuide()
    }

    override fun initStatusBar() {}

    private fun registerFragmentListeners() {
        // finish() inside exitGuide does not stop this lambda, so the skip is still tracked
        // afterwards. A skip without a page name leaves the guide without tracking anything.
        registerFragmentReceiver("full_screen_splash_top_skip") { _, bundle ->
            exitGuide()
            val pageName = bundle.getString("page_guide_skip_click")
            if (pageName != null) {
                AnalyticsTracker.getInstance().track(pageName, "skip_click", null, null)
            }
        }
        registerFragmentReceiver("jump_to_splash_second_page") { _, _ ->
            showFragment(FullScreenGuideSecondPageFragment.newInstance())
        }
        registerFragmentReceiver("jump_to_splash_third_page") { _, _ ->
            if (GuideConditions.isGuideNeeded()) {
                showFragment(FullScreenGuideThirdPageFragment.newInstance())
            } else {
                exitGuide()
            }
        }
        registerFragmentReceiver("third_page_bottom_area_click") { _, bundle ->
            val title = bundle.getString("favorite_first_start_tab")
            // A null title ignores the click, and the user stays on the third page.
            if (title != null) {
                AppPrefs.setDarkOverlay(true)
                DeepLinkStore.save(title)
                FirstStartTabHelper.setFirstStartTab(title)
                exitGuide()
            }
        }
    }

    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        // Allowing state loss avoids an exception if an event arrives after the state is saved,
        // but the page change may then be lost.
        transaction.commitAllowingStateLoss()
    }

    private fun exitGuide() {
        if (ConfigHolder.shouldOpenMain()) {
            ActivityUtils.startMain(this, null, true)
        } else {
            DialogUtils.launch(this, "")
        }
        finish()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, FullScreenGuideActivity::class.java))
        }
    }
}
