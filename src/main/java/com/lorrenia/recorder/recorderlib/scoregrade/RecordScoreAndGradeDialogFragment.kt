/*
 * Shows a full-screen, dimmed dialog with a recording's result: song name, score, perfect count,
 * grade icon, rating text and one or two avatars. newInstance stores the arguments once, including
 * an anchor point taken from the tapped button, and the fragment's lazy properties read them back.
 * initView fills the views, then posts the enter animation so it runs after layout. The back key,
 * the OK button and an optional timer all call dismissWithAnimation. That method passes the
 * hide-score checkbox state to the callback set through setResultCallback, then dismisses the
 * dialog when the exit animation ends.
 */
package com.lorrenia.recorder.recorderlib.scoregrade

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import gradeeffect.GradeAnimator
import grade.GradeIconProvider
import gradeeffect.PagPlayer
import gradeview.AvatarGradeBinder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import recordbinding.RecordScoreAndGradeBinding
import systembar.setSystemBarStyle as applySystemBarStyle

class RecordScoreAndGradeDialogFragment : MVVMBaseDialogFragment<RecordScoreAndGradeBinding>() {

    companion object {
        /**
         * Call this only after btn has been laid out, because its window location, width and
         * height set the anchor. Example: a button at window y=800 with height 100 gives ky = 800
         * - dpToPx(25) + 50.
         */
        fun newInstance(
            btn: View, showFromBtn: Boolean, songName: String, scoreMe: Int, grade: Int, perfectCount: Int, avatarMe: String?, avatarOwner: String?,
            autoDismissTime: Long, hideScore: Boolean?, kRatingGuideA: String?, kRatingGuideOther: String?,
        ): RecordScoreAndGradeDialogFragment {
            val fragment = RecordScoreAndGradeDialogFragment()
            val intArray = IntArray(2)
            btn.getLocationInWindow(intArray)
            val kx = intArray[0]
            // ky moves from the button's top edge to its vertical center, then up by 25 dp.
            val ky = intArray[1] - dpToPx(25) + (btn.height / 2)

            fragment.arguments = bundleOf(
                "songName" to songName,
                "scoreMe" to scoreMe,
                "grade" to grade,
                "perfectCount" to perfectCount,
                "avatarMe" to avatarMe,
                "avatarOwner" to avatarOwner,
                "kx" to kx,
                "ky" to ky,
                "showFromBtn" to showFromBtn,
                "width" to btn.width,
                "autoDismissTime" to autoDismissTime,
                "hideScore" to hideScore,
                "k_ratingGuideA" to kRatingGuideA,
                "k_ratingGuideOther" to kRatingGuideOther,
            )
            return fragment
        }
    }

    private val songName: String? by lazy { arguments?.getString("songName") }
    /**
     * If an argument is missing, numeric values fall back to 0.
     */
    private val scoreMe: Int by lazy { arguments?.getInt("scoreMe") ?: 0 }
    private val grade: Int by lazy { arguments?.getInt("grade") ?: 0 }
    private val perfectCount: Int by lazy { arguments?.getInt("perfectCount") ?: 0 }
    private val avatarMe: String? by lazy { arguments?.getString("avatarMe") }
    private val avatarOwner: String? by lazy { arguments?.getString("avatarOwner") }
    private val ratingGuideA: String? by lazy { arguments?.getString("k_ratingGuideA") }
    private val ratingGuideOther: String? by lazy { arguments?.getString("k_ratingGuideOther") }

    private val avatarGradeBinder = AvatarGradeBinder()

