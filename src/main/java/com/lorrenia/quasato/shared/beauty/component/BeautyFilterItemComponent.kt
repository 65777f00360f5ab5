/*
 * A Lego list component renders one beauty filter tile and converts server filter data into its
 * Model. fromFilterModel builds a Model tree from the response: sub-filters, child filters and
 * level items. onBindData draws the tile and routes taps. A tap on a tile with sub-filters expands
 * it in place, and setSubListState then builds a horizontal nested BeautyFilterAdapter. Clicks
 * from that nested list pass through ForwardingListener, which updates selection among the sibling
 * items and then calls the component's single listener. The Model is mutable and shared by the
 * binding and the listener callbacks, so changes made in click handlers persist across rebinds.
 */
package com.lorrenia.quasato.shared.beauty.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import settings.AppSettings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.isEmptyCollection
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp
import com.lorrenia.quasato.shared.beauty.R
import com.lorrenia.quasato.shared.beauty.adapter.BeautyFilterAdapter
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel

/**
 * Binds a Model to a ViewHolder. Whether the tile is expanded, selected, marked new or downloading
 * is read from the Model on every bind, so recycled views are fully reset except for download
 * state values outside the three constants.
 */
class BeautyFilterItemComponent :
    LegoComponent<BeautyFilterItemComponent.ViewHolder, BeautyFilterItemComponent.Model>() {
    companion object {
        /**
         * The three download states drive the icon and progress bar in onBindData; fromFilterModel
         * only ever assigns NONE or DOWNLOADED.
         */
        const val DOWNLOAD_STATE_NONE = 0
        const val DOWNLOAD_STATE_DOWNLOADING = 1
        const val DOWNLOAD_STATE_DOWNLOADED = 2
    }

    /**
     * Callbacks raised by the tile and, through ForwardingListener, by its nested sub-filter list.
     */
    interface FilterItemListener {
        /**
         * 更改子列表展开
         */
        fun onSubListExpandChanged(model: Model, isExpand: Boolean)

        /**
         * 清除滤镜的New标记
         */
        fun onNewTagCleared(model: Model)

        /**
         * 点击滤镜项
         */
        fun onFilterItemClick(model: Model, isFromSubList: Boolean? = false)

        fun onSubItemResolved(model: Model?)
    }

    /**
     * Single receiver for all tile events; when it is null, taps still update the Model and views
     * locally.
     */
    var listener: FilterItemListener? = null

    /**
     * Toggles between the collapsed tile and the expanded sub-list view. In the expanded branch it
     * rebuilds the nested adapter and reports which sub-filter is currently selected.
     */
    private fun setSubListState(viewHolder: ViewHolder, model: Model) {
        if (model.isExpand) {
            viewHolder.vPackUp.isVisible = true
            viewHolder.flFilterItem.isVisible = false
            viewHolder.dividerLeft.isVisible = true
            viewHolder.dividerRight.isVisible = true
            viewHolder.recyclerSublist.isVisible = true
            // A fresh adapter is created on every expand or rebind, so nested selection is
            // restored only from the isSelected flags held in subModelList.
            val beautyFilterAdapter = BeautyFilterAdapter()
            beautyFilterAdapter.listener = ForwardingListener(beautyFilterAdapter, this)
            viewHolder.recyclerSublist.adapter = beautyFilterAdapter
            // The layout manager is kept across rebinds of a recycled holder, and only a missing
            // one is replaced.
            if (viewHolder.recyclerSublist.layoutManager == null) {
                viewHolder.recyclerSublist.layoutManager = LinearLayoutManager(viewHolder.itemView.context, RecyclerView.HORIZONTAL, false)
            }
            // A copy is submitted, so later changes to subModelList's membership do not alter the
            // adapter's list, though the Model objects themselves are shared.
            beautyFilterAdapter.submitItems(model.subModelList?.toList())
            // Takes the first item flagged selected, or null when none is flagged, and reports it
            // through onSubItemResolved. This runs on each expanded bind as well as on a tap that
            // expands the tile.
            val selectedItem =
                beautyFilterAdapter.items.find { (it as? Model)?.isSelected == true } as? Model
            listener?.onSubItemResolved(selectedItem)
        } else {
            viewHolder.vPackUp.isGone = true
            viewHolder.flFilterItem.isVisible = true
            viewHolder.dividerLeft.isGone = true
            viewHolder.dividerRight.isGone = true
            viewHolder.recyclerSublist.isGone = true
        }
    }

    /**
     * Adapts the nested adapter's callbacks to the component's listener. It needs the adapter to
     * reset selection among sibling sub-filters before forwarding a click.
     */
    class ForwardingListener(private val adapter: BeautyFilterAdapter, private val component: BeautyFilterItemComponent) :
        FilterItemListener {
        override fun onSubListExpandChanged(model: Model, isExpand: Boolean) {
            component.listener?.onSubListExpandChanged(model, isExpand)
        }

        override fun onNewTagCleared(model: Model) {
            //清除新滤镜提示，转发
            component.listener?.onNewTagCleared(model)
        }

        override fun onFilterItemClick(model: Model, isFromSubList: Boolean?) {
            @Suppress("UNCHECKED_CAST")
            (adapter.items as? List<Model>)?.forEach {
                // Model is a data class, so this is structural equality, and any sibling equal in
                // every field to the clicked model is also marked selected. The flag is mirrored
                // into rawData so the response objects agree with the UI.
                it.isSelected = it == model
                it.rawData?.isSelected = it.isSelected
            }
            // The whole nested list is redrawn because the previously selected item can be at any
            // position.
            adapter.notifyDataSetChanged()
            //滤镜点击，转发，添加从子列表点击的标识
            component.listener?.onFilterItemClick(model, true)
        }

        override fun onSubItemResolved(model: Model?) {
        }
    }

    /**
     * Inflates the tile layout without attaching it; the RecyclerView attaches it itself.
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_beauty_filter, viewGroup, false))

    /**
     * Listeners are reattached on each bind so their closures capture the Model currently bound to
     * this recycled holder.
     */
    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // The icon loads only while the context is alive, which avoids a Glide request for a
        // destroyed host.
        viewHolder.itemView.context?.takeIf { it.isContextAlive() }?.let { context ->
            Glide.with(context).load(model.icon)
                ?.transform(l_2(), RoundedCorners(12.dpToPx()))
                ?.into(viewHolder.ivImage)
        }
        viewHolder.flFilterItem.isSelected = model.isSelected
        viewHolder.ivImage.isSelected = model.isSelected
        viewHolder.tvName.isSelected = model.isSelected
        viewHolder.tvName.text = model.name ?: ""
        // The adjust icon shows only on the selected tile whose raw data supports level
        // adjustment; a null rawData hides it.
        viewHolder.ivAdjust.isVisible = model.isSelected && model.rawData?.isSupportAdjustLevel == true
        viewHolder.redDot.isVisible = model.showRed
        // Applied before the click handlers so an expanded Model reopens its sub-list when
        // scrolled back into view.
        setSubListState(viewHolder, model)
        // Collapsing updates the Model first so that a later rebind stays collapsed, then notifies
        // the listener.
        viewHolder.vPackUp.setOnDebouncedClick {
            model.isExpand = false
            setSubListState(viewHolder, model)
            listener?.onSubListExpandChanged(model, false)
        }
        // A tap always runs the new-tag check first, then either expands or selects, never both.
        viewHolder.itemView.setOnDebouncedClick {
            if (model.showRed) {
                //点击后赋值已读版本号，刷新标记为已读状态
                AppSettings.saveFilterVersion(model.id, model.version)
                // The flag is recomputed from rawData instead of being forced to false, so the dot
                // stays when rawData still reports a new tag, and it is false when rawData is
                // null.
                model.showRed = model.rawData?.hasNewTag() ?: false
                viewHolder.redDot.isVisible = model.showRed
                listener?.onNewTagCleared(model)
            }
            // Only tiles with a non-empty subModelList expand; childModelList does not affect this
            // choice.
            if (!model.subModelList.isEmptyCollection()) {
                //有子列表，点击后展开
                model.isExpand = true
                setSubListState(viewHolder, model)
                listener?.onSubListExpandChanged(model, true)
            } else {
                // The default isFromSubList of false marks a top-level tap, whereas
                // ForwardingListener always passes true.
                listener?.onFilterItemClick(model)
            }

        }
        // 设置下载状态
        when (model.downloadState) {
            // NONE shows the download icon, DOWNLOADING shows the progress bar and DOWNLOADED
            // hides both. Any other value leaves both views as a previous bind set them.
            DOWNLOAD_STATE_NONE -> {
                viewHolder.ivDownloadState.isVisible = true
                viewHolder.pbDownloadState.isVisible = false
            }
            DOWNLOAD_STATE_DOWNLOADING -> {
                viewHolder.ivDownloadState.isVisible = false
                viewHolder.pbDownloadState.isVisible = true
            }
            DOWNLOAD_STATE_DOWNLOADED -> {
                viewHolder.ivDownloadState.isVisible = false
                viewHolder.pbDownloadState.isVisible = false
            }
        }
    }

    /**
     * Holds the tile's views, which bindView looks up by id.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val filterContainer: View by bindView(R.id.z)
        val flFilterItem: View by bindView(R.id.h)
        val dividerLeft: View by bindView(R.id.A)
        val dividerRight: View by bindView(R.id.B)
        val ivImage: ImageView by bindView(R.id.n)
        val vPackUp: View by bindView(R.id.i)
        val ivAdjust: ImageView by bindView(R.id.o)
        val tvName: TextView by bindView(R.id.x)
        val redDot: View by bindView(R.id.C)
        val ivDownloadState: ImageView by bindView(R.id.m)
        val pbDownloadState: ProgressBar by bindView(R.id.s)
        private val civChangeTag: View by bindView(R.id.d)
        val recyclerSublist: RecyclerView by bindView(R.id.v)
    }

    /**
     * Mutable view state for one filter. rawData keeps the source response object, whose
     * isSelected and new-tag state are read and written alongside these fields.
     */
    data class Model(
        var name: String?,
        /**
         * 根滤镜 true，子滤镜 false
         */
        var isRootFilter: Boolean = true,
        /**
         * 滤镜类型
         */
        var filterType: Int = 0,
        var effectName: String? = null,
        var effectKey: String? = null,
        var originalList: List<VideoBeautyFiltersResp.FilterList.FilterModel.OriginalItem>? = null,
        var icon: String? = null,
        var id: Int = 0,
        var showRed: Boolean = false,
        var version: Int = 0,
        /**
         * 滤镜是否被选中
         */
        var isSelected: Boolean = false,
        /**
         * 滤镜下载状态，未下载/下载中/已下载
         */
        var downloadState: Int = DOWNLOAD_STATE_NONE,
        var isChangeLevel: Boolean = false,
        /**
         * 滤镜参数信息
         */
        var filterParam: FilterParamModel? = null,
        /**
         * 滤镜的子滤镜列表
         */
        var childModelList: ArrayList<Model>? = null,
        /**
         * 滤镜子列表
         */
        var subModelList: ArrayList<Model>? = null,
        /**
         * 滤镜属性子等级强度列表
         */
        var propertyLevelList: ArrayList<PropertyLevel>? = null,
        /**
         * 滤镜资源下载地址
         */
        var resource: String? = null,
        /**
         * 滤镜本地文件路径
         */
        var filterPath: String? = null,
        /**
         * 滤镜CRC32
         */
        var crc32: Long = 0L,
        /**
         * 子项目是否展开
         */
        var isExpand: Boolean = false,
        /**
         * 原始滤镜数据
         */
        var rawData: VideoBeautyFiltersResp.FilterList.FilterModel? = null
    ) {
        /**
         * 获取滤镜参数信息，如果为空，手动创建
         */
        fun obtainFilterParam(): FilterParamModel? {
            // The elvis operator binds looser than the config chain, so id, effect key and
            // original list are set only when a new FilterParamModel is created; an existing one
            // is reused as it is.
            filterParam = filterParam ?: FilterParamModel(filterType, filterPath)
                .configId(id)
                .configEffectKey(effectKey)
                .configOriginalList(originalList)
            // Level values are applied again on every call, so edits to propertyLevelList reach
            // the existing parameter object.
            filterParam?.apply {
                propertyLevelList?.forEach { level ->
                    if (level.isRootLevel) {
                        // A root level writes the main level under this Model's own effectName.
                        // For example, level 0.5 with customLevel 0.8 configures 0.8, while the
                        // original level stays 0.5.
                        configFilterSbuType(effectName)
                        configLevel(level.resolvedLevel())
                        configOriginalLevel(level.originalLevel)
                    } else {
                        // A non-root level goes into extra info keyed by the level's effectName,
                        // with its values turned into strings such as "0.8".
                        configExtraInfo(level.effectName, "${level.resolvedLevel()}")
                        configOriginalExtraInfo(level.effectName, "${level.originalLevel}")
                    }
                }
            }
            return filterParam
        }

        /**
         * 判断是否是叶子滤镜
         * 没有 [subModelList] 子滤镜列表和 [childModelList] 子滤镜等级列表的叶子滤镜
         */
        fun isLeaf(): Boolean {
            // A filter is a leaf only when both lists are null or empty, as decided by
            // isEmptyCollection.
            return subModelList.isEmptyCollection() && childModelList.isEmptyCollection()
        }

        /**
         * 刷新New提示标记
         */
        fun refreshNewTag() {
            // Same rule as fromFilterModel uses for the initial flag; a null rawData clears the
            // dot.
            showRed = rawData?.hasNewTag() ?: false
        }

        /**
         * One adjustable strength. A root level, one with no effectName, sets the filter's main
         * level, and every other level sets a named extra value.
         */
        data class PropertyLevel(
            /**
             * 调色名称
             */
            var name: String? = null,
            var effectName: String? = null,
            /**
             * 当前选中档位
             */
            var level: Float = 0.5f,
            /**
             * 原始传入档位
             */
            var originalLevel: Float = 0.5f,
            /**
             * 自定义的档位
             */
            var customLevel: Float? = null,
            var minLevel: Float = 0f,
            var maxLevel: Float = 1f,
            /**
             * 当前项目为根等级
             */
            var isRootLevel: Boolean = true
        ) {
            // 最终使用的强度档位，如未设置 customLevel 使用 level
            fun resolvedLevel() = customLevel ?: level
        }

        companion object {
            /**
             * 将 [VideoBeautyFiltersResp.FilterList.FilterModel] 转换为 [Model]
             * @param isRootFilter 是否是父滤镜，默认都是，只有递归调用才为非
             */
            fun fromFilterModel(rawData: VideoBeautyFiltersResp.FilterList.FilterModel, isRootFilter: Boolean = true): Model {
                // Recursive conversion. Sub-filters and child filters are converted with
                // isRootFilter set to false, and empty source lists leave the Model's lists null
                // instead of empty.
                return Model(rawData.name).also { item ->
                    item.rawData = rawData
                    item.filterType = rawData.filterType
                    item.icon = rawData.icon
                    item.id = rawData.id
                    item.version = rawData.version
                    item.showRed = rawData.hasNewTag()
                    item.effectName = rawData.effectName
                    item.effectKey = rawData.effectKey
                    item.originalList = rawData.originalList
                    item.isRootFilter = isRootFilter
                    item.resource = rawData.resource
                    item.filterPath = rawData.filterPath
                    item.crc32 = rawData.crc32
                    // 原始数据选中且为默认选中时才选中
                    item.isSelected = rawData.isSelected && rawData.defaultSelected
                    // A filter with no resource URL counts as already downloaded. With a URL, the
                    // state depends only on whether a local path exists: without one it is NONE,
                    // with one it is DOWNLOADED.
                    item.downloadState = when {
                        rawData.resource.isNullOrEmpty() -> DOWNLOAD_STATE_DOWNLOADED
                        rawData.filterPath.isNullOrEmpty() -> DOWNLOAD_STATE_NONE
                        else -> DOWNLOAD_STATE_DOWNLOADED
                    }
                    // 子列表
                    rawData.subList?.takeIf {
                        // subList becomes subModelList, which is the list shown when the tile
                        // expands.
                        it.isNotEmpty()
                    }?.let { subList ->
                        item.subModelList = ArrayList<Model>().also { list ->
                            subList.forEach { filterModel ->
                                list.add(fromFilterModel(filterModel, false))
                            }
                        }
                    }
                    // 二级子等级列表
                    rawData.filters?.takeIf {
                        // filters becomes childModelList, which counts toward isLeaf but is not
                        // shown by this component.
                        it.isNotEmpty()
                    }?.let { childList ->
                        item.childModelList = ArrayList<Model>().also { list ->
                            childList.forEach { filterModel ->
                                list.add(fromFilterModel(filterModel, false))
                            }
                        }
                    }
                    // 三级子等级列表
                    rawData.levelItems?.takeIf {
                        // levelItems become PropertyLevel entries, which obtainFilterParam later
                        // turns into parameter values.
                        it.isNotEmpty()
                    }?.let { levelList ->
                        item.propertyLevelList = ArrayList<PropertyLevel>().also { list ->
                            levelList.forEach { filterModel ->
                                list.add(
                                    PropertyLevel().also { subItem ->
                                        subItem.name = filterModel.name
                                        subItem.effectName = filterModel.effectName
                                        // TextUtils.isEmpty is true for both null and "", so a
                                        // level without an effectName is treated as the root
                                        // level.
                                        subItem.isRootLevel = TextUtils.isEmpty(filterModel.effectName)
                                        subItem.level = filterModel.level
                                        subItem.originalLevel = filterModel.originalValue
                                        subItem.minLevel = filterModel.minLevel
                                        subItem.maxLevel = filterModel.maxLevel
                                        // customLevel may be null, and in that case resolvedLevel
                                        // falls back to level.
                                        subItem.customLevel = filterModel.customLevel
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
