/*
 * Shows a swipeable pager of group templates, keeps the name and position labels in step with the
 * selected page, plays the current page's video, and downloads the selected template's file when
 * the shoot control is clicked, then hands the result to a listener. Templates come in through
 * setTemplates; if the fragment is not added yet they are stored and applied in onViewCreated
 * after setupPager. Page-change, lifecycle and download callbacks all share lastPage, playingIndex
 * and isDownloading: a page change releases the previous page and cancels its download, and the
 * hide, pause and visible hooks cancel downloads and release or resume playback. Download
 * callbacks are dropped while isPageVisible is false; otherwise they run on the UI thread.
 */
package com.quasato.lorrenia.capturelib.group.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.group.GroupTplVideoView
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.rtlviewpager.CompatibleRtlViewPager
import com.lorrenia.quasato.user.UserStore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import pager.TemplatePagerAdapter
import template.TemplateDownloader
import template.TemplateHelper
import transformer.TemplatePageTransformer
import java.util.concurrent.TimeUnit

class GroupLoopListFragment : BaseFragment() {

    /**
     * Timer that starts playback after scrolling settles; it is disposed before each new timer and
     * in onPageHidden, so at most one is pending.
     */
    var pageDisposable: Disposable? = null
    var listener: GroupLoopListener? = null
    /**
     * Blocks the shoot click from starting a second download; cleared by completion, error,
     * failure, page release, and on becoming visible or resumed.
     */
    private var isDownloading: Boolean = false
    /**
     * Set when templates arrive before the fragment is added, and consumed in onViewCreated.
     */
    private var pendingRefresh: Boolean = false
    /**
     * Set by onVisible and onPageHidden; gates the download callbacks and the delayed playback.
     */
    private var isPageVisible: Boolean = false
    /**
     * Page whose info was last shown; -1 means none yet, so refreshPageInfo skips releasing and
     * starts playback directly.
     */
    private var lastPage = -1
    /**
     * Position last passed to playVideo; a repeat request for the same position resumes instead of
     * restarting.
     */
    private var playingIndex = -1
    private var templates = ArrayList<GroupTplBean>()

    private val ivClose: ImageView by bindView(R.id.iv_close)
    private val tvTemplateName: TextView by bindView(R.id.tv_template_name)
    private val vpTemplate: CompatibleRtlViewPager by bindView(R.id.vp_template)
    private val llShoot: View by bindView(R.id.ll_shoot)
    private val tvCurrentPostion: TextView by bindView(R.id.tv_current_position)
    private val tvTemplateCount: TextView by bindView(R.id.tv_template_count)
    private val tvCreateTemplateEntrance: TextView by bindView(R.id.tv_create_template_entrance)
    private val lytRoot: View by bindView(R.id.lyt_root)

    private val adapter: TemplatePagerAdapter by lazy {
        TemplatePagerAdapter(context)
    }

    private val downloader: TemplateDownloader by lazy {
        TemplateDownloader()
    }


    companion object {

        fun newInstance(): GroupLoopListFragment = GroupLoopListFragment()

    }

    private fun refreshPageInfo() {
        // Returns early when the current page is already shown, so a repeated call for the same
        // page neither releases nor restarts it.
        if (templates.size <= 0 || lastPage == vpTemplate.currentItem) return

        val tbean = templates[vpTemplate.currentItem]
        tvTemplateName.setText(tbean.tplName)

        // The label is 1-based, so item 0 shows 1.
        tvCurrentPostion.text = ResourceUtils.getString(string.template_current_position, vpTemplate.currentItem + 1)
        tvTemplateCount.text = ResourceUtils.getString(string.template_count, templates.size)

        // Must run before lastPage is updated, because it compares the old lastPage with the
        // current item.
        releasePreviousPage()

        // Playback starts here only on the first display; later page switches rely on the
        // scroll-idle timer.
        if (lastPage == -1 && isVisible) {
            playTemplate(vpTemplate.currentItem)
        }

        lastPage = vpTemplate.currentItem
    }

