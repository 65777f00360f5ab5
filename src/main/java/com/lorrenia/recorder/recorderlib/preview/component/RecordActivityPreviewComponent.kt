/*
 * Shows a recommended-activity card with a fixed width. Its title scrolls as a marquee while the
 * card is selected. As in the other activity card, the holder keeps its last bound model, and the
 * init-time click handlers read it. A tap on the card tracks an analytics event and then calls
 * onItemClick. A debounced tap on details calls onActivityClick. Each bind redraws the selection
 * icon and either schedules a marquee start or resets the title to end-ellipsis. The selection
 * state lives in PreviewActivityModel and is applied only when the card is bound.
 */
package com.lorrenia.recorder.recorderlib.preview.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.preview.bean.RecordPushActivityBean
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.RecordActivityPreviewBinding
import dimension.DimensionConverter
import imageloader.ImageLoader

/**
 * 推荐活动 Card 组件
 */
class RecordActivityPreviewComponent(private var listener: PreviewActivityListener) :
    LegoComponent<RecordActivityPreviewComponent.VH, RecordActivityPreviewComponent.PreviewActivityModel>() {

    interface PreviewActivityListener {
        fun onItemClick(model: PreviewActivityModel)
        fun onActivityClick(activity: RecordPushActivityBean.ActivityData)
    }

    override fun getViewHolder(parent: ViewGroup): VH {
        val binding = RecordActivityPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding, listener)
    }

    override fun onBindData(vh: VH, model: PreviewActivityModel) {
        vh.bind(model)
    }

    class VH(vBinding: RecordActivityPreviewBinding, listener: PreviewActivityListener) : RecyclerView.ViewHolder(vBinding.root) {

        private val binding: RecordActivityPreviewBinding = vBinding

        private var model: PreviewActivityModel? = null

        init {
            // The width is 54.4% of the screen width, set once per holder. A 1080 px screen gives
            // 587.52, so about 588 px.
            vBinding.root.setLayoutWidth(DimensionConverter.roundToInt(ScreenUtils.getScreenWidth() * 0.544f))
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
                if (currentModel.isSelected()) {
                    R.drawable.ic_activity_selected
                } else {
                    R.drawable.ic_activity_unselected
                }
            )
            val tvAvText = binding.activityTitle
            // The marquee start is delayed by 200 ms and skipped if the title already uses a
            // marquee, so rebinding a selected card does not restart it. Any other case resets the
            // title. This stops a reused holder from scrolling text for an unselected item.
            if (currentModel.isSelected() && tvAvText.ellipsize != TextUtils.TruncateAt.MARQUEE) {
                // The delayed task captures this binding's model. startMarquee checks its
                // selection again, so a deselect within the 200 ms leaves the marquee off.
                tvAvText.postDelayed({
                    startMarquee(currentModel, tvAvText)
                }, 200)
            } else {
                // A TextView marquee scrolls only while the view is selected, so clearing
                // isSelected together with the END ellipsis stops scrolling and truncates with an
                // ellipsis.
                tvAvText.isSelected = false
                tvAvText.ellipsize = TextUtils.TruncateAt.END
            }
        }

        private fun startMarquee(model: PreviewActivityModel, view: TextView) {
            if (model.isSelected()) {
                // A repeat limit of -1 makes the marquee repeat indefinitely.
                view.marqueeRepeatLimit = -1
                view.isSelected = true
                view.ellipsize = TextUtils.TruncateAt.MARQUEE
            }
        }

        private fun onRootClick(
            listener: PreviewActivityListener
        ) {
            val currentModel = model ?: return
            trackClick(currentModel)
            listener.onItemClick(currentModel)
        }

        private fun onDetailsClick(
            listener: PreviewActivityListener
        ) {
            val currentModel = model ?: return
            listener.onActivityClick(currentModel.getData())
        }

        /**
         * The if_choose value is "1" when the card is unselected at tap time and "0" when it is
         * selected. It is read before onItemClick runs.
         */
        private fun trackClick(model: PreviewActivityModel) {
            val data = model.getData()
            val selected = model.isSelected()
            AnalyticsTracker2.trackEvent(
                "sing_recordingfinishpage_activity_click",
                AnalyticsTracker2.EventBuilder()
                    .put("activity_id", data.id)
                    .putString("if_choose", if (!selected) "1" else "0")
            )
        }

        fun bind(model: PreviewActivityModel) {
            this.model = model
            val data = model.getData()
            binding.activityIcon.run {
                ImageLoader.loadRoundedImage(
                    this,
                    data.image,
                    6f
                )
            }
            binding.activityTitle.run {
                text = data.title
            }
            refreshSelectionState()
        }
    }

    /**
     * The selection state starts from isSelect and changes only through setSelected. The activity
     * data cannot be replaced after construction.
     */
    class PreviewActivityModel(isSelect: Boolean, private val data: RecordPushActivityBean.ActivityData) {

        private var selected: Boolean = isSelect

        fun setSelected(selected: Boolean) {
            this.selected = selected
        }

        fun isSelected(): Boolean = selected

        fun getData(): RecordPushActivityBean.ActivityData = data
    }
}
