/*
 * Shows a full-page subscription offer and drives its purchase flow. It reads the source, sub
 * page, SKU id and r_info from the fragment arguments and asks ProSubscribeViewModel for the
 * offer. As the callbacks arrive it switches between the loading, error and content views; the
 * content has a header image or PAG animation, either one SKU block or a SKU list, a countdown and
 * an animated continue button. Every view model callback goes through runWhenAttached, so views
 * are touched only while the fragment still has a live context. Purchases and restores are
 * reported to SubscribeTracker and EventBus, the page is left through closePage, and onDetach
 * stops the animators, countdown, PAG playback and download.
 */
package com.lorrenia.quasato.share.pro.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.filedownloader.BaseDownloadTask as a_2
import com.liulishuo.filedownloader.FileDownloadSampleListener as j_2
import com.liulishuo.filedownloader.FileDownloader as l_2
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.formatCountdown
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnThrottledClick
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.pro.bean.ProSubscribeInfoResult
import com.lorrenia.quasato.share.pro.bean.ProSubscribeRightsDescBean
import com.lorrenia.quasato.share.pro.bean.ProSubscribeSkuBean
import com.lorrenia.quasato.share.pro.bean.ProSubscribeStartFullInfo
import com.lorrenia.quasato.share.pro.component.ProSubscribeRightsDescInFullComponent
import com.lorrenia.quasato.share.pro.component.ProSubscribeSkuComponent
import com.lorrenia.quasato.share.pro.component.SkuListener
import com.lorrenia.quasato.share.pro.viewmodel.ProSubscribeViewModel
import com.lorrenia.quasato.shared.models.event.AppForegroundChangeEvent
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.ProSubscribeBinding
import java.io.File
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import org.libpag.PAGFile
import thread.ThreadUtils
import image.ImageLoader
import cache.CacheDirectoryProvider
import tracker.SubscribeTracker
import event.SubscribeStatusEvent
import eventbus.EventBus
import router.DeepLinkRouter
import appinfo.AppInfo
import urlparam.UrlParamBuilder
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Implements SkuListener so the SKU list component, which receives this fragment in
 * setupRecyclerViews, can report taps back through onSkuClick.
 */
class ProSubscribeFragment : BaseFragment<ProSubscribeBinding>(), SkuListener {

    /**
     * Assigned only by newInstance and not kept in the arguments Bundle, so a fragment recreated
     * from saved state has null here and closePage falls back to finishing the activity.
     */
    private var subscribeListener: ProSubscribeListener? = null
    private var goldClickListener: GoldSubscribeClickListener? = null

    /**
     * Lazy, so the arguments are read on first use; an absent argument gives an empty string,
     * while the other argument fields below stay null.
     */
    private val source: String by lazy { readSourceArgument() }

    private val subPage: String? by lazy { readSubPageArgument() }

    private val rInfo: String? by lazy { readRInfoArgument() }

    /**
     * Set by onPaySuccess before the page closes, so that onDetach skips the page-close tracking
     * event after a successful purchase.
     */
    private var subscribed = false

    private val skuId: String? by lazy { readSkuIdArgument() }

    private val viewModel: ProSubscribeViewModel by viewModels()

    private var countdownDisposable: Disposable? = null
    /**
     * The last countdown inputs are kept here so the foreground observer can restart the countdown
     * from the same end time.
     */
    private var showCountdown = false
    private var countdownEndTime: Long = 0
    private var continueAnimatorSet: AnimatorSet? = null
    private var translationAnimator: ObjectAnimator? = null
    /**
     * Assigned only in the single-SKU style; in the list style it stays null and the choice is
     * read from the isSelected flags of the adapter's SKU beans.
     */
    private var selectedSku: ProSubscribeSkuBean? = null
    /**
     * Filled from the single-style info; when it is non-empty, the continue button opens this link
     * instead of starting a purchase.
     */
    private var link: String? = null

    private fun readSourceArgument(): String {
        return arguments?.getString(ARGUMENT_SUBSCRIBE_SOURCE) ?: ""
    }

    private fun readSubPageArgument(): String? {
        return arguments?.getString(ARGUMENT_SUBSCRIBE_SOURCE_SUB_PAGE)
    }

    private fun readSkuIdArgument(): String? {
        return arguments?.getString(ARGUMENT_SKU_ID)
    }

