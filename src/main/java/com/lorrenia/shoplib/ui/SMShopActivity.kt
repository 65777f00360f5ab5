/*
 * Hosts the shop screen. On creation it puts a ShopHomeFragment, built from the launch intent's
 * extras, into shop_container and records a page-enter analytics event with the intent's source.
 * Later intents sent to the running activity go to that existing fragment through handleNewIntent
 * instead of replacing it, so its tabs and loaded data stay in place. The show_save_avatar_tips
 * extra is turned into a Boolean before it reaches the fragment's arguments.
 */
package com.lorrenia.shoplib.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.feature.shop.R
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.ActivityShopBinding

class SMShopActivity : BaseActivity<ActivityShopBinding>() {

    /**
     * Read from the launch intent on first use, then cached for the activity's lifetime.
     */
    private val source: String? by lazy { resolveSource() }
    /**
     * Never reassigned here; passed to the fragment as its mode argument.
     */
    private var mode : String = "shop"

    /**
     * Receives type-conversion error messages; they are ignored.
     */
    private object MessageSink : (String) -> Unit {
        override fun invoke(msg: String) {
        }
    }

    override fun getLayout(): ActivityShopBinding =
        ActivityShopBinding.inflate(layoutInflater)

    override fun pageId(): String = "SMShopActivity"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        intent.also {
            handleIntent(it, false)
            AnalyticsTracker2.track(
                "shop_shoppage_enter_enter",
                AnalyticsTracker2.EventBuilder()
                    .put("source", it.getStringExtra("source"))
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent, true)
    }

    override fun initData() {
    }

    private fun handleIntent(intent: Intent, isNewInent: Boolean) {
        when {
            // A new intent only retargets the existing fragment, while the first call builds the
            // fragment from scratch.
            isNewInent -> updateHomeFragment(intent)
            else -> showHomeFragment()
        }
    }

    private fun updateHomeFragment(intent: Intent) {
        // Does nothing when the container holds no ShopHomeFragment, because the safe cast yields
        // null.
        val fm = supportFragmentManager
        (fm.findFragmentById(R.id.shop_container) as? ShopHomeFragment)?.handleNewIntent(intent)
    }

    @SuppressLint("CommitTransaction")
    private fun showHomeFragment() {
        val fm = supportFragmentManager
        val fragment =
            (ShopHomeFragment().apply {
                val bundleOf = bundleOf(
                    "tab1" to intent.getStringExtra("tab1"),
                    "tab2" to intent.getStringExtra("tab2"),
                    "goods_id" to intent.getStringExtra("goods_id"),
                    "source" to source,
                    "show_save_avatar_tips" to run {
                        // Boolean extra, also accepted as text; defaults to false
                        var showTips: Any = false
                        val value = intent?.extras?.get("show_save_avatar_tips")
                        // Example: a Boolean true is kept and the String "true" becomes true.
                        // "True" or "yes" fail the strict parse and leave false, and an Int is
                        // reported to MessageSink and also leaves false.
                        if (value != null) {
                            when (value) {
                                is Boolean -> showTips = value
                                is String -> value.toBooleanStrictOrNull()?.let { showTips = it }
                                else -> MessageSink("Error origin type: " + value.javaClass.name)
                            }
                        }
                        showTips
                    },
                    "mode" to mode
                )
                arguments = bundleOf
            })

        // replace drops any fragment already in shop_container, so only one home fragment stays
        // attached there.
        fm.beginTransaction().replace(R.id.shop_container, fragment).commit()
    }

    @SuppressLint("MissingSuperCall")
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    companion object {
        /**
         * Get launch source from intent.
         */
        private fun SMShopActivity.resolveSource(): String? {
            return intent.getStringExtra("source")
        }
    }
}
