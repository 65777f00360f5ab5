/*
 * Builds the RecyclerView rows for choosing a family as a gift receiver. getViewHolder inflates a
 * row, and onBindData passes the ReceiverItem to ViewHolder.bind. bind sizes the frame, loads the
 * icon and styles the gradient from the item's selected flag, index and familyMode. A tap never
 * changes the item: it reports the user ID and the opposite of the current selection through
 * itemClick. The caller must update selected and rebind before the row changes.
 */
package com.lorrenia.live.module.gift.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.user.model.ActivityUserBean
import databinding.FamilyMomentPresenter
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * itemClick gets the tapped user's ID and the selection state the tap asks for. The holders read
 * the property at tap time, so assigning a new lambda also affects rows already bound.
 */
class FamilyGiftReceiverSelectComponent constructor(
    var itemClick: ((String, Boolean) -> Unit)
) : LegoComponent<FamilyGiftReceiverSelectComponent.ViewHolder, FamilyGiftReceiverSelectComponent.ReceiverItem>() {

    /**
     * Indices 0 to 5 each map to their own frame drawable, drawn behind the icon. Any other value,
     * negative ones included, falls back to the index-0 drawable.
     */
    private fun showFamilyIcon(index: Int = 0): Int {
        return when (index) {
            0 -> R.drawable.d0//0亚钢粉
            1 -> R.drawable.a0//1荧光蓝
            2 -> R.drawable.b0//2霓虹绿
            3 -> R.drawable.f0//3霸气橙
            4 -> R.drawable.c0//4闪耀紫
            5 -> R.drawable.e0//5缤纷红
            else -> R.drawable.d0
        }
    }

    /**
     * Returns a two-stop gradient: transparent first, then the index color. Entries 0 to 5 are
     * eight-digit #AARRGGBB strings, so they carry their own alpha. The default -1, or any index
     * outside 0..5, gives the six-digit fallback, which parses as fully opaque.
     */
    fun getBgColors(index: Int = -1) : IntArray {
        val color: String = when (index) {
            0 -> "#7FF4003B"//0亚钢粉
            1 -> "#7F0E4ACA"//1荧光蓝
            2 -> "#7F01803F"//2霓虹绿
            3 -> "#7FE75D01"//3霸气橙
            4 -> "#7F6901E7"//4闪耀紫
            5 -> "#7FE103B2"//5缤纷红
            else -> "#212348"
        }

        return intArrayOf(
            Color.TRANSPARENT, Color.parseColor(color)
        )
    }

    /**
     * Built the same way as getBgColors, but for the border, and every entry is six-digit and so
     * opaque. Out-of-range indices, including the default -1, get the last entry.
     */
    fun getBorderColors(index: Int = -1) : IntArray {
        val color: String = when (index) {
            0 -> "#FF4572"//0亚钢粉
            1 -> "#51C2FF"//1荧光蓝
            2 -> "#25F1A3"//2霓虹绿
            3 -> "#FFCD3F"//3霸气橙
            4 -> "#BC6DFF"//4闪耀紫
            5 -> "#FF55CD"//5缤纷红
            else -> "#68738D"
        }

        return intArrayOf(
            Color.TRANSPARENT, Color.parseColor(color)
        )
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val view = FamilyMomentPresenter.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: ReceiverItem) {
        viewHolder.bind(model)
    }

    /**
     * Row model, in which selected is the only mutable field and starts from isSelect. A
     * familyMode of 1 blocks taps and a familyMode of 3 enables gradient styling in bind, while
     * index picks the frame drawable and colors.
     */
    class ReceiverItem(
        val bean: ActivityUserBean,
        isSelect: Boolean = false,
        val familyMode: Int,
        val index: Int = 0,
        private val isLastIndex: Boolean = false
    ) {
        var selected: Boolean = isSelect
    }

    /**
     * Inner, so the click listener can reach the component's itemClick.
     */
    inner class ViewHolder(vBinding: FamilyMomentPresenter) : RecyclerView.ViewHolder(vBinding.root) {

        /**
         * Set by bind and read by the listener only when a tap happens. Taps before the first bind
         * are ignored, and after recycling a tap refers to the latest bound item.
         */
        private var item: ReceiverItem? = null
        private var binding: FamilyMomentPresenter = vBinding

        init {
            vBinding.root.setOnClickListener {
                val item = this.item
                // Rows with familyMode 1 ignore taps entirely.
                if (item != null && item.familyMode != 1) {
                    // Sends the requested state without writing it to item. For example, a
                    // selected row reports false and stays drawn as selected until it is bound
                    // again.
                    itemClick(item.bean.userID, !item.selected)
                }
            }
        }

        fun bind(model: ReceiverItem) {
            item = model

            // The icon load is skipped when the view's context is no longer alive. Otherwise the
            // icon is center-cropped, then given 1dp corners converted to pixels.
            binding.ivFamilyIcon?.also {
                (if (it.context.isContextAlive()) Glide.with(it) else null)
                    ?.load(model.bean.familyIcon)
                    ?.transform(
                        CenterCrop(),
                        RoundedCorners(DensityUtils.dpToPx(1f))
                    )?.into(it)
            }

            // Sets start, top and bottom padding to zero and end padding to 3dp.
            binding.layoutContent.setPaddingRelative(0,0,ResourceUtils.dpToPx(3),0)

            binding.bgGradient.isEnabled = model.selected == true

            val myFamilyIcon = binding.vFamilyFrame

            // Selected rows enlarge the frame from 45x52dp to 49x57dp and drop the arrow's 5dp top
            // margin. Every bind sets both sizes because holders are reused.
            if (model.selected) {
                myFamilyIcon.setLayoutWidth(ResourceUtils.dpToPx(49))
                myFamilyIcon.setLayoutHeight(ResourceUtils.dpToPx(57))
                binding.flArrow.setTopMarginPx(ResourceUtils.dpToPx(0))
            } else {
                myFamilyIcon.setLayoutWidth(ResourceUtils.dpToPx(45))
                myFamilyIcon.setLayoutHeight(ResourceUtils.dpToPx(52))
                binding.flArrow.setTopMarginPx(ResourceUtils.dpToPx(5))
            }
            myFamilyIcon.setBackgroundResource(showFamilyIcon(model.index))

            // Made visible on every bind, whatever the mode.
            binding.bgGradient.visibility = View.VISIBLE

            // Only mode 3 sets gradient colors, corners and border here. Other modes keep whatever
            // the view already holds.
            if(model.familyMode == 3){
                binding.bgGradient.apply {
                    // Unselected rows pass -1, so both arrays use their fallback colors. A
                    // selected row with index 2 gets the index-2 background and border.
                    setBackgroundGradientColors(getBgColors(if (model.selected) model.index else -1))
                    setBorderGradientColors(getBorderColors(if (model.selected) model.index else -1))
                    cornerRadiusDp = 3f
                    borderWidthDp = 1f
                }
            }

            // Set again on each bind, so the arrow opens the family page of the current model,
            // using familyId turned into a string.
            binding.flArrow.setOnDebouncedClick {
                DeepLinkRouter.open(binding.flArrow.context, CommunityRouter.familyUrl(model.bean.familyId.toString()))
            }
        }

    }
}