    private fun readRInfoArgument(): String? {
        return arguments?.getString(ARGUMENT_R_INFO)
    }
    /**
     * Posts through ThreadUtils and checks attachment only when the runnable actually runs,
     * because view model callbacks may arrive after the view is gone.
     */
    private fun runWhenAttached(run: Runnable) {
        ThreadUtils.post {
            runIfAttached(run)
        }
    }

    private fun runIfAttached(runnable: Runnable) {
        if (context.isAlive() && !isDetached) {
            runnable.run()
        }
    }

    /**
     * Kept so that onDetach can pause a download that is still running.
     */
    private var downloadTask: a_2? = null

    /**
     * Caches the PAG file under the URL's last path segment: for a URL ending in top.pag the
     * target is top.pag in the cache dir, and if that file exists the callback runs at once with
     * its path and no download starts.
     */
    private fun downloadPagFile(pagUrl: String, successFilePath: (filePath: String) -> Unit) {
        val dir = CacheDirectoryProvider.getCacheDirPath()
        // The directory must exist before a File inside it is handed to the downloader as the
        // target path.
        if (!FileUtils.exists(dir)) {
            FileUtils.mkdirs(dir)
        }

        var file: File
        var shouldDownload: Boolean

        try {
            val uriPath = Uri.parse(pagUrl).lastPathSegment
            // With no usable last segment, or when parsing throws below, a fixed fallback name is
            // used and always downloaded again, because that name cannot tell one URL from
            // another.
            if (uriPath.isNullOrEmpty()) {
                file = File(dir, "pag_pro_subscribe_top.pag")
                shouldDownload = true
            } else {
                file = File(dir, uriPath)
                shouldDownload = !FileUtils.isFileExists(file)
            }
        } catch (e: Exception) {
            file = File(dir, "pag_pro_subscribe_top.pag")
            shouldDownload = true
        }
        if (shouldDownload.not()) {
            successFilePath.invoke(file.absolutePath)
            return
        } else {
            // Starts a FileDownloader task with forced re-download; on completion the callback
            // receives the task's target file path, which playPagFile then loads.
            downloadTask = l_2.getImpl().create(pagUrl)
                .setPath(file.absolutePath)
                .setForceReDownload(true)
                .setListener(object : j_2() {
                    override fun completed(task: a_2) {
                        super.completed(task)
                        val s = task.targetFilePath
                        successFilePath.invoke(s)
                    }

                    override fun error(task: a_2, e: Throwable) {
                        super.error(task, e)
                    }

                    override fun progress(task: a_2, soFarBytes: Int, totalBytes: Int) {

                    }
                })
            downloadTask?.start()
        }
    }

    /**
     * Loads the PAG file from disk, sets it as the composition of the top view, sets its repeat
     * count to -1 and starts playback.
     */
    private fun playPagFile(filePath: String) {
        val file = PAGFile.Load(filePath)
        binding.pagViewTop.composition = file
        binding.pagViewTop.repeatCount = -1
        binding.pagViewTop.play()
    }

    /**
     * A null info leaves the header as it is; otherwise the static image is always loaded, and the
     * PAG view is shown only when a dynamic URL is present.
     */
    private fun bindHeaderBackground(startFullInfo: ProSubscribeStartFullInfo?) {
        startFullInfo ?: return
        ImageLoader.loadImage(binding.iconStaticTop, startFullInfo.bgImageStaticUrl, R.drawable.a)

        if (startFullInfo.bgImageDynamicsPagUrl.isNullOrEmpty()) {
            binding.pagViewTop.visibility = View.GONE
        } else {
            binding.pagViewTop.visibility = View.VISIBLE
            try {
                downloadPagFile(startFullInfo.bgImageDynamicsPagUrl ?: "") { filePath ->
                    playPagFile(filePath)
                }
            } catch (ignore: Exception) {

            }
        }
    }

