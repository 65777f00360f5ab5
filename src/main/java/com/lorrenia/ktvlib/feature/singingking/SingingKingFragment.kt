/*
 * Shows a singing-challenge panel: a progress bar from the current score toward a target, the
 * previous challenger's avatar and score, and buttons that open web pages. Singer updates, scores,
 * challenge info and reset signals arrive from two view models and an event bus.
 * handleSingerUpdate reads them and picks one of three display states: idle, challenger (the local
 * user is singing) or singing (someone else is). Those states share the fields singer,
 * targetScore, currentScore and animator. updateChallenger must set targetScore before updateScore
 * can give a meaningful ratio, and onDestroyView cancels the animation and clears this state.
 */
package com.lorrenia.ktvlib.feature.singingking

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.singingking.viewmodel.SingingKingViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.toPx
import com.lorrenia.quasato.ktv.bean.SingingKingChallenge
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.shared.resource.R.string
import kotlin.math.roundToInt
import lr.loadImage
import ktvroom.KtvRoomPresenter
import q71.a_2
import qu.ResetStateEvent
import ra0.EventBus
import vs.SingingKingBinding
import x90.DeepLinkRouter

class SingingKingFragment : PartyBaseFragment() {

    companion object {}

    /**
     * Created in onCreateView; every view access goes through a safe call, so calls made while it
     * is null change nothing.
     */
    private var binding: SingingKingBinding? = null

    /**
     * Last singer accepted by handleSingerUpdate (uid above 0); the challenger and singing states
     * read the current and last challenge from it, and resetState clears it.
     */
    private var singer: Singer? = null

    /**
     * Score the current challenge needs, set in updateChallenger; it is 0 when there is no
     * challenge, and getProgressRatio then returns 0.
     */
    private var targetScore = 0

    /**
     * Latest score from the score LiveData; resetProgress sets it back to 0.
     */
    private var currentScore = 0

    /**
     * Running progress animation; its own listener, or cancelAnimator, clears it.
     */
    private var animator: ObjectAnimator? = null

    private val singerViewModel by lazy {
        getViewModel(KtvRoomPresenter::class.java)
    }

