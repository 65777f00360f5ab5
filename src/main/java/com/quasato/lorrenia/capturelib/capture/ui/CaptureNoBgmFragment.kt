/*
 * Runs a camera capture screen: the fragment binds its views, hands each user action to a
 * CaptureFragmentPresenter, and redraws itself when the presenter calls back through the
 * CaptureFragmentView methods. The lifecycle sets the order. onCreate decides whether bgm choosing
 * is enabled, onCreateView gives saved or argument state to presenter().initCapture, and
 * onViewCreated reads the arguments, binds the surface, wires the views and asks for permissions.
 * Recorder and preview start only in onPermissionGranted. recordMode, changed through
 * setRecordMode, picks which controls, record-button mode and progress bar each state shows; mode
 * 6 runs a group-template flow in a child fragment. Results go out as fragment results or as edit
 * and preview activities.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import albumlistener.AlbumCheckListener
import albumlistener.AlbumResultListener
import cj0.GPUImageUtils
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.A
import androidx.fragment.app.S0
import androidx.fragment.app.b
import androidx.fragment.app.c
import androidx.fragment.app.j
import androidx.fragment.app.k1
import androidx.fragment.app.l
import androidx.fragment.app.p
import androidx.fragment.app.r
import androidx.fragment.app.setFragmentResult
import bgmevent.BgmClearEvent
import bgmselect.SelectionListener
import captureconfig.CaptureConfig
import capturecontract.CaptureFragmentPresenter
import capturecontract.CaptureFragmentView
import captureevent.HideViewsEvent
import captureevent.RecordStatusEvent
import captureevent.SectionDeletedEvent
import capturesettings.CaptureSettings
import com.bumptech.glide.G0
import com.bumptech.glide.Glide
import com.bumptech.glide.J0
import com.bumptech.glide.m
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.CaptureRecordMode
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.SMMediaBridgeActivity
import com.quasato.lorrenia.capturelib.capture.ui.presenter.CaptureFragmentPresenterImpl
import com.quasato.lorrenia.capturelib.capture.ui.view.CaptureRecordButton
import com.quasato.lorrenia.capturelib.countdown.CaptureCountDownDialogFragment
import com.quasato.lorrenia.capturelib.ditto.DittoBean
import com.quasato.lorrenia.capturelib.ditto.StyleLoopFragment
import com.quasato.lorrenia.capturelib.group.fragment.GroupLoopListFragment
import com.quasato.lorrenia.capturelib.group.view.FilterTemplateTouchView
import com.quasato.lorrenia.capturelib.group.view.TemplateInteractionView
import com.quasato.lorrenia.capturelib.talrivia.TalriViaActivity
import com.quasato.lorrenia.capturelib.talrivia.ui.BgmSongSelectFragmentDialog
import com.quasato.lorrenia.capturelib.previewandedit.ui.PublishCapturePreviewActivity
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerSongDialogFragment
import com.lorrenia.baserecord.RecordBgmHolder
import com.lorrenia.baserecord.RecordFilterManager
import com.lorrenia.baserecord.general.ui.lyric.PlayLyricView
import com.lorrenia.baserecord.view.BaseRecordScaleAnimationImageView
import com.lorrenia.baserecord.view.CountDownView
import com.lorrenia.baserecord.view.FilterScrollView
import com.lorrenia.baserecord.view.RecordFilterDialogFragment
import com.lorrenia.baserecord.view.SectionProgressBar
import com.lorrenia.quasato.common.SMMediaException
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.PermissionSettingsHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.StorageUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnSingleClickListener
import com.lorrenia.quasato.core.toolkit.ext.showAllowingStateLoss
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.general.fragment.RecordingPermissionFragment
import com.lorrenia.quasato.general.props.PropsHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.view.bubbleseekbar.BubbleSeekBar
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.video.model.RecordFilterBean
import com.lorrenia.stvideosdk.core.surface.STSurfaceView
import dialog.DialogHelper
import dialog.LoadingDialog
import dittocallback.DittoListener
import download.DownloadResultListener
import filterstore.CaptureFilterStore
import mediaconfig.AnimConfig
import mediaconfig.CaptureStrategy
import mediaengine.ImageEngine
import mediafilter.SizeFilter
import mediafilter.VideoFilter
import mediapicker.MediaPicker
import navigationbar.NavigationBarUtils
import pictureedit.PictureEditRouter
import propsdb.PropsDbModel
import rxbus.EventBus
import rxbus.RxSchedulers
import surfacecallback.SurfaceCallback
import template.TemplateViewModel
import templatedb.TemplateDBModel
import timeformat.TimeFormatUtils
import kotlin.math.abs
import kotlin.math.roundToInt
import com.lorrenia.baserecord.R as BaseRecordR
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.shared.view.R as SharedViewR

/**
 * Serves as the SurfaceCallback for both surface views, as the single View.OnClickListener wired
 * in initViews, as the DittoListener of styleLoopFragment, as the listener of groupLoopFragment
 * and of tivGroupInteraction, and as a layout-change listener on the activity's content view.
 */
