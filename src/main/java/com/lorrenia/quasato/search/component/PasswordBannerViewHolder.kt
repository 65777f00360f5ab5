/*
 * Keeps a reference to the SearchPasswordInfoView found once by id in the inflated item view.
 */
package com.lorrenia.quasato.search.component

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.view.banner.SearchPasswordInfoView

class PasswordBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val banner: SearchPasswordInfoView = view.findViewById(R.id.banner)
}
