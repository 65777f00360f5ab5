/*
 * Shows a full-screen dialog with a song's result: name, perfect count, score, a grade
 * description, a looping grade animation and, after an optional guide, the star score view.
 * newInstance stores the anchor button's window position and size with the score data in the
 * arguments, and lazy properties read them back. When the view is set up, the panel slides up;
 * when that slide ends, showGuideView either shows the score or starts the guide, and finishing
 * the guide reaches the same score state. The back key, outside area, bottom button and
 * auto-dismiss timer all close through dismissWithAnimation, which reports the hide-score checkbox
 * and shrinks the view toward the anchor before dismissing.
 */
package com.lorrenia.recorder.recorderlib.scoregrade

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.view.FiveStarScoreGuideView
import com.lorrenia.recorder.recorderlib.view.FiveStarScoreView
import com.lorrenia.quasato.audio.parms.SMMultiAllScore
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import config.AppSettings
import databinding.RecordFiveStarScoreBinding
import grade.GradeIconProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import org.libpag.PAGImage
import pag.PagFileLoader

class RecordFiveStarScoreDialogFragment : MVVMBaseDialogFragment<RecordFiveStarScoreBinding>() {
    override fun shouldDismissOnTouchOutside(): Boolean = true

    companion object {
        private const val KEY_X = "kx"
        private const val KEY_Y = "ky"
        private const val KEY_WIDTH = "width"
        private const val KEY_HEIGHT = "height"
        private const val KEY_SONG_NAME = "songName"
        private const val KEY_PERFECT_COUNT = "perfectCount"
        private const val KEY_ALL_SCORE = "allScore"
        private const val KEY_GRADE = "grade"
        private const val KEY_SCORE_ME = "scoreMe"
        private const val KEY_AUTO_DISMISS = "isAutoDismiss"
        private const val KEY_HIDE_SCORE = "hideScore"
        private const val KEY_RATING_GUIDE_A = "k_ratingGuideA"
        private const val KEY_RATING_GUIDE_OTHER = "k_ratingGuideOther"
        private const val ANIM_DURATION = 800L

        /**
         * The anchor Y is the button's vertical center moved up by dp(25). For example, with the
         * top at 1000 px, a height of 120 and dp(25) giving 75, it is 1000 - 75 + 60 = 985. The
         * button must already be laid out, or its width and height are 0 and the closing scale
         * goes to 0.
         */
        fun newInstance(btn: View, songName: String, perfectCount: Int, allScore: SMMultiAllScore?, grade: Int, scoreMe: Int, isAutoDismiss: Boolean, hideScore: Boolean?, kRatingGuideA: String?, kRatingGuideOther: String?): RecordFiveStarScoreDialogFragment {
            return RecordFiveStarScoreDialogFragment().apply {
                val loc = IntArray(2)
                btn.getLocationInWindow(loc)
                arguments = bundleOf(
                        KEY_X to loc[0],
                        KEY_Y to loc[1] - dp(25) + btn.height / 2,
                        KEY_WIDTH to btn.width,
                        KEY_HEIGHT to btn.height,
                        KEY_SONG_NAME to songName,
                        KEY_PERFECT_COUNT to perfectCount,
                        KEY_ALL_SCORE to allScore,
                        KEY_GRADE to grade,
                        KEY_SCORE_ME to scoreMe,
                        KEY_AUTO_DISMISS to isAutoDismiss,
                        KEY_HIDE_SCORE to hideScore,
                        KEY_RATING_GUIDE_A to kRatingGuideA,
                        KEY_RATING_GUIDE_OTHER to kRatingGuideOther)
            }
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so each anchor value is 0 both without arguments
     * and without the key.
     */
    private val anchorX: Int by lazy { arguments?.getInt(KEY_X) ?: 0 }
    private val anchorY: Int by lazy { arguments?.getInt(KEY_Y) ?: 0 }
    private val anchorWidth: Int by lazy { arguments?.getInt(KEY_WIDTH) ?: 0 }
    private val anchorHeight: Int by lazy { arguments?.getInt(KEY_HEIGHT) ?: 0 }
    private val grade: Int by lazy { arguments?.getInt(KEY_GRADE) ?: 0 }
    private val ratingGuideA: String? by lazy { arguments?.getString(KEY_RATING_GUIDE_A) }
    private val ratingGuideOther: String? by lazy { arguments?.getString(KEY_RATING_GUIDE_OTHER) }
    /**
     * The caller sets this, and every dismissWithAnimation call invokes it with the checkbox
     * state. It is a plain field and not in the arguments, so it is lost if the fragment is
     * recreated.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null
    private var allScore: SMMultiAllScore? = null

    fun setResultCallback(resultCallback: ((Boolean) -> Unit)?) {
        this.resultCallback = resultCallback
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): RecordFiveStarScoreBinding {
        return RecordFiveStarScoreBinding.inflate(inflater, container, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // This is read here, before the entry animation is posted, so it is set by the time
        // showGuideView or onClickFinish passes it to setScore.
        allScore = arguments?.getParcelable(KEY_ALL_SCORE)

        // The slide-in is posted until after layout, while the grade PAG file loads at the same
        // time.
        startEntryAnimation()
        loadScoreAnimation()
        // 设置歌名
        binding.tvSongName.text = arguments?.getString(KEY_SONG_NAME) ?: ""
        binding.tvSongName.setTextScrolled(true)
        // 设置完美次数
        binding.tvPerfectCount.text = (arguments?.getInt(KEY_PERFECT_COUNT) ?: 0).toString()
        // 设置得分
        binding.tvScore.text = (arguments?.getInt(KEY_SCORE_ME) ?: 0).toString()
        // 刷新评价
        refreshGradeDesc()
        // 设置是否隐藏分数
        binding.cbHideScore.isChecked = arguments?.getBoolean(KEY_HIDE_SCORE) ?: false
        // 设置监听
        setupListeners()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.decorView?.fitsSystemWindows = false
            window?.setBackgroundDrawableResource(SharedR.color.five_star_score_dialog_bg)
            // The back key is consumed so that it closes through the animated path with the
            // callback instead of the default cancel. Other keys fall through.
            setOnKeyListener { _, keyCode, _ ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        dismissWithAnimation()
                        true
                    }
                    else -> false
                }
            }
            setupDialog(this)
        }
    }

    private fun setupListeners() {
        // 分数说明
        binding.imgQuestion.setOnDebouncedClick {
            showHelpDialog()
        }
        // 底部按钮：引导中则继续引导，否则关闭
        binding.btnBottom.setOnDebouncedClick {
            // While the guide is visible, each tap advances it. The guide signals its end through
            // onClickFinish, and only after that does the button close the dialog.
            if (binding.viewGuide.isVisible) {
                binding.viewGuide.advance()
            } else {
                dismissWithAnimation()
            }
        }
        // 新手引导完成
        binding.viewGuide.onClickGuideListener = object : FiveStarScoreGuideView.OnClickGuideListener {
            // This repeats the score branch of showGuideView, so both must change together.
            override fun onClickFinish() {
                binding.viewGuide.visibility = View.GONE
                binding.viewFiveStarScoreBg.visibility = View.VISIBLE
                binding.viewFiveStarScore.setScore(allScore, grade)
                binding.btnBottom.text = ResourceUtils.getString(SharedR.string.five_star_score_btn_close)
                setupAutoDismiss()
            }
        }
        // 拦截点击，避免触发外层的关闭
        binding.main.setOnClickListener(null)
        // 点击关闭
        binding.parent.setOnDebouncedClick {
            dismissWithAnimation()
        }
        // 分数的动画
        binding.viewFiveStarScore.onAnimListener = object : FiveStarScoreView.OnAnimListener {
            override fun onAnimEnd() {
                // Flowers play only after the star view's own animation, which starts from
                // setScore once the score state is shown.
                playFlowersAnimation()
            }
        }
    }

    /**
     * 初始化 Dialog
     *
     * @param dialog 要初始化的 Dialog
     */
    private fun setupDialog(dialog: Dialog) {
        initDialog(dialog)
    }

    private fun setupAutoDismiss() {
        // The timer starts only when the score state is shown. It runs in lifecycleScope, so
        // destroying the fragment cancels the 10 s delay before it dismisses.
        if (arguments?.getBoolean(KEY_AUTO_DISMISS, false) == true) {
            lifecycleScope.launch {
                delay(10 * 1000)
                dismissWithAnimation()
            }
        }
    }

    private fun refreshGradeDesc() {
        val currentGrade = grade
        // Grades 4 and above use the A text, and lower grades use the other text; for example,
        // grade 4 gives A and grade 3 gives other. An argument value wins over the shared
        // ratingGuides. If both are null, the description view is hidden.
        val guide = when {
            currentGrade >= 4 -> ratingGuideA ?: SMRecordDataUtils.getInstance().ratingGuides?.ratingGuideA
            else -> ratingGuideOther ?: SMRecordDataUtils.getInstance().ratingGuides?.ratingGuideOther
        }
        binding.tvGradeDesc.isVisible = guide != null
        binding.tvGradeDesc.text = guide
    }

    private fun startEntryAnimation() {
        val v = binding
        // This is posted so that main.height is measured. The panel starts one full height below
        // its resting place and slides to 0 over 300 ms.
        v.main.post {
            val animator = ObjectAnimator.ofFloat(v.main, "translationY", v.main.height.toFloat(), 0f)
            animator.duration = 300
            animator.addListener(ScoreViewAnimListener(v, this))
            animator.start()
        }
    }

    /**
     * The panel becomes visible only when the slide begins, and showGuideView runs once the slide
     * ends.
     */
    private class ScoreViewAnimListener(
            private val v: RecordFiveStarScoreBinding,
            private val fragment: RecordFiveStarScoreDialogFragment
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            v.main.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            fragment.showGuideView()
        }
    }

    private fun playFlowersAnimation() {
        // requireContext throws when the fragment is not attached, so the load is skipped in that
        // case.
        if (!isAdded) {
            return
        }
        // When subscribe returns a subscription, it is handed to addDisposable. The flowers play a
        // single time.
        PagFileLoader.load(requireContext(), "pag/five_star_score_flowers.pag").subscribe { pagFile ->
            binding.pagFlowers.setComposition(pagFile)
            binding.pagFlowers.setRepeatCount(1)
            binding.pagFlowers.play()
        }?.let { addDisposable(it) }
    }

    private fun loadScoreAnimation() {
        if (!isAdded) {
            return
        }
        PagFileLoader.load(requireContext(), "pag/five_star_score.pag").subscribe { pagFile ->
            // 设置分数的 icon
            pagFile.replaceImage(2, PAGImage.FromBitmap(ResourceUtils.getBitmap(GradeIconProvider.getGradeIconRes(grade))))
            binding.pagScore.setComposition(pagFile)
            binding.pagScore.setRepeatCount(-1)
            binding.pagScore.play()
        }?.let { addDisposable(it) }
    }

    override fun onStart() {
        super.onStart()

        // This runs after onCreateDialog, so the transparent background replaces the color set
        // there. The window then fills the screen with a 0.4 dim behind it.
        val params = dialog?.window?.attributes
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        params?.dimAmount = 0.4f
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
    }

    private fun showHelpDialog() {
        if (!isAdded) {
            return
        }
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_five_star_score_help, null)
        SMAlertDialog.Builder(requireContext())
                .setCancelableOnTouchOutside(true)
                .setTitleText(ResourceUtils.getString(SharedR.string.five_star_score_help_title))
                .setContentView(view)
                .setPositiveButtonText(ResourceUtils.getString(SharedR.string.five_star_score_help_confirm)) { _, _ -> }
                .show()
    }

