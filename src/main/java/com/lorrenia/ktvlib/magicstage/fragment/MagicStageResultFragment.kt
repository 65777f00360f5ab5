/*
 * Shows the result panel for a magic stage song. It listens to the sing view model's
 * notifications. On a result it fills in the song name, score, leader name and avatar, grade,
 * stars and per-judgement counters. It clears the panel when a calculation or stop notification
 * arrives or the close button is tapped. A result runs in this order: text, then song level
 * (progress bar and then grade image), then a star PAG animation with static star images, then
 * score detail. leaderUserInfo is shared state: it is set on each result, cleared on reset, and
 * read as the gender fallback when the character resource arrives.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.animation.Animator
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.magicstage.bean.BaseMagicStageNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageCharacterRes
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingCalculationNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingResultNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStopNotify
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageCharacterViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.ktvlib.utils.AvatarUtils
import pag.PagFileLoader as PagLoader
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.hide
import com.lorrenia.quasato.core.toolkit.ext.playBounceAnimation
import com.lorrenia.quasato.core.toolkit.ext.setSize
import com.lorrenia.quasato.core.toolkit.ext.visible as show
import com.lorrenia.quasato.online.smgateway.bean.SingScoreDetail
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

import songlevel.MagicStageStarHelper

import org.libpag.PAGComposition

import locator.ServiceLocator

import imageloader.ImageLoader

import databinding.MagicStageResultBinding

class MagicStageResultFragment : PartyBaseFragment() {
    /**
     * Both view models are fetched once per fragment instance, when it is constructed, so a
     * recreated view reuses the same instances.
     */
    private val singViewModel: MagicStageSingViewModel = ServiceLocator.get(MagicStageSingViewModel::class.java)
    private val characterViewModel: MagicStageCharacterViewModel = ServiceLocator.get(MagicStageCharacterViewModel::class.java)
    /**
     * Non-null only between onCreateView and onDestroyView. Every access uses safe calls, so a
     * progress-end callback or PAG subscription that fires after the view is destroyed touches no
     * views.
     */
    private var binding: MagicStageResultBinding? = null
    private var currentAnimator: Animator? = null
    /**
     * Kept in a field so the same instance can be passed to removeObserver in onDestroyView.
     * Notifications of any other subtype fall through the when and are ignored.
     */
    private val notifyObserver = Observer<BaseMagicStageNotify> { notify ->
        when (notify) {
            is MagicStageSingResultNotify -> {
                singViewModel.updateSingResult(notify)
                // Stored before showSingResult so that showGenderIcon, run when characterRes
                // emits, can fall back to this leader's gender.
                leaderUserInfo = notify.leaderUserInfo
                characterViewModel.setLeaderUid(notify.leaderUserInfo?.uid)
                showSingResult(notify)
            }
            is MagicStageSingCalculationNotify, is MagicStageSingStopNotify -> {
                // Calculation and stop notifications both clear the panel, so a previous result is
                // not left on screen while a new round is scored or after singing stops.
                resetResultViews()
            }
        }
    }
    private var leaderUserInfo: UserInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MagicStageResultBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observer explicitly and then drops the binding, so no later callback reaches
        // views of the destroyed view.
        singViewModel.notifyLiveData.removeObserver(notifyObserver)
        binding = null
        currentAnimator?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        observeViewModels()
    }

    /**
     * Sets the progress bar's gradient and segment line colors and the rolling score number view
     * from resources. The close button only resets the panel.
     */
    private fun initViews() {
        binding?.progressView?.apply {
            setGradientColors(ResourceUtils.getIntArray(R.array.e))
            setSegmentLineColor(ResourceUtils.getColor(R.color.D))
        }

        binding?.scoreNumView?.apply {
            setTextColors(intArrayOf(R.color.E))
            setTextFont(Typeface.DEFAULT)
            setTextSize(42)
            setNumberMargin(2)
            setInterpolator(DecelerateInterpolator())
            setScrollVelocity(200)
        }
        binding?.closeButton?.setOnClickListener {
            resetResultViews()
        }
    }

    /**
     * Returns the panel to its empty state and forgets the leader, so a later gender fallback
     * cannot use a previous round's leader.
     */
    private fun resetResultViews() {
        binding?.contentContainer?.visibility = View.INVISIBLE
        binding?.starsContainer?.removeAllViews()
        binding?.progressView?.setProgress(0f)
        binding?.progressView?.hide()
        binding?.scoreText?.setText("")
        binding?.starsContainer?.visibility = View.INVISIBLE
        binding?.songNameText?.setText("")
        binding?.gradeImage?.setImageDrawable(null)
        binding?.genderIcon?.setImageDrawable(null)
        leaderUserInfo = null
    }

    private fun observeViewModels() {
        // Tied to viewLifecycleOwner, so the observer is registered once per created view.
        // characterRes drives the gender icon independently of result notifications.
        singViewModel.notifyLiveData.observe(viewLifecycleOwner, notifyObserver)
        characterViewModel.characterRes.observe(viewLifecycleOwner) { res ->
            showGenderIcon(res)
        }
    }

    /**
     * Fills text and avatar first, makes the content visible, and then starts the animated parts.
     * A null leader passes null for both the name and the image source.
     */
    private fun showSingResult(notify: MagicStageSingResultNotify) {
        binding?.songNameText?.text = notify.songName
        binding?.scoreText?.text = notify.songScore.toString()
        binding?.leaderNameText?.text = notify.leaderUserInfo?.nickName
        binding?.leaderAvatar?.let { image ->
            ImageLoader.with(image)
                .load(notify.leaderUserInfo?.profile_image)
                .placeholder(R.drawable.M3)
                .into(image)
        }
        binding?.contentContainer?.show()
        showSongLevel(notify.songLevel)
        showStars(notify.songLevel)
        showScoreDetail(notify.singScoreDetail)
    }

    /**
     * A null resource leaves the grade image untouched. Otherwise it becomes visible and replays
     * its entrance animation on each call.
     */
    private fun showGradeImage(gradeImageRes: Int?) {
        if (gradeImageRes != null) {
            binding?.gradeImage?.setVisibility(View.VISIBLE)
            binding?.gradeImage?.setImageResource(gradeImageRes)
            binding?.gradeImage?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.a))
        }
    }

    private fun showGenderIcon(res: MagicStageCharacterRes?) {
        // Fall back to the leader's gender when the character has none
        val gender = res?.gender ?: leaderUserInfo?.gender
        // Any gender other than 2 selects I2, including null when neither the character nor the
        // leader has one. Only exactly 2 selects H2.
        val isMale = gender != 2
        val genderIconRes = if (isMale) R.drawable.I2 else R.drawable.H2
        binding?.genderIcon?.setImageResource(genderIconRes)
        binding?.genderIcon?.playBounceAnimation(0.2f, 1.0f)
    }

    /**
     * A progress of zero or less skips the bar and shows the grade at once. A positive value
     * animates the bar first and shows the grade from the animation's end callback, posted to the
     * grade image's queue rather than run inside the callback.
     */
    private fun showSongLevel(songLevel: String?) {
        val gradeImageRes = AvatarUtils.getGradeImageRes(songLevel)
        val levelProgress = characterViewModel.getLevelProgress(songLevel)
        if (levelProgress <= 0f) {
            showGradeImage(gradeImageRes)
        } else {
            binding?.progressView?.visibility = View.VISIBLE
            // The grade image is shown once the progress animation ends
            binding?.progressView?.animateProgress(levelProgress) {
                binding?.gradeImage?.post {
                    showGradeImage(gradeImageRes)
                }
            }
        }
    }

    private fun showStars(songLevel: String?) {
        // The star PAG animation starts before the count is read, so it plays even when the level
        // yields no stars.
        loadStarPag()
        binding?.starsContainer?.removeAllViews()
        val nums = MagicStageStarHelper.getStarCount(songLevel)
        // A count of 0 returns with the container cleared but its visibility unchanged.
        if (nums == 0) return
        binding?.starsContainer?.show()
        for (i in 1 until nums) {
            val starView = ImageView(context)
            starView.setSize(15.dpToPx(), 15.dpToPx())
            starView.setImageResource(R.drawable.J2)
            binding?.starsContainer?.addView(starView)
        }
    }

    private fun loadStarPag() {
        // Without an attached context nothing is loaded. The subscription is registered through
        // addDisposable, and the empty error handler leaves the star view as it was on failure.
        val callContext = context ?: return
        PagLoader.loadPagFile(callContext, "pag/pag_magic_stage_star.pag")
            .subscribe({ pagFile ->
                binding?.starPagView?.apply {
                    // Uses the view's measured size, so the composition matches the laid-out PAG
                    // view.
                    val width = measuredWidth.toFloat()
                    val height = measuredHeight.toFloat()
                    val composition = PAGComposition.Make(width.toInt(), height.toInt())
                    // Scale the animation so that it covers the whole view
                    val scale = Math.max(width / pagFile.width(), height / pagFile.height())
                    val matrix = Matrix()
                    matrix.preScale(scale, scale)
                    pagFile.setMatrix(matrix)
                    composition.addLayer(pagFile)
                    setComposition(composition)
                    // Plays once, and the view is made visible only after playback starts.
                    setRepeatCount(1)
                    play()
                    visibility = View.VISIBLE
                }
            }, {})?.let { addDisposable(it) }
    }

    /**
     * All six counters use the same D4 format string. A null detail shows 0 for every counter.
     */
    private fun showScoreDetail(singScoreDetail: SingScoreDetail?) {
        binding?.comboText?.text = ResourceUtils.getString(R.string.D4, singScoreDetail?.totalCombo ?: 0)
        binding?.perfectText?.text = ResourceUtils.getString(R.string.D4, singScoreDetail?.perfect ?: 0)
        binding?.missText?.text = ResourceUtils.getString(R.string.D4, singScoreDetail?.miss ?: 0)
        binding?.greatText?.text = ResourceUtils.getString(R.string.D4, singScoreDetail?.great ?: 0)
        binding?.coolText?.text = ResourceUtils.getString(R.string.D4, singScoreDetail?.cool ?: 0)
        binding?.badText?.text = ResourceUtils.getString(R.string.D4, singScoreDetail?.bad ?: 0)
    }
}
