/*
 * Shows a shop welfare dialog for one BlessingBag passed in through fragment arguments. The bag's
 * PAG animation gets the bag's button name, title and description written into its text layers,
 * and a reward pool panel lists the bag's rewards in a three-column grid. Tapping the open button
 * calls the view model, whose result LiveData switches the content flipper to the reward page and
 * posts a fragment result. Arguments must be set through show() before the fragment is shown,
 * since the bag is read lazily from them.
 */
package com.lorrenia.shoplib.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.shoplib.component.ShopWelfareDialogRewardComponent
import com.lorrenia.shoplib.data.BlessingBag
import com.lorrenia.shoplib.data.OpenBlessingBagResponse
import com.lorrenia.shoplib.viewmodel.ShopWelfareDialogViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.ShopWelfareDialogBinding
import imageloader.loadAvatar
import org.libpag.PAGFile
import org.libpag.PAGView
import pag.PagCacheManager

/**
 * [ShopWelfareDialogFragment]
 *
 * 商店福利弹窗
 */
class ShopWelfareDialogFragment :
    MVVMBaseDialogFragment<ShopWelfareDialogBinding>(),
    PAGView.PAGViewListener {
    /**
     * Resolved on first access from the "extra_blessing_bag" argument; stays null when the
     * fragment was created without show().
     */
    private val blessingBag: BlessingBag? by lazy { readBlessingBagArgument() }

    private val viewModel: ShopWelfareDialogViewModel by viewModels()
    private val rewardAdapter = LegoAdapter()
    /**
     * Runs when PagCacheManager finishes loading the bag animation: it rewrites text layers 0, 1
     * and 2 before the composition is attached, so the first frame already shows the bag's texts.
     */
    private val pagCallback = object : PagCacheManager.PagLoadListener {
        override fun onLoadSuccess(pagFile: PAGFile) {
            blessingBag.let { bag ->
                pagFile.replaceText(0, pagFile.getTextData(0).apply {
                    // The bag can be null here, so each layer falls back to an empty string
                    // instead of keeping the file's own text.
                    text = bag?.buttonName ?: ""
                })
                pagFile.replaceText(1, pagFile.getTextData(1).apply {
                    text = bag?.title ?: ""
                })
                pagFile.replaceText(2, pagFile.getTextData(2).apply {
                    text = bag?.desc ?: ""
                })
            }
            binding.pagViewBag.setComposition(pagFile)
            binding.pagViewBag.play()
            binding.pagViewBag.setVisible()
        }

        // On failure the PAG view is left without a composition and is not made visible.
        override fun onLoadFailed() {}
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ShopWelfareDialogBinding {
        return ShopWelfareDialogBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, after the dialog window exists, to give it full width and content
        // height.
        dialog?.let { dialog ->
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        blessingBag.let { bag ->
            if (bag == null) return
            binding.viewOutside.setOnClickListener { closeRewardPoolOrDialog() }
            playBagAnimation(bag.dynamic ?: "")
            binding.imgBagInfo.setOnClickListener { binding.lytRewardPool.setVisible() }
            // The result comes back asynchronously through the observer registered in
            // onBindViewModel.
            binding.btnOpenBag.setOnClickListener { viewModel.openBlessingBag() }
            binding.imgCloseRewardPool.setOnClickListener { binding.lytRewardPool.setGone() }
            binding.txtRewardPoolTitle.text = bag.rewardPool?.title
            binding.txtRewardPoolDesc.text = bag.rewardPool?.description
            binding.rvRewardPool.layoutManager = GridLayoutManager(context, 3)
            binding.rvRewardPool.adapter = rewardAdapter
            // If the pool or its reward list is null, null is passed on rather than an empty list.
            rewardAdapter.q(bag.rewardPool?.rewards?.map { item ->
                ShopWelfareDialogRewardComponent.RewardItem(
                    item.name,
                    item.icon
                )
            })
            binding.btnRewardConfirm.setOnClickListener { dismissAllowingStateLoss() }
            // Sent each time views are bound with a bag, including after the view is recreated.
            AnalyticsTracker2.track("shop_shoppage_luckybag_show")
        }
    }

    override fun onBindViewModel() {
        super.onBindViewModel()
        // Tied to viewLifecycleOwner so the observer is dropped when the view is destroyed.
        viewModel.result.observe(viewLifecycleOwner) {
            showOpenResult(it)
        }
    }

    /**
     * Tapping outside closes the reward pool first if it is showing; otherwise it dismisses only
     * on the reward page (child 1), so outside taps on any other page do nothing.
     */
    private fun closeRewardPoolOrDialog() {
        if (binding.lytRewardPool.isShown) {
            binding.lytRewardPool.setGone()
        } else {
            // Child 1 is the opened-reward page
            if (binding.flipperContent.displayedChild == 1) dismissAllowingStateLoss()
        }
    }

    private fun showOpenResult(response: OpenBlessingBagResponse) {
        binding.imgRewardIcon.loadAvatar(response.icon)
        binding.txtRewardName.text = response.name
        binding.flipperContent.displayedChild = 1
        // A parent listening on this key gets an empty bundle; only the success itself is
        // signalled.
        setFragmentResult("key_fragment_result_on_open_blessing_bag_success", Bundle.EMPTY)
    }

    /**
     * Stops playback, frees the cache and clears the composition before a new load, so no old
     * frames or texts stay on screen.
     */
    private fun playBagAnimation(dynamic: String) {
        binding.pagViewBag.stop()
        binding.pagViewBag.freeCache()
        binding.pagViewBag.setComposition(null)
        binding.pagViewBag.setRepeatCount(-1)
        binding.pagViewBag.setScaleMode(3)
        binding.pagViewBag.addListener(this)
        PagCacheManager.load(dynamic, pagCallback)
    }

    override fun onDestroyView() {
        // Releases this bag's cached animation, then stops the view while binding is still valid,
        // before super tears the view down.
        blessingBag?.dynamic?.let { PagCacheManager.release(it) }
        binding.pagViewBag.stop()
        PagCacheManager.release()
        super.onDestroyView()
    }

    override fun onAnimationStart(pagView: PAGView?) {
        // This is the only place here that shows the info button, so it appears once the animation
        // actually starts.
        binding.imgBagInfo.setVisible()
    }

    override fun onAnimationEnd(pagView: PAGView?) {}

    override fun onAnimationCancel(pagView: PAGView?) {}

    override fun onAnimationRepeat(pagView: PAGView?) {}

    override fun onAnimationUpdate(pagView: PAGView?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate so the component is registered before onBindViews attaches the adapter
        // and submits items.
        rewardAdapter.x(ShopWelfareDialogRewardComponent())
    }

    companion object {
        /**
         * Stores the bag under the same key readBlessingBagArgument reads, then shows the dialog
         * with the class name as its tag.
         */
        fun show(fragmentManager: FragmentManager, data: BlessingBag) {
            ShopWelfareDialogFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable("extra_blessing_bag", data)
                    }
                }.showDialogFragment(fragmentManager, "ShopWelfareDialogFragment")
        }

        private fun Fragment.readBlessingBagArgument() =
            arguments?.getParcelable<BlessingBag>("extra_blessing_bag")
    }
}
