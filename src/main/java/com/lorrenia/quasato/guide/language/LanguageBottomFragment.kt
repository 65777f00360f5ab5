/*
 * Lets the user pick a content language from a list loaded through LanguageBottomViewModel. Pt
 * wires the adapter, shows loading and starts the load. Qt subscribes to the view model's LiveData
 * streams, and each stream drives one handler. Those handlers update the content area, the list,
 * the confirm button, error views and closing. Confirming goes through the view model, and its
 * finish event logs a page-specific analytics event before closing the host activity.
 */
package com.lorrenia.quasato.guide.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import binding.ScreenUtils
import com.melodi.android.melodi.R
import com.quavarex.lego.b_2
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ext.setClickAction
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.guide.ContentLangModel
import com.lorrenia.quasato.user.guide.GuideInfo
import com.lorrenia.quasato.user.guide.NuxCountry
import image.ImageLoader
import app.prefs.AppPrefs

class LanguageBottomFragment : BaseFragment<ScreenUtils>() {
    val adapter by lazy { b_2() }
    /**
     * Falls back to 0 when no arguments were set.
     */
    private val userId by lazy { arguments?.getLong("userId") ?: 0L }
    private val source by lazy { arguments?.getString("source") }
    private val viewModel by lazy { ViewModelProvider(this).get(LanguageBottomViewModel::class.java) }
    private var pageType = 0

    override fun Pt(savedInstanceState: Bundle?) {
        super.Pt(savedInstanceState)
        // The page type comes from the host activity's intent rather than fragment arguments; a
        // missing extra gives 0, which later maps to an empty analytics key.
        pageType = activity?.intent?.getIntExtra("page_type",0) ?: 0
        // Item taps forward the chosen language to the view model, which reports the confirm state
        // back through confirmState.
        adapter.B(ListLanguageItem { viewModel.selectLanguage(it) })
        Lt().recyclerView.adapter = adapter
        Lt().contentContainer.showLoading()
        // Results arrive through the observers registered in Qt, not as a return value.
        viewModel.load()
        Lt().contentContainer.setWarningClickListener { onWarningRetry(it) }
        bindClickListeners()
    }

    override fun Qt() {
        super.Qt()
        // Observers are tied to the view lifecycle so they stop once the view is destroyed.
        viewModel.content().observe(viewLifecycleOwner, Observer { onContentLoaded(it) })
        viewModel.languages().observe(viewLifecycleOwner, Observer { onLanguagesLoaded(it) })
        viewModel.confirmState().observe(viewLifecycleOwner, Observer { onConfirmStateChanged(it) })
        viewModel.errorMessage().observe(viewLifecycleOwner, Observer { onMessageReceived(it) })
        viewModel.finishEvent().observe(viewLifecycleOwner, Observer { onFinishRequested(it) })
    }

    override fun Mt(inflater: LayoutInflater, container: ViewGroup?): ScreenUtils {
        return ScreenUtils.inflate(inflater, container, false)
    }

    /**
     * Retry repeats the initial sequence: the loading state is shown first, then the load runs
     * again.
     */
    private fun onWarningRetry(view: View) {
        Lt().contentContainer.showLoading()
        viewModel.load()
    }

    private fun bindClickListeners() {
        setClickAction(Lt().tvLanguageConfirm) {
            viewModel.confirm()
        }

        // Tapping the outer area dismisses the whole activity.
        setClickAction(Lt().clLanguage) {
            activity?.finish()
        }

        // Swallows clicks so they do not reach the dismissing background
        setClickAction(Lt().clBottom) {

        }
    }

    /**
     * With a null model there is nothing to confirm, so the button is hidden along with showing
     * the empty state.
     */
    private fun onContentLoaded(model: ContentLangModel?) {
        if (model == null) {
            Lt().contentContainer.showEmptyState()
            Lt().tvLanguageConfirm.visibility = View.GONE
        } else {
            Lt().contentContainer?.showContent()
            bindGuide(model.guide)
            Lt().tvLanguageConfirm.visibility = View.VISIBLE
        }
    }

    private fun onLanguagesLoaded(list:List<Any>) {
        adapter.u(list)
    }

    /**
     * The button is enabled only while a selection exists; a null state disables it and swaps in
     * the normal background.
     */
    private fun onConfirmStateChanged(state: NuxCountry?) {
        if (state != null) {
            Lt().tvLanguageConfirm.isEnabled = true
            Lt().tvLanguageConfirm.setBackgroundResource(R.drawable.language_confirm_btn_bg)
        } else {
            Lt().tvLanguageConfirm.isEnabled = false
            Lt().tvLanguageConfirm.setBackgroundResource(R.drawable.language_confirm_btn_bg_normal)
        }
    }

    private fun onMessageReceived(message: String) {
        showMessage(message)
    }

    /**
     * The event value is ignored; any emission tracks the confirm and then closes.
     */
    private fun onFinishRequested(res: Boolean?) {
        trackConfirm()
        activity?.finish()
    }

    /**
     * Connectivity decides which error view shows the same message.
     */
    private fun showMessage(message: String) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            Lt().contentContainer.showError(message)
        } else {
            Lt().contentContainer.showNetworkError(message)
        }
    }

    /**
     * Only non-null fields are applied, so missing ones keep whatever the layout already shows.
     */
    private fun bindGuide(guide: GuideInfo?) {
        guide?.let {
            if (guide.imageUrl != null) {
                ImageLoader.with(Lt().ivBackground.context).load(guide.imageUrl).centerCrop().into(Lt().ivBackground)
            }
            if (guide.title != null) {
                Lt().tvTitle.text = guide.title
            }
            if (guide.subtitle != null) {
                Lt().tvSubtitle.text = guide.subtitle
            }
        }
    }

    fun trackConfirm() {
        // Maps the page type to an event name; for example, pageType 2 yields the square recommend
        // page key, and any value other than 1 to 3 yields an empty key.
        val key = if(pageType == 1){
            "common_singhomepage_clpopup_click"
        }else if(pageType == 2){
            "common_squarerecommendpage_clpopup_click"
        }else if(pageType == 3){
            "common_partyhomepage_clpopup_click"
        }else{
            ""
        }
        // The content language is read from preferences at the moment of tracking.
        AnalyticsTracker.track(key,AnalyticsTracker.AnalyticsEventBuilder().also { builder ->
            builder.param("content_language", AppPrefs.getContentLanguage())
        })
    }
}
