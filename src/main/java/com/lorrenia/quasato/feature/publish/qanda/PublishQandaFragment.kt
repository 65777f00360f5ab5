/*
 * Runs a question-and-answer publishing screen that shows a question prompt above an album grid,
 * where picking a medium publishes it against the current question. Two prompt elements trade
 * foreground and background roles each time the question count changes. Three animators move the
 * shadow and both prompts, and the incoming prompt is brought to front when its animation ends.
 * Storage permission is requested when data loads: a grant resets the album bucket to the whole
 * set, and a denial inflates a stub whose button retries and opens app settings. Album behaviour
 * is built once as an AlbumSpec and handed to the embedded medium fragment through createForScene.
 */
package com.lorrenia.quasato.feature.publish.qanda

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.vectordrawable.graphics.drawable.AnimatorInflaterCompat
import analytics.AnalyticsTracker
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.publish.MediumFilter
import com.lorrenia.quasato.feature.publish.PublishConfig
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.qanda.element.QandaPromptElement
import com.lorrenia.quasato.feature.publish.qanda.repository.PublishQandaRepository
import com.lorrenia.quasato.feature.publish.qanda.viewmodel.PublishQandaViewModel
import com.lorrenia.quasato.shared.album.AlbumSelectViewModel
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.ui.AlbumSpec
import com.lorrenia.quasato.shared.album.ui.AlbumSpecProvider
import com.lorrenia.quasato.shared.album.ui.BucketListPopup
import com.lorrenia.quasato.shared.album.ui.ImplMediumFragment
import com.lorrenia.quasato.feature.publish.qanda.component.QandaMediumComponent
import databinding.PublishQandaBinding
import databinding.PublishQandaStubBinding
import format.SizeFormatter
import permission.PermissionRequest

class PublishQandaFragment : BaseFragment<PublishQandaBinding>(), AlbumSpecProvider {
    companion object

    private val albumViewModel by activityViewModels<AlbumSelectViewModel>()
    private val qandaViewModel by activityViewModels<PublishQandaViewModel>()

    /**
     * 题目id
     */
    private val questionId: Long? by lazy {
        // The id arrives as a string extra and is parsed here; a missing extra, non-numeric text
        // or a detached fragment all give null.
        activity?.intent?.getStringExtra("question_id")?.toLongOrNull()
    }

    /**
     * 上报
     */
    private val publishFrom: String? by lazy {
        (activity?.intent?.getStringExtra("publish_from"))
    }

    /**
     * Assumes the host activity is a BaseActivity; any other host makes this cast throw
     * ClassCastException.
     */
    override fun getPageName(): String = (activity as BaseActivity<*>).getPageName()

    private val albumSpec: AlbumSpec by lazy {
        AlbumSpec.AlbumSpecBuilder()
            .setMediaTypes(1)
            .addMimeTypes(*PublishConfig.allMimeTypes)
            .setPreviewEnabled(false)
            .setMediumComponentBuilder { arrayOf(QandaMediumComponent()) }
            .setMediumModelTransformer { QandaMediumComponent.Model(it.id, it.uri, it) }
            .setOnMediumClickIntercept { view, model, _ ->
                if (view.id == R.id.img_cover) {
                    // Clicks on the cover are consumed by returning true even when the cast fails;
                    // a model of another type simply posts nothing.
                    val medium = (model as? QandaMediumComponent.Model)?.rawMedium
                    if (medium != null) {
                        qandaViewModel.mediumLive.postValue(medium)
                    }
                    true
                } else {
                    // Clicks on any other view are not intercepted here.
                    false
                }
            }
            .addMediumDataFilter { _, view, _, _ ->
                view.id == R.id.btn_post
            }
            .addMediumDataFilter { medium, _, _, _ ->
                if (MediumFilter.isTooLarge(medium)) {
                    // 20 MB limit
                    ToastUtils.showText(ResourceUtils.getString(R.string.publish_file_too_large, SizeFormatter.formatSize(2.097152E7)))
                    // This filter and the next each show their own toast before returning false to
                    // reject the medium; the first filter passes only for clicks on the post
                    // button.
                    false
                } else {
                    true
                }
            }
            .addMediumDataFilter { medium, _, _, _ ->
                if (MediumFilter.isUnsupported(medium)) {
                    ToastUtils.showTextRes(R.string.publish_unsupported_format)
                    false
                } else {
                    true
                }
            }
            .setPreMediumSelectingHook { medium, _, _, _ ->
                AnalyticsTracker.getInstance().track(getPageName(), "post", getSourceTrack(), buildPublishParams())
                // The post event is tracked before the medium is handed to the view model, so the
                // tracked question id is the one loaded at that moment.
                qandaViewModel.publishMedium(medium)
                true
            }
            .build()
    }

