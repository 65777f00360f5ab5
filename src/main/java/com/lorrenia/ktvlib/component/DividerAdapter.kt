/*
 * Inflates one fixed, data-free row for a delegate-based RecyclerView list. The model has no
 * fields, so every row looks the same.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R

class DividerAdapter : ViewHolderDelegate<DividerAdapter.DividerViewHolder, DividerAdapter.DividerModel>() {
    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class DividerModel

    /**
     * Left empty because the model carries no state; the inflated layout alone defines the row.
     */
    override fun onBindViewHolder(holder: DividerViewHolder, model: DividerModel) {

    }

    override fun createViewHolder(viewGroup: ViewGroup): DividerViewHolder {
        return DividerViewHolder(
                LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.c4, viewGroup, false)
        )
    }
}
