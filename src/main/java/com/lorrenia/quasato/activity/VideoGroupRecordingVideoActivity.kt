/*
 * Shows the detail page for one group video template: a collapsing header with the template's
 * name, use count and cover, and a tabbed pager of videos, from which the user can start recording
 * with the template. In onCreate, the launch intent goes to the presenter and views are wired
 * before the first fetch. The presenter then calls back into the RecordingDetailView methods here
 * to show loading, error, deleted or loaded states. The loaded template is kept in tplBean and
 * shared by the header, the analytics params and the use-template button.
 */
package com.lorrenia.quasato.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.TranslucentTopBar
import com.lorrenia.quasato.contentclassify.bgm.BgmVideoPagerAdapter
import com.lorrenia.quasato.contentclassify.bgm.GroupVideoDetailPresenter
import com.lorrenia.quasato.contentclassify.bgm.RecordingDetailPresenter
import com.lorrenia.quasato.contentclassify.bgm.RecordingDetailView
import com.lorrenia.quasato.contentclassify.bgm.bean.VideoGroupDetailResponseModel
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.view.AutoScrollTextView
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import fragment.TrackableFragment
import grouptemplate.GroupTemplateCallback
import grouptemplate.GroupTemplateDialog
import analytics.AnalyticsTracker
import imageloader.ImageLoader

class VideoGroupRecordingVideoActivity() : MVPActivity<RecordingDetailPresenter, RecordingDetailView<VideoGroupDetailResponseModel>>(), RecordingDetailView<VideoGroupDetailResponseModel> {

    /**
     * Index of the page selected last, kept so the page-change listener can tell the page being
     * left that it lost focus.
     */
    private var currentPage = 0
    private var lastPageChangeTime = 0L
    /**
     * Stays null until onDataLoaded binds a response, so every read uses a null-safe call.
     */
    private var tplBean: GroupTplBean? = null

    private val appBarLayout: AppBarLayout by bindView(R.id.app_bar_layout)
    private val contentContainer by bindView<ContentContainer>(R.id.content_container)
    private val tvPropsName: AutoScrollTextView by bindView(R.id.tv_props_name)
    private val tvPropsUseNum: TextView by bindView(R.id.tv_props_use_num)
    private val backIv by bindView<ImageView>(R.id.back_iv)
    private val txtTitle by bindView<TextView>(R.id.title_tv)
    /**
     * Binds the same view id as tvPropsUseNum, so changing visibility through either field affects
     * the one use-count view.
     */
    private val tvVideoUseNum: TextView by bindView(R.id.tv_props_use_num)
    private val tabLayout: SlidingTabLayout by bindView(R.id.stl_tab_activity_tag)
    private val viewPager: ViewPager by bindView(R.id.view_pager)
    private val lytTitle: TranslucentTopBar by bindView(R.id.lyt_title)
    private val ivCoverProps: ImageView by bindView(R.id.iv_cover_props)
    private val lytCover: View by bindView(R.id.lyt_props_cover)
    private val floatPost: View by bindView(R.id.fl_btn)

    /**
     * Lazy so the adapter is built only after the activity, and its supportFragmentManager, exist.
     */
    private val pagerAdapter: BgmVideoPagerAdapter by lazy {
        BgmVideoPagerAdapter(supportFragmentManager)
    }

    override fun createPresenter(): RecordingDetailPresenter {
        return GroupVideoDetailPresenter()
    }

    /**
     * Hands over the whole launch intent, including the "id" extra written by start, before any
     * fetch runs.
     */
    private fun handleIntent() {
        presenter.setIntent(intent)
    }