    /**
     * Built lazily on the first folder click, after albumSpec can be created from the attached
     * fragment.
     */
    private val folderPopup by lazy {
        BucketListPopup(this, albumSpec)
    }

    /**
     * These two roles are swapped on every prompt change; both are assigned in setupViews before
     * any observer can read them.
     */
    private lateinit var promptForeground: QandaPromptElement
    private lateinit var promptBackground: QandaPromptElement

    /**
     * Loaded once in onCreate; each animator is reused and given a new target on every prompt
     * change.
     */
    private lateinit var animatorShadow: ObjectAnimator
    private lateinit var animatorComeIn: ObjectAnimator
    private lateinit var animatorGetOut: ObjectAnimator

    /**
     * Stays null until the permission stub is inflated and serves as the marker that inflation
     * already happened, since a ViewStub can only be inflated once.
     */
    private var stubBinding: PublishQandaStubBinding? = null
    private val permissionRequester: PermissionRequest by lazy {
        PermissionRequest(requireActivity())
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started.
     */
    private val intentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        this::onSettingsResult
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PublishQandaBinding {
        return PublishQandaBinding.inflate(inflater, container, false)
    }

    /**
     * Only the "qanda" scene is handled, and every call returns the same lazily built spec.
     */
    override fun createForScene(scene: String): AlbumSpec {
        if (scene != "qanda") {
            TODO("AlbumSpec scene is NOT supported!")
        }
        return albumSpec
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        animatorShadow = AnimatorInflaterCompat.loadAnimator(context, R.animator.publish_qanda_shadow) as ObjectAnimator
        animatorComeIn = AnimatorInflaterCompat.loadAnimator(context, R.animator.publish_qanda_come_in) as ObjectAnimator
        // Only the come-in animator carries this listener, so the incoming prompt ends on top once
        // its animation finishes.
        animatorComeIn.addListener(BringToFrontListener())
        animatorGetOut = AnimatorInflaterCompat.loadAnimator(context, R.animator.publish_qanda_get_out) as ObjectAnimator
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        // Committed with commitNow so the medium fragment is attached before the rest of setup
        // continues.
        val mediumFragment = ImplMediumFragment.newInstance("qanda")
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_album, mediumFragment)
            .commitNowAllowingStateLoss()
        binding.btnBack.setOnClickListener(this::onBackClicked)
        binding.tvBucket.setOnClickListener(this::onFolderClicked)
        binding.stubPermission.setOnInflateListener(this::onStubInflated)

        // A true flag tracks a change and loads a new question; false reloads the current one,
        // falling back to the intent's id when nothing has loaded yet.
        val onRefreshListener: (Boolean) -> Unit = {
            if (it) {
                AnalyticsTracker.getInstance().track(getPageName(), "change", getSourceTrack(), buildPublishParams())
                qandaViewModel.refresh()
            } else {
                qandaViewModel.getQuestion(qandaViewModel.qandaLive.value?.id ?: questionId)
            }
        }
        binding.elePromptUno.onRefreshListener = onRefreshListener
        binding.elePromptDue.onRefreshListener = onRefreshListener
        // The Uno element starts as the foreground prompt.
        promptForeground = binding.elePromptUno
        promptBackground = binding.elePromptDue
        AnalyticsTracker.getInstance().show(getPageName(), "show", getSourceTrack(), buildPublishParams())
    }

    override fun loadData() {
        // The first request never opens settings on denial; only the retry button asks for that.
        requestStoragePermission(andShowSettings = false)
        qandaViewModel.getQuestion(questionId)
    }

    override fun observeViewModels() {
        albumViewModel.bucket().observe(viewLifecycleOwner, this::onBucketChanged)
        // Only the emission matters here; the count value itself is ignored.
        qandaViewModel.questionCountLive.observe(viewLifecycleOwner, this::onPromptChanged)
        qandaViewModel.qandaLive.observe(viewLifecycleOwner, this::onQandaChanged)
        qandaViewModel.loadingLive.observe(viewLifecycleOwner, this::onPromptVisibilityChanged)
    }