    /**
     * Fills the list-style layout: the title and rights views are hidden when their data is empty,
     * and SKUs with a null or empty id are dropped.
     */
    private fun bindMultipleSkus(
        title: String?,
        userRights: List<ProSubscribeRightsDescBean>?,
        selectedSkuBean: ProSubscribeSkuBean?,
        skuInfoList: List<ProSubscribeSkuBean>,
        showType: Int
    ) {
        if (title.isNullOrEmpty()) {
            binding.proSubscribeTitleTv.visibility = View.GONE
        } else {
            binding.proSubscribeTitleTv.visibility = View.VISIBLE
            binding.proSubscribeTitleTv.text = title
        }
        val rights = userRights ?: emptyList()
        if (rights.isEmpty()) {
            binding.proSubscribeRights.visibility = View.GONE
        } else {
            binding.proSubscribeRights.visibility = View.VISIBLE
            rightsAdapter.q(rights.map {
                ProSubscribeRightsDescInFullComponent.RightsDescInFullModel(it.icon, it.desc)
            })
        }
        skuAdapter.q(skuInfoList.filter { sku -> sku.skuId.isNullOrEmpty().not() }.map { sku ->
            sku.isSelected = sku.skuId == selectedSkuBean?.skuId
            ProSubscribeSkuComponent.SkuModel(sku.skuId ?: "", sku, showType)
        })
    }

    /**
     * Common tracking parameters; sub_page and r_info are put even when null, while subscribe_sku
     * is added only for a non-empty id.
     */
    private fun buildTrackParams(skuId: String? = null) = mutableMapOf<String, Any?>().apply {
        put("show_point", source)
        put("page_style", "full_page")
        put("sub_page", subPage)
        if (skuId.isNullOrEmpty().not()) {
            put("subscribe_sku", skuId as String)
        }
        put("r_info", rInfo)
    }


    /**
     * Fills the single-SKU block; missing texts become empty strings, the button falls back to a
     * shared string, and the link is stored for onContinueClick.
     */
    private fun bindSingleStyle(title: String?, fullInfo: ProSubscribeStartFullInfo?) {
        if (title.isNullOrEmpty()) {
            binding.singleProSubscribeTitleTv.visibility = View.GONE
        } else {
            binding.singleProSubscribeTitleTv.visibility = View.VISIBLE
            binding.singleProSubscribeTitleTv.text = title
        }
        fullInfo?.run {
            binding.singleStyleDescFirstTv.text = singleStyleDescFirst ?: ""
            binding.renewDescTv.text = renewDesc ?: ""
            binding.userRightDescTv.text = userRightDesc ?: ""
            binding.continueButtonTv.text = buttonContent ?: ResourceUtils.getString(SharedR.string.LX)
            this@ProSubscribeFragment.link = fullInfo.link
        }
    }

