/*
 * Renders one titled block of song categories as a nested three-column grid. getViewHolder
 * inflates the block and sets up its inner RecyclerView with the component's legoAdapter, a grid
 * layout manager, an item animator and the spacing decoration. onBindData turns the bean's artists
 * or infos into SongCategoryComponent item models, passes them to that adapter and sets the title.
 * GridSpacingDecoration reads the same spanCount, so its row math matches the grid's columns.
 */
package com.lorrenia.quasato.feature.sing.component

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.bean.SingCategoriesBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.starmakerapp.R
import di.CustomItemAnimator

/**
 * 歌曲分类标签子组件
 *
 */
class PopularSongCategoriesComponent(var listener: SongCategoryComponent.OnItemClickListener? = null) : LegoComponent<PopularSongCategoriesComponent.ViewHolder, PopularSongCategoriesComponent.CategoriesModel>() {

    /**
     * Column count used by both the GridLayoutManager and GridSpacingDecoration. Changing it
     * changes the layout and also which items count as the first row.
     */
    private val spanCount: Int = 3
    /**
     * There is one adapter per component instance. Every view holder made by getViewHolder gets
     * this same instance, so each onBindData passes its list to the same adapter.
     */
    private val legoAdapter: LegoAdapter = LegoAdapter()

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val itemView: View =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.Sa, viewGroup, false)
        return ViewHolder(itemView).also { holder ->
            legoAdapter.D(false)
            // Item clicks go to the listener given to this component's constructor.
            legoAdapter.x(SongCategoryComponent(listener))
            holder.recyclerView.isFocusableInTouchMode = false
            holder.recyclerView.adapter = legoAdapter
            holder.recyclerView.layoutManager = GridLayoutManager(viewGroup.context, spanCount)
            holder.recyclerView.itemAnimator = CustomItemAnimator()
            holder.recyclerView.addItemDecoration(GridSpacingDecoration())
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: CategoriesModel) {
        val list = mutableListOf<Any>()
        // Type 1 builds items from artists, using the id as is and profileImage as the image. Any
        // other type builds them from infos, converting the id with toString() and using cover. A
        // null source list gives an empty list, and that list is still passed to the adapter.
        if (model.singCategoriesBean.type == 1) {
            model.singCategoriesBean.artists?.forEach {
                list.add(SongCategoryComponent.ItemModel(1, it.name, it.id, it.profileImage))
            }
        } else {
            model.singCategoriesBean.infos?.forEach {
                list.add(SongCategoryComponent.ItemModel(2, it.name, it.id.toString(), it.cover))
            }
        }
        legoAdapter.q(list)
        viewHolder.title.text = model.singCategoriesBean.name
    }

    /**
     * Equality and hashing use only singCategoriesBean, so two models are equal exactly when their
     * beans are equal.
     */
    data class CategoriesModel(
        var singCategoriesBean: SingCategoriesBean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CategoriesModel) return false
            if (singCategoriesBean != other.singCategoriesBean) return false

            return true
        }

        override fun hashCode(): Int {
            return singCategoriesBean.hashCode()
        }

        override fun toString(): String {
            return "Model(singCategoriesBean=$singCategoriesBean)"
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.hv)
        val title: TextView = itemView.findViewById(R.id.xE)
    }

    inner class GridSpacingDecoration :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Example with spanCount 3: position 4 is in row 4 / 3 = 1, so it gets the 10dp top
            // margin. Positions 0 to 2 are in row 0 and get none.
            val position = parent.getChildAdapterPosition(view)
            val columnIndex = position % spanCount
            val bannerOffset = 7f
            val offersOffset =
                DensityUtils.dpToPx(bannerOffset)
            // RTL 布局时偏移放在右侧
            if (ResourceUtils.isRtlLayout()) {
                outRect.right = offersOffset
            } else {
                outRect.left = offersOffset
            }

            // 第一行以下的条目增加上边距
            if ((position / spanCount) >= 1) {
                outRect.top = DensityUtils.dpToPx(10f)
            }


        }
    }

}
