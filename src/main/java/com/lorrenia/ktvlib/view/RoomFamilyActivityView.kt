/*
 * Inflates a family-activity banner and holds its icon, Lottie animation, tip and time text, and
 * shimmer image, along with two animations created lazily. When the view leaves the window, it
 * removes its countdown listener for the current activity from the current room's countdown
 * controller, if both are set. It then drops the listener reference.
 */
package com.lorrenia.ktvlib.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.ActivityCountdownController
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.FamilyActivityBean

class RoomFamilyActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val ivIcon: ImageView by bindView(R.id.f6)
    private val lottieAnim: LottieAnimationView by bindView(R.id.g6)
    private val tvTip: TextView by bindView(R.id.Ao)
    private val tvTime: TextView by bindView(R.id.zo)
    private val ivSimmer: ImageView by bindView(R.id.gn)

    private var activity: FamilyActivityBean? = null
    private var listener: ActivityCountdownController.CountdownListener? = null

    /**
     * Keyframes run 1.0, 0.3, 1.2, 1.0. The animator is only created on first access.
     */
    private val timeAnim by lazy {
        ValueAnimator.ofFloat(1.0F, 0.3F, 1.2F, 1.0F)
    }

    private val simmerAnim by lazy {
        // The RTL check runs once, on first access, so a later change of layout direction does not
        // switch the resource.
        AnimationUtils.loadAnimation(
            context,
            if (ResourceUtils.isRtl()) {
                R.anim.e
            } else {
                R.anim.d
            }
        )
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.Q5, this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activity?.let { bean ->
            listener?.let {
                // If the room has no countdown controller, nothing is removed, but the listener is
                // still cleared below.
                KtvRoomManager.getRoomController(RoomController.getCurrentRoomId()).getActivityCountdownController()
                    ?.removeListener(bean.activityId, it)
            }
        }
        // Cleared even when either reference was null, so this view never unregisters the same
        // listener twice.
        listener = null
    }

}
