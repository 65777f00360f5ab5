/*
 * Shows a list of selectable languages for the sing feature and closes once the user picks one.
 * Every time the screen resumes, it asks the presenter to load languages, passing the source code
 * read from the launch intent. The presenter answers through showLanguages, onLoadFailed or
 * showNetworkError, and each of these leaves exactly one of the recycler, empty view or error view
 * visible. Picking a valid language saves its default key, logs an analytics event and posts a
 * LanguageChangedEvent before the screen finishes.
 */
package com.lorrenia.quasato.sing

import analytics.AnalyticsTracker
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.CommonErrorView
import com.lorrenia.common.view.EmptyView
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.sing.component.LanguageSelectAdapter
import com.lorrenia.quasato.util.SingLanguageManager
import events.LanguageChangedEvent
import eventbus.EventBus
import languagecontract.LanguagePresenter
import languagecontract.LanguageView
import notifier.NotifierRegistry
import languagepresenter.SingLanguagePresenterImpl
import java.util.LinkedHashMap

class SingSelectLanguageActivity : MVPActivity<LanguagePresenter, LanguageView>(), LanguageView, LanguageSelectAdapter.LanguageSelectListener {

    companion object {

    }

    private val mToolbar by bindView<Toolbar>(R.id.language_title_toolbar)
    private val mLanguageRecycler by bindView<RecyclerView>(R.id.language_recycler)
    private val mLanguageEmpty by bindView<EmptyView>(R.id.language_empty)
    private val mLanguageError by bindView<CommonErrorView>(R.id.language_error)

    private val adapter = LegoAdapter()
    private var languageComponent: LanguageSelectAdapter? = null
    /**
     * Defaults to 0 when the intent has no extra, and is sent unchanged with every load and retry.
     */
    private var fromSource: Int = 0

    override fun getPageName(): String {
        return "prefer_country"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sing_selected_language)

        readFromIntent()
        initToolbar()
        initComponent()
        initErrorView()
    }

    /**
     * Must run before onResume, because the first load reads this field.
     */
    private fun readFromIntent() {
        fromSource = intent.getIntExtra("sing_entry_key_from", 0)
    }

    private fun initComponent() {
        languageComponent = LanguageSelectAdapter(this).also {
            adapter.B(it)
        }
    }

    /**
     * Each of the three state helpers hides the other two views, so the states never overlap.
     */
    private fun showEmptyState() {
        mLanguageRecycler.visibility = View.GONE
        mLanguageError.visibility = View.GONE
        mLanguageEmpty.visibility = View.VISIBLE
    }

    private fun initErrorView() {
        mLanguageError.setOnRefreshClickListener(this::onRetryClick)
        mLanguageEmpty.setShowTip(true)
    }

    /**
     * The retry repeats the same load that onResume issues, with the same source value.
     */
    private fun onRetryClick(view: View) {
        presenter.loadLanguages(fromSource)
    }

    private fun initToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ResourceUtils.getColor(R.color.common_page_bg_f7)
        }
        mToolbar.setNavigationOnClickListener(this::onBackClick)
    }

    private fun showContent() {
        mLanguageRecycler.visibility = View.VISIBLE
        mLanguageError.visibility = View.GONE
        mLanguageEmpty.visibility = View.GONE
    }

    /**
     * Both load failures and network errors end here, and the tip text is set only on the error
     * view.
     */
    private fun showErrorTip(tip: String) {
        mLanguageRecycler.visibility = View.GONE
        mLanguageError.visibility = View.VISIBLE
        mLanguageEmpty.visibility = View.GONE
        mLanguageError.setTipContent(tip)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun createPresenter(): LanguagePresenter {
        return SingLanguagePresenterImpl()
    }

    /**
     * The numeric code is ignored, and a null or empty tip falls back to the generic unknown-error
     * string.
     */
    override fun onLoadFailed(code: Int, tip: String?) {
        if (tip.isNullOrEmpty()) {
            showErrorTip(ResourceUtils.getString(R.string.tip_unknown_error))
        } else {
            showErrorTip(tip)
        }
    }

    /**
     * An empty list switches to the empty state without touching the adapter, so any earlier items
     * stay in it while hidden.
     */
    override fun showLanguages(languages: List<LanguageSelectAdapter.LanguageModel>) {
        if (languages.isEmpty()) {
            showEmptyState()
        } else {
            showContent()
            adapter.u(languages)
        }
    }

    /**
     * Android calls this from inside setContentView, so the recycler gets its adapter before
     * initComponent registers the language component.
     */
    override fun onContentChanged() {
        mLanguageRecycler.adapter = adapter
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NotifierRegistry.getInstance().attach(this, false)
    }

    /**
     * onCreate does not load anything, so this call makes the first load and also refreshes the
     * list whenever the user returns to the screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadLanguages(fromSource)
    }

    override fun showNetworkError() {
        showErrorTip(ResourceUtils.getString(R.string.network_error))
    }

    /**
     * Both keys must be non-empty, but only defKey is saved and tracked; the screen finishes even
     * when the check fails.
     */
    override fun onLanguageSelected(key: String?, defKey: String?) {
        if (key.isNullOrEmpty().not() && defKey.isNullOrEmpty().not()) {
            // The check above means defKey cannot be null at this point.
            SingLanguageManager.saveSelectedLanguageCode(defKey!!)
            trackLanguageSwitch(defKey)
            EventBus.getInstance().post(LanguageChangedEvent())
        }
        finish()
    }

    /**
     * The map holds a single "language" entry, and the event is logged under "library" /
     * "switch_language".
     */
    private fun trackLanguageSwitch(languageCode: String?) {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["language"] = languageCode
        AnalyticsTracker.getInstance()
                .logEvent("library", "switch_language", null, params)
    }
}