    private fun startDownload() {
        // The flag is set before the URL check, so the empty-URL return has to clear it again.
        isDownloading = true
        val bean = templates[vpTemplate.currentItem]
        if (bean.tplFileLUrl.isNullOrEmpty()) {
            isDownloading = false
            return
        }
        // Progress is shown and shoot is disabled until a callback re-enables it.
        currentView()?.setDownloadVisible(true)
        setPlayButtonEnabled(false)

        // A null version is passed as an empty string.
        downloader.download(bean.tplId, bean.tplFileLUrl, bean.tplVersion ?: "", object : TemplateDownloader.Listener {
            override fun onProgress(id: Long, progress: Float) {
                // While hidden, callbacks are ignored and isDownloading stays set; onVisible,
                // onResume and onHiddenChanged reset it later.
                if (!isPageVisible) return
                activity?.runOnUiThread {
                    currentView()?.updateDownloadProgress(id, progress)
                }
            }

            // Uses the bean captured when the download started, so the model describes the
            // template that was selected at that time.
            override fun onComplete(id: Long, filePath: String?) {
                if (!isPageVisible) return
                activity?.runOnUiThread {
                    isDownloading = false
                    setPlayButtonEnabled(true)
                    val templateModel = CaptureGroupModel(bean.tplId, filePath)
                    templateModel.version = bean.tplVersion
                    listener?.onTemplateDownloaded(templateModel)
                }
            }

            override fun onError(id: Long, errorMsg: String) {
                if (!isPageVisible) return
                activity?.runOnUiThread {
                    isDownloading = false
                    ToastUtils.show(ResourceUtils.getString(string.template_download_failed))
                    setPlayButtonEnabled(true)
                    currentView()?.setDownloadVisible(false)
                }
            }

            override fun onFailure(id: Long) {
                if (!isPageVisible) return
                activity?.runOnUiThread {
                    isDownloading = false
                    ToastUtils.show(ResourceUtils.getString(string.template_download_failed))
                    setPlayButtonEnabled(true)
                }
            }

        })
    }

    private fun playTemplate(pos: Int) {
        val view = currentView()
        // A new position restarts playback via playVideo; the same position only resumes.
        if (playingIndex != pos) {
            view?.playVideo(pos)
            playingIndex = pos
        } else {
            view?.resumePlayback()
        }
    }

    private fun releasePreviousPage() {
        // Acts only when a previous page exists and differs from the current item.
        if (lastPage > -1 && lastPage != vpTemplate.currentItem) {
            val view = adapter.getViewAt(lastPage)
            view?.resetView(false)
            // The download indicator is hidden only if the view holds template data.
            view?.getTemplateData()?.let {
                view?.setDownloadVisible(false)
            }
            view?.pauseAndDetach()
            // Any running download belonged to the previous page, so it is cancelled and shoot is
            // re-enabled for the new page.
            downloader.cancelDownload()

            setPlayButtonEnabled(true)
            isDownloading = false
        }
    }

    private fun setPlayButtonEnabled(isEnabled: Boolean) {
        llShoot.isClickable = isEnabled
        llShoot.isEnabled = isEnabled
        // Disabled state is drawn at 70% opacity.
        llShoot.alpha = if (isEnabled) 1f else .7f
    }

    /**
     * May be null when the adapter holds no view for the current item.
     */
    private fun currentView(): GroupTplVideoView? {
        val curr = vpTemplate.currentItem
        return adapter.getViewAt(curr)
    }

