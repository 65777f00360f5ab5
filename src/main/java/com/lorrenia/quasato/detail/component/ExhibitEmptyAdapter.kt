/*
 * Shows a placeholder page for the exhibit list that is either a loading spinner or a tappable
 * image. onBindViewHolder switches between the two from EmptyModel.loading. The click listener
 * given to the constructor is attached to the foreground view only when not loading.
 */
package com.lorrenia.quasato.detail.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.toolkit.ext.bindView

class ExhibitEmptyAdapter(private val listener: View.OnClickListener) :
    ViewHolderDelegate<ExhibitEmptyAdapter.EmptyHolder, ExhibitEmptyAdapter.EmptyModel>() {

    override fun createViewHolder(parent: ViewGroup): EmptyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_detail_exhibit_empty, parent, false)
        return EmptyHolder(view)
    }

    override fun onBindViewHolder(holder: EmptyHolder, model: EmptyModel) {
        // While loading, the listener is removed so taps do nothing, and the image is INVISIBLE
        // rather than GONE so it keeps its layout space.
        if (model.loading) {
            holder.vewForeground.setOnClickListener(null)
            holder.csmLoading.visibility = View.VISIBLE
            holder.imgMedia.visibility = View.INVISIBLE
        } else {
            holder.vewForeground.setOnClickListener(listener)
            holder.csmLoading.visibility = View.INVISIBLE
            holder.imgMedia.visibility = View.VISIBLE
        }
    }

    class EmptyModel(@JvmField val loading: Boolean) {
        /**
         * Always RecyclerView.NO_POSITION (-1); no argument sets it.
         */
        @JvmField
        val position: Int = RecyclerView.NO_POSITION
    }

    class EmptyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgMedia: ImageView by bindView(R.id.img_media)
        val csmLoading: STLoadingView by bindView(R.id.csm_loading)
        val vewForeground: View by bindView(R.id.vew_foreground)
    }
}