    private val singingKingViewModel by lazy {
        getViewModel(SingingKingViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SingingKingBinding.inflate(inflater)
        return binding?.root
    }

    /**
     * Views are bound before observers are attached, so the progress max of 10000 is already set
     * when the first LiveData values animate the bar.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeViewModels()
        subscribeEvents()
    }

    /**
     * Any ResetStateEvent forces the idle state; the subscription is handed to addDisposable.
     */
    private fun subscribeEvents() {
        addDisposable(
                EventBus.getInstance().toObservable(ResetStateEvent::class.java)
                        .observeOn(a_2.a())
                        .subscribe {
                            onEventReceived(it)
                        }
        )
    }

    private fun bindViews() {
        binding?.run {
            layoutChallenger.setOnDebouncedClick {
                openLastH5()
            }
            ivJoinTreasureChest.setOnDebouncedClick {
                openTreasureH5()
            }
            // Enlarges the tap area of the description icon by 20.toPx() for each of the two
            // values passed.
            ivKingDescription.extendTouchDelegate(20.toPx(), 20.toPx())
            ivKingDescription.setOnDebouncedClick {
                openDescriptionH5()
            }

            // Progress uses a 0..10000 scale, so startProgressAnimation multiplies the ratio by
            // 10000; for example 0.37 becomes 3700.
            progressbarSinging.max = 10000
        }
    }

    private fun observeViewModels() {
        // A true reset is ignored while the current singer is singing, so the panel is not cleared
        // mid-song; false values do nothing.
        singingKingViewModel.getResetStateLiveData().observe(viewLifecycleOwner) {
            if (it) {
                singerViewModel.getCurrentSinger()?.let { singer ->
                    if (singer.isSinging()) return@observe
                }
                showIdleState()
            }
        }

        singingKingViewModel.getScoreLiveData().observe(viewLifecycleOwner) {
            handleScore(it)
        }

        // Challenge updates skip the king id check (needCheck false), so the previous-challenger
        // block always shows them.
        singingKingViewModel.getChallengeLiveData().observe(viewLifecycleOwner) {
            updateChallengeInfo(it, needCheck = false)
        }

        singerViewModel.getSingerLiveData().observe(viewLifecycleOwner) {
            handleSingerUpdate(it)
        }


    }

    /**
     * Each open method reads its URL from the room's config; a missing or empty URL makes the
     * click do nothing.
     */
    private fun openLastH5() {
        getRoomController().getRoomExtra()?.singingKingInfo?.configInfo?.lastH5Url?.takeIf { it.isNotEmpty() }?.let {
            DeepLinkRouter.open(context, it)
        }
    }

    private fun openTreasureH5() {
        getRoomController().getRoomExtra()?.singingKingInfo?.configInfo?.treasureChestH5Url?.takeIf { it.isNotEmpty() }?.let {
            DeepLinkRouter.open(context, it)
        }
    }


    private fun openDescriptionH5() {
        getRoomController().getRoomExtra()?.singingKingInfo?.configInfo?.descriptionH5Url?.takeIf { it.isNotEmpty() }?.let {
            DeepLinkRouter.open(context, it)
        }
    }

    /**
     * Null singers and those with uid 0 or below are dropped without touching any state. Without
     * challenge info, only the panel visibility changes by status.
     */
    private fun handleSingerUpdate(singer: Singer?) {
        singer ?: return
        if (singer.uid <= 0) return
        this.singer = singer
        if (singer.queueExtra?.singingKingInfo == null) {
            when (singer.status) {
                Singer.SingCommand.FINISH, Singer.SingCommand.GIVEUP -> {
                    showIdleState()
                }
                Singer.SingCommand.INIT, Singer.SingCommand.SINGING -> {
                    setChallengerPanelVisible(false)
                }
                else -> {}
            }
        }
        // If the singer's king id differs from the room's, including when only one of them is
        // null, only the status-based panel switch runs and the method returns.
        singer.queueExtra?.singingKingInfo?.let {
            val newKingId = it.gameStatus?.kingId
            val oldKingId = getRoomController().getRoomExtra()?.singingKingInfo?.gameStatus?.kingId
            if (newKingId != oldKingId) {
                when (singer.status) {
                    Singer.SingCommand.FINISH, Singer.SingCommand.GIVEUP -> {
                        showIdleState()
                    }
                    Singer.SingCommand.INIT, Singer.SingCommand.SINGING -> {
                        setChallengerPanelVisible(false)
                    }
                    else -> {}
                }
                return
            }

            // If the local user is among the singers, the challenger state is shown, and
            // onStartSinging is called only if they also started the song. Anyone else gets the
            // singing state. Both paths notify onSingerSinging and set the singing flag.
            if (Singer.isSingerSinging(singer)) {
                if (singer.isMeInSinger()) {
                    showChallengerState()
                    if (singer.isMeStartSinger()) {
                        singingKingViewModel.onStartSinging()
                    }
                } else {
                    showSingingState()
                }
                singingKingViewModel.onSingerSinging()
                singingKingViewModel.setSinging(true)
            } else {
                showIdleState()
            }

            // This runs after the state above. FINISH clears the singing flag and, when
            // curChallenge.status is 1, shows the current challenge as the previous entry. It
            // passes the singer's king id, so updateChallengeInfo compares that id with the
            // room's. INIT hides the challenger panel even if showIdleState just showed it.
            when (singer.status) {
                Singer.SingCommand.FINISH -> {
                    singingKingViewModel.setSinging(false)
                    val isEnterPartySuccess = singer?.queueExtra?.singingKingInfo?.curChallenge?.status == 1
                    if (isEnterPartySuccess) {
                        updateChallengeInfo(this.singer?.queueExtra?.singingKingInfo?.curChallenge, singer?.queueExtra?.singingKingInfo?.gameStatus?.kingId)
                    }
                }
                Singer.SingCommand.INIT -> {
                    setChallengerPanelVisible(false)
                }
                else -> {}
            }
        }
    }

    /**
     * Null scores are ignored.
     */
    private fun handleScore(score: Int?) {
        score?: return
        updateScore(score)
    }

    private fun onEventReceived(event: ResetStateEvent) {
        showIdleState()
    }

    /**
     * The bar jumps to 0 without animating, and the animator is cancelled in the same call, so a
     * running one cannot push the bar back up.
     */
    private fun resetProgress() {
        currentScore = 0
        binding?.progressbarSinging?.progress = 0
        cancelAnimator()
    }

    /**
     * The animation is cancelled before the state is reset; the second cancel inside resetState
     * finds animator already null.
     */
    override fun onDestroyView() {
        cancelAnimator()
        resetState()
        super.onDestroyView()

    }

    private fun resetState() {
        singer = null
        resetProgress()
    }

    @SuppressLint("SetTextI18n")
    private fun updateChallenger(challenger: SingingKingChallenge?) {
        // targetScore is set before the text and animation, so the ratio uses the new target;
        // currentScore is kept, so the text reads like "120/300".
        targetScore = challenger?.targetScore ?: 0
        binding?.ivAvatarChallenge?.let {
            it.loadImage(challenger?.profileImage, R.drawable.e3, R.drawable.e3)
        }

        binding?.tvScoreChallenge?.let {
            it.text = "$currentScore/$targetScore"
        }
        startProgressAnimation()
    }

    /**
     * With needCheck true and a singerKingId unlike the room's king id, the block shows the
     * placeholder avatar and the room's default target score. Otherwise it shows the challenger's
     * avatar and score, or the default target when challenger is null. A missing score shows "0".
     * When singerKingId is left at its default, 0 is compared with the room's king id.
     */
    private fun updateChallengeInfo(challenger: SingingKingChallenge?, singerKingId: Long? = 0, needCheck: Boolean? = true) {
        val kingId = getRoomController().getRoomExtra()?.singingKingInfo?.gameStatus?.kingId
        if (needCheck == true && singerKingId != kingId) {
            binding?.ivAvatarPrevious?.let {
                it.loadImage(null, R.drawable.e3, R.drawable.e3)
            }
            val score = getRoomController().getRoomExtra()?.singingKingInfo?.configInfo?.defaultTargetScore
            binding?.tvScorePrevious?.let {
                it.text = (score ?: 0).toString()
            }
            return
        }
        binding?.ivAvatarPrevious?.let {
            it.loadImage(challenger?.profileImage, R.drawable.e3, R.drawable.e3)
        }
        val score = if (challenger != null) challenger.score else getRoomController().getRoomExtra()?.singingKingInfo?.configInfo?.defaultTargetScore
        binding?.tvScorePrevious?.let {
            it.text = (score ?: 0).toString()
        }
    }

    private fun startProgressAnimation() {
        cancelAnimator()
        // For example, currentScore 150 with targetScore 400 gives 0.375, so the target is 3750.
        val targetProgress = (getProgressRatio() * 10000).roundToInt()
        // Animates from the bar's present position, so each new score continues from wherever the
        // last animation stopped.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
                binding?.progressbarSinging,
                PropertyValuesHolder.ofInt("progress", binding?.progressbarSinging?.progress
                        ?: 0, targetProgress)
        )
        animator.run {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    // The field is cleared only if it still holds this animator, so a cancelled
                    // older animator cannot drop a newer one.
                    if (this@SingingKingFragment.animator == animation) {
                        this@SingingKingFragment.animator = null
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (this@SingingKingFragment.animator == animation) {
                        this@SingingKingFragment.animator = null
                    }
                }
            })
            start()
        }
        // cancelAnimator at the top of this method keeps at most one animator stored here.
        this.animator = animator
    }

    /**
     * Challenger state: only the progress panel is shown, and the progress layout height is set to
     * 1.
     */
    private fun showChallengerState() {
        setProgressPanelVisible(true)
        setEmptyPanelVisible(false)
        setChallengerPanelVisible(false)
        setTitleVisible(false)
        setWaitingViewVisible(false)

        updateChallenger(singer?.queueExtra?.singingKingInfo?.curChallenge)
        setProgressLayoutHeight(true)
    }

    /**
     * Idle state: only the challenger panel is visible, and progress is reset to 0.
     */
    private fun showIdleState() {
        setProgressPanelVisible(false)
        setEmptyPanelVisible(false)
        setChallengerPanelVisible(true)
        setTitleVisible(false)
        setWaitingViewVisible(false)

        resetProgress()
        setProgressLayoutHeight(true)
    }

    /**
     * Singing state: all panels are shown. The previous challenger comes from lastChallenge,
     * checked against the king id, and the current one from curChallenge. The progress layout
     * takes its dimension height.
     */
    private fun showSingingState() {
        setProgressPanelVisible(true)
        setEmptyPanelVisible(true)
        setChallengerPanelVisible(true)
        setTitleVisible(true)
        setWaitingViewVisible(true)

        updateChallengeInfo(singer?.queueExtra?.singingKingInfo?.lastChallenge, singer?.queueExtra?.singingKingInfo?.gameStatus?.kingId)
        updateChallenger(singer?.queueExtra?.singingKingInfo?.curChallenge)
        setProgressLayoutHeight(false)
    }

    /**
     * true sets a height of 1 pixel; false uses the R.dimen.y pixel size.
     */
    private fun setProgressLayoutHeight(isChallenger: Boolean) {
        binding?.layoutPanelProgress?.let { layout ->
            val layoutParams = layout.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = if (isChallenger) 1 else ResourceUtils.getDimensionPixelSize(R.dimen.y)
            layout.layoutParams = layoutParams
        }
    }

    private fun setWaitingViewVisible(show: Boolean) {
        binding?.containerWaiting?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    private fun setProgressPanelVisible(show: Boolean) {
        binding?.layoutProgressInfo?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        binding?.progressbarSinging?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        binding?.tvScoreChallenge?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        binding?.layoutChallengeTreasure?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    private fun setChallengerPanelVisible(show: Boolean) {
        binding?.layoutChallenger?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        binding?.layoutChallengeInfo?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        // The text is set each time the panel is shown; the marquee start is posted, so it runs
        // after this text change is handled.
        if (show) {
            binding?.tvNamePrevious?.let {
                it.text = ResourceUtils.getString(string.Kw)
                // when show marquee, set horizontal scrolling to true
                it.post { startNameMarquee() }
            }
        }
    }

    private fun setEmptyPanelVisible(show: Boolean) {
        binding?.ivJoinTreasureChest?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    private fun setTitleVisible(show: Boolean) {
        binding?.layoutTitle?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        if (show) {
            binding?.tvTitle?.let {
                it.text = ResourceUtils.getString(string.yw)
                // when show marquee, set horizontal scrolling to true
                it.post { startTitleMarquee() }
            }
        }
    }

    /**
     * Listeners are removed after cancel, so no later callback runs for this animator; the field
     * is nulled either way.
     */
    private fun cancelAnimator() {
        animator?.run {
            if (isRunning) {
                cancel()
            }
            removeAllListeners()
        }
        animator = null
    }

    /**
     * A target of 0 returns 0 instead of dividing by zero, and scores above the target cap the
     * ratio at 1.
     */
    private fun getProgressRatio(): Float {
        return when {
            targetScore == 0 -> 0f
            currentScore > targetScore -> 1f
            else -> currentScore.toFloat() / targetScore.toFloat()
        }
    }


    /**
     * A TextView marquee only runs while the view is selected; horizontal scrolling lets the text
     * run past the view's width.
     */
    private fun startNameMarquee() {
        binding?.tvNamePrevious?.apply {
            setHorizontallyScrolling(true)
            isSelected = true
        }
    }

    private fun startTitleMarquee() {
        binding?.tvTitle?.apply {
            setHorizontallyScrolling(true)
            isSelected = true
        }
    }

    /**
     * currentScore is stored before animating, so the ratio uses the new score against the
     * targetScore from the last updateChallenger.
     */
    @SuppressLint("SetTextI18n")
    private fun updateScore(score: Int?) {
        currentScore = score ?: 0
        binding?.tvScoreChallenge?.let {
            it.text = "$score/$targetScore"
        }
        startProgressAnimation()
    }

}
