/*
 * Shows a bottom-sheet dialog where the user picks one coin exchange from a list, backed by a view
 * model shared with the host activity. The stack hooks move desc, the user bank and the exchange
 * config between the arguments bundle and the view model as JSON. When loadData runs, a loading
 * dialog covers the fetch. On success it shows the silver balance, binds the list and sizes the
 * sheet to its content; on failure it closes. Tapping an item calls exchange on the view model,
 * which then toasts, closes, or hands off to a recharge screen, depending on the result code.
 */
package com.lorrenia.recorder.recorderlib.recharge.exchange

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.recharge.exchange.bean.RechargeExchangeConfigBean
import com.lorrenia.recorder.recorderlib.recharge.exchange.bean.RechargeUserBankBean
import com.lorrenia.recorder.recorderlib.recharge.exchange.component.ExchangeItemComponent
import com.lorrenia.recorder.recorderlib.recharge.exchange.util.RecyclerViewSupportHelper
import com.lorrenia.recorder.recorderlib.recharge.stack.AbsStackDf
import com.lorrenia.recorder.recorderlib.recharge.stack.StackBean
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentExchangeBinding
import dialogs.LoadingDialog
import dialogs.ThemedDialog
import spans.ColoredText
import spans.DrawableSpan

/**
 * Extends AbsStackDf, overriding its onStackReady, onRestoreStack and loadData hooks, and reports
 * "exchange" as its stackName.
 */
class ExchangeDialogFragment : AbsStackDf<FragmentExchangeBinding>() {
    companion object {
        /**
         * Arguments come from stackBean.toBundle(); the desc, user_bank and exchange_list keys are
         * read from them later.
         */
        fun create(stackBean: StackBean): ExchangeDialogFragment {
            return ExchangeDialogFragment().apply {
                arguments = stackBean.toBundle()
            }
        }

        /**
         * Sets only desc, so onStackReady finds no user_bank or exchange_list and leaves both
         * view-model fields null.
         */
        fun createWithDesc(title: String): ExchangeDialogFragment {
            return ExchangeDialogFragment().apply {
                arguments = bundleOf(
                    "desc" to title
                )
            }
        }
    }

