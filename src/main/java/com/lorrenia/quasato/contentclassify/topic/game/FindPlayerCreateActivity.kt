/*
 * A screen that creates a find-player post for a topic: the user writes a description, picks
 * labels in an embedded fragment and attaches up to three JPEG or PNG images. Images arrive from
 * the album picker or from a crop step in onActivityResult, go into the shared items list, and
 * refreshItems pushes that list to a three-column grid. The dirty flag tracks unsaved edits so
 * that leaving asks for confirmation. Submitting builds a PlayerUserPostBean and hands it with the
 * image URIs to the view model. The view model's loading and success signals then drive the
 * progress dialog and close the screen.
 */
package com.lorrenia.quasato.contentclassify.topic.game

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import viewbinding.ActivityFindPlayerCreateBinding
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.photoalbum.internal.entity.Item
import com.lorrenia.quasato.contentclassify.topic.game.components.ActionCardAdapter
import com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter
import com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.Model as ImageListModel
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerUserPostBean
import com.lorrenia.quasato.contentclassify.topic.game.viewmodel.PlayerPostViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import com.lorrenia.quasato.core.toolkit.UriUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.publish.ClipImageActivity
import com.lorrenia.quasato.quarorix.post.activity.PostPreviewImageActivity
import album.MimeType
import album.SelectionResults
import mediaengine.ImageEngine as AlbumImageEngine
import mediafilter.SizeFilter
import keyboard.KeyboardUtils
import permissions.PermissionRequest
import dialogs.DialogUtils
import permissionguide.PermissionGuide
import analytics.AnalyticsTracker
import account.AccountManager2
import java.util.EnumSet

class FindPlayerCreateActivity : BaseActivity<ActivityFindPlayerCreateBinding>() {
    /**
     * Lazy, so the intent is read only on first access; holds the id that start stores under
     * KEY_ID, or null when the extra is missing.
     */
    private val topicIdLazy = lazy {
        intent?.getStringExtra(
            KEY_ID
        )
    }
    private val viewModelLazy = viewModels<PlayerPostViewModel>()

    private val adapter = LegoAdapter()

    /**
     * Mixed list of ImageListModel entries and the single addItem card; it is the only source the
     * grid adapter receives.
     */
    private val items = mutableListOf<Any>()

    private val addItem = ActionCardAdapter.ActionCardModel()

    /**
     * Set by text edits, label changes and picker results; checked by confirmExit to decide
     * whether to ask before closing.
     */
    private var dirty = false

    private var loadingDialog: LoadingDialog? = null

    private var labelFragment: FindPlayerCreateLabelFragment? = null

    private var photoPath: String? = null

    private var cropUri: Uri? = null

    /**
     * Null URIs and URIs already in the list are skipped, and the grid refreshes only when
     * something was actually added.
     */
    private fun addUri(uri: Uri?) {
        if (uri != null) {
            if (!items.any { it is ImageListModel && it.uri == uri }) {
                items.add(ImageListModel(uri, UriUtils.getPath(uri)))
                refreshItems()
            }
        }
    }

    private fun addUris(uris: List<Uri>) {
        uris.forEach { addUri(it) }
    }

    /**
     * Parses each string into a Uri and runs it through the same null and duplicate checks as
     * picked images.
     */
    fun addUrls(urls: List<String>) = addUris(urls.map { Uri.parse(it) })

    private val addListener = object : ActionCardAdapter.ActionCardListener {
        override fun onAction() {
            checkStoragePermission()
        }
    }

    private val imageListener = object : ImageListAdapter.ImageListListener {
        override fun onDelete(model: ImageListModel) {
            items -= model
            refreshItems()
        }

        override fun onSelect(model: ImageListModel) {
            // Collects image URIs in grid order, skipping the add card, so the index of the tapped
            // model matches its position in the preview.
            val uris = items.mapNotNull { if (it is ImageListModel) it.uri?.toString() else null }
            PostPreviewImageActivity.start(
                this@FindPlayerCreateActivity,
                uris,
                uris.indexOf(model.uri.toString())
            )
        }
    }