class CaptureNoBgmFragment : MVPFragment<CaptureFragmentPresenter, CaptureFragmentView>(), CaptureFragmentView,
    SurfaceCallback, View.OnClickListener, DittoListener, GroupLoopListFragment.GroupLoopListener,
    TemplateInteractionView.TemplateListener, View.OnLayoutChangeListener {

    /**
     * Set from outside through setPropsModel. onPermissionGranted reads it to start a
     * DownloadPropFragment, except in record mode 6.
     */
    private var propsModel: PropsDbModel? = null
    /**
     * Holds the DownloadPropFragment created in onPermissionGranted; its tag is what is passed
     * when showing it.
     */
    private var downloadPropFragment: DownloadPropFragment? = null
    /**
     * Created once by showPermissionFragment and never cleared. While it is added,
     * handleBackPressed exits at once instead of walking its other branches.
     */
    private var permissionFragment: RecordingPermissionFragment? = null
    /**
     * Becomes true only in onPermissionGranted and is never reset. Until then applyGroupModel
     * ignores its argument and onSurfaceChanged starts no preview.
     */
    private var permissionGranted = false
    /**
     * Shared by showLoadingDialog, which creates it once and reuses it, and showSavingDialog,
     * which replaces it with a new dialog each call. exit and dismissSavingDialog dismiss it and
     * set it to null.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Record mode as an int: read from the arguments in readArguments, where 1 becomes 3, and then
     * changed only through setRecordMode. The branches below handle 0, 2, 3, 4, 5 and 6.
     */
    private var recordMode = 0
    /**
     * Props id from the arguments (possibly filled in by setAutoLoadProp). It is passed to
     * presenter().loadProps once permission is granted.
     */
    private var propsId = 0L
    /**
     * When true, goToPreview always opens PublishCapturePreviewActivity, even for a capture whose
     * info type is 2.
     */
    private var isStartForResult = false
    /**
     * filterList is the list built in initViews. normalFilters starts as that list and is replaced
     * when a type 0 selection is saved. mixFilters stays null until a type 1 selection is saved,
     * so the first beauty dialog receives null.
     */
    private var filterList: List<RecordFilterBean>? = null
    private var normalFilters: List<RecordFilterBean>? = null
    private var mixFilters: List<RecordFilterBean>? = null
    /**
     * Assigned only in showFilterDialog. The seek-bar listener and the mFilterOutSideArea click
     * read it, so neither may run before a filter dialog has been opened once, or the lateinit
     * access throws.
     */
    private lateinit var mFilterDialogFragment: RecordFilterDialogFragment
    /**
     * Mode names from R.array.capture_mode_names after the filter in readArguments.
     * updateRecordButtonMode uses them to choose between record-button modes 1 and 2.
     */
    private var modeNames: Array<String>? = null
    /**
     * When set and its dialog is showing, onPause pauses presenter playback and onResume resumes
     * it; countDownDialogFragment below is handled the same way.
     */
    private var bgmCutDialogFragment: CaptureBgmCutDialogFragment? = null
    private var countDownDialogFragment: CaptureCountDownDialogFragment? = null
    /**
     * Counts onResume calls; isFirstResume is true while it equals 1. A non-initial setRecordMode
     * sets it back to 1, so after a mode switch isFirstResume stays true until the next onResume
     * makes it 2.
     */
    private var resumeCount = 0
    /**
     * Kept so that exit can dismiss the dialog if it is still showing.
     */
    private var exitDialog: Dialog? = null
    /**
     * Set by onDittoSelected and cleared by every setRecordMode. showBusinessViews reads it, and
     * the presenter can read it through isDittoSelected.
     */
    private var dittoSelected = false
    /**
     * Set after a ditto has been picked. The next showStyleLoop(false) or showGroupLoop(false)
     * calls presenter().releaseDitto() once and clears it.
     */
    private var needReleaseDitto = false
    /**
     * Kept apart from flLyric's visibility because talriVia hides the view temporarily while the
     * lyric logically stays on.
     */
    private var isLyricShowing = false
    /**
     * Read from the arguments in onCreate. "capture_story" turns bgm choosing off; the value also
     * goes to presenter().initCapture and into the preview intent.
     */
    private var captureSource: String? = null
    /**
     * Set by goToPreview in photo mode (2). The next onResume calls presenter().resumeCapture()
     * once and clears it.
     */
    private var needRefreshOnResume = false
    /**
     * Written by onPropsApplied: groupPropsId in group mode, normalPropsId otherwise, and only
     * when the props were applied.
     */
    private var normalPropsId = 0L
    private var groupPropsId = 0L
    /**
     * Either the view bound to R.id.V2 or the one bound to R.id.W2, picked in initViews from the
     * navigation-bar state. It is nullable because findViewById can return null; both ids lead to
     * deleteLastSegment in onClick.
     */
    private var tvDeleteSection: TextView? = null
    /**
     * Assigned from rpvSurfaceViewInner in initSurfaceView, which onViewCreated runs before
     * initViews and checkPermission, because the permission path and the surface callbacks read
     * it.
     */
    private lateinit var rpvSurfaceView: STSurfaceView

    private val flCameraContainer: FrameLayout by bindView(R.id.y)
    private val clOperatorArea: ConstraintLayout by bindView(R.id.k)
    private val rpvSurfaceViewInner: STSurfaceView by bindView(R.id.g2)
    private val tivGroupInteraction: TemplateInteractionView by bindView(R.id.D2)
    private val cvDittoContainer: CardView by bindView(R.id.s)
    private val rpvDittoSurfaceView: STSurfaceView by bindView(R.id.h2)
    private val vDittoBg: View by bindView(R.id.X3)
    private val flLyric: FrameLayout by bindView(R.id.F)
    private val plvLyric: PlayLyricView by bindView(R.id.M1)
    private val ivGhostPic: ImageView by bindView(R.id.x0)
    private val fsvFilters: FilterScrollView by bindView(R.id.K)
    private val filterTemplateView: FilterTemplateTouchView by bindView(R.id.L)
    /**
     * spbProgress and rbtnRecord are bound as optional views, so every use of them goes through ?.
     * and does nothing when the layout lacks them.
     */
    private val spbProgress: SectionProgressBar? by bindOptionalView(R.id.t2)
    private val ivCameraSwitchover: BaseRecordScaleAnimationImageView by bindView(R.id.i0)
    private val ivSelectMusicSong: BaseRecordScaleAnimationImageView by bindView(R.id.N0)
    private val llFlashSwitcher: LinearLayout by bindView(R.id.h1)
    private val ivFlashSwitcher: BaseRecordScaleAnimationImageView by bindView(R.id.w0)
    private val ivSpeedSwitcher: BaseRecordScaleAnimationImageView by bindView(R.id.Q0)
    private val llSpeedSwitcher: LinearLayout by bindView(R.id.r1)
    private val ivFilter: BaseRecordScaleAnimationImageView by bindView(R.id.v0)
    private val llFilter: LinearLayout by bindView(R.id.g1)
    private val ivProps: BaseRecordScaleAnimationImageView by bindView(R.id.K0)
    private val llProps: LinearLayout by bindView(R.id.l1)
    private val ivClose: ImageView by bindView(R.id.k0)
    private val llChooseBGM: LinearLayout by bindView(R.id.d1)
    private val ivDeleteBGM: ImageView by bindView(R.id.r0)
    private val tvBGMName: TextView by bindView(R.id.O2)
    private val llSelectSong: LinearLayout by bindView(R.id.n1)
    private val ivBeautySwitcher: BaseRecordScaleAnimationImageView by bindView(R.id.g0)
    private val llBeautySwitcher: LinearLayout by bindView(R.id.c1)
    private val llModeSwitch: LinearLayout by bindView(R.id.j1)
    private val ivModeSwitch: BaseRecordScaleAnimationImageView by bindView(R.id.F0)
    private val tvModeSwitch: TextView by bindView(R.id.j3)
    private val ivSticker: BaseRecordScaleAnimationImageView by bindView(R.id.S0)
    private val llSticker: LinearLayout by bindView(R.id.s1)
    private val rbtnRecord: CaptureRecordButton? by bindOptionalView(R.id.S1)
    private val tvRecordTip: TextView by bindView(R.id.y3)
    private val ivAlbumEntrance: BaseRecordScaleAnimationImageView by bindView(R.id.d0)
    private val llAlbumEntrance: LinearLayout by bindView(R.id.b1)
    private val ivDone: ImageView by bindView(R.id.s0)
    private val rgSpeed: RadioGroup by bindView(R.id.Y1)
    private val vCountDown: CountDownView by bindView(R.id.W3)
    private val llCountDown: LinearLayout by bindView(R.id.f1)
    private val ivCountDown: BaseRecordScaleAnimationImageView by bindView(R.id.l0)
    private val sBottom: View by bindView(R.id.l2)
    private val testButton1: Button by bindView(R.id.x2)
    private val testButton2: Button by bindView(R.id.y2)
    private val testButton3: Button by bindView(R.id.z2)

    /**
     * Read lazily from the arguments written by newInstance; goToPreview copies topicModel and
     * describe into the capture's extra info.
     */
    val topicModel: TopicModel? by lazy { arguments?.getParcelable<TopicModel>("publish_topic_model") }
    val describe: String? by lazy { arguments?.getString("describe") }
    private val publishFrom: String? by lazy { arguments?.getString("publish_from") }

    /**
     * Read from the arguments in readArguments and forced to false there whenever bgm choosing is
     * disabled.
     */
    private var enableAlbum = true
    /**
     * Decided in onCreate. When false, llChooseBGM is hidden in initViews, and setChooseBgmEnable
     * and updateBgmName do nothing.
     */
    private var enableChooseBgm = true
    private val mLytFilter: View by bindView(R.id.y1)
    /**
     * The seek bar works on 0..100 while filter levels are 0..1; initFilterSeekBar divides by 100
     * and the filter callbacks multiply by 100.
     */
    private val mBubbleSeekBar: BubbleSeekBar by bindView(R.id.d)
    private val mFilterOutSideArea: View by bindView(R.id.U3)

    // true while the camera preview fills the screen and the ditto video sits in the small window
    private var isSurfaceNormal = true
    /**
     * Shared by showGroupLoop, which clears all its pending callbacks before posting new ones, and
     * by the delayed applyGroupModel in onPermissionGranted. A showGroupLoop call inside that 200
     * ms window therefore drops the pending applyGroupModel. onDestroy clears it too.
     */
    private var handler = Handler()
    /**
     * Created lazily with this fragment as its DittoListener. Unlike groupLoopFragment it goes
     * through fragmentManager, not childFragmentManager.
     */
    private val styleLoopFragment by lazy { StyleLoopFragment.create(this) }
    /**
     * Hosted in childFragmentManager; onAttachFragment sets its listener to this fragment whenever
     * it attaches.
     */
    private val groupLoopFragment by lazy { GroupLoopListFragment.newInstance() }
    /**
     * Registered in onAttach with this fragment as lifecycle owner. onHiddenChanged turns it off
     * while the fragment is hidden, so the back key then passes through.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPressed()
        }
    }

    // last selected bgm of each record mode
    private var bgmHistory = SparseArray<CaptureAudioModel?>()
    /**
     * Registered at construction, as the Activity Result API requires. A RESULT_OK from the
     * launched activity is forwarded as the "record_exit" fragment result.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setFragmentResult("record_exit", Bundle())
            }
        }

    /**
     * In mode 6 the group loop opens only while the capture has no group info yet; an initial
     * group model passed in therefore skips the picker. The album entrance is hidden in mode 6 and
     * shown in every other mode.
     */
    private fun initGroupMode() {
        val show = if (recordMode == 6) {
            presenter().getCaptureInfo()?.videoInfo?.groupInfo == null
        } else {
            false
        }
        showGroupLoop(show)
        updateAlbumEntrance(recordMode == 6)
    }

    private fun checkUserPlaceholder() {
        // Looks for a placeholder marked as the user's position. A missing group, template or list
        // also gives null, so the confirm dialog shows in those cases too.
        val placeholder = presenter().getCaptureInfo()?.videoInfo?.groupInfo?.templateInfo?.placeholderList
            ?.firstOrNull { it.isUserPosition }
        if (placeholder == null) {
            DialogHelper.createConfirmDialog(
                context, null, ResourceUtils.getString(ResR.string.B2),
                ResourceUtils.getString(ResR.string.ch0)
            ) { dialog, _ -> dialog?.dismiss() }?.show()
        }
    }

    private fun initSurfaceView() {
        rpvSurfaceViewInner.visibility = View.VISIBLE
        rpvSurfaceView = rpvSurfaceViewInner
        // Makes this fragment receive the created, changed and destroyed callbacks of the main
        // surface.
        rpvSurfaceView.setSurfaceCallback(this)
    }

    private fun refreshProgressBar() {
        // The bar is shown only when the mode records with progress and the group picker is not
        // visible. Its max and min come from the presenter, and each segment's endTimeMs becomes a
        // section mark.
        if (isNeedShowProgress() && !groupLoopFragment.isVisible) {
            spbProgress?.visibility = View.VISIBLE
            spbProgress?.max = presenter().getMaxDuration()
            spbProgress?.setMinProgress(presenter().getMinDuration())
            spbProgress?.setProgressList(presenter().getCaptureInfo()?.videoInfo?.segmentList?.map { it.endTimeMs })
        } else {
            // INVISIBLE rather than GONE keeps the bar's layout space, so the surrounding controls
            // do not shift.
            spbProgress?.visibility = View.INVISIBLE
        }
    }

    private fun showFilterLayout(isShow: Boolean, needShowLevel: Boolean) {
        if (isShow) {
            mLytFilter.visibility = View.VISIBLE
            // The level bar shows only when the chosen filter has an adjustable level; hiding the
            // layout always hides the bar as well.
            mBubbleSeekBar.visibility = if (needShowLevel) View.VISIBLE else View.GONE
        } else {
            mBubbleSeekBar.visibility = View.GONE
            mLytFilter.visibility = View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initModeSwitch() {
        // The listener is installed only when the mode at init time is 2 or 3. It flips between
        // these two, passing false for isInit so the bgm reset and the toast in setRecordMode
        // apply; in any other mode a click does nothing.
        if (isModeSwitchable()) {
            llModeSwitch.visibility = View.VISIBLE
            llModeSwitch.setOnSingleClickListener {
                when (recordMode) {
                    2 -> setRecordMode(3, true)
                    3 -> setRecordMode(2, true)
                }
            }
        }
    }

    private fun showCloseButton(show: Boolean) {
        // INVISIBLE keeps the close button's space so the top row stays in place.
        ivClose.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun showStyleLoop(show: Boolean) {
        // Showing hides the business views first. A fragment that is already added is revealed at
        // once; a new one is added to R.id.v1 after 200 ms, both with the R.anim.a enter
        // animation.
        if (show) {
            showBusinessViews(false)
            if (styleLoopFragment.isAdded) {
                fragmentManager?.beginTransaction()?.setCustomAnimations(R.anim.a, 0)?.A(styleLoopFragment)?.l()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    val transaction = fragmentManager?.beginTransaction()
                    transaction?.setCustomAnimations(R.anim.a, 0)
                    transaction?.b(R.id.v1, styleLoopFragment)
                    transaction?.j()
                }, 200L)
            }
        } else {
            // Hiding releases a picked ditto at most once. Controls are restored and the fragment
            // is hidden only while it is added and visible, so repeated hide calls are harmless.
            if (needReleaseDitto) {
                presenter().releaseDitto()
                needReleaseDitto = false
            }
            if (styleLoopFragment.isAdded && !styleLoopFragment.isHidden) {
                showBusinessViews(true)
                if (styleLoopFragment.isAdded) {
                    fragmentManager?.beginTransaction()?.setCustomAnimations(0, R.anim.b)?.p(styleLoopFragment)?.l()
                }
            }
        }
    }

    private fun initDittoSurfaceView() {
        // The ditto surface reports to the same SurfaceCallback as the main one; onSurfaceChanged
        // and onSurfaceDestroyed compare the surface passed in to tell the two apart.
        rpvDittoSurfaceView.setSurfaceCallback(this)
        // SurfaceViews normally draw behind the window; putting this one on top lets the small
        // ditto window show above the full-screen camera surface.
        rpvDittoSurfaceView.setZOrderOnTop(true)
        rpvDittoSurfaceView.setZOrderMediaOverlay(true)
    }

    private fun initSpeedGroup() {
        // R.id.P1 maps to speed 0 in getSpeed. ivSpeedSwitcher starts selected, so the first tap
        // on it in onClick hides rgSpeed and the second shows it.
        ivSpeedSwitcher.isSelected = true
        rgSpeed.check(R.id.P1)
        rgSpeed.setOnCheckedChangeListener { _, checkedId -> presenter().setSpeed(getSpeed(checkedId)) }
        hideSpeedLayout()
    }

    /**
     * operaCaptureBtn controls whether the album entrance is updated, and isNeedShowBusinessViews
     * whether the controls come back when hiding. Pending handler tasks are cleared first so a
     * late show cannot undo a newer hide.
     */
    private fun showGroupLoop(show: Boolean, operaCaptureBtn: Boolean = true, isNeedShowBusinessViews: Boolean = true) {
        handler.removeCallbacksAndMessages(null)
        if (show) {
            showBusinessViews(false)
            showCloseButton(false)
            if (operaCaptureBtn) {
                updateAlbumEntrance(show)
            }
            if (groupLoopFragment.isAdded) {
                // The 300 ms delay lets the business views disappear before the picker slides in
                // with R.anim.c. refreshProgressBar runs after the transaction, when the picker
                // counts as visible, so the bar stays hidden.
                handler.postDelayed({
                    childFragmentManager.beginTransaction().setCustomAnimations(R.anim.c, 0).A(groupLoopFragment).l()
                    refreshProgressBar()
                }, 300L)
            } else {
                handler.postDelayed({
                    val transaction = childFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.anim.c, 0)
                    transaction.b(R.id.v1, groupLoopFragment)
                    transaction.l()
                    refreshProgressBar()
                }, 300L)
            }
            // Hidden at once so the bar is not seen during the 300 ms before the picker appears.
            spbProgress?.visibility = View.INVISIBLE
        } else {
            if (needReleaseDitto) {
                presenter().releaseDitto()
                needReleaseDitto = false
            }
            // If the picker is not showing, the controls are restored at once and nothing is
            // posted.
            if (!groupLoopFragment.isAdded || groupLoopFragment.isHidden) {
                showBusinessViews(isNeedShowBusinessViews)
                showCloseButton(isNeedShowBusinessViews)
                if (operaCaptureBtn) {
                    updateAlbumEntrance(false)
                }
                return
            }
            // The picker is hidden now, but the controls come back only after 300 ms, matching the
            // show delay.
            handler.postDelayed({
                showBusinessViews(isNeedShowBusinessViews)
                showCloseButton(isNeedShowBusinessViews)
                if (operaCaptureBtn) {
                    updateAlbumEntrance(false)
                }
            }, 300L)
            if (groupLoopFragment.isAdded) {
                childFragmentManager.beginTransaction().p(groupLoopFragment).l()
            }
            spbProgress?.visibility = if (isNeedShowBusinessViews) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun initViews(rootView: View) {
        // The bottom spacer and R.id.V2 are used unless the navigation-bar mode is 2, or the mode
        // is 1 with the bar not visible; in those cases the spacer is removed and R.id.W2 is used.
        if (ScreenUtils.getNavigationBarMode() != 2 &&
            (ScreenUtils.getNavigationBarMode() != 1 || ScreenUtils.isNavigationBarVisible(context))
        ) {
            sBottom.visibility = View.VISIBLE
            tvDeleteSection = rootView.findViewById(R.id.V2)
        } else {
            sBottom.visibility = View.GONE
            tvDeleteSection = rootView.findViewById(R.id.W2)
        }
        if (!enableChooseBgm) {
            llChooseBGM.visibility = View.GONE
        }
        spbProgress?.let { it.updateProgress(it.progress, false) }
        ivCameraSwitchover.setOnClickListener(this)
        llFlashSwitcher.setOnClickListener(this)
        ivFlashSwitcher.setOnClickListener(this)
        ivSpeedSwitcher.setOnClickListener(this)
        ivFilter.setOnClickListener(this)
        ivProps.setOnClickListener(this)
        ivCountDown.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        llChooseBGM.setOnClickListener(this)
        llSelectSong.setOnClickListener(this)
        ivDeleteBGM.setOnClickListener(this)
        ivBeautySwitcher.setOnClickListener(this)
        ivSticker.setOnClickListener(this)
        ivAlbumEntrance.setOnClickListener(this)
        tvDeleteSection?.setOnClickListener(this)
        ivDone.setOnClickListener(this)
        cvDittoContainer.setOnClickListener(this)
        testButton1.setOnClickListener(this)
        testButton2.setOnClickListener(this)
        testButton3.setOnClickListener(this)
        mFilterOutSideArea.setOnClickListener(this)
        filterTemplateView.bindViews(fsvFilters, tivGroupInteraction)
        // Runs with isInit true after the listeners are wired, so the bgm is not reset and no bgm
        // toast appears on first setup.
        setRecordMode(recordMode, true)
        initModeSwitch()
        rbtnRecord?.isLongClickable = true
        // btnMode comes from updateRecordButtonMode: 2 in mode 0, 3 in mode 2, and 1 or 2 in modes
        // 3 and 4. Each callback below branches on it.
        rbtnRecord?.setListener(object : CaptureRecordButton.RecordListener {
            override fun onClick() {
                presenter().clearMarker()
                when (rbtnRecord?.btnMode) {
                    // In modes other than 0 and 2, isCaptureAllowed blocks this.
                    // presenter().startRecord() is called directly here, so checkUserPosition and
                    // the view updates in startRecord() are not part of this path.
                    3, 0 -> {
                        if (isCaptureAllowed()) {
                            logCaptureStart()
                            presenter().startRecord()
                        }
                    }
                    // The button switches to status 2 before the presenter is asked to start,
                    // whatever that call returns.
                    2 -> {
                        logCaptureStart()
                        rbtnRecord?.updateStatus(2)
                        presenter().startRecord()
                    }
                    // Tap mode toggles: status 2 pauses, and status 1 or 3 resumes through the
                    // countdown when a countdown mode above 0 is set, or else records at once. Any
                    // other status ignores the tap.
                    1 -> {
                        if (rbtnRecord?.status == 2) {
                            pauseRecord()
                        } else if (rbtnRecord?.status == 1 || rbtnRecord?.status == 3) {
                            EventBus.getDefault().post(RecordStatusEvent(true, false))
                            if (presenter().getCountdownMode() > 0) {
                                startCountDown()
                            } else {
                                startRecord()
                            }
                        }
                    }
                }
            }

            // Releasing the button ends a hold. btnMode 3 always counts as hold mode, so its
            // release pauses and then finishes with the current mode; btnMode 0 only pauses, and
            // only in modes 1 or 2.
            override fun onTouchUp() {
                when (rbtnRecord?.btnMode) {
                    0 -> {
                        if (isHoldRecordMode()) {
                            pauseRecord()
                        }
                    }
                    3 -> {
                        if (isHoldRecordMode()) {
                            pauseRecord()
                        }
                        presenter().finishRecord(recordMode)
                    }
                }
            }

            override fun onLongPress() {
                // Only btnMode 0 and 3 record on a long press. btnMode 1 shows a toast instead and
                // the other modes ignore it.
                if (rbtnRecord?.btnMode != 0 && rbtnRecord?.btnMode != 3) {
                    if (rbtnRecord?.btnMode == 1) {
                        ToastUtils.showCenter(ResourceUtils.getString(ResR.string.c3))
                    }
                    return
                }
                if (isHoldRecordMode()) {
                    EventBus.getDefault().post(RecordStatusEvent(true, false))
                    startRecord()
                }
            }

            override fun onInit() {}
        })
        // The filter strip is filled only when a list is built, but normalFilters below is set
        // either way and can therefore be null.
        val filters = RecordFilterManager.buildFilterList()
        filterList = filters
        if (filters != null) {
            fsvFilters.setFilters(filters)
            fsvFilters.setFilterSelectListener(object : FilterScrollView.FilterSelectListener {
                // Returns true only for built-in or already downloaded filters, which go straight
                // to the presenter. Any other filter returns false, and the presenter's
                // downloadFilter is reached through onFilterScrollSelected.
                override fun onFilterSelected(position: Int, name: String?, filter: RecordFilterBean?): Boolean {
                    var handled = false
                    if (filter != null) {
                        if (RecordFilterManager.isBuildInFilter(filter.filterType) ||
                            RecordFilterManager.isFilterDownloaded(filter.filterType)
                        ) {
                            presenter().setFilter(filter)
                            handled = true
                        }
                    }
                    return handled
                }

                override fun onFilterScrollSelected(filter: RecordFilterBean) {
                    presenter().downloadFilter(filter)
                }
            })
        }
        normalFilters = filterList
        // These run after setRecordMode, so initGroupMode and the countdown icon see the mode from
        // the arguments.
        initFilterSeekBar()
        initSpeedGroup()
        initGroupMode()
        initDittoSurfaceView()
        initCountDownTime()
    }

    private fun isModeSwitchable(): Boolean {
        // Only photo mode (2) and mode 3 can switch into each other.
        return recordMode == 2 || recordMode == 3
    }

    private fun isVideoRecordMode(): Boolean {
        // isSimpleMode always returns false, so this is true exactly for modes 3 to 6 when the
        // record button is in tap mode (btnMode 1).
        if (!isSimpleMode()) {
            if (recordMode == 3 || recordMode == 4 || recordMode == 5 || recordMode == 6) {
                val button = rbtnRecord
                if (button != null && button.btnMode == 1) {
                    return true
                }
            }
        }
        return false
    }

    private fun isCaptureAllowed(): Boolean {
        // Only modes 0 and 2 allow the single-tap capture path in the record button's onClick.
        if (recordMode != 0 && recordMode != 2) {
            if (recordMode == 2) {
                if (rbtnRecord?.btnMode == 0) {
                    return true
                }
            }
            return false
        }
        return true
    }

    private fun isHoldRecordMode(): Boolean {
        // True for modes 1 or 2 with btnMode 0, and for any mode whose button is in mode 3. For
        // example, mode 2 sets btnMode 3, so photo mode counts as hold mode and shows the progress
        // bar.
        if (!isSimpleMode()) {
            if (recordMode == 1 || recordMode == 2) {
                if (rbtnRecord?.btnMode == 0) {
                    return true
                }
            }
        }
        return rbtnRecord?.btnMode == 3
    }

    private fun showPropsDialog() {
        // The props list is asked for business type 4 in group mode and type 1 otherwise, with the
        // current props id preselected.
        val fragment = CapturePropsDialogFragment.newInstance(
            presenter().getPropsId().toInt(), if (isGroupMode()) 4 else 1
        )
        fragment.setDismissListener(object : CapturePropsDialogFragment.DismissListener {
            override fun onDismissed() {
                showBusinessViews(true)
                updateRecordingViews(false)
                postHideEvent(false)
                // Id 0 means no props, so the default icon is set. Otherwise the icon url is
                // looked up asynchronously; a null url becomes "" and an error becomes null, and
                // showPropsIcon turns both into the default icon.
                if (presenter().getPropsId() == 0L) {
                    ivProps.setImageResource(R.drawable.n)
                } else {
                    addDisposable(
                        PropsHelper.getProps(presenter().getPropsId())
                            .map { it.iconUrl ?: "" }
                            .subscribeOn(z71.a_2.b())
                            .observeOn(q71.a_2.a())
                            .subscribe({ showPropsIcon(it) }, { showPropsIcon(null) })
                    )
                }
            }

            override fun onShown() {
                showBusinessViews(false)
                postHideEvent(true)
            }
        })
        fragment.setSelectListener(object : CapturePropsDialogFragment.PropsSelectListener {
            override fun onFilterChosen(propsId: Int, filterType: Int, path: String?) {
                // A null path is passed on as an empty string.
                presenter().applyProps(propsId.toLong(), filterType, path ?: "")
            }
        })
        fragment.setSelectedId(presenter().getPropsId().toInt())
        fragment.showAllowingStateLoss(childFragmentManager, CapturePropsDialogFragment::class.java.name)
    }

    private fun isNeedShowProgress(): Boolean {
        // The progress bar, the speed switcher and the countdown all follow this. With the button
        // modes set in updateRecordButtonMode it holds in photo mode and in tap-mode video, but
        // not in mode 0.
        return isHoldRecordMode() || isVideoRecordMode()
    }

    private fun showPermissionFragment() {
        // Built once: later calls do nothing while the field is set, even after
        // removePermissionFragment. The back action inside it exits the whole capture.
        if (permissionFragment == null) {
            val fragment = RecordingPermissionFragment()
            fragment.setPermissionListener(object : RecordingPermissionFragment.PermissionListener {
                override fun onPermissionConfirmed() {
                    presenter().requestPermissions()
                }

                override fun onBackClicked() {
                    exit()
                }
            })
            if (!fragment.isAdded) {
                childFragmentManager.beginTransaction().b(R.id.a2, fragment).j()
            }
            permissionFragment = fragment
        }
    }

    private fun isDittoMode(): Boolean {
        // Mode 5 is the ditto mode, in which a reference video plays in the small window next to
        // the camera.
        return !isSimpleMode() && recordMode == 5
    }

    private fun showExitDialog(showReShoot: Boolean) {
        // Does nothing without a context. The positive button exits. The negative button only
        // closes the dialog, unless showReShoot replaces it with reshoot.
        val context = context ?: return
        val builder = SMAlertDialog.Builder(context)
            .setMessage(ResR.string.P2)
            .setPositiveButtonRes(ResR.string.O2).setPositiveListener { _, _ -> exit() }
            .setNegativeButtonRes(ResR.string.h2).setNegativeListener { _, _ -> }
        if (showReShoot) {
            builder.setNegativeButtonRes(ResR.string.Q2).setNegativeListener { _, _ -> reshoot() }
        }
        val dialog = builder.create()
        exitDialog = dialog
        dialog?.show()
    }

    private fun isGroupMode(): Boolean {
        // Mode 6 is the group-template mode driven by groupLoopFragment and tivGroupInteraction.
        return !isSimpleMode() && recordMode == 6
    }

    private fun isPhotoMode(): Boolean {
        return recordMode == 2
    }

    private fun logCaptureFinish(captureInfo: CaptureInfo) {
        // Logs the finish event only; nothing from captureInfo is sent.
        AnalyticsTracker2.logEvent("sing_capturepage_finish")
    }

    private fun showTemplateDialog() {
        val fragment = CaptureTemplateDialogFragment.newInstance()
        fragment.dismissListener = object : CaptureTemplateDialogFragment.DialogListener {
            // In mode 6 a dismiss without a template reopens the group picker. With a template,
            // the progress bar shows and the group guide dialog appears once, since the setting is
            // stored before the dialog opens.
            override fun onDismissed() {
                showBusinessViews(true)
                updateRecordingViews(false)
                if (recordMode == 6) {
                    if (presenter().getCaptureInfo()?.videoInfo?.groupInfo == null) {
                        showGroupLoop(true)
                    } else {
                        spbProgress?.visibility = View.VISIBLE
                        if (!CaptureSettings.isGroupGuideShown()) {
                            CaptureSettings.setGroupGuideShown(true)
                            showGroupGuideDialog()
                        }
                    }
                }
            }

            override fun onShown() {
                showBusinessViews(false)
            }
        }
        fragment.selectionListener = object : CaptureTemplateDialogFragment.SelectionListener {
            override fun onTemplatePicked(templateDBModel: TemplateDBModel) {
                // The picked template's id, unzip directory and version make the group model,
                // which applyGroupModel ignores until permission is granted.
                val groupModel = CaptureGroupModel(templateDBModel.id, templateDBModel.unzipDir)
                groupModel.version = templateDBModel.version
                applyGroupModel(groupModel)
            }
        }
        fragment.showAllowingStateLoss(childFragmentManager, CaptureTemplateDialogFragment::class.java.name)
    }

    private fun logCaptureStart() {
        // No start event is logged while the presenter is in state 3.
        if (presenter().getRecordState() == 3) {
            return
        }
        AnalyticsTracker2.logEvent("sing_capturepage_start")
    }

    private fun startCameraPreview(view: View, surface: Surface, width: Int, height: Int, needAwaitWH: Boolean = true) {
        // The preview starts at once when both sizes are positive. Otherwise, unless needAwaitWH
        // is false, the same call is posted to the view's next animation frame.
        if (width > 0 && height > 0) {
            presenter().startPreview(surface, width, height)
        } else if (needAwaitWH) {
            view.postOnAnimation { presenter().startPreview(surface, width, height) }
        }
    }

    private fun addLayoutChangeListener() {
        // Removing first keeps the listener from being added twice across calls.
        removeLayoutChangeListener()
        if (activity is Activity) {
            (context as Activity).findViewById<View>(android.R.id.content).addOnLayoutChangeListener(this)
        }
    }

    private fun startRecord() {
        // In group mode recording needs a user position (see checkUserPosition).
        if (!checkUserPosition()) {
            return
        }
        logCaptureStart()
        presenter().clearMarker()
        // The ghost picture, the status event, the button status and the hidden controls change
        // only when the presenter actually started.
        if (presenter().startRecord()) {
            hideGhostPicture()
            EventBus.getDefault().post(RecordStatusEvent(false, true))
            rbtnRecord?.updateStatus(2)
            updateRecordingViews(true)
        }
    }

    private fun hideSpeedLayout() {
        llSpeedSwitcher.visibility = View.GONE
        rgSpeed.visibility = View.GONE
    }

    private fun showBusinessViews(open: Boolean) {
        // Opening shows the common controls, while the countdown, mode switch, record tip, delete
        // section and done button depend on mode and record state. Flash is shown only for the
        // back camera. The speed row is shown and then hidden again by hideSpeedLayout.
        if (open) {
            llFilter.visibility = View.VISIBLE
            llProps.visibility = View.VISIBLE
            if (needShowCountDown()) {
                llCountDown.visibility = View.VISIBLE
            } else {
                llCountDown.visibility = View.GONE
            }
            llBeautySwitcher.visibility = View.VISIBLE
            if (isNeedShowProgress()) {
                llSpeedSwitcher.visibility = View.VISIBLE
            }
            hideSpeedLayout()
            rbtnRecord?.visibility = View.VISIBLE
            // State 0 is before any section exists; after that, non-photo modes show the
            // delete-section and done buttons instead of the mode switch and tip.
            if (presenter().getRecordState() == 0) {
                if (enableAlbum) {
                    isDittoMode()
                }
                if (isModeSwitchable()) {
                    llModeSwitch.visibility = View.VISIBLE
                }
                if (enableChooseBgm && isNeedShowProgress() && !isDittoMode()) {
                    isGroupMode()
                }
                if (isPhotoMode()) {
                    tvRecordTip.visibility = View.VISIBLE
                }
            } else if (!isPhotoMode()) {
                tvDeleteSection?.visibility = View.VISIBLE
                ivDone.visibility = View.VISIBLE
            }
            if (!presenter().isFrontCamera()) {
                llFlashSwitcher.visibility = View.VISIBLE
            }
            ivCameraSwitchover.visibility = View.VISIBLE
            fsvFilters.visibility = View.VISIBLE
        } else {
            llFilter.visibility = View.GONE
            llProps.visibility = View.GONE
            llCountDown.visibility = View.GONE
            llBeautySwitcher.visibility = View.GONE
            llSticker.visibility = View.GONE
            llSpeedSwitcher.visibility = View.GONE
            rgSpeed.visibility = View.GONE
            rbtnRecord?.visibility = View.GONE
            // When closing in ditto mode with nothing picked yet, the filter strip is hidden; in
            // every other case the mode switch is hidden instead.
            if (isDittoMode() && !dittoSelected) {
                fsvFilters.visibility = View.GONE
            } else {
                llModeSwitch.visibility = View.GONE
            }
            tvDeleteSection?.visibility = View.GONE
            ivDone.visibility = View.GONE
            tvRecordTip.visibility = View.GONE
            llFlashSwitcher.visibility = View.GONE
            ivCameraSwitchover.visibility = View.GONE
        }
    }

    private fun postHideEvent(isHide: Boolean) {
        // Other listeners are told to hide or show their views only while nothing has been
        // recorded (state 0).
        if (presenter().getRecordState() == 0) {
            EventBus.getDefault().post(HideViewsEvent(isHide))
        }
    }

    private fun switchCamera() {
        // isFrontCamera is read before switching, so it describes the camera being left: leaving
        // the front camera shows flash, and leaving the back camera resets the flash icon and
        // hides it.
        if (presenter().isFrontCamera()) {
            llFlashSwitcher.visibility = View.VISIBLE
        } else {
            updateFlashIcon(false)
            llFlashSwitcher.visibility = View.GONE
        }
        presenter().switchCamera()
    }

    private fun checkPermission() {
        // The presenter's answer comes back as onPermissionGranted or onPermissionDenied.
        presenter().initPermission(this)
    }

    private fun updateAlbumEntrance(isGroup: Boolean) {
        // Only the icon is toggled; llAlbumEntrance keeps its visibility.
        if (isGroup) {
            ivAlbumEntrance.visibility = View.GONE
        } else {
            ivAlbumEntrance.visibility = View.VISIBLE
        }
    }

    private fun checkUserPosition(): Boolean {
        // Outside mode 6 recording is always allowed. In mode 6 it needs a template placeholder
        // marked as the user's position, otherwise a toast shows and false is returned.
        if (recordMode == 6) {
            val placeholder = presenter().getCaptureInfo()?.videoInfo?.groupInfo?.templateInfo?.placeholderList
                ?.firstOrNull { it.isUserPosition }
            if (placeholder == null) {
                ToastUtils.show(ResourceUtils.getString(ResR.string.B2))
                return false
            }
        }
        return true
    }

    private fun updateRecordingViews(recording: Boolean) {
        // While recording, everything but the record button, done button and record tip is hidden,
        // and the template view stops taking touches and scrolls so positions cannot change
        // mid-take.
        if (recording) {
            ivCameraSwitchover.visibility = View.GONE
            llFlashSwitcher.visibility = View.GONE
            llFilter.visibility = View.GONE
            llProps.visibility = View.GONE
            llCountDown.visibility = View.GONE
            llSpeedSwitcher.visibility = View.GONE
            rgSpeed.visibility = View.GONE
            ivClose.visibility = View.INVISIBLE
            llBeautySwitcher.visibility = View.GONE
            llSticker.visibility = View.GONE
            llModeSwitch.visibility = View.GONE
            tvDeleteSection?.visibility = View.GONE
            fsvFilters.visibility = View.GONE
            // Shows the done button only once the recording is no longer too short; photo mode
            // skips this.
            refreshDoneButton()
            tvRecordTip.visibility = View.GONE
            tivGroupInteraction.setTouchEnable(false)
            tivGroupInteraction.setScrollEnable(false)
        } else {
            ivCameraSwitchover.visibility = View.VISIBLE
            if (!presenter().isFrontCamera()) {
                llFlashSwitcher.visibility = View.VISIBLE
            }
            llFilter.visibility = View.VISIBLE
            llProps.visibility = View.VISIBLE
            if (needShowCountDown()) {
                llCountDown.visibility = View.VISIBLE
            }
            if (isNeedShowProgress()) {
                llSpeedSwitcher.visibility = View.VISIBLE
            }
            hideSpeedLayout()
            ivClose.visibility = View.VISIBLE
            if (isNeedShowProgress() && !isDittoMode()) {
                isGroupMode()
            }
            llBeautySwitcher.visibility = View.VISIBLE
            // In state 0 the done button returns only when group videos already exist; after
            // recording has begun, non-photo modes always show delete and done.
            if (presenter().getRecordState() == 0) {
                if (enableAlbum) {
                    isDittoMode()
                }
                if (!enableChooseBgm) {
                    CaptureConfig.isBgmChooseEnabled()
                }
                if (isModeSwitchable()) {
                    llModeSwitch.visibility = View.VISIBLE
                }
                val hasGroupVideos = presenter().getCaptureInfo()?.videoInfo?.groupInfo?.groupVideos
                    ?.let { it.size() != 0 } ?: false
                if (hasGroupVideos && !isPhotoMode()) {
                    ivDone.visibility = View.VISIBLE
                }
            } else if (!isPhotoMode()) {
                tvDeleteSection?.visibility = View.VISIBLE
                ivDone.visibility = View.VISIBLE
            }
            fsvFilters.visibility = View.VISIBLE
            tivGroupInteraction.setTouchEnable(true)
            tivGroupInteraction.setScrollEnable(true)
        }
    }

    private fun talriVia() {
        val intent = Intent(context, TalriViaActivity::class.java)
        // The current bgm id is sent as a string, or null when no bgm is set. Request code 102 is
        // shared with openTrimmer.
        intent.putExtra("current_bgm_id", presenter().getCaptureInfo()?.videoInfo?.audioBGM?.id?.toString())
        intent.putExtra("pick_from", "capture")
        startActivityForResult(intent, 102)
        // The operator area and a showing lyric are hidden while the picker runs. onActivityResult
        // for 102 shows the lyric again and onTalriViaResult shows the operator area again.
        clOperatorArea.visibility = View.INVISIBLE
        if (isLyricShowing && flLyric.visibility == View.VISIBLE) {
            flLyric.visibility = View.INVISIBLE
        }
    }

    private fun setSmallWindowLayout(view: View) {
        // The cast needs the view to sit in a FrameLayout. Width is a quarter of the screen and
        // height keeps 9:16: on a 1080 px screen that is 270 x 480 px, placed 10 dp from the start
        // and 76 dp from the top.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.width = (ScreenUtils2.getScreenWidth() * 0.25f).roundToInt()
        params.height = (ScreenUtils2.getScreenWidth() * 0.25f * 16 / 9).roundToInt()
        params.setMargins(DensityUtils.dp2px(10f), DensityUtils.dp2px(76f), 0, 0)
        view.layoutParams = params
    }

    private fun exit() {
        // The capture's working files are deleted first, then both dialogs are closed, the
        // "record_exit" result is posted and any ditto is released.
        presenter().getCaptureInfo()?.filesDir?.let { FileUtils.deleteDir(it) }
        exitDialog?.dismiss()
        exitDialog = null
        loadingDialog?.dismiss()
        loadingDialog = null
        setFragmentResult("record_exit", Bundle())
        presenter().releaseDitto()
    }

    private fun adjustRecordMode() {
        // isSimpleMode is always false, so only the 1 → 3 mapping takes effect.
        if (isSimpleMode()) {
            recordMode = 0
        }
        if (recordMode == 1) {
            recordMode = 3
        }
    }

    private fun pauseRecord() {
        // Only state 2 can be paused. Bgm is set to continue on the next take except in photo
        // mode.
        if (presenter().getRecordState() == 2) {
            rbtnRecord?.updateStatus(1)
            presenter().setContinueBgm(!isPhotoMode())
            presenter().pauseRecord(true)
            updateRecordingViews(false)
        }
    }

    private fun openTrimmer() {
        // The current bgm goes to the trimmer. Its result uses request code 102 and is handled by
        // onTalriViaResult like a picker result.
        val intent = Intent(context, TrimmerRecordingActivity::class.java)
        intent.putExtra("key_bgm_model", presenter().getCaptureInfo()?.videoInfo?.audioBGM)
        intent.putExtra("open_capture_page", false)
        startActivityForResult(intent, 102)
    }

    private fun startCountDown() {
        if (!checkUserPosition()) {
            return
        }
        // The close button hides for the countdown. The listener is set right after start, so it
        // is in place before the countdown can end.
        vCountDown.start()
        showCloseButton(false)
        vCountDown.setTimeEndListener(object : CountDownView.TimeEndListener {
            override fun onTimeEnd() {
                // When the countdown ends the controls come back, and recording and the button
                // animation start only if the presenter still allows it; a cancel just restores
                // the controls.
                if (presenter().canStartRecord()) {
                    showCloseButton(true)
                    showBusinessViews(true)
                    startRecord()
                    rbtnRecord?.startRecordAnimation()
                }
            }

            override fun onCancel() {
                showCloseButton(true)
                showBusinessViews(true)
            }
        })
        showDeleteSection(false)
    }

    private fun onEditResult(resultCode: Int, data: Intent?) {
        // Edit results without data are dropped. Others are forwarded under
        // "record_process_edit_result" with keys result_code and result_intent.
        if (data != null) {
            setFragmentResult(
                "record_process_edit_result",
                bundleOf("result_code" to resultCode, "result_intent" to data)
            )
        }
    }

    private fun setTemplateViewModel(templateViewModel: TemplateViewModel?) {
        // A template turns on the interaction view and makes this fragment its listener; null
        // hides it. The template status follows in both cases.
        if (templateViewModel != null) {
            tivGroupInteraction.visibility = View.VISIBLE
            tivGroupInteraction.setTemplate(templateViewModel)
            tivGroupInteraction.setListener(this)
        } else {
            tivGroupInteraction.visibility = View.GONE
        }
        tivGroupInteraction.setTemplateStatus(templateViewModel != null)
    }

    private fun clearBgm() {
        // A null bgm with enable false; the presenter's answer comes back through onBgmChanged.
        presenter().setBgm(null, false)
    }

    private fun reshoot() {
        presenter().reshoot()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun logPageShow() {
        AnalyticsTracker2.logEvent("sing_capturepage_show")
    }

    private fun onPageStop() {}

    private fun isSimpleMode(): Boolean {
        // Always false, so isDittoMode, isGroupMode, isVideoRecordMode and isHoldRecordMode reduce
        // to their mode and button checks.
        return false
    }

    private fun refreshDoneButton() {
        if (isPhotoMode()) {
            return
        }
        // A too-short recording hides the done button and also sets it to half alpha through
        // updateDoneButton.
        val isTooShort = presenter().isRecordTooShort()
        if (isTooShort) {
            ivDone.visibility = View.GONE
        } else {
            ivDone.visibility = View.VISIBLE
        }
        updateDoneButton(isTooShort)
    }

    private fun removeLayoutChangeListener() {
        // Works only when the context is an Activity, since the listener sits on its
        // android.R.id.content view.
        if (context is Activity) {
            (context as Activity).findViewById<View>(android.R.id.content).removeOnLayoutChangeListener(this)
        }
    }

    private fun needShowCountDown(): Boolean {
        // The countdown needs a mode that shows progress, and is left out in ditto mode and in
        // photo mode.
        return isNeedShowProgress() && !isDittoMode() && recordMode != 2
    }

    private fun showDeleteSection(enable: Boolean) {
        // Photo mode never shows the delete-section button.
        tvDeleteSection?.visibility = if (enable && !isPhotoMode()) View.VISIBLE else View.GONE
    }

    /**
     * The operator area hidden by talriVia comes back whatever the result. Only RESULT_OK with data
     * changes the bgm.
     */
    private fun onTalriViaResult(resultCode: Int, data: Intent?) {
        clOperatorArea.visibility = View.VISIBLE
        if (resultCode == Activity.RESULT_OK && data != null) {
            val bgmModel = data.getParcelableExtra<CaptureAudioModel>("extra_bgm_result")
            presenter().setBgm(bgmModel, true, true)
        }
    }

    private fun setChooseBgmEnable(enable: Boolean) {
        // Does nothing when bgm choosing is disabled. Otherwise the chooser is dimmed to 0.5 and
        // made unclickable, together with the delete icon; onRecordStarted disables it and a full
        // section reset enables it again.
        if (!enableChooseBgm) {
            return
        }
        if (enable) {
            llChooseBGM.alpha = 1.0f
            llChooseBGM.isClickable = true
            ivDeleteBGM.isClickable = true
        } else {
            llChooseBGM.alpha = 0.5f
            llChooseBGM.isClickable = false
            ivDeleteBGM.isClickable = false
        }
    }

    private fun updateDoneButton(isTooShort: Boolean) {
        // Half alpha marks a recording too short to finish; refreshDoneButton and onSectionDeleted
        // also hide the button in that case.
        ivDone.alpha = if (isTooShort) 0.5f else 1.0f
    }

    private fun switchSurface(toFullScreenView: SurfaceView, toSmallView: SurfaceView) {
        // Gives the presenter the holder of the surface now in the small window (the ditto surface
        // while isSurfaceNormal). The swap itself, and flipping isSurfaceNormal, happen in
        // onSwitchSurface. The !! throws if the holder is null.
        val view: SurfaceView = if (isSurfaceNormal) rpvDittoSurfaceView else rpvSurfaceView
        presenter().setSurfaceHolder(view.holder!!)
    }

    private fun updateFlashIcon(open: Boolean) {
        if (open) {
            ivFlashSwitcher.setImageResource(R.drawable.m)
        } else {
            ivFlashSwitcher.setImageResource(R.drawable.l)
        }
    }

    private fun applyGroupModel(groupModel: CaptureGroupModel?) {
        // Before permission is granted the model is dropped, not queued. onPermissionGranted posts
        // its own apply for the argument group model.
        if (permissionGranted) {
            presenter().setGroupModel(groupModel)
        }
    }

    // maps the checked speed radio button to the presenter's speed index
    private fun getSpeed(checkedId: Int): Int {
        // Reads the group's current checked id rather than the argument. R.id.P1 gives 0, N1 gives
        // 1, O1 gives 2, Q1 gives 3, R1 gives 4, and any other id falls back to 0.
        val checkedRadioButtonId = rgSpeed.checkedRadioButtonId
        var speed = 0
        if (checkedRadioButtonId != R.id.P1) {
            if (checkedRadioButtonId == R.id.Q1) {
                speed = 3
            } else if (checkedRadioButtonId == R.id.R1) {
                speed = 4
            } else if (checkedRadioButtonId == R.id.N1) {
                speed = 1
            } else if (checkedRadioButtonId == R.id.O1) {
                speed = 2
            }
        }
        return speed
    }

    private fun updateRecordButtonMode(recordMode: Int) {
        // Modes 5 and 6 have no branch here, so the button keeps its previous mode.
        when (recordMode) {
            0 -> rbtnRecord?.setMode(2)
            2 -> rbtnRecord?.setMode(3)
            3, 4 -> {
                // Mode 3 or 4 gets tap mode (1) only when the filtered mode names contain the
                // ResR.string.U2 text; otherwise it gets 2.
                val hasTapMode = modeNames?.contains(ResourceUtils.getString(ResR.string.U2)) ?: false
                if (hasTapMode) {
                    rbtnRecord?.setMode(1)
                } else {
                    rbtnRecord?.setMode(2)
                }
            }
        }
    }

    private fun setRecordMode(@CaptureRecordMode recordMode: Int, isInit: Boolean) {
        // A real mode change resets the current bgm and sets resumeCount to 1, so restoreBgm and
        // onBgmChanged treat the next bgm callback as a first resume.
        if (!isInit) {
            presenter().getCaptureInfo()?.videoInfo?.audioBGM?.reset()
            resumeCount = 1
        }
        dittoSelected = false
        this.recordMode = recordMode
        when (recordMode) {
            // Non-ditto modes swap the surfaces back if they were swapped, else hide the small
            // window, then close the group picker and clear the group model.
            0 -> {
                updateBgmName(false)
                if (!isSurfaceNormal) {
                    switchSurface(rpvSurfaceView, rpvDittoSurfaceView)
                } else {
                    hideDittoWindow()
                }
                showGroupLoop(false)
                applyGroupModel(null)
                onPropsChanged(isFromChangeMode = true)
            }
            2 -> {
                val bgmModel = presenter().getCaptureInfo()?.videoInfo?.audioBGM
                // Switching into this mode after init with a selected bgm shows a toast, except in
                // ditto mode.
                if (bgmModel != null && bgmModel.isSelected && !isDittoMode() && !isInit) {
                    ToastUtils.show(ResR.string.b3)
                }
                if (!isSurfaceNormal) {
                    switchSurface(rpvSurfaceView, rpvDittoSurfaceView)
                } else {
                    hideDittoWindow()
                }
                showGroupLoop(false)
                applyGroupModel(null)
                onPropsChanged(isFromChangeMode = true)
            }
            // Ditto mode keeps the small window and surfaces as they are and only clears the group
            // state.
            5 -> {
                showGroupLoop(false)
                applyGroupModel(null)
                onPropsChanged(isFromChangeMode = true)
            }
            // Group mode opens the template picker and hides the lyric; the group model is not
            // cleared.
            6 -> {
                showGroupLoop(true)
                onPropsChanged(isFromChangeMode = true)
                hideLyric()
            }
            else -> {
                if (enableChooseBgm) {
                    llChooseBGM.alpha = 1.0f
                }
                val bgmModel = presenter().getCaptureInfo()?.videoInfo?.audioBGM
                if (bgmModel != null && bgmModel.isSelected && !isDittoMode() && !isInit) {
                    ToastUtils.show(ResR.string.b3)
                }
                if (!isSurfaceNormal) {
                    switchSurface(rpvSurfaceView, rpvDittoSurfaceView)
                } else {
                    hideDittoWindow()
                }
                showGroupLoop(false)
                applyGroupModel(null)
                onPropsChanged(isFromChangeMode = true)
            }
        }
        // The shared steps below run after recordMode has changed, so the checks use the new mode.
        if (needShowCountDown()) {
            llCountDown.visibility = View.VISIBLE
        } else {
            llCountDown.visibility = View.GONE
        }
        if (isModeSwitchable()) {
            llModeSwitch.visibility = View.VISIBLE
            // The mode-switch icon shows R.drawable.a in photo mode and R.drawable.b in mode 3.
            val resId = if (recordMode == 2) R.drawable.a else R.drawable.b
            ivModeSwitch.setImageResource(resId)
        } else {
            llModeSwitch.visibility = View.GONE
        }
        tvRecordTip.visibility = if (!isPhotoMode()) View.GONE else View.VISIBLE
        // The button mode is set before refreshProgressBar, because isNeedShowProgress reads
        // btnMode.
        updateRecordButtonMode(recordMode)
        presenter().setRecordMode(recordMode, isInit)
        refreshProgressBar()
        hideSpeedLayout()
    }

    private fun showLoadingDialog() {
        // Does nothing without a context. The dialog is created once, cannot be cancelled and is
        // reused by later calls.
        if (context != null) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(requireContext(), true).also {
                    it.setCancelable(false)
                }
            }
            loadingDialog?.show()
        }
    }

    private fun initFilterSeekBar() {
        mBubbleSeekBar.setRtl(ResourceUtils.isRtl())
        mBubbleSeekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean
            ) {
                // Only user changes are forwarded, as level = progress / 100 (70 becomes 0.7). The
                // setProgress calls in the filter listeners do not feed back into the dialog.
                if (fromUser) {
                    mFilterDialogFragment.onAdjustLevelChanged(progress / 100.0f)
                }
            }

            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {}

            override fun getProgressOnFinally(
                bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean
            ) {
                if (fromUser) {
                    mFilterDialogFragment.onAdjustLevelChanged(progress / 100.0f)
                }
            }
        })
    }

    private fun preloadDitto() {
        // Called from onViewCreated only when CaptureFilterStore reports the feature enabled.
        presenter().loadDittoCache()
    }

    private fun selectPosition(num: Int) {
        // A position can be selected only in state 0 or 3, and only if its material is not already
        // selected.
        if ((presenter().getRecordState() == 0 || presenter().getRecordState() == 3) &&
            !presenter().isMaterialSelected(num)
        ) {
            presenter().selectSegment(num)
        }
    }

    private fun hideCountDown() {
        // Acts only while the countdown is visible; hiding it brings the close button and controls
        // back.
        if (vCountDown.visibility == View.VISIBLE) {
            vCountDown.visibility = View.GONE
            showCloseButton(true)
            showBusinessViews(true)
        }
    }

    private fun showDittoWindow() {
        // The window stays unclickable with its background showing until onDittoPrepared reports
        // the video ready.
        cvDittoContainer.isClickable = false
        vDittoBg.visibility = View.VISIBLE
        cvDittoContainer.visibility = View.VISIBLE
        setSmallWindowLayout(cvDittoContainer)
        rpvDittoSurfaceView.visibility = View.VISIBLE
    }

    private fun hideDittoWindow() {
        // vDittoBg keeps its visibility here.
        cvDittoContainer.visibility = View.GONE
        rpvDittoSurfaceView.visibility = View.GONE
    }

    private fun showErrorDialog() {
        // Cannot be cancelled; its only button exits. Camera, recorder, preview and media errors
        // all lead here.
        val context = context ?: return
        SMAlertDialog.Builder(context)
            .setCancelable(false)
            .setMessage(ResR.string.R2)
            .setPositiveButton(ResR.string.Ah0) { _, _ -> exit() }
            .show()
    }

    private fun removePermissionFragment() {
        // Only the transaction runs; the field keeps its reference.
        val fragment = permissionFragment
        if (fragment != null) {
            childFragmentManager.beginTransaction().r(fragment).j()
        }
    }

    private fun updateBgmName(enable: Boolean) {
        // Ignored when bgm choosing is off. The title and delete icon appear only when enabled
        // outside ditto mode; otherwise the default label shows.
        if (enableChooseBgm) {
            if (enable && !isDittoMode()) {
                tvBGMName.text = presenter().getBgmTitle()
                ivDeleteBGM.visibility = View.VISIBLE
            } else {
                tvBGMName.text = ResourceUtils.getString(ResR.string.y2)
                ivDeleteBGM.visibility = View.GONE
            }
        }
    }

    private fun showFilterDialog(type: Int, currentId: Int) {
        // Type 0 uses normalFilters and type 1 uses mixFilters; any other type returns without
        // opening anything.
        val list = when (type) {
            0 -> normalFilters
            1 -> mixFilters
            else -> return
        }
        // A new dialog is made on each call and replaces the field that the seek bar and
        // outside-area click use.
        mFilterDialogFragment = RecordFilterDialogFragment.create(list, currentId, type)
        mFilterDialogFragment.setSelectionListener(object : RecordFilterDialogFragment.SelectionListener {
            override fun setAdjustPanelVisible(isShow: Boolean) {
                showFilterLayout(true, isShow)
            }

            // After a save the controls come back, the list kept for that type is replaced so the
            // next dialog opens with it, and the filter layout closes.
            override fun onSelectionSaved(filterList: List<RecordFilterBean>, type: Int) {
                showBusinessViews(true)
                updateRecordingViews(false)
                if (filterList != null) {
                    when (type) {
                        0 -> normalFilters = filterList
                        1 -> mixFilters = filterList
                    }
                    showFilterLayout(false, false)
                }
                postHideEvent(false)
            }

            // Turning adjustment on hides the controls so the level bar and dialog have the
            // screen.
            override fun onAdjustEnabledChanged(needShowLevel: Boolean) {
                showBusinessViews(false)
                showFilterLayout(true, needShowLevel)
                postHideEvent(true)
            }
        })
        mFilterDialogFragment.setFilterListener(object : RecordFilterDialogFragment.FilterListener {
            override fun onPreviewChanged(recordFilterBean: RecordFilterBean, type: Int) {
                // Type 0 moves the filter strip and sets the filter; type 1 changes only the
                // beauty. Both move the level bar to level × 100, so 0.7 shows as 70.
                when (type) {
                    0 -> {
                        fsvFilters.setCurrentItem(recordFilterBean)
                        presenter().setFilter(recordFilterBean)
                    }
                    1 -> presenter().setBeauty(recordFilterBean)
                }
                mBubbleSeekBar.setProgress(recordFilterBean.level * 100)
            }

            override fun onApplyChanged(parentFilter: RecordFilterBean, type: Int, subFilter: RecordFilterBean) {
                if (type == 1) {
                    presenter().setBeauty(parentFilter)
                }
                mBubbleSeekBar.setProgress(subFilter.level * 100)
            }
        })
        mLytFilter.visibility = View.VISIBLE
        val enterAnim = SharedViewR.anim.g
        val exitAnim = SharedViewR.anim.c
        // Added into R.id.x1 under its class name, with that same name as the back-stack entry,
        // which handleBackPressed uses.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
            .c(R.id.x1, mFilterDialogFragment, RecordFilterDialogFragment::class.java.name)
            .addToBackStack(RecordFilterDialogFragment::class.java.name)
            .j()
    }

    private fun initCountDownTime() {
        // Sets the countdown icon and seconds from the presenter's current countdown mode.
        updateCountDownTime(presenter().getCountdownMode())
    }

    private fun showGroupGuideDialog() {
        DialogHelper.createConfirmDialog(
            context, null, ResourceUtils.getString(ResR.string.G2),
            ResourceUtils.getString(ResR.string.ch0)
        ) { dialog, _ -> dialog?.dismiss() }?.show()
    }

    private fun readArguments() {
        // The mode is corrected before bgmHistory is filled, so the saved bgm goes under the final
        // mode. onCreateView has already set up the presenter's capture info.
        recordMode = arguments?.getInt("extra_capture_record_mode") ?: 0
        adjustRecordMode()
        val bgmModel = if (presenter().getCaptureInfo()?.videoInfo?.audioBGM?.isSelected == true) {
            presenter().getCaptureInfo()?.videoInfo?.audioBGM
        } else {
            null
        }
        // Only a selected bgm is kept; otherwise null is stored for this mode.
        bgmHistory.put(recordMode, bgmModel?.copy())
        enableAlbum = arguments?.getBoolean("extra_capture_album_entrance") ?: true
        if (!enableChooseBgm) {
            enableAlbum = false
        }
        isStartForResult = arguments?.getBoolean("extra_is_start_for_result") ?: false
        propsId = arguments?.getLong("extra_capture_props_id") ?: 0L
        // With the feature enabled every name is kept; otherwise the name equal to the
        // ResR.string.V2 text is dropped.
        modeNames = ResourceUtils.getStringArray(R.array.capture_mode_names)?.filter {
            CaptureFilterStore.isFeatureEnabled() || it != ResourceUtils.getString(ResR.string.V2)
        }?.toTypedArray()
    }

    override fun onCameraOpenFailed() {
        showErrorDialog()
    }

    override fun onRecorderError(mediaExp: SMMediaException) {
        showErrorDialog()
    }

    override fun onFlashChanged(result: Boolean, isFlashlightOn: Boolean) {
        updateFlashIcon(isFlashlightOn)
    }

    override fun onResidualProgressChanged(residualTimePercent: Float) {
        // Each update also re-checks whether the done button may be shown.
        spbProgress?.setResidualProgressPercent(residualTimePercent)
        refreshDoneButton()
    }

    override fun onTemplateDownloaded(groupModel: CaptureGroupModel) {
        // The picker closes without touching the album entrance, then the downloaded model is
        // applied if permission was granted.
        showGroupLoop(false, false)
        applyGroupModel(groupModel)
    }

    override fun onFilterClick() {
        val filterType = CaptureFilterStore.getSavedFilter()?.filterType ?: -1
        // With no saved filter, the dialog opens on 30001, the same fallback initDefaultFilters
        // uses.
        showFilterDialog(0, if (filterType == -1) 30001 else filterType)
    }

    override fun onRecordPaused(result: Boolean, isTooShort: Boolean) {
        updateDoneButton(isTooShort)
        spbProgress?.let { it.updateProgress(it.progress, true) }
    }

    override fun onSectionDeleted(result: Boolean, status: Int, isTooShort: Boolean) {
        // The delete button returns to its normal look and the last section stops blinking.
        if (result) {
            tvDeleteSection?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.k, 0, 0, 0)
            tvDeleteSection?.setText(ResR.string.M2)
            spbProgress?.setLastSectionTwinkle(false)
            updateDoneButton(isTooShort)
            // The lyric position is the bgm's trimStartTime plus startTime: for example 2000 +
            // 5000 ms puts the lyric at 7000.
            val bgmStartTime = (presenter().getCaptureInfo()?.videoInfo?.audioBGM?.trimStartTime ?: 0L) +
                (presenter().getCaptureInfo()?.videoInfo?.audioBGM?.startTime ?: 0L)
            // Status 0 means no sections remain, so the capture is back at its start: progress
            // reset, mode switch and bgm chooser available again, and a SectionDeletedEvent
            // posted.
            if (status == 0) {
                plvLyric.setProgress(bgmStartTime)
                spbProgress?.resetSections()
                if (enableAlbum) {
                    isDittoMode()
                }
                if (!enableChooseBgm && !isDittoMode()) {
                    CaptureConfig.isBgmChooseEnabled()
                }
                if (isModeSwitchable()) {
                    llModeSwitch.visibility = View.VISIBLE
                }
                tvDeleteSection?.visibility = View.GONE
                if (isTooShort) {
                    ivDone.visibility = View.GONE
                }
                setChooseBgmEnable(true)
                tivGroupInteraction.setRecording(false)
                if (recordMode == 6) {
                    presenter().getCaptureInfo()?.videoInfo?.groupInfo?.groupVideos?.size()
                }
                EventBus.getDefault().post(SectionDeletedEvent())
                if (isPhotoMode()) {
                    tvRecordTip.visibility = View.VISIBLE
                }
            } else {
                // With sections left, the lyric moves to the end of the last one: start 7000 and
                // last end 3000 give 10000.
                val lastEndTime = presenter().getCaptureInfo()?.videoInfo?.segmentList?.lastOrNull()?.endTimeMs
                plvLyric.setProgress(bgmStartTime + (lastEndTime ?: 0L))
                spbProgress?.removeLastSection()
                llModeSwitch.visibility = View.GONE
                if (!isPhotoMode()) {
                    tvDeleteSection?.visibility = View.VISIBLE
                    ivDone.visibility = View.VISIBLE
                }
                setChooseBgmEnable(false)
            }
        }
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        // On becoming visible again while the group picker is open, the controls and close button
        // stay hidden.
        if (!firstVisible && recordMode == 6 && groupLoopFragment.isAdded && !groupLoopFragment.isHidden) {
            showBusinessViews(false)
            showCloseButton(false)
        }
    }

    override fun showLyric(lyricInfo: LyricInfo, startTime: Long) {
        // The view is made visible and reset before the lyric is loaded, then placed at startTime.
        flLyric.visibility = View.VISIBLE
        plvLyric.setPlaying(true)
        plvLyric.reset()
        plvLyric.setLyric(lyricInfo)
        plvLyric.setState(1)
        plvLyric.setProgress(startTime)
        isLyricShowing = true
    }

    override fun openPermissionSettings() {
        // Request code 100 brings the user back into onActivityResult, which checks permissions
        // again.
        PermissionSettingsHelper.openAppSettings(this, 100)
    }

    override fun hideLyric() {
        flLyric.visibility = View.GONE
        isLyricShowing = false
    }

    override fun onSwitchSurface() {
        // Works from the state before the flip. The presenter's two surfaces are handed the
        // holders in the orders shown, and ivGhostPic moves between the containers, so it must be
        // removed from its parent before it is added again.
        if (isSurfaceNormal) {
            presenter().updateSurface(rpvSurfaceView.holder.surface, rpvSurfaceView.width, rpvSurfaceView.height)
            presenter().setDittoSurface(
                rpvDittoSurfaceView.holder.surface, rpvDittoSurfaceView.width, rpvDittoSurfaceView.height
            )
            flCameraContainer.removeView(ivGhostPic)
            cvDittoContainer.addView(ivGhostPic)
        } else {
            presenter().updateSurface(
                rpvDittoSurfaceView.holder.surface, rpvDittoSurfaceView.width, rpvDittoSurfaceView.height
            )
            presenter().setDittoSurface(rpvSurfaceView.holder.surface, rpvSurfaceView.width, rpvSurfaceView.height)
            cvDittoContainer.removeView(ivGhostPic)
            flCameraContainer.addView(ivGhostPic)
        }
        isSurfaceNormal = !isSurfaceNormal
    }

    fun getSubPageName(): String {
        // "Jam" whenever the capture has group info, "capture" otherwise.
        return if (presenter().getCaptureInfo()?.videoInfo?.groupInfo != null) "Jam" else "capture"
    }

    override fun showSavingDialog() {
        // A new dialog each time, replacing whatever loadingDialog held.
        loadingDialog = LoadingDialog(requireActivity()).also { it.show() }
    }

    override fun onSurfaceDestroyed(surface: Any?) {
        // Only losing the surface currently in the full-screen role detaches the presenter; the
        // surfaces are matched by identity.
        if (isSurfaceNormal && rpvSurfaceView.holder.surface === surface) {
            presenter().detach()
            return
        }
        if (!isSurfaceNormal && rpvDittoSurfaceView.holder.surface === surface) {
            presenter().detach()
        }
    }

    override fun restoreBgm() {
        // Outside group mode, the mode's saved bgm is restored. It is enabled when present, and
        // plays automatically only on the first resume and when it is selected.
        if (recordMode != 6) {
            val bgmModel = bgmHistory.get(recordMode)
            presenter().setBgm(
                bgmModel, bgmModel != null, isFirstResume() && bgmModel != null && bgmModel.isSelected
            )
        } else {
            // In group mode, at state 0 after the first resume with no group videos, the bgm is
            // left as it is.
            if (presenter().getRecordState() == 0 && !isFirstResume()) {
                val groupVideos = presenter().getCaptureInfo()?.videoInfo?.groupInfo?.groupVideos
                if (groupVideos == null || groupVideos.size() == 0) {
                    return
                }
            }
            // Otherwise the bgm is cleared. It plays automatically only on the first resume, with
            // group info present and the fragment visible.
            val autoPlay = if (isFirstResume()) {
                presenter().getCaptureInfo()?.videoInfo?.groupInfo != null && isVisible
            } else {
                false
            }
            presenter().setBgm(null, false, autoPlay)
        }
    }

    override fun isFirstResume(): Boolean {
        return resumeCount == 1
    }

    override fun hideGhostPicture() {
        // The drawable is cleared before hiding.
        ivGhostPic.setImageDrawable(null)
        ivGhostPic.visibility = View.GONE
    }

    override fun onDittoPrepared(duration: Long, videoWidth: Int, videoHeight: Int) {
        // Ready: the small window takes taps (to swap surfaces) and its placeholder background
        // goes away.
        cvDittoContainer.isClickable = true
        vDittoBg.visibility = View.GONE
    }

    override fun onPropsApplied(result: Boolean, propsId: Long) {
        if (result) {
            if (isGroupMode()) {
                groupPropsId = propsId
            } else {
                normalPropsId = propsId
            }
        }
    }

    override fun onGroupTemplateLoaded(result: Boolean, needShowTip: Boolean, templateViewModel: TemplateViewModel?) {
        // On success the album entrance is hidden, progress is refreshed and the template is
        // attached. The placeholder check runs once ever, since the setting is cleared first, and
        // audio starts only with a template.
        if (result) {
            updateAlbumEntrance(true)
            refreshProgressBar()
            hideSpeedLayout()
            setTemplateViewModel(templateViewModel)
            if (CaptureSettings.isShowPlaceholderTip()) {
                CaptureSettings.setShowPlaceholderTip(false)
                checkUserPlaceholder()
            }
            if (templateViewModel != null) {
                presenter().startAudioPlayback()
            }
            if (needShowTip && isVisible) {
                ToastUtils.show(
                    ResourceUtils.getString(
                        ResR.string.W2, TimeFormatUtils.formatDuration(presenter().getMaxDuration())
                    )
                )
            }
        }
        // The template status follows the result even on failure.
        tivGroupInteraction.setTemplateStatus(result)
    }

    override fun onDeleteSectionReady() {
        // The delete button takes its second look and the last section blinks until
        // onSectionDeleted or onRecordStarted sets it back.
        tvDeleteSection?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.o, 0, 0, 0)
        tvDeleteSection?.setText(ResR.string.z2)
        spbProgress?.setLastSectionTwinkle(true)
    }

    override fun showGhostPicture(picturePath: String) {
        // The ghost picture stays hidden in group mode, and the image is loaded only while the
        // context is valid.
        ivGhostPic.visibility = if (recordMode == 6) View.GONE else View.VISIBLE
        val requestManager = if (!context.isValidContext()) null else Glide.with(this)
        requestManager?.load(picturePath)?.m()?.into(ivGhostPic)
    }

    override fun dismissSavingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun isCaptureEnabled(): Boolean {
        return true
    }

    override fun onRecordStarted(result: Boolean) {
        // A new take sets the delete button back to its normal look, stops the blinking, locks bgm
        // choosing and tells the template view recording is on.
        tvDeleteSection?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.k, 0, 0, 0)
        tvDeleteSection?.setText(ResR.string.M2)
        spbProgress?.setLastSectionTwinkle(false)
        setChooseBgmEnable(false)
        tivGroupInteraction.setRecording(true)
    }

    fun handleBackPressed() {
        // Checks run in this order: permission screen, group picker, child back stack, then the
        // capture itself.
        val filterDialog = childFragmentManager.findFragmentByTag(RecordFilterDialogFragment::class.java.name)
            as? RecordFilterDialogFragment
        val permission = permissionFragment
        if (permission != null && permission.isAdded) {
            exit()
        } else if (groupLoopFragment.isAdded && !groupLoopFragment.isHidden) {
            onCloseClick()
        } else if (childFragmentManager.backStackEntryCount != 0) {
            // The filter dialog may handle back itself; otherwise its back-stack entry is handled
            // through its class name.
            if (filterDialog != null && filterDialog.onBackPressed()) {
                return
            }
            childFragmentManager.k1(RecordFilterDialogFragment::class.java.name, 1)
        } else {
            // With nothing recorded (state 0 or -1) and no group videos, a missing list counting
            // as empty, back exits without asking.
            if (presenter().getRecordState() == 0 || presenter().getRecordState() == -1) {
                val isEmpty = presenter().getCaptureInfo()?.videoInfo?.groupInfo?.groupVideos
                    ?.let { it.size() == 0 } ?: true
                if (isEmpty) {
                    exit()
                    return
                }
            }
            // Otherwise recording is paused, any countdown cancelled, and the exit dialog shown,
            // offering reshoot outside group mode.
            if (presenter().getRecordState() == 2) {
                pauseRecord()
            }
            hideCountDown()
            showExitDialog(recordMode != 6)
        }
    }

    override fun onRecordStopped(result: Boolean, num: Int) {
        // A successful stop selects the next position. Otherwise, state 3 finishes the capture,
        // and state 0 with free positions leaves only the record button visible.
        if (result) {
            selectPosition(num)
        } else if (presenter().getRecordState() == 3) {
            presenter().finishRecord(recordMode)
        } else if (presenter().getRecordState() == 0 && !presenter().isPositionFull()) {
            showBusinessViews(false)
            rbtnRecord?.visibility = View.VISIBLE
        }
    }

    override fun onTemplateComplete() {
        // The take is paused first, then finished with the current mode.
        pauseRecord()
        if (recordMode == 6) {
            presenter().finishRecord(6)
        } else {
            presenter().finishRecord(recordMode)
        }
    }

    override fun onPositionRecordDone(result: Boolean, num: Int) {
        // When positions remain, controls come back and the next position is picked; the template
        // view is always told about the finished one.
        if (result) {
            if (!presenter().isPositionFull()) {
                showBusinessViews(true)
                selectPosition(num)
            }
            tivGroupInteraction.selectPosition(num, false, false)
        }
    }

    override fun isDittoSelected(): Boolean {
        return dittoSelected
    }

    /**
     * True while the fragment is being removed or its activity is finishing.
     */
    override fun isExiting(): Boolean = isRemoving || activity?.isFinishing == true

    override fun onBeautyClick() {
        val filterType = CaptureFilterStore.getSavedBeautyFilter()?.filterType ?: -1
        // With no saved beauty filter the dialog opens on 20201, the same fallback
        // initDefaultFilters uses.
        showFilterDialog(1, if (filterType == -1) 20201 else filterType)
    }

    override fun onPermissionDenied() {
        showPermissionFragment()
    }

    override fun onSurfaceCreated(surface: Any?, width: Int, height: Int) {
        // Outside ditto mode, a new surface closes the small window.
        if (!isDittoMode()) {
            hideDittoWindow()
        }
    }

    override fun onCloseClick() {
        exit()
    }

    override fun getPageTitle(): String {
        return "capturevideopage"
    }

    override fun onTemplateInterrupt() {
        pauseRecord()
    }

    override fun createPresenter(): CaptureFragmentPresenter {
        return CaptureFragmentPresenterImpl()
    }

    override fun onBgmChanged(result: Boolean, enable: Boolean, needShowTip: Boolean) {
        // On success the progress bar and bgm name update. A tip showing the formatted max
        // duration appears except in group mode, and this mode's bgmHistory entry is replaced.
        if (result) {
            refreshProgressBar()
            hideSpeedLayout()
            updateBgmName(enable)
            if (needShowTip && recordMode != 6) {
                ToastUtils.show(
                    ResourceUtils.getString(
                        ResR.string.W2, TimeFormatUtils.formatDuration(presenter().getMaxDuration())
                    )
                )
            }
            val bgmModel = if (presenter().getCaptureInfo()?.videoInfo?.audioBGM?.isSelected == true) {
                presenter().getCaptureInfo()?.videoInfo?.audioBGM
            } else {
                null
            }
            bgmHistory.put(recordMode, bgmModel?.copy())
            // On a first resume a group model in the capture info is applied again; on later calls
            // only the template positions are reset.
            if (isFirstResume()) {
                presenter().getCaptureInfo()?.videoInfo?.groupInfo?.let { applyGroupModel(it) }
            } else {
                if (presenter().getCaptureInfo()?.videoInfo?.groupInfo != null) {
                    tivGroupInteraction.resetPosition()
                }
            }
            // Business type 2 shows the song cover on the music button; any other type shows the
            // default icon.
            if (bgmModel != null && bgmModel.idBusinessType == 2) {
                val view = ivSelectMusicSong
                val requestManager = if (view.context.isValidContext()) Glide.with(view) else null
                requestManager?.load(bgmModel.coverUrl)?.G0(n_2())?.into(ivSelectMusicSong)
            } else {
                ivSelectMusicSong.setImageResource(BaseRecordR.drawable.w)
            }
        } else {
            // On failure the bgm is cleared and the music button shows the default icon.
            presenter().setBgm(null, false)
            ivSelectMusicSong.setImageResource(BaseRecordR.drawable.w)
        }
    }

    fun releaseRecord() {
        // Animations are cleared before the presenter is released; goToPreview and onDestroy both
        // call this.
        rbtnRecord?.clearAnimation()
        spbProgress?.clearAnimation()
        presenter().release()
        presenter().clearMarker()
    }

    override fun showAlbumThumbnail(path: Uri?) {
        // Loaded only while the context is valid, with the 2 dp value built for the
        // transformations.
        val requestManager = if (!context.isValidContext()) null else Glide.with(this)
        requestManager?.load(path)?.J0(l_2(), g0_2(DensityUtils.dp2px(2.0f)))?.into(ivAlbumEntrance)
    }

    override fun onPositionSelected(num: Int) {
        selectPosition(num)
    }

    fun setPropsModel(model: PropsDbModel?) {
        propsModel = model
    }

    override fun goToPreview() {
        // The recorder is released before the capture info is read and sent on.
        releaseRecord()
        val info = presenter().getCaptureInfo()
        if (info != null) {
            info.recordMode = recordMode
        }
        if (info != null) {
            val videoInfo = info.videoInfo
            if (videoInfo != null) {
                // needShowLyric is true only when the bgm has a non-empty lyric path.
                videoInfo.needShowLyric = !info.videoInfo?.audioBGM?.lyricPath.isNullOrEmpty()
            }
        }
        if (info != null) {
            logCaptureFinish(info)
        }
        if (recordMode == 2) {
            // Photo mode sets the capture to be resumed by the presenter when this screen returns.
            needRefreshOnResume = true
        }
        val topic = topicModel
        if (topic != null && info != null) {
            info.captureExtraInfo?.topicModelList = mutableListOf(topic)
        }
        val desc = describe
        if (desc != null && info != null) {
            info.captureExtraInfo?.descInfo = desc
        }
        val activity = activity
        if (activity != null) {
            // Picture captures (type 2) not opened for a result go to the picture editor, and only
            // when pictures exist. Every other case goes to the preview activity. Both start on
            // the host activity with request code 101.
            if (info != null && info.type == 2 && !isStartForResult) {
                val pictureList = info.pictureInfo.pictureList
                if (pictureList.isNotEmpty()) {
                    val intent = PictureEditRouter.buildEditIntent(
                        activity, pictureList, info.videoInfo?.audioBGM, topicModel, publishFrom
                    )
                    if (intent != null) {
                        getActivity()?.startActivityForResult(intent, 101)
                    }
                }
            } else {
                val intent = Intent()
                intent.setClass(activity, PublishCapturePreviewActivity::class.java)
                intent.putExtra("extra_capture_info", info)
                intent.putExtra("capture_source", captureSource)
                intent.putExtra("publish_from", publishFrom)
                intent.putExtra("key_is_start_for_result", true)
                getActivity()?.startActivityForResult(intent, 101)
            }
        }
    }

    override fun onDittoSelected(data: CaptureAudioModel, topicModel: TopicModel?) {
        // showStyleLoop(false) runs before needReleaseDitto is set, so closing the list here does
        // not release the ditto just picked.
        dittoSelected = true
        showStyleLoop(false)
        needReleaseDitto = true
        showDittoWindow()
        presenter().setBgm(data, true)
        if (topicModel != null) {
            presenter().setTopic(topicModel)
        }
    }

    override fun onCreateTemplateClick() {
        // The picker closes without restoring controls or album entrance; the template dialog's
        // dismiss listener restores them.
        showGroupLoop(false, false, false)
        showTemplateDialog()
    }

    override fun showDittoList(list: List<DittoBean>?) {
        // The second argument tells the list whether it is already added.
        styleLoopFragment.appendData(list, styleLoopFragment.isAdded)
    }

    override fun onDeletePosition(num: Int) {
        presenter().deleteSegment(num)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 100 comes from the app settings page, 101 from the editor or preview, 102 from the song
        // picker or trimmer.
        when (requestCode) {
            100 -> checkPermission()
            101 -> onEditResult(resultCode, data)
            102 -> {
                // talriVia hid the lyric view while isLyricShowing stayed true, so it is shown
                // again here.
                if (isLyricShowing && flLyric.visibility != View.VISIBLE) {
                    flLyric.visibility = View.VISIBLE
                }
                onTalriViaResult(resultCode, data)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment's lifecycle, so it is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Runs for every attach, so a group picker restored by the fragment manager gets its
        // listener again.
        if (childFragment is GroupLoopListFragment) {
            childFragment.listener = this
        }
    }

    override fun onClick(view: View?) {
        // Each click target wired in initViews lands here by view id; ids are matched to the bound
        // fields above.
        when (view?.id) {
            R.id.i0 -> switchCamera()
            R.id.h1, R.id.w0 -> presenter().switchFlash()
            R.id.Q0 -> {
                // Toggles the speed options. ivSpeedSwitcher starts selected, so the first tap
                // hides rgSpeed.
                if (ivSpeedSwitcher.isSelected) {
                    rgSpeed.visibility = View.GONE
                    ivSpeedSwitcher.isSelected = false
                    return
                }
                rgSpeed.visibility = View.VISIBLE
                ivSpeedSwitcher.isSelected = true
            }
            R.id.v0 -> {
                AnalyticsTracker2.logEvent("sing_capturepage_filter_click")
                presenter().clearMarker()
                presenter().showFilterPanel()
            }
            R.id.K0 -> {
                presenter().clearMarker()
                showPropsDialog()
                AnalyticsTracker2.logEvent("sing_capturepage_props_click")
            }
            // Moves to the next countdown mode.
            R.id.l0 -> presenter().switchCountdownMode()
            // The close icon takes the same path as the system back key.
            R.id.k0 -> handleBackPressed()
            R.id.n1 -> {
                presenter().clearMarker()
                // Picking and deleting a song both hand the song to setBgm with enable and tip
                // set.
                val listener = object : SelectionListener {
                    override fun onSelected(audio: CaptureAudioModel?) {
                        presenter().setBgm(audio, true, true)
                    }

                    override fun onDeleted(audio: CaptureAudioModel?) {
                        presenter().setBgm(audio, true, true)
                    }

                    override fun onCancel() {}

                    override fun onShow() {}
                }
                val dialog = BgmSongSelectFragmentDialog.newInstance(
                    listener, presenter().getCaptureInfo()?.videoInfo?.audioBGM
                )
                dialog.show(childFragmentManager, "BgmSongSelectFragmentDialog")
            }
            R.id.d1 -> talriVia()
            R.id.r0 -> clearBgm()
            R.id.g0 -> {
                presenter().clearMarker()
                AnalyticsTracker2.logEvent("sing_capturepage_beauty_click")
                presenter().showBeautyPanel()
            }
            // Tapping outside the filter panel removes the current filter dialog, so
            // showFilterDialog must have run first.
            R.id.U3 -> {
                childFragmentManager.beginTransaction().r(mFilterDialogFragment).j()
                if (!childFragmentManager.S0()) {
                    childFragmentManager.k1(RecordFilterDialogFragment::class.java.name, 1)
                }
            }
            R.id.S0 -> {}
            R.id.d0 -> {
                val context = context ?: return
                val creator = MediaPicker.from(this)
                    .choose(SMMediaBridgeActivity.getMimeTypes())
                    .showSingleMediaType(false)
                val sizeTip = ResourceUtils.getString(ResR.string.L2, "20M")
                // 20971520 bytes is 20 × 1024 × 1024, matching the "20M" tip; only one item can be
                // selected.
                val filterCreator = creator.addFilter(SizeFilter(20971520, sizeTip)).addFilter(VideoFilter())
                val cameraDir = StorageUtils.getCameraDir(context)
                val fileTip = CaptureConfig.getCameraFileTip()
                val themeCreator = filterCreator.captureStrategy(CaptureStrategy(true, cameraDir, "Camera", fileTip))
                    .capture(true)
                    .theme(if (CaptureConfig.isDarkTheme()) R.style.a else R.style.b)
                themeCreator.animation(
                    AnimConfig(SharedViewR.anim.y, SharedViewR.anim.z, SharedViewR.anim.r, SharedViewR.anim.s)
                )
                    .countable(true)
                    .maxSelectable(1)
                    .gridExpectedSize(270)
                    .restrictOrientation(-1)
                    .thumbnailScale(0.5f)
                    .imageEngine(ImageEngine())
                    .forResult(AlbumResultListener(), null, AlbumCheckListener())
            }
            R.id.V2, R.id.W2 -> presenter().deleteLastSegment()
            R.id.s0 -> {
                // Done pauses any running take, then finishes with the current mode.
                pauseRecord()
                presenter().finishRecord(recordMode)
            }
            R.id.s -> {
                // Tapping the small window asks for a surface swap; see switchSurface.
                val toSmallView: STSurfaceView = if (isSurfaceNormal) rpvSurfaceView else rpvDittoSurfaceView
                val toFullView: STSurfaceView = if (isSurfaceNormal) rpvDittoSurfaceView else rpvSurfaceView
                switchSurface(toFullView, toSmallView)
            }
            R.id.x2 -> {
                cvDittoContainer.visibility = View.VISIBLE
                setSmallWindowLayout(cvDittoContainer)
                rpvDittoSurfaceView.visibility = View.VISIBLE
                rpvDittoSurfaceView.setSurfaceCallback(this)
                rpvDittoSurfaceView.setZOrderOnTop(true)
                rpvDittoSurfaceView.setZOrderMediaOverlay(true)
                val audioModel = CaptureAudioModel("/storage/emulated/0/DCIM/Camera/08c9ad181c5953793834f8aeb16ff513.mp4")
                audioModel.id = 11111L
                audioModel.coverUrl = ""
                audioModel.duration = 13000L
                audioModel.isSelected = true
                audioModel.isVideoFile = true
                audioModel.endTime = 13000L
                audioModel.startTime = 0L
                audioModel.name = "testDittoBgmModel"
                presenter().setBgm(audioModel, true)
            }
            R.id.y2 -> {
                addDisposable(
                    PropsHelper.getPropsByBusinessType(1)
                        .map { list ->
                            PropsHelper.downloadPropsById(list.getOrNull(0)?.propsId ?: 0L, CaptureNoBgmPropsCallback(this))
                            list
                        }
                        .subscribeOn(z71.a_2.b())
                        .observeOn(q71.a_2.a())
                        .subscribe({ }, { })
                )
            }
            R.id.z2 -> {
                val audioModel = CaptureAudioModel("/storage/emulated/0/Android/data/com.example.app/files/yisheng.drm")
                audioModel.id = 611752105014589547L
                audioModel.coverUrl = ""
                audioModel.idBusinessType = 2
                audioModel.duration = 353941L
                audioModel.isSelected = true
                audioModel.isVideoFile = false
                audioModel.startTime = 0L
                audioModel.name = "yishengshouhou"
                val fragment = TrimmerSongDialogFragment.newInstance(audioModel)
                fragment.setListener2(object : TrimmerSongDialogFragment.Listener {
                    override fun onShow() {}

                    override fun onCancel() {}

                    override fun onConfirm(captureAudioModel: CaptureAudioModel) {
                        presenter().setBgm(captureAudioModel, true, true)
                    }
                })
                fragment.show(childFragmentManager, "TrimmerSongDialogFragment")
            }
        }
    }

    override fun onCreate(state: Bundle?) {
        // The arguments are read before the view exists, because initViews and readArguments
        // depend on enableChooseBgm.
        super.onCreate(state)
        captureSource = arguments?.getString("capture_source")
        val bgmModel = arguments?.getParcelable<CaptureAudioModel>("extra_capture_bgm_model")
        var enable = false
        // Choosing is on only when the source is not "capture_story", the passed bgm is not
        // business type 2, and CaptureConfig allows it. For example, a type 2 bgm turns it off.
        if (captureSource != "capture_story") {
            if ((bgmModel?.idBusinessType ?: 0) != 2 && CaptureConfig.isBgmChooseEnabled()) {
                enable = true
            }
        }
        enableChooseBgm = enable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The saved CaptureInfo is restored from the key onSaveInstanceState writes. The presenter
        // is set up before the layout is inflated, so onViewCreated can already read its capture
        // info.
        val captureInfo = savedInstanceState?.getParcelable<CaptureInfo>("extra_capture_record_mode")
        val bgmModel = arguments?.getParcelable<CaptureAudioModel>("extra_capture_bgm_model")
        val groupModel = arguments?.getParcelable<CaptureGroupModel>("extra_capture_group_model")
        presenter().initCapture(captureInfo, bgmModel, groupModel, captureSource, arguments?.getString("promotion_id"))
        return inflater.inflate(R.layout.fragment_capture_no_bgm, container, false)
    }

    override fun onDestroy() {
        // Recording is released, the shared bgm holder is cleared, and the layout listener and
        // handler tasks are removed before super.
        releaseRecord()
        RecordBgmHolder.clear()
        removeLayoutChangeListener()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment gives up back handling, so the back key reaches whatever is shown.
        backPressedCallback.isEnabled = !hidden
    }

    override fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val baseContext = AppContextHolder.getApplication().baseContext
        val navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(baseContext)
        // Reacts only when the bottom moves by exactly the navigation-bar height: with a 126 px
        // bar, 2000 → 1874 hides an open keyboard, while 2000 → 1900 is ignored.
        if (abs(oldBottom - bottom) != navigationBarHeight) {
            return
        }
        if (tivGroupInteraction.isKeyboardShowing()) {
            tivGroupInteraction.hideKeyboard()
        }
    }

    override fun onPause() {
        super.onPause()
        // A running take is paused before the camera. Playback pauses only while a bgm-cut or
        // countdown dialog is showing.
        pauseRecord()
        presenter().pauseCamera()
        val cutDialogFragment = bgmCutDialogFragment
        if (cutDialogFragment != null) {
            val dialog = cutDialogFragment.dialog
            if (dialog != null && dialog.isShowing) {
                presenter().pausePlayback()
            }
        }
        val countDownFragment = countDownDialogFragment
        if (countDownFragment != null) {
            val dialog = countDownFragment.dialog
            if (dialog != null && dialog.isShowing) {
                presenter().pausePlayback()
            }
        }
    }

    override fun onProgress(progress: Long) {
        if (isLyricShowing) {
            // The lyric position adds trim start, bgm start and playback progress: 2000 + 5000 +
            // 1500 gives 8500 ms. Nothing happens while no lyric is showing.
            val trimStartTime = presenter().getCaptureInfo()?.videoInfo?.audioBGM?.trimStartTime ?: 0L
            val startTime = presenter().getCaptureInfo()?.videoInfo?.audioBGM?.startTime ?: 0L
            plvLyric.setProgress(trimStartTime + startTime + progress)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The whole result goes to the presenter, which replies with onPermissionGranted or
        // onPermissionDenied.
        presenter().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Counted before anything else, so checks in later callbacks see the new count.
        resumeCount++
        if (needRefreshOnResume) {
            presenter().resumeCapture()
            needRefreshOnResume = false
        }
        val cutDialogFragment = bgmCutDialogFragment
        if (cutDialogFragment != null) {
            val dialog = cutDialogFragment.dialog
            if (dialog != null && dialog.isShowing) {
                presenter().resumePlayback()
            }
        }
        val countDownFragment = countDownDialogFragment
        if (countDownFragment != null) {
            val dialog = countDownFragment.dialog
            if (dialog != null && dialog.isShowing) {
                presenter().resumePlayback()
            }
        }
        // If the ditto video is still preparing on return, taps stay blocked and the background
        // shows until onDittoPrepared.
        if (cvDittoContainer.visibility == View.VISIBLE && presenter().isDittoPreparing()) {
            cvDittoContainer.isClickable = false
            vDittoBg.visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val info = presenter().getCaptureInfo()
        if (info != null) {
            // onCreateView reads this under the same key on recreation.
            outState.putParcelable("extra_capture_record_mode", info)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        logPageShow()
    }

    override fun onStop() {
        onPageStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Arguments come first, since the surface, views and permission path all use recordMode
        // and the enable flags. checkPermission comes after initViews because a grant starts the
        // preview on rpvSurfaceView.
        readArguments()
        initSurfaceView()
        initViews(view)
        checkPermission()
        if (CaptureFilterStore.isFeatureEnabled()) {
            preloadDitto()
        }
        // A BgmClearEvent clears the bgm only when its source is "capture"; the subscription is
        // kept with addDisposable.
        addDisposable(
            EventBus.getDefault().toObservable(BgmClearEvent::class.java)
                .compose(RxSchedulers.applySchedulers())
                .subscribe { event ->
                    if (event.from == "capture") {
                        clearBgm()
                    }
                }
        )
        val bgmModel = presenter().getCaptureInfo()?.videoInfo?.audioBGM
        // A bgm longer than 30000 ms opens the trimmer; for example 0 to 45000 gives 45000, which
        // is over the limit.
        if (bgmModel != null && bgmModel.endTime - bgmModel.startTime > 30000L) {
            openTrimmer()
        }
        addLayoutChangeListener()
    }

    override fun showPropsIcon(url: String?) {
        // A null or empty url shows the default props icon; a url is loaded only while the context
        // is valid.
        if (!url.isNullOrEmpty()) {
            val requestManager = if (!context.isValidContext()) null else Glide.with(this)
            requestManager?.load(url)?.into(ivProps)
        } else {
            ivProps.setImageResource(R.drawable.n)
        }
    }

    override fun onPreviewFailed() {
        showErrorDialog()
    }

    override fun onUserPositionChanged(result: Boolean, num: Int) {
        // The delete-section button shows for the new position only once recording has begun
        // (state not 0).
        if (result) {
            tivGroupInteraction.setCurrentUserPosition(num)
            refreshProgressBar()
            showDeleteSection(presenter().getRecordState() != 0)
        }
    }

    override fun showLoading(loading: Boolean) {
        if (loading) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    override fun initDefaultFilters() {
        // The saved filter is used, then the default. If it is missing, of an unknown type or not
        // downloaded, filter 30001 at level 0.7 is built instead.
        var filter = CaptureFilterStore.getSavedFilter()
        if (filter == null) {
            filter = RecordFilterManager.findDefaultFilter()
        }
        if (filter == null || !RecordFilterManager.containsFilterType(filter.filterType) ||
            !RecordFilterManager.isFilterDownloaded(filter.filterType)
        ) {
            filter = RecordFilterBean(
                30001, GPUImageUtils.getFilterName(30001), GPUImageUtils.getFilterIcon(30001),
                GPUImageUtils.isFrontFilter(30001), GPUImageUtils.isBackFilter(30001), 0.7f,
                RecordFilterManager.getFilterPath(30001)
            )
        }
        fsvFilters.setCurrentItem(filter)
        presenter().setFilter(filter)
        // With no saved beauty filter, 20201 at level 1.0 is used.
        val beautyFilter = CaptureFilterStore.getSavedBeautyFilter() ?: RecordFilterBean(
            20201, GPUImageUtils.getFilterName(20201), GPUImageUtils.getFilterIcon(20201),
            false, GPUImageUtils.isBackFilter(20201), 1.0f, RecordFilterManager.getFilterPath(20201)
        )
        presenter().setBeauty(beautyFilter)
    }

    override fun onPropsChanged(propsId: Long, isFromChangeMode: Boolean) {}

    override fun onSurfaceChanged(surface: Any?, width: Int, height: Int) {
        // Nothing happens before permission is granted, or when the surface is not an android
        // Surface.
        if (permissionGranted && (surface == null || surface is Surface)) {
            val target = surface as Surface?
            if (target != null) {
                // The surface in the full-screen role (the main one while isSurfaceNormal) starts
                // the camera preview; the other only has its size passed to the presenter.
                if (isSurfaceNormal) {
                    if (rpvSurfaceView.holder.surface === target) {
                        startCameraPreview(rpvSurfaceView, target, width, height)
                    } else if (rpvDittoSurfaceView.holder.surface === target) {
                        presenter().updateSurface(target, width, height)
                    }
                } else {
                    if (rpvDittoSurfaceView.holder.surface === target) {
                        startCameraPreview(rpvDittoSurfaceView, target, width, height)
                    } else if (rpvSurfaceView.holder.surface === target) {
                        presenter().updateSurface(target, width, height)
                    }
                }
            }
        }
    }

    override fun onPositionClick(num: Int, isJustShowCameraImage: Boolean) {
        presenter().showCameraImage(num, isJustShowCameraImage)
    }

    override fun onRecordComplete(result: Boolean) {
        // A successful capture goes straight to the editor or preview.
        if (result) {
            goToPreview()
        }
    }

    override fun onMediaError(mediaExp: SMMediaException) {
        showErrorDialog()
    }

    override fun showGroupList(list: List<GroupTplBean>?) {
        groupLoopFragment.setTemplates(list)
    }

    override fun updateCountDownTime(countDownTime: Int) {
        // 3 and 6 seconds have their own icons; any other value uses the third. The countdown view
        // is set to the same value.
        ivCountDown.setImageResource(
            when (countDownTime) {
                3 -> BaseRecordR.drawable.r
                6 -> BaseRecordR.drawable.s
                else -> BaseRecordR.drawable.t
            }
        )
        vCountDown.setCountSecond(countDownTime)
    }

    override fun onBgmDurationChanged(enableCut: Boolean, duration: Long) {
        // The progress bar's maximum becomes the bgm duration; the minimum comes from the
        // presenter again.
        spbProgress?.max = duration
        spbProgress?.setMinProgress(presenter().getMinDuration())
    }

    override fun onFilterLoaded(result: Boolean) {}

    override fun onPermissionGranted() {
        // The grant is first reported as a fragment result, then the permission screen is removed
        // and the recorder and camera preview set up.
        permissionGranted = true
        setFragmentResult("record_permission_granted", Bundle())
        removePermissionFragment()
        presenter().initRecorder()
        presenter().initCameraPreview()
        // A surface that already exists starts the preview at once without waiting for sizes,
        // since onSurfaceChanged may have run before the grant.
        if (rpvSurfaceView.holder.surface != null) {
            startCameraPreview(
                rpvSurfaceView, rpvSurfaceView.holder.surface, rpvSurfaceView.width, rpvSurfaceView.height, false
            )
        }
        presenter().restoreFilters()
        presenter().loadProps(propsId, true)
        // In mode 3 with bgm choosing on, the song picker opens when the bgm holder has a model or
        // a non-empty path.
        if (recordMode == 3 && enableChooseBgm) {
            if (RecordBgmHolder.getBgmModel() == null) {
                val bgmPath = RecordBgmHolder.getBgmPath()
                if (!bgmPath.isNullOrEmpty()) {
                    talriVia()
                }
            } else {
                talriVia()
            }
        }
        val model = propsModel
        if (model != null) {
            // In mode 6 with a props model set, the method returns here, so the group model below
            // is not applied.
            if (recordMode == 6) {
                return
            }
            val fragment = DownloadPropFragment.newInstance(object : DownloadResultListener {
                override fun onSuccess(model: PropsDbModel, path: String?) {
                    presenter().applyProps(model.propsId, model.filterType, path)
                    showPropsIcon(model.iconUrl)
                }

                override fun onFailed(msg: String) {}
            }, model)
            downloadPropFragment = fragment
            if (fragment != null) {
                fragment.showAllowingStateLoss(childFragmentManager, downloadPropFragment?.tag)
            }
        }
        if (recordMode == 6) {
            val groupModel = arguments?.getParcelable<CaptureGroupModel>("extra_capture_group_model")
            if (groupModel != null) {
                // The group model is applied 200 ms later through the shared handler, whose
                // pending tasks showGroupLoop clears.
                handler.postDelayed({ applyGroupModel(groupModel) }, 200L)
            }
        }
    }

    override fun selectFilter(filter: RecordFilterBean) {
        // The filter strip scrolls to the filter before the presenter applies it.
        fsvFilters.scrollToFilter(filter)
        presenter().setFilter(filter)
    }

    override fun onRecordTimeTooShort(recordTime: Long) {
        // The message is formatted with the fixed value 5.
        ToastUtils.show(ResourceUtils.getString(ResR.string.S2, 5L))
    }

    /**
     * The prop the capture screen was opened with (CaptureActivity): loaded first, as a props id in
     * the arguments is, unless the arguments name one.
     */
    fun setAutoLoadProp(prop: prop.PropItem?) {
        // Writes only when arguments exist and hold no non-zero props id, so it must run before
        // onViewCreated reads the arguments.
        val id = prop?.id ?: return
        val args = arguments ?: return
        if (args.getLong("extra_capture_props_id") == 0L) args.putLong("extra_capture_props_id", id)
    }

    companion object {
        /**
         * groupModel has no default, so callers must pass it. Each key written here is read back
         * by readArguments, onCreate, onCreateView or the lazy properties.
         */
        fun newInstance(
            @CaptureRecordMode mode: Int,
            enableAlbum: Boolean = true,
            isStartForResult: Boolean = false,
            bgmModel: CaptureAudioModel? = null,
            groupModel: CaptureGroupModel?,
            propsId: Long = 0L,
            page: String? = null,
            source: String? = null,
            captureResource: String? = null,
            promoteId: String? = null,
            topicModel: TopicModel? = null,
            desc: String? = null,
            publishFrom: String? = null
        ): CaptureNoBgmFragment {
            val fragment = CaptureNoBgmFragment()
            val bundle = Bundle()
            bundle.putInt("extra_capture_record_mode", mode)
            bundle.putBoolean("extra_capture_album_entrance", enableAlbum)
            bundle.putBoolean("extra_is_start_for_result", isStartForResult)
            bundle.putParcelable("extra_capture_bgm_model", bgmModel)
            bundle.putParcelable("extra_capture_group_model", groupModel)
            bundle.putLong("extra_capture_props_id", propsId)
            bundle.putString("PAGE", page)
            bundle.putString("SOURCE", source)
            bundle.putString("capture_source", captureResource)
            bundle.putString("promotion_id", promoteId)
            bundle.putParcelable("publish_topic_model", topicModel)
            bundle.putString("describe", desc)
            bundle.putString("publish_from", publishFrom)
            fragment.arguments = bundle
            return fragment
        }
    }
}
