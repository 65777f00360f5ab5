/*
 * Shows a room-versus-room PK panel: both sides' star totals, a split bar with a moving divider, a
 * level bar for this room, top-contributor avatars, a countdown to the PK end, and the other
 * room's seats and mute control. Data comes in through handleMessage codes, onJoinRoom and
 * view-model observers. applyRoomPkStatus maps each PK status so that "self" is always this room
 * and "duel" is the opponent. updatePkData then merges the values into fields, restarts the
 * countdown when the deadline changes, and calls refreshAll. refreshAll drives starCountAnimator,
 * whose update listener writes the interpolated counts and ratio into the views. onDestroyView
 * stops the animators, the countdown subscription and the dialog.
 */
package com.lorrenia.ktvlib.fragment

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.controller.PkStatsController
import com.lorrenia.ktvlib.feature.roompk.RoomPkTracker
import com.lorrenia.ktvlib.feature.roompk.RoomPkViewModel
import com.lorrenia.ktvlib.presenter.PkPresenter
import com.lorrenia.ktvlib.view.CountDownBtn
import com.lorrenia.ktvlib.view.MultiVoiceScreenPkSeatView
import com.lorrenia.ktvlib.view.SeatUpdateType
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncOtherRoomSeatChange
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkMuteNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkRoomInfo
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStatus
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkUpdateNotify
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import account.CurrentUserIdProvider
import databinding.MultiVoiceRoomPkBinding
import timeutil.DateFormatUtil
import numberbomb.NumberBombViewModel
import pkscore.PkScoreIconProvider
import com.lorrenia.ktvlib.utils.AlertDialogHelper
import router.CommunityRouter
import router.DeepLinkRouter
import callback.FragmentCallback
import app.ktv.event.SpeakingUserState
import com.lorrenia.ktvlib.utils.SeatUtils
import rx.Observable3
import rxdisposable.Disposable
import rxschedulers.RxSchedulers
import seat.MicSeatController
import service.ServiceLocator
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.pow