    private fun requestStoragePermission(andShowSettings: Boolean) {
        permissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission ->
            if (permission.granted) {
                resetBucketToAll()
            } else {
                handlePermissionDenied(andShowSettings)
            }
        }
    }

    private fun onBackClicked(v: View) {
        activity?.finish()
    }

    private fun onFolderClicked(v: View) {
        // Opens only when the popup is not already showing and storage permission is currently
        // granted.
        if (!folderPopup.isShowing && permissionRequester.check(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            folderPopup.showAsDropDown(v)
        }
    }

    private fun onStubInflated(stub: ViewStub, inflated: View) {
        stubBinding = PublishQandaStubBinding.bind(inflated).apply {
            btnPermission?.setOnClickListener(this@PublishQandaFragment::onRetryClicked)
        }
    }

    private fun onRetryClicked(v: View) {
        requestStoragePermission(andShowSettings = true)
    }

    private fun onBucketChanged(it: BucketBean?) {
        if (it != null) {
            binding.tvBucket.text = it.title
            binding.tvBucket.isVisible = true
        } else {
            binding.tvBucket.isVisible = false
        }
    }

    private fun onPromptChanged(it: Int?) {
        // Swap example: with Uno in front, a change makes Due the foreground, so come-in animates
        // Due, get-out animates Uno, and Due is brought to front at the end.
        val cur = promptBackground
        promptBackground = promptForeground
        promptForeground = cur
        animatorShadow.apply {
            this.target = binding.viewShadow
            start()
        }
        animatorComeIn.apply {
            this.target = promptForeground
            start()
        }
        animatorGetOut.apply {
            this.target = promptBackground
            start()
        }
    }

    private fun onQandaChanged(it: PublishQandaRepository.QandaItem) {
        // Text goes to whichever element is foreground after the latest swap; the hashtag is the
        // first topic's name, or null when topics are missing or empty.
        promptForeground.inquire = it.text
        promptForeground.hashtag = it.topics?.getOrNull(0)?.name
    }

    /**
     * The first value is true while no question could be had (with the error's code and message), which shows the
     * prompt placeholder instead of the content.
     */
    private fun onPromptVisibilityChanged(it: Triple<Boolean, *, *>) {
        if (it.first) {
            // A true flag means no question could be had, so the placeholder replaces the content
            // on the foreground prompt only.
            promptForeground.showPrompt()
        } else {
            promptForeground.showContent()
        }
    }

    private fun handlePermissionDenied(andShowSettings: Boolean) {
        // Inflating only while no binding exists keeps a second denial from inflating the stub
        // again, which would throw.
        if (stubBinding == null) {
            binding.stubPermission.inflate()
        }
        if (andShowSettings) {
            // Opens this app's details page in system settings; the outcome comes back through
            // onSettingsResult.
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context?.packageName, null)).let(intentLauncher::launch)
        }
    }

    private fun onSettingsResult(result: ActivityResult) {
        // sync storage permission status.
        if (stubBinding != null && permissionRequester.check(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            resetBucketToAll()
        }
    }

    private fun resetBucketToAll() {
        // Hides the permission layout if it was inflated, then posts the all-media bucket, which
        // onBucketChanged shows by its title.
        stubBinding?.lytPermission?.isVisible = false
        albumViewModel.bucket().postValue(BucketBean.FAKE_WHOLES)
    }

    /**
     * 上报信息
     */
    private fun buildPublishParams(vararg params: Pair<String, Any?>): Map<String, Any?> {
        // Extra pairs come after the defaults, and mapOf keeps the last value for a key, so a
        // duplicate key among params overrides question_id or publish_from.
        return mapOf(
            "question_id" to qandaViewModel.qandaLive.value?.id,
            "publish_from" to publishFrom,
            *params
        )
    }

    /**
     * Every callback but onAnimationEnd does nothing; that one brings the animator's target to
     * front when the target is a View.
     */
    private class BringToFrontListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) = Unit
        override fun onAnimationCancel(animator: Animator) = Unit
        override fun onAnimationStart(animator: Animator) = Unit
        override fun onAnimationEnd(animator: Animator) {
            (animator as? ObjectAnimator)?.target?.let { it as? View }?.bringToFront()
        }
    }
}
