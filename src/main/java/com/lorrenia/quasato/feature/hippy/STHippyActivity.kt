/*
 * Hosts a Hippy page in an Activity: onCreate resolves a module name from the intent extras and
 * adds an STHippyFragment to the fragment container, or finishes when there is nothing to load.
 * Back presses go to the fragment first, and doActivityBack lets the fragment fall back on the
 * Activity's default back handling.
 */
package com.lorrenia.quasato.feature.hippy

import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import hippyroute.HippyRouteResolver

/**
 * 加载 hippy 页面的 Activity 版本
 */
class STHippyActivity : SMBaseActivity(), STHippyFragment.BackHandler {

    var fragment: STHippyFragment? = null
    fun onConfigureActivity() {
    }

    /**
     * Calls the default back handling directly rather than the override below, so calling it from
     * the fragment does not loop back into onBackClicked.
     */
    override fun doActivityBack() {
        super.onBackPressed()
    }

    val hippyEngine
        get() = fragment?.hippyManager

    /**
     * While a fragment exists, it gets the whole back press; the default handling runs here only
     * when no fragment was created.
     */
    override fun onBackPressed() {
        fragment?.let {
            it.onBackClicked()
        } ?: super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hippy)
        val hippyModuleName: String? = HippyRouteResolver.resolveName(intent.getStringExtra("therouter_path"), intent.getStringExtra("name"))
        val remoteUrl = intent.getStringExtra("remoteUrl")
        // toBoolean gives true only for a non-null "true" in any letter case, so a missing extra
        // means debug mode is off.
        val debugMode = intent.getStringExtra("debugMode").toBoolean()
        // Without a module name the page can only load in debug mode; otherwise the Activity
        // closes.
        if (hippyModuleName.isNullOrEmpty() && !debugMode) {
            finish()
        } else {
            fragment = STHippyFragment.newInstance(
                name = hippyModuleName ?: "",
                params = null,
                url = remoteUrl,
                debugMode = debugMode
            )
            fragment?.let {
                supportFragmentManager.beginTransaction().add(R.id.fragment_container, it).commit()
            }
        }
    }
}
