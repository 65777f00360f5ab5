/*
 * Shows a three-column grid of friendship top backgrounds and lets the user buy or apply the
 * selected one. initData requests the list and observes two LiveData streams from
 * FriendShipTopBgViewModel: state results fill the grid and rebind the header, and selection
 * changes repaint the header background and the status row. Tapping an item goes to selectBg, and
 * the action button then branches on the selected item's state to buy or use it. Both network
 * actions share one blocking loading dialog, and on success they write the new state back through
 * updateBgState, which feeds the selection stream again.
 */
package com.lorrenia.quasato.feature.friendship.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import bus.AppEventBus
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.friendship.FriendShipTopBgBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipNewHeaderBean
import com.lorrenia.quasato.feature.friendship.component.allnew.FriendShipTopBgComponent
import com.lorrenia.quasato.feature.friendship.viewmodel.allnew.FriendShipTopBgViewModel
import com.lorrenia.quasato.shared.resource.R
import databinding.FriendTopBgListBinding
import dialog.LoadingDialog
import imageloader.ImageLoader as ImageLoadHelper
import router.DeepLinkRouter
import friendshipcommon.RelationEvent as FriendShipEvent
import friendshipcommon.RechargeRouter

class FriendTopBgListFragment : BaseFragment<FriendTopBgListBinding>() {
    /**
     * Parsed from the launching intent in onViewCreated and rebound on every Success state, so it
     * stays null if the extra is absent or parses to nothing.
     */
    private var headerBean: FriendShipNewHeaderBean? = null
    /**
     * At most one dialog exists at a time: showLoading reuses one that is already showing, and
     * hideLoading dismisses it and drops the reference.
     */
    private var loadingDialog: LoadingDialog? = null

    private val adapter = LegoAdapter()

    private val viewModel: FriendShipTopBgViewModel by viewModels()

    private fun purchaseTopBg(item: FriendShipTopBgBean.Item) {
        // The blocking dialog goes up before the request so the button cannot fire a second
        // purchase while one is pending.
        showLoading()
        viewModel.buyBg(
            item,
            { onPurchaseSuccess(item, it.toInt()) },
            { code, msg -> onPurchaseFailed(code, msg) }
        )
    }

    private fun onPurchaseSuccess(item: FriendShipTopBgBean.Item, remainTime: Int) {
        // The remaining time is stored on the item before the state update so the redraw triggered
        // by updateBgState shows it.
        item.remainTime = remainTime
        hideLoading()
        ToastUtils.show(ResourceUtils.getString(R.string.friendship_top_bg_buy_success))
        // 1: owned
        viewModel.updateBgState(item, 1)
    }

    private fun onPurchaseFailed(code: String?, msg: String?) {
        hideLoading()
        // Failure code "10006" opens the recharge deep link instead of the message; every other
        // code just toasts msg, and hideLoading runs first on both paths.
        if (code == "10006") {
            DeepLinkRouter.open(context, RechargeRouter.getRechargeUrl("FirendShipChangTop"))
        } else {
            ToastUtils.show(msg)
        }
    }

    private fun loadTopBgs() {
        // Makes the container visible in its loading state; Success hides it again, while Error
        // keeps it visible with a warning that retries through here.
        showContent()
        viewModel.reqTopBgList()
    }

    private fun hideContentContainer() {
        binding.contentContainer.apply {
            // Reset to the content state before hiding, so the next showContent starts from that
            // state rather than from a stale warning.
            showContentState()
            visibility = View.GONE
        }
    }

