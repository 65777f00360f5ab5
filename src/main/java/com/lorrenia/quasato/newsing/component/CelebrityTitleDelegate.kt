/*
 * Renders section title rows in the staggered celebrity page grid. Each row shows a title and an
 * optional action text. Tapping the action logs a "celebrity_page" event with the model's type and
 * opens the model's URL through DeeplinkRouter. When the row is recycled, the same event is sent
 * again through trackEventNow.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.castTo
import adapter.AdapterDelegate
import analytics.AnalyticsTracker

class CelebrityTitleDelegate : AdapterDelegate<CelebrityTitleDelegate.CelebrityTitleViewHolder, CelebrityTitleDelegate.CelebrityTitleModel>() {

    /**
     * The model's url may be null; this method passes it to the router unchanged.
     */
    private fun onTitleActionClick(model: CelebrityTitleModel, holder: CelebrityTitleViewHolder, view: View) {
        AnalyticsTracker.instance.trackEvent("celebrity_page", model.type, null, null)
        DeeplinkRouter.openUrl(holder.actionView.context, model.url)
    }

    override fun createViewHolder(viewGroup: ViewGroup): CelebrityTitleViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.item_celebrity_title, viewGroup, false)
        return CelebrityTitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: CelebrityTitleViewHolder, model: CelebrityTitleModel) {
        // The title row spans all columns of the staggered grid.
        holder.itemView.layoutParams.castTo(StaggeredGridLayoutManager.LayoutParams::class.java)?.setFullSpan(true)
        holder.titleView.text = model.title
        holder.actionView.setOnClickListener {
            onTitleActionClick(model, holder, it)
        }
        // The visible flag hides only the action text; the title stays shown.
        holder.actionView.visibility = if (model.visible) View.VISIBLE else View.GONE
    }

    /**
     * This recycle event reuses the "celebrity_page" category and model type sent on click, but
     * goes through trackEventNow instead of trackEvent.
     */
    override fun onViewRecycled(holder: CelebrityTitleViewHolder, model: CelebrityTitleModel) {
        AnalyticsTracker.instance.trackEventNow("celebrity_page", model.type, null, null)
    }

    class CelebrityTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up lazily on first access and cached for the holder's lifetime.
         */
        val titleView: TextView by lazy { itemView.findViewById<View>(R.id.txt_title) as TextView }
        val actionView: TextView by lazy { itemView.findViewById<View>(R.id.txt_action) as TextView }
    }

    class CelebrityTitleModel(
        val url: String? = null,
        val type: String? = null
    ) {
        /**
         * The id is the instance hash code taken at construction. The class does not override
         * hashCode, so models with equal fields usually still get different ids.
         */
        @JvmField
        val id: Int = hashCode()
        @JvmField
        var title: String? = null
        @JvmField
        var visible = true
    }
}
