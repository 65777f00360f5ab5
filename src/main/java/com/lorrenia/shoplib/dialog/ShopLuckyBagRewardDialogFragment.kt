/*
 * Shows the rewards drawn from a lucky bag: several rewards fill a three-column grid, and a single
 * reward gets its own card with a star-level tag. show puts the reward list into the arguments as
 * parcelables, and the lazy rewardList reads it back on first use in setupContent. The adapter is
 * created with the fragment and given its component in onCreate, before setupContent hands it any
 * reward models. The window gets a transparent background and is sized to full width with wrapped
 * height in onStart.
 */
package com.lorrenia.shoplib.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.shoplib.data.ShopRewardInfo
import com.lorrenia.shoplib.ui.component.ShopLuckBagRewardPoolComponent
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.feature.shop.R
import databinding.ShopLuckyBagRewardBinding
import imageloader.loadImage

/**
 *
 * 幸运礼盒抽奖结果
 */
class ShopLuckyBagRewardDialogFragment : MVVMBaseDialogFragment<ShopLuckyBagRewardBinding>() {
    /**
     * Lazy, so the arguments are read only on first access, after show has set them. It holds null
     * when the arguments or the list are missing.
     */
    private val rewardList by lazy { readRewardList() }
    private val adapter = LegoAdapter()

    companion object {
        fun show(fragmentManager: FragmentManager, shopRewardInfos: List<ShopRewardInfo>) {
            ShopLuckyBagRewardDialogFragment().apply {
                val bundle = Bundle()
                // The list is copied into an ArrayList of Parcelable because
                // putParcelableArrayList takes only an ArrayList. readRewardList reads it back
                // under the same key.
                bundle.putParcelableArrayList("extra_shop_reward_list", ArrayList<Parcelable>(shopRewardInfos))
                arguments = bundle
            }.showFragment(fragmentManager, ShopLuckyBagRewardDialogFragment::class.java.simpleName)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ShopLuckyBagRewardBinding {
        return ShopLuckyBagRewardBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before setupContent passes any models to the adapter.
        adapter.x(ShopLuckBagRewardPoolComponent())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, after super.onStart has shown the dialog, so the full-width, wrap-height
        // size applies to the visible window.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        // A missing list returns without dismissing, which leaves the dialog up with no content
        // set. An empty list closes the dialog.
        val rewardList = this.rewardList ?: return
        if (rewardList.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }

        binding.btnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Two or more rewards use the grid, and exactly one uses the single-reward card.
        if (rewardList.size > 1) {
            binding.lytRewardOne.setGone()
            binding.rvRewards.setVisible()
            binding.rvRewards.layoutManager = GridLayoutManager(context, 3)
            binding.rvRewards.adapter = adapter
            // Each model's first value joins icon, desc and star with underscores. For example,
            // icon "a.png", desc "Gem" and star 3 give "a.png_Gem_3", so rewards that match in all
            // three fields get the same value.
            val rewardPoolModels = this.rewardList?.map {
                ShopLuckBagRewardPoolComponent.RewardPoolModel(
                    "${it.icon}_${it.desc}_${it.star}",
                    it.icon,
                    it.desc,
                    it.star
                )
            }
            adapter.q(rewardPoolModels)
        } else {
            binding.lytRewardOne.setVisible()
            binding.rvRewards.setGone()
            // The 30dp bottom margin is applied only in the single-reward branch.
            binding.viewCenterBottom.setBottomMarginPx(30.dpToPx())
            val item = rewardList[0]
            binding.imgRewardIcon.loadImage(item.icon, 10f)
            binding.tvRewardName.text = item.desc

            // Stars 1 to 5 each pick a matching icon and background for the tag. Any other value,
            // such as 0 or 6, hides the tag.
            when (item.star) {
                1 -> {
                    binding.imgRewardTag.setImageResource(R.drawable.ic_reward_star_1)
                    binding.imgRewardTag.setBackgroundResource(R.drawable.bg_reward_star_1)
                }

                2 -> {
                    binding.imgRewardTag.setImageResource(R.drawable.ic_reward_star_2)
                    binding.imgRewardTag.setBackgroundResource(R.drawable.bg_reward_star_2)
                }

                3 -> {
                    binding.imgRewardTag.setImageResource(R.drawable.ic_reward_star_3)
                    binding.imgRewardTag.setBackgroundResource(R.drawable.bg_reward_star_3)
                }

                4 -> {
                    binding.imgRewardTag.setImageResource(R.drawable.ic_reward_star_4)
                    binding.imgRewardTag.setBackgroundResource(R.drawable.bg_reward_star_4)
                }

                5 -> {
                    binding.imgRewardTag.setImageResource(R.drawable.ic_reward_star_5)
                    binding.imgRewardTag.setBackgroundResource(R.drawable.bg_reward_star_5)
                }

                else -> binding.imgRewardTag.visibility = View.GONE
            }
        }
    }


    /**
     * Returns null when there are no arguments or no list under the key.
     */
    private fun readRewardList(): ArrayList<ShopRewardInfo>? {
        return arguments?.getParcelableArrayList("extra_shop_reward_list")
    }
}
