/*
 * Full-screen parental-consent step that shows the notice texts and hands the next-step tap to
 * ParentalPurchasePresenterImpl. The presenter reports back through showLoading, hideLoading and
 * onPurchaseResult, and the result either opens the returned deeplink or goes home, then closes
 * the screen. The back key is swallowed and the back arrow is hidden, so the screen is normally
 * left only through a purchase result.
 */
package com.lorrenia.quasato.activity.childrenprotect

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import app.deeplink.DeeplinkRouter
import launcher.ActivityLauncher

class ParentalPurchaseActivity : MVPActivity<ParentalPurchasePresenter, PurchaseView>(),
    PurchaseView {

    companion object

    private val imgBack: ImageView by bindView(R.id.back_iv)
    private val imgSearch: ImageView by bindView(R.id.search_iv)
    private val tvTitle: TextView by bindView(R.id.title_tv)
    private val tvNextStep: TextView by bindView(R.id.tv_next_step)
    private val tvPurchaseDesc: TextView by bindView(R.id.tv_purchase_desc)
    private val tvCreateAccountTip: TextView by bindView(R.id.tv_create_account_tip_one)

    /**
     * The loading helper is built on first use, so no LoadingView2 exists until the presenter
     * first shows or hides loading.
     */
    private val lazyHelper by lazy { LoadingView2(this) }

    override fun createPresenter(): ParentalPurchasePresenter = ParentalPurchasePresenterImpl(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parental_purchase)
        setupViews()
    }

    /**
     * Hides the toolbar icons, fills the texts with the app name as a format argument, and wires
     * the next-step button.
     */
    private fun setupViews() {
        imgBack.visibility = View.GONE
        imgSearch.visibility = View.GONE
        tvTitle.text = getString(R.string.parental_consent_title)
        tvPurchaseDesc.text = ResourceUtils.getStringWithArgs(R.string.create_child_account_notice_new, ResourceUtils.getString(R.string.app_name))
        tvCreateAccountTip.text = ResourceUtils.getStringWithArgs(R.string.create_child_account_tips_1_new, ResourceUtils.getString(R.string.app_name))
        tvNextStep.setOnClickListener { presenter.startPurchase() }
        imgBack.setOnClickListener { finish() }
        // imgBack was set to GONE a few lines above, so this branch always runs: the title is
        // moved 16dp from the left and centered vertically.
        if (imgBack.visibility == View.GONE) {
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = ResourceUtils.dpToPx(16)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            tvTitle.layoutParams = layoutParams
            tvTitle.gravity = Gravity.CENTER_VERTICAL
        }
    }

    override fun registerNotifier() {
    }

    /**
     * A null or empty deeplink falls back to the home screen; in both cases this activity finishes
     * afterwards.
     */
    override fun onPurchaseResult(deeplink: String?) {
        if (deeplink.isNullOrEmpty()) {
            ActivityLauncher.startHome(this)
        } else {
            DeeplinkRouter.open(this, deeplink)
        }
        finish()
    }

    /**
     * Returning true for KEYCODE_BACK consumes the key, so the back button cannot dismiss this
     * screen; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun showLoading() {
        lazyHelper.show()
    }

    override fun hideLoading() {
        lazyHelper.hide()
    }
}
