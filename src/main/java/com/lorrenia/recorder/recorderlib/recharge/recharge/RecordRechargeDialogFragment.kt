/*
 * Shows a recharge sheet that fetches a device token, loads purchasable goods and the user's gold
 * balance, and lets the user buy an item. initData starts the chain: fetchToken turns the token
 * observable into a callback flow, and a successful token is passed to the view model's
 * loadRechargeInfo. Its callbacks either fill the list and gold line or show a toast and close the
 * sheet. Tapping an item calls the view model's purchaseGood, and both purchase outcomes are sent
 * to analytics. The loadingDialog field is shared by all these steps, and each path that ends a
 * request calls hideLoading.
 */
package com.lorrenia.recorder.recorderlib.recharge.recharge

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.recharge.exchange.bean.RechargeUserBankBean
import com.lorrenia.recorder.recorderlib.recharge.exchange.util.RecyclerViewSupportHelper
import com.lorrenia.recorder.recorderlib.recharge.recharge.component.RecordRechargeItemComponent
import com.lorrenia.recorder.recorderlib.recharge.stack.AbsStackDf
import com.lorrenia.recorder.recorderlib.recharge.stack.StackBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.Result
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.purchase.bean.PurchaseGood
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.token.DeviceTokenResult
import databinding.RecordRechargeBinding
import devicetoken.DeviceTokenRepository
import dialogs.LoadingDialog
import dialogs.ThemedDialog
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import span.ColoredText
import span.DrawableSpan

