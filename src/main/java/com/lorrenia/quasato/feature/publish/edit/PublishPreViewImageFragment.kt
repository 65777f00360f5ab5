/*
 * Runs the image publish editor: it seeds an activity-scoped view model from its arguments, shows
 * one of two child editor pages, and turns toolbar taps into dialogs or string commands sent to
 * the current child page through sendCommand. Child pages answer through the "key_command_parent"
 * fragment result, which handleCommand dispatches, and other results update location, topic,
 * description or start publishing. Drafts are saved by sending a "key_command_save_draft" command
 * with flags: on setup for new posts, on every pause unless the view model is marked as leaving,
 * and from the back, exit and draft buttons. editDetailFragment ties all of this together, and
 * commands issued while it is null are dropped by the safe calls.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.A
import androidx.fragment.app.c
import androidx.fragment.app.j
import androidx.fragment.app.p
import androidx.lifecycle.Lifecycle
import trimplayer.BgmSongCollectCallback
import callback.BgmSelectListener
import com.bumptech.glide.Glide
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.baserecord.view.RecordFilterDialogFragment
import com.lorrenia.quasato.core.devicelocale.location.LocationModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.animateAlphaFrom as animateAlpha
import com.lorrenia.quasato.core.toolkit.ext.clickWithTrigger
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.observeFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.postFragmentEvent as postFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.showAllowingStateLoss
import com.lorrenia.quasato.feature.publish.PublishGuidePrefs as PublishGuideStore
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.dialog.PermissionAlbumDialog
import com.lorrenia.quasato.feature.publish.edit.fragment.BasePublishEditImageDetailFragment
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishLoadingDialog as ProgressDialog
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishEditImageShowFragment
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishEditImageTemplateFragment
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishPreviewImageShowFragment
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishEditImageViewModel
import com.lorrenia.quasato.feature.publish.guide.PublishPAGTemplateGuidePopWindow as SvgaCallback
import com.lorrenia.quasato.feature.publish.pag.PAGTemplateMenu
import com.lorrenia.quasato.feature.publish.prepose.PreposeHalfAlbumDialogFragment
import com.lorrenia.quasato.feature.publish.utils.toolbtnhelper.PAGTemplateBtnHelper
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedRes
import com.lorrenia.quasato.shared.sticker.dialog.MixedStickerChooseDialogFragment
import com.lorrenia.quasato.shared.view.R as SharedView
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.video.model.RecordFilterBean
import config.AppConfig
import databinding.FragmentPublishPreviewImageBinding
import dialogs.DialogUtils as DialogHelper
import permissions.PermissionResult
import publishcheck.DialogBuilder
import border.BorderTransformation
import upload.UploadRecords
import java.io.File

class PublishPreViewImageFragment :
    BaseFragment<FragmentPublishPreviewImageBinding>(),
    View.OnClickListener,
    BgmSongCollectCallback,
    FragmentOnAttachListener,
    MixedStickerChooseDialogFragment.OnStickerChooseListener {

    /**
     * Filter panel built by the most recent showFilterDialog call, kept so that a tap on the
     * filter mask can dismiss it; each opening replaces it.
     */
    private var recordFilterFragment: RecordFilterDialogFragment? = null

    /**
     * Child page chosen by the last switchChildFragment call and target of every sendCommand; it
     * is null when that child is not a BasePublishEditImageDetailFragment, because the assignment
     * uses a safe cast.
     */
    private var editDetailFragment: BasePublishEditImageDetailFragment<*>? = null

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for this view
     * model type gets the same model and its LiveData.
     */
    private val viewModel: PublishEditImageViewModel by activityViewModels()

    /**
     * Lazy because requireActivity throws before attach; the first use comes from the save-result
     * and album click handlers, which run after attach.
     */
    private val rxPermissions by lazy { RxPermissions(requireActivity()) }

    /**
     * Optional topic passed by newInstance; initView turns it into a one-item topic list on the
     * model.
     */
    private val topicArgument by lazy {
        arguments?.getParcelable<TopicModel>("publish_topic_model")
    }

    /**
     * Optional description passed by newInstance; onCreate copies it into the model only when the
     * edit does not come from a draft.
     */
    private val describe by lazy {
        arguments?.getString("publish_describe")
    }

    private val templateBtnHelper: PAGTemplateBtnHelper by lazy { createTemplateBtnHelper() }

    // 页面类型 -> 子页面的 tag
    private val pageClassNames = SparseArray<String>().apply {
        put(1, PublishEditImageShowFragment::class.java.name)
        put(2, PublishEditImageTemplateFragment::class.java.name)
    }

    /**
     * Template download progress dialog; showTemplateLoadingDialog builds a fresh instance each
     * time and overwrites this field.
     */
    private var loadingDialog: ProgressDialog? = null

    /**
     * Receives template panel events from PAGTemplateBtnHelper and turns them into page switches
     * and loading dialog updates.
     */
    private val templateBtnListener: PAGTemplateBtnHelper.TemplateBtnHelperListener = object : PAGTemplateBtnHelper.TemplateBtnHelperListener {

        override fun onTemplateSelected(type: Int, template: PAGTemplateMenu) {
            switchTemplate(template, true)
        }

        override fun onDialogVisibilityChanged(show: Boolean) {
            // INVISIBLE rather than GONE keeps the toolbar's space in the layout while the
            // template panel is open.
            binding.lytToolsContent.visibility = if (show) View.INVISIBLE else View.VISIBLE
        }

        override fun onMenuChanged(type: Int, template: PAGTemplateMenu?) {
            switchTemplate(template, false)
        }

        override fun onProgress(progress: Int) {
            loadingDialog?.setProgress(progress)
        }

        override fun onPending(progress: Int) {
            // A new dialog is built on every pending event before it is shown, then seeded with
            // the current progress.
            showTemplateLoadingDialog(requireContext())
            loadingDialog?.show()
            loadingDialog?.setProgress(progress)
        }

        override fun onDismiss() {
        }

        override fun onError(msg: String) {
            // On a load failure the progress dialog and the template panel are both closed before
            // the toast.
            loadingDialog?.dismiss()
            templateBtnHelper.dismiss()
            ToastUtils.show(SharedRes.string.RY)
        }

        // Builds a fresh template model from the menu entry and shows the matching page. A null
        // entry means page type 1 with id 0 and version 1. For example, an entry with pageType 2
        // and id 42 shows the template page and puts the dialog into indeterminate mode while the
        // child loads, while pageType 1 shows the plain page and dismisses the dialog.
        private fun switchTemplate(template: PAGTemplateMenu?, rollback: Boolean) {
            setAutoPlay(false)
            val templateType = template?.pageType ?: 1

            val newModel = PublishImageModel.ImageTemplateModel()
            newModel.id = template?.id ?: 0L
            newModel.version = template?.version ?: 1
            // The model's templateType is set to 1 whatever the page type is.
            newModel.templateType = 1
            newModel.pagTemplate = template?.pagTemplate
            switchChildFragment(templateType, newModel, rollback)
            if (templateType == 1) {
                loadingDialog?.dismiss()
            } else {
                loadingDialog?.setIndeterminate(true)
            }
            viewModel.setModified(true)
        }
    }

    /**
     * Builds the dialog without showing it; its cancel action closes both the dialog and the
     * template panel.
     */
    private fun showTemplateLoadingDialog(context: Context) {
        loadingDialog = ProgressDialog(context) {
            it.dismiss()
            templateBtnHelper.dismiss()
        }
    }

    /**
     * Draft edits are saved silently and the page closes. Other edits with a tweetDraftId delete
     * that draft and then close. When neither applies nothing happens, and the press is still
     * consumed because the callback stays enabled.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.isFromDraft()) {
                // Marked as leaving before saving, so the onPause caused by closing does not start
                // a second autosave.
                viewModel.setLeaving(true)
                saveDraftWithFlags(isSilenceSave = true, needRemind = false, foreUpdate = true, needClose = true, needCloseParent = false)
            } else {
                viewModel.imageModel.value?.tweetDraftId?.let {
                    saveTweetDraft(it.toLong())
                }
            }
        }
    }

    private fun getCoverIndex(): Int {
        // Falls back to the first image when the view model has no current index yet.
        return viewModel.currentIndex.value ?: 0
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPublishPreviewImageBinding {
        return FragmentPublishPreviewImageBinding.inflate(inflater, container, false)
    }

    override fun getPageName(): String {
        return "capture_edit"
    }

    /**
     * Order matters here: the model must be set before initModel, and the draft flag must be set
     * before the isFromDraft check that decides whether the passed description may overwrite the
     * model's description.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateHook()
        viewModel.imageModel.setValue(arguments?.getParcelable<PublishImageModel>("publish_image_model"))
        viewModel.initModel()
        viewModel.setFromDraft(arguments?.getBoolean("publish_form_draft") ?: false)
        if (!viewModel.isFromDraft()) {
            viewModel.imageModel.value?.descInfo = describe
        }
        viewModel.loadResources()
    }

    override fun initData() {
        super.initData()
        // Creates the draft for a new post with needRemind set and no closing; draft edits already
        // have a draft and skip this.
        viewModel.initSource("publish", "image")
        //  创建草稿
        if (viewModel.isFromDraft().not()) {
            saveDraftWithFlags(isSilenceSave = true, needRemind = true, needClose = false, needCloseParent = false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //  模板按钮逻辑
        templateBtnHelper.attach(
            this,
            viewModel.imageModel.value?.images?.size ?: 0,
            templateBtnListener,
            binding.imgToolsTemplate,
            binding.tvToolsTemplate,
        )

        //  各类按钮的事件
        binding.btnClose.setOnClickListener(this) // 关闭
        binding.btnSave.setOnClickListener(this)
        binding.btnSaveDraft.setOnClickListener(this) // 保存草稿
        // Tool buttons go through clickWithTrigger before reaching onClick, while the three top
        // buttons above call onClick directly.
        binding.imgToolsExit.clickWithTrigger { onClick(it) }
        binding.tvToolsExit.clickWithTrigger { onClick(it) }
        binding.lytToolsMusic.clickWithTrigger { onClick(it) }
        binding.imgToolsMusic.clickWithTrigger { onClick(it) }
        binding.tvToolsMusic.clickWithTrigger { onClick(it) }
        binding.imgToolsStickerPresetStyle.clickWithTrigger { onClick(it) }
        binding.tvToolsStickerPresetStyle.clickWithTrigger { onClick(it) }
        binding.imgToolsText.clickWithTrigger { onClick(it) }
        binding.tvToolsText.clickWithTrigger { onClick(it) }
        binding.imgToolsCover.clickWithTrigger { onClick(it) }
        binding.tvToolsCover.clickWithTrigger { onClick(it) }
        binding.viewFilterMask.clickWithTrigger { onClick(it) }
        binding.imgToolsFilter.clickWithTrigger { onClick(it) }
        binding.tvToolsFilter.clickWithTrigger { onClick(it) }
        binding.imgToolsQuality.clickWithTrigger { onClick(it) }
        binding.tvToolsQuality.clickWithTrigger { onClick(it) }
        binding.imgToolsVolume.clickWithTrigger { onClick(it) }
        binding.tvToolsVolume.clickWithTrigger { onClick(it) }
        binding.tvToolsAlbum.clickWithTrigger { onClick(it) }
        binding.imgToolsAlbum.clickWithTrigger { onClick(it) }

        topicArgument?.let {
            viewModel.imageModel.value?.topicModelList = listOf(it)
            viewModel.setModified(true)
        }
        initTemplateState()
    }

    override fun onClick(view: View?) {
        // Dispatches by view identity, so each paired icon and label share one branch.
        when (view) {
            binding.btnSaveDraft -> {
                // From a draft: save silently and close. Modified new post: ask the user.
                // Unmodified new post: delete the tweet draft if there is one, then close.
                if (viewModel.isFromDraft()) {
                    viewModel.setLeaving(true)
                    saveDraftWithFlags(isSilenceSave = true, needRemind = false, foreUpdate = true, needClose = true, needCloseParent = false)
                } else if (viewModel.isModified()) {
                    showDraftOptionsDialog()
                } else {
                    viewModel.imageModel.value?.tweetDraftId?.let {
                        saveTweetDraft(it.toLong())
                    }
                }
            }
            // 保存草稿并关闭
            binding.imgToolsExit, binding.tvToolsExit -> {
                // Unlike the back path, this save is not silent and also asks the parent to close.
                saveDraftWithFlags(isSilenceSave = false, needRemind = false, foreUpdate = true, needClose = true, needCloseParent = true)
            }
            // 背景音乐
            binding.imgToolsMusic, binding.tvToolsMusic, binding.lytToolsMusic -> {
                viewModel.pausePreview()
                showBgmSelectDialog()
            }
            //  打开贴纸
            binding.imgToolsStickerPresetStyle, binding.tvToolsStickerPresetStyle -> {
                // Autoplay is paused before each tool opens, so the preview stays on the image
                // being edited.
                setAutoPlay(false)
                showStickerChooseDialog()
            }
            //  添加文字
            binding.imgToolsText, binding.tvToolsText -> {
                setAutoPlay(false)
                editDetailFragment?.sendCommand("key_command_add_sticker_stylize_text_directly")
            }
            //  设置封面
            binding.tvToolsCover, binding.imgToolsCover -> {
                setAutoPlay(false)
                val visibility = if (viewModel.coverVisibility.value == View.VISIBLE) View.GONE else View.VISIBLE
                viewModel.coverVisibility.setValue(visibility)
                viewModel.imageModel.value?.run {
                    if (visibility == View.VISIBLE) {
                        this.cover = images[getCoverIndex()]
                    } else {
                        this.cover = null
                    }
                }
                viewModel.setModified(true)
            }
            //  打开滤镜
            binding.imgToolsFilter, binding.tvToolsFilter -> {
                setAutoPlay(false)
                showFilterDialog()
            }
            binding.imgToolsQuality, binding.tvToolsQuality -> {
            }
            //  音量调节
            binding.imgToolsVolume, binding.tvToolsVolume -> {
                setAutoPlay(false)
                showBgmVolumeDialog()
            }
            // A tap on the dimmed mask behind the filter panel closes the panel.
            binding.viewFilterMask -> {
                recordFilterFragment?.dismiss()
            }
            binding.imgToolsAlbum -> {
                setAutoPlay(false)
                requestReadPermission()
            }
            binding.btnClose -> {
                activity?.finish()
            }
            binding.btnSave -> {
                // Only the first child is used, and only when it is a
                // PublishPreviewImageShowFragment; it commits its pending sticker and then calls
                // back, so nothing happens while the template page is first.
                val fragment = childFragmentManager.fragments.getOrNull(0) as? PublishPreviewImageShowFragment
                fragment?.commitCurrentSticker { onImagesSaved() }
            }
        }
    }

    private fun onImagesSaved() {
        viewModel.imageModel.value?.images?.getOrNull(0)?.originPath
        // Only the first image's output file is copied into the gallery.
        scanAndSaveImage(viewModel.imageModel.value?.images?.getOrNull(0)?.outputPath)
    }

    /**
     * Returns early on a null path. The file keeps its name and is copied into
     * DCIM/Camera/capture, and the media scan, followed by onMediaScanned, runs only when a target
     * path exists and the copy succeeds.
     */
    private fun scanAndSaveImage(path: String?) {
        path ?: return
        val name = File(path).name
        val savePath = createCaptureFile(name)
        if (savePath != null && FileUtils.copyFile(path, savePath)) {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(savePath),
                arrayOf("image/jpg")
            ) { scannedPath, uri ->
                onMediaScanned(scannedPath, uri)
            }
        }
    }

    /**
     * Records the scanned gallery path as the first image's originPath and opens
     * PublishPreViewImageActivity with the whole model.
     */
    private fun onMediaScanned(path: String?, uri: Uri?) {
        viewModel.imageModel.value?.images?.getOrNull(0)?.originPath = path
        PublishPreViewImageActivity.start(activity,
                viewModel.imageModel.value)
    }

    override fun initObserver() {
        super.initObserver()
        // A new background music value is applied to the model, and its play triple is then read.
        viewModel.bgmAudio.observe(viewLifecycleOwner) { model ->
            viewModel.updateBgmAudio(model)
            readBgmPlayTriple()
        }
        viewModel.stickerVisibility.observe(viewLifecycleOwner) {
            // The `!!` means that a null posted to stickerVisibility throws here.
            val visibility = it!!
            binding.tvToolsStickerPresetStyle.visibility = visibility
            binding.imgToolsStickerPresetStyle.visibility = visibility
            if (visibility == View.VISIBLE && viewModel.needShowStickerGuide()) {
                // Posted to the button, so that the guide is anchored only after the button has
                // been laid out.
                binding.imgToolsStickerPresetStyle.post { showStickerPresetTip() }
            }
        }
        viewModel.background.observe(viewLifecycleOwner) { background ->
            editDetailFragment?.sendCommand("key_command_on_background_changed", background)
            // Solid backgrounds are only forwarded to the child; gradients are also drawn here
            // from the triple, which holds the first colour, the second colour and the
            // orientation, with a 2 dp white border, and only while the view's context is valid.
            if (background.isGradient) {
                background.gradientColors?.let {
                    val drawable = GradientDrawable(it.third, intArrayOf(it.first, it.second))
                    val backgroundView = binding.imgBackground
                    val requestManager = if (backgroundView != null && backgroundView.context.isValidContext()) {
                        Glide.with(backgroundView)
                    } else {
                        null
                    }
                    requestManager?.load(drawable)
                            ?.transform(BorderTransformation(android.graphics.Color.WHITE, ResourceUtils.dp2px(2).toFloat()))
                            ?.into(binding.imgBackground)
                }
            }
        }
    }

    private fun showStickerPresetTip() {
        val activity = this.activity
        if (activity != null && com.lorrenia.quasato.core.toolkit.ActivityUtils.isValidActivity(activity)) {
            val tracker = PublishGuideStore
            // The flag is stored before the guide appears, so it is shown at most once, and it
            // hides itself after 5 seconds.
            if (!tracker.isStickerPresetGuideShown) {
                tracker.isStickerPresetGuideShown = true
                val callback = SvgaCallback(activity, null)
                callback.setTipText(SharedRes.string.LY)
                callback.showAt(binding.imgToolsStickerPresetStyle)
                callback.delayDismiss(5_000L)
            }
        }
    }

    private fun setAutoPlay(autoPlay: Boolean) {
        // Autoplay is changed only by sending a command to the current child page; nothing is done
        // when no child is set.
        editDetailFragment?.sendCommand("key_command_autoplay", autoPlay)
    }

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        // Called by childFragmentManager (registered in onAttach), so each sticker dialog attached
        // to it, including one the system restores, gets this fragment as its listener.
        when (fragment) {
            // 选择贴纸结果
            is MixedStickerChooseDialogFragment -> {
                fragment.setOnStickerChooseListener(this)
            }
        }
    }

    /**
     * Both sticker callbacks send the same command with the sticker id; mood stickers also add
     * their uri.
     */
    override fun onMoodStickerChosen(stickerId: Int, moodUri: String) {
        editDetailFragment?.sendCommand("key_command_sticker_selected",
                bundleOf("key_command_sticker_selected_id" to stickerId,
                        "key_command_sticker_selected_uri" to moodUri))
    }

    override fun onStickerChosen(stickerId: Int) {
        editDetailFragment?.sendCommand("key_command_sticker_selected",
                bundleOf("key_command_sticker_selected_id" to stickerId))
    }

    /**
     * Finds the page by tag and creates it if it is missing: type 1 creates
     * PublishPreviewImageShowFragment and any other type creates the template fragment. The loop
     * sees only children that are already added, so a new child is not in it; the target child is
     * lifted to RESUMED, other editor pages are held at STARTED, and children with unlisted tags
     * are left alone.
     */
    private fun switchChildFragment(type: Int, imageTemplateModel: PublishImageModel.ImageTemplateModel?, rollback: Boolean) {
        val className = pageClassNames.get(type)
        val transaction = childFragmentManager.beginTransaction()
        var fragment = childFragmentManager.findFragmentByTag(className)
        if (fragment == null) {
            fragment = if (type == 1) {
                PublishPreviewImageShowFragment.create()
            } else {
                PublishEditImageTemplateFragment.newInstance()
            }
            transaction.c(R.id.l0, fragment!!, className)
        }
        childFragmentManager.fragments.forEach {
            if (it == fragment) {
                if (!it.isResumed) {
                    transaction.A(it)
                    transaction.setMaxLifecycle(it, Lifecycle.State.RESUMED)
                }
            } else if (pageClassNames.indexOfValue(it.tag.toString()) >= 0) {
                transaction.p(it)
                transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
        }
        editDetailFragment = fragment as? BasePublishEditImageDetailFragment<*>
        // The change command is sent before the transaction is committed; the model may be null,
        // as in the initial switch to page 1.
        editDetailFragment?.sendCommand("key_command_on_change",
                bundleOf(
                        "key_command_on_change_model" to imageTemplateModel,
                        "key_command_on_change_rollback" to rollback
                ))
        transaction.commit()
    }

    private fun initTemplateState() {
        // Returns to the template page only when the model has a template and the helper reports
        // it downloaded, and then reopens the template panel at that id; in every other case the
        // plain page opens with no template model.
        val imageTemplateModel = viewModel.imageModel.value?.imageTemplateModel
        if (imageTemplateModel != null && templateBtnHelper.isTemplateDownloaded(imageTemplateModel)) {
            switchChildFragment(2, imageTemplateModel, false)
            templateBtnHelper.show(childFragmentManager, imageTemplateModel.id)
        } else {
            switchChildFragment(1, null, false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerFragmentResultListeners()
        // Tied to this fragment's lifecycle, so the dispatcher runs the callback only while this
        // fragment is started and drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Paired with the removal in onDetach.
        childFragmentManager.addFragmentOnAttachListener(this)
    }

    private fun registerFragmentResultListeners() {
        // Listeners are registered in onAttach, before any child page can post results.
        observeFragmentResult("on_edit_location_changed") { _, result ->
            viewModel.imageModel.value?.location = result.getParcelable<LocationModel>("location_model")
        }
        observeFragmentResult("on_edit_topic_changed") { _, result ->
            val topicModel = result.getParcelable<TopicModel>("topic_model")
            if (topicModel == null) {
                viewModel.imageModel.value?.topicModelList = null
            } else {
                viewModel.imageModel.value?.topicModelList = listOf(topicModel)
            }
            // The modified flag follows only whether a topic is now set: clearing the topic gives
            // a size of 0 and calls setModified(false), even when earlier edits had set it.
            viewModel.setModified((viewModel.imageModel.value?.topicModelList?.size ?: 0) > 0)
        }
        observeFragmentResult("on_edit_desc_changed") { _, result ->
            viewModel.imageModel.value?.descInfo = result.getString("post_desc")
            viewModel.setModified(true)
        }
        observeFragmentResult("on_post_click") { _, _ ->
            publishAction()
        }
        // Child pages send their commands here; a result without a Command under
        // "key_command_bundle" is ignored.
        observeFragmentResult("key_command_parent") { requestKey, result ->
            if (requestKey == "key_command_parent" && result.containsKey("key_command_bundle")) {
                val command = result["key_command_bundle"] as? BasePublishEditImageDetailFragment.Command
                        ?: return@observeFragmentResult
                handleCommand(command)
            }
        }
        observeFragmentResult("on_publish_avatar_save_click") { _, _ ->
            requestWriteAndSave()
            AnalyticsTracker.logClick("common_capture_edit_save_virtualavatar_click")
        }
    }

    private fun onEditPauseHook() {
    }

    private fun onResumeHook() {
    }

    private fun onCreateHook() {
    }

    private fun onVolumeChanged(volume: Int?) {
    }

    override fun onPlayerError(errorCode: Int, msg: String?) {

    }

    /**
     * Opens the music picker with the current track. Selecting or removing a track updates the
     * model, reads the play triple and marks the edit as modified; the dialog may be null, and
     * then nothing is shown.
     */
    private fun showBgmSelectDialog() {
        val dialog = UploadRecords.createBgmSelectDialog(object : BgmSelectListener {
            override fun onBgmSelected(audio: CaptureAudioModel) {
                viewModel.updateBgmAudio(audio)
                readBgmPlayTriple()
                viewModel.setModified(true)
            }

            override fun onDialogShow() {
                onEditPauseHook()
            }

            override fun onBgmRemoved(audio: CaptureAudioModel?) {
                viewModel.updateBgmAudio(null)
                readBgmPlayTriple()
                viewModel.setModified(true)
            }

            override fun onDialogDismiss() {
                onResumeHook()
            }
        }, viewModel.imageModel.value?.bgmAudioModel)
        dialog?.show(childFragmentManager, "BgmSongSelectFragmentDialog")
    }

    override fun onResume() {
        super.onResume()
        // The resume hook is skipped while the music dialog is visible, because that dialog runs
        // the hook itself when it is dismissed.
        if (childFragmentManager.findFragmentByTag("BgmSongSelectFragmentDialog")?.isVisible != true) {
            onResumeHook()
        }
    }

    override fun onPause() {
        super.onPause()
        onEditPauseHook()
        // Autosave on every pause; close paths set leaving first, so that closing does not save
        // again.
        if (!viewModel.isLeaving()) {
            saveDraftWithFlags(isSilenceSave = true, needRemind = true, needClose = false, needCloseParent = false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        childFragmentManager.removeFragmentOnAttachListener(this)
    }

    private fun handleCommand(command: BasePublishEditImageDetailFragment.Command) {
        // Maps child command keys to actions here or to results sent to the parent; unknown keys
        // are ignored. The close command reads a Boolean extra and treats a missing or non-Boolean
        // value as false.
        when (command.commandKey) {
            "key_command_dismiss_loading" -> {
                postFragmentResult("edit_image_dismiss_loading", Bundle.EMPTY)
            }
            "key_on_sticker_edit_empty" -> {
                toggleEditor()
            }
            "key_command_show_loading" -> {
                postFragmentResult("edit_image_show_loading", Bundle.EMPTY)
            }
            "key_command_dismiss_template_loading" -> {
                loadingDialog?.dismiss()
            }
            "key_command_close_page" -> {
                closePage(command.extra["key_command_single_extra_key"] as? Boolean ?: false)
            }
            "key_command_log_publish" -> logPublishEvent()
            "key_command_show_template_loading" -> {
                // A dialog that is already showing is reused; otherwise a new one is built and
                // shown, and either way it switches to indeterminate mode with the loading
                // message.
                if (loadingDialog?.isShowing != true) {
                    showTemplateLoadingDialog(requireContext())
                    loadingDialog?.show()
                }
                loadingDialog?.setMessageText(getString(SharedRes.string.QY))
                loadingDialog?.setIndeterminate(true)
            }
            "key_command_parent_update_cover_btn" -> {
                updateCoverState()
            }
            "key_command_load_pag_error" -> {
                ToastUtils.show(SharedRes.string.RY)
                templateBtnHelper.dismiss()
            }
        }
    }

    private fun showBgmVolumeDialog() {
        // Null when no music is set, and passed as is both to the listener and as the dialog's
        // start value; the listener reports back through the companion's onVolumeChangedStatic.
        val initVolume = viewModel.imageModel.value?.bgmAudioModel?.volume
        UploadRecords.createBgmVolumeDialog(VolumeChangeListener(initVolume, this), initVolume)?.let {
            // Shown with state loss allowed, so a tap that arrives after state saving still opens
            // the dialog.
            it.showAllowingStateLoss(childFragmentManager, "BgmVolumeFragmentDialog")
        }
    }

    /**
     * Builds a new panel from the view model's filter list, with the current filter type (0 when
     * no filter is set) and a fixed 0 as third argument; the mask is shown, and saving a selection
     * hides it again.
     */
    private fun showFilterDialog() {
        recordFilterFragment = RecordFilterDialogFragment.create(
                viewModel.getFilterList(),
                viewModel.imageModel.value?.filter?.filterType ?: 0,
                0
        )
        if (recordFilterFragment != null) {
            recordFilterFragment?.setSelectionListener(object : RecordFilterDialogFragment.SelectionListener {
                override fun setAdjustPanelVisible(isShow: Boolean) {
                }

                override fun onSelectionSaved(filterList: List<RecordFilterBean>, type: Int) {
                    binding.viewFilterMask.visibility = View.GONE
                }

                override fun onAdjustEnabledChanged(needShowLevel: Boolean) {

                }

            })
        }
        recordFilterFragment?.setFilterListener(object : RecordFilterDialogFragment.FilterListener {
            override fun onPreviewChanged(filter: RecordFilterBean, type: Int) {
            }

            override fun onApplyChanged(filter: RecordFilterBean, type: Int, level: RecordFilterBean) {
            }
        })
        recordFilterFragment?.let { fragment ->
            binding.viewFilterMask.visibility = View.VISIBLE
            // The panel is placed with custom animations and a back stack entry named after its
            // class.
            childFragmentManager.beginTransaction()
                    .setCustomAnimations(SharedView.anim.g, SharedView.anim.c, SharedView.anim.g, SharedView.anim.c)
                    .c(R.id.f1, fragment, RecordFilterDialogFragment::class.java.name)
                    .addToBackStack(RecordFilterDialogFragment::class.java.name)
                    .j()
        }
    }

    /**
     * Called when a child page reports that sticker editing is empty. Hiding fades out over 250 ms
     * and sets GONE only at the end, so that the fade is seen; showing sets VISIBLE at the start
     * for the same reason.
     */
    private fun toggleEditor() {
        if (binding.lytEditor.visibility == View.VISIBLE) {
            binding.lytEditor.animateAlpha(1f, 0f, 250L, listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onToggleEditorEnd()
                }
            })
        } else {
            binding.lytEditor.animateAlpha(0f, 1f, 250L, listener = object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    onToggleEditorStart()
                }
            })
        }

    }

    private fun onToggleEditorEnd() {
        binding.lytEditor.visibility = View.GONE
    }

    private fun onToggleEditorStart() {
        binding.lytEditor.visibility = View.VISIBLE
    }

    /**
     * The play triple holds the path first, the length second and the start third.
     */
    private fun readBgmPlayTriple() {
        val bgmAudioModel = viewModel.imageModel.value?.bgmAudioModel
        val bgmTriple = bgmAudioModel?.playTriple
        val length = bgmTriple?.second
        val start = bgmTriple?.third
        val bgmPath = bgmTriple?.first
    }

    /**
     * Shows the cover as set when the cover matches the current image by a non-empty originPath or
     * by a non-empty outputPath; since && binds tighter than ||, a cover with a null originPath
     * but the same outputPath as the current image still counts as VISIBLE.
     */
    private fun updateCoverState() {
        val model = viewModel.imageModel.value
        val cover = model?.cover != null && (
                model.cover?.originPath == model.images[getCoverIndex()].originPath &&
                        !model.cover?.originPath.isNullOrEmpty() ||
                        model.cover?.outputPath == model.images[getCoverIndex()].outputPath &&
                        !model.cover?.outputPath.isNullOrEmpty())
        viewModel.coverVisibility.setValue(if (cover) View.VISIBLE else View.GONE)
    }

    private fun showStickerChooseDialog() {
        // The flag is true only for posts whose publishFrom is "virtual_character_snapshot".
        MixedStickerChooseDialogFragment.show(
                childFragmentManager,
                viewModel.imageModel.value?.publishFrom == "virtual_character_snapshot"
        )
    }

    /**
     * Preview is paused first, and the environment check runs only when a model exists; its
     * Boolean result goes to onPublishCheckResult.
     */
    private fun publishAction() {
        viewModel.pausePreview()
        if (viewModel.imageModel.value != null) {
            DialogBuilder(requireContext()).checkPublishEnvironment(false).subscribe { result ->
                onPublishCheckResult(result)
            }
        }
    }

    /**
     * A passed check starts publishing at once. A failed check asks for confirmation only when the
     * config enables it; otherwise nothing happens.
     */
    private fun onPublishCheckResult(result: Boolean) {
        if (result) {
            editDetailFragment?.sendCommand("key_command_start_publish")
        } else if (AppConfig.isPublishConfirmEnabled()) {
            showPublishConfirmDialog {
                editDetailFragment?.sendCommand("key_command_start_publish")
            }
        }
    }

    private fun logPublishEvent() {
        AnalyticsTracker.logEvent("common_capture_edit_post", AnalyticsTracker.EventParams().putAll(buildPublishParams()))
    }

    /**
     * Missing values fall back to 0 for image type and -1 for the text template id. "text" is the
     * string form of a list with one entry per image. For example, two images, one with stickers
     * of styles 3 and 5 and one with no sticker list, give "[[3,5], kotlin.Unit]", and a model
     * with no images gives "null".
     */
    private fun buildPublishParams(): Map<String, Any?> {
        val data = viewModel.imageModel.value
        val imageTemplateModel = viewModel.imageModel.value?.imageTemplateModel
        return mapOf(
                "media_type" to "image",
                "image_type" to (data?.images?.getOrNull(0)?.imageType ?: 0),
                "image_number" to data?.images?.size,
                "template_id" to (data?.images?.getOrNull(0)?.textTplId ?: -1L),
                "mv_template_id" to imageTemplateModel?.id,
                "bgm" to data?.bgmAudioModel?.id,
                "cover" to if (data?.cover != null) 1 else 0,
                "description" to if (data?.descInfo != null) 1 else 0,
                "text" to data?.images?.map { image ->
                    image.stickers?.map { it.styleId }?.joinToString(",", "[", "]") ?: Unit
                }.toString(),
                "topic_id" to data?.topicModelList?.getOrNull(0)?.topicId,
                "publish_from" to data?.publishFrom
        )
    }

    /**
     * Returns null when external storage is not mounted; otherwise it creates DCIM/Camera/capture
     * if needed and returns the target path, without creating the file.
     */
    private fun createCaptureFile(name: String): String? {
        val state = Environment.getExternalStorageState()
        return if (state == Environment.MEDIA_MOUNTED) {
            val saveDir = File(Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera", "capture")
            if (!saveDir.exists()) FileUtils.mkdirs(saveDir)
            File(saveDir, name).absolutePath
        } else null
    }

    /**
     * Option 0 saves visibly and closes the parent too; option 1 deletes the tweet draft, if there
     * is one, and closes; other indexes do nothing.
     */
    private fun showDraftOptionsDialog() {
        if (context.isValidContext()) {
            val options = ResourceUtils.getStringArray(R.array.a)
            SMAlertDialog.Builder(requireContext()).setTitleRes(SharedRes.string.OY).setItems(options) { _, which ->
                when (which) {
                    0 -> {
                        saveDraftWithFlags(isSilenceSave = false, needRemind = false, foreUpdate = true, needClose = true, needCloseParent = true)
                    }
                    1 -> {
                        viewModel.imageModel.value?.tweetDraftId?.let {
                            saveTweetDraft(it.toLong())
                        }
                    }
                }
            }.show()
        }
    }

    private fun showPublishConfirmDialog(onConfirm: () -> Unit) {
        // No dialog appears without a context; the negative button only closes the dialog.
        context?.let {
            DialogHelper.createAlertDialog(it, ResourceUtils.getString(SharedRes.string.g1),
                    ResourceUtils.getString(SharedRes.string.f1),
                    ResourceUtils.getString(SharedRes.string.Ah0),
                    { _, _ -> onConfirm() },
                    ResourceUtils.getString(SharedRes.string.h2),
                    { _, _ -> })
        }?.show()
    }

    private fun saveDraftWithFlags(isSilenceSave: Boolean = false, needRemind: Boolean = false, foreUpdate: Boolean = false, needClose: Boolean = false, needCloseParent: Boolean = true) {
        editDetailFragment?.sendCommand("key_command_save_draft",
                bundleOf("isSilenceSave" to isSilenceSave, "needRemind" to needRemind,
                        "foreUpdate" to foreUpdate,
                        "needClose" to needClose, "needCloseParent" to needCloseParent))
    }

    private fun saveTweetDraft(draftId: Long) {
        // Set before the delete, so that the pause caused by closing skips autosave; the page
        // closes with resultOk false only once the view model's delete callback runs.
        viewModel.setLeaving(true)
        viewModel.deleteTweetDraft(draftId) {
            closePage(false)
        }
    }

    private fun closePage(resultOk: Boolean) {
        // The parent receives the close request as a fragment result carrying the OK flag.
        postFragmentResult("edit_image_close_page", bundleOf("edit_image_result_ok" to resultOk))
    }

    private fun createTemplateBtnHelper(): PAGTemplateBtnHelper {
        return PAGTemplateBtnHelper()
    }

    @SuppressLint("CheckResult")
    private fun requestWriteAndSave() {
        // Below API 33 the legacy write permission is requested; from API 33 on, the image and
        // video media permissions are requested instead.
        val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        }
        rxPermissions.p(*permissions).subscribe {
            onWritePermissionResult(it)
        }?.let {
            addDisposable(it)
        }
    }

    @SuppressLint("CheckResult")
    private fun requestReadPermission() {
        // Below API 33 the legacy read permission is requested, and from API 33 on the image media
        // permission.
        val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        }
        rxPermissions.p(*permissions)
                .subscribe { onReadPermissionResult(it) }
    }

    private fun onReadPermissionResult(result: PermissionResult) {
        // Granted opens the album picker. A denial with shouldShowRationale false, meaning the
        // system will not ask again, shows the album permission dialog; a denial that still allows
        // a rationale does nothing.
        when {
            result.granted -> {
                // 读取权限成功
                showPreposeAlbumDialog()
            }
            !result.shouldShowRationale -> {
                PermissionAlbumDialog.newInstance().show(parentFragmentManager, PermissionAlbumDialog::class.java.simpleName)
            }
        }
    }

    private fun onWritePermissionResult(result: PermissionResult) {
        // Any denial only shows a toast; saving runs through the view model only when access is
        // granted.
        when {
            result.granted -> {
                // 写入权限成功
                viewModel.saveToAlbum()
            }
            else -> {
                ToastUtils.show(SharedRes.string.jZ)
            }
        }
    }

    private fun showPreposeAlbumDialog() {
        PreposeHalfAlbumDialogFragment.newInstance().show(parentFragmentManager,
                PreposeHalfAlbumDialogFragment::class.java.name)
    }

    companion object {
        /** The volume listener's calls into the page (VolumeChangeListener). */
        internal fun onVolumeChangedStatic(fragment: PublishPreViewImageFragment, volume: Int?) = fragment.onVolumeChanged(volume)

        /**
         * Gives callers in the same module access to the private activity-scoped view model.
         */
        internal fun getViewModelOf(fragment: PublishPreViewImageFragment): PublishEditImageViewModel = fragment.viewModel

        /**
         * The bundle keys must match the ones read in onCreate and in the lazy fields, including
         * the "publish_form_draft" spelling; a null topic or description simply leaves those
         * defaults unset.
         */
        fun newInstance(
            imageModel: PublishImageModel,
            isFromDraft: Boolean,
            topicModel: TopicModel?,
            desc: String?,
        ): PublishPreViewImageFragment {
            return PublishPreViewImageFragment().apply {
                arguments = bundleOf(
                    "publish_image_model" to imageModel,
                    "publish_form_draft" to isFromDraft,
                    "publish_topic_model" to topicModel,
                    "publish_describe" to desc,
                )
            }
        }
    }

}
