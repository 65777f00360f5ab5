/*
 * Runs a two-team score battle panel in a party room. It takes room messages and status
 * notifications through handleMessage and keeps red and blue scores plus red's share of the total.
 * From these it redraws the score text, a two-colour progress bar, a sliding indicator, owner-only
 * start/end/skip buttons, a server-clock countdown and PAG animations. Initial state comes from
 * fragment arguments written by setFightArgs; onViewCreated applies it after bindViews has reset
 * the UI to defaults. Each status notification replaces statusNotify, which the button, countdown
 * and result code read afterwards. When a status-3 notification arrives, the result animation
 * plays, then member avatars fly out of the result layouts and a room refresh event follows.
 */
package com.lorrenia.ktvlib.feature.teamfight

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchViewTarget
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.feature.teamfight.view.TeamFightTopUserView
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.fragment.TeamFightSeatFragment
import com.lorrenia.live.utils.ViewPositionUtils
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.quasato.core.toolkit.ActivityChecker
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.online.smgateway.bean.TeamFightInitData
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightRankUpdateNotify
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightScoreUpdateNotify
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightStatusNotify
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightTypeNotify
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.TeamFightFragmentBinding
import dialog.DialogHelper
import eventbus.AppEventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.libpag.PAGView
import partyroom.TeamFightViewModel
import lp0.RoomRefreshEvent
import timeformat.TimeFormatUtils

/**
 * Implements TeamFightTopUserView.UserClickListener so taps in the top-user strip reach
 * onUserClick.
 */
class TeamFightCoreFragment : PartyBaseFragment(), TeamFightTopUserView.UserClickListener {

    private val teamFightViewModel by lazy { getViewModel(TeamFightViewModel::class.java) }
    private val roomViewModel by lazy { obtainViewModel(RoomViewModel::class.java) }
    private var initData: TeamFightInitData? = null
    /**
     * Chooses the rules text in showDetailDialog: 1 picks the gold details, any other value the
     * starlight details.
     */
    private var fightType: Int = 0
    /**
     * Latest fight status, read by the buttons, countdown and result animation. It stays null
     * until init data or a status notification arrives, and the start button treats null like
     * status 0.
     */
    private var statusNotify: TeamFightStatusNotify? = null
    /**
     * Only one countdown runs at a time: updateCountDown disposes this before starting a new one,
     * and onDestroyView disposes it too.
     */
    private var countDownDisposable: Disposable? = null
    private var progressAnimator: ObjectAnimator? = null
    private var translationAnimator: ValueAnimator? = null
    private var redScore: Long = 0
    private var blueScore: Long = 0
    /**
     * Red's share of the total score, from 0 to 1, or -1 for "no score data". With -1 the bar is
     * drawn at the midpoint.
     */
    private var progressRatio: Float = -1f
    /**
     * Set in onCreateView; every view access goes through ?., so that work is skipped while this
     * is null.
     */
    private var binding: TeamFightFragmentBinding? = null

    companion object {
        private const val KEY_FIGHT_ARGS_FIGHT_TYPE = "key_fight_type"
        private const val KEY_FIGHT_ARGS_INIT_DATA = "key_init_data"
        private const val FLY_DURATION_MS = 333L
        private const val RESULT_DELAY_MS = 300L
        private const val PROGRESS_MIN = 0
        /**
         * Progress bar scale. Red is drawn as progress and blue as secondaryProgress on the same
         * 0..10 000 range, so a ratio of 0.75 gives 7500 and 2500.
         */
        private const val PROGRESS_MAX = 10_000
        private const val PROGRESS_MIDDLE = PROGRESS_MAX / 2

        @JvmStatic
        fun setFightArgs(fragment: TeamFightCoreFragment, initData: TeamFightInitData?, fightType: Int?) {
            val arguments = fragment.arguments ?: Bundle()
            if (initData != null) {
                fightType?.let {
                    arguments.putInt(KEY_FIGHT_ARGS_FIGHT_TYPE, it)
                }
                arguments.putParcelable(KEY_FIGHT_ARGS_INIT_DATA, initData)
            }
            fragment.arguments = arguments
        }
    }

    /**
     * Attached to a PAG view when playback starts. It hides non-looping animations once they
     * finish and then runs the optional end callback.
     */
    private class PagAnimListener(private val isLoop: Boolean?, private val view: PagAnimView, private val animEnd: (() -> Unit)?) : PAGView.PAGViewListener {
        override fun onAnimationStart(pagView: PAGView) {

        }

