/*
 * Renders a titled chorus card whose body is drawn by chorusView, with "more" controls and a
 * one-time impression event. The ViewHolder widens the touch area of the more icon once at
 * creation. onBindData sets the title, wires both more controls to the optional moreAction and
 * binds the chorus bean with the shared ChorusInteraction. onViewVisible logs the show event only
 * the first time a model becomes visible.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.models.bean.IntimateChorusBean
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import l41.SingRecommendIntimateChorusBinding
import wz0.ChorusInteraction

class SingRecommendIntimateChorusComponent(private val interaction: ChorusInteraction, val moreAction: (() -> Unit)? = null) : TraceLegoComponent<SingRecommendIntimateChorusComponent.ViewHolder, SingRecommendIntimateChorusComponent.ChorusModel>() {

    /**
     * isShow lets a caller create a model already marked as shown, which suppresses its impression
     * event.
     */
    class ChorusModel(val name: String, val moduleKey: String?, val bean: IntimateChorusBean, isShow: Boolean = false) {
        var shown = isShow
    }

    class ViewHolder(val binding: SingRecommendIntimateChorusBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Runs once per holder, so the enlarged tap area is not added again on each bind.
            binding.ivMore.extendTouchDelegate(4.dpToPx(), 4.dpToPx())
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = SingRecommendIntimateChorusBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, model: ChorusModel) {
        val binding = holder.binding
        binding.txtName.text = model.name
        // Both the icon and the text do the same thing; when moreAction is null, taps on them do
        // nothing.
        binding.ivMore.setOnDebouncedClick { moreAction?.invoke() }
        binding.txtMore.setOnDebouncedClick { moreAction?.invoke() }
        binding.chorusView.bind(model.bean, interaction)
    }

    override fun onViewVisible(holder: ViewHolder, model: ChorusModel) {
        // Because the flag lives on the model, scrolling the same model back into view does not
        // log the event again.
        if (model.shown) return
        model.shown = true
        AnalyticsTracker.logEvent("sing_singhomepage_friendship_sing_show")
    }
}