    private fun showGuideView() {
        lifecycleScope.launch {
            // When isShowGuide() returns true, the guide is skipped and the score is shown at
            // once. Otherwise the guide shows its first step, and setGuideShown(true) is recorded
            // so that later openings take the first branch.
            if (AppSettings.isShowGuide()) {
                binding.viewGuide.visibility = View.GONE
                binding.viewFiveStarScoreBg.visibility = View.VISIBLE
                binding.viewFiveStarScore.setScore(allScore, grade)
                binding.btnBottom.text = ResourceUtils.getString(SharedR.string.five_star_score_btn_close)
                setupAutoDismiss()
            } else {
                binding.viewFiveStarScoreBg.visibility = View.GONE
                binding.viewGuide.visibility = View.VISIBLE
                binding.viewGuide.advance()
                AppSettings.setGuideShown(true)
                binding.btnBottom.text = ResourceUtils.getString(SharedR.string.five_star_score_btn_next)
            }
        }
    }

    private fun dismissWithAnimation() {
        // 在关闭存一下当前状态
        binding?.cbHideScore?.let { hideScoreView ->
            resultCallback?.invoke(hideScoreView.isChecked)
        }

        // An unmeasured panel would divide the scale ratios by zero, so the dialog is dismissed
        // without animation.
        if (binding.main.width <= 0 || binding.main.height <= 0) {
            return dismissAllowingStateLoss()
        }
        // All five animations act on the fragment's root view and end at the anchor. For example,
        // an anchor 200 px wide with a 1000 px panel gives scaleX 0.2, and anchorX 100 gives
        // translationX 100 - 500 = -400.
        val animator1 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.3f)
        val animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, anchorWidth.toFloat() / binding.main.width)
        val animator3 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, anchorHeight.toFloat() / binding.main.height)
        val animator4 = ObjectAnimator.ofFloat(view, "translationX", 0f, anchorX.toFloat() - binding.main.width / 2)
        val animator5 = ObjectAnimator.ofFloat(view, "translationY", 0f, anchorY.toFloat() - binding.main.top - dp(80))
        val animatorSet = AnimatorSet().apply {
            playTogether(animator1, animator2, animator3, animator4, animator5)
            duration = ANIM_DURATION
        }
        animatorSet.start()
        // The listener is added after start() but still receives the end. dismissAllowingStateLoss
        // avoids an exception if the state was already saved.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                dismissAllowingStateLoss()
            }
        })
    }
}