class RecordRechargeDialogFragment :
    AbsStackDf<RecordRechargeBinding>() {
    /**
     * Returned by getStackName as this dialog's name.
     */
    private val pageName = "recharge"

    /**
     * Read lazily from the arguments on first use, so it holds whatever createFromBean or
     * createWithDesc stored; null when there are no arguments or no such key.
     */
    private val desc by lazy { readDesc() }
    private val viewModel: RecordRechargeDFVM by viewModels()

    /**
     * Holds the dialog opened by showLoading until hideLoading dismisses it and clears the field.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = RecordRechargeBinding.inflate(inflater, container, false)

    /**
     * The list gets only its helper here; an adapter is attached later, in fillList, once goods
     * arrive.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        bindCloseButton()
        setupList()
        bindTitle()
    }

    override fun initData() {
        super.initData()
        fetchToken()
    }

    /**
     * Runs from the post queued in fillList, after the list has had a layout pass, so
     * binding.main.height is a measured value; for example, on a 2000 px screen the cap is 1400
     * px.
     */
    private fun postLayoutAdjust() {
        lifecycleScope.c {
            val contentHeight = binding.main.height
            // The sheet may take at most 70% of the screen height
            val maxHeight = ScreenUtils.getScreenHeight() * 0.7
            adjustSheetHeight(contentHeight, maxHeight.toInt())
        }
    }

    override fun getStackName() = pageName

    /**
     * Writes the description back into the bundle so a restored instance still finds it under
     * NAV_DESC.
     */
    override fun onRestoreStack(bundle: Bundle) {
        super.onRestoreStack(bundle)
        bundle.putString(NAV_DESC, desc)
    }

    /**
     * Touches outside the sheet do not cancel it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ThemedDialog(
            requireContext(),
            com.lorrenia.recorder.recorderlib.R.style.c
        ).apply {
            setCanceledOnTouchOutside(false)
        }

    private fun bindCloseButton() {
        binding.close.setOnDebouncedClick {
            dismissSelf()
        }
    }

    /**
     * Allowing state loss lets the asynchronous callbacks dismiss the sheet even after the
     * fragment state has been saved.
     */
    private fun dismissSelf() {
        dismissAllowingStateLoss()
    }

    private fun bindTitle() {
        binding.desc.text = desc
    }

    private fun setupList() {
        RecyclerViewSupportHelper().attachTo(viewLifecycleOwner, binding.rv)
    }

    private fun fetchToken() {
        lifecycleScope.c {
            showLoading()
            val tokenObservable = DeviceTokenRepository.fetchDeviceToken("tencent", 10007)
            // Success, error and completion each become a Result, and awaitClose disposes the
            // subscription when the collector is cancelled.
            val tokenFlow = callbackFlow<Result<DeviceTokenResult>> {
                val disposable =
                    tokenObservable.T0(z71.a_2.b())
                        .w0(q71.a_2.a()).Q0({
                            trySend(Result.Success(it))
                        }, {
                            trySend(Result.Failure(it))
                        }, {
                            trySend(Result.Complete())
                        })
                awaitClose {
                    disposable.dispose()
                }
            }

            // Only Success and Failure are acted on, and Complete is ignored. A Success whose
            // isSuccess is false is handled like a Failure, which closes the sheet without a
            // toast. A null deviceToken is passed on as an empty string.
            tokenFlow.onEach {
                if (it is Result.Success) {
                    if (it.value.isSuccess) {
                        requestBankInfo(it.value.deviceToken ?: "")
                    } else {
                        hideLoading()
                        dismissSelf()
                    }
                }
                if (it is Result.Failure) {
                    hideLoading()
                    dismissSelf()
                }
            }.launchIn(lifecycleScope).start()
        }
    }

    private fun requestBankInfo(token: String) {
        viewModel.loadRechargeInfo(token, { goods, bank ->
            onBankLoaded(goods, bank)
        }, { code, msg ->
            onBankFailed(code, msg)
        })
    }

    /**
     * The main content is made visible only here, after data has loaded; a bank without an item or
     * gold value shows 0.
     */
    private fun onBankLoaded(goods: List<PurchaseGood>, bank: RechargeUserBankBean) {
        with(binding.main) {
            visibility = View.VISIBLE
        }
        hideLoading()
        fillList(goods)
        showGold(bank.item?.gold ?: 0L)
    }

    /**
     * Unlike a purchase failure, a load failure closes the sheet after showing msg.
     */
    private fun onBankFailed(code: Int, msg: String) {
        hideLoading()
        ToastUtils.show(msg)
        dismissSelf()
    }

    /**
     * Builds the gold line from three spans in order: a grey 12dp label followed by a space, a
     * 16x16dp icon with a 2dp margin, and the bold 14dp amount.
     */
    private fun showGold(gold: Long) {
        val headTitle = ColoredText("${ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.N30)} ").apply {
            setColor(Color.parseColor("#9197A3"))
            setSize(dp(12))
        }
        val headIcon = DrawableSpan(
            requireContext(), com.lorrenia.quasato.shared.view.R.drawable.c2
        ).apply {
            setWidth(dp(16))
            setHeight(dp(16))
            setMargin(dp(2))
        }
        val valueText = ColoredText("$gold").apply {
            setColor(Color.parseColor("#333333"))
            setSize(dp(14))
            setTypeface(Typeface.DEFAULT_BOLD)
        }

        binding.gold.setText(
            headTitle,
            headIcon,
            valueText
        )
    }

    /**
     * Each call creates a fresh adapter with one item component, and each good becomes one Model.
     * Sizing is posted so that it runs after the rows are laid out.
     */
    private fun fillList(list: List<PurchaseGood>) {
        val adapter = LegoAdapter()
        val component =
            RecordRechargeItemComponent { model, position ->
                onItemClicked(model, position)
            }
        adapter.x(component)
        binding.rv.adapter = adapter
        val models = list.map {
            RecordRechargeItemComponent.Model(
                data = it
            )
        }
        adapter.q(models)
        binding.rv.post {
            postLayoutAdjust()
        }
    }

    /**
     * position is unused, and the loader stays up until one of the purchase callbacks hides it.
     */
    private fun onItemClicked(model: RecordRechargeItemComponent.Model, position: Int) {
        showLoading()
        viewModel.purchaseGood(model.data, {
            onPaySucceeded(model)
        }, { code, msg ->
            onPurchaseFailed(model, code, msg)
        })
    }

    /**
     * The good's diamond count is tracked as the amount, a toast is shown, and the sheet closes.
     */
    private fun onPaySucceeded(model: RecordRechargeItemComponent.Model) {
        trackPurchase(model.data.diamond.toString(), "success")
        ToastUtils.show(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.c20))
        hideLoading()
        dismissSelf()
    }

    /**
     * Unlike onPaySucceeded, this keeps the sheet open, so the list stays usable after the loader
     * is removed.
     */
    private fun onPurchaseFailed(model: RecordRechargeItemComponent.Model, code: Int, msg: String) {
        trackPurchase(model.data.diamond.toString(), "fail")
        hideLoading()
        ToastUtils.show(msg)
    }

    /**
     * result is "success" or "fail", coming from the two purchase callbacks.
     */
    private fun trackPurchase(amount: String, result: String) {
        AnalyticsTracker2.track(
            "sing_recordingfinishpage_goldcoinpurchase_backend",
            AnalyticsTracker2.EventBuilder().put("amount", amount).put("result", result)
        )
    }

    /**
     * Branches on whether the content fits under the cap. With a 2000 px screen and a 1400 px cap,
     * content of 1000 px takes the first branch: the sheet container is set to 1000 and the sheet
     * is expanded. Content of 1600 px takes the second branch: the container is clamped to 1400,
     * 600 (screen height minus the cap) is passed to L, and the sheet is expanded. Nothing happens
     * if the container view is not found.
     */
    private fun adjustSheetHeight(viewHeight: Int, maxHeight: Int) {
        dialog?.findViewById<View>(R.id.e)?.let {
            val sheetBehavior = (dialog as BottomSheetDialog).behavior
            if (viewHeight <= maxHeight) {
                it.layoutParams.height = viewHeight
                sheetBehavior.R(viewHeight)
                sheetBehavior.V(BottomSheetBehavior.STATE_EXPANDED)
            } else {
                sheetBehavior.M(false)
                it.layoutParams.height = maxHeight
                sheetBehavior.L(ScreenUtils.getScreenHeight() - maxHeight)
                sheetBehavior.S(maxHeight, false)
                sheetBehavior.V(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    /**
     * Repeated on each start, so the background change below is applied again every time.
     */
    override fun onStart() {
        super.onStart()
        makeBackgroundTransparent()
    }

    /**
     * Clears the background of the fragment view's parent container; this is skipped when there is
     * no dialog window or the parent is not a ViewGroup.
     */
    private fun makeBackgroundTransparent() {
        dialog?.let { dialog ->
            if (dialog.window != null) {
                val parentView = view?.parent
                if (parentView is ViewGroup) {
                    parentView.setBackgroundResource(android.R.color.transparent)
                }
            }
        }
    }

    private fun readDesc(): String? {
        return arguments?.getString(NAV_DESC)
    }

    /**
     * Each call creates, shows and stores a new LoadingDialog, replacing the earlier reference.
     */
    private fun showLoading() {
        loadingDialog = LoadingDialog(requireActivity()).also { it.show() }
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    companion object {
        /**
         * Uses the bean's own bundle as the arguments, so a description is found only if that
         * bundle holds NAV_DESC.
         */
        fun createFromBean(stackBean: StackBean): RecordRechargeDialogFragment {
            return RecordRechargeDialogFragment().apply {
                arguments = stackBean.toBundle()
            }
        }

        fun createWithDesc(desc: String): RecordRechargeDialogFragment {
            return RecordRechargeDialogFragment().apply {
                arguments = bundleOf(
                    NAV_DESC to desc
                )
            }
        }

        /**
         * The single key used both to write and to read the description in the arguments and in
         * restored bundles.
         */
        private const val NAV_DESC = "desc"
    }
}
