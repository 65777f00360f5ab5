/*
 * Shows a looping horizontal banner of carousel items, each page drawn with a nine-patch
 * background, a colored title and an arrow. Tapping a page opens the item's link. The nested
 * adapter binds one item per page. The outer view sets looping, timing and page margins in init
 * and hands the adapter the items list. setData is the only place content changes: it refills
 * items, diffs the previous snapshot in oldItems against it and dispatches the changes to the
 * adapter, so items and oldItems must only be changed there.
 */
package com.lorrenia.quasato.general.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.flipForRtl
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.models.bean.CarouselListBean
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import databinding.NovaActivityBannerItemBinding
import deeplink.DeepLinkRouter

class NovaActivityBannerView

@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Banner<CarouselListBean, NovaActivityBannerView.NovaActivityBannerAdapter>(context, attrs) {
    // Current content, passed to the adapter in init and refilled by setData.
    private val items = mutableListOf<CarouselListBean>()

    // Snapshot of the last list given to setData, used as the old side of the next diff. It is
    // empty before the first call, so the first diff reports every item as inserted.
    private val oldItems = mutableListOf<CarouselListBean>()

    private var adapter: NovaActivityBannerAdapter? = null


    class NovaActivityBannerAdapter(private val context: Context, datas: MutableList<CarouselListBean>) : BannerAdapter<CarouselListBean, NovaActivityBannerAdapter.NovaActivityBannerHolder>(datas) {

        class NovaActivityBannerHolder(val binding: NovaActivityBannerItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): NovaActivityBannerHolder {
            return NovaActivityBannerHolder(NovaActivityBannerItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
        }

        override fun onBindView(holder: NovaActivityBannerHolder?, bean: CarouselListBean, position: Int, size: Int) {
            // A null holder binds nothing.
            holder?.binding?.let { binding ->

                // 背景图
                if (context.isValidContext()) {
                    // In RTL, bgImgMirror is used when it is non-null; otherwise bgImg is used.
                    // The placeholder also stands in when the load fails. No load is started when
                    // the context fails isValidContext.
                    Glide.with(context).asBitmap().load(
                        bean.bgImgMirror.takeIf { ResourceUtils.isRtl() }
                            ?: bean.bgImg
                    )
                        .placeholder(R.drawable.bg_nova_activity_placeholder)
                        .error(R.drawable.bg_nova_activity_placeholder)
                        .into(NinePatchTransformation(context, binding.layoutBg))
                }


                binding.ivArrow.flipForRtl()


                // 标题
                binding.tvContent.text = bean.text
                // 标题颜色
                binding.tvContent.setTextColor(ColorUtils.parseColor(bean.font_color))
                // The same font_color tints the arrow so it matches the title.
                binding.ivArrow.setColorFilter(ColorUtils.parseColor(bean.font_color))

                // 点击事件
                binding.root.setOnDebouncedClick {
                    openBannerLink(bean)
                }
            }
        }

        private fun openBannerLink(bean: CarouselListBean) {
            DeepLinkRouter.open(this.context, bean.href)
        }
    }

    init {
        isAutoLoop(true)
        // A drag must cover 100dp before it counts as a swipe. Pages auto-advance every 5000ms,
        // and each page change animates over 700ms.
        setTouchSlop(ResourceUtils.dpToPx(100))
        setLoopTime(5_000)
        setScrollTime(700)

        setOrientation(HORIZONTAL)
        // Adds a 10dp gap between neighbouring pages.
        viewPager2.setPageTransformer(MarginPageTransformer(ResourceUtils.floatDpToPx(10f)))

        adapter = NovaActivityBannerAdapter(context, items)
        setAdapter(adapter)
    }


    // A null list is ignored and keeps the current pages; an empty list removes them all.
    fun setData(list: List<CarouselListBean>?) {

        if (list != null) {

            items.clear()
            items.addAll(list)

            // Items are matched by equals, and contents are always reported unchanged, so an equal
            // item keeps its page without a rebind. Example: old [A, B] and new [A, C, B] gives
            // one insertion at position 1. Move detection is off (false), so a reordered item
            // shows up as a removal plus an insertion.
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

                override fun getOldListSize(): Int = oldItems.size

                override fun getNewListSize(): Int = items.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldData = oldItems[oldItemPosition]
                    val newData = items[newItemPosition]

                    return oldData == newData
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = true

            }, false)
            adapter?.let { result.dispatchUpdatesTo(it) }

            // The snapshot is taken after dispatch, so the next call diffs against this list.
            oldItems.clear()
            oldItems.addAll(list)
        }
    }
}
