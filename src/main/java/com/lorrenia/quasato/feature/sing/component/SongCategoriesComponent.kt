/*
 * Renders a titled row that holds a nested, horizontally scrolling list of category tiles.
 * getViewHolder gives each row its own inner LegoAdapter with a SongCategoryComponent registered,
 * plus a horizontal layout, an item animator and spacing. onBindData then turns the row's bean
 * into tile models and submits them to that inner adapter. Beans of type 1 supply artists and
 * every other type supplies infos. Each entry becomes an ItemModel whose type code, 1 or 2, is
 * passed back through the click listener.
 */
package com.lorrenia.quasato.feature.sing.component

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.bean.SingCategoriesBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.starmakerapp.R
import animator.CustomItemAnimator

class SongCategoriesComponent(var listener: SongCategoryComponent.OnItemClickListener? = null) : LegoComponent<SongCategoriesComponent.ViewHolder, SongCategoriesComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val viewHolder = ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_song_categories_row, viewGroup, false))
        // The inner component receives the listener value current at view-holder creation, so
        // reassigning listener later only affects rows inflated afterwards.
        val adapter = LegoAdapter().apply {
            setUseDiffUtil(false)
            addComponent(SongCategoryComponent(listener))
        }
        viewHolder.recyclerView.apply {
            isFocusableInTouchMode = false
            this.adapter = adapter
            layoutManager = LinearLayoutManager(viewGroup.context, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = CustomItemAnimator()
            addItemDecoration(SpacingDecoration())
        }
        return viewHolder
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        val items = ArrayList<Any>()
        // For example, a type 1 bean with three artists yields three ItemModels of type 1, keyed
        // by artist id. A null list adds nothing, so an empty list is submitted.
        if (model.categories.type == 1) {
            model.categories.artists?.run {
                forEachIndexed { _, it ->
                    items.add(SongCategoryComponent.ItemModel(type = 1, name = it.name, targetId = it.id, image = it.profileImage))
                }
            }
        } else {
            // Info ids are turned into strings here because ItemModel keeps targetId as a String.
            model.categories.infos?.run {
                forEachIndexed { _, it ->
                    items.add(SongCategoryComponent.ItemModel(type = 2, name = it.name, targetId = "" + it.id, image = it.cover))
                }
            }
        }
        (viewHolder.recyclerView.adapter as LegoAdapter).submitItems(items)
        viewHolder.titleView.text = model.categories.name
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.rv_categories)
        val titleView: TextView = view.findViewById(R.id.tv_title)
    }

    data class Model(var categories: SingCategoriesBean)

    inner class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // For example, if the screen is 1080px, itemWidth is 317 and dpToPx(7f) gives 21, then
            // every item after the first gets a leading gap of (1080 - 951 - 105) / 2 = 12px.
            val pos = parent.getChildAdapterPosition(view)
            // 首项留 14dp，其余项按一屏三项平分剩余宽度
            val space: Int = if (pos == 0) {
                DensityUtils.dpToPx(14f)
            } else {
                (ScreenUtils.screenWidth() - SongCategoryComponent.itemWidth * 3 - DensityUtils.dpToPx(7f) * 5) / 2
            }

            // In right-to-left layouts the leading gap goes on the right edge, so the spacing
            // follows the visual reading order.
            if (ResourceUtils.isRtl()) {
                outRect.right = space
            } else {
                outRect.left = space
            }

            // The last item also gets a 14dp trailing gap that matches the first item's leading
            // gap. With a single item, both gaps apply to the same view.
            if (pos == state.itemCount - 1) {
                if (ResourceUtils.isRtl()) {
                    outRect.left = DensityUtils.dpToPx(14f)
                } else {
                    outRect.right = DensityUtils.dpToPx(14f)
                }
            }
        }

    }
}
