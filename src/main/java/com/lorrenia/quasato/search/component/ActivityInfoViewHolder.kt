/*
 * ViewHolder for a search activity-info row; it looks up the banner info view once, when the row
 * is created.
 */
package com.lorrenia.quasato.search.component

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.general.view.banner.SearchPasswordInfoView
import com.lorrenia.starmakerapp.R

class ActivityInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val infoView: SearchPasswordInfoView = view.findViewById(R.id.D0)
}
