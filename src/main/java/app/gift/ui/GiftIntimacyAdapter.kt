/*
 * Gives BaseGiftAdapter a cell whose holder adds an intimacy label on top of the base gift views.
 * The holder overrides updateExtraViews and reads the bound gift through currentGift(). It styles
 * the label as unlocked or locked depending on isCanSendIntimacyGift.
 */
package app.gift.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import holder.BaseGiftViewHolder
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class GiftIntimacyAdapter(showGiftName: Boolean) : BaseGiftAdapter<GiftIntimacyAdapter.IntimacyViewHolder, GiftIntimacyAdapter.GiftIntimacyItemModel>(showGiftName) {

    class IntimacyViewHolder(itemView: View) : BaseGiftViewHolder(itemView) {
        private val tvGiftIntimacyUnlockLevel by bindView<TextView>(R.id.l1)
        private val icLockIcon by bindView<ImageView>(R.id.m1)
        private val lyGiftIntimacyLabel by bindView<View>(R.id.J0)

        /**
         * The label is shown only when currentGift() is non-null and is an intimacy gift.
         * Otherwise the run branch hides it with GONE, so a recycled holder never keeps a label
         * from an earlier gift.
         */
        override fun updateExtraViews() {
            currentGift()?.takeIf { it.isIntimacyGift }?.let {
                lyGiftIntimacyLabel.visibility = View.VISIBLE
                // The unlocked and locked states swap icon, background and text colour together.
                // All three are set in both branches, so none of them leaks across rebinds.
                if (currentGift()?.isCanSendIntimacyGift == true) {
                    icLockIcon.setImageResource(R.drawable.Z)
                    lyGiftIntimacyLabel.setBackgroundResource(R.drawable.X)
                    tvGiftIntimacyUnlockLevel.setTextColor(ResourceUtils.getColor(R.color.h))
                } else {
                    icLockIcon.setImageResource(R.drawable.Y)
                    lyGiftIntimacyLabel.setBackgroundResource(R.drawable.W)
                    tvGiftIntimacyUnlockLevel.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.o))
                }
                // The level text is formatted from unlockIntimacyLevel and falls back to 0 when
                // the gift is null.
                tvGiftIntimacyUnlockLevel.text = ResourceUtils.formatString(com.lorrenia.quasato.user.R.string.k2, currentGift()?.unlockIntimacyLevel ?: 0)
            } ?: run {
                lyGiftIntimacyLabel.visibility = View.GONE
            }
        }
    }


    /**
     * Copies the selection flag into the base model.
     */
    class GiftIntimacyItemModel(id: Int, gift: GiftInfoModel, isSelected: Boolean) : BaseGiftComponentModel(id, gift) {
        init {
            this.isSelected = isSelected
        }
    }

    override fun createGiftViewHolder(parent: ViewGroup): IntimacyViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.Y, parent, false)
        return IntimacyViewHolder(view)
    }

}
