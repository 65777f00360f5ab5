/*
 * Shows a prop's detail page with a collapsing header and tabbed video lists, and lets the user
 * start recording with that prop. onCreate hands the launching intent to the presenter, wires the
 * views and asks the presenter to fetch data; the presenter then reports back through showLoading,
 * showDetail, showError, showInvalid and showDeletedMessage. showDetail stores the Props in the
 * props field, which the header, the collapsed title and the shoot button read afterwards. Tapping
 * shoot runs a content check, shows a download dialog, and opens MixRecordActivity once the prop
 * download succeeds.
 */
package com.lorrenia.quasato.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.TranslucentTopBar
import com.lorrenia.quasato.contentclassify.bgm.BgmVideoPagerAdapter
import com.lorrenia.quasato.contentclassify.bgm.PropsVideoDetailPresenter
import com.lorrenia.quasato.contentclassify.bgm.RecordingDetailPresenter
import com.lorrenia.quasato.contentclassify.bgm.RecordingDetailView
import com.lorrenia.quasato.contentclassify.bgm.bean.RecordingVideoDetailResponseModel
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.props.model.Props
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import dy.PageAwareFragment
import k20.RoomBgType
import app.seldaza.CaptureActivityCloser
import vx.AnalyticsTracker
import w2.AlertDialogHelper
import x2.GlideTransition
import y20.PropsDownload
import yl.ImageLoader
import kotlin.math.abs

/**
 * 道具录制页面
 */
class PropRecordingVideoActivity : MVPActivity<RecordingDetailPresenter, RecordingDetailView<RecordingVideoDetailResponseModel>>(), RecordingDetailView<RecordingVideoDetailResponseModel> {
    private val appBarLayout: AppBarLayout by bindView(R.id.app_bar_layout)
    private val contentContainer: ContentContainer by bindView(R.id.content_container)
    private val tvPropsName: TextView by bindView(R.id.tv_props_name)
    private val tvPropsUseNum: TextView by bindView(R.id.tv_props_use_num)
    private val backIv: ImageView by bindView(R.id.back_iv)
    private val txtTitle: TextView by bindView(R.id.title_tv)
    /**
     * Binds the same id as tvPropsUseNum, so both fields refer to the one use-count view; hiding
     * it in setupListeners keeps the count hidden until bindDetail finds a positive useNum.
     */
    private val tvVideoUseNum: TextView by bindView(R.id.tv_props_use_num)
    private val tabLayout: SlidingTabLayout by bindView(R.id.stl_tab_activity_tag)
    private val viewPager: ViewPager by bindView(R.id.view_pager)
    private val lytTitle: TranslucentTopBar by bindView(R.id.lyt_title)
    private val ivCoverProps: ImageView by bindView(R.id.iv_cover_props)
    private val lytCover: View by bindView(R.id.lyt_props_cover)
    private val floatPost: View by bindView(R.id.fl_btn)

    /**
     * Created on first access, which is the adapter assignment in setupListeners; it owns the tab
     * fragments that onPageSelected notifies.
     */
    private val pagerAdapter: BgmVideoPagerAdapter by lazy {
        BgmVideoPagerAdapter(supportFragmentManager)
    }

    /**
     * Null until showDetail delivers a response; while it is null onShootClick does nothing and
     * the collapsed title stays empty.
     */
    private var props: Props? = null

    private var lastPageChangeTime = 0L
    private var currentPage = 0


    private fun bindIntent() {
        presenter.setIntent(intent)
    }

