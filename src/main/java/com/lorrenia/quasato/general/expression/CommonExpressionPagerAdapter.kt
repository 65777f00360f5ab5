/*
 * Fixed two-page adapter in which page 0 inflates the emoji page layout and page 1 inflates the
 * collect page layout. Binding is left to the caller's lambda, which receives the page's view type
 * and holder, so the caller fills each page's content.
 */
package com.lorrenia.quasato.general.expression

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.R

/**
 * Expression Pager Adapter
 */
class CommonExpressionPagerAdapter(
    private val context: Context,
    private val bindViewHolderCall: (viewType: Int, holder: ViewHolder) -> Unit
) : RecyclerView.Adapter<CommonExpressionPagerAdapter.ViewHolder>() {


    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * There are always exactly two pages, whatever the caller supplies.
     */
    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Position maps straight to view type, and any other position falls back to type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                0
            }
            1 -> {
                1
            }
            else -> {
                0
            }
        }
    }

    /**
     * The view type is passed instead of the position, so the callback tells the pages apart by
     * type.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindViewHolderCall.invoke(getItemViewType(position), holder)
    }

    /**
     * An unknown view type inflates the emoji page, which matches the fallback in getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.common_expression_emoji_page, parent, false)
                ViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.common_expression_collect_page, parent, false)
                ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.common_expression_emoji_page, parent, false)
                ViewHolder(view)
            }
        }
    }

}