    /**
     * Entry point for a successful load; a null or empty SKU list closes the page as not
     * subscribed instead of showing content.
     */
    private fun bindSubscribeInfo(data: ProSubscribeInfoResult) {
        val skuInfoList = data.skuInfoList
        if (skuInfoList.isNullOrEmpty()) {
            closePage(false)
            return
        }
        showContent()
        bindHeaderBackground(data.startFullInfo)
        // Default selection order: the SKU whose id matches the argument, then the first flagged
        // SKU with a non-empty id, then the first SKU. With argument B and list [A flagged, B] it
        // picks B; with argument C it picks A.
        var defaultSelectedSku = if (skuId.isNullOrEmpty().not()) {
            skuInfoList.firstOrNull { it.skuId == skuId }
        } else {
            null
        }
        if (defaultSelectedSku == null) {
            defaultSelectedSku =
                skuInfoList.firstOrNull { it.isSelected == true && it.skuId.isNullOrEmpty().not() }
        }
        if (defaultSelectedSku == null) {
            defaultSelectedSku = skuInfoList.firstOrNull()
        }
        // Only the exact value "single" chooses the single block; any other value, null included,
        // uses the list layout.
        if (data.startFullInfo?.skuStyle == "single") {
            binding.singleProSkuContainer.visibility = View.VISIBLE
            binding.multipleProSkuContainer.visibility = View.GONE
            selectedSku = defaultSelectedSku
            bindSingleStyle(data.title, data.startFullInfo)
        } else {
            binding.singleProSkuContainer.visibility = View.GONE
            binding.multipleProSkuContainer.visibility = View.VISIBLE
            bindMultipleSkus(
                data.title,
                data.userRights,
                defaultSelectedSku,
                skuInfoList,
                data.showType
            )
        }


        //连续购买部分
        if (skuInfoList.isNotEmpty()) {
            binding.proSubscribeContinueContainer.visibility = View.VISIBLE
            // Null countdown data is treated as no countdown, since startCountdown then hides the
            // countdown container.
            startCountdown(data.isShowCountdown ?: false, data.countdown ?: 0)
            startContinueAnimation()
        } else {
            binding.proSubscribeContinueContainer.visibility = View.GONE
        }

        // The gold entry appears only with non-empty text and the show flag set; its click
        // resolves the SKU the same way as purchaseSelectedSku and may pass null to the listener.
        if (data.goldEntryText.isNullOrEmpty().not() && data.isShowGoldSku) {
            binding.goldEntryContainer.visibility = View.VISIBLE
            binding.goldEntryTv.text = data.goldEntryText
            binding.goldEntryContainer.setOnThrottledClick {
                val sku =
                    selectedSku ?: skuAdapter.items.filterIsInstance<ProSubscribeSkuComponent.SkuModel>()
                        .firstOrNull { sku -> sku.skuInfo.isSelected == true }?.skuInfo

                goldClickListener?.onGoldSubscribeClick(sku)
                SubscribeTracker.logGoldEntryClick(buildTrackParams(null))
            }
            SubscribeTracker.logGoldEntryShow(buildTrackParams(null))
        }

        // Posted so the scroll runs after the new content has been laid out and fullScroll reaches
        // the real bottom.
        binding.scrollView.post {
            binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Lazy adapters; setupRecyclerViews passes each its component before any load result can reach
     * bindSubscribeInfo.
     */
    private val skuAdapter: LegoAdapter by lazy { LegoAdapter() }
    private val rightsAdapter: LegoAdapter by lazy { LegoAdapter() }

    /**
     * Each of the three callbacks (start, success, error) hops through runWhenAttached;
     * onRetryClick and reload call this again to refetch.
     */
    override fun loadData() {
        viewModel.getProSubscribeInfo(
            source,
            {
                runWhenAttached(Runnable {
                    showLoadingState()
                })
            },
            { result: ProSubscribeInfoResult ->
                runWhenAttached(Runnable {
                    bindSubscribeInfo(result)
                })
            },
            { errorMsg: String? ->
                runWhenAttached(Runnable {
                    showError(errorMsg)
                })
            }
        )
    }

    /**
     * showContent, showError and showLoadingState each make exactly one of the three containers
     * visible.
     */
    private fun showContent() {
        binding.contentRlContainer.visibility = View.VISIBLE
        binding.loadingView.visibility = View.GONE
        binding.errorRlContainer.visibility = View.GONE
    }

    private fun showError(errorMsg: String?) {
        binding.contentRlContainer.visibility = View.GONE
        binding.loadingView.visibility = View.GONE
        binding.errorRlContainer.visibility = View.VISIBLE
        // A null or empty message falls back to a shared string, so the error view never shows
        // blank text.
        binding.errorTv.text = if (errorMsg.isNullOrEmpty()) ResourceUtils.getString(SharedR.string.yg0) else errorMsg
    }


    private fun showLoadingState() {
        binding.contentRlContainer.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        binding.errorRlContainer.visibility = View.GONE
    }

    /**
     * Cancels the previous set so a repeated bind does not stack animations, then starts a fresh
     * set 200 ms later on the button view's queue.
     */
    private fun startContinueAnimation() {
        continueAnimatorSet?.cancel()
        val animatorSet = AnimatorSet()
        binding.proSubscribeContinueScaleAnimationView.postDelayed({
            runContinueAnimation(500L, animatorSet)
        }, 200L)
    }

    /**
     * Guards again because the 200 ms delay may outlast the fragment; with duration 500 the button
     * scales from 0.2 to 1 over 500 ms, while its text and the countdown fade in over 100 ms.
     */
    private fun runContinueAnimation(duration: Long, animatorSet: AnimatorSet) {
        if (context.isAlive().not() || isDetached) return

        val scaleX2 = ObjectAnimator.ofFloat(
            binding.proSubscribeContinueScaleAnimationView,
            "scaleX",
            0.2f,
            1f
        ).apply { this.duration = duration }
        val btnText = ObjectAnimator.ofFloat(
            binding.continueButtonTv,
            "alpha",
            0f, 1f
        ).apply { this.duration = duration / 5 }

        val tips = ObjectAnimator.ofFloat(
            binding.proSubscribeCountdownContainer,
            "alpha",
            0f, 1f
        ).apply { this.duration = duration / 5 }

        animatorSet.playTogether(scaleX2, btnText, tips)
        // The interpolator is set on the set, so it applies to all three child animators.
        animatorSet.interpolator = FastOutSlowInInterpolator()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                binding.proSubscribeContinueScaleAnimationView.visibility = View.VISIBLE
            }

            // After the scale-in, the translation view slides from 0 to the screen width over 1000
            // ms and is hidden again when it ends.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (context.isAlive()) {
                    // 文字部分
                    binding.proSubscribeContinueTranslationAnimationView.visibility = View.VISIBLE
                    translationAnimator = ObjectAnimator.ofFloat(
                        binding.proSubscribeContinueTranslationAnimationView,
                        "translationX",
                        0f,
                        ScreenUtils.getScreenWidth().toFloat()
                    ).apply {
                        this.duration = 1000
                    }
                    translationAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            binding.proSubscribeContinueTranslationAnimationView.visibility = View.GONE
                        }
                    })
                    translationAnimator?.start()
                }

            }
        })
        // Stored so that the next startContinueAnimation or onDetach can cancel it.
        continueAnimatorSet = animatorSet
        animatorSet.start()
    }

    /**
     * countTime is treated as an end time in epoch seconds; with countTime equal to now plus 2,
     * the view shows 2, then 1, then 0, and the ticker is disposed. A time already past shows a
     * shared string and starts no ticker.
     */
    private fun startCountdown(isShowCountdown: Boolean, countTime: Long) {
        this.showCountdown = isShowCountdown
        // The inputs are saved before cancelling so a later foreground event recomputes the
        // remaining time from the wall clock.
        this.countdownEndTime = countTime
        cancelCountdown()
        if (isShowCountdown && countTime > 0) {
            binding.proSubscribeCountdownContainer.visibility = View.VISIBLE
            var countdown = countTime - System.currentTimeMillis() / 1000
            if (countdown >= 0) {
                binding.countdownTv.text = countdown.formatCountdown()
                countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The local counter is only decremented per tick, so time spent in the
                        // background is made up by the restart in observeAppForeground.
                        countdown -= 1
                        if (countdown >= 0) {
                            binding.countdownTv.text = countdown.formatCountdown()
                        } else {
                            binding.countdownTv.text = ResourceUtils.getString(SharedR.string.pb)
                        }

                        if (countdown <= 0) {
                            cancelCountdown()
                        }
                    }, {
                        // ignore
                    })
            } else {
                binding.countdownTv.text = ResourceUtils.getString(SharedR.string.pb)
            }
        } else {
            binding.proSubscribeCountdownContainer.visibility = View.GONE
        }
    }

    /**
     * Safe to call repeatedly; with no ticker running it does nothing.
     */
    private fun cancelCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    /**
     * 监听APP前后台事件
     */
    private fun observeAppForeground() {
        // On return to the foreground the countdown restarts from the saved end time; going to the
        // background stops the ticker. The subscription is handed to BaseFragment via
        // addDisposable.
        val disposable = EventBus.getInstance()
            .toObservable(AppForegroundChangeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (isForeground) ->
                if (isForeground) {
                    startCountdown(showCountdown, countdownEndTime)
                } else {
                    cancelCountdown()
                }
            }
        addDisposable(disposable)
    }

    /**
     * Retry and close use plain click listeners, while the remaining actions use
     * setOnThrottledClick.
     */
    private fun bindClickListeners() {
        binding.retryButton.setOnClickListener {
            onRetryClick()
        }
        binding.closeButton.setOnClickListener {
            onCloseButtonClick()
        }
        binding.proSubscribeContinueContainer.setOnThrottledClick {
            onContinueClick()
        }

        binding.proSubscribeTxtRestore.setOnThrottledClick {
            onRestoreClick()
        }

        binding.proSubscribeTxtPrivacyPolicy.setOnThrottledClick {
            onPrivacyClick()
        }
        binding.proSubscribeTxtTermsOfService.setOnThrottledClick {
            onTermsClick()
        }
    }

    /**
     * With a link, the click is tracked with the single-style SKU id, the page is closed as not
     * subscribed, and the link is opened with the application context; otherwise a purchase
     * starts.
     */
    private fun onContinueClick() {
        val link = link
        if (link.isNullOrEmpty().not()) {
            //跳转
            SubscribeTracker.logSubscribeClick(buildTrackParams(selectedSku?.skuId))
            closePage(false)
            DeepLinkRouter.open(AppContextHolder.getContext(), link)
        } else {
            purchaseSelectedSku()
        }
    }

    private fun onRestoreClick() {
        restorePurchases()
    }

    /**
     * Opens the privacy URL with a title parameter added by UrlParamBuilder, using the application
     * context rather than the activity.
     */
    private fun onPrivacyClick() {
        DeepLinkRouter.open(
            AppContextHolder.getContext(), UrlParamBuilder.build(
                AppInfo.privacyUrl(),
                "title",
                ResourceUtils.getString(SharedR.string.zX)
            )
        )
    }

    private fun onTermsClick() {
        DeepLinkRouter.open(
            AppContextHolder.getContext(), UrlParamBuilder.build(
                AppInfo.termsUrl(),
                "title",
                ResourceUtils.getString(SharedR.string.Qf0)
            )
        )
    }

    private fun onRetryClick() {
        loadData()
    }

    private fun onCloseButtonClick() {
        closePage(false)
    }

    /**
     * Public way for the host to fetch the offer again; it runs the same path as the retry button.
     */
    fun reload() {
        loadData()
    }

    /**
     * Marks only the models whose id equals the tapped one, then refreshes the whole list;
     * selectedSku is not changed, so list-style purchases read these flags.
     */
    override fun onSkuClick(model: ProSubscribeSkuComponent.SkuModel) {
        skuAdapter.items.forEach {
            if (it is ProSubscribeSkuComponent.SkuModel) {
                it.skuInfo.isSelected = it.skuId == model.skuId
            }
        }
        skuAdapter.notifyDataSetChanged()
    }

    /**
     * Order matters: the adapters get their components before any data can bind, and the page-show
     * event carries no SKU.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        observeAppForeground()
        setupRecyclerViews()
        bindClickListeners()
        SubscribeTracker.logPageShow(buildTrackParams(null))
    }

    /**
     * The load event gets only the raw source string, not the full tracking map.
     */
    override fun onInitData() {
        super.onInitData()
        SubscribeTracker.logPageLoad(source)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ProSubscribeBinding =
        ProSubscribeBinding.inflate(inflater, container, false)

    /**
     * Also swaps the continue animation background for right-to-left layouts and underlines the
     * three footer links.
     */
    private fun setupRecyclerViews() {
        rightsAdapter.x(ProSubscribeRightsDescInFullComponent())
        binding.proSubscribeRights.adapter = rightsAdapter

        // Passes this fragment as the SkuListener, so taps in the list reach onSkuClick.
        skuAdapter.x(ProSubscribeSkuComponent(this, true))
        binding.skuRecyclerView.layoutManager = LinearLayoutManager(binding.skuRecyclerView.context)
        binding.skuRecyclerView.adapter = skuAdapter

        if (ResourceUtils.isRtl()) {
            binding.proSubscribeContinueScaleAnimationView.setBackgroundResource(R.drawable.k)
        }
        binding.proSubscribeTxtPrivacyPolicy.paint.isUnderlineText = true
        binding.proSubscribeTxtTermsOfService.paint.isUnderlineText = true
        binding.proSubscribeTxtRestore.paint.isUnderlineText = true
    }

    /**
     * Hides the overlay shown by showPayLoading, posts a failure SubscribeStatusEvent with the
     * source, and shows the error text as a toast; the page stays open.
     */
    private fun reportPayError(
        codeType: Int,
        errorMsg: String?,
        skuId: String?
    ) {
        SubscribeTracker.logSubscribeFail(codeType, errorMsg, buildTrackParams(skuId))
        binding.loadingView.visibility = View.GONE
        EventBus.getInstance().post(SubscribeStatusEvent(source, false, errorMsg))
        ToastUtils.show(errorMsg)
    }

    private fun showPayLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }

    /**
     * subscribed is set first, so the onDetach that follows closePage(true) does not log a page
     * close.
     */
    private fun onPaySuccess(
        notifyServerTip: String?,
        isBuy: Boolean,
        skuId: String?
    ) {
        subscribed = true
        binding.loadingView.visibility = View.GONE
        SubscribeTracker.logSubscribeSuccess(isBuy, buildTrackParams(skuId))
        EventBus.getInstance().post(SubscribeStatusEvent(source, true))
        ToastUtils.show(notifyServerTip)
        closePage(true)
    }

    /**
     * Uses selectedSku in the single style, otherwise the first flagged SKU in the adapter;
     * nothing happens when neither exists or the SKU id is null.
     */
    private fun purchaseSelectedSku() {
        var sku = selectedSku
        if (sku == null) {
            sku = skuAdapter.items.filterIsInstance<ProSubscribeSkuComponent.SkuModel>()
                .firstOrNull { it.skuInfo.isSelected == true }?.skuInfo
        }
        if (sku != null) {
            sku.skuId?.let { skuId ->
                SubscribeTracker.logSubscribeClick(buildTrackParams(skuId))
                viewModel.purchaseSku(
                    skuId,
                    sku.offerId,
                    sku.offerType,
                    {
                        runWhenAttached(Runnable {
                            showPayLoading()
                        })
                    },
                    { isBuy: Boolean, notifyServerTip: String?, skuId: String? ->
                        runWhenAttached(Runnable {
                            onPaySuccess(notifyServerTip, isBuy, skuId)
                        })
                    },
                    { codeType: Int, errorMsg: String?, skuId: String? ->
                        runWhenAttached(Runnable {
                            reportPayError(codeType, errorMsg, skuId)
                        })
                    }
                )
            }
        }
    }

    /**
     * Shares the loading, success and error handlers with purchaseSelectedSku, so a successful
     * restore also closes the page as subscribed.
     */
    private fun restorePurchases() {
        viewModel.restorePurchases(
            {
                runWhenAttached(Runnable {
                    showPayLoading()
                })
            },
            { isBuy: Boolean, notifyServerTip: String?, skuId: String? ->
                runWhenAttached(Runnable {
                    onPaySuccess(notifyServerTip, isBuy, skuId)
                })
            },
            { codeType: Int, msg: String?, skuId: String? ->
                runWhenAttached(Runnable {
                    reportPayError(codeType, msg, skuId)
                })
            }
        )
    }

    /**
     * Stops the animators, ticker and PAG playback, and pauses the download so that no callback
     * from them runs after detach; subscribed is reset after the close check.
     */
    override fun onDetach() {
        continueAnimatorSet?.cancel()
        translationAnimator?.cancel()
        cancelCountdown()
        if (subscribed.not()) {
            SubscribeTracker.logPageClose(buildTrackParams(null))
        }
        subscribed = false
        binding.pagViewTop.stop()
        downloadTask?.pause()
        super.onDetach()
    }

    /**
     * The listener takes precedence; without one the host activity is finished, and a null
     * activity leaves nothing to do.
     */
    private fun closePage(isSubscribeSuccess: Boolean) {
        if (subscribeListener != null) {
            subscribeListener?.onSubscribeResult(isSubscribeSuccess)
        } else {
            activity?.finish()
        }
    }

    companion object {
        private const val ARGUMENT_SUBSCRIBE_SOURCE = "pro_subscribe_source"
        private const val ARGUMENT_SUBSCRIBE_SOURCE_SUB_PAGE = "sub_page"
        private const val ARGUMENT_R_INFO = "r_info"
        private const val ARGUMENT_SKU_ID = "sku_id"

        /**
         * The strings go into the arguments Bundle and can be restored later, while both listeners
         * are set directly on fields and are not kept.
         */
        fun newInstance(
            subscribeSource: String,
            subscribeSourceSubPage: String?,
            selectedSkuId: String?,
            proSubscribeListener: ProSubscribeListener,
            goldSubscribeClickListener: GoldSubscribeClickListener?,
            rInfo: String?,
        ): ProSubscribeFragment {
            val fragment = ProSubscribeFragment()
            val arguments = Bundle()
            arguments.putString(ARGUMENT_SUBSCRIBE_SOURCE, subscribeSource)
            arguments.putString(ARGUMENT_SUBSCRIBE_SOURCE_SUB_PAGE, subscribeSourceSubPage)
            arguments.putString(ARGUMENT_SKU_ID, selectedSkuId)
            arguments.putString(ARGUMENT_R_INFO, rInfo)
            fragment.arguments = arguments
            fragment.subscribeListener = proSubscribeListener
            fragment.goldClickListener = goldSubscribeClickListener
            return fragment
        }
    }
}