    /**
     * anchorX, anchorY and width describe the source button. Both the enter and exit animations
     * receive them unchanged, so the dialog grows from that point and shrinks back to it.
     */
    private val anchorX by lazy { arguments?.getInt("kx") ?: 0 }
    private val anchorY by lazy { arguments?.getInt("ky") ?: 0 }
    private val showFromBtn by lazy { arguments?.getBoolean("showFromBtn", false) ?: false }
    private val width by lazy { arguments?.getInt("width") ?: 0 }
    /**
     * -1, or any value that is not positive, turns off the timer in setupAutoDismiss.
     */
    private val autoDismissTime by lazy {
        arguments?.getLong("autoDismissTime", -1L) ?: -1L
    }


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): RecordScoreAndGradeBinding {
        return RecordScoreAndGradeBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        setupDialogWindow()
    }

    /**
     * Runs from onStart, after the dialog window exists. It makes the window background
     * transparent, sets the dim to 0.4 and stretches the window over the whole screen.
     */
    private fun setupDialogWindow() {
        dialog?.window?.let { window ->
            val lp = window.attributes
            window.setBackgroundDrawableResource(android.R.color.transparent)
            lp.dimAmount = .4f
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * The callback is kept only in a field and not in arguments, so a recreated fragment has none
     * until the caller sets it again.
     */
    fun setResultCallback(function: ((Boolean) -> Unit)?) {
        this.resultCallback = function
    }

    private var resultCallback: ((Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.decorView?.fitsSystemWindows = true
        // Back is consumed so that it runs the exit animation and reports the checkbox instead of
        // closing at once. Other keys return false and get default handling.
        dialog.setOnKeyListener { _, code, _ ->
            if (code == KeyEvent.KEYCODE_BACK) {
                dismissWithAnimation()
                return@setOnKeyListener true
            }
            false
        }
        initDialog(dialog)
        dialog.window?.let {
            it.applySystemBarStyle(Color.BLACK, false, true, true)
        }
        return dialog
    }

    /**
     * The views are filled first and the checkbox is set next. The enter animation is posted to
     * binding.main so it runs only after the root view has been measured.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setupAnimation()
        setupSongName()
        setupScore()
        setupPerfectCount()
        setupAvatars()
        setupGradeIcon()
        setupRatingDesc()
        setupOkButton()
        setupAutoDismiss()

        // hideScore was stored as nullable, so a missing or null value reads as unchecked.
        val hideScore = arguments?.getBoolean("hideScore") ?: false
        binding.cbHideScore.setChecked(hideScore)

        binding.main.post {
            startGradeAnimation()
        }
    }

    private fun setupAnimation() {
        // Solo mode is used when either avatar is null or blank. Duet mode needs both avatars.
        if (avatarMe.isNullOrBlank() || avatarOwner.isNullOrBlank()) {
            avatarGradeBinder.showSoloMode()
        } else {
            avatarGradeBinder.showDuetMode()
        }
    }

    private fun setupSongName() {
        binding.apply {
            otvSongName.text = songName
            lifecycleScope.launch {
                binding.otvSongName.requestFocus()
            }
        }
    }

    private fun setupScore() {
        binding.otvScore.text = scoreMe.toString()
    }

    private fun setupPerfectCount() {
        binding.otvPerfectCount.text = perfectCount.toString()
    }

    private fun setupAvatars() {
        avatarGradeBinder.bindAvatars(
            avatarMe.toString(),
            avatarOwner.toString(),
            binding.avatarMe,
            binding.avatarOwner,
            binding.chorusAvatarContainer,
            binding.chorusIcon
        )
    }

    private fun setupGradeIcon() {
        binding.apply {
            ivGrade.setImageResource(GradeIconProvider.getGradeIconRes(grade))
            avatarGradeBinder.bindGradeDesc(grade, desc)
        }
    }

    private fun setupRatingDesc() {
        // Grades of 4 and above use guide A, lower grades use the other guide. An argument value
        // wins over the value from SMRecordDataUtils. If both are null, the text view is hidden.
        val ratingDesc = if (grade >= 4) {
            ratingGuideA ?: SMRecordDataUtils.getInstance().getRatingGuides()?.ratingGuideA
        } else {
            ratingGuideOther ?: SMRecordDataUtils.getInstance().getRatingGuides()?.ratingGuideOther
        }
        binding.tvGradeDesc.apply {
            isVisible = ratingDesc != null
            text = ratingDesc
        }
    }

    private fun setupOkButton() {
        binding.btnOk.setOnDebouncedClick {
            dismissWithAnimation()
        }
    }

    private fun setupAutoDismiss() {
        // The delay runs in lifecycleScope, so it is cancelled when the fragment's lifecycle is
        // destroyed.
        if (autoDismissTime > 0) {
            lifecycleScope.launch {
                delay(autoDismissTime)
                dismissWithAnimation()
            }
        }
    }

    private fun startGradeAnimation() {
        lifecycleScope.launch {
            GradeAnimator.playEnterAnimation(
                binding.main,
                showFromBtn,
                anchorX,
                anchorY,
                width
            ) {
                // The grade effect starts only after the enter animation finishes, and only for
                // grades above 2. For example, grade 3 plays it and grade 2 does not.
                if (grade > 2) {
                    PagPlayer.play("score_and_grade/pag_grade.pag", binding.pagGrade, 1)
                }
            }
        }
    }

    private fun dismissWithAnimation() {
        // The checkbox state is reported before the exit animation starts, so the caller gets it
        // even though the dialog closes later. dismissAllowingStateLoss lets the dismissal go
        // through even if instance state has already been saved.
        if (binding != null && binding.cbHideScore != null) {
            resultCallback?.invoke(binding.cbHideScore.isChecked())
        }
        GradeAnimator.playExitAnimation(binding.main, anchorX, anchorY, width) {
            dismissAllowingStateLoss()
        }
    }
}
