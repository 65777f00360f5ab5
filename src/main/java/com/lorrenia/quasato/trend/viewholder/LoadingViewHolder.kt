/*
 * Holds the views of a loading row so an adapter can set its title and toggle its container,
 * progress and content views.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.R.id as ResourceIds
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.viewBinding

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The id comes from the ResourceIds alias, not the app's own R class.
     */
    val title: TextView by viewBinding(ResourceIds.text)
    val container: View by viewBinding(R.id.container)
    val progress: View by viewBinding(R.id.progress)
    val loadingContent: View by viewBinding(R.id.loading_content)
}