    private fun onBackClick(view: View) {
        activity?.finish()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun onActionClick(view: View) {
        // With nothing selected the button does nothing.
        val item = viewModel.selectedBg ?: return
        // 0: not owned, 1: owned
        when (item.state) {
            1 -> {
                applyTopBg(item)
            }

            0 -> {
                if (item.needBuy) {
                    purchaseTopBg(item)
                }
            }
        }
    }

    private fun onRetryClick(view: View) {
        loadTopBgs()
    }

    private fun onItemSelected(item: FriendShipTopBgBean.Item?) {
        if (item == null) return
        viewModel.selectBg(item)
    }

    private fun onStateChanged(state: FriendShipTopBgViewModel.State) {
        when (state) {
            is FriendShipTopBgViewModel.State.Error -> {
                // Uses bindingOrNull so a result arriving while the view is gone is dropped
                // instead of failing.
                bindingOrNull?.contentContainer?.showWarningMessage(state.errorMsg)
            }
            is FriendShipTopBgViewModel.State.Success -> {
                bindingOrNull?.stickHeadView?.apply {
                    bind(headerBean, false)
                    showInviteState()
                }
                adapter.q(state.data)
                hideContentContainer()
            }
        }
    }

    /**
     * The header is repainted and the status row refreshed on every change, but the whole grid is
     * redrawn only when the second value is true; false or null leaves the adapter alone.
     */
    private fun onSelectionChanged(pair: Pair<FriendShipTopBgBean.Item?, Boolean?>) {
        val selectItem = pair.first
        selectItem?.let { bindingOrNull?.stickHeadView?.bindBackground(it) }
        updateStatus(selectItem)
        if (pair.second == true) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun showContent() {
        binding.contentContainer.apply {
            visibility = View.VISIBLE
            showLoadingIfHidden()
        }
    }

    /**
     * For example, state 0 with needBuy and gold 50 shows the coin icon, "50" and an enabled Buy
     * button. State 0 without needBuy shows the item id and hides the button, state 1 shows an
     * enabled Use button, and state 2 shows a disabled "in use" button. A null or other state
     * leaves the row as it was, but the placeholder is still made visible.
     */
    private fun updateStatus(selectItem: FriendShipTopBgBean.Item?) {
        val needBuy = selectItem?.needBuy == true
        // 0: not owned, 1: owned, 2: in use
        if (selectItem?.state == 0) {
            when (needBuy) {
                true -> {
                    binding.statueIcon.visibility = View.VISIBLE
                    ImageLoadHelper.loadImage(binding.statueIcon, selectItem?.goldIcon)
                    binding.statueText.text = selectItem?.gold.toString()
                    binding.statueBtn.text = ResourceUtils.getString(R.string.friendship_top_bg_buy)
                    binding.statueBtn.visibility = View.VISIBLE
                    setButtonEnabled(true)
                }
                false -> {
                    binding.statueIcon.visibility = View.GONE
                    binding.statueText.text = selectItem?.id?.toString()
                    binding.statueBtn.visibility = View.GONE
                }
            }
        } else if (selectItem?.state == 1) {
            binding.apply {
                statueIcon.visibility = View.GONE
                statueText.text = ResourceUtils.getString(R.string.friendship_top_bg_owned)
                statueBtn.text = ResourceUtils.getString(R.string.friendship_top_bg_use)
                statueBtn.visibility = View.VISIBLE
            }
            setButtonEnabled(true)
        } else if (selectItem?.state == 2) {
            binding.apply {
                statueIcon.visibility = View.GONE
                statueText.text = ResourceUtils.getString(R.string.friendship_top_bg_owned)
                statueBtn.visibility = View.VISIBLE
                statueBtn.text = ResourceUtils.getString(R.string.friendship_top_bg_in_use)
                setButtonEnabled(false)
            }
        }
        bindingOrNull?.placeholderView?.visibility = View.VISIBLE
    }

    private fun setButtonEnabled(isEnable: Boolean) {
        binding.statueBtn.apply {
            this.isEnabled = isEnable
            // A disabled button is also dimmed to half opacity.
            alpha = if (isEnable) 1.0f else 0.5f
        }
    }

    private fun applyTopBg(item: FriendShipTopBgBean.Item) {
        showLoading()
        viewModel.useBg(
            item,
            {
                onApplySuccess(item)
            },
            {
                onApplyFailed(it)
            }
        )
    }

    private fun onApplySuccess(item: FriendShipTopBgBean.Item) {
        hideLoading()
        // The event is posted before the local state becomes 2; the grid refreshes only through
        // the selection stream.
        AppEventBus.getInstance().post(FriendShipEvent(2))
        // 2: in use
        viewModel.updateBgState(item, 2)
    }

    private fun onApplyFailed(msg: String?) {
        hideLoading()
        ToastUtils.show(msg)
    }

    private fun showLoading() {
        // Re-entry guard. A dialog that exists but is not showing is cleared by hideLoading before
        // a fresh one is made.
        if (loadingDialog?.isShowing == true) return
        hideLoading()
        loadingDialog = LoadingDialog(requireActivity())
            .apply {
                // Not cancelable, so it goes away only through a success or failure callback.
                setCancelable(false)
            }
        loadingDialog?.show()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // A missing "key_friend_ship_header" extra is passed to the parser as an empty string.
        headerBean = JsonUtils.parseJson(
            activity?.intent?.getStringExtra("key_friend_ship_header") ?: "",
            FriendShipNewHeaderBean::class.java
        )
        // The currently set background id is handed to the view model as its selected id before
        // any list loads.
        viewModel.selectedId = headerBean?.topPartBg?.id

        bindingOrNull?.let { binding ->
            if (ResourceUtils.isRtl()) {
                // Mirrors the back arrow for right-to-left layouts.
                binding.backButton.scaleX = -1f
            }
            binding.backButton.setOnClickListener { onBackClick(it) }
            binding.statueBtn.setOnClickListener { onActionClick(it) }
            binding.contentContainer.setWarningClickListener { onRetryClick(it) }

            adapter.x(FriendShipTopBgComponent { item -> onItemSelected(item) })
            binding.recyclerView.apply {
                // Three columns per row.
                layoutManager = GridLayoutManager(this@FriendTopBgListFragment.context, 3)
                adapter = this@FriendTopBgListFragment.adapter
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        super.initData()
        loadTopBgs()
        // The observers are registered after the request starts; LiveData still delivers the
        // latest value when an observer becomes active, so a fast response is not lost. Using
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.selectionLiveData.observe(viewLifecycleOwner, { onSelectionChanged(it) })
        viewModel.stateLiveData.observe(viewLifecycleOwner, { onStateChanged(it) })
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FriendTopBgListBinding {
        // Not attached here; the fragment machinery adds the returned root to the container.
        return FriendTopBgListBinding.inflate(inflater, container, false)
    }
}