    /**
     * Scoped to the host activity, so userBank and exchangeConfig set here outlive this fragment's
     * view and are shared with other users of ExchangeDFVM in that activity.
     */
    private val viewModel by activityViewModels<ExchangeDFVM>()
    private var loadingDialog: LoadingDialog? = null
    private val pageName = "exchange"
    /**
     * Lazy, so arguments are read on first use; it is null when no desc key was supplied, and the
     * title then gets null text.
     */
    private val desc by lazy { arguments?.getString("desc") }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentExchangeBinding {
        return FragmentExchangeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreatedInit(savedInstanceState: Bundle?) {
        super.onViewCreatedInit(savedInstanceState)
        bindTitle()
        setupRecyclerView()
        bindCloseButton()
    }

    override val stackName: String
        get() = pageName

    override fun onStackReady() {
        super.onStackReady()
        // runCatching turns malformed JSON into null instead of throwing, so a bad argument leaves
        // the field null rather than crashing the sheet.
        viewModel.userBank = arguments?.getString("user_bank")?.let { json ->
            Gsons.get().runCatching {
                fromJson(json, RechargeUserBankBean::class.java)
            }.getOrNull()
        }
        viewModel.exchangeConfig = arguments?.getString("exchange_list")?.let { json ->
            Gsons.get().runCatching {
                fromJson(json, RechargeExchangeConfigBean::class.java)
            }.getOrNull()
        }
    }

    override fun onRestoreStack(bundle: Bundle) {
        super.onRestoreStack(bundle)
        // Writes the three keys that onStackReady reads, serialising the view-model beans back to
        // JSON so they can be parsed again.
        bundle.putString("desc", desc)
        bundle.putString("user_bank", Gsons.get().toJson(viewModel.userBank))
        bundle.putString("exchange_list", Gsons.get().toJson(viewModel.exchangeConfig))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Touches outside the sheet do not close it; the close button, a completed exchange and a
        // failed load call dismiss.
        return ThemedDialog(requireContext(), com.lorrenia.recorder.recorderlib.R.style.ExchangeDialogTheme).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun loadData() {
        super.loadData()
        // The loading dialog stays up until one of the two callbacks runs, and main is revealed
        // only in the success callback.
        showLoading()
        viewModel.loadExchangeData({ data, item ->
            binding.main.isVisible = true
            // A missing item shows a balance of 0 rather than an empty label.
            showSilverText(data.item?.silver ?: 0)
            setupList(item)
            hideLoading()
        }, {
            hideLoading()
            dismiss()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes any loading dialog still up when the view goes away, since that dialog is built
        // on the activity rather than on this view.
        hideLoading()
    }

    private fun bindTitle() {
        binding.title.setText(desc)
    }

    private fun showSilverText(silver: Long) {
        // The label is built from three spans: a grey 12dp caption, a 16dp coin icon with 2dp
        // padding, then the amount in bold 14dp dark text.
        val part1 = ColoredText(ResourceUtils.getString(R.string.recharge_silver_balance) + " ").apply {
            setTextColor(Color.parseColor("#9197A3"))
            setTextSize(12.dp)
        }
        val icon = DrawableSpan(requireContext(), com.lorrenia.quasato.shared.view.R.drawable.ic_silver_coin).apply {
            setWidth(16.dp)
            setHeight(16.dp)
            setPadding(2.dp)
        }
        val part2 = ColoredText(silver.toString()).apply {
            setTextColor(Color.parseColor("#333333"))
            setTextSize(14.dp)
            setTypeface(Typeface.DEFAULT_BOLD)
        }
        binding.silverText.setText(part1, icon, part2)
    }

    private fun setupRecyclerView() {
        val helper = RecyclerViewSupportHelper()
        // Bound to viewLifecycleOwner, so the helper follows the view's lifetime rather than the
        // fragment's.
        helper.attachTo(viewLifecycleOwner, binding.rv)
    }

    private fun bindCloseButton() {
        binding.close.setOnDebouncedClick {
            dismiss()
        }
    }

    private fun setupList(data: RechargeExchangeConfigBean) {
        val rv = binding.rv
        val adapter = LegoAdapter()
        // Each row's click passes its bean to exchangeCoins; the second callback argument is
        // ignored.
        adapter.x(ExchangeItemComponent { item, _ ->
            exchangeCoins(item.data)
        })
        rv.adapter = adapter
        lifecycleScope.c {
            // A null exchangeList hands a null list to the adapter.
            val list = data.exchangeList?.map { bean ->
                ExchangeItemComponent.ExchangeModel(bean)
            }
            adapter.q(list)
            // Resize the sheet once the content has been laid out, capped at 70% of the screen height
            binding.main.post {
                // This runs after layout, so binding.main.height is the measured content height;
                // on a 2400 px screen the cap passed is (2400 * 0.7).toInt() = 1680.
                lifecycleScope.c {
                    applySheetHeight(binding.main.height, (ScreenUtils.getScreenHeight() * 0.7).toInt())
                }
            }
        }
    }

    /**
     * Returns early if there is no dialog or no container view; the cast assumes the dialog is a
     * BottomSheetDialog and throws otherwise.
     */
    private fun applySheetHeight(viewHeight: Int, maxHeight: Int) {
        val dialog = dialog ?: return
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.e) ?: return
        val behavior = (dialog as BottomSheetDialog).behavior
        // Example with a 1680 cap on a 2400 screen: content of 2000 exceeds it, so the container
        // is fixed at 1680 and L receives 2400 - 1680 = 720. Content of 1200 does not exceed it,
        // so the container becomes 1200 and R receives 1200.
        if (viewHeight > maxHeight) {
            behavior.M(false)
            bottomSheet.layoutParams.height = maxHeight
            behavior.L(ScreenUtils.getScreenHeight() - maxHeight)
            behavior.S(maxHeight, false)
            behavior.V(3)
        } else {
            bottomSheet.layoutParams.height = viewHeight
            behavior.R(viewHeight)
            behavior.V(3)
        }
    }

    /**
     * Both outcomes are tracked with the item's silver amount, while the request itself sends
     * item.gold.
     */
    private fun exchangeCoins(item: RechargeExchangeConfigBean.CoinExchangeBean) {
        showLoading()
        viewModel.exchange(item.gold, {
            trackExchange(item.silver.toString(), "success")
            ToastUtils.show(ResourceUtils.getString(R.string.recharge_exchange_success))
            hideLoading()
            dismiss()
        }, { code, message ->
            trackExchange(item.silver.toString(), "failed")
            // For code 1100049, setSkipPop(true) and setPopOnDestroy(false) are set before
            // showRechargeFragment and dismiss run, and the server message is passed on. Other
            // codes keep the sheet open with a toast.
            if (code == 1100049) {
                setSkipPop(true)
                setPopOnDestroy(false)
                hideLoading()
                showRechargeFragment(message)
                dismiss()
            } else {
                ToastUtils.show(message)
                hideLoading()
            }
        })
    }

    private fun trackExchange(amount: String, result: String) {
        AnalyticsTracker2.track("sing_recordingfinishpage_silvercoinexchange_backend", AnalyticsTracker2.EventBuilder().put("amount", amount).put("result", result))
    }

    /**
     * Clearing the reference turns later calls into no-ops, so the callbacks and onDestroyView can
     * all call this.
     */
    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Each call builds a new dialog on the activity and stores it in loadingDialog for
     * hideLoading.
     */
    private fun showLoading() {
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.show()
    }

    /**
     * Clears the background of the container holding the fragment's view, so the layout's own
     * background shows; it does nothing while the dialog or its window is missing.
     */
    private fun makeBackgroundTransparent() {
        if (dialog == null || dialog!!.window == null)
            return
        val dialogLayout = view?.parent as? ViewGroup
        dialogLayout?.setBackgroundResource(android.R.color.transparent)
    }

    /**
     * Done in onStart because by then the dialog exists and the view is attached to its container.
     */
    override fun onStart() {
        super.onStart()
        makeBackgroundTransparent()
    }

}
