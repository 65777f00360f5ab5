/*
 * Hosts the Pro subscription flow in a transparent window, reading its launch parameters lazily
 * from the launching intent and choosing in onCreate between a full-screen page, a half-screen
 * dialog and a gold half-screen panel. Each child fragment reports back through listener objects
 * that call finishWithResult, which either returns a result intent to the caller, routes on to the
 * language NUX or login screen, or just finishes. A gold panel opened on top of another page sits
 * in the half container under a fixed tag, so Back and a failed result can remove it without
 * closing the activity. Open and close animations depend on whether the launch source is a full
 * start.
 */
package com.lorrenia.quasato.share.pro.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.pro.bean.ProSubscribeSkuBean
import databinding.ActivityProSubscribeBinding
import launcher.IntentFactory
import nux.NuxLanguageLauncher
import router.AppRouter

class ProSubscribeActivity : BaseActivity<ActivityProSubscribeBinding>() {

    /**
     * Receives the type-mismatch message written by readResultSet when key_result_is_set holds an
     * unexpected type.
     */
    private object ErrorLogger {
        fun log(message: String) {
        }
    }

    /**
     * Each launch parameter is read from the intent on first access and then kept for the life of
     * the activity; a missing string extra yields null.
     */
    private val source: String? by lazy {
        readSource(this)
    }

    private val subPage: String? by lazy {
        readSubPage(this)
    }

    private val skuId: String? by lazy {
        readSkuId(this)
    }

    private val therouterPath: String? by lazy {
        readTherouterPath(this)
    }

    /**
     * Read through readResultSet, so a missing or unparseable key_result_is_set counts as false.
     */
    private val resultSet: Boolean by lazy {
        readResultSet(this)
    }

    private val effectName: String? by lazy {
        readEffectName(this)
    }

    private val rInfo: String? by lazy {
        readRInfo(this)
    }


    override fun isDarkNav(): Boolean = true

    private fun openLogin() {
        IntentFactory.launchLogin(this, "")
    }

    /**
     * If the language NUX still needs showing, opens it, marks it shown and finishes this
     * activity; otherwise opens login and leaves this activity running.
     */
    private fun checkNuxAndFinish() {
        if (IntentFactory.needShowNuxLanguage()) {
            NuxLanguageLauncher.Companion.open(AppRouter, this, null, true)
            IntentFactory.setNuxLanguageShown(true)
            finish()
        } else {
            openLogin()
        }
    }

    /**
     * Both start_full and first_start_full count as full-start launches; onCreate tests the same
     * pair again to pick the full-screen page.
     */
    private fun isFullStart() = source == "start_full" || source == "first_start_full"

    /**
     * Uses the same tag value as PRO_HALF_FRAGMENT_TAG, so it finds only panels added to the half
     * container, not ones swapped into the content container without a tag.
     */
    private fun hasHalfFragment(): Boolean {
        val half = supportFragmentManager.findFragmentByTag("ProSubscribeGoldHalfFragment")
        return half != null
    }

    private fun isResultSet(): Boolean = resultSet

    /**
     * Every exit path, including the result and NUX routes, ends here, so the exit animation
     * follows the launch source: R.anim.b for full starts, R.anim.d otherwise.
     */
    @SuppressLint("WrongConstant")
    override fun finish() {
        super.finish()
        if (isFullStart()) {
            overrideCloseTransition(0, R.anim.b)
        } else {
            overrideCloseTransition(0, R.anim.d)
        }
    }

    /**
     * When the caller asked for a result, returns RESULT_OK with the outcome and source whatever
     * isCheckToNuxLanguage says; otherwise the flag picks the NUX/login route or a plain finish.
     * Example: resultSet false, flag true, NUX already shown, so login opens and this activity
     * stays.
     */
    internal fun finishWithResult(isSubscribeSuccess: Boolean, isCheckToNuxLanguage: Boolean) {
        if (isResultSet()) {
            val intent = Intent().apply {
                putExtra("key_result_is_subscribe_success", isSubscribeSuccess)
                putExtra("pro_subscribe_source", source)
            }
            this.setResult(RESULT_OK, intent)
            finish()
        } else if (isCheckToNuxLanguage) {
            checkNuxAndFinish()
        } else {
            finish()
        }
    }

