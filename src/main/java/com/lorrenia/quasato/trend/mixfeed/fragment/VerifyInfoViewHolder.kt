/*
 * A plain RecyclerView holder that only wraps the given item view.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VerifyInfoViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view)
