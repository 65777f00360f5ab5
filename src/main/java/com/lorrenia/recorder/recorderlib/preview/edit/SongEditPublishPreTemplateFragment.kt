/*
 * Shows audio templates in a four-column grid, keeps one of them selected, and makes sure the
 * selected one is downloaded and then applied. A starting template id comes from the fragment
 * arguments. The activity-scoped SongEditTemplateViewModel then drives loading, refreshing,
 * reselection and expiry updates through its observers. Every selection passes through
 * selectTemplate. That method marks the chosen item, publishes it to the other view models, logs
 * it, and then either applies the template or starts a download. Download callbacks update the
 * shared templateItems beans and apply the template on the UI thread. A failed download falls back
 * to selectedTemplateId.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.GridLayoutManager
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.baserecord.utils.TemplateTrackUtils
import com.lorrenia.recorder.recorderlib.preview.bean.SMAudioTemplateShowBean
import com.lorrenia.recorder.recorderlib.preview.component.SongEditPublishPreTemplateComponent
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditPublishPreViewModel
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditTemplateViewModel
import com.lorrenia.recorder.recorderlib.utils.RecordTemplateManager
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.player.template.download.TemplateDownloader
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import databinding.SongEditPublishPreTemplateBinding
import threading.ThreadUtils
import binder.SongRecordBinder
import settings.AppConfig

class SongEditPublishPreTemplateFragment : BaseFragment<SongEditPublishPreTemplateBinding>() {

    /**
     * 已选模板 id
     */
    private var selectedTemplateId: Long = 0
    /**
     * Lazy, so it reads the arguments on first use. Reading it before newInstance has set the
     * arguments gives null.
     */
    private val ralviRaInfo by lazy { readRalviRaInfo() }
    private val isFromDraft: Boolean by lazy { readFromDraftArgument() }
    private val adapter = TraceLegoAdapter()
    private val templateItems: MutableList<SongEditPublishPreTemplateComponent.TemplateItem> = mutableListOf()
    private val templateViewModel by activityViewModels<SongEditPublishPreViewModel>()
    private val shareViewModel by activityViewModels<SongEditTemplateViewModel>()
    private val frgViewModel by activityViewModels<SongEditPublishPreFrgVM>()

    override fun readArguments() {
        super.readArguments()
        // 传过来的在上一个界面选过的id, 后面的流程都用这个id
        selectedTemplateId = if (isFromDraft) {
            ralviRaInfo?.songTemplateInfo?.templateId
        } else {
            AppConfig.getLastSelectedTemplateId()
        }?.takeUnless { it == 0L || it == -1L }
            ?: RecordTemplateManager.getDefaultTemplate().templateId
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        adapter.apply {
            // The callback gets the adapter position, which onTemplateItemClick also uses as an
            // index into templateItems.
            addComponent(SongEditPublishPreTemplateComponent { position ->
                // 点击回调
                onTemplateItemClick(position)
            })
        }

        // With no context, the layout manager and adapter are not attached.
        context?.let {
            binding.recyclerView.layoutManager = GridLayoutManager(it, 4)
            binding.recyclerView.adapter = adapter
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        shareViewModel.getTemplateLoaded().observe(viewLifecycleOwner) {
            onTemplateStateChanged(it)
        }
        shareViewModel.getSelectedTemplateId().observe(viewLifecycleOwner) {
            // The value is dereferenced with !!, so this LiveData must only emit non-null ids.
            onSelectedTemplateIdChanged(it!!)
        }
        shareViewModel.getTemplateApplied().observe(viewLifecycleOwner) {
            onSelectedBeanChanged(it as? SMAudioTemplateShowBean)
        }
        shareViewModel.getApplyFailed().observe(viewLifecycleOwner) {
            // The Boolean is ignored. Any emission replaces the list with the single default
            // template.
            onRefreshRequested(it)
        }
        shareViewModel.getTemplateExpireTime().observe(viewLifecycleOwner) {
            onExpireTimeChanged(it)
        }
    }

    /**
     * 点击选择模板
     */
    private fun selectTemplate(showBean: SMAudioTemplateShowBean?) {
        if (showBean != null) {
            // Only the item whose template id matches is marked selected. Items with a null bean
            // are left untouched.
            templateItems.forEach {
                it.bean?.isSelect = it.bean?.template?.templateId == showBean.template.templateId
            }

            // Passes a new list copy, so the adapter never holds the mutable templateItems list
            // itself.
            adapter.submitItems(ArrayList<Any>(templateItems))

            frgViewModel.templateLiveData.setValue(showBean.template)

            // Example: a blocked template with goldPrice 5 logs "2", a blocked one with price 0
            // logs "1", and an unblocked one logs "0".
            val blockType = if (showBean.template.templateBlock) {
                if (showBean.template.goldPrice > 0) "2" else "1"
            } else {
                "0"
            }
            TemplateTrackUtils.logTemplateSelect(showBean.template.templateId, blockType)

            // The loading flag is published before the download check, so the UI shows loading
            // whether the template is applied at once or downloaded first.
            showBean.showLoading = true
            templateViewModel.templateShowData().setValue(showBean)

            // 0: 未下载, 1: 下载中, 2: 已下载
            when (showBean.downloadState) {
                // State 1 (already downloading) falls through to the empty else branch. The bean
                // is republished, but no second download starts.
                0 -> {
                    // 开始下载
                    showBean.downloadState = 1
                    downloadTemplate(showBean.template)
                }

                // State 2 is accepted only if the template is local data or RecordTemplateManager
                // still reports its files. Otherwise the template is downloaded again.
                2 -> {
                    // 下载成功
                    if (showBean.template.isLocalData || RecordTemplateManager.isDownloaded(showBean.template)) {
                        applyTemplate(showBean)
                    } else {
                        // 标记为下载中
                        showBean.downloadState = 1
                        downloadTemplate(showBean.template)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Sets the apply flag and republishes the same bean through templateViewModel. A null bean
     * does nothing.
     */
    private fun applyTemplate(bean: SMAudioTemplateShowBean?) {
        bean?.applyTemplate = true
        bean?.let { templateViewModel.templateShowData().setValue(it) }
    }

    /**
     * 下载模板
     */
    private fun downloadTemplate(recordTemplateBean: SMAudioTemplateBean) {
        // Cancels any running download first, so only the most recent selection keeps downloading.
        RecordTemplateManager.cancelDownload()
        RecordTemplateManager.download(
            recordTemplateBean,
            object : TemplateDownloader.DownloadListener {
                // Resets the failed item to not-downloaded, not loading and not applied. Then, on
                // the UI thread, it shows a toast and selects the template with selectedTemplateId
                // again.
                override fun onFailed(templateBean: SMAudioTemplateBean, ex: Throwable) {
                    val itemBean = findTemplateItemById(templateBean.templateId)?.bean
                    itemBean?.downloadState = 0
                    itemBean?.showLoading = false
                    itemBean?.applyTemplate = false
                    AnalyticsTracker2.logEvent("sing_recordingfinishpage_templatedownloadfail_backend",
                        AnalyticsTracker2.EventBuilder()
                            .putInt("error_code", -1)
                            .putString("error_msg", ex.message.toString())
                            .putString("template_id", templateBean.templateId.toString())
                            .putString("error_step", "template download error "))
                    ThreadUtils.runOnUiThread {
                        ToastUtils.show(R.string.template_download_failed)

                        val selectedItemBean = findTemplateItemById(selectedTemplateId)?.bean
                        selectTemplate(selectedItemBean)
                    }
                }

                override fun onProgress(templateBean: SMAudioTemplateBean, progress: Float) {
                }

                // If the item is no longer in templateItems, for example after the list was reset
                // to the default, the result is ignored.
                override fun onSuccess(templateBean: SMAudioTemplateBean, filePath: String) {
                    findTemplateItemById(templateBean.templateId)?.let { item ->
                        item.bean?.downloadState = 2
                        ThreadUtils.runOnUiThread { applyTemplate(item.bean) }
                    }
                }
            })
    }

    /**
     * Returns the first item whose template id matches, or null when none matches.
     */
    private fun findTemplateItemById(templateId: Long): SongEditPublishPreTemplateComponent.TemplateItem? {
        return templateItems.firstOrNull { it.bean?.template?.templateId == templateId }
    }

    /**
     * Copies the block, expiry and free-limit fields from RecordTemplateManager's current list
     * onto the existing beans. Download and selection state stay as they are.
     */
    private fun refreshTemplateStates() {
        val latestData = RecordTemplateManager.getTemplateList()
        templateItems.forEach { item ->
            val latestTemplate = latestData.find { it.templateId == item?.bean?.template?.templateId }
            latestTemplate?.let {
                item.bean?.template?.templateBlock = latestTemplate.templateBlock
                item.bean?.template?.expireTime = it.expireTime
                item.bean?.template?.freeLimitedTime = it.freeLimitedTime
            }
        }

        lifecycleScope.launch { adapter.submitItems(ArrayList<Any>(templateItems)) }
    }

    /**
     * The pair's first value picks refresh versus full load. Example: (false, 42) sets
     * selectedTemplateId to 42 and loads the list, while (false, 0) or (false, null) keeps the
     * current id.
     */
    private fun onTemplateStateChanged(state: Pair<Boolean, Long?>) {
        val refreshRequested = state.first
        val forcedSelectedId = state.second

        if (refreshRequested) {
            refreshTemplateStates()
        } else {
            if (forcedSelectedId != null && forcedSelectedId > 0L) {
                selectedTemplateId = forcedSelectedId
            }
            loadTemplateList()
        }
    }

    /**
     * Each template starts in state 2 if it is local or already downloaded, otherwise in state 0.
     * The list index becomes the bean's position.
     */
    private fun loadTemplateList() {
        val templateList = RecordTemplateManager.getTemplateList()
        val beanList = mutableListOf<SMAudioTemplateShowBean>()
        var lastSelectedBean: SMAudioTemplateShowBean? = null

        templateList.forEachIndexed { index, bean ->
            val showBean = SMAudioTemplateShowBean(index, bean)
            showBean.downloadState = when {
                bean.isLocalData -> 2
                RecordTemplateManager.isDownloaded(bean) -> 2
                else -> 0
            }
            beanList.add(showBean)
            if (bean.templateId == selectedTemplateId) {
                lastSelectedBean = showBean
            }
        }

        // Signals that loading is done before the items are added and a template is selected.
        shareViewModel.getTemplateListLoaded().setValue(true)

        // Appends to templateItems without clearing it first.
        templateItems.addAll(beanList.map { SongEditPublishPreTemplateComponent.TemplateItem(it) })

        // 刚进入页面时选中之前草稿选择的模板
        selectTemplate(lastSelectedBean ?: beanList.getOrNull(0))
    }

    /**
     * Replaces all items with one default template. It is marked downloaded and selected, so
     * selectTemplate applies it straight away.
     */
    private fun addDefaultTemplateItem() {
        shareViewModel.getTemplateListLoaded().setValue(true)

        // 添加一个默认的
        val defaultTemplate = SMAudioTemplateShowBean(
            0,
            RecordTemplateManager.getDefaultTemplate(),
            downloadState = 2,
            isSelect = true,
            showLoading = false,
            applyTemplate = false,
        )
        templateItems.clear()
        val item = SongEditPublishPreTemplateComponent.TemplateItem(defaultTemplate)
        templateItems.add(item)

        // 选中默认模板
        selectTemplate(item.bean)
    }

    companion object {
        /**
         * The flag is stored under "extra_is_from_draft" and read back lazily by
         * readFromDraftArgument, defaulting to false.
         */
        fun newInstance(info: RalviRaInfo?, isFromDraft: Boolean): SongEditPublishPreTemplateFragment {
            val frg = SongEditPublishPreTemplateFragment()
            val args = Bundle().apply {
                // The record info travels as a Binder. readRalviRaInfo gives null when the
                // binder is missing or is not a SongRecordBinder.
                putBinder("key_song_record_binder", SongRecordBinder(info))
                putBoolean("extra_is_from_draft", isFromDraft)
            }
            frg.arguments = args
            return frg
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): SongEditPublishPreTemplateBinding {
        return SongEditPublishPreTemplateBinding.inflate(inflater)
    }

    private fun readRalviRaInfo(): RalviRaInfo? {
        arguments?.getBinder("key_song_record_binder")?.let { binder ->
            return (binder as? SongRecordBinder)?.ralviRaInfo
        }

        return null
    }

    private fun onTemplateItemClick(position: Int) {
        val templateItem = adapter.items.getOrNull(position)
        // Returns early only when the adapter's item at this position is an
        // SMAudioTemplateShowBean that is already selected.
        if (templateItem is SMAudioTemplateShowBean && templateItem.isSelect) {
            return
        }

        templateItems.forEach { item ->
            item.bean?.isSelect = false
        }
        // Assumes adapter positions match the indices in templateItems. An index out of range
        // gives null, and then nothing is selected.
        val templateItem2 = templateItems.getOrNull(position)
        selectTemplate(templateItem2?.bean)
    }
    private fun readFromDraftArgument(): Boolean {
        return arguments?.getBoolean("extra_is_from_draft", false) ?: false
    }

    /**
     * Stores the id that the download-failure path and a null applied bean use to reselect.
     */
    private fun onSelectedTemplateIdChanged(templateId: Long) {
        selectedTemplateId = templateId
    }

    private fun onSelectedBeanChanged(bean: SMAudioTemplateShowBean?) {
        // A null applied bean means the currently stored selectedTemplateId is selected again.
        if (bean == null) {
            val item = findTemplateItemById(selectedTemplateId)
            selectTemplate(item?.bean)
        } else {
            selectTemplate(bean)
        }
    }

    private fun onRefreshRequested(refresh: Boolean?) {
        addDefaultTemplateItem()
    }

    private fun onExpireTimeChanged(event: Pair<Number, Long?>) {
        // The id arrives as a Number and is converted to Long so it can be compared with template
        // ids.
        val templateId = event.first.toLong()
        val expireTime = event.second
        updateTemplateExpiry(templateId, expireTime)
    }

    /**
     * Unblocks the matching template, sets its expiry and selects it again. An unknown id finds no
     * item, so selectTemplate gets null and does nothing.
     */
    private fun updateTemplateExpiry(templateId: Long, expireTime: Long?) {
        val item = templateItems.find { it.bean?.template?.templateId == templateId }
        item?.bean?.template?.templateBlock = false
        item?.bean?.template?.expireTime = expireTime
        selectTemplate(item?.bean)
    }
}
