/*
 * Shows one row with a title and a tappable area that reports taps to an optional listener.
 * getViewHolder inflates the row, and the ViewHolder finds its two views through bindView;
 * onBindData copies the model title into the text view and sets the click handler again on every
 * bind.
 */
package com.lorrenia.quasato.playlist.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class PlayListItemCreateNewComponent(val onCreateNewClickListener: OnCreateNewClickListener?) : LegoComponent<PlayListItemCreateNewComponent.ViewHolder, PlayListItemCreateNewComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.d7, viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.mTvTitle.text = model.title
        // When the listener is null, a tap still lands on the view but does nothing.
        holder.mCreateNewLayout.setOnClickListener { onCreateNewClickListener?.onCreateNewClick() }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvTitle: TextView by bindView(R.id.vM)

        val mCreateNewLayout: View by bindView(R.id.Bw)

    }

    /**
     * The model holds only the title text; it has no data for the click action.
     */
    data class Model(var title: String)

    interface OnCreateNewClickListener {
        fun onCreateNewClick()
    }
}
