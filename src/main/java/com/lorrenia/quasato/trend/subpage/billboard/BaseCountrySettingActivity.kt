/*
 * Base screen for picking a country from an alphabetical list with a letter side bar. onCreate
 * inflates the layout, reads the region bean, runs initView, then shows loading while the
 * presenter loads tabs. Subclasses supply the presenter, setCountryData and complete, and reach
 * the shared adapter and layout manager through the protected accessors. Touching the side bar
 * scrolls the list to that letter, shows a floating letter bubble near the finger and vibrates
 * briefly when the letter changes.
 */
package com.lorrenia.quasato.trend.subpage.billboard

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.bean.RegionsBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryAdapter
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryPresenter
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryView
import com.lorrenia.quasato.trend.subpage.billboard.country.LetterSideBar
import com.lorrenia.starmakerapp.R

abstract class BaseCountrySettingActivity : MVPActivity<CountryPresenter, CountryView>(), CountryView {
    val titleTv: TextView by bindView(R.id.vC)
    val mTvLetter: TextView by bindView(R.id.ZH)
    val searchIv: ImageView by bindView(GeneralR.id.T2)
    val mCountryList: RecyclerView by bindView(R.id.Vu)
    val backIv: ImageView by bindView(R.id.A0)
    protected val mLetterView: LetterSideBar by bindView(R.id.jn)
    protected val loadingView by bindView<STLoadingViewOptimized>(R.id.fQ)
    /**
     * Last letter that caused a vibration; it is not cleared on release, so touching the same
     * letter again later gives no vibration.
     */
    private var lastLetter = ""
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: CountryAdapter? = null
    private var regionBean: RegionsBean? = null
    var hasSetCountry: Boolean = false
    private var defaultLetterHeight: Int = 88
    private var letterGap: Int = 44
    /**
     * With the defaults this is (88 + 44) * 2 = 264, also the bubble height used before the bubble
     * has been measured.
     */
    private var letterTotalSpan: Int = (defaultLetterHeight + letterGap) * 2

    private fun setupLetterListener() {
        mLetterView.setOnTouchLetterListener(object : LetterSideBar.OnTouchLetterListener {
            override fun onTouchLetter(letter: String, isTouch: Boolean, pointY: Int) {
                if (isTouch) {
                    // Stays -1 while no adapter has been set, and any -1 result skips the scroll
                    // below.
                    val position: Int = adapter?.positionOf(letter) ?: -1
                    if (!TextUtils.isEmpty(letter)) {
                        relayoutLetterView(pointY)
                        mTvLetter.text = letter
                        mTvLetter.visibility = View.VISIBLE
                        // Vibrates only when the finger moves onto a different letter, not on
                        // every move event within one letter.
                        if (lastLetter != letter) {
                            lastLetter = letter
                            if (vibrator?.hasVibrator() == true) {
                                // VibrationEffect exists from API 26; older devices use the plain
                                // 50 ms vibrate call instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    vibrator?.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                                } else {
                                    vibrator?.vibrate(50)
                                }
                            }
                        }
                    }

                    if (position != -1) {
                        layoutManager?.scrollToPositionWithOffset(position, 0)
                    }
                } else {
                    // Release only hides the bubble; the list stays where the last touch scrolled
                    // it.
                    mTvLetter.visibility = View.GONE
                }
            }

        })
    }

    private fun startLoading() {
        loadingView.visibility = View.VISIBLE
        presenter().loadTabs()
    }

    protected fun getAdapter(): CountryAdapter? {
        return adapter
    }

    protected fun getLayoutManager(): LinearLayoutManager? {
        return layoutManager
    }

    protected fun getRegionBean(): RegionsBean? {
        return regionBean
    }

    protected fun setAdapter(adapter: CountryAdapter?) {
        this.adapter = adapter
    }

    abstract override fun setCountryData()

    abstract override fun complete()

    /**
     * Overrides should call super, because the layout manager stays null until this runs and
     * subclasses read it in setCountryData.
     */
    open fun initView() {
        val titleSource = intent.getStringExtra(KEY_TITLE)
        // A missing or empty title extra falls back to the default string resource.
        titleTv.text = if (TextUtils.isEmpty(titleSource)) {
            ResourceUtils.getString(ResourceR.string.Q70)
        } else {
            titleSource
        }
        searchIv.visibility = View.GONE
        layoutManager = LinearLayoutManager(this)
        setupLetterListener()

    }

    companion object {
        @JvmField
        var KEY_TITLE = "title"
        @JvmField
        var KEY_REGION_BEAN = "region_bean"
        const val COUNNTRY_SOURCE_KEY = "from_country"
    }

    private var vibrator: Vibrator? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country_setting)
        backIv.setOnClickListener { finish() }
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // Read before initView so that an overriding initView can already use getRegionBean.
        regionBean = intent.getParcelableExtra(KEY_REGION_BEAN)
        initView()
        startLoading()
    }

    // Moves the letter bubble above the touch point, never higher than -(letterTotalSpan - letterGap)
    fun relayoutLetterView(pointY: Int) {
        // Height is 0 before the bubble is laid out, so 264 is used then. Example: pointY 100
        // gives offset -164, which is above the limit -220, so translationY is -164; pointY 20
        // gives -244 and is clamped to -220.
        var height: Float = if (mTvLetter.height > 0) mTvLetter.height.toFloat() else letterTotalSpan.toFloat()
        var offset: Float = pointY - height
        val ansTvWidth = letterTotalSpan - letterGap
        val limit: Float = -(ansTvWidth).toFloat()
        val logger = AppLogger
        mTvLetter.translationY = if (offset > limit) offset else -(ansTvWidth).toFloat()
    }
}
