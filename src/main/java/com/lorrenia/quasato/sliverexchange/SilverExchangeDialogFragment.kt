/*
 * Shows a bottom-anchored dialog where the user trades gold for silver and claims task rewards,
 * with the data coming from SilverExchangeViewModel. onDataInitialized loads the bank balance and
 * the exchange config, and onResume runs reset, so reopening the dialog fetches both again.
 * LiveData streams from the ViewModel drive the page state, the grid list, the balance text and a
 * shared loading overlay. The latest UserBank is kept in userBank, which decides whether a coin
 * exchange may start and is copied into UserBankCache. Coin and task taps from the list components
 * call into the ViewModel, and each success path reloads the balance.
 */
package com.lorrenia.quasato.sliverexchange

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.sliverexchange.bean.ExchangeConfigBean
import com.lorrenia.quasato.sliverexchange.bean.SilverExchangeRes
import com.lorrenia.quasato.sliverexchange.bean.UserBankBean
import wallet.UserBankCache
import report.ReportHelper
import databinding.DialogSilverExchangeBinding
import intent.IntentFactory
import router.CommunityRouter
import router.DeepLinkRouter

class SilverExchangeDialogFragment :
    MVVMBaseDialogFragment<DialogSilverExchangeBinding>() {

    /**
     * Latest bank entry from the ViewModel. It stays null until a UserBankBean with a non-null
     * item arrives, and while it is null, coin taps are ignored.
     */
    private var userBank: UserBankBean.UserBank? = null
    /**
     * Obtained lazily through a ViewModelProvider scoped to this fragment, so the same instance
     * comes back across configuration changes.
     */
    private val viewModel: SilverExchangeViewModel by lazy { createViewModel() }
    private val adapter: LegoAdapter by lazy { createAdapter() }

    companion object {
        fun newInstance() = SilverExchangeDialogFragment()
    }

    /**
     * Called from onResume and after a successful task reward claim, so both the balance and the
     * config (and with it the list) are fetched again.
     */
    private fun reset() {
        viewModel.loadUserBank()
        viewModel.refreshConfig(false)
    }

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            x(SilverExchangeTitleComponent())
            // The footer link opens the community deep link and then closes the dialog.
            x(SilverExchangeFooterComponent(object : SilverExchangeFooterComponent.ClickListener {
                override fun onFooterClick() {
                    DeepLinkRouter.open(requireContext(), CommunityRouter.buildUrl())
                    dismissIfAdded()
                }
            }))
            x(SilverExchangeCoinComponent(object : SilverExchangeCoinComponent.OnCoinSelectedListener {
                override fun onCoinSelected(item: ExchangeConfigBean.CoinExchangeBean) {
                    // With no balance known yet, the tap is dropped rather than compared against
                    // an unknown amount.
                    if (userBank == null) {
                        return
                    }
                    // Balance check on the client. For example, 50 gold held and item.gold of 100
                    // opens the SILVER_EXCHANGE report and logs a failed click without calling the
                    // ViewModel. An equal amount passes.
                    if ((userBank?.gold ?: 0L) < item.gold) {
                        ReportHelper.ReportDispatcher.show(IntentFactory.SILVER_EXCHANGE, context, "")
                        AnalyticsTracker2.logClick("common_getslivercoinpage_coinexchangebtn_click",
                            AnalyticsTracker2.EventBuilder()
                                .putString("result", "fail_Insufficientgolds")
                                .putValue("exchange_amt", item.silver))
                    } else {
                        // The outcome arrives later through getCoinExchangeStatus and
                        // getExchangeResult, not as a return value.
                        viewModel.exchangeCoin(item)
                    }
                }
            }))
            x(SilverExchangeTaskComponent(object : SilverExchangeTaskComponent.TaskClickListener {
                override fun onTaskClick(item: ExchangeConfigBean.TasksBean.TaskItem) {
                    // The result comes back through getTaskRewardStatus. The click is logged
                    // whatever the outcome.
                    viewModel.claimTaskReward(item)
                    AnalyticsTracker2.logClick("common_getslivercoinpage_taskrewardbtn_click",
                        AnalyticsTracker2.EventBuilder()
                            .putString("task_name", item.value)
                    )
                }
            }))
        }
    }

    private fun createViewModel(): SilverExchangeViewModel {
        return ViewModelProvider(this).get(SilverExchangeViewModel::class.java)
    }

    /**
     * The isAdded guard keeps a late tap from acting on a detached fragment. The state-loss
     * variant lets the dialog close even after the state has been saved.
     */
    private fun dismissIfAdded() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * onResume's reset also calls loadUserBank, so both paths may fetch the balance.
     */
    override fun onDataInitialized() {
        viewModel.loadUserBank()
        viewModel.loadConfig()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(savedInstanceState: Bundle?) {
        super.onBindView(savedInstanceState)
        binding.apply {
            ivBack.setOnDebouncedClick { dismissIfAdded() }
            // This is only a label. The numbers go into tvSilver and tvGold through
            // updateBalanceText.
            tvTitle.text = "${ResourceUtils.getString(R.string.ku_silver_coin_desc)}: "
            contentContainer.apply {
                setWarningMessage(ResourceUtils.getString(R.string.ku_reload))
                // Tapping the warning view reloads the config through onBackClick.
                setWarningClickListener(::onBackClick)
            }
            rvCoins.apply {
                // A coin item takes one of the three columns, so coins sit three per row. Any
                // other item spans all three columns and gets a row of its own.
                val spanCount = 3
                layoutManager = GridLayoutManager(context, spanCount).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // Qualified with the fragment because inside apply a bare "adapter"
                            // would resolve to the RecyclerView's property. The lookup reads the
                            // fragment's LegoAdapter list by position.
                            val item = this@SilverExchangeDialogFragment.adapter.u()[position]
                            return if (item is ExchangeConfigBean.CoinExchangeBean) {
                                1
                            } else {
                                spanCount
                            }
                        }
                    }
                }
                adapter = this@SilverExchangeDialogFragment.adapter
            }
        }
        AnalyticsTracker2.logShow("common_getslivercoinpage_page_show")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are not added twice if the view is recreated.
        viewModel.getContentStatus().observe(viewLifecycleOwner, ::onContentState)
        viewModel.getItemList().observe(viewLifecycleOwner, ::onListChanged)
        viewModel.getUserBank().observe(viewLifecycleOwner, ::onUserBankChanged)
        // Coin-exchange and task-reward statuses go to different handlers because their success
        // paths reload different data.
        viewModel.getCoinExchangeStatus().observe(viewLifecycleOwner, ::onExchangeLoading)
        viewModel.getTaskRewardStatus().observe(viewLifecycleOwner, ::onExchangeStatus)
        viewModel.getExchangeResult().observe(viewLifecycleOwner, ::trackExchangeSuccess)
    }

    /**
     * Retry handler for the warning view. It reloads only the config, not the balance.
     */
    private fun onBackClick(view: View) {
        viewModel.loadConfig()
    }

    private fun onListChanged(list: List<Any?>) {
        adapter.q(list)
    }

    /**
     * A bean whose item is null is ignored, so the last known balance and the cache stay as they
     * were.
     */
    private fun onUserBankChanged(bean: UserBankBean) {
        bean.item?.let {
            userBank = it
            updateBalanceText()
            updateUserBankCache()
        }
    }

    /**
     * A successful coin exchange reloads only the balance, unlike a task reward, which runs the
     * full reset.
     */
    private fun onExchangeLoading(bean: ReqStatusBean) {
        when (bean.state) {
            ReqState.LOADING -> {
                binding.loading.visibility = View.VISIBLE
            }
            ReqState.SUCCESS -> {
                binding.loading.visibility = View.GONE
                viewModel.loadUserBank()
            }
            ReqState.FAIL -> {
                binding.loading.visibility = View.GONE
                if (!NumberFormatUtils.isEmpty(bean.message)) {
                    ToastUtils.show(bean.message)
                }
                // The failure event reads the amount from bean.data as an Int. Any other type logs
                // null.
                AnalyticsTracker2.logClick("common_getslivercoinpage_coinexchangebtn_click",
                    AnalyticsTracker2.EventBuilder()
                        .putString("result", "fail_other")
                        .putValue("exchange_amt", bean.data as? Int))
            }
            else -> {}
        }
    }

    /**
     * A successful task reward runs reset, so both the balance and the config are fetched again.
     */
    private fun onExchangeStatus(bean: ReqStatusBean) {
        when (bean.state) {
            ReqState.LOADING -> {
                binding.loading.visibility = View.VISIBLE
            }
            ReqState.SUCCESS -> {
                binding.loading.visibility = View.GONE
                reset()
            }
            ReqState.FAIL -> {
                binding.loading.visibility = View.GONE
                if (!NumberFormatUtils.isEmpty(bean.message)) {
                    ToastUtils.show(bean.message)
                }
            }
            else -> {}
        }
    }

    /**
     * Logs only the success event. The balance reload after an exchange happens in
     * onExchangeLoading.
     */
    private fun trackExchangeSuccess(res: SilverExchangeRes) {
        AnalyticsTracker2.logClick("common_getslivercoinpage_coinexchangebtn_click",
            AnalyticsTracker2.EventBuilder()
                .putString("result", "success")
                .putValue("exchange_amt", res.silverNum))
    }

    /**
     * On failure the message, if any, is toasted and the container shows only its warning, whose
     * tap reloads the config.
     */
    private fun onContentState(bean: ReqStatusBean) {
        when (bean.state) {
            ReqState.LOADING -> {
                binding.contentContainer.showLoadingIfHidden()
            }
            ReqState.SUCCESS -> {
                binding.contentContainer.showContentState()
            }
            ReqState.FAIL -> {
                if (!NumberFormatUtils.isEmpty(bean.message)) {
                    ToastUtils.show(bean.message)
                }
                binding.contentContainer.showWarningOnly()
            }
            else -> {}
        }
    }

    private fun updateBalanceText() {
        binding.apply {
            // Called only after userBank has been assigned in onUserBankChanged, so the text
            // reflects the latest bean.
            tvSilver.text = "${userBank?.silver}"
            tvGold.text = "${userBank?.gold}"
        }
    }

    private fun updateUserBankCache() {
        // Mirrors the balance into the shared cache. Silver is converted with toInt(), and a
        // missing value writes 0.
        UserBankCache.setGold(userBank?.gold ?: 0L)
        UserBankCache.setSilver(userBank?.silver?.toInt() ?: 0)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogSilverExchangeBinding {
        return DialogSilverExchangeBinding.inflate(inflater, container, false)
    }

    /**
     * Both the back button and a tap outside the dialog close it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        reset()
    }

    /**
     * The dialog window exists by onStart, so the window settings are applied here: 50% dim, full
     * width, screen height, bottom gravity and a transparent background.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params?.dimAmount = 0.5f
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ScreenUtils.getScreenHeight()
            params.gravity = Gravity.BOTTOM
            window.attributes = params
            // Sets the same size directly on the window in addition to the attributes assigned
            // above.
            window.setLayout(params.width, params.height)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
