/*
 * Shows one recommended-activity card with an icon, a title and a selection indicator. Each VH
 * remembers the last model bound to it. The click handlers, set once in init, read that model when
 * a tap happens. A tap on the card first sends an analytics event and then calls onItemClick. A
 * debounced tap on the details view forwards the activity data to onActivityClick. The selection
 * icon follows isSelected only at bind time, so toggling it needs a rebind.
 */
package com.lorrenia.recorder.recorderlib.preview.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.preview.bean.RecordPushActivityBean
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.RecordActivityBinding
import imageloader.ImageLoader

/**
 * 录后页推荐活动 Card 组件
 */
class RecordActivityComponent(private var listener: ActivityListener) :
    LegoComponent<RecordActivityComponent.VH, RecordActivityComponent.ActivityModel>() {

    interface ActivityListener {
        fun onItemClick(model: ActivityModel)
        fun onActivityClick(activity: RecordPushActivityBean.ActivityData)
    }

    override fun getViewHolder(parent: ViewGroup): VH {
        val binding = RecordActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding, listener)
    }

    override fun onBindData(vh: VH, model: ActivityModel) {
        vh.bind(model)
    }

    /**
     * The listener is captured in the init-time click closures, so every holder created by one
     * component reports to the same listener.
     */
    class VH(vBinding: RecordActivityBinding, listener: ActivityListener) : RecyclerView.ViewHolder(vBinding.root) {

        private val binding: RecordActivityBinding = vBinding

        /**
         * This stays null until the first bind. Until then both click handlers return without
         * doing anything.
         */
        private var model: ActivityModel? = null

        init {
            vBinding.root.setOnClickListener {
                onRootClick(listener)
            }
            vBinding.activityCheckDetails.extendTouchDelegate(4.dp, 4.dp)
            vBinding.activityCheckDetails.setOnDebouncedClick {
                onDetailsClick(listener)
            }
        }

        private fun refreshSelectionState() {
            val currentModel = model ?: return
            binding.activitySelect.setBackgroundResource(
                if (currentModel.isSelected) {
                    R.drawable.ic_activity_selected
                } else {
                    R.drawable.ic_activity_unselected
                }
            )
        }

        private fun onRootClick(listener: ActivityListener) {
            val currentModel = model ?: return
            // Tracking runs before the listener so that if_choose records the selection state from
            // before the tap. If the listener flips isSelected, tracking afterwards would read the
            // new value.
            trackClick(currentModel)
            listener.onItemClick(currentModel)
        }

        private fun onDetailsClick(listener: ActivityListener) {
            val currentModel = model ?: return
            listener.onActivityClick(currentModel.data)
        }

        private fun trackClick(model: ActivityModel) {
            val data = model.data
            val selected = model.isSelected
            // A card that is unselected when tapped sends if_choose "1", meaning the tap chooses
            // it. A card that is already selected sends "0".
            AnalyticsTracker2.trackEvent(
                "sing_recordingfinishpage_activity_click",
                AnalyticsTracker2.EventBuilder()
                    .put("activity_id", data.id)
                    .putString("if_choose", if (!selected) "1" else "0")
            )
        }

        fun bind(model: ActivityModel) {
            // The model is stored before anything else, so refreshSelectionState and later clicks
            // see the model for this binding.
            this.model = model
            val data = model.data
            binding.activityIcon.run {
                ImageLoader.loadRoundedImage(
                    this,
                    data.image,
                    6f
                )
            }
            binding.activityTitle.text = data.title
            refreshSelectionState()
        }
    }

    /**
     * isSelected is mutable so the caller can toggle it and rebind. data is fixed for the model's
     * lifetime.
     */
    class ActivityModel(var isSelected: Boolean, val data: RecordPushActivityBean.ActivityData)
}
