/*
 * Renders one popular-category section as a title above a three-column grid whose cells are drawn
 * by SongCategoryAdapter2. createViewHolder inflates the section layout and connects the nested
 * RecyclerView to the delegate's single LegoAdapter field. onBindViewHolder converts the bean's
 * artists or infos into SongCategoryAdapter2.SongCategoryModel entries and hands them to that
 * field. PopularCategoryItemDecoration spaces the grid cells using the same spanCount as the
 * layout manager.
 */
package com.lorrenia.quasato.sing.component

import adapter.ViewHolderDelegate
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.bean.SingCategoriesBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import animator.SlideItemAnimator

class PopularCategoryAdapter(private var listener: SongCategoryAdapter2.OnCategoryClickListener?) : ViewHolderDelegate<PopularCategoryAdapter.PopularCategoryViewHolder, PopularCategoryAdapter.Model>() {
    /**
     * Read by both the GridLayoutManager and PopularCategoryItemDecoration, so the row the
     * decoration computes for its top margin matches the grid's real rows.
     */
    private val spanCount = 3
    /**
     * One LegoAdapter per delegate instance; onBindViewHolder feeds it through this field rather
     * than reading it back from the view holder.
     */
    private val adapter = LegoAdapter()

    override fun createViewHolder(viewGroup: ViewGroup): PopularCategoryViewHolder {
        val viewHolder = PopularCategoryViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_song_categories_popular, viewGroup, false))
        adapter.apply {
            O(false)
            B(SongCategoryAdapter2(listener))
        }
        viewHolder.recyclerView.apply {
            setFocusableInTouchMode(false)
            setAdapter(this@PopularCategoryAdapter.adapter)
            setLayoutManager(GridLayoutManager(viewGroup.context, spanCount))
            setItemAnimator(SlideItemAnimator())
            addItemDecoration(PopularCategoryItemDecoration())
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: PopularCategoryViewHolder, model: Model) {
        val list = mutableListOf<Any>()
        // Type 1 sections list artists, and every other type lists category infos; the first
        // SongCategoryModel argument records which (1 or 2), and a category id goes through
        // toString(). When the chosen source is null, the list stays empty and that empty list is
        // still passed on.
        if (model.singCategoriesBean.type == 1) {
            model.singCategoriesBean.artists?.forEach { artist ->
                list.add(SongCategoryAdapter2.SongCategoryModel(1, artist.name, artist.id, artist.profileImage))
            }
        } else {
            model.singCategoriesBean.infos?.forEach { category ->
                list.add(SongCategoryAdapter2.SongCategoryModel(2, category.name, category.id.toString(), category.cover))
            }
        }
        adapter.u(list)
        viewHolder.titleView.text = model.singCategoriesBean.name
    }

    data class Model(var singCategoriesBean: SingCategoriesBean)

    inner class PopularCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        val titleView: TextView = view.findViewById(R.id.tv_category_name)
    }

    inner class PopularCategoryItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val adapterPosition = parent.getChildAdapterPosition(view)
            val line = adapterPosition / spanCount
            val column = adapterPosition % spanCount
            val gap: Int = DensityUtils.dp2px(7f)
            // Every cell gets a 7dp gap on its leading side: the right edge in right-to-left
            // layouts, and the left edge otherwise.
            if (ResourceUtils.isRtl()) {
                outRect.right = gap
            } else {
                outRect.left = gap
            }
            // Every row after the first gets a top margin
            if (line >= 1) {
                outRect.top = DensityUtils.dp2px(10f)
            }
        }
    }
}
