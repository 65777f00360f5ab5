/*
 * Runs the onboarding step that asks for a preferred country. onCreate registers the selector with
 * the adapter and asks the presenter for the list, and showRecommendations either displays it or
 * skips ahead when it is empty. Picking a country marks that item and stores the code in UserPrefs
 * and AppPrefs. It then sends the code to the presenter, logs it, and moves on. Launch source 0
 * follows the "next_step" extra, and any other source goes straight home.
 */
package com.lorrenia.quasato.user.guide

import android.os.Build
import android.os.Bundle

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.b_2
import com.lorrenia.common.R
import com.lorrenia.common.view.CommonErrorView
import com.lorrenia.common.view.EmptyView
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.component.NuxPreferCountryComponent as CountrySelector
import com.lorrenia.quasato.user.component.NuxPreferCountryComponent.CountryModel as CountryItem
import com.lorrenia.quasato.user.R as UserR
import app.prefs.AppPrefs
import app.session.UserPrefs
import launcher.ActivityLauncher
import analytics.AnalyticsTracker
import notifier.NotifierRegistry

class NuxPreferCountryActivity : MVPActivity<PreferCountryPresenter, PreferCountryView>(),
    PreferCountryView,
    CountrySelector.CountryClickListener {

    companion object
    private val countryRecycler by bindView<RecyclerView>(UserR.id.H)
    private val countryEmpty by bindView<EmptyView>(UserR.id.F)
    private val countryError by bindView<CommonErrorView>(UserR.id.G)

    private var countrySelector: CountrySelector? = null

    private val adapter = b_2()

    override fun createPresenter(): NuxPreferCountryPresenterImpl = NuxPreferCountryPresenterImpl()

    override fun onContentChanged() {
        countryRecycler.adapter = adapter
    }

    /**
     * Back presses are ignored, so the user leaves only by picking a country or by the empty-view
     * action.
     */
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(UserR.layout.activity_nux_prefer_country)
        val selector = CountrySelector(this)
        countrySelector = selector
        adapter.B(selector)
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = ResourceUtils.getColor(R.color.A)
        }
        setupViews()
        trackPageStart()
        presenter.loadPreferCountryList()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NotifierRegistry.getInstance().setEnabled(this, false)
    }

    private fun setupViews() {
        // The error view's refresh control reloads the list through the presenter.
        countryError.setOnRefreshClickListener { presenter.loadPreferCountryList() }
        countryEmpty.setContentBottomPadding(true)
        countryEmpty.setFeedBackMsg(ResourceUtils.getString(UserR.string.l1))
        // This action moves to the next screen but does not call finish, unlike the other exit
        // paths.
        countryEmpty.setFeedBackListener { navigateAfterCountry() }
    }

    private fun trackPageStart() {
        AnalyticsTracker.get().trackPageOpen("prefer_country", null, null , null )
    }

    private fun trackCountrySelected(countryCode: String?) {
        val params = mutableMapOf<String, Any?>()
        params["prefer_country"] = countryCode
        AnalyticsTracker.get().trackEvent("prefer_country", "country", null, params)
    }


    /**
     * An empty list skips the step: it navigates on and finishes without ever showing the list.
     */
    override fun showRecommendations(data: List<CountryItem>) {
        if (data.isEmpty()) {
            navigateAfterCountry()
            finish()
        } else {
            showCountryList()
            adapter.u(data)
        }
    }

    /**
     * Hides the error and empty views whenever data arrives; this class never shows either one
     * itself.
     */
    private fun showCountryList() {
        countryRecycler.isVisible = true
        countryError.isVisible = false
        countryEmpty.isVisible = false
    }

    /**
     * Exactly the items whose code equals the chosen one are marked selected, so a null code
     * clears every mark. A null or empty code is then turned into "" before it reaches prefs, the
     * presenter and analytics.
     */
    override fun onCountrySelected(countryCode: String?) {
        adapter.y().forEach {
            if (it is CountryItem) {
                it.isSelect = (it.countryCode == countryCode)
            }
        }
        adapter.notifyDataSetChanged()
        val code = if (countryCode.isNullOrEmpty()) "" else countryCode
        UserPrefs.setCountryCode(code)
        presenter.updatePreferCountry2(code)
        saveCountry(code)
        trackCountrySelected(code)
        navigateAfterCountry()
        finish()
    }

    /**
     * Launch source 0 continues the onboarding chain; any other value ends at home.
     */
    private fun navigateAfterCountry() {
        if (AppPrefs.getLaunchSource() == 0) {
            val nextStep = intent.getStringExtra("next_step")
            ActivityLauncher.launchNextStep(this, nextStep)
        } else {
            ActivityLauncher.launchHome(this)
        }
    }

    private fun saveCountry(code: String) {
        AppPrefs.setPreferCountry(code)
    }

    override fun getCurrentPageName(): String = "prefer_country"
}
