/*
 * Renders a loading-more list row. getViewHolder inflates the layout once per holder, and
 * onBindData copies the model's text into it. The holder hides its root as soon as it is built,
 * and nothing here shows it again.
 */
package com.lorrenia.quasato.shared.view.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.shared.view.R

class LoadingMoreComponent: LegoComponent<LoadingMoreComponent.ViewHolder, LoadingMoreComponent.LoadingMoreModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_loading_more, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: LoadingMoreModel) {
        holder.textView.text = model.text
    }


    class LoadingMoreModel(content: String){
        var text: String = content
    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        init {
            // The row is hidden at construction, and onBindData only sets text, so it stays GONE.
            itemView.visibility = View.GONE
        }

        val textView: TextView by lazy { itemView.findViewById<View>(R.id.tv_content) as TextView }
    }


}