    /**
     * 金币半屏订阅结果回调
     */
    internal class SubscribeResultListener(private val isReplace: Boolean?, private val activity: ProSubscribeActivity) : ProSubscribeListener {
        /**
         * A replacing panel has taken over the page, so any outcome closes the activity without
         * the NUX check; an overlay panel closes with the NUX check only on success, and on
         * failure just removes itself so the page beneath stays usable.
         */
        override fun onSubscribeResult(isSubscribeSuccess: Boolean) {
            if (isReplace == true) {
                activity.finishWithResult(isSubscribeSuccess, false)
            } else if (isSubscribeSuccess) {
                activity.finishWithResult(isSubscribeSuccess, true)
            } else {
                activity.removeHalfFragment()
            }
        }
    }

    /**
     * 半屏窗口
     * @param withAnim:是否有动画
     * @param isReplace:是否替换窗口 替换窗口认为是这个Activity直接变成Pro订阅,否则只当前窗口上覆盖一层,不影响上面的结果回调
     * @param selectedSkuInfo:当前选中的Sku
     */
    private fun showGoldHalfFragment(withAnim: Boolean, isReplace: Boolean?, selectedSkuInfo: ProSubscribeSkuBean?, rInfo: String?) {
        // skuDays falls back to 0 when no SKU is selected, as in the direct gold-page entry.
        val fragment = ProSubscribeGoldHalfFragment.newInstance(
            source ?: "",
            subPage,
            effectName,
            selectedSkuInfo?.skuDays ?: 0,
            SubscribeResultListener(isReplace, this),
            rInfo
        )
        val tracsaction = supportFragmentManager.beginTransaction()
        // Only the enter animation is set; exit and pop animations stay at 0.
        if (withAnim) {
            tracsaction.setCustomAnimations(R.anim.c, 0, 0, 0)
        }
        // Replace swaps the content container's page for the panel without a tag; add overlays it
        // in the half container under PRO_HALF_FRAGMENT_TAG, which hasHalfFragment and
        // removeHalfFragment look for.
        if (isReplace == true) {
            tracsaction.replace(binding.contentContainer.id, fragment)
        } else {
            tracsaction.add(binding.halfContainer.id, fragment, PRO_HALF_FRAGMENT_TAG)
        }
        tracsaction.commit()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("WrongConstant")
    private fun overrideCloseTransition(openEnterResId: Int, openExitResId: Int) {
        // API 34 and above register the close transition with overrideActivityTransition; older
        // versions use the deprecated overridePendingTransition.
        if (Build.VERSION.SDK_INT < 34) {
            overridePendingTransition(openEnterResId, openExitResId)
        } else {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, openEnterResId, openExitResId)
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("WrongConstant")
    private fun overrideOpenTransition(openEnterResId: Int, openExitResId: Int) {
        // Same version split as overrideCloseTransition, registering the open transition instead.
        if (Build.VERSION.SDK_INT < 34) {
            overridePendingTransition(openEnterResId, openExitResId)
        } else {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, openEnterResId, openExitResId)
        }
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val fromGoldPage = therouterPath?.startsWith("sm://pro/subscribe/gold") ?: false
        // Full starts slide in with R.anim.a unless they come from the gold page, which, like
        // every other launch, uses R.anim.c.
        if (isFullStart() && !fromGoldPage) {
            overrideOpenTransition(R.anim.a, 0)
        } else {
            overrideOpenTransition(R.anim.c, 0)
        }

        val source = this.source
        // With an empty source isFullStart() is false, so this branch either returns a failed
        // result or just finishes, never the NUX route.
        if (source.isNullOrEmpty()) {
            // 当相关数据丢失导致信息不全的时候，直接回调
            finishWithResult(false, isFullStart())
        } else if (fromGoldPage) {
            //金币过来的直接展示金币半屏
            showGoldHalfFragment(false, true, null, rInfo)
        } else if (source == "start_full" || source == "first_start_full") {
            // Full-start launches get the full-screen page: a finished subscription leaves through
            // the NUX check, and a gold click overlays the gold panel in the half container
            // without animation, keeping this page underneath.
            val fragment = ProSubscribeFragment.newInstance(
                this.source ?: "",
                subPage,
                skuId,
                object : ProSubscribeListener {
                    override fun onSubscribeResult(isSubscribeSuccess: Boolean) {
                        this@ProSubscribeActivity.finishWithResult(isSubscribeSuccess, true)
                    }
                },
                object : GoldSubscribeClickListener {
                    override fun onGoldSubscribeClick(skuInfo: ProSubscribeSkuBean?) {
                        this@ProSubscribeActivity.showGoldHalfFragment(false, false, skuInfo, rInfo)
                    }
                },
                rInfo
            )
            supportFragmentManager.beginTransaction()
                .replace(binding.contentContainer.id, fragment)
                .commit()
        } else {// 非首开全屏展示半屏弹框
            // Every other source gets the half-screen dialog: results finish without the NUX
            // check, and a gold click animates the gold panel in as a replacement for the dialog.
            val fragment = ProSubscribeHalfFragment.newInstance(
                this.source ?: "",
                subPage,
                skuId,
                object : ProSubscribeListener {
                    override fun onSubscribeResult(isSubscribeSuccess: Boolean) {
                        this@ProSubscribeActivity.finishWithResult(isSubscribeSuccess, false)
                    }
                },
                effectName,
                object : GoldSubscribeClickListener {
                    override fun onGoldSubscribeClick(skuInfo: ProSubscribeSkuBean?) {
                        this@ProSubscribeActivity.showGoldHalfFragment(true, true, skuInfo, rInfo)
                    }
                },
                rInfo
            )
            supportFragmentManager.beginTransaction()
                .replace(binding.contentContainer.id, fragment)
                .commit()

        }
    }

    //因为有半屏,因此没有退出的时候,拦截Back键事件
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed in both cases: with an overlay panel only that panel goes; otherwise
        // the activity leaves as a failed subscription, taking the NUX route for full starts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果有半屏,返回的时候关闭半屏窗口,否则关闭Activity
            if (hasHalfFragment()) {
                removeHalfFragment()
                return true
            }
            finishWithResult(false, isFullStart())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayout(): ActivityProSubscribeBinding =
        ActivityProSubscribeBinding.inflate(layoutInflater)

    override fun pageId(): String = "pro_subscribe_activity"


    /**
     * 清楚子页面
     */
    internal fun removeHalfFragment() {
        // Only the overlay panel carries this tag, so a panel that replaced the content page is
        // not removed here; when nothing is found the call does nothing.
        val half = supportFragmentManager.findFragmentByTag(PRO_HALF_FRAGMENT_TAG)
        if (half != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(half)
            transaction.commit()
        }
    }


    companion object {
        private const val PRO_HALF_FRAGMENT_TAG: String = "ProSubscribeGoldHalfFragment"
        /**
         * Accepts the flag as a Boolean or as exactly the strings true or false; null extras, a
         * missing key, other strings and other types all give false, the last also logging the
         * type name. Example: "TRUE" fails the strict parse and yields false.
         */
        private fun readResultSet(activity: ProSubscribeActivity): Boolean {
            return activity.intent?.extras?.let {
                val v = it["key_result_is_set"]
                when (v) {
                    null -> false
                    is Boolean -> v
                    is String -> v.toBooleanStrictOrNull() ?: false
                    else -> {
                        ErrorLogger.log("Error origin type: ${v.javaClass.name}")
                        false
                    }
                }
            } ?: false
        }

        private fun readSource(activity: ProSubscribeActivity) = activity.intent.getStringExtra("pro_subscribe_source")

        private fun readSubPage(activity: ProSubscribeActivity) = activity.intent.getStringExtra("sub_page")

        private fun readTherouterPath(activity: ProSubscribeActivity): String? = activity.intent.getStringExtra("therouter_path")

        private fun readSkuId(activity: ProSubscribeActivity): String? = activity.intent?.getStringExtra("sku_id")

        private fun readEffectName(activity: ProSubscribeActivity) = activity.intent.getStringExtra("key_effect_name")

        private fun readRInfo(activity: ProSubscribeActivity) = activity.intent.getStringExtra("r_info")
    }
}
