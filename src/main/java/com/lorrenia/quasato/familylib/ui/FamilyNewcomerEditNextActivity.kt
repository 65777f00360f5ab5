/*
 * Shows a preview card built from the location, favorite and introduction passed in the launching
 * intent, lets the user pick a background and edit a short description, then publishes the card as
 * an image post. The background list comes from the view model, and picks from either the
 * horizontal strip or the dialog go through onBgSelected, which updates both the preview and the
 * list's selection flags. Publishing shows a loading dialog, captures the preview container to a
 * PNG inside a fresh draft folder, then builds a request and submits it to PublishManager.
 * Keyboard show and hide events slide the bottom container up and down by bottomHeight, and an
 * open keyboard delays the capture by 300 ms.
 */
package com.lorrenia.quasato.familylib.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsHelper
import appconfig.AppConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.BitmapFileUtils
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent
import com.lorrenia.quasato.familylib.publish.FamilyPublishHelper
import com.lorrenia.quasato.familylib.publish.FamilyPublishSimpleImageModel
import com.lorrenia.quasato.familylib.ui.FamilyNewcomerBgListDialogFragment.OnBgSelectedListener
import com.lorrenia.quasato.familylib.viewmodel.FamilyNewcomerViewModel
import com.lorrenia.quasato.general.event.PostTweetEvent
import com.lorrenia.quasato.general.publish.PublishManager
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.user.UserManager
import databinding.ActivityFamilyNewcomerEditNextBinding
import divider.DrawableDivider
import draft.PublishDraftUtils
import event.EventBus
import hash.HashUtils
import inputfilter.EmojiInputFilter
import inputfilter.MaxLengthFilter
import java.io.File
import keyboard.KeyboardHelper
import keyboard.KeyboardObserver
import loading.LoadingDialog
import publishtask.PublishTask
import richtext.setRichText

/**
 * Second step of the family newcomer introduction: previews the card and publishes it as a post.
 */
class FamilyNewcomerEditNextActivity : BaseActivity<ActivityFamilyNewcomerEditNextBinding>() {

    /**
     * Extras are read lazily on first access from the intent built by start; a missing key yields
     * null.
     */
    private val country by lazy { intent.getStringExtra("country") }

    private val province by lazy { intent.getStringExtra("province") }

    private val favorite by lazy { intent.getStringExtra("favorite") }

    private val introduction by lazy { intent.getStringExtra("introduction") }

    /**
     * Created in onCreate and released in onDestroy; null outside that span.
     */
    private var keyboardHelper: KeyboardObserver? = null

    private val viewModel: FamilyNewcomerViewModel by viewModels()

    /**
     * Initial slide distance for the bottom container: a stored keyboard height under 150dp, such
     * as 0, is replaced by 335dp, otherwise the stored height is used.
     */
    private var bottomHeight = if (AppConfig.keyboardHeight < ResourceUtils.dp(150)) ResourceUtils.dp(335) else AppConfig.keyboardHeight

    private var loadingDialog: LoadingDialog? = null

    /**
     * Null until the view model delivers the list; handed unchanged to the background dialog.
     */
    private var bgUrls: List<String>? = null

    private var bgDialog: FamilyNewcomerBgListDialogFragment? = null

    /**
     * Index of the background shown in the preview, passed to the dialog as its starting
     * selection.
     */
    private var bgIndex = 0

    /**
     * Set by the keyboard listener and read by onPublishClick to decide whether to wait before
     * capturing.
     */
    private var keyboardShown = false

    private val bgAdapter by lazy { LegoAdapter() }

    override fun initData() {
        super.initData()
        val description = ResourceUtils.getString(ResR.string.newcomerDescHint)
        binding.newPeopleNextDesc.setRichText(description, false)
        // Avatar and name come from the current user; with no user these views keep their layout
        // values, and Glide is only started while the activity is alive.
        UserManager.getCurrentUser()?.let { user ->
            (if (!isActivityAlive(this)) null else Glide.with(this))?.load(user.avatar)?.into(binding.newcomerAvatar)
            (if (!isActivityAlive(this)) null else Glide.with(this))?.load(user.avatar)?.into(binding.userPostAvatar)
            binding.userPostName.text = user.name
        }
        // With no province the location shows only the country; otherwise both go through the
        // location format string.
        binding.userPostLocation.text = if (province.isNullOrEmpty()) {
            country
        } else {
            ResourceUtils.getString(ResR.string.newcomerPreviewLabelLocation, country, province)
        }
        binding.userPostFavorite.text = favorite
        binding.userPostIntroduction.text = introduction
        // Errors go to onViewModelError, which drops them and leaves the strip empty.
        viewModel.loadBgList(this::onBgListLoaded, this::onViewModelError)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        bindClickListeners()
        setupBgList()
    }