    private fun initViews() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            updateHeaderByOffset(verticalOffset)
        })

        backIv.setOnClickListener {
            finish()
        }

        tvPropsName.setTextScrolled(true)
        lytTitle.setOnClickListener {
            // swallow clicks on the title bar
        }

        viewPager.apply {
            adapter = pagerAdapter
            tabLayout.setViewPager(this)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Unselects the old page before updating currentPage; reversing these steps would
                // notify the new page instead of the one being left.
                override fun onPageSelected(position: Int) {
                    ((pagerAdapter.getFragmentAt(currentPage) as? TrackableFragment))?.onPageUnselected()
                    ((pagerAdapter.getFragmentAt(position) as? TrackableFragment))?.setUserVisible(true)
                    lastPageChangeTime = System.currentTimeMillis()
                    currentPage = position
                }
            })
        }

        // The retry action on the warning state runs the same fetch as the first load.
        contentContainer.setWarningClickListener {
            loadTemplate()
        }

        // Hides the use count until bindTemplate shows it with real data, so no blank or stale
        // count flashes during loading.
        tvVideoUseNum.setVisibility(View.INVISIBLE)
    }

    private fun loadTemplate() {
        presenter.fetchData()
    }

    /**
     * Maps how far the header has collapsed to a fraction alpha = |offset| / (header height -
     * 72dp). For example, with a 344px header and 72dp = 144px, an offset of -100 gives 0.5:
     * transparent bar, half-visible title and cover, white back arrow and status icons. An offset
     * of -160 gives 0.8: white_fa bar, full title, hidden cover and dark icons. At exactly 0.7 the
     * bar is already white while the title alpha is still 0.7.
     */
    private fun updateHeaderByOffset(verticalOffset: Int) {
        val alpha: Float = Math.abs((1f * verticalOffset) / (appBarLayout.height - ResourceUtils.dp2px(72))).toFloat()
        lytTitle.setBackgroundColor(ResourceUtils.getColor(if (alpha < 0.7f) R.color.transparent else R.color.white_fa))
        txtTitle.setAlpha(if (alpha > 0.7f) 1f else alpha)
        lytCover.setAlpha(if (alpha > 0.7f) 0f else 1 - alpha)
        // Reset on every offset change, so the title shows the template name once data is bound
        // and stays empty before that.
        txtTitle.setText(tplBean?.tplName)
        backIv.setImageResource(if (alpha < 0.7f) R.drawable.ic_arrow_back_white_left else R.drawable.navigation_back_black)
        if (alpha < 0.7f) {
            ScreenUtils2.setWhiteStatusBarIcons(this)
        } else {
            ScreenUtils2.setDarkStatusBarIcons(this)
        }
    }

    private fun reportExposure() {
        AnalyticsTracker.getInstance().trackVisit("jamvideo", null, null, buildTrackParams())
    }

    /**
     * Shared by the exposure and click events, so both carry the same template_name, which is null
     * if no template is bound yet.
     */
    private fun buildTrackParams(): Map<String, Any?> {
        return mapOf(
                "template_name" to tplBean?.tplName
        )
    }

    private fun reportClick() {
        AnalyticsTracker.getInstance().trackClick("jamvideo", "video", null, buildTrackParams())
    }

    /**
     * Stores the template first, because the exposure report and every field below read it from
     * tplBean rather than from the response.
     */
    private fun bindTemplate(responseModel: VideoGroupDetailResponseModel) {
        tplBean = responseModel.tplBean
        reportExposure()
        // Templates with category 3 show the name inside the tpl_diy_desc format string; all
        // others show the raw name.
        tvPropsName.text =
                if (tplBean?.tplCateGory == 3) ResourceUtils.getFormattedString(R.string.tpl_diy_desc, tplBean?.tplName)
                else tplBean?.tplName

        // A null use count becomes 0, and a null result from formatCount falls back to the text
        // "0".
        tvPropsUseNum.text = ResourceUtils.getFormattedString(R.string.use_video_num_s, (tplBean?.useNum
                ?: 0).formatCount() ?: "0")
        tvPropsUseNum.setVisibility(View.VISIBLE)
        // Skips the image load when the activity is no longer alive, so Glide is not started for a
        // finished activity.
        if (isActivityAlive()) {
            ImageLoader.with(this).asDrawable().load(tplBean?.tplCover)
                    .transform(RoundedCorners(DensityUtils.dpToPx(2f)))
                    .placeholder(R.drawable.song_place_holder).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // The loaded cover is set as the view background, not as its image
                            // source.
                            ivCoverProps.background = resource
                        }
                    })
        }

        // The button gets its listener only here, so taps before data loads do nothing.
        floatPost.setOnClickListener {
            onUseTemplateClick()
        }
    }

    /**
     * Binds the header before filling the tabs, then selects the first tab and only afterwards
     * replaces the loading state with content.
     */
    override fun onDataLoaded(responseModel: VideoGroupDetailResponseModel) {
        bindTemplate(responseModel)
        pagerAdapter.primaryIndex(responseModel.tabs)
        tabLayout.u()
        tabLayout.setCurrentTab(0)
        contentContainer.showContent()
    }

    /**
     * The click is reported even when the template has no valid id. A null template or an id of 0
     * or less opens no dialog.
     */
    private fun onUseTemplateClick() {
        reportClick()
        if ((tplBean?.tplId ?: 0L) > 0L) {
            val templateDialog = GroupTemplateDialog.create(tplBean?.tplId ?: 0L, tplBean, object : GroupTemplateCallback {
                override fun onError(msg: String, code: Int) {
                    // Error code 1 means the device is unsupported and 2 means the version is
                    // unsupported. Any other code shows the download-failed message, and msg is
                    // not shown.
                    when (code) {
                        1 -> showShort(ResourceUtils.getString(R.string.group_template_device_unsupport))
                        2 -> showShort(ResourceUtils.getString(R.string.group_template_version_unsupport))
                        else -> showShort(ResourceUtils.getString(R.string.capture_download_template_failed))
                    }
                }

                override fun onSuccess(model: GroupTplBean, path: String?) {
                    val intent = Intent(this@VideoGroupRecordingVideoActivity, MixRecordActivity::class.java)
                    intent.putExtra("mix_record_type", "0")
                    intent.putExtra("mode", "6")
                    // A null download path is passed on as an empty string.
                    val captureGroupModel = CaptureGroupModel(model.tplId, path
                            ?: "")
                    captureGroupModel.version = model.tplVersion
                    intent.putExtra("capture_group_model", captureGroupModel)
                    startActivity(intent)
                }
            })
            templateDialog?.let {
                it.showSafely(supportFragmentManager, it.tag)
            }
        }
    }

    override fun showLoading() {
        contentContainer.showLoading()
    }

    /**
     * A null or false isApiError is treated as a load error.
     */
    override fun showError(msg: String, isApiError: Boolean?) {
        if (isApiError == true) {
            contentContainer.showApiError(msg)
        } else {
            contentContainer.showLoadError(msg)
        }
    }

    /**
     * The message is shown only when it is non-empty, but the activity closes in every case.
     */
    override fun showDeletedMessage(message: String?) {
        message?.takeIf { it.isNotEmpty() }?.apply {
            showShort(this)
        }
        finish()
    }

    /**
     * setContentView must come before initViews because the bound views are looked up in the
     * inflated layout. handleIntent must come before loadTemplate so the presenter has the intent
     * when it fetches.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_video_detail)
        handleIntent()
        initViews()
        loadTemplate()
    }

    companion object {
        /**
         * Puts the id under the "id" extra key, and that intent is what handleIntent passes to the
         * presenter.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, VideoGroupRecordingVideoActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
