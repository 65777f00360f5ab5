/*
 * Shows a reward-tips dialog for a task model when the subclass's shouldShow allows it, and
 * reports to GuideStateManager when the dialog appears and when it is dismissed. Subclasses supply
 * the show rule, the dialog name and the bookkeeping in recordShown, and may react to the dialog's
 * action button through onDialogAction. show runs in a fixed order: check, build and show the
 * dialog, notify GuideStateManager, then recordShown. The companion adds a separate bubble guide:
 * a popup placed above an anchor view that bounces, closes itself after six seconds and hands its
 * timer to GuideStateManager.
 */
package com.lorrenia.quasato.growth.purse.guide

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.growth.purse.TaskMsgBean
import guidestate.GuideStateManager
import reward.RewardTipsDialog
import app.session.UserPrefs
import tracking.PageTracker
import vl0.o_2
import widget.GuidePopupWindow
import yl0.a_2
import java.util.concurrent.TimeUnit

abstract class BaseGuide {

    /**
     * Default gate: enabled only when purseMissionRegister equals 1. show does not call it itself;
     * QueuedRewardGuide.shouldShow consults it, and subclasses may replace it.
     */
    open fun isEnabled(): Boolean {
        return UserPrefs.purseMissionRegister == 1
    }

    /**
     * recordShown runs only after the dialog is shown and GuideStateManager is notified, so
     * counters and timestamps change only for a guide that actually appeared.
     */
    open fun show(ctx: Context, model: TaskMsgBean) {
        if (!shouldShow()) return

        showDialog(ctx, model) {
            onDialogAction(it)
        }

        GuideStateManager.onDialogShown()

        recordShown()
    }

    /**
     * Default action handler returns false. The subclasses here that override it still return this
     * base result.
     */
    open fun onDialogAction(dialog: RewardTipsDialog) = false

    private fun showDialog(
        context: Context, model: TaskMsgBean,
        action: (RewardTipsDialog) -> Boolean
    ) {
        // The title, image, money, button text and deep link all come from the task model. The
        // page name is fixed, and the dialog name comes from getGuideName so each guide is
        // labelled separately.
        val dialog = RewardTipsDialog(context, R.style.RewardDialog).apply {
            setTitle(model.text)
            setImageUrl(model.image)
            setMoney(model.awardMoney)
            setActionText(model.buttonText)
            setActionUrl(model.deepLink)
            setActionCallback(action)
            setPageName("cashtaskguide")
            setDialogName(getGuideName())
            setShowPage(PageTracker.getInstance().getCurrentPage())
            // Any dismissal, whether by the button or by cancelling, reports the guide closed to
            // GuideStateManager.
            setOnDismissListener { onDismiss(it) }
        }
        dialog.show()
    }

    private fun onDismiss(di: DialogInterface) {
        GuideStateManager.onGuideClosed()
    }

    abstract fun recordShown()

    abstract fun getGuideName(): String

    abstract fun shouldShow(): Boolean

    companion object {

        /**
         * The tick value is ignored. The isShowing check skips the dismiss when the user has
         * already closed the popup before the timer fires.
         */
        private fun onDismissTick(popupWindow: GuidePopupWindow, tick: Long) {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }

        /**
         * Returns screen x/y for the popup's top-left corner. measure(0, 0) passes UNSPECIFIED
         * specs, so the content reports its natural size. Example: anchor at x=100 with width 200
         * and content width 300 gives x = 100 + 100 - 150 + 0 = 50. Content narrower than the
         * anchor (width 100) is shifted further by 100 - 200, giving 100 + 100 - 50 - 100 = 50. y
         * is the anchor's top minus the content height minus 40dp, which places the bubble above
         * the anchor.
         */
        private fun calculateOffset(anchorView: View, contentView: View): IntArray {
            val offset = IntArray(2)
            val xy = IntArray(2)
            anchorView.getLocationOnScreen(xy)
            val height = anchorView.height
            val width = anchorView.width
            contentView.measure(0, 0)
            val curWidth = contentView.measuredWidth
            val conHeight = contentView.measuredHeight
            offset[0] = xy[0] + width / 2 - curWidth / 2 + if (curWidth < width) (curWidth - width) else 0
            offset[1] = xy[1] - conHeight - ResourceUtils.dpToPx(40)
            return offset
        }

        /**
         * Moves the view up by 15% of its own height over one second and back, repeating without
         * end. Both the animation and the set use REVERSE with an infinite repeat count.
         */
        private fun startBounceAnimation(view: View) {
            val animationSet = AnimationSet(true)//创建AnimationSet对象，参数为Boolean型，true表示所有动画共用AnimationSet的interpolator，false则各自使用自己的interpolator
            //创建TranslateAnimation，相对自身：x 轴不动，y 轴向上移动 15%
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.15f
            )
            animation.duration = 1000//动画时间毫秒数
            animation.repeatCount = -1
            animation.repeatMode = Animation.REVERSE
            animationSet.addAnimation(animation)//添加上面创建的动画对象
            animationSet.setRepeatMode(Animation.REVERSE)
            animationSet.setRepeatCount(-1)
            animationSet.fillAfter = true// 动画不会恢复
            view.startAnimation(animationSet)//开始动画
        }

