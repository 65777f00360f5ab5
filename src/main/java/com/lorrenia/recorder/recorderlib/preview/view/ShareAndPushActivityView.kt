/*
 * Shows a horizontal strip of at most two push activities, plus a trailing more item when the
 * supplied list was longer, and keeps at most one of them selected. setActivities must be called
 * first: it fills the activities list, makes the view visible, and may show a one-time guide and a
 * new badge whose flags are read from and written back to AppSettings. Taps on a preview item go
 * through updateSelection, which rewrites the selected flags on the adapter's models.
 * updateActivitySelection lets the host select an activity from outside, inserting it at the front
 * when it is not already shown. getSelectedActivity reads the choice back from those same models.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import settings.AppSettings
import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.preview.bean.RecordPushActivityBean
import com.lorrenia.recorder.recorderlib.preview.component.RecordActivityPreviewComponent
import com.lorrenia.recorder.recorderlib.preview.component.RecordMoreActivityComponent
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.shared.view.guideview.Guide
import com.lorrenia.quasato.shared.view.guideview.GuideBuilder
import databinding.ShareAndPushActivityBinding
import guide.GuideComponent

class ShareAndPushActivityView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = ShareAndPushActivityBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Null until setActivities runs, so updateActivitySelection does nothing before then; holds at
     * most MAX_ACTIVITY_COUNT entries in display order.
     */
    private var activities: MutableList<RecordPushActivityBean.ActivityData>? = null
    private val adapter = LegoAdapter()
    /**
     * Set once a list longer than MAX_ACTIVITY_COUNT arrives; rebuildItems reads it to decide
     * whether to append the more item.
     */
    private var hasMoreActivities = false

    var listener: ActivityListener? = null
    private var guide: Guide? = null

    init {
        // Stays hidden until setActivities supplies data.
        visibility = View.GONE
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter.x(RecordMoreActivityComponent {
            listener?.onMore()
        })
        adapter.x(RecordActivityPreviewComponent(object : RecordActivityPreviewComponent.PreviewActivityListener {
            override fun onActivityClick(activity: RecordPushActivityBean.ActivityData) {
                listener?.onActivitySelected(activity)
            }

            override fun onItemClick(model: RecordActivityPreviewComponent.PreviewActivityModel) {
                // Tapping toggles the item: a selected item becomes unselected, and an unselected
                // one becomes the only selected item.
                updateSelection(model.data.id, !model.selected)
            }
        }))
        binding.recyclerView.adapter = adapter
    }

    private fun containsActivity(activityData: RecordPushActivityBean.ActivityData): Boolean {
        return activities?.any { it.id == activityData.id } ?: false
    }

    /**
     * Only the item at defaultSelectIndex starts selected, so -1 leaves none selected; the more
     * item, when present, always comes last.
     */
    private fun rebuildItems(defaultSelectIndex: Int) {
        val items = mutableListOf<Any>()
        activities?.forEachIndexed { index, activity ->
            items.add(RecordActivityPreviewComponent.PreviewActivityModel(index == defaultSelectIndex, activity))
        }
        if (hasMoreActivities) {
            items.add(RecordMoreActivityComponent.MoreActivityModel())
        }
        adapter.q(items)
    }

    /**
     * Enforces single selection: the matching model gets isSelect and every other preview model is
     * cleared. For example, with A selected, selecting B leaves only B selected, and deselecting B
     * then leaves none. Any selection change also dismisses the new badge.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateSelection(
        activityId: Int,
        isSelect: Boolean
    ) {
        hideNewBadge()
        adapter.data?.forEach {
            if (it is RecordActivityPreviewComponent.PreviewActivityModel) {
                if (it.data.id == activityId) {
                    it.selected = isSelect
                } else {
                    it.selected = false
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Persists the dismissal only while the badge is still showing, so later selections do not
     * rewrite the setting.
     */
    private fun hideNewBadge() {
        if (binding.activityNew.visibility == View.VISIBLE) {
            binding.activityNew.visibility = View.GONE
            AppSettings.setShowPushActivityNew(false)
        }
    }

    /**
     * Returns null when no preview model is selected.
     */
    fun getSelectedActivity(): RecordPushActivityBean.ActivityData? {
        return (adapter.data?.firstOrNull { it is RecordActivityPreviewComponent.PreviewActivityModel && it.selected } as? RecordActivityPreviewComponent.PreviewActivityModel)?.data
    }

    fun setActivities(activityList: List<RecordPushActivityBean.ActivityData>, defaultSelectedActivityId: Int) {
        // Example: with three activities, the first two are kept and hasMoreActivities becomes
        // true, giving two previews and a more item.
        activities = if (activityList.size > MAX_ACTIVITY_COUNT) {
            hasMoreActivities = true
            activityList.take(MAX_ACTIVITY_COUNT).toMutableList()
        } else {
            activityList.toMutableList()
        }
        // An id that is not in the kept list gives -1, so nothing starts selected.
        val defaultSelectIndex = activities?.indexOfFirst { it.id == defaultSelectedActivityId } ?: -1
        rebuildItems(defaultSelectIndex)
        setVisibility(View.VISIBLE)
        if (AppSettings.shouldShowPushActivityGuide()) {
            // showGuide clears the guide setting, so this delayed call fires at most once across
            // sessions.
            postDelayed({
                showGuide()
            }, 200)
        }
        binding.activityNew.visibility = if (AppSettings.shouldShowPushActivityNew()) View.VISIBLE else View.GONE
    }

    fun showGuide() {
        val builder = GuideBuilder()
        builder.setTargetView(binding.anchor)
            .setDuration(200)
            .setEnterAnimation(R.anim.guide_enter)
            .setHighTargetCorner(0)
            .setAutoDismiss(true)
            .setOverlayTarget(true)
        builder.setShowIndicator(false)
        builder.setGuideListener(object : GuideBuilder.GuideListener {
            override fun onShow() {}
            override fun onDismiss() {}
        })
        val component = GuideComponent()

        guide = builder.addComponent(component).build()
        guide?.setCancelable(false)
        (context as? Activity)?.takeIf { !ActivityUtils.isActivityDestroyed(it) }?.let {
            guide?.show(it)
            postDelayed({
                guide?.hide()
            }, 5000)
        }
        // The flag is cleared even when no Activity was available, so a skipped guide is not
        // retried.
        AppSettings.setShowPushActivityGuide(false)
    }

    /**
     * A null activity is ignored. An activity already in the strip is selected or deselected in
     * place. An unknown one is ignored when deselecting and is otherwise inserted at the front.
     */
    fun updateActivitySelection(activityData: RecordPushActivityBean.ActivityData?, isSelect: Boolean) {
        if (activityData == null) return
        hideNewBadge()
        if (containsActivity(activityData)) {
            updateSelection(activityData.id, isSelect)
        } else {
            if (!isSelect) return
            activities?.apply {
                if (size >= 1) {
                    add(0, activityData)
                } else {
                    add(activityData)
                }
                // Example: with [A, B] shown, selecting C gives [C, A, B], the last is dropped to
                // leave [C, A], and rebuildItems(0) makes C the only selected item.
                if (size > MAX_ACTIVITY_COUNT) {
                    removeAt(lastIndex)
                }
                rebuildItems(0)
            }
        }
    }

    /**
     * Dropping the listener and dismissing the guide keeps item clicks and the overlay from
     * outliving the view.
     */
    override fun onDetachedFromWindow() {
        listener = null
        guide?.dismiss(false)
        guide = null
        super.onDetachedFromWindow()
    }

    /**
     * Implemented by the host: onActivitySelected fires for an activity click on a preview item,
     * and onMore fires for the more item.
     */
    interface ActivityListener {
        fun onActivitySelected(activity: RecordPushActivityBean.ActivityData)
        fun onMore()
    }

    companion object {

        private const val MAX_ACTIVITY_COUNT = 2

    }

}
