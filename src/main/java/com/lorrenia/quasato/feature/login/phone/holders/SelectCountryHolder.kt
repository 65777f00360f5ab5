/*
 * Keeps a country row's name and code text views, found by id through bindView, for
 * SelectCountryComponent to fill.
 */
package com.lorrenia.quasato.feature.login.phone.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class SelectCountryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvCountry by bindView<TextView>(R.id.tv_country)
    val tvCode by bindView<TextView>(R.id.tv_code)
}
