/*
 * Outer billboard screen that hosts one TrendBillboardFragment and shows the saved country in its
 * toolbar title. The tab category comes from the intent when present. Otherwise the presenter
 * loads it and onTabsLoad adds the fragment, while load and error states go to the content
 * container, whose warning tap retries the load. Tapping the title opens the country picker, and
 * every RefreshEvent received on the bus re-resolves the title.
 */
package com.lorrenia.quasato.trend.subpage.billboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.trend.subpage.billboard.country.BillboardCountryHelper
import com.lorrenia.quasato.trend.subpage.billboard.country.BillboardCountryPrefs
import com.lorrenia.quasato.trend.subpage.billboard.country.TrendBillboardPresenterImpl
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import com.lorrenia.starmakerapp.R

import trendbillboard.TrendBillboardPresenter
import trendbillboard.TrendBillboardView

import rxbus.RxBus

import translation.TranslateDefaults

import events.RefreshEvent

/**
 * @desc 榜单外层 Acitvity
 */
class TrendBillboardActivity : MVPActivity<TrendBillboardPresenter, TrendBillboardView>(),
    TrendBillboardView {

    val mToolbar: Toolbar by bindView(R.id.AC)
    val tvTitle: TextView by bindView(R.id.vM)
    val contentContainer: ContentContainer by bindView(R.id.b5)

    /**
     * 先用缓存的国家名更新标题
     */
    private fun updateTitle() {
        // resolveTitle returns null when neither a translation nor a country code is available,
        // and the default string is shown then.
        tvTitle.text = resolveTitle() ?: ResourceUtils.getString(ResourceR.string.b00)
    }

    /**
     * 1. 在 Intent 中拿到打开时需要进入
     * 2. 如果 Intent 中没有传递 tab，需要去拉取 tab 数据
     */
    private fun initData() {
        val trendTab = intent.getParcelableExtra<TrendTabCategory?>(TREND_TAB)
        if (trendTab != null) {
            addBillboardFragment(trendTab)
        } else {
            presenter().loadTabs()
        }
    }

    private fun initView() {
        mToolbar.setNavigationOnClickListener { onBackPressed() }
        updateTitle()
        tvTitle.setOnClickListener {
            val context: Context = it.context
            // No extras are passed, so the picker shows its default title and has no region bean.
            val intent = Intent(context, BillBoardCountryActivity::class.java)
            startActivity(intent)
        }
        contentContainer.setWarningClickListener { presenter().loadTabs() }
    }

    private fun addBillboardFragment(tabs: TrendTabCategory) {
        // A missing default tab key is passed to the fragment as an empty string.
        val defaultTabCode = intent.getStringExtra(TAB_KEY) ?: ""
        val fragment = TrendBillboardFragment.newInstance(tabs, defaultTabCode)
        // replace is used rather than add, so a retry that loads tabs again swaps the fragment
        // instead of stacking a second one. commitAllowingStateLoss lets the commit run even when
        // a presenter callback arrives after state is saved, at the risk of the change being
        // dropped on restore.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.e5, fragment)
        }.commitAllowingStateLoss()
    }

    /**
     * 读取缓存里保存的国家名称。这里优先使用翻译，没有翻译则使用国家码
     */
    private fun resolveTitle(): String? {
        val countryName = BillboardCountryPrefs.getSavedCountry()
        val title = if (!TranslateDefaults.isAutoTranslateOff()) {
            TranslateDefaults.translate(countryName)
        } else {
            null
        }
        // Example: with auto-translate on, a non-empty translation becomes the title. An empty
        // translation, or auto-translate off, falls back to the country code, and an empty code
        // gives null.
        return title.takeIf { title?.isNotEmpty() == true } ?: run {
            val countryCode :String? = BillboardCountryHelper.getCountryCode(countryName)
            countryCode.takeIf { countryCode?.isNotEmpty() == true }
        }

    }

    private fun bindEvents() {
        // 收到刷新事件后重新刷新标题
        addDispose(
            RxBus.getDefault()
                .toObservable(RefreshEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe {
                    updateTitle()
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trend_billboard)
        // initView runs before initData so the retry listener and title are set before any tab
        // load starts.
        initView()
        initData()
        bindEvents()
    }

    /**
     * 加载 tabs 成功
     * 将 tabs 放到 fragment 中并展示出来
     */
    override fun onTabsLoad(tabs: TrendTabCategory) {
        addBillboardFragment(tabs)
    }

    override fun showApiError(msg: String) {
        contentContainer.showWarningWithIcon(msg)
    }

    override fun showContent() {
        contentContainer.showContentState()
    }

    fun showEmpty() {
        contentContainer.showEmptyState()
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun showNetworkError(msg: String) {
        contentContainer.showWarningMessage(msg)
    }

    override fun createPresenter(): TrendBillboardPresenterImpl {
        return TrendBillboardPresenterImpl()
    }

    companion object {
        const val TREND_TAB = "trend_tabs"
        const val TAB_KEY = "default_tab_key"
    }

}