    companion object {
        private const val KEY_ID = "id"

        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, FindPlayerCreateActivity::class.java).apply {
                putExtra(
                    KEY_ID, id
                )
            })
        }
    }

    override fun createBinding(): ActivityFindPlayerCreateBinding =
        ActivityFindPlayerCreateBinding.inflate(layoutInflater)

    override fun onRefreshData() {
        refreshItems()
    }

    fun showError(error: String) {
        binding.warningView.showWarningMessage(error)
    }

    /**
     * The grid uses three columns, and tapping the warning view highlights the labels and clears
     * the warning.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.rvImages.layoutManager = GridLayoutManager(this, 3)

        binding.toolbar.setNavigationOnClickListener {
            confirmExit()
        }

        adapter.apply {
            B(ImageListAdapter(imageListener))
            B(ActionCardAdapter(addListener))
        }
        binding.rvImages.adapter = adapter
        binding.rvImages.addItemDecoration(FindPlayerCreateItemDecoration())
        binding.warningView.setWarningClickListener {
            labelFragment?.highlightLabels()
            binding.warningView.showContentState()
        }
        binding.etDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                dirty = true
                updateNextButton()
            }

        })
        // commitNowAllowingStateLoss attaches the fragment right away, so labelFragment can
        // already answer hasSelectedLabels in the updateNextButton call at the end of this method.
        labelFragment = FindPlayerCreateLabelFragment.newInstance(topicId).apply {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_label_panel, this).commitNowAllowingStateLoss()
        }
        binding.btnNext.setOnClick {
            submitPost()
        }
        updateNextButton()
    }

    /**
     * The progress dialog follows loadingLiveData, and any success value closes the screen.
     */
    override fun observeData() {
        super.observeData()
        viewModel.loadingLiveData.observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        viewModel.successLiveData.observe(this) {
            finish()
        }
    }

    /**
     * Public hook that counts as an edit: it marks the form dirty, rechecks the next button and
     * hides the keyboard.
     */
    fun markEdited() {
        dirty = true
        updateNextButton()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun getPageId(): String = getPageName()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-OK result is dropped silently unless it is the crop error code, which shows a
        // damaged-picture message.
        if (resultCode != Activity.RESULT_OK) {
            if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                showShortRes(R.string.choose_damaged_picture_tip)
            }
        } else {
            when (requestCode) {
                // Requests 2 and 1 both go through startCrop: 2 crops the file at photoPath, 1
                // crops the URI returned in data.
                2 -> {
                    if (!TextUtils.isEmpty(photoPath))
                        startCrop(FileUtils.getFileUri(photoPath!!))
                }
                1 -> if (data != null)
                    startCrop(data.data)
                // The cropped image is added, but only picker results (1001) set the dirty flag.
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    cropUri = CropImage.getActivityResult(data)?.uri
                    addUri(cropUri)
                }
                // The picker was opened with the current images preselected, so images that come
                // back again are dropped as duplicates by addUri.
                1001 -> {
                    addUris(SelectionResults.obtainResult(data?.extras))
                    dirty = true
                }
            }
        }
    }

    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Setting the field to null makes the next showLoading build a new dialog.
     */
    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * setText fires afterTextChanged, which sets dirty, so dirty is reset afterwards to keep
     * prefilled text from counting as an edit.
     */
    fun setIntro(intro: String) {
        binding.etDesc.setText(intro)
        dirty = false
        binding.toolbar.title = ResourceUtils.getString(R.string.game_find_player_edit_card)
    }

    /**
     * The dialog cannot be cancelled, so it stays until loadingLiveData reports false.
     */
    fun showLoading() {
        loadingDialog = LoadingDialog(this).apply {
            setMessage(ResourceUtils.getString(R.string.recording_preview_post_posting))
        }.also {
            it.setCancelable(false)
            it.show()
        }

    }

    override fun getPageName(): String = "regularplayer"

    /**
     * Both conditions must hold; if labelFragment is null the comparison with true fails and
     * posting stays disabled.
     */
    private fun isPostEnabled() =
        binding.etDesc.text.toString().isNotBlank() && labelFragment?.hasSelectedLabels() == true

    /**
     * The topic id goes into the analytics map only when present. toLongOrNull turns a non-numeric
     * id into a null topic field, and the as? cast keeps the add card out of the uploaded URIs.
     */
    private fun submitPost() {
        AnalyticsTracker.getInstance()
            .logClick(getPageId(), "Topic_RegularPlayEstablished_click", getSourceName(), LinkedHashMap<String, Any>().apply {
                topicId?.let {
                    put("data_topic_id", it)
                }
            })
        val content = binding.etDesc.text.toString()
        val uris = items.mapNotNull { (it as? ImageListModel)?.uri }
        val tags = labelFragment?.getSelectedLabels()
        val userPostBean = PlayerUserPostBean(topicId?.toLongOrNull(), null, tags, content)
        viewModel.publish(uris, userPostBean)
    }

    // The add card is shown only while there is room for more images.
    private fun refreshItems() {
        // The count includes the add card itself. For example, [add, img, img] plus a third image
        // gives four entries, so the card is removed.
        if (items.size > 3) {
            items -= addItem
        } else if (!items.contains(addItem)) {
            items.add(0, addItem)
        }
        adapter.submitItems(items)
    }

    private val viewModel by viewModelLazy

    private val topicId: String? by topicIdLazy

    private fun updateNextButton() {
        binding.btnNext.isEnabled = isPostEnabled()
    }

    /**
     * A clean form closes at once. Otherwise a dialog offers exit, which finishes, and cancel,
     * which does nothing; show runs only if a dialog was returned.
     */
    private fun confirmExit() {
        if (!dirty) {
            finish()
            return
        }

        DialogUtils.createAlertDialog(
            this,
            "",
            ResourceUtils.getString(R.string.find_playmates_exit_dialog),
            ResourceUtils.getString(R.string.exit), { _, _ -> finish() },
            ResourceUtils.getString(R.string.cancle), { _, _ -> }
        )?.show()
    }

    /**
     * The subscription is handed to addDisposable. On denial the settings dialog appears only when
     * no rationale should be shown; other denials do nothing.
     */
    private fun checkStoragePermission() {
        addDisposable(PermissionRequest(this)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission ->
                if (permission.granted) {
                    // The picker allows at most three JPEG or PNG images, each filtered at 20 *
                    // 1024 * 1024 = 20,971,520 bytes. Its result comes back as request 1001.
                    val mimes = EnumSet.of(MimeType.JPEG, MimeType.PNG)
                    val selectedList =
                        items.mapNotNull { if (it is ImageListModel) Item().apply { uri = it.uri; path = it.path } else null }
                    SelectionResults.from(this)
                        .choose(mimes)
                        .countable(true)
                        .showSingleMediaType(true)
                        .spanCount(4)
                        .theme(R.style.find_QuasaToAlbumStyle)
                        .thumbnailScale(0.5f)
                        .addFilter(
                            SizeFilter(
                                20 * 1024 * 1024,
                                ResourceUtils.getStringFormat(R.string.picasso_photo_too_large, "20M")
                            )
                        )
                        .restrictOrientation(-1)
                        .imageEngine(AlbumImageEngine())
                        .selectedItems(selectedList)
                        .capture(false)
                        .maxSelectable(3)
                        .forResult(1001)
                    AnalyticsTracker.getInstance()
                        .logEvent("gallery", "page_open", "activity", AccountManager2.getInstance().getUserId(), null)
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    PermissionGuide.showSettingDialog(this, 0)
                }

            })
    }

    /**
     * A null source is ignored. Otherwise the image is cropped square with a requested size of
     * 1080 by 1080 in ClipImageActivity, and the result returns under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private fun startCrop(data: Uri?) {
        if (data != null)
            CropImage.activity(data).setAspectRatio(1, 1).setRequestedSize(1080, 1080)
                .start(this, ClipImageActivity::class.java)
    }
}