    private fun bindClickListeners() {
        binding.newcomerBack.setOnClickListener(this::onBackClick)
        binding.newcomerPublish.setOnClickListener(this::onSubmitClick)
        val emojiFilter = EmojiInputFilter()
        // Caps the description at 100 characters, calling showLimitToast with that limit when
        // input hits it; the emoji filter runs after the length filter.
        binding.newPeopleNextDesc.filters = arrayOf(MaxLengthFilter(100, ::showLimitToast), emojiFilter)
        binding.newPeopleNextDesc.setOnClickListener(this::onDescriptionClick)
        binding.newcomerBgChoose.setOnClickListener(this::onBgChooseClick)
    }

    private fun setupBgList() {
        // Horizontal strip of thumbnails separated by an 8dp divider drawable that is not drawn
        // after the last item.
        binding.newcomerBgList.layoutManager = LinearLayoutManager(this).apply {
            recycleChildrenOnDetach = true
            orientation = RecyclerView.HORIZONTAL
        }
        binding.newcomerBgList.addItemDecoration(DrawableDivider(0, ResourceUtils.getDrawable(R.drawable.shape_divider_width_8_dp)).apply { setShowLast(false) })
        bgAdapter.apply {
            A(true)
            C(false)
            // A thumbnail tap passes the same value as both the selection and the background
            // index.
            x(FamilyNewcomerBgComponent(object : FamilyNewcomerBgComponent.BgSelectedListener {
                override fun onBgSelected(selectedIndex: Int, bgUrl: String?) {
                    onBgSelected(selectedIndex, bgUrl, selectedIndex)
                }
            }))
        }
        binding.newcomerBgList.adapter = bgAdapter
    }

    private fun onPublishClick() {
        showLoading()
        // With the keyboard open, the keyboard and any background dialog are dismissed first and
        // the capture waits 300 ms, the same length as the bottom container animation, so capture
        // starts once that slide would have finished.
        if (keyboardShown) {
            dismissBgDialog()
            binding.userPostContainer.postDelayed({ publishAfterDelay() }, 300L)
        } else {
            seldaZaAndPublish()
        }
    }

    private fun publishAfterDelay() {
        seldaZaAndPublish()
    }

    private fun seldaZaAndPublish() {
        val draftPath = createDraftDirectory()
        capture(draftPath, binding.userPostContainer, ::onImageSaved, ::onSaveFailed)
    }

    /**
     * Builds appFilesDir/publish/draft/<hash of the current time in ms> and creates it when
     * absent, giving each publish attempt its own folder.
     */
    private fun createDraftDirectory(): String = "${"publish"}${File.separator}${"draft"}${File.separator}".let { path ->
        FileUtils.getAppFilesDir(AppContextHolder.getContext().applicationContext).path + File.separator + path + HashUtils.hash(System.currentTimeMillis().toString())
    }.also { File(it).takeIf { !it.exists() }?.mkdirs() }

