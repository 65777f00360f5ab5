/*
 * Shows a recharge dialog with a title, a recharge button, a close control and a two-page pager
 * with a circle indicator. The base dialog calls initView, which sets up the pager and its timed
 * page change, then binds the title and button text and attaches the click listeners. The first
 * pager page receives the dialog config. The second page gets nothing. A recharge click plays a
 * short scale animation and then calls the base class's report and recharge hooks. Taps on the
 * container or the close view call close(), and dismissing the dialog invokes d() on the held
 * disposables.
 */
package com.lorrenia.live.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.live.R
import com.lorrenia.live.model.RechargeDialogConfig
import com.lorrenia.live.widget.CircleIndicator2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import java.util.concurrent.TimeUnit
import n71.o_2

class OnlineRechargeDialog(
    ctx: Context,
    scene: Int,
    config: RechargeDialogConfig
) : BaseRechargeDialog(ctx, scene, config) {

    private val container : ViewGroup by bindView(R.id.container)

    private val rechargeTitle : TextView by bindView(R.id.recharge_title)

    private val rechargeButton : Button by bindView(R.id.recharge_button)

    private val rechargeClose : View by bindView(R.id.recharge_close)

    private val viewPager2 : ViewPager2 by bindView(R.id.view_pager2)

    private val circleIndicator : CircleIndicator2 by bindView(R.id.circle_indicator)

    /**
     * Counts timer ticks, not the page on screen, so manual swipes do not update it.
     */
    private var currentPage : Int = 0

    /**
     * Holds the value returned by the timed subscription in initViewPager2, so the dismiss
     * listener can reach it.
     */
    private var disposables = r71.a_2()

    private fun onRechargeButtonClick(view : View) {
        // The animation starts before the report and recharge calls, so feedback shows even if
        // those calls take time.
        playScaleAnimation(view)
        reportRechargeClick()
        performRecharge()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onContainerClick(view : View) {
        close()
    }

    private fun onCloseClick(view : View) {
        close()
    }

    private fun focusTitle() {
        rechargeTitle.requestFocus()
    }

    private fun initViewPager2() {
        // The host context must be a FragmentActivity, or this cast throws ClassCastException.
        viewPager2.adapter = object : FragmentStateAdapter(getHostContext() as FragmentActivity) {
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                // Only position 0 gets the dialog config; every other position gets the second
                // page.
                if (position == 0) {
                    return OnlineRechargeFirstFragment.Factory.newInstance(getDialogConfig())
                }
                return OnlineRechargeSecondFragment.Factory.newInstance()
            }
        }
        circleIndicator.setViewPager(viewPager2)

        // 自动滚动至下一页（10秒切换一次）
        val disposable = o_2.n0(10, TimeUnit.SECONDS)
            .w0(q71.a_2.a())
            .O0(this::onAutoScrollTick)
        // The result is added only when it is non-null.
        if (disposable != null) {
            disposables.c(disposable)
        }

        setOnDismissListener {
            disposables.d()
        }
    }

    private fun onAutoScrollTick(long: Long) {
        val adapter = viewPager2.adapter ?: return
        // The counter is incremented before the modulo, so with 2 items ticks 1, 2, 3 select pages
        // 1, 0, 1.
        viewPager2.setCurrentItem(++currentPage % adapter.itemCount, true)
    }

    private fun bindTitle() {
        val config = getDialogConfig()
        // A null title leaves whatever text the layout already gives the view.
        config.title?.let {
            rechargeTitle.text = it
        }
    }

    fun playScaleAnimation(view: View) {
        // Scales from 80% to full size on both axes, pivoting on the view's centre.
        val scaleAnimation = ScaleAnimation(
            0.8f,
            1f,
            0.8f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimation.duration = 200
        view.startAnimation(scaleAnimation)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_online_recharge
    }

    override fun initView() {
        initViewPager2()
        bindTitle()
        rechargeButton.text = getDialogConfig().buttonText
        rechargeButton.setOnClickListener { v ->
            onRechargeButtonClick(v)
        }
        container.setOnClickListener { v ->
            onContainerClick(v)
        }
        rechargeClose.setOnClickListener { v ->
            onCloseClick(v)
        }
        // Posting defers the focus request to a later turn of the UI thread instead of running it
        // during initView.
        rechargeTitle.post(this::focusTitle)
    }
}