    private fun setupListeners() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset -> onAppBarOffset(layout, offset) })
        backIv.setOnClickListener(::onBackClick)
        lytTitle.setOnClickListener(::onEmptyClick)
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Order matters: currentPage still holds the old index here, so the previous fragment
            // is hidden before the new one is shown, and only then is the index updated. Fragments
            // that are not PageAwareFragment are skipped.
            override fun onPageSelected(position: Int) {
                //切换到当前可见Page，当前Page
                (pagerAdapter.getFragment(currentPage) as? PageAwareFragment)?.onPageHidden()
                (pagerAdapter.getFragment(position) as? PageAwareFragment)?.onPageShown(true)
                lastPageChangeTime = System.currentTimeMillis()
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        contentContainer.setWarningClickListener(this::onRetryClick)

        tvVideoUseNum.setVisibility(View.INVISIBLE)
    }

    //跳转录制页面
    private fun openMixRecord(propsId: Long?) {
        CaptureActivityCloser.finishCaptureActivities()
        RoomBgType.setSource("hashtag")
        val intent = Intent(this, MixRecordActivity::class.java)
        intent.putExtra("mix_record_type", 0)
        // The id travels as a string; a null id, as passed from showInvalid, becomes "0".
        intent.putExtra("key_props_id", propsId?.toString() ?: "0")
        RoomBgType.setSource("props")
        startActivity(intent)
    }

    private fun loadDetail() {
        presenter.fetchData()
    }

    /**
     * Called from showDetail; it also wires the shoot button, so the button has no click handler
     * from this class until the first successful load.
     */
    private fun bindDetail(videoDetail: RecordingVideoDetailResponseModel) {
        props = videoDetail.propsBean
        tvPropsName.setText(props?.name)
        // The use-count text is shown only for a positive useNum; a missing count is treated as 0
        // and leaves the view invisible but still taking its space.
        if ((props?.useNum ?: 0L) > 0L) {
            val start = formatCount(props?.useNum ?: 0L)
            tvPropsUseNum.text = ResourceUtils.formatString(R.string.use_video_num_s, start)
            tvPropsUseNum.setVisibility(View.VISIBLE)
        } else {
            tvPropsUseNum.setVisibility(View.INVISIBLE)
        }
        // The icon is requested only while the activity is alive, and the loaded drawable becomes
        // the cover view's background, with 2dp rounded corners, rather than its image.
        if (isActivityAlive(this)) {
            ImageLoader.with(this).asDrawable().load(props?.iconUrl)
                .transform(RoundedCorners(DensityUtils.dpToPx(2f)))
                .placeholder(R.drawable.song_place_holder)
                .into(object : AlertDialogHelper<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: GlideTransition<in Drawable>?) {
                        ivCoverProps.background = resource
                    }
                })

        }
        //跳页
        floatPost.setOnClickListener(::onShootClick)
    }

    private fun onAppBarOffset(layout: AppBarLayout, offset: Int) {
        // Worked example: with a scroll range of 300px (header height minus 72dp), an offset of
        // -240 gives scale 0.8, so the bar turns white_fa, the title is fully opaque, the cover is
        // hidden and the back arrow and status bar text turn dark; at -150 the scale is 0.5, the
        // bar stays transparent and title and cover are both half transparent. At exactly 0.7 the
        // bar is already white_fa while the title alpha is still 0.7.
        val totalScrollRange = appBarLayout.height - ResourceUtils.dpToPx(72)
        val scale = abs(offset * 1f / totalScrollRange)
        lytTitle.setBackgroundColor(if (scale < 0.7f) ResourceUtils.getColor(R.color.transparent) else ResourceUtils.getColor(R.color.white_fa))
        txtTitle.alpha = if (scale > 0.7f) 1.toFloat() else scale
        lytCover.alpha = if (scale > 0.7f) 0.toFloat() else 1 - scale
        txtTitle.text = props?.name
        backIv.setImageResource(if (scale < 0.7f) R.drawable.ic_arrow_back_white_left else R.drawable.navigation_back_black)
        if (scale < 0.7f) {
            ScreenUtils.setStatusBarWhiteText(this)
        } else {
            ScreenUtils.setStatusBarBlackText(this)
        }
    }

    private fun onEmptyClick(view: View) {
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onRetryClick(view: View) {
        loadDetail()
    }

    /**
     * The shoot click is tracked before presenter.checkContent(), so it is counted even when the
     * check stops the flow.
     */
    private fun onShootClick(view: View) {
        props?.let { props ->
            //统计 道具 拍摄点击
            AnalyticsTracker.getInstance().track("shoot", mutableMapOf())

            if (!presenter.checkContent()) {
                return
            }
            showDownloadDialog(props)
        }
    }

    private fun showDownloadDialog(props: Props) {
        // Only a successful download acts, opening the recorder with the id from the props field
        // rather than from the download result; start, progress and failure are ignored here.
        val dialog = rd.PropsDownloadDialogs.createDownloadDialog(props, object : PropsDownload.Listener {
            override fun onDownloadProgress(propsId: Long, progress: Float) {
            }

            override fun onDownloadStart(propsId: Long) {
            }

            override fun onDownloadSuccess(propsDownloadSuccessResult: PropsDownload.PropsDownloadResult) {
                openMixRecord(this@PropRecordingVideoActivity.props?.propsId)
            }

            override fun onDownloadFailed(propsId: Long, errorMsg: String) {
            }
        })
        // createDownloadDialog may return null, in which case no dialog appears.
        dialog?.let {
            it.showSafely(supportFragmentManager, it.tag)
        }
    }


    override fun showError(msg: String, isApiError: Boolean?) {
        // A null or false flag is treated as a connection problem.
        if (isApiError == true) {
            contentContainer.showApiError(msg)
        } else {
            contentContainer.showNoConnection(msg)
        }
    }

    override fun showInvalid() {
        //提示手机不支持
        if (isActivityAlive(this)) {
            SMAlertDialog.Builder(this)
                .setNegativeButton(R.string.cancle) { dialog: DialogInterface?, which: Int -> }
                .setPositiveButton(R.string.baserecord_record_props_not_support_ok) { dialog: DialogInterface?, which: Int -> openMixRecord(null) }
                .setMessage(R.string.baserecord_record_props_not_support_tip).show()
        }
    }

    override fun showLoading() {
        contentContainer.showLoading()
    }

    override fun showDeletedMessage(message: String?) {
        // A null or empty message skips the toast, but the page always closes.
        message?.takeIf { it.isNotEmpty() }?.let {
            ToastUtils.showShort(it)
        }
        finish()
    }

    override fun createPresenter(): RecordingDetailPresenter {
        return PropsVideoDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_props_video_detail)
        bindIntent()
        setupListeners()
        loadDetail()
    }

    override fun getPageName(): String {
        return "props_square"
    }

    override fun showDetail(videoDetail: RecordingVideoDetailResponseModel) {
        bindDetail(videoDetail)
        // Tabs are replaced before the tab strip is refreshed and reset to the first tab, and only
        // then does the content view replace the loading state.
        pagerAdapter.setTabs(videoDetail.tabs)
        tabLayout.notifyDataSetChanged()
        tabLayout.currentTab = 0
        contentContainer.showContent()
    }

    companion object
}