    private fun capture(draftPath: String, view: View, success: (String, FamilyPublishSimpleImageModel.ImageItem) -> Unit, error: (String) -> Unit) {
        runCatching {
            // A null bitmap throws here and lands in onFailure, which reports the error string.
            val bitmap = BitmapUtils.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)!!
            val location = IntArray(2)
            // PixelCopy works in window coordinates, so the view's window offset defines the
            // copied rectangle; a 1080x1400 view at (0, 200) copies Rect(0, 200, 1080, 1600).
            view.getLocationInWindow(location)
            val start = location.getOrElse(0) { 0 }
            val top = location.getOrElse(1) { 0 }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above the window surface is copied asynchronously, and since the
                // callback handler uses the main looper, success and error callbacks arrive on the
                // main thread.
                PixelCopy.request(window, android.graphics.Rect(start, top, start + view.width, top + view.height), bitmap, { result ->
                    if (result == PixelCopy.SUCCESS) {
                        // The PNG is named by the current time in ms and stored inside this
                        // attempt's draft folder.
                        val file = draftPath + File.separator + "img_${System.currentTimeMillis()}.png"
                        val saved = BitmapFileUtils.saveBitmap(bitmap, file)
                        val item = FamilyPublishSimpleImageModel.ImageItem(originPath = file, width = bitmap.width, height = bitmap.height)
                        if (saved) {
                            success(draftPath, item)
                        } else {
                            error(ResourceUtils.getString(ResR.string.startLiveStreamError))
                        }
                    } else {
                        error(ResourceUtils.getString(ResR.string.startLiveStreamError))
                    }
                }, Handler(Looper.getMainLooper()))
            } else {
                // Below API 26 the view's drawing cache is copied into a new bitmap before the
                // cache is switched off again, and the file is saved synchronously.
                view.isDrawingCacheEnabled = true
                val cacheBitmap = Bitmap.createBitmap(view.drawingCache)
                view.isDrawingCacheEnabled = false
                val file = draftPath + File.separator + "img_${System.currentTimeMillis()}.png"
                val saved = BitmapFileUtils.saveBitmap(cacheBitmap, file)
                val item = FamilyPublishSimpleImageModel.ImageItem(originPath = file, width = cacheBitmap.width, height = cacheBitmap.height)
                if (saved) {
                    success(draftPath, item)
                } else {
                    error(ResourceUtils.getString(ResR.string.startLiveStreamError))
                }
            }
        }.onFailure {
            error(ResourceUtils.getString(ResR.string.startLiveStreamError))
        }
    }

    private fun onImageSaved(draftPath: String, imageItem: FamilyPublishSimpleImageModel.ImageItem) {
        // Capture succeeded; any failure from here on hides the loading dialog and shows a toast
        // through onPublishFailed.
        publishPost(draftPath, imageItem, this::onPublishFailed)
    }

    private fun publishPost(draftPath: String, imageItem: FamilyPublishSimpleImageModel.ImageItem, error: (String) -> Unit) {
        val publishModel = FamilyPublishSimpleImageModel(images = listOf(imageItem), descInfo = binding.newPeopleNextDesc.text.toString(), draftFolderPath = draftPath)
        val request = FamilyPublishHelper.createRequest(publishModel, UserManager.getCurrentUserId(), false, false)
        // checkDraft returns a pair: the first flag gates publishing and the second becomes the
        // tweet draft id.
        val draftResult = PublishDraftUtils.checkDraft(request)
        if (draftResult.first) publishModel.tweetDraftId = draftResult.second
        if (draftResult.first) {
            val task = PublishTask(request)
            // Loading is hidden only when submission is accepted; the event, posted only while
            // AnalyticsHelper reports a current activity, carries the task's job id and the draft
            // id, or 0 when none was set.
            if (PublishManager.submit(task)) {
                hideLoading()
                AnalyticsHelper.currentActivity()?.also {
                    EventBus.getDefault().post(PostTweetEvent(task.jobId, publishModel.tweetDraftId ?: 0L))
                }
            } else {
                error(ResourceUtils.getString(ResR.string.startLiveStreamError))
            }
        } else {
            error(ResourceUtils.getString(ResR.string.startLiveStreamError))
        }
    }

    private fun onSaveFailed(message: String) {
        hideLoading()
        ToastUtils.show(message)
    }

    private fun onPublishFailed(message: String) {
        hideLoading()
        ToastUtils.show(message)
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun showLoading() {
        // hideLoading dismisses whichever dialog this field holds at that moment.
        loadingDialog = LoadingDialog(this).apply { show() }
    }

    private fun onBgSelected(selectedIndex: Int, bgUrl: String?, index: Int) {
        loadBackground(bgUrl, index)
        // Every model's selected flag is recomputed, so only the model at selectedIndex stays
        // selected, and then the whole list is rebound.
        val items = bgAdapter.u()
        items?.forEachIndexed { position, item ->
            (item as? FamilyNewcomerBgComponent.Model)?.bgSelected = selectedIndex == position
        }
        bgAdapter.notifyDataSetChanged()
    }

    private fun loadBackground(bgUrl: String?, index: Int) {
        // Recorded before loading, so a reopened dialog starts on this item even while the image
        // is loading or if it fails.
        bgIndex = index
        (if (!isActivityAlive(this)) null else Glide.with(this))?.asBitmap()?.load(bgUrl)?.into(object : CustomViewTarget<ImageView, Bitmap>(binding.userPostBg) {
            override fun onResourceCleared(placeholder: Drawable?) {
            }

            // On failure the previous background stays in place.
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                binding.userPostBg.setImageBitmap(resource)
            }

        })
    }

    private fun onBgListLoaded(urls: List<String>) {
        bgUrls = urls
        // The first url starts out selected and is shown; with an empty list no model exists and
        // loadBackground receives null with index 0.
        bgAdapter.q(urls.mapIndexed { index, url -> FamilyNewcomerBgComponent.Model(index, url, index == 0) })
        loadBackground(urls.getOrNull(0), 0)
    }

    private fun onViewModelError(message: String) {
        // Loading errors of the background list are ignored.
    }

    private fun setupKeyboardListener() {
        keyboardHelper = KeyboardObserver(this, binding.newcomerPublishRoot).apply {
            listener = object : KeyboardObserver.KeyboardListener {
                override fun onKeyboardShown(keyboardHeight: Int) {
                    keyboardShown = true
                    // Accepts only a height below twice the current value that also differs from
                    // it, and stores it in AppConfig; with bottomHeight 900, a height of 700 is
                    // stored while 2000 is ignored.
                    if (keyboardHeight < bottomHeight * 2 && bottomHeight != keyboardHeight) {
                        bottomHeight = keyboardHeight
                        AppConfig.keyboardHeight = keyboardHeight
                    }
                    animateBottomContainer(true)
                }

                override fun onKeyboardHidden() {
                    keyboardShown = false
                    animateBottomContainer(false)
                }
            }
        }
    }

    private fun animateBottomContainer(isShow: Boolean) {
        // When showing, a bottom margin already above 0 means the container is raised, so repeated
        // show events do not restart the slide from 0.
        if (isShow && binding.newcomerPublishBottomContainer.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.bottomMargin ?: 0 > 0) return
        ValueAnimator.ofFloat(
            if (isShow) 0f else bottomHeight.toFloat(),
            if (isShow) bottomHeight.toFloat() else 0f
        ).apply {
            duration = 300
            addUpdateListener(this@FamilyNewcomerEditNextActivity::updateBottomMargin)
            start()
        }
    }

    private fun updateBottomMargin(animator: ValueAnimator) {
        // Each animation frame sets the container's bottom margin to the animated value, truncated
        // to whole pixels.
        binding.newcomerPublishBottomContainer.setMarginsPx(0, 0, 0, (animator.getAnimatedValue() as Float).toInt())
    }

    private fun onDescriptionClick(view: View) {
        KeyboardHelper.showKeyboard(binding.newPeopleNextDesc)
    }

    private fun onBgChooseClick(view: View) {
        dismissBgDialog()
        // Any open dialog and the keyboard are dismissed first; the new dialog gets the loaded
        // urls, possibly null, plus the current index, and sends picks through the same
        // onBgSelected.
        bgDialog = FamilyNewcomerBgListDialogFragment.create(supportFragmentManager, bgUrls, bgIndex, object : OnBgSelectedListener {
            override fun onBgSelected(selectedIndex: Int, bgUrl: String) {
                this@FamilyNewcomerEditNextActivity.onBgSelected(selectedIndex, bgUrl, selectedIndex)
            }
        })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSubmitClick(view: View) {
        onPublishClick()
    }

    private fun showLimitToast(limit: Int) {
        ToastUtils.show(ResourceUtils.getString(ResR.string.ageInputHint, limit).toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupKeyboardListener()
        // Paired with unregister in onDestroy.
        PublishManager.register(this)
    }

    override fun onDestroy() {
        // Exceptions from keyboard observer cleanup are swallowed, so unregistering and
        // super.onDestroy still run.
        runCatching {
            keyboardHelper?.let {
                it.dismiss()
                it.release()
                it.listener = null
                keyboardHelper = null
            }
        }
        PublishManager.unregister(this)
        super.onDestroy()
    }

    override fun finish() {
        KeyboardHelper.hide(this)
        // Drops the dialog reference without dismissing the dialog.
        bgDialog = null
        super.finish()
    }

    private fun dismissBgDialog() {
        KeyboardHelper.hideKeyboard(binding.newPeopleNextDesc)
        bgDialog?.dismiss()
    }

    override fun onBackPressed() {
        KeyboardHelper.hide(this)
        super.onBackPressed()
    }

    override fun pageId(): String = "javaClass"

    override fun getLayout(): ActivityFamilyNewcomerEditNextBinding = ActivityFamilyNewcomerEditNextBinding.inflate(layoutInflater)

    companion object {

        // These extra keys must match the lazy reads at the top of the class.
        fun start(context: Context, country: String, province: String, favorite: String, introduction: String) {
            Intent(context, FamilyNewcomerEditNextActivity::class.java).apply {
                putExtra("country", country)
                putExtra("province", province)
                putExtra("favorite", favorite)
                putExtra("introduction", introduction)
            }.also { context.startActivity(it) }
        }

    }

}
