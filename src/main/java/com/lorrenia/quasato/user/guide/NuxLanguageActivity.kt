/*
 * Runs the onboarding step where the user picks content languages from data the presenter
 * supplies. Choices build up in selectedLanguages through multi-select callbacks or a single
 * click. The save button passes them to the presenter, and its callback showSaveResult stores the
 * joined list and routes to the next step named by the "next_step" extra. The bottom button
 * container stays visible only while something is selected, and back presses are ignored.
 */
package com.lorrenia.quasato.user.guide

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.b_2
import com.lorrenia.common.R
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.user.interest.InterestActivity
import com.lorrenia.quasato.user.model.NuxStep
import com.lorrenia.quasato.user.component.NuxLanguageComponent as LanguageSelector
import com.lorrenia.quasato.user.kit.LanguageKit
import com.lorrenia.quasato.core.toolkit.ext.hide
import com.lorrenia.quasato.core.toolkit.ext.visible as show
import com.lorrenia.quasato.user.R as UserR
import app.prefs.AppPrefs
import launcher.ActivityLauncher
import analytics.AnalyticsTracker
import notifier.NotifierRegistry

class NuxLanguageActivity : MVPActivity<ContentLanguagePresenter, ContentLanguageView>(), ContentLanguageView,
    LanguageSelector.LanguageSelectListener {

    companion object
    private val rccRecycler by bindView<RecyclerView>(UserR.id.B2)
    private val title by bindView<TextView>(UserR.id.o3)
    private lateinit var saveButton: View
    private val buttonContainer by bindView<FrameLayout>(UserR.id.q)
    private val adapter = b_2()
    /**
     * Ordered language codes chosen so far. Duplicates are blocked on the multi-select path but
     * not on the single-click path.
     */
    private val selectedLanguages = ArrayList<String>()
    private var nextStep: String? = null
    private var languageSelector: LanguageSelector? = null

    override fun createPresenter(): ContentLanguagePresenterImpl = ContentLanguagePresenterImpl()

    /**
     * Defaults are added before the data is bound, so the selector's count and the visible button
     * already match them. An empty default list leaves the selection and the button untouched.
     */
    override fun showLanguages(data: List<Any>, defaultSelectedList : ArrayList<String>) {
        if (!isNullOrEmptyList(defaultSelectedList)){
            selectedLanguages.addAll(defaultSelectedList)
            languageSelector?.setCurrentSelectSize(selectedLanguages)
            buttonContainer.show()
        }
        adapter.u(data)
    }

    /**
     * Routing goes in this order: age verification, then the friends screen for PYML, otherwise
     * the interest screen when required, else a pending page, falling back to home. finish runs on
     * every branch, so this screen never stays behind the next one.
     */
    override fun showSaveResult(hasChanged: Boolean) {
        saveLanguages(selectedLanguages)
        when (nextStep) {
            NuxStep.SupportSteps.AGE_VERIFICATION -> {
                ActivityLauncher.launchAgeVerification(this, true)
            }
            NuxStep.SupportSteps.PYML -> {
                startActivity(Intent(this, NuxGuideFriendsActivity::class.java))
            }

            else -> {
                if (ActivityLauncher.shouldShowInterest()) {
                    startActivity(Intent(this, InterestActivity::class.java))
                } else if (!ActivityLauncher.openPendingPage(this)) {
                    ActivityLauncher.launchHome(this)
                }
            }
        }

        finish()
    }

    /**
     * A code is added or removed only when that changes its membership, so repeated callbacks
     * never duplicate an entry. A null or empty code leaves the list alone, but the count and
     * button state are still refreshed.
     */
    override fun onMutilSelect(selected: Boolean, languageCode: String?, language: String?) {
        if (!languageCode.isNullOrEmpty()) {
            if (selected && !selectedLanguages.contains(languageCode)) {
                selectedLanguages.add(languageCode)
            } else if (!selected && selectedLanguages.contains(languageCode)) {
                selectedLanguages.remove(languageCode)
            }
        }
        languageSelector?.setCurrentSelectSize(selectedLanguages)
        //控制底部完成按钮的显示
        if (selectedLanguages.isEmpty()) {
            buttonContainer.hide()
        } else if (selectedLanguages.size == 1 && buttonContainer.visibility != View.VISIBLE) {
            // The button is shown only on the step from none selected to one; going from one to
            // two leaves its visibility as it is.
            buttonContainer.show()
        }
    }

    /**
     * The adapter is attached here because setContentView triggers this callback once the layout
     * exists.
     */
    override fun onContentChanged() {
        rccRecycler.adapter = adapter
    }

    /**
     * An empty body swallows back presses, so this step can only be left through a save.
     */
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(UserR.layout.P)
        saveButton = findViewById(UserR.id.c3)

        // Below API 21 the d3 button replaces c3, and the click listener set below attaches to
        // whichever one ends up in saveButton.
        if (Build.VERSION.SDK_INT < 21) {
            saveButton.visibility = View.GONE
            saveButton = findViewById(UserR.id.d3)
            saveButton.visibility = View.VISIBLE
        }
        val selector = LanguageSelector(this)
        languageSelector = selector
        adapter.B(selector)
        // Read once at creation; a null value falls to the else branch in showSaveResult.
        nextStep = intent?.getStringExtra("next_step")
        saveButton.setOnClickListener {
            onSaveClick(it)
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = ResourceUtils.getColor(R.color.A)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NotifierRegistry.getInstance().setEnabled(this, false)
    }

    /**
     * Does nothing on an empty selection. The encoded names are stored right away, before the
     * presenter reports the save result.
     */
    private fun onSaveClick(v: View) {
        if (selectedLanguages.isNotEmpty()) {
            val params = mutableMapOf<String, Any?>()
            params["type"] = if (AppPrefs.isAutoUpdate()) "multiple" else "single"
            params["language"] = LanguageKit.join(selectedLanguages)
            AnalyticsTracker.get().trackEvent("nux_language_activity", "nux_language_apply", null, params)
            presenter.saveContentLanguages(selectedLanguages)
            AppPrefs.saveLanguageSelection(LanguageKit.encode(presenter.resolveLanguageNames(selectedLanguages)))
        }
    }

    /**
     * Appends the clicked language without a duplicate check and saves at once, so this path needs
     * no button tap.
     */
    override fun onSingleClick(language: String?) {
        if (!language.isNullOrEmpty()) {
            val params = mutableMapOf<String, Any?>()
            params["type"] = if (AppPrefs.isAutoUpdate()) "multiple" else "single"
            params["language"] = language
            AnalyticsTracker.get().trackEvent("nux_language_activity", "nux_language_apply", null, params)
            selectedLanguages.add(language)
            presenter.saveContentLanguages(selectedLanguages)
        }
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field itself.
     */
    private fun saveLanguages(selectedLanguages: ArrayList<String>) {
        AppPrefs.setCustomTitle(LanguageKit.join(selectedLanguages))
    }

    override fun getCurrentPageName(): String = "nux_language"
}
