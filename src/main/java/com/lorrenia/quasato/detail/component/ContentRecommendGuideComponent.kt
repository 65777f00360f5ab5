/*
 * Binds a one-time guide tile in the recommendation list. Each bind points the OK button at the
 * current model's listener callback and runs a visibility check. The check fires when the tile's
 * top is below the window top and its vertical centre is above the screen bottom. It then stores
 * the guide-shown flag in AppPrefs and marks the model, so the flag is written once per model.
 */
package com.lorrenia.quasato.detail.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.detail.bean.ContentRecommendGuideModel
import com.lorrenia.starmakerapp.R

class ContentRecommendGuideComponent : LegoComponent<ContentRecommendGuideComponent.ViewHolder, ContentRecommendGuideModel>() {

    var listener: ContentRecommendGuideListener? = null

    private fun checkShow(containerModel: ContentRecommendGuideModel, holder: ViewHolder) {
        if (!containerModel.isShowed) {
            val location = IntArray(2)
            holder.itemView.getLocationInWindow(location)
            val top = location[1]
            // Only the vertical position is tested. For example, top 100 and height 400 on a 1920
            // px screen gives 100 + 200 = 300 < 1920, so the guide counts as shown.
            if (top > 0 && (top + holder.itemView.measuredHeight / 2 < ScreenUtils2.getScreenHeight())) {
                AppPrefs.setDetailRecommendGuideShown(true)
                containerModel.isShowed = true
            }
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ContentRecommendGuideComponent.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.m7, parent, false))

    override fun onBindData(holder: ViewHolder, containerModel: ContentRecommendGuideModel) {
        // Set again on every bind so the click always reports the model now bound to this recycled
        // holder.
        holder.ok.setOnClickListener {
            listener?.onGuideClick(containerModel)
        }
        checkShow(containerModel, holder)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val okDelegate = bindView<View>(R.id.Ps)
        val ok by okDelegate
    }

    interface ContentRecommendGuideListener {
        fun onGuideClick(containerModel: ContentRecommendGuideModel)
    }

}
