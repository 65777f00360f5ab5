/*
 * Renders a search header row in a Lego list: getViewHolder inflates the header layout, and
 * onBindData routes taps on the hint text to the optional listener and shows the model's hint
 * text.
 */
package com.lorrenia.quasato.user.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class SearchFriendHeaderComponent(val listener: SearchClickListener?) :
  LegoComponent<SearchFriendHeaderComponent.ViewHolder, SearchFriendHeaderComponent.SearchHintModel>() {

  override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
    val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.component_search_friend_header, viewGroup, false)
    return ViewHolder(view)
  }

  override fun onBindData(holder: ViewHolder, model: SearchHintModel) {
    // The click handler is set again on every bind; with a null listener, taps do nothing.
    holder.searchHolder.setOnClickListener { listener?.onSearchClick() }
    // A null or empty hint leaves the TextView's current text as it is: the layout's text, or on a
    // recycled holder the hint from an earlier bind.
    if (!model.hintText.isNullOrEmpty()) {
      holder.searchHolder.text = model.hintText
    }
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val searchHolder: TextView by bindView(R.id.search_holder)
  }

  interface SearchClickListener {
    fun onSearchClick()
  }

  class SearchHintModel {
    val hintText: String? = null
  }
}