class MultiVoiceRoomPkFragment : PartyBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is created here and stays nullable, so every later view access goes through
        // binding?. or an early return and does nothing while no view exists.
        binding = MultiVoiceRoomPkBinding.inflate(inflater)
        return binding?.root
    }

    private var binding: MultiVoiceRoomPkBinding? = null

    private val roomPkViewModel: RoomPkViewModel by lazy { getViewModel(RoomPkViewModel::class.java) }
    private val numberBombViewModel: NumberBombViewModel by lazy { getViewModel(NumberBombViewModel::class.java) }
    /**
     * Lazy, so the room id is read on first use rather than at construction. The same instance is
     * returned by createPresenter.
     */
    private val presenter by lazy {
        PkPresenter(this, getRoomId())
    }
    private val seatViewModel: MicSeatController by lazy { ServiceLocator.get(MicSeatController::class.java) }
    private var dialog: Dialog? = null

    /**
     * Selects the logo icon drawn on both sides by updateLogos. It is replaced only when a status
     * carries curPkScoreType.
     */
    private var pkScoreType = 0

    /**
     * Fields prefixed self describe this room and fields prefixed duel describe the opponent.
     * applyRoomPkStatus picks from or to per side, so these never follow the server's from/to
     * order directly.
     */
    private var selfTopUsers: List<UserInfo>? = null
    private var selfStarCount = 0
    private var selfRoomInfo: KtvRoomPkRoomInfo? = null
    /**
     * The previous MVP uid of this room. updateMvp refreshes that seat before marking the new one,
     * so the old badge is cleared.
     */
    private var selfMvpUid = 0L
    /**
     * Each group holds three views for one level threshold. The group at index i is shown at full
     * alpha once the level exceeds i (see updateLevelProgress).
     */
    private val scorePlace1Views: List<View> by bindViews(R.id.score_place1_first, R.id.score_place1_second, R.id.score_place1_third)
    private val scorePlace2Views: List<View> by bindViews(R.id.score_place2_first, R.id.score_place2_second, R.id.score_place2_third)
    private val scorePlace3Views: List<View> by bindViews(R.id.score_place3_first, R.id.score_place3_second, R.id.score_place3_third)
    private val scorePlace4Views: List<View> by bindViews(R.id.score_place4_first, R.id.score_place4_second, R.id.score_place4_third)

    private var duelTopUsers: List<UserInfo>? = null
    private var duelStarCount = 0
    private var duelRoomInfo: KtvRoomPkRoomInfo? = null
    /**
     * The previous MVP uid of the other room. It has the same role as selfMvpUid but is passed to
     * the seat view by uid.
     */
    private var otherMvpUid = 0L

    private var countDownDisposable: Disposable? = null
    /**
     * The deadline on the SystemClock.elapsedRealtime clock, in milliseconds. startCountDown
     * subtracts the current elapsed time from it, so wall-clock changes do not affect the
     * countdown.
     */
    private var expiredElapsedTime: Long? = null
    private var fromSeasonLevel = 0
    private var toSeasonLevel = 0
    /**
     * Read from the fragment arguments in onViewCreated. When true, the intro animation plays
     * instead of applying the stored PK status immediately.
     */
    private var fromPkStart = false

    /**
     * Kept so startRotateAnimation can cancel a running shake before replacing it, and so
     * onDestroyView can stop it.
     */
    private var rotateAnimator: ValueAnimator? = null
    private var blinkAnimator: ValueAnimator? = null

    /**
     * The star counts currently on screen, which may be mid-animation. They are the start values
     * of the next animation, so a new update continues from what the user sees rather than from
     * zero.
     */
    private var displayedSelfStarCount = 0
    private var displayedDuelStarCount = 0
    /**
     * This room's share of the split bar. The value -1f means no ratio has been shown yet;
     * updateStarAnimation then jumps straight to the target instead of animating from -1.
     */
    private var selfDuelRatio = -1f

    /**
     * One animator is reused for all star updates. It carries three named value holders, and
     * onStarCountAnimationUpdate reads them back by name.
     */
    private val starCountAnimator = ValueAnimator()
    /**
     * Three avatar slots. Index i shows, and opens the dialog for, element i of the matching
     * top-user list.
     */
    private val selfTopAvatars: List<AvatarView?> by lazy { listOf(binding?.selfAvatar1, binding?.selfAvatar2, binding?.selfAvatar3) }
    private val duelTopAvatars: List<AvatarView?> by lazy { listOf(binding?.duelAvatar1, binding?.duelAvatar2, binding?.duelAvatar3) }
    /**
     * The order follows the level thresholds in updateLevelProgress, so the array index is
     * compared directly with the computed level.
     */
    private val scorePlaceViewLists: Array<List<View>> by lazy {
        arrayOf(
            scorePlace1Views,
            scorePlace2Views,
            scorePlace3Views,
            scorePlace4Views
        )
    }

    companion object {
        @JvmStatic
        fun setFromPkStart(fragment: MultiVoiceRoomPkFragment, isFormPkStart: Boolean) {
            // Existing arguments are reused so other keys survive. The key matches the one read in
            // onViewCreated.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putBoolean("key_form_pk_start", isFormPkStart)
            fragment.arguments = arguments
        }
    }

    private fun onNumberBombNotify(notify: NumberBombNotifyBean?) {
        // Notifies arriving while the page is inactive are dropped, not queued.
        if (!isPageActive()) return
        // Only type 6 triggers the punish animation on the seat of the notified player; every
        // other type is ignored.
        if (notify != null && notify.type == 6) {
            val uid = notify.player?.user?.uid
            binding?.screenPkSeatView?.showPunishAnim(uid, notify.seatPunishAnimInfo)
        }
    }

    fun initTab(tabIndex: Int) {

    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val list: List<UserInfo>
        // Messages are dispatched by their what code. A payload of the wrong type makes its branch
        // return without effect.
        when (msg.what) {
            700103 -> {
                // The cast cannot check the element type, so a list whose elements are not
                // UserInfo passes this check.
                list = (msg.obj as? MutableList<UserInfo>) ?: return
                refreshIfSelfInList(list)
            }
            700224 -> {
                val notify = (msg.obj as? KtvRoomPkUpdateNotify) ?: return
                handlePkUpdate(notify)
            }
            700241 -> {
                val notify = (msg.obj as? KtvRoomPkMuteNotify) ?: return
                onMuteChanged(notify)
                // After the mute state is stored, the seat view and the mute button are redrawn
                // from it.
                refreshScreenPkSeats()
            }

            720001 -> {
                updateScreenPkVisibility()
                refreshMuteViews()
            }
            // A missing or mistyped payload reaches applySeatChange as null.
            720104 -> binding?.screenPkSeatView?.applySeatChange(msg.obj as? IncrSyncOtherRoomSeatChange)
            else -> {}
        }
    }

    override fun onJoinRoom(res: JoinRoomRes, isMaster: Boolean, isReconnected: Boolean) {
        super.onJoinRoom(res, isMaster, isReconnected)
        // On join or reconnect, the status held by the room manager is replayed into the panel.
        // Without a status the panel keeps its current values.
        val status = getRoomManager().getRoomPkStatus()
        if (status != null) {
            applyPkStatus(status)
            RoomPkTracker.logEvent(status.roomPkId, "initRoomData", getRoomId())
        }
    }

    private fun applyPkStatus(status: KtvRoomPkStatus) {
        // The reported duration is stopTime minus startTime, narrowed to Int. A missing stream
        // room id is reported as an empty string.
        PkStatsController.reportScreenPk(status.screenPkStatus?.streamType, status.screenPkStatus?.streamRoomId?.toString() ?: "", (status.stopTime - status.startTime).toInt(), status.roomPkId, getRoomId())
        // Without the other room's info the method stops here, so the PK data, the other room's
        // seats and the MVPs are not applied.
        val roomId = status.getOtherRoomInfo(getRoomId())?.roomId?.toString() ?: return
        PkStatsController.updateOtherRoomMute(roomId, status.isMuteOtherRoom)
        applyRoomPkStatus(status)
        updateOtherSeats(status)
        // MVPs are applied only for a screen PK, one call for each side.
        status.screenPkStatus?.let {
            updateMvp(it.seatMvpUid, true)
            updateMvp(it.otherSeatMvpUid, false)
        }
    }

    private fun handlePkUpdate(notify: KtvRoomPkUpdateNotify) {
        // A notify addressed to this room updates only the self side. The other side's fields are
        // untouched because updatePkData ignores null arguments.
        if (notify.sendToRoomId == getRoomId()) {
            updatePkData(selfStarCount = notify.sumStarLight, selfTopUsers = notify.topUsers)
        } else {
            updatePkData(duelStarCount = notify.sumStarLight, duelTopUsers = notify.topUsers)
        }
        // The same comparison decides whether the MVP and seat scores belong to this room's seats
        // or to the other room's seats.
        val isSelf = getRoomId() == notify.sendToRoomId
        updateMvp(notify.screenSeatmvp, isSelf)
        updateSeatScores(notify.screenSeatScore, isSelf)
    }

    private fun refreshIfSelfInList(userList: List<UserInfo>) {
        val currentUid = CurrentUserIdProvider.getCurrentUser().uid
        // The refresh only runs when the current user appears in the list. Otherwise the list is
        // ignored.
        val target = userList.find { userInfo -> userInfo.uid == currentUid }
        target ?: return
        refreshPkEntryVisibility()
        refreshMuteViews()
    }


    private fun onOtherRoomClick(v: View) {
        // The deep link targets the other room as seen from this room, whichever side started the
        // PK.
        val status = getRoomManager().getRoomPkStatus() ?: return
        val roomInfo = status.getOtherRoomInfo(getRoomId()) ?: return
        CommunityRouter.open(context, DeepLinkRouter.buildPartyRoomLink(roomInfo.roomId, ""))
    }

    private fun onMuteClick(v: View) {
        // The action toggles the stored mute flag; a missing status counts as unmuted, so the
        // first tap requests mute. The view is not changed here and is redrawn when the mute
        // notify arrives.
        val mute = !(getRoomManager().getRoomPkStatus()?.isMuteOtherRoom ?: false)
        presenter.muteOtherRoom(mute)
        AnalyticsTracker2.track("voice_voiceroom_pkmute_click", AnalyticsTracker2.Params().apply {
            put("room_id", getRoomId().toString())
            put("from_user_id", CurrentUserIdProvider.getCurrentUserId().toString())
            put("to_room_id", getRoomManager().getRoomPkStatus()?.toRoomInfo?.roomId?.toString())
        })
    }


    /**
     * A tap on a slot with no user at that index does nothing.
     */
    private fun onSelfAvatarClick(index: Int, v: View) = selfTopUsers?.getOrNull(index)?.let { showUserDialog(it) }
    private fun onDuelAvatarClick(index: Int, v: View) = duelTopUsers?.getOrNull(index)?.let { showUserDialog(it) }
    private fun onPkStatusClick(view: View) {
        showCountDownDialog()
    }

    private fun onPkBoxClick(binding: MultiVoiceRoomPkBinding, view: View) {
        // The pk box view is shown, and a full-screen catcher layer is added that hides it again
        // on the next tap.
        binding.overlayView.setVisibility(View.VISIBLE)
        showOverlay()
        AnalyticsTracker2.track("voice_voiceroom_pkbox_click", AnalyticsTracker2.Params().apply {
            put("room_id", getRoomId().toString())
        })
    }

    private fun onStarCountAnimationUpdate(valueAnimator: ValueAnimator) {
        // The property names and types must match the holders set in updateStarAnimation: Int for
        // the counts, Float for the ratio.
        displayedSelfStarCount = valueAnimator.getAnimatedValue("selfStarCount") as Int
        displayedDuelStarCount = valueAnimator.getAnimatedValue("duelStarCount") as Int
        selfDuelRatio = valueAnimator.getAnimatedValue("selfDuelRatio") as Float
        updateStarCounts(displayedSelfStarCount, displayedDuelStarCount, selfDuelRatio)
        // The level bar follows the animated self count, so it fills in step with the number
        // display.
        updateLevelProgress(displayedSelfStarCount)
    }

    private fun startRotateAnimation() {
        // The shake alternates between -10 and +10 degrees every tenth of the cycle and returns to
        // 0 at both ends, so each repeat starts and ends level.
        val rotateValues = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0.0f, 0f),
            Keyframe.ofFloat(0.1f, -10f),
            Keyframe.ofFloat(0.2f, 10f),
            Keyframe.ofFloat(0.3f, -10f),
            Keyframe.ofFloat(0.4f, 10f),
            Keyframe.ofFloat(0.5f, -10f),
            Keyframe.ofFloat(0.6f, 10f),
            Keyframe.ofFloat(0.7f, -10f),
            Keyframe.ofFloat(0.8f, 10f),
            Keyframe.ofFloat(0.9f, -10f),
            Keyframe.ofFloat(1.0f, 0f)
        )
        rotateAnimator?.cancel()
        // Each cycle lasts 1000 ms and repeats without end. The animator is stopped only by a
        // later call to this method or by onDestroyView.
        rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(binding?.pkBox, rotateValues).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
            start()
        }
    }

    private fun refreshAll() {
        // All four redraws run after every data merge, even when only one side changed.
        updateSelfTopAvatars()
        updateDuelAvatars()
        updateStarAnimation()
        updateLogos()
    }

    private fun playPkIntroAnimation() {
        val binding = binding ?: return
        // Every animator below runs inside one 1000 ms set. Fractions written as n/30 therefore
        // split that second into 30 steps of about 33 ms.
        val flow = PropertyValuesHolder.ofKeyframe(
            View.ALPHA,
            Keyframe.ofFloat(0.0f, 0f),
            Keyframe.ofFloat(2f / 30f, 0.1f),
            Keyframe.ofFloat(1f, 0.1f)
        )
        val background = ObjectAnimator.ofPropertyValuesHolder(binding.pkIntroFrame, flow)

        val pkHalfWidth = ScreenUtils.getScreenWidth() * 0.5f
        // The self-side background slides in from half a screen width off its edge and reaches its
        // place at 1/6 of the run (about 167 ms). In RTL layouts the start offset changes sign, so
        // it enters from the mirrored side.
        val leftBgMoveValues = if (ResourceUtils.isRtl()) PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            Keyframe.ofFloat(0.0f, pkHalfWidth),
            Keyframe.ofFloat(0.16666667f, 0f),
            Keyframe.ofFloat(1f, 0f)
        ) else PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            Keyframe.ofFloat(0.0f, -pkHalfWidth),
            Keyframe.ofFloat(0.16666667f, 0f),
            Keyframe.ofFloat(1f, 0f)
        )
        val leftBg = ObjectAnimator.ofPropertyValuesHolder(binding.screenPkSeatView.pkSelfSeatLayBg, leftBgMoveValues)

        // The mirror of the self-side slide. The opponent's background enters from the opposite
        // half-width offset, so both meet in the middle at the same moment.
        val rightBgMoveValues = if (ResourceUtils.isRtl()) PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            Keyframe.ofFloat(0.0f, -pkHalfWidth),
            Keyframe.ofFloat(0.16666667f, 0f),
            Keyframe.ofFloat(1f, 0f)
        ) else PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            Keyframe.ofFloat(0.0f, pkHalfWidth),
            Keyframe.ofFloat(0.16666667f, 0f),
            Keyframe.ofFloat(1f, 0f)
        )
        val rightBg = ObjectAnimator.ofPropertyValuesHolder(binding.screenPkSeatView.pkOtherSeatLayBg, rightBgMoveValues)

        // Both seat groups stay hidden for the first 5/30 and fade in until 15/30, about 167 ms to
        // 500 ms, which is after the backgrounds have arrived.
        val seatAppearValues = PropertyValuesHolder.ofKeyframe(
            View.ALPHA,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(5f / 30f, 0f),
            Keyframe.ofFloat(15f / 30f, 1f),
            Keyframe.ofFloat(1f, 1f)
        )
        val selfSeat = ObjectAnimator.ofPropertyValuesHolder(binding.screenPkSeatView.pkSelfSeatLay, seatAppearValues)
        val otherSeat = ObjectAnimator.ofPropertyValuesHolder(binding.screenPkSeatView.pkOtherSeatLay, seatAppearValues)

        // The timer text starts later than the seats, at 10/30, but reaches full alpha at the same
        // 15/30 mark.
        val timeSeatAppearValues = PropertyValuesHolder.ofKeyframe(
            View.ALPHA,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(10f / 30f, 0f),
            Keyframe.ofFloat(15f / 30f, 1f),
            Keyframe.ofFloat(1f, 1f)
        )
        val time = ObjectAnimator.ofPropertyValuesHolder(binding.pkTimeText, timeSeatAppearValues)

        // The centre PK character appears last. It reaches 0.1 alpha at 24/30 (about 800 ms), then
        // becomes fully opaque and shrinks from 2.6x to normal size by the end.
        val logoAppearValues = PropertyValuesHolder.ofKeyframe(
            View.ALPHA,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(24f / 30f, 0.1f),
            Keyframe.ofFloat(30f / 30f, 1f),
            Keyframe.ofFloat(1f, 1f)
        )
        val logoScaleSizeValues = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(24f / 30f, 2.6f),
            Keyframe.ofFloat(1f, 1f)
        )
        val logoScaleWidthValues = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(24f / 30f, 2.6f),
            Keyframe.ofFloat(1f, 1f)
        )
        val logo = ObjectAnimator.ofPropertyValuesHolder(binding.pkCentLinePkChar, logoAppearValues, logoScaleSizeValues, logoScaleWidthValues)

        // The centre light fades in between 22/30 and 27/30, just before the logo settles.
        val lightValues = PropertyValuesHolder.ofKeyframe(
            View.ALPHA,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(22f / 30f, 0f),
            Keyframe.ofFloat(27f / 30f, 1f),
            Keyframe.ofFloat(1f, 1f)
        )
        val light = ObjectAnimator.ofPropertyValuesHolder(binding.pkCentLineLight, lightValues)

        val borderAppearValues = PropertyValuesHolder.ofKeyframe(
            View.ALPHA,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(5f / 30f, 0f),
            Keyframe.ofFloat(15f / 30f, 1f),
            Keyframe.ofFloat(1f, 1f)
        )
        val rightBorderAppearValues = PropertyValuesHolder.ofKeyframe(
            View.ALPHA,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(5f / 30f, 0f),
            Keyframe.ofFloat(15f / 30f, 1f),
            Keyframe.ofFloat(1f, 1f)
        )
        val leftEdge = ObjectAnimator.ofPropertyValuesHolder(binding.pkLeftDecor, borderAppearValues)
        val rightEdge = ObjectAnimator.ofPropertyValuesHolder(binding.pkRightDecor, rightBorderAppearValues)

        val borderBottomValues = PropertyValuesHolder.ofKeyframe(
            View.ALPHA,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(10f / 30f, 0f),
            Keyframe.ofFloat(15f / 30f, 1f),
            Keyframe.ofFloat(1f, 1f)
        )
        val edgeBottom = ObjectAnimator.ofPropertyValuesHolder(binding.pkBottomDecor, borderBottomValues)

        // playTogether starts all eleven animators at once. The staggering comes only from the
        // keyframe fractions, and the set duration applies to each child.
        AnimatorSet().apply {
            playTogether(leftBg, rightBg, background, selfSeat, otherSeat, time, logo, light, leftEdge, rightEdge, edgeBottom)
            duration = 1000
            start()
        }
    }

    fun applyRoomPkStatus(roomPkStatus: KtvRoomPkStatus) {
        // The branch is chosen by whether this room started the PK, so the self fields always
        // receive this room's values. For example, when this room is the to side, selfStarCount
        // takes toStarLight.
        if (roomPkStatus.fromRoomInfo?.roomId == getRoomId()) {
            updatePkData(
                expiredElapsedTime = roomPkStatus.expiredElapsedTime,
                selfRoomInfo = roomPkStatus.fromRoomInfo,
                selfStarCount = roomPkStatus.fromStarLight,
                selfTopUsers = roomPkStatus.fromTopUserList,
                duelRoomInfo = roomPkStatus.toRoomInfo,
                duelStarCount = roomPkStatus.toStarLight,
                duelTopUsers = roomPkStatus.toTopUserList,
                fromSeasonLevel = roomPkStatus.fromSeasonLevel,
                toSeasonLevel = roomPkStatus.toSeasonLevel,
                pkScoreType = roomPkStatus.curPkScoreType,
            )
        } else {
            updatePkData(
                expiredElapsedTime = roomPkStatus.expiredElapsedTime,
                selfRoomInfo = roomPkStatus.toRoomInfo,
                selfStarCount = roomPkStatus.toStarLight,
                selfTopUsers = roomPkStatus.toTopUserList,
                duelRoomInfo = roomPkStatus.fromRoomInfo,
                duelStarCount = roomPkStatus.fromStarLight,
                duelTopUsers = roomPkStatus.fromTopUserList,
                fromSeasonLevel = roomPkStatus.toSeasonLevel,
                toSeasonLevel = roomPkStatus.fromSeasonLevel,
                pkScoreType = roomPkStatus.curPkScoreType,
            )
        }
    }

    /**
     * A null argument leaves its field unchanged, which lets callers pass only the values they
     * know. Non-null values overwrite their fields.
     */
    fun updatePkData(
        expiredElapsedTime: Long? = null,
        selfRoomInfo: KtvRoomPkRoomInfo? = null,
        selfStarCount: Int? = null,
        selfTopUsers: List<UserInfo>? = null,
        duelRoomInfo: KtvRoomPkRoomInfo? = null,
        duelStarCount: Int? = null,
        duelTopUsers: List<UserInfo>? = null,
        fromSeasonLevel: Int? = null,
        toSeasonLevel: Int? = null,
        pkScoreType: Int? = null,
    ) {
        // Only a changed deadline restarts the countdown. Repeating the same deadline keeps the
        // running subscription and its pulse state.
        if (expiredElapsedTime != null && expiredElapsedTime != this.expiredElapsedTime) {
            this.expiredElapsedTime = expiredElapsedTime
            startCountDown()
        }
        if (selfRoomInfo != null) this.selfRoomInfo = selfRoomInfo
        if (selfStarCount != null) this.selfStarCount = selfStarCount
        if (selfTopUsers != null) this.selfTopUsers = selfTopUsers
        if (duelRoomInfo != null) this.duelRoomInfo = duelRoomInfo
        if (duelStarCount != null) this.duelStarCount = duelStarCount
        if (duelTopUsers != null) this.duelTopUsers = duelTopUsers
        if (fromSeasonLevel != null) this.fromSeasonLevel = fromSeasonLevel
        if (toSeasonLevel != null) this.toSeasonLevel = toSeasonLevel
        if (pkScoreType != null) this.pkScoreType = pkScoreType
        // The views are redrawn after every call, even when all arguments were null.
        refreshAll()
    }

    private fun updateStarCounts(selfStarCount: Int, duelStarCount: Int, selfDuelRatio: Float) {
        val binding = binding ?: return
        binding.selfStarCountText.text = selfStarCount.toString()
        binding.duelStarCountText.text = duelStarCount.toString()
        // Each side's bar is emptied while that side has no stars or no ratio exists. Otherwise
        // the share is scaled by 10000; a ratio of 0.659 sets progress to 6590 and the secondary
        // progress to 3410.
        if (selfDuelRatio.isNaN() || selfStarCount == 0) {
            binding.duelProgress.setProgress(0)
        } else {
            binding.duelProgress.setProgress(Math.round(selfDuelRatio * 10000))
        }
        if (selfDuelRatio.isNaN() || duelStarCount == 0) {
            binding.duelProgress.setSecondaryProgress(0)
        } else {
            binding.duelProgress.setSecondaryProgress(Math.round((1f - selfDuelRatio) * 10000))
        }
        updateDuelProgressPosition(selfDuelRatio, selfStarCount, duelStarCount)
    }

    @SuppressLint("SetTextI18n")
    private fun updateLevelProgress(selfStarCount: Int) {
        // each level: start position on the progress bar and the star count it begins at
        val scoreLevels = arrayOf<Array<Number>>(arrayOf(0f, 0), arrayOf(0.08f, 200), arrayOf(0.28f, 1000), arrayOf(0.56f, 5000), arrayOf(0.9f, 10000), arrayOf(1f, 20000))
        // The thresholds match the star counts in scoreLevels. For example, 3000 stars falls in
        // the 1000 band and gives level 2.
        val level = when {
            selfStarCount >= 20000 -> 5
            selfStarCount >= 10000 -> 4
            selfStarCount >= 5000 -> 3
            selfStarCount >= 1000 -> 2
            selfStarCount >= 200 -> 1
            else -> 0
        }
        val baseLevelProgress = scoreLevels[level][0].toFloat()
        // At the top level no next row exists, so the end of the bar (1) and 20000 stars are used.
        val nextLevelProgress = (scoreLevels.getOrNull(level + 1)?.get(0) ?: 1f).toFloat()
        val baseLevelScore = scoreLevels[level][1].toFloat()
        val nextLevelScore = (scoreLevels.getOrNull(level + 1)?.get(1) ?: 20000).toFloat()
        // The 1e-10 keeps the divisor nonzero at the top level, where the base and next scores are
        // both 20000. Worked example: 3000 stars at level 2 gives (3000 - 1000) / (5000 - 1000) =
        // 0.5.
        val progress = (selfStarCount - baseLevelScore) / (nextLevelScore + 1e-10 - baseLevelScore)
        val binding = binding ?: return
        // The bar position is the band's start plus the covered part of the band, in units of
        // 10000. For 3000 stars this is 2800 + round(10000 × 0.28 × 0.5) = 2800 + 1400 = 4200.
        binding.levelProgress.setProgress(Math.round(10000 * baseLevelProgress) + Math.round(10000 * (nextLevelProgress - baseLevelProgress) * progress).toInt())
        scorePlaceViewLists.forEachIndexed { index, views ->
            for (view in views) {
                // Groups with an index below the level are shown at full alpha, and the rest at
                // half. At level 2, groups 0 and 1 are opaque and groups 2 and 3 are faded.
                if (index < level) {
                    view.setAlpha(1f)
                } else {
                    view.setAlpha(0.5f)
                }
            }
        }
        binding.levelText.text = "Lv.$level"
    }

    private fun showCountDownDialog() {
        // The dialog is kept in a field so onDestroyView can dismiss it. A new dialog is built on
        // every tap.
        dialog = createSMAlertDialog()
        dialog?.show()
    }

    private fun showOverlay() {
        // The overlay is added to the activity's content view rather than this fragment's view, so
        // it covers the whole screen. It does nothing when the fragment is detached.
        val root = activity?.findViewById<View>(android.R.id.content) as? ViewGroup ?: return
        val overlayLayout = FrameLayout(requireContext())
        root.addView(overlayLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Any tap on the overlay removes it and hides the pk box view again. The overlay therefore
        // only serves to catch that one dismissing tap.
        overlayLayout.setOnClickListener { _ ->
            root.removeView(overlayLayout)
            binding?.overlayView?.setVisibility(View.INVISIBLE)
        }
    }

    private fun showUserDialog(userInfo: UserInfo) {
        val event = ShowUserDialogEvent(userInfo)
            .apply {
                page = getCurrentPageName()
                from = "room_pk"
            }
        sendMessage(810005, event)
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown() {
        // Any previous countdown is disposed first, so only one subscription ever writes the timer
        // text.
        countDownDisposable?.dispose()
        expiredElapsedTime?.let { expiredElapsedTime ->
            val expiredSecond = max((expiredElapsedTime - SystemClock.elapsedRealtime()) / 1000 + 1, 0L)
            // The first tick fires at once and then one fires per second. The tick index runs from
            // 0 to expiredSecond - 1, so the displayed seconds go from 66 down to 1.
            countDownDisposable =
                Observable3.intervalRange(0L, expiredSecond, 0L, 1L, TimeUnit.SECONDS)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe({
                        binding?.run {
                            val left = expiredSecond - it
                            val text = DateFormatUtil.formatDuration((expiredSecond - it) * 1000)
                            pkTimeText.text = "PK $text"
                            // When 9 seconds remain, the centre light and PK character are hidden
                            // and the pulsing countdown number starts. This happens once per
                            // subscription.
                            if (left == 9L) {
                                pkCentLineLight.visibility = View.INVISIBLE
                                pkCentLinePkChar.visibility = View.INVISIBLE
                                playPkTimerPulse()
                            }
                            countDownText.text = left.toString()
                        }
                    }, {}, { onCountDownFinished() })
        }
    }

    private fun createSMAlertDialog(): SMAlertDialog {
        val dialog = SMAlertDialog.Builder(requireContext())
            .build()
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_room_pk_count_down, null, false)
        val viewChange = view.findViewById<TextView>(R.id.tv_close)
        val start = view.findViewById<CountDownBtn>(R.id.count_down_btn)

        // The count-down button receives the current status and deadline. Its click confirms the
        // PK through the presenter and then closes the dialog.
        start.bind(
            getRoomManager().getRoomPkStatus(),
            expiredElapsedTime,
            object : CountDownBtn.ClickCallback {
                override fun onClick() {
                    presenter.confirmPk()
                    dialog?.dismiss()
                }
            }
        )
        viewChange.setOnDebouncedClick {
            dialog.dismiss()
        }
        dialog.replaceCustomView(view)
        return dialog
    }

    private fun onCountDownFinished() {
        binding?.run {
            // The timer text is replaced by the finished string, and the pulsing countdown view is
            // hidden.
            pkTimeText.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.room_pk_finished)
        }
        binding?.timerView?.setVisibility(View.INVISIBLE)
    }

    private fun playPkTimerPulse() {
        binding?.timerView?.setVisibility(View.VISIBLE)
        // The number grows to 1.4x in the first 16% of each second, holds until 83%, and shrinks
        // back. Its alpha rises from 0.2 to full and then fades to 0.
        val scaleXValues = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(0.0f, 1.0f),
            Keyframe.ofFloat(0.16f, 1.4f),
            Keyframe.ofFloat(0.83f, 1.4f),
            Keyframe.ofFloat(1.0f, 1.0f)
        )
        val scaleYValues = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0.0f, 1.0f),
            Keyframe.ofFloat(0.16f, 1.4f),
            Keyframe.ofFloat(0.83f, 1.4f),
            Keyframe.ofFloat(1.0f, 1.0f)
        )
        val alphaValues = PropertyValuesHolder.ofKeyframe(
            View.ALPHA,
            Keyframe.ofFloat(0.0f, 0.2f),
            Keyframe.ofFloat(0.16f, 1.0f),
            Keyframe.ofFloat(0.83f, 1.0f),
            Keyframe.ofFloat(1.0f, 0.0f)
        )
        // The pulse repeats every 1000 ms with a linear interpolator, so it stays in step with the
        // one-second ticks that update the number.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            binding?.countDownText,
            scaleXValues,
            scaleYValues,
            alphaValues
        ).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
            interpolator = LinearInterpolator()
        }
        animator.start()
        // Kept so onDestroyView can cancel the endlessly repeating pulse.
        blinkAnimator = animator
    }

    private fun updateStarAnimation() {
        // With no stars on either side the divider is centred and the animator is left untouched.
        if (selfStarCount == 0 && duelStarCount == 0) {
            updateDuelProgressPosition(0.5f, 0, 0)
            return
        }
        // A running animation is ended first, so its final values are written before new start
        // values are read from the displayed fields.
        if (starCountAnimator.isRunning) starCountAnimator.end()
        val selfDuelRatioValues = if (selfStarCount == 0 && duelStarCount == 0) {
            PropertyValuesHolder.ofFloat("selfDuelRatio", Float.NaN)
        } else if (selfStarCount == 0) {
            // With only the opponent scoring, the ratio animates from 1 to 0. With only this room
            // scoring, it animates from 0 to 1.
            PropertyValuesHolder.ofFloat("selfDuelRatio", 1f, 0f)
        } else if (duelStarCount == 0) {
            PropertyValuesHolder.ofFloat("selfDuelRatio", 0f, 1f)
        } else {
            // shares are clamped and flattened so neither side's bar collapses
            val fromStarCount = selfStarCount
            val toStarCount = duelStarCount
            // The +1 in the sum keeps both shares below 1. Each share is clamped to 0.01–0.99 and
            // raised to the power 0.6, then normalised. For example, 300 against 100 gives 0.840 /
            // (0.840 + 0.435) ≈ 0.659 instead of 0.75.
            val sum = fromStarCount + 1.0 + toStarCount
            val targetFromRatio = (fromStarCount / sum).coerceIn(0.01, 0.99)
                .pow(0.6)
            val targetToRatio = (toStarCount / sum).coerceIn(0.01, 0.99)
                .pow(0.6)
                .let { b -> targetFromRatio / (b + targetFromRatio) }
            PropertyValuesHolder.ofFloat(
                "selfDuelRatio",
                selfDuelRatio,
                targetToRatio.toFloat()
            )
        }

        // The count holders start from the displayed values, but from at least 1 when the target
        // is positive. An animation towards a nonzero total therefore never starts at 0.
        starCountAnimator.setValues(
            selfDuelRatioValues,
            PropertyValuesHolder.ofInt(
                "selfStarCount",
                max(displayedSelfStarCount, if (selfStarCount > 0) 1 else 0),
                selfStarCount
            ),
            PropertyValuesHolder.ofInt("duelStarCount", max(displayedDuelStarCount, if (duelStarCount > 0) 1 else 0), duelStarCount)
        )
        // the first update jumps straight to the target values
        if (selfDuelRatio == -1f) {
            // Ending an animator that has not started moves it to its end values, so the first
            // data appears at once and the -1 sentinel is never drawn.
            starCountAnimator.end()
        } else {
            starCountAnimator.start()
        }
    }

    private fun updateDuelAvatars() {
        // Slots beyond the list length fall back to the default avatar, so a shrinking list clears
        // the old pictures.
        for (index in duelTopAvatars.indices) {
            val result = duelTopAvatars[index] ?: continue
            val bean = duelTopUsers?.getOrNull(index)
            result.loadAvatarWithDefault(bean?.userAvatar, R.drawable.ic_default_avatar)
        }
    }

    /**
     * Positions the divider between the two bar halves from this room's share. RTL layouts negate
     * the offset.
     */
    private fun updateDuelProgressPosition(progress: Float, fromStarCount: Int, toStarCount: Int) {
        var duelMiddleWidth = ResourceUtils.getDimension(R.dimen.pk_middle_divider_width)
        val screenWidth = ScreenUtils.getScreenWidth()
        var pkMiddleDividerTranslationX = 0f
        var progressTmp = progress
        // Both zero forces the centre. A zero share while this room has stars is treated as full
        // width.
        if (fromStarCount == 0 && toStarCount == 0) {
            progressTmp = 0.5f
        } else if (progressTmp == 0f && fromStarCount > 0) {
            progressTmp = 1f
        } else if (progressTmp == 0f && toStarCount > 0) {
            progressTmp = 0f
        }
        // The centred divider is offset by half the screen minus half its own width. On a 1080 px
        // screen with a 40 px divider, that is 540 - 20 = 520.
        if (progressTmp == 0.5f) {
            binding?.pkMiddleDivider?.translationX =
                if (ResourceUtils.isRtl()) -(screenWidth * 0.5f - duelMiddleWidth * 0.5f) else screenWidth * 0.5f - duelMiddleWidth * 0.5f
        } else {
            // For example, a share of 0.659 on a 1080 px screen gives a position of about 711.7.
            // With half of a 40 px divider subtracted, the offset is about 691.7.
            var position = progressTmp * ScreenUtils.getScreenWidth()
            // a negative position leaves the divider at 0; at the far end it is offset by its full width
            if (!(position < 0f)) {
                // At or beyond the right end the position is pinned to the screen width and the
                // full divider width is subtracted, so the divider stays on screen.
                if (position >= ScreenUtils.getScreenWidth()) {
                    position = screenWidth.toFloat()
                } else {
                    duelMiddleWidth *= 0.5f
                }
                pkMiddleDividerTranslationX =
                    if (ResourceUtils.isRtl()) -(position - duelMiddleWidth) else position - duelMiddleWidth
            }
            binding?.pkMiddleDivider?.translationX = pkMiddleDividerTranslationX
        }
    }


    private fun refreshMuteButton() {
        // A missing status counts as unmuted. The text, the background and the start icon all
        // follow the same flag.
        val mute = getRoomManager().getRoomPkStatus()?.isMuteOtherRoom ?: false
        binding?.muteButton?.also { button ->
            button.text = if (mute) ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.room_pk_other_room_muted) else ResourceUtils.getString(
                com.lorrenia.quasato.shared.resource.R.string.room_pk_other_room_unmuted
            )
            button.background = if (mute) ResourceUtils.getDrawable(R.drawable.bg_pk_other_room_muted) else ResourceUtils.getDrawable(R.drawable.bg_pk_other_room_unmuted)
            button.setCompoundDrawablesWithIntrinsicBounds(if (mute) ResourceUtils.getDrawable(R.drawable.ic_pk_other_room_muted) else ResourceUtils.getDrawable(R.drawable.ic_pk_other_room_unmuted), null, null, null)
        }
    }

    private fun refreshScreenPkSeats() {
        binding?.screenPkSeatView?.refreshMuteStatus()
        refreshMuteButton()
    }

    private fun refreshPkEntryVisibility() {
        binding?.pkStatusView?.apply {
            // INVISIBLE keeps the entry's layout space while PK is disabled.
            visibility =
                if (roomPkViewModel.isPkEnabled)
                    View.VISIBLE
                else
                    View.INVISIBLE
        }
    }

    private fun refreshMuteViews() {
        // The button is shown only when the presenter allows muting. Its look is refreshed either
        // way.
        binding?.muteButton?.apply { visibility = if (presenter.canMuteOtherRoom()) View.VISIBLE else View.INVISIBLE }
        refreshMuteButton()
    }

    private fun onMuteChanged(status: KtvRoomPkMuteNotify) {
        // Without a stored status a default one is created, so the mute flag is still posted to
        // the view model.
        val currentPkStatus = getRoomManager().getRoomPkStatus() ?: KtvRoomPkStatus()
        // op 1 marks the other room as muted, and any other value marks it unmuted.
        currentPkStatus.isMuteOtherRoom = status.op == 1
        roomPkViewModel.postPkStatus(currentPkStatus)
        // The stats controller is updated only for a screen PK with a known other room.
        if (currentPkStatus.isScreenPk) {
            currentPkStatus.getOtherRoomInfo(getRoomId())?.roomId?.toString()?.let { otherRoomId ->
                PkStatsController.updateOtherRoomMute(otherRoomId, currentPkStatus.isMuteOtherRoom)
            }
        }
    }

    private fun updateScreenPkVisibility() {
        // GONE removes the other-room entry from the layout when the status has no opponent for
        // this room.
        binding?.otherRoomView?.visibility = if (getRoomManager().getRoomPkStatus()?.getOtherRoomInfo(getRoomId()) != null) View.VISIBLE else View.GONE
    }

    private fun updateLogos() {
        val binding = binding ?: return
        // Both logos show the same icon for the current score type.
        val pkLogo = PkScoreIconProvider.getIcon(pkScoreType)
        binding.logoLeft.setImageDrawable(pkLogo)
        binding.logoRight.setImageDrawable(pkLogo)
    }

    private fun updateMvp(mvpUid: Long?, isSelf: Boolean) {
        // A null uid leaves the previous MVP in place.
        mvpUid ?: return
        if (isSelf) {
            // The seat of the previous MVP is redrawn before the new one is stored, so its badge
            // is removed. Seats not found in this room are skipped.
            val item = SeatUtils.findSeatByUid(selfMvpUid)
            if (item != null) {
                binding?.screenPkSeatView?.manualUpdateSeat(item, SeatUpdateType.SEAT_MVP_UPDATE)
            }
            val updateMvp = SeatUtils.findSeatByUid(mvpUid)
            if (updateMvp != null) {
                binding?.screenPkSeatView?.manualUpdateSeat(updateMvp, SeatUpdateType.SEAT_MVP_UPDATE)
            }
            selfMvpUid = mvpUid
        } else {
            // For the other room, the seat view is asked to refresh both the old and the new MVP
            // by uid, and the new uid is then stored.
            binding?.screenPkSeatView?.refreshMvpStatus(otherMvpUid)
            binding?.screenPkSeatView?.refreshMvpStatus(mvpUid)
            otherMvpUid = mvpUid
        }
    }

    private fun updateOtherSeats(roomPkStatus: KtvRoomPkStatus?) {
        roomPkStatus ?: return
        // Other-room seats exist only for a screen PK; without one, the seat view keeps its
        // current items.
        roomPkStatus.screenPkStatus ?: return
        val list = mutableListOf<SeatItem>()
        // Each seat from the other room is given this room's id before the list is bound to the
        // seat view.
        roomPkStatus.screenPkStatus?.otherSeatItem?.forEach { seat ->
            seat.roomId = getRoomId().toString()
            list.add(seat)
        }
        binding?.screenPkSeatView?.bindSeatItems(list, getRoomId())
    }

    private fun updateSeatScores(screenSeatScore: Map<Long, Int>?, selfRoom: Boolean) {
        if (selfRoom) {
            // In this room the score is written onto the local seat found by uid and redrawn. Uids
            // with no local seat are skipped.
            screenSeatScore?.forEach { (uid, score) ->
                val seatItem = SeatUtils.findSeatByUid(uid)
                if (seatItem != null) {
                    seatItem.pkScore = score
                    binding?.screenPkSeatView?.manualUpdateSeat(seatItem, SeatUpdateType.STAR_LIGHT)
                }
            }
        } else {
            // For the other room, the uid and score are passed straight to the seat view.
            screenSeatScore?.forEach { (mvpId, score) ->
                binding?.screenPkSeatView?.updatePkScore(mvpId, score)
            }
        }
    }

    private fun observeViewModels() {
        // The observers are bound to the view's lifecycle owner, so they are tied to the current
        // view rather than to the fragment.
        roomPkViewModel.settingChangeLive.observe(viewLifecycleOwner) { enabled -> onPkVisibilityChanged(enabled) }
        // PK is marked enabled each time observers are set up.
        roomPkViewModel.pkEnabledData.value = true
        seatViewModel.seatEvent.observe(viewLifecycleOwner) { event -> onSeatStatusUpdate(event) }
        numberBombViewModel.getNumberBombNotify().observe(viewLifecycleOwner) { notify -> onNumberBombNotify(notify) }
    }

    private fun updateSelfTopAvatars() {
        for (index in selfTopAvatars.indices) {
            val result = selfTopAvatars[index] ?: continue
            val bean = selfTopUsers?.getOrNull(index)
            result.loadAvatarWithDefault(bean?.userAvatar, R.drawable.ic_default_avatar)
        }
    }

    private fun onPkVisibilityChanged(enabled: Boolean?) {
        refreshPkEntryVisibility()
    }

    private fun onSeatStatusUpdate(event: SpeakingUserState?) {
        // Speaking events are applied only while the screen PK seat view is visible. A speaking
        // event only ever sets the flag to true here.
        val screen = binding?.screenPkSeatView ?: return
        if (screen.visibility == View.VISIBLE
            && event != null
        ) {
            screen.setUserSpeaking(event.userId, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The seat view is attached to SeatUtils on every resume.
        binding?.screenPkSeatView?.let { view ->
            SeatUtils.attachSeatView(view)
        }
    }

    override fun onDestroyView() {
        // Ending the star animation writes its final values while the binding still exists.
        if (starCountAnimator.isRunning) starCountAnimator.end()
        rotateAnimator?.cancel()
        blinkAnimator?.cancel()
        // The countdown is disposed and the field cleared, so no tick can write to the views after
        // they are gone.
        countDownDisposable?.takeUnless { it.isDisposed }?.dispose()
        countDownDisposable = null
        RoomPkTracker.reset()
        // Dismissing here keeps a shown count-down dialog from outliving the fragment's view.
        dialog?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing flag counts as false, so the stored status is applied directly.
        fromPkStart = arguments?.getBoolean("key_form_pk_start") ?: false
        refreshPkEntryVisibility()
        refreshMuteViews()
        updateScreenPkVisibility()
        binding?.apply {
            pkStatusView.setOnClickListener(::onPkStatusClick)
            pkBox.setOnClickListener { v ->
                onPkBoxClick(this, v)
            }
            screenPkSeatView.seatListener = object : FragmentCallback {
                override fun onSeatClick(seatItem: SeatItem) {
                    // Seat taps and long presses are ignored while an alert dialog is showing.
                    if (AlertDialogHelper.isDialogShowing(context)) {
                        return
                    }
                    seatViewModel.onSeatClick(seatItem)
                }

                override fun onSeatLongClick(seatItem: SeatItem?) {
                    if (AlertDialogHelper.isDialogShowing(context)) {
                        return
                    }
                    seatViewModel.longClickSeat(seatItem)
                }
            }
            screenPkSeatView.otherRoomSeatClickListener = object : MultiVoiceScreenPkSeatView.OtherRoomSeatClickListener {
                override fun onUserInfoClick(userInfo: UserInfo) {
                    // Users from the other room open the user dialog marked as not in this room.
                    // No page name is set, unlike showUserDialog.
                    val event = ShowUserDialogEvent(userInfo)
                        .apply {
                            from = "room_pk"
                            notInTheRoom = true
                        }
                    sendMessage(810005, event)
                }
            }

            otherRoomView.setOnClickListener(::onOtherRoomClick)
            muteButton.setOnClickListener(::onMuteClick)
            // Each listener captures its slot index, and the tap resolves the user from the
            // current list at tap time.
            selfTopAvatars.forEachIndexed { index, avatar ->
                avatar?.setOnClickListener { v ->
                    onSelfAvatarClick(index, v)
                }
            }
            duelTopAvatars.forEachIndexed { index, avatar ->
                avatar?.setOnClickListener { v ->
                    onDuelAvatarClick(index, v)
                }
            }
        }
        // The listener must be attached before any status is applied, because applyRoomPkStatus
        // leads to updateStarAnimation, and only this listener copies the animated values into the
        // views.
        starCountAnimator.addUpdateListener(::onStarCountAnimationUpdate)
        startRotateAnimation()
        // When opened from a PK start, only the intro plays here. Otherwise the status already
        // held by the room manager is applied at once.
        if (fromPkStart) {
            playPkIntroAnimation()
        } else {
            getRoomManager().getRoomPkStatus()?.let(::applyRoomPkStatus)

        }
        observeViewModels()
    }

    fun onRoomReset() {
    }

    fun createPresenter(): PkPresenter {
        return presenter
    }
}
