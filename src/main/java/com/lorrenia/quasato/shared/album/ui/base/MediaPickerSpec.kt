/*
 * MediaPickerSpec holds read-only settings for a media picker: which media types and MIME types to
 * show, how many items may be selected, and function slots for building adapters, turning beans
 * into item models, filtering, and hooks that run before and after a bucket or medium is selected.
 * The nested generic Builder keeps a mutable copy of the same settings, and its setters return T
 * so that subclass builders can chain calls. The companion holds a default medium filter that
 * enforces the count limits and the mixing rule, and subclasses reach it through
 * peekDefaultMediumFilter.
 */
package com.lorrenia.quasato.shared.album.ui.base

import android.view.View
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.component.AlbumItemAdapter
import com.lorrenia.quasato.shared.album.ui.component.BucketItemAdapter
import com.lorrenia.quasato.shared.album.ui.component.MediumItemAdapter

/**
 * 媒体选择规格
 */
abstract class MediaPickerSpec protected constructor(
    /**
     * 显示的媒体类型
     */
    val mediaTypes: IntArray,
    /**
     * 媒体文件包含的 MIMES 类型
     */
    val includedMIMEs: Array<String>,
    /**
     * 媒体文件排除的 MIMES 类型
     */
    val excludedMIMEs: Array<String>,
    /**
     * 是否允许同时选择图片和视频
     */
    val mixSelectable: Boolean,
    /**
     * 最大可选总数
     */
    val maxTotalCount: Int,
    /**
     * 最大可选图片数
     */
    val maxImageCount: Int,
    /**
     * 最大可选视频数
     */
    val maxVideoCount: Int,

    /**
     * 相簿Item 构造器
     */
    val bucketComponentBuilder: () -> Array<AlbumItemAdapter<*, *>>,
    /**
     * Bucket 数据变换到 View Model
     */
    val bucketModelTransformer: (data: BucketBean) -> BucketItemAdapter.BucketItem,
    /**
     * Bucket 加载完毕后的处理
     */
    val afterBucketTransformed: ((MediaPickerSpec, List<AlbumItemAdapter.Item2>) -> Unit)?,
    /**
     * Bucket 点击事件拦截
     * 如果返回 true 将拦截事件
     */
    val onBucketClickIntercept: ((clickView: View, clickedComponent: Any?, itemData: Array<Any?>) -> Boolean)?,
    /**
     * Bucket 过滤器
     * 返回 True 表示保留， False 表示过滤
     * Required：MediaPickerSpec
     * Optional：Bucket, Source View, Position, Data List
     */
    val bucketDataFiltersArray: Array<(MediaPickerSpec, BucketBean, View, Int, List<BucketBean>) -> Boolean>,
    /**
     * Bucket 选中之前的钩子
     * 返回 True 表示继续， False 表示取消
     * Required：MediaPickerSpec
     * Optional：Bucket, Source View, Position, Data List
     */
    val preBucketSelectingHook: ((MediaPickerSpec, BucketBean, View, Int, List<BucketBean>) -> Boolean)?,
    /**
     * Bucket 被选中后的钩子
     * Required：MediaPickerSpec
     * Optional：Bucket, Source View, Position, Data List
     */
    val postBucketSelectedHook: ((MediaPickerSpec, BucketBean, View, Int, List<BucketBean>) -> Unit)?,

    /**
     * 媒体Item Adapter 构造器
     */
    val mediumComponentBuilder: () -> Array<AlbumItemAdapter<*, *>>,
    /**
     * medium 数据变换到 View Model
     */
    val mediumModelTransformer: (data: MediumBean) -> MediumItemAdapter.MediumItem,
    /**
     * medium 加载完毕后的处理
     */
    val afterMediumTransformed: ((MediaPickerSpec, List<AlbumItemAdapter.Item2>) -> Unit)?,
    /**
     * Medium 点击事件拦截
     * 如果返回 true 将拦截事件
     */
    val onMediumClickIntercept: ((clickView: View, clickedComponent: Any?, itemData: Array<Any?>) -> Boolean)?,
    /**
     * medium 过滤器
     * 返回 True 表示保留， False 表示过滤
     * Required：MediaPickerSpec
     * Optional：medium, Source View, Position, Data List
     */
    val mediumDataFiltersArray: Array<(MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Boolean>,
    /**
     * medium 选中之前的钩子
     * 返回 True 表示继续， False 表示取消
     * Required：MediaPickerSpec
     * Optional：medium, Source View, Position, Data List
     */
    val preMediumSelectingHook: ((MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Boolean)?,
    /**
     * medium 被选中后的钩子
     * Required：MediaPickerSpec
     * Optional：medium, Source View, Position, Data List
     */
    val postMediumSelectedHook: ((MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Unit)?
) {

    // T is the concrete subclass builder. Each setter casts this to T so that a chain such as
    // setMediaTypes(...).addMimeTypes(...) keeps the subclass type and can continue with the
    // subclass's own methods.
    abstract class Builder<T : Builder<T>> protected constructor() {
        protected var mediaTypes: IntArray? = null
        protected var bucketComponentBuilder: (() -> Array<AlbumItemAdapter<*, *>>)? = null
        protected var bucketModelTransformer: ((data: BucketBean) -> BucketItemAdapter.BucketItem)? = null
        /**
         * This is stored with a MediaPickerSpec receiver, while the spec property takes the spec
         * as its first parameter. Kotlin treats these two function types as interchangeable, so
         * the spec arrives as the receiver in one form and as the first argument in the other.
         */
        protected var afterBucketTransformed: (MediaPickerSpec.(List<AlbumItemAdapter.Item2>) -> Unit)? = null
        protected var onBucketClickIntercept: ((clickView: View, clickedComponent: Any?, itemData: Array<Any?>) -> Boolean)? = null
        /**
         * Filters are appended in the order they are added, and this builder shows no way to
         * remove one.
         */
        protected val bucketDataFilters: java.util.ArrayList<(MediaPickerSpec, BucketBean, View, Int, List<BucketBean>) -> Boolean> = arrayListOf()
        protected var preBucketSelectingHook: ((MediaPickerSpec, BucketBean, View, Int, List<BucketBean>) -> Boolean)? = null
        protected var postBucketSelectedHook: ((MediaPickerSpec, BucketBean, View, Int, List<BucketBean>) -> Unit)? = null

        protected var mediumComponentBuilder: (() -> Array<AlbumItemAdapter<*, *>>)? = null
        protected var mediumModelTransformer: ((data: MediumBean) -> MediumItemAdapter.MediumItem)? = null
        protected var afterMediumTransformed: (MediaPickerSpec.(List<AlbumItemAdapter.Item2>) -> Unit)? = null
        protected var onMediumClickIntercept: ((clickView: View, clickedComponent: Any?, itemData: Array<Any?>) -> Boolean)? = null
        protected val mediumDataFilters: java.util.ArrayList<(MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Boolean> = arrayListOf()
        protected var preMediumSelectingHook: ((MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Boolean)? = null
        protected var postMediumSelectedHook: ((MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Unit)? = null

        /**
         * Because these are hash sets, a MIME type added twice is stored once, and insertion order
         * is not kept.
         */
        protected val includedMimes: java.util.HashSet<String> = hashSetOf()
        protected val excludedMimes: java.util.HashSet<String> = hashSetOf()
        /**
         * With these defaults, images and videos may be mixed, but at most one item can be chosen
         * in total, one image and one video.
         */
        protected var mixSelectable: Boolean = true
        protected var maxTotalCount: Int = 1
        protected var maxImageCount: Int = 1
        protected var maxVideoCount: Int = 1


        /**
         * Passing null clears any interceptor that was set earlier.
         */
        fun setOnMediumClickIntercept(intercept: ((clickView: View, clickedComponent: Any?, itemData: Array<Any?>) -> Boolean)?): T {
            this.onMediumClickIntercept = intercept
            return this as T
        }

        /**
         * The hook is taken as an extension lambda but stored in a field of plain function type,
         * so when it is called the spec is passed as the first argument.
         */
        fun setPreMediumSelectingHook(hook: (MediaPickerSpec.(MediumBean, View, Int, list: List<MediumBean>) -> Boolean)?): T {
            this.preMediumSelectingHook = hook
            return this as T
        }

        /**
         * 添加一个媒体数据过滤器
         */
        fun addMediumDataFilter(filter: MediaPickerSpec.(MediumBean, View, Int, List<MediumBean>) -> Boolean): T {
            // Each call adds a filter alongside those already added and does not replace them.
            this.mediumDataFilters.add(filter)
            return this as T
        }

        /**
         * 设置媒体文件类型
         */
        fun setMediaTypes(vararg mediaTypes: Int): T {
            // Calling this with no arguments stores an empty array, which is different from the
            // initial null.
            this.mediaTypes = mediaTypes
            return this as T
        }

        /**
         * 添加 mime 类型，并将其从排除的类型中移除
         */
        fun addMimeTypes(vararg mimeTypes: String): T {
            // Removing the types from the excluded set means this call never leaves a type in both
            // sets. For example, if excluded holds video/mp4, addMimeTypes("video/mp4") adds it to
            // the included set and removes it from the excluded one.
            this.includedMimes.addAll(mimeTypes)
            this.excludedMimes.removeAll(mimeTypes)
            return this as T
        }

        fun setMediumComponentBuilder(builder: () -> Array<AlbumItemAdapter<*, *>>): T {
            this.mediumComponentBuilder = builder
            return this as T
        }

        /**
         * The factory turns each MediumBean into the item model that the medium adapters display.
         */
        fun setMediumModelTransformer(factory: (MediumBean) -> MediumItemAdapter.MediumItem): T {
            this.mediumModelTransformer = factory
            return this as T
        }
    }

    // The default filter counts the images and videos in the list passed as its last argument and
    // returns false as soon as one rule fails. The rules are checked in this order: the total
    // limit, the image or video limit, then the mixing rule. For example, with maxTotalCount 3,
    // maxImageCount 2, mixSelectable false and a list of two images: an image candidate fails the
    // image limit (2 >= 2), and a video candidate passes the total and video limits but fails
    // because an image is already in the list. With the builder defaults, every limit is 1, so any
    // non-empty list rejects the candidate.
    companion object {
        /**
         * The filter itself is private, so this accessor is how subclasses get it, for example to
         * add it to mediumDataFilters. JvmStatic makes it callable as a static method from Java
         * subclasses.
         */
        @JvmStatic
        protected fun peekDefaultMediumFilter(): (MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Boolean = defaultMediumFilter

        /**
         * 默认的媒体项目的过滤器
         * 限制可选数量和类型
         */
        private val defaultMediumFilter: (MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Boolean =
            { spec, medium, _, _, mediums ->
                val image = mediums.count(MediumBean::isImage)

                val video = mediums.count(MediumBean::isVideo)

                when {
                    // 超过最大可选择数量了
                    mediums.size >= spec.maxTotalCount -> false
                    // 超过最大可选图片数量
                    medium.isImage && image >= spec.maxImageCount -> false
                    // 超过最大可选视频数量
                    medium.isVideo && video >= spec.maxVideoCount -> false
                    // 不支持混合选择，如果已经选了视频，就不能再选图片了
                    !spec.mixSelectable && medium.isImage && video > 0 -> false
                    // 不支持混合选择，如果已经选了图片，就不能再选视频了
                    !spec.mixSelectable && medium.isVideo && image > 0 -> false
                    // 其他情况可以选择，返回true
                    else -> true
                }
            }
    }
}
