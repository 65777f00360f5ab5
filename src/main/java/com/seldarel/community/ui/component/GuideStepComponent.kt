/*
 * Displays one guide step as an image: onBindData sets the holder's image view from the model's
 * drawable resource id.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import binding.GuideStepBinding

class GuideStepComponent : LegoComponent<GuideStepComponent.ViewHolder, GuideStepComponent.StepModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = GuideStepBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: StepModel) {
        vh.getBinding().ivStep.setImageResource(model.stepIconRes)
    }

    /**
     * stepIconRes is passed straight to setImageResource, so it must be a valid drawable resource
     * id.
     */
    class StepModel(val stepIconRes: Int)
    class ViewHolder(private val binding: GuideStepBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Returns the binding so onBindData can reach ivStep.
         */
        fun getBinding() =
            binding
    }
}