        private fun onGuideDismiss() {
            GuideStateManager.onGuideClosed()
        }

        /**
         * Inflates the bubble layout, positions its triangle under the anchor's horizontal centre,
         * aligns the text toward the anchor's side of the screen, then shows the popup, starts the
         * timer and starts the animation.
         */
        fun showGuide(targetView: View, guideText: String) {
            val arr1 = IntArray(2)
            targetView.getLocationOnScreen(arr1)
            val center = arr1[0] + targetView.width / 2
            val view = LayoutInflater.from(targetView.context)
                .inflate(R.layout.popwindow_upper_guide, null)
            val offset = calculateOffset(targetView, view)

            val textView = view.findViewById<TextView>(R.id.tv_text)
            val ivTriangle = view.findViewById<ImageView>(R.id.iv_triangle)
            ivTriangle.setColorFilter(ResourceUtils.getColor(R.color.st_pink))


            val params3 = ivTriangle.layoutParams as LinearLayout.LayoutParams
            val params4 = textView.layoutParams as LinearLayout.LayoutParams
            val rtl = ResourceUtils.isRtl()
            if (rtl) {
                params3.gravity = Gravity.END
                // The triangle's margin is the anchor's centre x in screen coordinates. RTL
                // layouts apply it as marginEnd, and LTR layouts apply it as marginStart.
                params3.marginEnd = arr1[0] + targetView.width / 2
                params4.gravity = if (center > ScreenUtils2.getScreenWidth() / 2) Gravity.START else Gravity.END
            } else {
                params3.gravity = Gravity.START
                params3.marginStart = arr1[0] + targetView.width / 2
                params4.gravity = if (center < ScreenUtils2.getScreenWidth() / 2) Gravity.START else Gravity.END
            }
            // An anchor centred exactly on the screen overrides the side choice. For example, a
            // centre of 540 on a screen 1080 wide gives CENTER.
            if (center == ScreenUtils2.getScreenWidth() / 2) {
                params4.gravity = Gravity.CENTER
            }

            textView.text = guideText
            // The popup spans the full width and is 80dp tall. The offsets computed earlier are
            // passed as absolute screen coordinates with NO_GRAVITY.
            val popupWindow = GuidePopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtils.dpToPx(80),
                true
            )

            popupWindow.isTouchable = true
            // A transparent ColorDrawable is set as the popup background.
            popupWindow.setBackgroundDrawable(ColorDrawable(0))
            popupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, offset[0], offset[1])

            popupWindow.setOnDismissListener { onGuideDismiss() }
            // 6 秒后自动关闭
            val disposable = o_2
                .timer(6L, TimeUnit.SECONDS)
                .observeOn(a_2.a())
                .subscribe { onDismissTick(popupWindow, it) }

            // The timer's disposable is passed to GuideStateManager rather than kept here.
            GuideStateManager.addDisposable(disposable)
            startBounceAnimation(view)

            // The showing flag is set only after the popup is displayed and its timer started.
            GuideStateManager.setGuideShowing(true)
        }

    }
}
