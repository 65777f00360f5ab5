/*
 * Drives the anchor's pre-broadcast screen. It starts the camera preview and loads prepare data,
 * tips and verification config through the LiveRoomSession view model, then lets the user set a
 * title, category, cover, fan notification, share target, HD and 3D-gift options before going
 * live. View-model results arrive as one-shot events observed in initObserver, and each one lands
 * in preData or in the views. Going live runs onStartLive, an optional name check, then startLive,
 * which copies the user's choices into preData and hands it to the PrepareListener. A
 * PrepareHandler runs the guide-hiding tasks, the rotating tips and the cropped cover path; it is
 * set to null on close and on start, which silences all of those paths.
 */
package com.lorrenia.livelib.newroom.anchor.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.Selection
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import listener.FilterPanelListener
import beautyfilter.BeautyFilterApplier
import filter.FilterRepository as BeautyFilterRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jalbetec.user.UserManager
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.CoverImage
import com.lorrenia.livelib.bean.LiveModelResponse
import com.lorrenia.livelib.bean.LiveVerifiedConfigBean
import com.lorrenia.livelib.bean.LiveVersionUpdateBean
import com.lorrenia.livelib.data.LiveStore
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.livelib.room.dialog.LiveLimitDialog
import com.lorrenia.livelib.room.dialog.LiveVersionUpdateDialog
import com.lorrenia.livelib.room.fragment.LiveVerifiedDialogFragment
import com.lorrenia.livelib.room.logic.anchor.LiveAnchorEffectLogic
import com.lorrenia.livelib.room.view.LiveCategoryView
import com.lorrenia.livelib.videofileplay.utils.VideoFilePlayConfig
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.TeamFightDetailFormatter
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.isEmptyCollection
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.general.bean.LiveUserModel
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp
import com.lorrenia.quasato.live.model.LiveCategory
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.beauty.fragment.BeautyFilterDialogFragment
import com.lorrenia.quasato.shared.beauty.model.CustomSaveFilterModel
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager as StarUserManager
import config.AppConfig
import databinding.LiveRoomPrepareBinding
import dialogaction.DialogAction
import rl0.DialogHelper
import events.LiveModeStatusEvent
import keyboard.KeyboardHelper
import livecore.EffectUsageTracker
import livecore.LiveEventLogger
import livecore.LiveLogicCenter
import livecore.StreamEngineHolder
import com.lorrenia.quasato.core.toolkit.AppLogger
import media.MediaPickHelper
import monitor.LivePrepareMonitor
import photo.PhotoDialog
import prepare.LiveRoomSession
import request.LiveRequestParams
import liveroom.LiveRoomConfig
import liveroom.RoomManager
import app.deeplink.DeeplinkRouter
import observer.ResponseObserver as BaseRxObserver
import rx.RxBus
import scheduler.UiSchedulers
import java.util.Random

/**
 * Hosted screen whose results leave only through PrepareListener; the host must call
 * setPrepareListener, or closing and starting report nothing and the category list never opens.
 */