        override fun onAnimationEnd(pagView: PAGView) {
            // A looping animation (isLoop true) stays visible; null or false counts as
            // non-looping, so the view is set to GONE.
            if (isLoop != true) {
                view.visibility = View.GONE
            }
            animEnd?.invoke()
        }

        override fun onAnimationCancel(pagView: PAGView) {

        }

        override fun onAnimationRepeat(pagView: PAGView) {

        }

        override fun onAnimationUpdate(view: PAGView?) {

        }

    }


    /**
     * Dispatches by message id. 900401 carries a room command whose tinyType selects a JSON
     * notification. 700103 carries the room's user list. 700249 carries a status notification.
     * Payloads of the wrong type fail the safe cast and are dropped.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            900401 -> {
                handleRoomMessage(msg)
            }
            700103 -> {
                val list = msg.obj as? MutableList<UserInfo>
                if (list != null) {
                    findMyUser(list)
                }
            }
            700249 -> {
                val notify = msg.obj as? TeamFightStatusNotify
                if (notify != null) {
                    onStatusNotify(notify)
                }
            }
        }
    }

    private fun handleRoomMessage(msg: Message) {
        // Non-command payloads end handling here.
        val command = msg.obj as? RoomMessageCommand ?: return
        when (command.tinyType) {
            50 -> {
                // tinyContent is parsed into the class matching the tinyType: 50 updates the fight
                // type, 47 updates a team's top-user list, 46 updates a team score. A null parse
                // result is skipped.
                val notify = JsonUtils.fromJson(command.tinyContent, TeamFightTypeNotify::class.java)
                if (notify != null) {
                    onTypeNotify(notify)
                }
            }
            47 -> {
                val notify = JsonUtils.fromJson(command.tinyContent, TeamFightRankUpdateNotify::class.java)
                if (notify != null) {
                    updateRankList(notify)
                }
            }
            46 -> {
                val scoreUpdate = JsonUtils.fromJson(command.tinyContent, TeamFightScoreUpdateNotify::class.java)
                if (scoreUpdate != null) {
                    onScoreUpdate(scoreUpdate)
                }
            }
        }
    }

    private fun onScoreUpdate(scoreUpdate: TeamFightScoreUpdateNotify?) {
        if (scoreUpdate == null) {
            return
        }
        // The score is stored first so that the redraw and the leader report both see the new
        // totals.
        applyScoreUpdate(scoreUpdate)
        updateScoreAndProgress()
        // The leader code sent to the room view model is 1 when red is ahead, 0 on a tie and 2
        // when blue is ahead. For example, red 500 against blue 300 sends 1.
        val result = when {
            redScore > blueScore -> {
                1
            }
            redScore == blueScore -> {
                0
            }
            else -> {
                2
            }
        }
        roomViewModel.updateLeadingTeam(result)
    }

    private fun applyScoreUpdate(scoreUpdate: TeamFightScoreUpdateNotify?) {
        if (scoreUpdate == null) {
            return
        }
        // teamId 1 writes the red score; any other team id writes the blue score. A null teamScore
        // counts as 0.
        if (scoreUpdate.teamId == 1) {
            redScore = scoreUpdate.teamScore ?: 0L
        } else {
            blueScore = scoreUpdate.teamScore ?: 0L
        }
        val total = blueScore + redScore
        // Recomputed from both stored totals, so an update for one team keeps the other team's
        // last value. For example, red 300 and blue 100 give 0.75; two zero totals give 0.5
        // instead of dividing by zero.
        progressRatio = if (total == 0L) {
            0.5f
        } else {
            redScore.toFloat() / total
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the framework attaches the returned root.
        return TeamFightFragmentBinding.inflate(inflater).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        // Animators and the countdown are stopped before the view goes away, so their callbacks
        // stop writing into the old views.
        stopAllAnimations()
        disposeCountDown()
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews ends with resetFightUi, and readArguments then overwrites that default state
        // with any init data. Running them in the other order would wipe the initial scores.
        bindViews()
        observeViewModel()
        readArguments()
    }

    private fun readArguments() {
        // getInt returns 0 for a missing key; a null arguments Bundle also gives 0.
        fightType = arguments?.getInt(KEY_FIGHT_ARGS_FIGHT_TYPE) ?: 0
        setFightType(fightType)
        initData = arguments?.getParcelable(KEY_FIGHT_ARGS_INIT_DATA)
        // Without init data the panel keeps the defaults set by resetFightUi.
        initData?.let {
            // The initial top lists are passed through updateRankList as synthetic rank
            // notifications, team 1 for red and team 2 for blue.
            val redNotify = TeamFightRankUpdateNotify().apply {
                teamId = 1
                userList = it.redTeamTops
            }
            updateRankList(redNotify)
            val blueNotify = TeamFightRankUpdateNotify().apply {
                teamId = 2
                userList = it.blueTeamTops
            }
            updateRankList(blueNotify)
            redScore = it.redScore
            blueScore = it.blueScore
            progressRatio = if (blueScore + redScore == 0L) {
                0.5f
            } else {
                redScore.toFloat() / (blueScore + redScore)
            }
            // The initial state is drawn without animation, so the bar and indicator jump straight
            // to position.
            updateScoreAndProgress(needAnim = false)
            // Builds a status record from the init data so the countdown, buttons and result code
            // can treat it like a live notification.
            statusNotify = TeamFightStatusNotify().apply {
                fightType = it.fightType
                status = it.fightStatus
                endTime = it.endTime
                redScore = it.redScore
                blueScore = it.blueScore
            }
            updateCountDown()
            // The looping PK animation plays only if the fight is already at status 1 when the
            // panel opens.
            updatePkAnim(statusNotify?.status == 1)
            // The init data's fight type replaces the value read from the argument key.
            setFightType(it.fightType)
        }
    }

    private fun bindViews() {
        binding?.let {
            it.ivDetail.setOnDebouncedClick {
                showDetailDialog()

            }
            it.tvStart.setOnDebouncedClick {
                // The start button asks the view model to move the room's fight to status 1; skip
                // asks for status 0. The end dialog asks for status 2.
                teamFightViewModel.changeFightStatus(currentRoomId(), 1)
                AnalyticsTracker.track("voice_voiceroom_startgame_click", AnalyticsTracker.EventBuilder()
                    .put("room_id", currentRoomId()))
            }
            it.tvEnd.setOnDebouncedClick {
                showEndGameDialog()

            }
            it.tvSkip.setOnDebouncedClick {
                teamFightViewModel.changeFightStatus(currentRoomId(), 0)
                AnalyticsTracker.track("voice_voiceroom_skip_endtime_click", AnalyticsTracker.EventBuilder()
                    .put("room_id", currentRoomId()))
            }
            val context = it.tvCountDown.context
            // The nine-patch countdown background loads only when the view's context is valid;
            // otherwise the text keeps its layout background.
            val requestManager = if (context != null && context.isValidContext()) Glide.with(context) else null
            requestManager?.asBitmap()?.load(R.drawable.team_fight_count_down_bg)
                ?.into(NinePatchViewTarget(it.tvCountDown.context, it.tvCountDown))

        }
        // Uses replace, so a repeated call swaps the seat fragment rather than stacking another
        // one.
        showSeatFragment()
        resetFightUi()
    }

    private fun observeViewModel() {
        // The buttons depend on the owner role, so each role change recomputes their visibility
        // against the current statusNotify.
        teamFightViewModel.getRoleLiveData().observe(viewLifecycleOwner) {
            updateButtonVisibility()
        }
    }

    private fun updateRankList(notify: TeamFightRankUpdateNotify?) {
        if (notify == null) {
            return
        }
        binding?.let {
            // Passes true for team 2, so the same strip renders either side, and passes this
            // fragment as the click listener.
            it.layoutTopUsers.bindUsers(notify.userList, notify.teamId == 2, this)
        }
    }

    private fun onTypeNotify(typeNotify: TeamFightTypeNotify?) {
        if (typeNotify == null) {
            return
        }
        setFightType(typeNotify.fightType)
    }

    // Looks up the logged-in user in the room's user list; the result is not used yet.
    private fun findMyUser(list: List<UserInfo>) {
        val loginUid = UserManager.currentUserIdLong()
        val myUser = list.firstOrNull { it.uid == loginUid }
    }

    private fun setFightType(type: Int) {
        fightType = type
    }

    private fun updateButtonVisibility() {
        // Only the room owner sees buttons: start for status 0 or no status yet, end for status 1,
        // skip for status 3. Any other status hides all three.
        val isOwner = teamFightViewModel.isRoomOwner()
        binding?.let {
            it.tvStart?.visibility = if (isOwner && (statusNotify?.status ?: 0) == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            it.tvEnd.visibility = if (isOwner && statusNotify?.status == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            it.tvSkip.visibility = if (isOwner && statusNotify?.status == 3) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // While the start button shows, the VS animation is stopped and hidden. Otherwise it plays
        // on a loop, and playPagAnim ignores the call if it is already playing.
        if (binding?.tvStart?.visibility == View.VISIBLE) {
            binding?.pagVs?.let {
                it.visibility = View.GONE
            }
            binding?.pagVs?.let {
                it.stop()
                it.visibility = View.GONE
            }
        } else {
            binding?.pagVs.playPagAnim("assets://pag/team_fight_vs.pag", true, null)
        }
    }

    // 点击详情规则
    private fun showDetailDialog() {
        if (!ActivityChecker.isAvailable(context)) {
            return
        }
        // Returns silently when the room extra data has no team fight detail.
        val detail = getRoomExtraBean()?.teamFightDetail ?: return
        val content = if (fightType == 1) {
            TeamFightDetailFormatter.formatContent(detail.goldDetails)
        } else {
            TeamFightDetailFormatter.formatContent(detail.starlightDetails)
        }
        DialogHelper.createAlertDialog(context, detail.title, content, ResourceUtils.getString(SharedR.string.got_it)) { di, _ -> dismissDetailDialog(di) }?.show()

    }

    // 点击结束游戏
    private fun showEndGameDialog() {
        if (!ActivityChecker.isAvailable(context)) {
            return
        }
        // Cancel only dismisses the dialog. The confirm action asks for status 2 and tracks the
        // click.
        DialogHelper.createConfirmDialog(context, null,
                ResourceUtils.getString(SharedR.string.team_fight_end_confirm),
                ResourceUtils.getString(SharedR.string.dialog_cancel),
                { dialog, _ ->
                    dialog?.dismiss()
                },
                ResourceUtils.getString(SharedR.string.team_fight_end),
                { _, _ ->
                    teamFightViewModel.changeFightStatus(currentRoomId(), 2)
                    AnalyticsTracker.track("voice_voiceroom_endgame_click", AnalyticsTracker.EventBuilder()
                            .put("room_id", currentRoomId()))
                })?.let {
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick a
            // button.
            it.setCancelable(false)
            it.show()
        }
    }

    private fun dismissDetailDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun stopAllAnimations() {
        // Only running animators are cancelled and cleared. A finished animator reference is kept
        // until the next animation replaces it.
        if (progressAnimator?.isRunning == true) {
            progressAnimator?.cancel()
            progressAnimator = null
        }
        if (translationAnimator?.isRunning == true) {
            translationAnimator?.cancel()
            translationAnimator = null
        }
        binding?.let {
            // Each PAG view is stopped only if it is playing.
            if (it.pagProgressPk.isPlaying) {
                it.pagProgressPk.stop()
            }
            if (it.pagVs.isPlaying) {
                it.pagVs.stop()
            }
            if (it.pagCountDown.isPlaying) {
                it.pagCountDown.stop()
            }
            if (it.pagTie.isPlaying) {
                it.pagTie.stop()
            }
            if (it.pagRedResult.isPlaying) {
                it.pagRedResult.stop()
            }
            if (it.pagBlueResult.isPlaying) {
                it.pagBlueResult.stop()
            }
        }
    }

    private fun disposeCountDown() {
        countDownDisposable?.dispose()
    }

    private fun updatePkAnim(isStart: Boolean?) {
        // Start plays the PK progress animation on a loop. Anything else (false or null) stops it
        // if it is playing and hides the view.
        if (isStart == true) {
            binding?.let {
                it.pagProgressPk?.let { view ->
                    view.playPagAnim("assets://pag/team_fight_progress_pk.pag", true, null)
                }
            }
        } else {
            binding?.let {
                it.pagProgressPk?.let { view ->
                    if (view.isPlaying) {
                        view.stop()
                    }
                    view.visibility = View.GONE
                }
            }
        }
    }

    private fun updateScoreAndProgress(needAnim: Boolean? = true) {
        // Zero or negative scores show as the literal "0" rather than a formatted number.
        binding?.tvRedScore?.text = if (redScore <= 0) "0" else redScore.formatNumber()
        binding?.tvBlueScore?.text = if (blueScore <= 0) "0" else blueScore.formatNumber()
        // The -1 "no data" ratio finishes any running animators and puts both bar layers at the
        // midpoint, 5000 each.
        if (progressRatio == -1f) {
            if (progressAnimator?.isRunning == true) {
                progressAnimator?.end()
            }
            if (translationAnimator?.isRunning == true) {
                translationAnimator?.end()
            }
            binding?.progressScore?.progress = PROGRESS_MIDDLE
            binding?.progressScore?.secondaryProgress = PROGRESS_MIDDLE
        } else if (needAnim == false) {
            if (progressAnimator?.isRunning == true) {
                progressAnimator?.end()
            }
            if (translationAnimator?.isRunning == true) {
                translationAnimator?.end()
            }
            // Uses progressFraction rather than the raw ratio, so a side that has no points still
            // keeps a sliver of bar under the indicator.
            val redProgress = (progressBarMaxValue * progressFraction).roundToInt()
            val blueProgress = (progressBarMaxValue * (1 - progressFraction)).roundToInt()
            binding?.progressScore?.progress = redProgress
            binding?.progressScore?.secondaryProgress = blueProgress
        } else {

            // Animated path: any running bar animation is cancelled, and a new 300 ms animator
            // moves both layers at once from their current values to the new ones.
            if (progressAnimator?.isRunning == true) {
                progressAnimator?.cancel()
            }
            val redProgress = (progressBarMaxValue * progressFraction).roundToInt()
            val blueProgress = (progressBarMaxValue * (1 - progressFraction)).roundToInt()
            // The animation starts from what the bar shows now, not from the last computed target,
            // so an interrupted animation continues smoothly.
            val from = binding?.progressScore?.progress ?: PROGRESS_MIN
            val fromBlue = binding?.progressScore?.secondaryProgress ?: PROGRESS_MIN
            val to = redProgress
            val toBlue = blueProgress
            val redHolder = PropertyValuesHolder.ofInt("progress", from, to)
            val blueHolder = PropertyValuesHolder.ofInt("secondaryProgress", fromBlue, toBlue)
            progressAnimator = ObjectAnimator.ofPropertyValuesHolder(binding?.progressScore, redHolder, blueHolder).apply {
                duration = 300L
                start()
                if (progressRatio == -1f) {
                    end()
                } else {
                    start()
                }
            }
        }
        // The indicator is moved on every call, with the same animate-or-jump choice as the bar.
        updateTranslation(needAnim)
    }

    private val progressBarMaxValue: Int
        get() {
            return PROGRESS_MAX
        }

    private fun updateTranslation(needAnim: Boolean?) {
        // The indicator is positioned across the full screen width: it is centred on the red share
        // of the width and clamped so it never goes off either edge.
        val viewWidth = ResourceUtils.getDimension(R.dimen.team_fight_progress_indicator_width)
        val screenWidth = ScreenUtils.getScreenWidth()
        val endMargin = ResourceUtils.getDimension(R.dimen.team_fight_progress_margin)
        // Two zero scores centre the indicator at 0.5. A ratio of exactly 0 pins it to the left
        // edge (0f) when blue has points, and to 1f when red has points.
        val fraction = if (redScore == 0L && blueScore == 0L) {
            0.5f
        } else {
            if (progressRatio == 0f && redScore > 0) {
                1f
            } else if (progressRatio == 0f && blueScore > 0) {
                0f
            } else {
                progressRatio
            }
        }
        // For example, screen 1080 px, indicator 60 px, fraction 0.75: line is 810 − 30 = 780,
        // which is inside 0..1020, so toX is 780. At fraction 0.01, line is −19.2 and is clamped
        // to 0.
        val line = (screenWidth * fraction) - viewWidth * 0.5f
        val toX = when (fraction) {
            -1f, 0f -> 0f
            1f -> screenWidth - viewWidth
            else -> {
                if (line < 0) {
                    0f
                } else if (line > screenWidth - viewWidth) {
                    screenWidth - viewWidth
                } else {
                    line
                }
            }
        }
        // Each animated move starts from the indicator's current translation and stores the new
        // animator so stopAllAnimations can cancel it.
        if (needAnim == true) {
            val fromX = binding?.viewProgressIndicator?.translationX ?: 0f
            translationAnimator = ValueAnimator.ofFloat(fromX, toX).apply {
                duration = 300L
                addUpdateListener {
                    onTranslationUpdate(it)
                }
                start()
            }
        } else {
            binding?.viewProgressIndicator?.translationX = toX
        }
    }

    private val progressFraction: Float
        get() {
            // Clamps the ratio so the bar boundary never goes past half the indicator's width
            // inside the margins.
            val margin = ResourceUtils.getDimension(R.dimen.team_fight_progress_margin)
            val body = ScreenUtils.getScreenWidth().toFloat() - 2 * margin
            val progressWidth = ResourceUtils.getDimension(R.dimen.team_fight_progress_indicator_width)
            // For example, screen 1080, margin 20 and indicator 60 give body 1040 and start (30 −
            // 20) / 1040 ≈ 0.0096, with end ≈ 0.9904. A ratio of 0 then draws red as about 96 of
            // 10 000.
            val start = (progressWidth * 0.5f - margin) / body
            val end = 1 - start
            return if (progressRatio < start) {
                start
            } else if (progressRatio > end) {
                end
            } else {
                progressRatio
            }
        }

    private fun onTranslationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        binding?.viewProgressIndicator?.translationX = value
    }

    private fun onStatusNotify(notify: TeamFightStatusNotify?) {
        if (notify == null) {
            return
        }
        // Stored before any UI work, because the button, countdown and result code read
        // statusNotify rather than the argument.
        statusNotify = notify
        setFightType(notify.fightType)
        // Status 1 starts the playing countdown, the intro animation and the looping PK bar.
        // Status 3 starts the post-fight countdown and the result animation and stops the PK bar.
        // Status 0 resets everything. Other values only update the stored status and fight type.
        when (notify.status) {
            1 -> {
                updateButtonVisibility()
                updateCountDown(true)
                playCountDownAnim()
                updatePkAnim(true)
            }
            3 -> {
                updateButtonVisibility()
                updateCountDown(false)
                playResultAnim()
                updatePkAnim(false)
            }
            0 -> {
                resetFightUi()
            }
        }
    }

    private fun resetFightUi() {
        // Buttons and countdown are refreshed from statusNotify. The top lists return to defaults,
        // scores go to zero with the bar at the midpoint, and the PK animation is stopped.
        updateButtonVisibility()
        updateCountDown(false)
        binding?.layoutTopUsers?.showDefaultTeams()
        resetState()
        updatePkAnim(false)
    }

    private fun resetState() {
        redScore = 0
        blueScore = 0
        // -1 rather than 0.5 marks "no scores", so updateScoreAndProgress takes its midpoint
        // branch.
        progressRatio = -1f
        updateScoreAndProgress(false)
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountDown(needDelay: Boolean? = false) {
        // Any running countdown is disposed first, so ticks from an earlier status cannot
        // overwrite the new text.
        disposeCountDown()
        if (statusNotify == null) {
            binding?.tvCountDown?.text = ResourceUtils.getString(SharedR.string.team_fight_count_down_default)
            return
        }
        when (statusNotify?.status) {
            0 -> {
                binding?.tvCountDown?.text = ResourceUtils.getString(SharedR.string.team_fight_count_down_default)
            }
            1,
            3 -> {
                val endTime = statusNotify?.endTime ?: 0L
                // endTime is compared in seconds against ServerClock.now() divided by 1000. If no
                // time is left, the method returns early and the text keeps whatever it showed
                // before.
                var lastSeconds = endTime - ServerClock.now() / 1000
                if (lastSeconds <= 0) {
                    return
                }
                val label =
                        if (statusNotify?.status == 1) ResourceUtils.getString(SharedR.string.team_fight_playing_count_down) else ResourceUtils.getString(SharedR.string.team_fight_ended_count_down)
                // At the start of play (needDelay with status 1), ticking waits 3 seconds and
                // those 3 seconds are taken off the total, matching the countdown animation played
                // alongside.
                val delay = if (needDelay == true && statusNotify?.status == 1) 3 else 0
                if (needDelay == true && statusNotify?.status == 1) {
                    lastSeconds -= 3
                }
                val totalSeconds = lastSeconds
                // intervalRange emits 0 to totalSeconds − 1, one per second. For example, 90
                // seconds left with the delay gives 87: after 3 s the text shows 87 s, then counts
                // down to 1 s before completing.
                countDownDisposable = Observable
                        .intervalRange(0, totalSeconds, delay.toLong(), 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Each tick shows the seconds still remaining, converted to
                            // milliseconds for the formatter and prefixed by the playing or ended
                            // label.
                            val countDownText = TimeFormatUtils.formatDuration((totalSeconds - it!!) * 1000L)
                            binding?.tvCountDown?.text = "$label $countDownText"
                        }, { ignoreError(it) }) {
                            onCountDownFinished()
                        }
            }
            else -> {
                binding?.tvCountDown?.text = ResourceUtils.getString(SharedR.string.team_fight_count_down_default)
            }

        }
    }

    private fun onCountDownFinished() {
    }

    private fun ignoreError(throwable: Throwable) {

    }

    private fun showTeamAvatars() {
        // With no member data there is nothing to fly, so only the room refresh is posted.
        val members = roomViewModel.getTeamMembers()
        if (members.isNullOrEmpty()) {
            AppEventBus.getInstance().post(RoomRefreshEvent())
            return
        }
        // The result uses the scores carried by the status notification, not the locally
        // accumulated totals.
        val resultRedScore = statusNotify?.redScore ?: 0L
        val resultBlueScore = statusNotify?.blueScore ?: 0L
        // On a tie every member gets the tie avatar in the shared tie layout; MVP marks are not
        // shown.
        if (resultRedScore == resultBlueScore) {
            val drawTeamViewList = mutableListOf<Pair<Point, ImageView>>()
            for ((_, info) in members) {
                val view = createAvatarView(resultRedScore, resultBlueScore, false)
                drawTeamViewList.add(info.position to view)
            }
            binding?.layoutTieResult?.let {
                flyAvatars(it, drawTeamViewList)
            }
        } else {
            val redViewList = mutableListOf<Pair<Point, ImageView>>()
            // Team 1 members go to the red layout. Each avatar compares red against blue, and
            // membership in mvpUids overrides win or lose.
            val redTeamMembers = members.filter { it.value.teamId == 1 }
            for ((uid, info) in redTeamMembers) {
                val view = createAvatarView(resultRedScore, resultBlueScore, statusNotify?.mvpUids?.contains(uid))
                redViewList.add(
                        info.position to view
                )
            }
            binding?.layoutRedResult?.let {
                flyAvatars(it, redViewList)
            }
            val blueViewList = mutableListOf<Pair<Point, ImageView>>()
            val blueTeamMembers = members.filter { it.value.teamId == 2 }
            for ((uid, info) in blueTeamMembers) {
                // Blue passes its scores in swapped order, so the same comparison in
                // createAvatarView yields blue's own win or lose.
                val view = createAvatarView(resultBlueScore, resultRedScore, statusNotify?.mvpUids?.contains(uid))
                blueViewList.add(
                        info.position to view
                )
            }
            binding?.layoutBlueResult?.let {
                flyAvatars(it, blueViewList)
            }
        }


        // The refresh is posted 300 ms after the fly animations start, without waiting for them to
        // finish.
        binding?.containerView?.postDelayed({
            AppEventBus.getInstance().post(RoomRefreshEvent())
        }, RESULT_DELAY_MS)

    }

    private fun createAvatarView(selfScore: Long, otherScore: Long, isMvp: Boolean?): ImageView {
        // MVP is checked first, so an MVP always gets the MVP frame whatever the score.
        val resId = when {
            isMvp == true -> R.drawable.team_fight_avatar_mvp
            selfScore > otherScore -> R.drawable.team_fight_avatar_win
            selfScore == otherScore -> R.drawable.team_fight_avatar_tie
            else -> R.drawable.team_fight_avatar_lose
        }
        return ImageView(context).apply {
            // A generated id is needed because flyAvatars constrains the view through
            // ConstraintSet, which works by view id.
            id = View.generateViewId()
            this.setImageDrawable(ResourceUtils.getDrawable(resId))
            this.layoutParams = ConstraintLayout.LayoutParams(ResourceUtils.dpToPx(50), ResourceUtils.dpToPx(50))
        }
    }

    private fun showSeatFragment() {
        val f = createFragment(TeamFightSeatFragment::class.java)
        childFragmentManager.beginTransaction()
            .replace(R.id.team_fight_seat_container, f)
            .commit()
    }

    private fun playCountDownAnim() {
        // Skipped until the view is ready.
        if (!isViewReady()) {
            return
        }
        binding?.pagCountDown.playPagAnim("assets://pag/team_fight_count_down.pag")
    }

    private fun playResultAnim() {
        if (!isViewReady()) {
            return
        }
        val notify = statusNotify ?: return
        val redScore = notify.redScore
        val blueScore = notify.blueScore
        // A tie plays one tie animation. Otherwise the red and blue views each play win or lose
        // from their own side's view.
        if (redScore == blueScore) {
            binding?.pagTie.playPagAnim("assets://pag/team_fight_tie.pag") {
                showTeamAvatars()
            }
        } else {
            // Only the red animation carries the end callback, so the avatars fly once per result
            // and not twice.
            binding?.pagRedResult.playPagAnim(if (redScore > blueScore) {
                "assets://pag/team_fight_win.pag"
            } else {
                "assets://pag/team_fight_lose.pag"
            }) {
                showTeamAvatars()

            }

            binding?.pagBlueResult.playPagAnim(if (blueScore > redScore) {
                "assets://pag/team_fight_win.pag"
            } else {
                "assets://pag/team_fight_lose.pag"
            })
        }

    }


    private fun PagAnimView?.playPagAnim(animPath: String, isLoop: Boolean? = false, animEnd: (() -> Unit)? = null) {
        val realView = this
        if (realView == null) {
            return
        }
        // Plays only while the fragment is attached and this view is not already playing; a repeat
        // call during playback does nothing.
        if (isAdded && !realView.isPlaying) {
            realView.visibility = View.VISIBLE
            realView.setScaleMode(1)
            realView.setPath(animPath)
            realView.play()
            // The listener is added after play() and later hides the view and runs animEnd when
            // playback ends.
            realView.addListener(PagAnimListener(isLoop, realView, animEnd))
        }
    }

    private class ClearViewsListener(private val layout: ConstraintLayout) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Posted so the views are removed after the animation frame finishes. removeAllViews
            // clears every child of the layout, not just the avatars.
            layout.post {
                layout.removeAllViews()
            }
        }
    }

    private fun flyAvatars(parentLayout: ConstraintLayout, views: List<Pair<Point, ImageView>>) {
        if (views.isEmpty()) {
            return
        }
        // The layout's centre is the reference point for every avatar's move.
        val targetPoint = ViewPositionUtils.getViewCenter(parentLayout)
        val animators = mutableListOf<Animator>()
        for ((point, view) in views) {
            // Each avatar is added, then constrained to all four parent edges so it starts centred
            // in the layout.
            parentLayout.addView(view)
            val set = ConstraintSet()
            // Cloning after each addView keeps the earlier avatars' constraints when the set is
            // applied again.
            set.clone(parentLayout)
            set.connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            set.connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            set.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            set.connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            set.applyTo(parentLayout)
            animators.addAll(createFlyAnimators(view, targetPoint!!, point))
        }
        // All avatars scale and move together over 333 ms with ease-in-out; the listener clears
        // the layout at the end.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        animatorSet.duration = FLY_DURATION_MS
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.addListener(ClearViewsListener(parentLayout))
        animatorSet.start()
    }

    /**
     * The avatar grows from scale 0 to 1 while moving by the second point minus the first.
     * flyAvatars passes the layout centre first and the member's point second, so a centred avatar
     * ends up offset onto the member's point.
     */
    private fun createFlyAnimators(imageView: ImageView, originPoint: Point, targetPoint: Point): List<Animator> {
        val result = mutableListOf<Animator>()
        val endX = targetPoint.x.toFloat()
        val endY = targetPoint.y.toFloat()
        val sX = ObjectAnimator.ofFloat(imageView, "scaleX", 0F, 1f)
        val sY = ObjectAnimator.ofFloat(imageView, "scaleY", 0F, 1f)
        val tX = ObjectAnimator.ofFloat(imageView, "translationX", endX - originPoint.x)
        val tY = ObjectAnimator.ofFloat(imageView, "translationY", endY - originPoint.y)
        result.add(sX)
        result.add(sY)
        result.add(tX)
        result.add(tY)

        return result
    }

    override fun onUserClick(user: UserInfo?) {
        if (user != null) {
            // A non-null user is forwarded as event 810005 wrapped in ShowUserDialogEvent; null
            // taps are ignored.
            sendEvent(810005, ShowUserDialogEvent(user))
        }
    }
}
