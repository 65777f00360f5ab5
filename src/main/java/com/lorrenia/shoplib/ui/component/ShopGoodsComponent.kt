/*
 * Binds shop goods items in a LegoComponent-based list: the component inflates a ShopGoodsBinding
 * per item, and its inner ViewHolder fills the cover, name, tags, star level, experience time and
 * price area from a ShopGoodsBean held in a GoodsModel. A full bind runs ViewHolder.bind, while a
 * partial bind driven by getChangePayload only refreshes the selected state, the left tag and the
 * price area. Clicks are forwarded to the GoodsClickListener passed in, and the source string
 * decides which price rules apply. The gradient helpers at the end build tag and background
 * drawables with RTL-aware corner radii.
 */
package com.lorrenia.shoplib.ui.component

import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.m_2
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopGoodsTag
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.parseColor
import com.lorrenia.quasato.core.toolkit.ext.*
import com.lorrenia.quasato.feature.shop.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import databinding.ShopGoodsBinding

/**
 * When isNeedCalculateWidth is true each item gets a fixed width so three fit across the screen;
 * source equal to "shop_mine" switches bindPriceArea to the owned-goods rules.
 */
class ShopGoodsComponent(val goodsClickListener: GoodsClickListener,
                         val source: String?,
                         val isNeedCalculateWidth: Boolean? = false) :
    LegoComponent<ShopGoodsComponent.ViewHolder, ShopGoodsComponent.GoodsModel>() {

    /**
     * Wraps one bean with its selection flag; selected drives the checked overlay, blocks item
     * clicks and changes the price area in the "shop_mine" source.
     */
    class GoodsModel(@JvmField var data: ShopGoodsBean) {
        @JvmField
        var selected: Boolean = false
    }

    /**
     * Carries the new selection flag and bean from getChangePayload into the payload branch of
     * onBindData.
     */
    inner class GoodsChangePayload {
        var isSelected: Boolean = false
        var bean: ShopGoodsBean? = null
    }

    /**
     * buyItNow is true only when the price list is tapped; a tap on the item itself uses the
     * default false.
     */
    interface GoodsClickListener {
        fun onGoodsClick(model: GoodsModel, buyItNow: Boolean? = false)
        fun onRenewClick(model: GoodsModel)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ShopGoodsBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        // Example: if 50.dp() yields 150 px on a 1080 px wide screen, each item is (1080 - 150) /
        // 3 = 310 px wide.
        if (isNeedCalculateWidth == true){
            binding.root.updateLayoutParams<RecyclerView.LayoutParams> {
                width = (ScreenUtils.getScreenWidth() - 50.dp()) / 3
            }
        }
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: GoodsModel) {
        viewHolder.bind(model)
    }

    /**
     * An empty or null payload list falls back to the full bind path; otherwise only the parts a
     * selection change can affect are refreshed, and unknown payload types are ignored.
     */
    override fun onBindData(holder: ViewHolder, model: GoodsModel, payloads: MutableList<Any>?) {
        if (payloads.isNullOrEmpty()) {
            super.onBindData(holder, model, payloads)
            return
        }

        payloads.forEach {
            when (it) {
                is GoodsChangePayload -> {
                    holder.setSelectedState(it.isSelected)
                    // Only the left tag is rebound here; the right and bottom-left tags keep what
                    // the last full bind set.
                    it.bean?.let { bean ->
                        holder.bindSideTag(bean.tags?.leftTag, true)
                        holder.bindPriceArea(bean, it.isSelected)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Always returns a payload, so every model change reaches the partial path carrying the new
     * model's selection and bean.
     */
    override fun getChangePayload(oldModel: GoodsModel, newModel: GoodsModel): Any {
        return GoodsChangePayload().apply {
            isSelected = newModel.selected
            bean = newModel.data
        }
    }

    /**
     * Sizes the background and cover from productConfig, with itemRatio defaulting to 1, the
     * margin to 0 and the display mode to 0 when no config is present.
     */
    fun adjustLayout(data: ShopGoodsBean, binding: ShopGoodsBinding) {
        val productConfig = data.productConfig
        val itemRatio = productConfig?.itemRatio ?: 1f
        val marginHorizontal = productConfig?.marginHorizontal ?: 0
        val goodsDisplayMode = productConfig?.goodsDisplayMode ?: 0

        // The background ratio is only written when itemRatio differs from 1.
        if (itemRatio != 1f) {
            binding.ivCoverBg.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // The float becomes a ConstraintLayout ratio string, so 0.75f is written as
                // "0.75".
                dimensionRatio = itemRatio.toString()
            }
        }

        //左右边距
        if (marginHorizontal > 0){
            binding.ivCover.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.marginStart = marginHorizontal.dp()
                this.marginEnd = marginHorizontal.dp()
            }
        }

        //展示样式为 1 时宽高比固定 1:1，否则与背景的宽高比一致
        binding.ivCover.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = if (goodsDisplayMode == 1){
                 "1:1"
            }else{
                itemRatio.toString()
            }
        }
    }

    inner class ViewHolder(private val binding: ShopGoodsBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Order matters: layout is adjusted first, then content is bound, and click listeners are
         * set last so they capture the model of this bind.
         */
        fun bind(model: GoodsModel) {
            val data = model.data
            adjustLayout(data, binding)

            //背景
            if ((data.background?.colors?.size ?: 0) > 1) {
                data.background?.colors?.let {
                    if (it.size > 1) {
                        binding.ivCoverBg.background = createGoodsBg(it[0].parseColor(), it[1].parseColor())
                    }
                }
            } else {
                binding.ivCoverBg.background = ResourceUtils.getDrawable(R.drawable.d)
            }

            //背景 bg
            data.background?.img?.takeIf { it.isNotEmpty() }?.let {
                if (binding.ivCoverBg.context.isValid()) {
                    Glide.with(binding.ivCoverBg).load(it)?.transform(m_2(), RoundedCorners(10.dp()))?.into(binding.ivCoverBg)
                }
            }

            //cover logo
            loadCover(data.productConfig?.displayMode ?: 1, data.coverImg)

            //名字
            binding.tvName.text = data.name

            //price
            bindPriceArea(data, model.selected)

            //tag left
            bindSideTag(data.tags?.leftTag, true)

            //tag right
            bindSideTag(data.tags?.rightTag, false)

            //tag bottom left
            bindBottomLeftTag(data.tags?.bottomLeftTag)

            setSelectedState(model.selected)

            //星曜底框背景
            val level = data.starLevel
            // This replaces the background of ivCoverBg chosen above with a drawable picked by
            // star level.
            setStarBackground(level)

            //星曜等级
            setStarIcon(level)

            //商品体验时长
            setExperienceTime(data.experienceTime)

            // Selected items ignore taps on the item itself, so reselecting the current item sends
            // no callback.
            binding.root.setOnDebouncedClick {
                //未选中时可点击
                if (!model.selected) {
                    goodsClickListener.onGoodsClick(model)
                }
            }

            // Taps on the price list always reach the listener, whatever the selection state.
            binding.rcvPrice.setOnDebouncedClick {
                goodsClickListener.onGoodsClick(model, true)
            }

            binding.tvRenew.setOnDebouncedClick {
                goodsClickListener.onRenewClick(model)
            }
        }

        private fun setExperienceTime(experienceTime: String?) {
            // Both null and empty text hide the label.
            if (experienceTime.isNullOrEmpty()) {
                binding.txtExperienceTime.isVisible = false
            } else {
                binding.txtExperienceTime.isVisible = true
                binding.txtExperienceTime.text = experienceTime
            }
        }

        private fun setStarBackground(level: Int) {
            // Levels 1 to 5 each pick their own drawable; any other level uses the level 1 one.
            val resId = when (level) {
                1 -> R.drawable.d
                2 -> R.drawable.f
                3 -> R.drawable.c
                4 -> R.drawable.g
                5 -> R.drawable.k
                else -> R.drawable.d
            }
            binding.ivCoverBg.setBackgroundResource(resId)
        }

        private fun setStarIcon(level: Int) {
            // Levels 1 to 5 set both the icon and its backing drawable; any other level hides the
            // view.
            when (level) {
                1 -> {
                    binding.ivStarLevel.setImageResource(R.drawable.J)
                    binding.ivStarLevel.setBackgroundResource(R.drawable.w)
                }

                2 -> {
                    binding.ivStarLevel.setImageResource(R.drawable.K)
                    binding.ivStarLevel.setBackgroundResource(R.drawable.x)
                }

                3 -> {
                    binding.ivStarLevel.setImageResource(R.drawable.L)
                    binding.ivStarLevel.setBackgroundResource(R.drawable.v)
                }

                4 -> {
                    binding.ivStarLevel.setImageResource(R.drawable.M)
                    binding.ivStarLevel.setBackgroundResource(R.drawable.y)
                }

                5 -> {
                    binding.ivStarLevel.setImageResource(R.drawable.N)
                    binding.ivStarLevel.setBackgroundResource(R.drawable.z)
                }

                else -> {
                    binding.ivStarLevel.visibility = View.GONE
                }
            }
        }

        /**
         * Checks run in priority order: product type 1 shows the status text on child 0, a forever
         * purchase shows status on child 0, sources other than "shop_mine" show the price list,
         * and in "shop_mine" an owned item shows child 2 only when selected and buyable, otherwise
         * status text on child 0. Unowned items there fall back to the single self-purchase price
         * on child 1.
         */
        fun bindPriceArea(data: ShopGoodsBean, isSelected: Boolean) {
            if (data.isProductType1) {
                binding.vaPrice.setVisible()
                binding.vaPrice.displayedChild = 0
                binding.tvPriceStatus.setText(SharedR.string.f00)
            } else if (data.boughtInfo?.isForever == true) {
                binding.vaPrice.setVisible()
                binding.vaPrice.displayedChild = 0
                binding.tvPriceStatus.setText(SharedR.string.uP)
            } else if (source != "shop_mine") {
                bindPrices(data)
            } else {
                if (data.boughtInfo?.isHaving == true) {
                    if (isSelected && data.canBuy == true) {
                        binding.vaPrice.setVisible()
                        binding.vaPrice.displayedChild = 2
                    } else {
                        binding.vaPrice.setVisible()
                        binding.vaPrice.displayedChild = 0
                        binding.tvPriceStatus.setText(SharedR.string.uP)
                    }
                } else {
                    bindSinglePrice(data)
                }
            }
        }

        private fun bindPrices(data: ShopGoodsBean) {
            // Only the first SKU's price list is used.
            val prices = data.skuList?.getOrNull(0)?.priceList
            if (prices.isNullOrEmpty()) {
                binding.vaPrice.setGone()
                // The price area is hidden first, but bindSinglePrice shows it again on child 1 if
                // any SKU exists.
                bindSinglePrice(data)
            } else {
                // A new adapter and layout manager are built on every bind that reaches this
                // branch.
                val adapter = LegoAdapter()
                adapter.x(ShopGoodsPriceNormalPriceComponent())
                adapter.x(ShopGoodsPriceVipPriceComponent())
                adapter.x(ShopGoodsPriceDisablePriceComponent())
                binding.rcvPrice.layoutManager = LinearLayoutManager(binding.root.context)
                binding.rcvPrice.adapter = adapter

                binding.vaPrice.setVisible()
                //切换到价格列表
                binding.vaPrice.displayedChild = 3

                // The old list is cleared before the new models are added so prices from a
                // recycled item do not remain.
                adapter.u().clear()
                // Price type 1 maps to the disabled style and type 2 to the VIP style, and any
                // other type to the normal style. Each id joins goods id, type, cost type and
                // price, e.g. goods 7 with type 2, cost 1 and price 60 gives "7_2_1_60".
                adapter.q(prices.map {
                    when(it.type){
                        1 -> ShopGoodsPriceDisablePriceComponent.DisablePriceModel("${data.id}_${it.type}_${it.costType}_${it.price}", it.price.toString(), it.costType)
                        2 -> ShopGoodsPriceVipPriceComponent.VipPriceModel("${data.id}_${it.type}_${it.costType}_${it.price}", it.price.toString(), it.costType)
                        else -> ShopGoodsPriceNormalPriceComponent.NormalPriceModel("${data.id}_${it.type}_${it.costType}_${it.price}", it.price.toString(), it.costType)
                    }
                })
            }
        }

        private fun bindSinglePrice(data: ShopGoodsBean) {
            //自己购买的价格
            val sku = data.skuList
            // A null or empty SKU list hides the whole price area.
            if (sku.isNullOrEmpty()) {
                binding.vaPrice.setGone()
            } else {
                binding.vaPrice.setVisible()
                binding.vaPrice.displayedChild = 1

                val showSku = sku[0]
                binding.tvPrice.text = showSku.buyForSelfPrice.toString()
                // Cost type 1 picks one icon and backing drawable pair; every other cost type uses
                // the second pair.
                if (showSku.costType == 1) {
                    binding.ivCostType.setImageResource(GeneralR.drawable.R)
                    binding.layoutPrice.setBackgroundResource(R.drawable.e)
                } else {
                    binding.ivCostType.setImageResource(GeneralR.drawable.S)
                    binding.layoutPrice.setBackgroundResource(R.drawable.j)
                }
            }
        }

        private fun loadCover(displayMode: Int, url: String?) {
            // Mode 1 fits the image inside, 2 stretches it to the view bounds, and any other value
            // crops it to fill.
            val targetScaleType = when (displayMode) {
                1 -> ImageView.ScaleType.CENTER_INSIDE
                2 -> ImageView.ScaleType.FIT_XY
                else -> ImageView.ScaleType.CENTER_CROP
            }
            binding.ivCover.scaleType = targetScaleType
            // No request is made when the context fails isValid(), leaving whatever image the view
            // already had.
            val request = if (binding.ivCover.context.isValid()) Glide.with(binding.ivCover).load(url) else null
            request?.into(binding.ivCover)
        }

        fun setSelectedState(isSelected: Boolean) {
            // The overlay drawable is picked by layout direction on every call, and the group
            // holding the selected overlay is shown only while selected.
            binding.viewSelectedBg.background = if (ResourceUtils.isRtl()) ResourceUtils.getDrawable(R.drawable.i) else ResourceUtils.getDrawable(R.drawable.h)
            binding.grpGoodsSelected.isVisible = isSelected
        }

        fun bindSideTag(tag: ShopGoodsTag?, isLeftTag: Boolean) {
            // A null tag, or one with neither content nor a font icon, hides the chosen side; a
            // tag with only an icon URL is hidden as well.
            if (tag?.content.isNullOrEmpty() && tag?.fontIcon.isNullOrEmpty()) {
                if (isLeftTag) {
                    binding.tvTagLeft.isVisible = false
                } else {
                    binding.tvTagRight.isVisible = false
                }
            } else {
                val target = if (isLeftTag) {
                    binding.tvTagLeft.isVisible = true
                    binding.tvTagLeft
                } else {
                    binding.tvTagRight.isVisible = true
                    binding.tvTagRight
                }

                //文本颜色
                target.setTextColor(tag?.fontColor.parseColor())
                //背景
                tag?.bgColor?.let {
                    // With fewer than two colors the tag's background is left as it is.
                    if (it.size > 1) {
                        target.background = if (isLeftTag) {
                            createTagLeftBg(it[0].parseColor(), it[1].parseColor())
                        } else {
                            createTagRightBg(it[0].parseColor(), it[1].parseColor())
                        }
                    }
                }

                //文本
                tag?.let {
                    // The text is set last, after color and background, through the shared
                    // icon-aware helper.
                    applyTagText(target, it)
                }
            }
        }

        fun bindBottomLeftTag(tag: ShopGoodsTag?) {
            // Uses the same hide rule as bindSideTag: no content and no font icon means hidden.
            if (tag?.content.isNullOrEmpty() && tag?.fontIcon.isNullOrEmpty()) {
                binding.tvTagBottomLeft.isVisible = false
            } else {
                val target = binding.tvTagBottomLeft
                target.isVisible = true

                //文本颜色
                target.setTextColor(tag?.fontColor.parseColor())
                //背景
                tag?.bgColor?.let {
                    if (it.size > 1) {
                        // Only the first two colors are used; the corner shape differs from the
                        // side tags.
                        target.background = createTagBottomLeftBg(it[0].parseColor(), it[1].parseColor())
                    }
                }

                //文本
                tag?.let {
                    applyTagText(target, it)
                }
            }
        }

        private fun applyTagText(target: TextView, tag: ShopGoodsTag) {
            // Plain text is used only when the tag has neither an icon URL nor a font icon.
            if (tag.icon.isNullOrEmpty() && tag.fontIcon.isNullOrEmpty()) {
                target.text = tag.content
            } else {
                // A font icon wins over an icon URL and replaces the whole text, so any content is
                // not shown.
                if (!tag.fontIcon.isNullOrEmpty()) {
                    //文本是字体图标
                    val content = "icon_prefix"
                    val spannableString = SpannableString(content)
                    val drawable = EmojiSpanDrawable(target, tag.fontIcon ?: "")
                    drawable.setSize(19.dp(), 8.dp())
                    // The span covers the entire placeholder string, from 0 to its 11 characters.
                    spannableString.setSpan(drawable, 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    target.text = spannableString
                } else {
                    // iconPosition 0 puts the icon before the content; any other value puts it
                    // after.
                    val isIconPrefix = tag.iconPosition == 0
                    val content = if (isIconPrefix) "${"icon_prefix"}${tag.content}" else "${tag.content}${"icon_prefix"}"
                    val spannableString = SpannableString(content)
                    val drawable = EmojiSpanDrawable(target, tag.icon ?: "")
                    drawable.setSize(8.dp(), 8.dp())
                    //图标占位符所在的区间
                    val start = if (isIconPrefix) 0 else tag.content?.length ?: 0
                    spannableString.setSpan(drawable, start, start + "icon_prefix".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    target.text = spannableString
                }
            }
        }
    }

    /**
     * Builds the two-color card background with a uniform 10 dp corner radius and the default
     * gradient orientation.
     */
    fun createGoodsBg(startColor: Int, endColor: Int): GradientDrawable {
        val effectiveBg = GradientDrawable()
        effectiveBg.colors = intArrayOf(startColor, endColor)
        effectiveBg.cornerRadius = 10.dp().toFloat()
        return effectiveBg
    }

    fun createTagLeftBg(startColor: Int, endColor: Int): GradientDrawable {
        val effectiveBg = GradientDrawable()
        effectiveBg.colors = intArrayOf(startColor, endColor)
        effectiveBg.orientation = GradientDrawable.Orientation.BR_TL
        val radius = 8.dp().toFloat()
        val smallRadius = 3.dp().toFloat()
        // cornerRadii go top-left, top-right, bottom-right, bottom-left as x/y pairs: left to
        // right, the 8 dp corners are top-left and bottom-right, and RTL mirrors that to top-right
        // and bottom-left.
        effectiveBg.cornerRadii = if (ResourceUtils.isRtl()) {
            floatArrayOf(smallRadius, smallRadius, radius, radius, smallRadius, smallRadius, radius, radius)
        } else {
            floatArrayOf(radius, radius, smallRadius, smallRadius, radius, radius, smallRadius, smallRadius)
        }
        return effectiveBg
    }

    fun createTagRightBg(startColor: Int, endColor: Int): GradientDrawable {
        val effectiveBg = GradientDrawable()
        effectiveBg.colors = intArrayOf(startColor, endColor)
        effectiveBg.orientation = GradientDrawable.Orientation.BR_TL
        val radius = 13.dp().toFloat()
        val smallRadius = 3.dp().toFloat()
        // Left to right only the bottom-left corner is small (3 dp) and the others are 13 dp; RTL
        // moves the small corner to bottom-right.
        effectiveBg.cornerRadii = if (ResourceUtils.isRtl()) {
            floatArrayOf(radius, radius, radius, radius, smallRadius, smallRadius, radius, radius)
        } else {
            floatArrayOf(radius, radius, radius, radius, radius, radius, smallRadius, smallRadius)
        }
        return effectiveBg
    }

    fun createTagBottomLeftBg(startColor: Int, endColor: Int): GradientDrawable {
        val effectiveBg = GradientDrawable()
        effectiveBg.colors = intArrayOf(startColor, endColor)
        effectiveBg.orientation = GradientDrawable.Orientation.BR_TL
        // Unlike the side tags, all four corners share one 4 dp radius.
        effectiveBg.cornerRadius = 4.dp().toFloat()
        return effectiveBg
    }
}
