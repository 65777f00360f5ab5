/*
 * Hosts a split-screen call layout in which a horizontal container holds a placeholder image and a
 * LiveCallSplitVideoView, ordered by layout direction. The placeholder's click opens the room
 * creator's profile. The container's top margin and height come from SplitLayoutHelper, computed
 * at construction and, if the content view has no height yet, again on the first pre-draw with a
 * positive height. init fixes the inner view's role before setData passes the user to it.
 * startCall hands the call time to the video view, wires the exit button and starts a one-second
 * main-thread timer that runs until detach or the next startCall.
 */
package com.lorrenia.livelib.room.videocall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.videocall.VideoCallAnalytics
import com.lorrenia.livelib.room.videocall.model.VideoCallTime
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R as ResourceR
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import m00.ClickGuard
import m00.RoomManager
import m10.SplitLayoutHelper
import e20.TimeFormatter
import ra0.EventBus
import tz.OpenProfileEvent
import z10.DefaultHeightHelper
import java.util.concurrent.TimeUnit

/**
 * isViewer selects viewer geometry and the audience role. contentView, when given and already
 * measured, supplies the height used to place the container.
 */
class LiveCallSplitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val isViewer: Boolean = true,
    val contentView: View? = null
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private var videoContainer: LinearLayout
    private var timerLayout: LinearLayout
    private var timerText: TextView
    private var exitLayout: LinearLayout
    private var placeholderView: ImageView
    private var videoView: LiveCallSplitVideoView
    private var viewListener: CallVideoListener? = null
    private var userInfo: UserInfo? = null
    private var disposables: CompositeDisposable? = null
    /**
     * Counts timer ticks. startCall does not reset it, so a second call continues from the
     * previous value.
     */
    private var elapsedSeconds: Long = 0

    /**
     * Stops the running timer and nulls the field, so the next addDisposable starts a fresh
     * composite.
     */
    private fun clearDisposables() {
        disposables?.let {
            if (!it.isDisposed) {
                it.dispose()
                disposables = null
            }
        }
    }

    fun getParticipantVideoView(): LiveCallVideoView {
        return videoView
    }

    /**
     * Switches the video view to its visible stage and sets up the exit button, which passes the
     * user last given to setData.
     */
    fun startCall(videoCallTime: VideoCallTime) {
        videoView.updateCallTime(videoCallTime)
        exitLayout.setOnClickListener {
            viewListener?.onExitSplitScreen(userInfo)
            ClickGuard.logClick(
                "live_room",
                "exit_split_screen_button",
                VideoCallAnalytics.getInstance().getTrackParams()
            )
        }
        // Cancels any earlier timer, so only one ticks at a time.
        clearDisposables()
        // The first tick fires after one second and then every second. For example, after three
        // ticks elapsedSeconds is 3, and formatDuration receives 3.
        AndroidSchedulers.mainThread().schedulePeriodicallyDirect(
            {
                // The timer and exit controls appear on the first tick, not when startCall is
                // invoked.
                if (timerLayout.visibility != View.VISIBLE) {
                    timerLayout.visibility = View.VISIBLE
                    exitLayout.visibility = View.VISIBLE
                }
                elapsedSeconds++
                timerText.text = TimeFormatter.formatDuration(elapsedSeconds)
            }, 1, 1, TimeUnit.SECONDS
        )
            .let { l ->
                addDisposable(l)
            }
    }

    /**
     * Stops the timer and drops the listener on both this view and the video view, so callbacks
     * cannot reach the listener after detach.
     */
    override fun onDetachedFromWindow() {
        clearDisposables()
        videoView.setRoomVideoCallListener(null)
        viewListener = null
        super.onDetachedFromWindow()
    }

    /**
     * The stored user is what the exit button reports. bindUser relies on the roleType that init
     * has already set.
     */
    fun setData(userInfo: UserInfo?) {
        this.userInfo = userInfo
        videoView.bindUser(userInfo)
    }

    fun setRoomVideoCallListener(listener: CallVideoListener?) {
        viewListener = listener
        videoView.setRoomVideoCallListener(listener)
    }

    private fun addDisposable(disposable: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables!!.add(disposable)
    }

    /**
     * Viewers get a rectangle derived from screen width, the given height and 10. Hosts get one
     * from the context alone, so height is ignored in that case.
     */
    private fun layoutVideoContainer(height: Int) {
        val rect = if (isViewer) {
            val screenWidth = ScreenUtils.getScreenWidth()
            SplitLayoutHelper.computeViewerRect(screenWidth, height, 10)
        } else {
            SplitLayoutHelper.computeHostRect(this.context)
        }
        videoContainer.setTopMarginPx(rect.top)
        videoContainer.setLayoutHeight(rect.height())
        videoContainer.visibility = View.VISIBLE
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.t3, this, true)

        videoContainer = findViewById(R.id.fc)
        timerLayout = findViewById(R.id.H7)

        timerText = findViewById(R.id.Z7)
        exitLayout = findViewById(R.id.Q7)
        placeholderView = ImageView(context)
        videoView = LiveCallSplitVideoView(context)
        // A content view that has not been laid out yet reports 0 here, which selects the default
        // height plus a pre-draw retry.
        val contentViewHeight = contentView?.height ?: 0
        if (contentViewHeight > 0) {
            layoutVideoContainer(contentViewHeight)
        } else {
            layoutVideoContainer(DefaultHeightHelper.getDefaultHeight(context))

            contentView?.viewTreeObserver?.let {
                it.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Inside the listener, height resolves to this LiveCallSplitView's own
                        // height, not contentView's. Drawing always proceeds; once that height is
                        // positive, the container is placed once more and the listener removes
                        // itself.
                        if (height > 0) {
                            layoutVideoContainer(height)
                            contentView.viewTreeObserver?.let { vto ->
                                vto.removeOnPreDrawListener(this)
                            }

                        }
                        return true
                    }
                })
            }

        }

        // Under right-to-left layout the video view comes first. Both children take equal weight,
        // so each gets half the width.
        if (ResourceUtils.isRtl()) {
            videoContainer.addView(videoView, LinearLayout.LayoutParams(-1, -1, 1f))
            videoContainer.addView(placeholderView, LinearLayout.LayoutParams(-1, -1, 1f))
        } else {
            videoContainer.addView(placeholderView, LinearLayout.LayoutParams(-1, -1, 1f))
            videoContainer.addView(videoView, LinearLayout.LayoutParams(-1, -1, 1f))
        }

        // Viewers are always the audience. Otherwise the current room's anchor flag chooses
        // between the anchor and participant roles.
        videoView.roleType = if (isViewer) {
            CallRole.AUDIENCE
        } else {
            if (RoomManager.getCurrentRoom().isAnchor()) {
                CallRole.ANCHOR
            } else {
                CallRole.PARTICIPANT
            }
        }
        placeholderView.setOnClickListener {
            RoomManager.getCurrentRoom().liveModel?.creator?.let { creator ->
                EventBus.getInstance().post(OpenProfileEvent(UserInfo.parseFromUserModel(creator)))
            }
        }

        // Viewers see the timer area from the start, holding a fixed string until the first tick
        // replaces it.
        if (isViewer) {
            timerLayout.visibility = View.VISIBLE
            timerText.text = ResourceUtils.getString(ResourceR.string.iz)
        }

        // Asks for a new layout pass after the margin and height changes made above.
        requestLayout()
    }
}
