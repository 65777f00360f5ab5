/*
 * Shows a horizontal row of family home buttons in a RecyclerView built on a LegoAdapter. Each
 * click sends an analytics event with the family id, button key and room state, then forwards the
 * button to the caller's callback. bindButtons sets whether the row has data and is shown.
 * setVisibleOfDataAndAnimation later fades the row in or out, ignoring calls without data and
 * storing a request that arrives mid-animation so it can be replayed when that animation ends.
 */
package com.lorrenia.quasato.familylib.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.familylib.bean.FamilyHomeButton
import com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomButtonNewComponent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.FamilyHomeButtonsBinding

class FamilyHomeButtonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: FamilyHomeButtonsBinding =
        FamilyHomeButtonsBinding.inflate(LayoutInflater.from(context), this, true)

    private val adapter: LegoAdapter = LegoAdapter()

    private var clickListener: ((FamilyHomeButton) -> Unit)? = null

    private var familyId: String? = null

    private var hasData = false

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )

        adapter.x(
            FamilyHomeRoomButtonNewComponent(object :
                FamilyHomeRoomButtonNewComponent.ButtonClickListener {
                // familyId and clickListener are read at click time, so the values from the latest
                // bindButtons call apply.
                override fun onClick(model: FamilyHomeButton) {
                    AnalyticsTracker.track(
                        "social_familyhomepage_bottombtn_click",
                        AnalyticsTracker.EventBuilder()
                            .put("family_id", familyId)
                            .put("button", model.key)
                            .put(
                                "room_type",
                                if (model.extras?.isNotEmpty() == true) "active" else "inactive"
                            )
                    )
                    clickListener?.invoke(model)
                }
            })
        )
        binding.recyclerView.adapter = adapter
    }

    fun bindButtons(
        listModel: List<FamilyHomeButton>?,
        familyId: String,
        isInFamily: Boolean,
        clickButton: (FamilyHomeButton) -> Unit
    ) {
        this.familyId = familyId
        this.clickListener = clickButton
        // Shown only for a non-empty list while the user is in the family; otherwise the row is
        // hidden and hasData is false, so later animated toggles are ignored.
        if (listModel.isNullOrEmpty().not() && isInFamily) {
            this.isVisible = true
            hasData = true
            adapter.q(listModel ?: emptyList())
        } else {
            this.isVisible = false
            hasData = false
            adapter.q(emptyList())
        }
    }

    /**
     * Latest visibility request received while an animation was running; null means none is
     * waiting.
     */
    private var pendingVisible: Boolean? = null

    /**
     * True from the moment a fade is requested, including fadeIn's 300 ms delay, until that
     * animation ends.
     */
    private var animating = false


    /**
     * 设置带动画的显隐
     */
    fun setVisibleOfDataAndAnimation(isVisible: Boolean) {
        if (hasData.not()) {
            return
        }
        if (animating) {
            pendingVisible = isVisible
            return
        }
        // Fades only when the state would change, e.g. a show request while already VISIBLE does
        // nothing.
        if (isVisible) {
            if (this.visibility != VISIBLE) {
                fadeIn()
            }
        } else {
            if (this.visibility == VISIBLE) {
                fadeOut()
            }
        }
    }


    private fun fadeOut() {
        animating = true
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 300
        // Alpha returns to full after the end, so the GONE set in onAnimationEnd is what keeps the
        // row hidden.
        animation.fillAfter = false
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                this@FamilyHomeButtonsView.visibility = View.GONE
                animating = false
                // A show request that arrived during the fade-out is replayed here.
                if (pendingVisible == true) {
                    pendingVisible = null
                    fadeIn()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        startAnimation(animation)
    }

    private fun fadeIn() {
        animating = true
        // Waits 300 ms before the fade-in starts; animating is already true, so requests during
        // the wait are stored as pending.
        postDelayed({
            startFadeIn()
        }, 300)
    }

    private fun startFadeIn() {
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 300
        animation.fillAfter = false
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Set at start so the fade from transparent is drawn on a visible view.
                this@FamilyHomeButtonsView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                this@FamilyHomeButtonsView.visibility = View.VISIBLE
                animating = false
                // A hide request that arrived during the fade-in is replayed here.
                if (pendingVisible != null && pendingVisible == false) {
                    pendingVisible = null
                    fadeOut()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        startAnimation(animation)
    }
}