    private fun setupPager() {
        tvCreateTemplateEntrance.visibility = if (UserStore.isAdultVerified()) View.VISIBLE else View.GONE

        TemplateHelper.setupPager(vpTemplate)

        vpTemplate.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Each settle disposes the prior timer and schedules playback 100 ms later on the
                // main thread, so rapid swipes play only the final page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pageDisposable?.dispose()
                    // Start playback shortly after the pager has settled.
                    pageDisposable = Observable.timer(100L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                if (isPageVisible) {
                                    playTemplate(vpTemplate.currentItem)
                                }
                            }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                refreshPageInfo()
            }
        })

        // Keeps up to four pages on each side of the current one alive in the pager.
        vpTemplate.offscreenPageLimit = 4
        vpTemplate.setPageTransformer(true, TemplatePageTransformer())
        vpTemplate.enableChangePageByClick = true

        ivClose.setOnClickListener { listener?.onCloseClick() }
        tvCreateTemplateEntrance.setOnClickListener { listener?.onCreateTemplateClick() }
        llShoot.setOnClickListener {
            // Clicks are ignored while a download runs or when there are no templates.
            if (!isDownloading && templates.isNotEmpty()) {
                startDownload()
            }
        }
        vpTemplate.adapter = adapter
        // Navigation mode 2, or mode 1 without a navigation bar, gets 33dp; anything else gets
        // 33dp plus 46dp.
        val bottom = if (ScreenUtils.getNavigationMode() == 2 || (ScreenUtils.getNavigationMode() == 1 && !ScreenUtils.hasNavigationBar(context))) {
            DensityUtils.dp2px(33f)
        } else {
            DensityUtils.dp2px(33f) + DensityUtils.dp2px(46f)
        }
        llShoot.setBottomMarginPx(bottom)
    }

    private fun refreshTemplates() {
        // Resetting both indices to -1 makes the first page count as new: nothing is released, and
        // playback restarts rather than resumes.
        pendingRefresh = false
        lastPage = -1
        playingIndex = -1
        adapter.setData(templates)
        adapter.notifyDataSetChanged()
        vpTemplate.currentItem = 0
        refreshPageInfo()
        if (isVisible) {
            // Posted so playback runs after the pager has laid out the new pages.
            vpTemplate.post {
                currentView()?.playVideo(vpTemplate.currentItem)
            }
        }
    }

    override fun onPageHidden() {
        super.onPageHidden()
        isPageVisible = false
        // Stops the download, the pending playback timer and the current page's player.
        if (isDownloading) {
            downloader.cancelDownload()
        }
        pageDisposable?.dispose()
        currentView()?.release()
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        isPageVisible = true
        // On first visibility, playback is left to refreshTemplates; on later ones, download state
        // is reset and playback resumes or restarts.
        if (!firstVisible) {
            isDownloading = false
            setPlayButtonEnabled(true)
            playTemplate(vpTemplate.currentItem)
        }
    }

    fun setTemplates(data: List<GroupTplBean>?) {
        // A null or empty list is ignored, and the previous templates are kept.
        if (data == null || data.isEmpty()) return
        templates.clear()
        templates.addAll(data)
        // Views are not bound yet, so the refresh is deferred to onViewCreated.
        if (!isAdded) {
            pendingRefresh = true
            return
        }
        refreshTemplates()
    }

    fun getPageName(): String {
        return "choose_template"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_group_loop_list, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // With the listener cleared, a late completion cannot reach the old host.
        listener = null
        downloader.cancelDownload()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing mirror onPause and onResume.
        if (hidden) {
            if (isDownloading) {
                downloader.cancelDownload()
            }
            currentView()?.release()
        } else {
            isDownloading = false
            setPlayButtonEnabled(true)
            playTemplate(vpTemplate.currentItem)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isDownloading) {
            downloader.cancelDownload()
        }
        currentView()?.release()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only when not hidden; a hidden fragment stays released.
        if (!isHidden) {
            isDownloading = false
            setPlayButtonEnabled(true)
            playTemplate(vpTemplate.currentItem)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swallow clicks on the root view.
        lytRoot.setOnClickListener { }
        setupPager()
        if (pendingRefresh) {
            refreshTemplates()
        }
    }

    /**
     * Host callbacks for close, the create-template entrance, and a finished download carrying the
     * template id, file path and version.
     */
    interface GroupLoopListener {

        fun onCloseClick()

        fun onCreateTemplateClick()

        fun onTemplateDownloaded(groupModel: CaptureGroupModel)
    }
}
