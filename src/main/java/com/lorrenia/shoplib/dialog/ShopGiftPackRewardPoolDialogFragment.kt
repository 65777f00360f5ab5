/*
 * Shows a list of reward entries in a three-column grid, with the title and subtitle picked by a
 * goods-type string. Callers go through show(), which packs the list and the type into the
 * fragment's arguments. The lazy rewardList later reads the list back from those arguments.
 * onCreate passes a reward-pool component to the adapter, and initView maps each reward into a
 * model for it. onCreateDialog and onStart then make the window transparent and full-width.
 */
package com.lorrenia.shoplib.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.shoplib.data.ShopRewardInfo
import com.lorrenia.shoplib.ui.component.ShopLuckBagRewardPoolComponent
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.shared.resource.R
import databinding.ShopGiftPackRewardPoolBinding

class ShopGiftPackRewardPoolDialogFragment : MVVMBaseDialogFragment<ShopGiftPackRewardPoolBinding>() {

    /**
     * Because this is lazy, the arguments are read on first access rather than at construction,
     * when none are set yet. The result is null if the key is absent.
     */
    private val rewardList: List<ShopRewardInfo>? by lazy { createRewardList(this) }

    private val adapter = LegoAdapter()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ShopGiftPackRewardPoolBinding {
        return ShopGiftPackRewardPoolBinding.inflate(inflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // With no list in the arguments, this returns before the close button or grid is wired, so
        // the layout shows unpopulated.
        rewardList ?: return

        requireBinding().closeButton.setOnClickListener { onCloseClick(this, it) }
        requireBinding().recyclerView.layoutManager = GridLayoutManager(context, 3)
        requireBinding().recyclerView.adapter = adapter
        // Each model's first value joins icon, desc and star with underscores: icon "a", desc "b"
        // and star 3 give "a_b_3".
        adapter.q(rewardList?.map {
            ShopLuckBagRewardPoolComponent.RewardPoolModel(
                listOf(it.icon, it.desc, it.star).joinToString("_"),
                it.icon, it.desc, it.star
            )
        })

        // Any other type, or none, leaves the title and subtitle as the layout defines them.
        when (arguments?.getString(EXTRA_GOODS_TYPE)) {
            "luck_bag" -> {
                requireBinding().titleView.text =
                    ResourceUtils.getString(R.string.luck_bag_reward_pool_title)
                requireBinding().subtitleView.text =
                    ResourceUtils.getString(R.string.luck_bag_reward_pool_subtitle)
            }
            "gift_pack" -> {
                requireBinding().titleView.text =
                    ResourceUtils.getString(R.string.gift_pack_reward_pool_title)
                requireBinding().subtitleView.text =
                    ResourceUtils.getString(R.string.gift_pack_reward_pool_subtitle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter.x(ShopLuckBagRewardPoolComponent())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A transparent window background lets only the layout's own drawing show around the
            // content.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onStart() {
        super.onStart()

        // This is sized in onStart, when the dialog window exists. Width fills the screen and
        // height wraps the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        private const val EXTRA_SHOP_REWARD_LIST = "extra_shop_reward_list"
        private const val EXTRA_GOODS_TYPE = "extra_goods_type"

        fun show(fragmentManager: FragmentManager, shopRewardInfos: List<ShopRewardInfo>, goodsType: String?) {
            val fragment = ShopGiftPackRewardPoolDialogFragment()
            val bundle = Bundle()
            // The list is copied because putParcelableArrayList takes an ArrayList, and the
            // entries must be Parcelable.
            bundle.putParcelableArrayList(EXTRA_SHOP_REWARD_LIST, ArrayList(shopRewardInfos))
            bundle.putString(EXTRA_GOODS_TYPE, goodsType)
            fragment.arguments = bundle
            fragment.safeShow(fragmentManager, "ShopLuckyBagRewardPoolDialogFragment")
        }

        private fun createRewardList(fragment: ShopGiftPackRewardPoolDialogFragment): ArrayList<ShopRewardInfo>? {
            return fragment.arguments?.getParcelableArrayList(EXTRA_SHOP_REWARD_LIST)
        }

        private fun onCloseClick(fragment: ShopGiftPackRewardPoolDialogFragment, view: View) {
            // Allowing state loss lets the close tap dismiss the dialog even after the host has
            // saved its state.
            fragment.dismissAllowingStateLoss()
        }
    }
}
