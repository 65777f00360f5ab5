/*
 * Renders one song-category section as a title above a horizontally scrolling row of
 * SongCategoryAdapter2 cells. Unlike PopularCategoryAdapter, createViewHolder builds a new
 * LegoAdapter for each view holder, and onBindViewHolder reads it back by casting the nested
 * RecyclerView's adapter. The bind step maps the bean's artists or infos to SongCategoryModel
 * entries in the same way. CategoryItemDecoration sizes the gaps between cells from the screen
 * width.
 */
package com.lorrenia.quasato.sing.component

import adapter.ViewHolderDelegate
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.bean.SingCategoriesBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import animator.SlideItemAnimator

class SongCategoryAdapter(private var listener: SongCategoryAdapter2.OnCategoryClickListener?) : ViewHolderDelegate<SongCategoryAdapter.CategoryViewHolder, SongCategoryAdapter.Model>() {
    override fun createViewHolder(viewGroup: ViewGroup): CategoryViewHolder {
        val viewHolder = CategoryViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_song_categories, viewGroup, false))
        // Local to this holder, so each section row keeps its own nested adapter; the cast in
        // onBindViewHolder depends on this being a LegoAdapter.
        val adapter = LegoAdapter().apply {
            O(false)
            B(SongCategoryAdapter2(listener))
        }
        viewHolder.recyclerView.apply {
            setFocusableInTouchMode(false)
            setAdapter(adapter)
            setLayoutManager(LinearLayoutManager(viewGroup.context, RecyclerView.HORIZONTAL, false))
            setItemAnimator(SlideItemAnimator())
            addItemDecoration(CategoryItemDecoration())
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: CategoryViewHolder, model: Model) {
        val list = mutableListOf<Any>()
        // Type 1 maps artists with marker 1, and other types map infos with marker 2 and an id
        // passed through toString(); a null source list leaves the list empty, and that empty list
        // is still handed over.
        if (model.singCategoriesBean.type == 1) {
            model.singCategoriesBean.artists?.forEach { artist ->
                list.add(SongCategoryAdapter2.SongCategoryModel(1, artist.name, artist.id, artist.profileImage))
            }
        } else {
            model.singCategoriesBean.infos?.forEach { category ->
                list.add(SongCategoryAdapter2.SongCategoryModel(2, category.name, category.id.toString(), category.cover))
            }
        }
        (viewHolder.recyclerView.adapter as LegoAdapter).u(list)
        viewHolder.titleView.text = model.singCategoriesBean.name
    }

    data class Model(var singCategoriesBean: SingCategoriesBean)

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        val titleView: TextView = view.findViewById(R.id.tv_category_name)
    }

    inner class CategoryItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Worked example for the spacing below: with a 1080px screen, an item width of 300
            // from SongCategoryAdapter2.getItemWidth() and 7dp equal to 21px, later items get
            // (1080 - 900 - 105) / 2 = 37px on their leading side, and integer division drops any
            // odd pixel.
            val adapterPosition = parent.getChildAdapterPosition(view)
            // The first item gets a fixed inset; the others share the width left by three items and five 7dp gaps
            val gap = if (adapterPosition == 0) {
                DensityUtils.dp2px(14f)
            } else {
                (ScreenUtils.getScreenWidth() - SongCategoryAdapter2.getItemWidth() * 3 - DensityUtils.dp2px(7f) * 5) / 2
            }
            // The gap goes on the leading edge: the right in right-to-left layouts, and the left
            // otherwise.
            if (ResourceUtils.isRtl()) {
                outRect.right = gap
            } else {
                outRect.left = gap
            }
            // The last item, judged by state.itemCount, also gets a 14dp trailing inset; with a
            // single item, position 0 receives 14dp on both sides.
            if (adapterPosition == state.itemCount -1) {
                if (ResourceUtils.isRtl()) {
                    outRect.left = DensityUtils.dp2px(14f)
                } else {
                    outRect.right = DensityUtils.dp2px(14f)
                }
            }
        }
    }
}