class LiveRoomPrepareFragment : BaseLiveFragment<LiveRoomPrepareBinding>() {
    private var prepareListener: PrepareListener? = null
    /**
     * Server prepare data, null until the first getPrepareData event. Most actions return early
     * while it is null, and startLive mutates this same object before passing it on.
     */
    private var preData: LiveModelResponse.DataBean? = null
    private var curCategory: LiveCategory? = null
    /**
     * Set in initData and again when the expiry dialog refreshes; startLive measures the 330000 ms
     * limit from here.
     */
    private var startTime = 0L
    /**
     * Set when prepare data arrives; updateNotify subtracts the minutes elapsed since then from
     * the server's residueTime.
     */
    private var prepareTime = 0L
    /**
     * File location returned by takePhoto; request code 2 in onActivityResult crops this file.
     */
    private var location: String? = null
    private var coverPath: String? = null
    /**
     * Either "", "share_value_facebook" or "share_value_whatsapp"; it starts from and is written
     * back to LiveStore.createLiveShareType, so the choice carries over to the next visit.
     */
    private var shareWhere = ""
    /**
     * Changed only by updateNotify, which sets it true only when the server still allows
     * notifications and the wait time has passed.
     */
    private var isPush = false
    private var photoDialog: PhotoDialog? = null
    private var verifiedUrl: String? = null
    private var tipsIndex = 0
    private var tips: List<String>? = null
    private var rtcType: String? = null
    /**
     * Holds LIVE_MODE_NONE (-1) or LIVE_MODE_DOUBLE, driven by LiveModeStatusEvent and copied into
     * the model by startLive.
     */
    private var connectMode: Int = -1
    private var bgMixMode: Int = 0
    private var startDialog: SMAlertDialog.Builder? = null
    /**
     * Set by the expiry dialog so that updateStartBtn clicks the start button itself once fresh
     * prepare data arrives.
     */
    private var needWaitToStart = false
    private var filterFragment: BeautyFilterDialogFragment? = null
    private val viewModel by viewModels<LiveRoomSession>()
    /**
     * Nulled by onCloseClick and startLive after clearing its queue; every guide, tips and crop
     * path checks it first, so they stop working after that point.
     */
    private var handler: PrepareHandler? = PrepareHandler()
    /**
     * Installed on the title field in front of the 22-character length filter.
     */
    private var filter: InputFilter = InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int ->
        return@InputFilter filterEmoji(source, start, end, dest, dstart, dend)
    }

    /**
     * Shared by showShareGuideText and hideShareGuide so that a pending auto-hide can be cancelled
     * before a new one is posted.
     */
    private val hideShareGuideTask = Runnable {
        binding.shareGuide.visibility = View.INVISIBLE
    }

    private val hideNotifyGuideTask = Runnable {
        binding.notifyGuide.visibility = View.INVISIBLE
    }

    /**
     * Order matters: the prepare request sends the current title text, and preview is flagged
     * before it starts; onDestroyView clears the flag again.
     */
    override fun initData() {
        super.initData()

        LiveLogicCenter.getLogic(anchorUid, LiveAnchorEffectLogic::class.java).onPrepared()
        viewModel.initialize()
        startTime = System.currentTimeMillis()
        shareWhere = LiveStore.createLiveShareType
        // preData is still null here, so updateNotify returns at once; the real notify state is
        // computed when updateLiveData calls it again.
        updateNotify()
        updateShareIcon()
        // Moves the cursor to the start of the title field.
        val editable = binding.etLiveTitle.text
        Selection.setSelection(editable, 0)
        trackEventRaw("live_livebroadcastpage_show")
        val params = UserManager.mergeParams(StarUserManager.getUserParams(), LiveRequestParams.buildParams())
        viewModel.requestPrepareData(binding.etLiveTitle.text.toString(), params)
        viewModel.requestVerifiedConfig()
        viewModel.requestTips()
        roomManager.setPreviewing(true)
        roomManager.startPreview()
        LivePrepareMonitor.onPrepareShown()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.switchCoverHeadIv.onClick {
            onUpdateCover()
        }

        binding.imgPush.onClick {
            onUpdateNotify()
        }

        binding.imgWhatapp.onClick {
            onWhatsAppShare()
        }

        binding.imgFacebook.onClick {
            onFacebookShare()
        }

        binding.liveCreateBeautify.onClick {
            onBeautifyClick()
        }

        binding.lytVerifiedTip.onClick {
            onVerifiedTipsClick()
        }

        binding.shareGuide.onClick {
            onShareGuideClick()
        }

        binding.rlytStartLive.onClick {
            onStartLive()
        }

        binding.imgClose.onClick {
            onCloseClick()
        }

        binding.imgCamera.onClick {
            onCameraClick()
        }

        // Made clickable only by updateStartBtn once prepare data exists, so the category list
        // cannot open before categories are loaded.
        binding.rlytLiveCategory.isClickable = false
        binding.rlytLiveCategory.onClick {
            hideCategoryList()
        }

        // The emoji filter runs first, so surrogate pairs never count toward the 22 characters.
        binding.etLiveTitle.filters = arrayOf(filter, InputFilter.LengthFilter(22))

        binding.liveCategoryView.setListener(object : LiveCategoryView.OnCategoryListener {
            // Brings the form back in when the category view signals start, reversing the
            // slide-out from hideCategoryList.
            override fun start() {
                val animation = AnimationUtils.loadAnimation(context, R.anim.live_prepare_content_in)
                binding.fltContent.startAnimation(animation)
                binding.fltContent.visibility = View.VISIBLE
            }

            override fun onTypeSelected(liveCategory: LiveCategory?) {
                curCategory = liveCategory
                refreshUI()
            }
        })

        binding.fltContent.onClick {
            KeyboardHelper.hideKeyboard(binding.etLiveTitle)
        }
    }

    /**
     * Each stream is observed with viewLifecycleOwner, so results are delivered only while the
     * view exists.
     */
    override fun initObserver() {
        super.initObserver()
        subscribeLiveModeEvent()

        viewModel.getCoverImage()
            .observeEvent(viewLifecycleOwner) { pathInfo -> onCoverUploaded(pathInfo) }
        viewModel.getNameCheckResult()
            .observeEvent(viewLifecycleOwner) { isStart -> onStartLive(isStart) }
        viewModel.getVerifiedConfig()
            .observeEvent(viewLifecycleOwner) { liveVerifiedConfigModel ->
                updateVerifiedStatus(liveVerifiedConfigModel)
            }
        viewModel.getTips()
            .observeEvent(viewLifecycleOwner) { texts -> updateTips(texts) }
        viewModel.getDurationLimit()
            .observeEvent(viewLifecycleOwner) { receiveSingleEvent ->
                showDurationLimitDialog(receiveSingleEvent.first, receiveSingleEvent.second)
            }
        viewModel.getErrorCode()
            .observeEvent(viewLifecycleOwner) { code -> showErrorDialog(code) }
        viewModel.getCoverUploadResult()
            .observeEvent(viewLifecycleOwner) { codeSingleEvent ->
                onCoverUploaded(codeSingleEvent.first, codeSingleEvent.second)
            }
        viewModel.getPrepareData()
            .observeEvent(viewLifecycleOwner) { dataBean -> updateLiveData(dataBean) }
    }

    /**
     * verifiedUrl is set only when the verified tip was shown with create.isShow; without it the
     * verification dialog opens instead of a link.
     */
    private fun onVerifiedTipsClick() {
        val url = verifiedUrl
        if (!url.isNullOrEmpty()) {
            DeeplinkRouter.openUrl(context, url)
        } else {
            LiveVerifiedDialogFragment.show(childFragmentManager)
        }
    }

    private fun onUpdateNotify() {
        trackEventRaw("live_livebroadcastpage_notifyfans_click")
        updateNotify()
    }

    private fun onUpdateCover() {
        trackEventRaw("live_livebroadcastpage_upload_click")
        ImageDialog()
    }

    private fun onShareGuideClick() {
        hideShareGuide()
    }

    /**
     * Leaves the room, then clears every pending handler message (guide hides, tips rotation, crop
     * result) and drops the handler before notifying the host.
     */
    private fun onCloseClick() {
        RoomManager.leaveRoom(anchorUid)
        hideKeyboard()
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }
        prepareListener?.onClose()

        trackEvent("golive", "close", null, null)
        trackEventRaw("live_livebroadcastpage_close_click")
    }

    /**
     * Runs on each prepare-data event, including the refresh started from the expiry dialog, and
     * replaces preData each time.
     */
    private fun updateLiveData(liveModel: LiveModelResponse.DataBean) {
        preData = liveModel

        prepareTime = System.currentTimeMillis()

        binding.liveCategoryView.setCategories(liveModel.liveCategory, liveModel.userLiveCategory)

        // Preselects the user's last category only if it is a positive id found in the list;
        // otherwise curCategory keeps its current value.
        if (liveModel.userLiveCategory > 0) {
            for (category in liveModel.liveCategory) {
                if (category.id == liveModel.userLiveCategory) {
                    curCategory = category
                    break
                }
            }
        }

        updateNotify()

        // A non-default saved name fills the title only when the field is empty, so text the user
        // typed survives a refresh.
        if (!liveModel.isDefaultName && TextUtils.isEmpty(binding.etLiveTitle.text.toString())) {
            binding.etLiveTitle.setText(liveModel.userLiveName)
        }

        // Copies the visible title and a freshly built creator into the new preData right away,
        // before startLive fills the rest.
        preData?.name = binding.etLiveTitle.text.toString()

        preData?.creator = LiveUserModel.CREATOR.buildLiveUserModel()

        // Enables the start button and, when the expiry dialog asked for it, clicks it again.
        updateStartBtn()

        bindHdOption()

        bindShow3dOption()

        LiveRoomConfig.setSimulatorCanConnectPk(liveModel.simulatorCanConnectPk)

        AppConfig.setAudioMode(liveModel.audioMode)

        VideoFilePlayConfig.setVideoFilePublish(liveModel.videoPlayerVideoFilePublish)

        trackShowEvent("golive", "go_live", null, null)
        updateProtocolTip()
        showUpgradeDialog()

        // Frame dumping is switched on only when a stream engine exists and the server sets
        // isDumpVideoFrame.
        if (preData != null) {
            val engine = StreamEngineHolder.getEngine()
            if (engine != null && liveModel.isDumpVideoFrame) {
                AppLogger.i("enableDumpVideoData")
                engine.enableDumpVideoData()
            }
        }
    }

    /**
     * The HD toggle appears only when the server allows highResolution and starts from isHdVideo.
     * useDefaultResolution takes the state before the tap: turning HD on (selected false) sets it
     * to false, turning HD off sets it to true.
     */
    private fun bindHdOption() {
        val data = preData ?: return
        binding.imgHd.visibility = if (data.highResolution) View.VISIBLE else View.GONE
        binding.imgHd.isSelected = data.isHdVideo
        binding.imgHd.onClick {
            val selected = binding.imgHd.isSelected
            binding.imgHd.isSelected = !selected
            data.useDefaultResolution = selected

            val msg = if (!selected) ResourceUtils.getString(SharedR.string.live_prepare_hd_on) else ResourceUtils.getString(SharedR.string.live_prepare_hd_off)
            ToastUtils.showShort(msg)
        }
    }

    private fun bindShow3dOption() {
        val data = preData ?: return
        // The 3D-gift toggle starts selected. isRefuse3dGift becomes 1 when a tap turns it off
        // (previous state selected) and 0 when a tap turns it back on; while hidden, the value is
        // never touched.
        if (data.show3dGiftOptions) {
            binding.img3d.visibility = View.VISIBLE
            binding.img3d.isSelected = true
            binding.img3d.onClick {
                // set value
                val selected = binding.img3d.isSelected
                binding.img3d.isSelected = !selected
                data.isRefuse3dGift = if (selected) {
                    1
                } else {
                    0
                }
                // toast
                val msg = if (!selected) ResourceUtils.getString(SharedR.string.live_prepare_3d_gift_on) else ResourceUtils.getString(SharedR.string.live_prepare_3d_gift_off)
                ToastUtils.showShort(msg)
            }
        } else {
            binding.img3d.visibility = View.GONE
        }
    }

    // Rejects input that contains surrogate characters such as emoji.
    private fun filterEmoji(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Any surrogate in the inserted range drops the whole insertion by returning "", so
        // pasting two letters followed by one emoji adds nothing; returning null keeps the source
        // unchanged.
        for (i in start until end) {
            if (Character.getType(source[i]) == Character.SURROGATE.toInt()) {
                return ""
            }
        }
        return null
    }

    /**
     * Tips appear only if the list is non-empty and the verified tip is not showing, because both
     * use the same area; updateVerifiedStatus hides the tips when it shows its own.
     */
    private fun updateTips(tips: List<String>?) {
        if (!tips.isEmptyCollection() && !binding.lytVerifiedTip.isShown) {
            setAllTips(tips!!)
        }
    }

    /**
     * Reason and duration come from the view model's pair; confirming sends room event 7041, the
     * same event the error dialog sends.
     */
    private fun showDurationLimitDialog(milliseconds: Long, reason: String) {
        val context = context ?: return
        if (isContextAlive(context)) {
            val dialog = LiveLimitDialog(context)
            dialog.setListener(object : LiveLimitDialog.Listener {
                override fun onConfirm() {
                    sendRoomEvent(7041)
                }
            })
            dialog.showLimit(2, reason, milliseconds)
        }
    }

    /**
     * Shows the numeric error code in the message; its confirm also goes to
     * onVerifiedDialogConfirm and sends room event 7041.
     */
    private fun showErrorDialog(code: Int) {
        val context = context ?: return
        if (isContextAlive(context)) {
            val builder = SMAlertDialog.Builder(context)
            builder.setMessage(ResourceUtils.getFormatString(SharedR.string.live_error_code_tip, code))
            builder.setPositiveButton(ResourceUtils.getString(SharedR.string.live_error_confirm))
            builder.setPositiveListener { dialog, action -> onVerifiedDialogConfirm(dialog, action) }
            builder.show()
        }
    }

    private fun onVerifiedDialogConfirm(dialog: SMAlertDialog, action: DialogAction) {
        sendRoomEvent(7041)
    }

    /**
     * The verified tip shows only if the model, its create part and create.isShow are all present;
     * each missing level hides it, and only the shown case stores verifiedUrl.
     */
    private fun updateVerifiedStatus(model: LiveVerifiedConfigBean?) {
        if (model != null) {
            val create = model.create
            if (create != null) {
                if (create.isShow) {
                    binding.lytVerifiedTip.visibility = View.VISIBLE
                    binding.lytTips.visibility = View.GONE
                    binding.tvVerifiedTip.text = create.title
                    verifiedUrl = model.webUrl
                } else {
                    binding.lytVerifiedTip.visibility = View.GONE
                }
            } else {
                binding.lytVerifiedTip.visibility = View.GONE
            }
        } else {
            binding.lytVerifiedTip.visibility = View.GONE
        }
    }

    private fun onStartLive(start: Boolean) {
        if (start) {
            startLive()
        } else {
            setLoadingVisible(false)
        }
    }

    private fun onCoverUploaded(pathInfo: CoverImage?) {
        if (isContextAlive(context) && pathInfo != null && pathInfo.is_been_uploaded && !TextUtils.isEmpty(pathInfo.photo_url)) {
            loadCover(pathInfo.photo_url!!)
        }
    }

    /**
     * With no data the button stays disabled; with data this clears both loading indicators, shows
     * the category label and enables category picking.
     */
    private fun updateStartBtn() {
        if (preData == null) {
            binding.tvStartLive.isEnabled = false
            return
        }

        binding.startLoading.visibility = View.GONE
        binding.prepareLoading.visibility = View.GONE
        binding.tvLiveCategory.visibility = View.VISIBLE

        refreshUI()

        binding.rlytLiveCategory.isClickable = true

        binding.tvStartLive.isEnabled = true
        binding.tvStartLive.text = ResourceUtils.getString(SharedR.string.live_prepare_start_live)
        binding.tvStartLive.gravity = Gravity.CENTER_HORIZONTAL

        // Resets the flag before clicking so the relaunched start does not loop if data arrives
        // again.
        if (needWaitToStart) {
            needWaitToStart = false
            binding.rlytStartLive.performClick()
        }
    }

    private fun showVerifiedTips(translationX: Float) {
        binding.protocolGuide.translationX = translationX
        binding.protocolGuide.visibility = View.VISIBLE
    }

    /**
     * Animates the form out and opens the category view; nothing happens while no PrepareListener
     * is set.
     */
    private fun hideCategoryList() {
        if (prepareListener != null) {
            val an = AnimationUtils.loadAnimation(context, R.anim.live_prepare_content_out)
            an.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animator: Animation) {
                    binding.fltContent.visibility = View.GONE
                }

                override fun onAnimationRepeat(animator: Animation) {

                }

                override fun onAnimationStart(animator: Animation) {

                }
            })
            binding.fltContent.startAnimation(an)
            binding.liveCategoryView.show()
            KeyboardHelper.hideKeyboard(binding.etLiveTitle)
        }
    }

    fun setPrepareListener(prepareListener: PrepareListener) {
        this.prepareListener = prepareListener
    }

    private fun refreshUI() {
        // A category id of 0 counts as no category, just like null.
        if (curCategory == null || curCategory?.id == 0) {
            binding.tvLiveCategory.text = ResourceUtils.getString(SharedR.string.live_prepare_select_category)
            binding.imgCategoryIcon.visibility = View.VISIBLE
            binding.rlytLiveCategory.setBackgroundResource(R.drawable.live_prepare_category_bg_normal)
        } else {
            // The hash mark goes after the name in right-to-left layouts and before it otherwise,
            // e.g. "# Music" versus "Music #".
            if (ResourceUtils.isRtl()) {
                binding.tvLiveCategory.text = String.format("%s #", curCategory!!.name)
            } else {
                binding.tvLiveCategory.text = String.format("# %s", curCategory!!.name)
            }
            binding.imgCategoryIcon.visibility = View.GONE
            binding.rlytLiveCategory.setBackgroundResource(R.drawable.live_prepare_category_bg_selected)
        }
    }

    /**
     * Stores the path as the cover sent by startLive even if the image load fails; Glide is used
     * only while the cover view's context is alive, with an 8 dp rounded corner.
     */
    private fun loadCover(path: String) {
        try {
            this.coverPath = path

            binding.switchCoverPlusIv.visibility = View.GONE
            binding.switchCoverTv.text = ResourceUtils.getString(SharedR.string.live_prepare_change_cover)

            //Glide
            val coverView: View? = binding.switchCoverHeadIv
            val requestManager = if (coverView != null && isContextAlive(coverView.context)) Glide.with(coverView) else null
            requestManager?.load(path)
                ?.transform(CenterCrop(), RoundedCorners(DensityUtils.dp2px(8f)))
                ?.into(binding.switchCoverHeadIv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Result of uploadCover from PrepareHandler. It shows the returned path if there is one,
     * always removes the upload mask, and toasts success or failure.
     */
    private fun onCoverUploaded(path: String?, success: Boolean) {
        if (!TextUtils.isEmpty(path)) {
            loadCover(path!!)
        }
        setMaskVisible(false)
        if (success) {
            val msg = ResourceUtils.getString(SharedR.string.live_prepare_cover_upload_success)
            ToastUtils.showLong(msg)
        } else {
            val msg = ResourceUtils.getString(SharedR.string.live_prepare_cover_upload_failed)
            ToastUtils.showLong(msg)
        }
    }

    private fun setMaskVisible(visible: Boolean) {
        binding.coverUploadMask.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Checks run in order: network, enabled button and loaded data. An empty title skips the name
     * check and starts directly; otherwise the check's answer comes back through
     * getNameCheckResult.
     */
    private fun onStartLive() {

        hideKeyboard()
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showByRes(SharedR.string.network_error)
            return
        }

        if (!binding.tvStartLive.isEnabled || preData == null) {
            return
        }

        if (TextUtils.isEmpty(binding.etLiveTitle.getText())) {
            startLive()
        } else {
            submitName(binding.etLiveTitle.getText().toString())
        }
    }

    private fun startLive() {
        // Prepare data that is too old has to be reloaded before going live.
        if (System.currentTimeMillis() - startTime >= 330000) {
            showStartConfirm()
            return
        }

        val liveModel = preData ?: return

        // These values come from the live-mode event and default to -1, null and 0 when that mode
        // is off.
        liveModel.selectedConnectMode = connectMode
        liveModel.rtcTypeV2 = rtcType
        liveModel.bgMixMode = bgMixMode
        if (liveModel.creator == null) {
            liveModel.creator = LiveUserModel.CREATOR.buildLiveUserModel()
        }
        liveModel.live_photo = coverPath
        liveModel.isInformFans = isPush
        // Disabling the button blocks a second start, since onStartLive returns while it is
        // disabled.
        binding.tvStartLive.isEnabled = false
        liveModel.name = binding.etLiveTitle.getText().toString()
        // With no chosen category, liveCategoryId keeps whatever the prepare data held.
        if (curCategory != null) {
            liveModel.liveCategoryId = curCategory!!.id
        }

        prepareListener?.onStartLive(liveModel, shareWhere)

        // Going live stops all pending guide hides, tips rotation and crop delivery on this
        // screen.
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }

        val map = HashMap<String, Any?>()
        map["title"] = liveModel.name
        map["push"] = if (isPush) 1 else 0
        // Only the two known share values add a share field; "" sends none.
        if ("share_value_facebook" == shareWhere) {
            map["share"] = "fb"
        } else if ("share_value_whatsapp" == shareWhere) {
            map["share"] = "whatsapp"
        }
        // 画质
        map["hd"] = if (binding.imgHd.isSelected) 1 else 0
        // 3d 礼物
        map["3d"] = if (binding.img3d.isSelected) 1 else 0
        trackEvent("golive", "go_live", map, null)
        trackEventRaw("live_livebroadcastpage_start_click")
    }

    /**
     * The builder is created once and reused; its positive action marks needWaitToStart, restarts
     * the 5.5-minute clock and requests new prepare data, whose arrival relaunches the start.
     */
    private fun showStartConfirm() {
        val activity: FragmentActivity = activity ?: return

        if (isActivityAlive(activity)) {
            if (startDialog == null) {
                startDialog = SMAlertDialog.Builder(activity)
            }

            startDialog!!.setMessage(ResourceUtils.getString(SharedR.string.live_prepare_expired_tip))
            startDialog!!.setPositiveButton(ResourceUtils.getString(SharedR.string.live_prepare_refresh))
            startDialog!!.setCancelable(true)
            startDialog!!.setCancelableOnTouchOutside(false)
            startDialog!!.setPositiveListener { dialog, action ->
                needWaitToStart = true
                startTime = System.currentTimeMillis()
                val params = UserManager.mergeParams(StarUserManager.getUserParams(), LiveRequestParams.buildParams())
                viewModel.requestPrepareData(binding.etLiveTitle.getText().toString(), params)
            }
            startDialog!!.show()
        }
    }

    /**
     * The first call creates the PhotoDialog with a PrepareCameraCallback; later calls reuse that
     * instance and call showDialog.
     */
    private fun ImageDialog() {
        val context = context ?: return
        if (photoDialog == null) {
            val name = ResourceUtils.getString(SharedR.string.live_prepare_choose_cover)
            photoDialog = PhotoDialog(context, name, false, PrepareCameraCallback(context, this))
        } else {
            photoDialog?.showDialog()
        }
    }

    /**
     * Tapping the active share target clears it, and tapping the other one switches to it, so at
     * most one target is selected.
     */
    private fun onWhatsAppShare() {
        shareWhere = if ("share_value_whatsapp" == shareWhere) {
            ""
        } else {
            "share_value_whatsapp"
        }
        updateShareIcon()
        LiveStore.createLiveShareType = shareWhere
    }

    private fun onFacebookShare() {
        shareWhere = if ("share_value_facebook" == shareWhere) {
            ""
        } else {
            "share_value_facebook"
        }
        updateShareIcon()
        LiveStore.createLiveShareType = shareWhere
    }

    /**
     * Opening the beauty panel also hides the new-feature flag for good through
     * LiveStore.showPreViewBeautyFlag; live_id is sent as 0 before prepare data arrives.
     */
    private fun onBeautifyClick() {
        showBeautyFilterDialog()
        binding.liveCreateBeautifyNewFlag.visibility = View.GONE
        LiveStore.showPreViewBeautyFlag = false
        AnalyticsTracker2.track("live_beautybtn_click",
            AnalyticsTracker2.EventBuilder().putString("beauty_source", "broadcast").putString("broadcaster_id", anchorUid).putLong("live_id", preData?.live_id ?: 0L))
    }

    private fun showBeautyFilterDialog() {
        val activity: FragmentActivity = activity ?: return
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        val fm = childFragmentManager
        val filterModel = BeautyFilterRepository.getCachedFilters()
        // With no cached filters, the tap only starts a load and opens no
        // dialog. A later tap shows it.
        if (filterModel?.data != null && filterModel.data!!.isNotEmpty()) {
            val fragment = BeautyFilterDialogFragment.newInstance(filterModel.data, BeautyFilterApplier.getDefaultConfig())
            fragment.setFilterListener(BeautyFilterCallback(activity, this))
            fragment.showSafely(fm, "BeautyFilterDialogFragment")
            // Kept so BeautyFilterCallback can reach the open panel when resetting; onDestroyView
            // clears it.
            this.filterFragment = fragment
            return
        }
        BeautyFilterRepository.prefetchFilters()
    }

    /**
     * A toggle: when push is on it turns it off and hides the guide. When off, it tries to turn it
     * on and shows a guide explaining the result; it only turns on if the live is not blank,
     * notifications remain and the wait has passed.
     */
    private fun updateNotify() {
        val data = preData ?: return
        var msg: String

        if (isPush) {
            isPush = false

            binding.imgPush.setImageResource(R.drawable.live_prepare_push_off)

            hideNotifyGuide()
        } else {
            if (data.isBlankLive == 1) {
                binding.imgPush.setImageResource(R.drawable.live_prepare_push_off)
                msg = ResourceUtils.getString(SharedR.string.live_prepare_notify_blank_live)
            } else if (data.residueNumber > 0) {
                // Example: residueTime 10 and prepare data received 3 minutes ago gives
                // residueMins 3 and minutes 7, so push stays off with the "wait minutes" text;
                // after 10 or more minutes it turns on.
                val residueMins = (System.currentTimeMillis() - prepareTime) / 1000 / 60
                val minutes = data.residueTime - residueMins

                if (minutes > 0) {
                    binding.imgPush.setImageResource(R.drawable.live_prepare_push_off)
                    msg = if (minutes == 1L) {
                        ResourceUtils.getFormatString(SharedR.string.live_prepare_notify_wait_minute, minutes)
                    } else {
                        ResourceUtils.getFormatString(SharedR.string.live_prepare_notify_wait_minutes, minutes)
                    }
                } else {
                    isPush = true

                    binding.imgPush.setImageResource(R.drawable.live_prepare_push_on)

                    // residueNumber 1 picks the singular text and any larger count the plural one.
                    msg = if (data.residueNumber == 1) {
                        ResourceUtils.getFormatString(SharedR.string.live_prepare_notify_times_single, data.residueNumber)
                    } else {
                        ResourceUtils.getFormatString(SharedR.string.live_prepare_notify_times_plural, data.residueNumber)
                    }
                }
            } else {
                binding.imgPush.setImageResource(R.drawable.live_prepare_push_off)

                // No notifications left: the singular text is used with a count of 0.
                msg = ResourceUtils.getFormatString(SharedR.string.live_prepare_notify_times_single, 0)
            }

            hideShareGuide()
            // The notify guide sits 54 dp toward the push icon, mirrored for right-to-left
            // layouts.
            showGuideText(msg, dpToPx(if (ResourceUtils.isRtl()) 54f else -54f).toFloat())

            val logMap = HashMap<String, Any?>()
            // limit is 0 when push was turned on and 1 when it was refused.
            logMap["limit"] = if (isPush) 0 else 1
            trackEvent("golive", "notify_myfans", logMap, null)
        }
    }

    /**
     * 更新分享icons
     */
    private fun updateShareIcon() {
        // Only one guide shows at a time: selecting a share target hides the notify guide, and
        // clearing the target hides the share guide.
        val msg: String

        if ("share_value_facebook" == shareWhere) {
            binding.imgFacebook.setImageResource(R.drawable.live_prepare_facebook_on)
            binding.imgWhatapp.setImageResource(R.drawable.live_prepare_whatsapp_off)
            // FB
            hideNotifyGuide()

            msg = ResourceUtils.getString(SharedR.string.live_prepare_share_guide)
            showShareGuideText(msg, 0f)
        } else if ("share_value_whatsapp" == shareWhere) {
            binding.imgFacebook.setImageResource(R.drawable.live_prepare_facebook_off)
            binding.imgWhatapp.setImageResource(R.drawable.live_prepare_whatsapp_on)
            // whatsApp
            hideNotifyGuide()

            msg = ResourceUtils.getString(SharedR.string.live_prepare_share_guide)
            // The share guide shifts 54 dp for the second icon, mirrored in right-to-left layouts;
            // the first icon uses no offset.
            showShareGuideText(msg, DensityUtils.dp2px(if (ResourceUtils.isRtl()) -54f else 54f).toFloat())
        } else {
            binding.imgFacebook.setImageResource(R.drawable.live_prepare_facebook_off)
            binding.imgWhatapp.setImageResource(R.drawable.live_prepare_whatsapp_off)
            // none
            hideShareGuide()
        }
    }

    /**
     * Cancels a pending hide before showing, so each new message gets a full 3000 ms before it
     * hides.
     */
    private fun showShareGuideText(msg: String, translationX: Float) {
        if (handler != null) {
            handler?.removeCallbacks(hideShareGuideTask)
            binding.shareGuide.translationX = translationX
            binding.shareGuide.visibility = View.VISIBLE
            binding.shareGuide.text = msg
            handler?.postDelayed(hideShareGuideTask, 3000L)
        }
    }

    /**
     * maskWidth is used as the horizontal offset of the notify guide; the background shows whether
     * push ended up on or off.
     */
    private fun showGuideText(msg: String, maskWidth: Float) {
        if (handler != null) {
            handler?.removeCallbacks(hideNotifyGuideTask)
            binding.notifyGuide.translationX = maskWidth

            if (isPush) {
                binding.notifyGuide.setBackgroundResource(R.drawable.live_prepare_guide_bg_on)
            } else {
                binding.notifyGuide.setBackgroundResource(R.drawable.live_prepare_guide_bg_off)
            }

            binding.notifyGuide.visibility = View.VISIBLE
            binding.notifyGuide.text = msg
            handler?.postDelayed(hideNotifyGuideTask, 3000L)
        }
    }

    /**
     * Cancels the delayed hide and hides the guide immediately.
     */
    private fun hideShareGuide() {
        if (handler != null) {
            handler?.removeCallbacks(hideShareGuideTask)
            hideShareGuideTask.run()
        }
    }

    private fun hideNotifyGuide() {
        if (handler != null) {
            handler?.removeCallbacks(hideNotifyGuideTask)
            hideNotifyGuideTask.run()
        }
    }

    /**
     * Closes the soft keyboard using the focused view's window token; with no focused view,
     * nothing happens.
     */
    private fun hideKeyboard() {
        val activity: Activity? = activity
        if (activity != null) {
            val currentFocus = activity.currentFocus
            if (currentFocus != null) {
                val manager = getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                manager?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; request 1 takes its uri from the result intent, and
     * request 2 crops the file stored in location.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    val uri = TeamFightDetailFormatter.getResultUri(data)
                    if (uri != null) {
                        if (!isContextAlive(context)) {
                            return
                        }
                        TeamFightDetailFormatter.startCrop(requireActivity(), uri, 0L, TeamFightDetailFormatter.defaultCropOption)
                    }
                }

                2 -> if (!TextUtils.isEmpty(location)) {
                    if (!isContextAlive(context)) {
                        return
                    }
                    TeamFightDetailFormatter.startCrop(requireActivity(), FileUtils.getFileUri(location!!), 0L, TeamFightDetailFormatter.defaultCropOption)
                }

                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    // The cropped path goes through PrepareHandler as message 3, so a crop
                    // finishing after close or start is dropped.
                    val path = CropImage.getActivityResult(data)?.uri?.path
                    if (handler != null) {
                        val msg = Message()
                        msg.obj = path
                        msg.what = 3
                        handler?.sendMessage(msg)
                    }
                }
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            ToastUtils.showByRes(SharedR.string.crop_image_failed)
        }
    }

    /**
     * The protocol row shows only when protocolList is non-empty; its one-time guide appears once
     * and then clears the AppConfig flag.
     */
    private fun updateProtocolTip() {
        if (preData == null) {
            return
        }
        val protocolBeans = preData!!.protocolList
        if (protocolBeans != null && protocolBeans.size > 0) {
            binding.lytProtocol.visibility = View.VISIBLE
            binding.tvProtocolName.text = getChannelTypeName()
            if (AppConfig.shouldShowProtocolGuide()) {
                val maskWidth = DensityUtils.dp2px(if (ResourceUtils.isRtl()) -35f else 35f).toFloat()
                showVerifiedTips(maskWidth)
                AppConfig.setShouldShowProtocolGuide(false)
            }
        }
    }

    /**
     * Clears the preview flag set in initData, and drops filterFragment so a later reset in
     * BeautyFilterCallback returns early.
     */
    override fun onDestroyView() {
        roomManager.setPreviewing(false)
        filterFragment = null
        super.onDestroyView()
    }

    /**
     * Request code 10 comes from PrepareCameraCallback.onTakePhoto; once granted, it takes the
     * photo straight away without the camera release and delay used by selectPhotoSource.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (10 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MediaPickHelper.prepare()
                this.location = activity?.let { TeamFightDetailFormatter.takePhoto(it) }
            }
        }
    }

    /**
     * This and the next two helpers use the first protocol entry whose channelType is 3, falling
     * back to null, "" or BG_MIX_MODE_NONE.
     */
    private fun getProtocolName(): String? {
        if (preData == null) {
            return null
        }
        val protocolBeans = preData!!.protocolList
        if (protocolBeans != null) {
            for (protocolBean in protocolBeans) {
                if (protocolBean.channelType == 3) {
                    return protocolBean.protocolName
                }
            }
        }
        return null
    }

    private fun getChannelTypeName(): String {
        if (preData == null) {
            return ""
        }
        val protocolBeans = preData!!.protocolList
        if (protocolBeans != null) {
            for (protocolBean in protocolBeans) {
                if (protocolBean.channelType == 3) {
                    return protocolBean.typeName ?: ""
                }
            }
        }
        return ""
    }

    private fun getBgMixMode(): Int {
        if (preData == null) {
            return BG_MIX_MODE_NONE
        }
        val protocolBeans = preData!!.protocolList
        if (protocolBeans != null) {
            for (protocolBean in protocolBeans) {
                if (protocolBean.channelType == 3) {
                    return protocolBean.bgMixMode
                }
            }
        }
        return BG_MIX_MODE_NONE
    }

    /**
     * Shows the loading state until getNameCheckResult answers.
     */
    private fun submitName(name: String) {
        setLoadingVisible(true)
        viewModel.checkLiveName(name)
    }

    private fun onCameraClick() {
        val engine = StreamEngineHolder.getEngine()
        engine?.switchCamera()
    }

    // 1: take a photo with the camera, 2: pick one from the album
    private fun selectPhotoSource(type: Int) {
        if (type == 1) {
            val engine = StreamEngineHolder.getEngine()
            if (engine != null) {
                engine.releaseCamera()
                handler?.postDelayed({
                    MediaPickHelper.prepare()
                    val activity = activity
                    // Without an activity, location becomes "", which request 2 in
                    // onActivityResult then skips.
                    location = if (activity == null) "" else TeamFightDetailFormatter.takePhoto(activity)
                }, 500L)
            }
        }
        prepareListener?.onChoosePhoto(type)
    }

    /**
     * When the mode is enabled, protocol name and background mix come from the channelType-3
     * protocol and the protocol guide hides; when disabled, all three return to their defaults.
     */
    private fun onLiveModeChanged(event: LiveModeStatusEvent) {
        binding.imgLiveMode.visibility = if (event.isEnabled()) View.VISIBLE else View.GONE
        if (event.isEnabled()) {
            binding.protocolGuide.visibility = View.GONE
            connectMode = LIVE_MODE_DOUBLE
            rtcType = getProtocolName()
            bgMixMode = getBgMixMode()
        } else {
            connectMode = -1
            rtcType = null
            bgMixMode = BG_MIX_MODE_NONE
        }
    }

    private fun subscribeLiveModeEvent() {
        // Events are handled on the main thread, and the subscription is registered with
        // addDisposable.
        val disposable = RxBus.getDefault().toObservable(LiveModeStatusEvent::class.java)
            .observeOn(UiSchedulers.mainThread())
            .subscribe { t -> onLiveModeChanged(t) }
        addDisposable(disposable)
    }

    /**
     * The update model is built from the prepare data each time it arrives;
     * LiveVersionUpdateDialog receives it with the "go_live" source.
     */
    private fun showUpgradeDialog() {
        val data = preData ?: return

        val model = LiveVersionUpdateBean()
        model.force = data.updateForce
        model.title = data.updateTitle
        model.content = data.updateContent
        model.link = data.updateLink

        LiveVersionUpdateDialog.show(activity, model, "go_live")
    }

    /**
     * The start row fades to half opacity while loading.
     */
    private fun setLoadingVisible(visible: Boolean) {
        binding.startLoading.visibility = if (visible) View.VISIBLE else View.GONE
        binding.rlytStartLive.alpha = if (visible) 0.5f else 1f
    }

    /**
     * Starts at a random tip and schedules message 6, which PrepareHandler turns into a rotation
     * every 3000 ms.
     */
    private fun setAllTips(tips: List<String>) {
        this.tips = tips
        binding.lytTips.visibility = View.VISIBLE
        binding.tipsSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.live_prepare_tips_in))
        binding.tipsSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.live_prepare_tips_out))
        binding.tipsSwitcher.setFactory {
            val view = TextView(context)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            view.minLines = 3
            view.maxLines = 4
            view.gravity = Gravity.CENTER_VERTICAL
            view.setTextColor(Color.WHITE)
            view
        }

        val index = Random().nextInt(tips.size)

        this.tipsIndex = index

        binding.tipsSwitcher.setText(tips[index])
        handler?.sendEmptyMessageDelayed(6, 3000L)
    }

    /**
     * Returns true when the open category list consumed the back press, so the host should not
     * close the screen.
     */
    fun handleBackPressed(): Boolean {
        if (binding.liveCategoryView.visibility == View.VISIBLE) {
            binding.liveCategoryView.hide()
            return true
        }
        return false
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveRoomPrepareBinding {
        return LiveRoomPrepareBinding.inflate(inflater, container, false)
    }

    /**
     * broadcast_type is "multi" once preData's selectedConnectMode differs from LIVE_MODE_NONE,
     * which startLive sets from connectMode; anchor_type is -1 before data arrives.
     */
    private fun trackEventRaw(eventName: String) {
        val model = preData
        val liveType = if (model != null && model.selectedConnectMode != LIVE_MODE_NONE) "multi" else "solo"
        AnalyticsTracker2.track(eventName, AnalyticsTracker2.EventBuilder().putInt("anchor_type", preData?.anchorType ?: -1).putString("broadcast_type", liveType))
    }

    /**
     * anchor_type is added only when a params map is given and prepare data exists; a null map is
     * passed on unchanged.
     */
    private fun trackEvent(page: String, obj: String, params: MutableMap<String, Any?>?, sourceName: String?) {
        if (params != null) {
            val data = preData
            if (data != null) {
                params["anchor_type"] = data.anchorType
            }
        }
        LiveEventLogger.click(page, obj, params, sourceName)
    }

    private fun trackShowEvent(page: String, obj: String, params: MutableMap<String, Any?>?, sourceName: String?) {
        if (params != null) {
            val data = preData
            if (data != null) {
                params["anchor_type"] = data.anchorType
            }
        }
        LiveEventLogger.show(page, obj, params, sourceName)
    }

    companion object {
        const val LIVE_MODE_NONE = -1
        const val LIVE_MODE_DOUBLE = 3

        const val BG_MIX_MODE_NONE = 0
    }

    interface PrepareListener {
        fun onChoosePhoto(type: Int)

        fun onClose()

        fun onStartLive(liveModel: LiveModel, shareValue: String?)
    }

    /**
     * Bridges the beauty panel to the stream engine: parameter changes apply live, closing saves,
     * and reset asks first.
     */
    class BeautyFilterCallback constructor(private val activity: FragmentActivity, private val fragment: LiveRoomPrepareFragment) : FilterPanelListener {

        override fun onDialogShown() {
            EffectUsageTracker.onOpen("live_magic")
        }

        override fun onResetClicked() {
            DialogHelper.showResetFilterDialog(activity) { dialog, action ->
                onResetConfirm(dialog, action)
            }
        }

        override fun onFilterParamChanged(filterParam: FilterParamModel) {
            val engine = StreamEngineHolder.getEngine()
            BeautyFilterApplier.applyFilter(engine!!, filterParam)
        }

        override fun onDialogClosed(saveFilterList: CustomSaveFilterModel) {
            val engine = StreamEngineHolder.getEngine()
            BeautyFilterApplier.saveFilter(engine, saveFilterList)
            EffectUsageTracker.onSave("live_magic")
        }

        /**
         * Only the positive action resets the engine filters and reloads the filter list into the
         * open panel; the dialog is dismissed either way, and the load's disposable is tied to the
         * fragment.
         */
        private fun onResetConfirm(dialog: SMAlertDialog, which: DialogAction) {
            if (which == DialogAction.POSITIVE) {
                val filterFragment = fragment.filterFragment ?: return
                val engine = StreamEngineHolder.getEngine()
                BeautyFilterApplier.resetFilter(engine!!, filterFragment.getSaveFilterModel(), BeautyFilterRepository.getCachedFilters())
                val observer = object : BaseRxObserver<VideoBeautyFiltersResp>() {
                    override fun onNext(videoBeautyFiltersResp1: VideoBeautyFiltersResp) {
                        filterFragment.updateFilterTabs(videoBeautyFiltersResp1.data)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }
                }
                BeautyFilterRepository.loadFilterList().subscribe(observer)
                fragment.addDisposable(observer.disposable)
            }
            dialog.dismiss()
        }
    }

    inner class PrepareHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                // A non-String payload becomes "", and that path is still shown, masked and
                // uploaded.
                3 -> {
                    //Cover photo
                    val obj = msg.obj
                    var path = ""
                    if (obj is String) {
                        path = obj
                    }
                    loadCover(path)
                    setMaskVisible(true)
                    viewModel.uploadCover(path)
                }
                6 -> {
                    //tips animation
                    if (CollectionUtils.isEmpty(tips)) {
                        return
                    }
                    val size = tips?.size ?: 0

                    // Example: with 3 tips at index 2, the index becomes 3 and 3 % 3 picks tip 0.
                    tipsIndex += 1
                    binding.tipsSwitcher.setText(tips!![tipsIndex % size])
                    sendEmptyMessageDelayed(6, 3000)
                }
            }
        }
    }

    class PrepareCameraCallback(private val context: Context, private val fragment: LiveRoomPrepareFragment) : PhotoDialog.Callback {
        override fun onCancel() {
        }

        override fun onTakePhoto(isVideo: Boolean) {
            // Without camera permission it asks with request code 10, and
            // onRequestPermissionsResult continues from there.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.CAMERA), 10)
            } else {
                fragment.selectPhotoSource(1)
            }
        }

        override fun onShow() {

        }

        override fun onDismiss() {

        }

        /**
         * selectPhotoSource(2) only notifies the host; the gallery pick itself starts right after.
         */
        override fun onPickFromAlbum() {
            fragment.selectPhotoSource(2)

            TeamFightDetailFormatter.pickFromGallery(fragment.context as Activity)
        }
    }
}
