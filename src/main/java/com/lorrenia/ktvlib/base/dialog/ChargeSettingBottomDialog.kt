/*
 * Lets the user pick a charge category for a room and submit it. Call openChargeSetting on a new
 * instance first. It fetches the config through the activity's ChargeViewModel and shows the
 * dialog only after a successful fetch. initView then lists the charges and takes the current one
 * as category. Picking an item calls back into onChargeSelected, which moves the current flag and
 * refreshes the list. Confirm sends roomId and category and closes the dialog on success. A single
 * loadingDialog field is shared by the fetch and confirm paths.
 */
package com.lorrenia.ktvlib.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.base.viewmodel.ChargeViewModel
import com.lorrenia.ktvlib.component.ItemChargeSettingBottomComponent
import com.lorrenia.quasato.core.mvvm.ext.observeWith
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.ChargeBean
import com.lorrenia.quasato.ktv.bean.ChorusChargeConfigBean
import com.lorrenia.quasato.shared.resource.R
import databinding.DialogChargeSettingBottomBinding
import dialogs.LoadingDialog
import listener.ChargeListener

/**
 * @Desc 设置收费弹窗
 */
class ChargeSettingBottomDialog : RoomCommonBottomDialog<DialogChargeSettingBottomBinding>(), ChargeListener {
    /**
     * Set only after a successful fetch; while it is null the confirm button does nothing.
     */
    private var viewModel: ChargeViewModel? = null
    private var chargeConfig: ChorusChargeConfigBean? = null
    private var roomId: Long = 0L
    /**
     * Category of the item marked current, or 0 when no item is current or no config is loaded.
     */
    private var category: Int = 0
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created on first use; its component reports selections back to this dialog as
     * ChargeListener.
     */
    private val adapter: LegoAdapter by lazy { createAdapter() }

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            x(ItemChargeSettingBottomComponent(this@ChargeSettingBottomDialog))
        }
    }

    private fun refreshChargeList() {
        // For example, with categories 1, 2 and 3 where the second is current, category becomes 2.
        category = chargeConfig?.charge?.find { it.current }?.category ?: 0
        chargeConfig?.charge?.let {
            // toList hands the adapter a new list rather than the config's own collection.
            adapter.q(it.toList())
        }
    }

    fun bindClickListeners() {
        binding.ivChargeSettingClose.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }
        binding.tvConfirm.setOnDebouncedClick {
            viewModel?.apply {
                showLoadingDialog()
                // The observer is tied to the view lifecycle, so results that arrive after the
                // view is destroyed are not delivered.
                confirmCharge(roomId, category).observeWith(viewLifecycleOwner) {
                    hideLoadingDialog()
                    // Success needs a non-null result with dmError 0. A failure with a blank or
                    // missing message shows nothing and leaves the dialog open.
                    val isSuccess = (it != null && it.dmError == 0)
                    val errMsg = it?.errorMsg
                    if (isSuccess) {
                        ToastUtils.show(ResourceUtils.getString(R.string.charge_setting_success))
                        dismissAllowingStateLoss()
                    } else if (!errMsg.isNullOrBlank()) {
                        ToastUtils.show(errMsg)
                    }
                }
            }
        }
    }

    fun openChargeSetting(activity: AppCompatActivity, roomId: Long) {
        this.roomId = roomId
        // The ViewModel is scoped to the activity, so value resolves the same instance that the
        // dialog later keeps in viewModel.
        activity.viewModels<ChargeViewModel>().apply {
            // Before this fragment is attached, requireActivity throws, and showLoadingDialog
            // catches the exception and leaves loadingDialog unset.
            showLoadingDialog()
            value.fetchChargeConfig(roomId).observeWith(activity) {
                if (it != null && it.isSuccess) {
                    // The cast is nullable, so null data leaves chargeConfig null and the list
                    // empty.
                    chargeConfig = it.data as ChorusChargeConfigBean?
                    show(activity.supportFragmentManager, ChargeSettingBottomDialog::class.java.name)
                    viewModel = value
                } else {
                    it?.errorMsg?.let {
                        ToastUtils.show(it)
                    }
                }
                // This runs after both the success and failure branches.
                hideLoadingDialog()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.rvChargeSetting.layoutManager = LinearLayoutManager(context)
        binding.rvChargeSetting.adapter = adapter
        // Fills the list from the config stored before the dialog was shown.
        refreshChargeList()
        bindClickListeners()
    }

    private fun showLoadingDialog() {
        try {
            // Each call replaces the stored reference, and hideLoadingDialog dismisses only the
            // latest one.
            LoadingDialog(requireActivity()).also { loadingDialog = it }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hideLoadingDialog() {
        // The dialog is dismissed only if it is showing, then cleared, so repeated calls do
        // nothing.
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
        loadingDialog = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogChargeSettingBottomBinding {
        return DialogChargeSettingBottomBinding.inflate(inflater, container, false)
    }

    override fun onChargeSelected(model: ChargeBean) {
        // Every item whose category equals the chosen one becomes current. If categories repeat,
        // refreshChargeList takes the first match.
        chargeConfig?.charge?.forEach {
            it.current = model.category == it.category
        }
        refreshChargeList()
    }

    override fun onDestroyView() {
        // The loading dialog is closed before the view is torn down so it does not outlive this
        // dialog.
        hideLoadingDialog()
        super.onDestroyView()
    }
}
