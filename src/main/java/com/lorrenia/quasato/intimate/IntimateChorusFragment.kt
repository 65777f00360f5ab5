/*
 * Shows a paged list of chorus entries and handles invitations made from it. A row's invite click
 * stores the target user id and asks the view model for an invite. The fragment observes that
 * request's state, showing a loading dialog while it runs. On success it shows a confirmation
 * popup, toasts an error message or opens a deep link, in that order of precedence. Confirming the
 * popup sends confirmInvite with the stored id.
 */
package com.lorrenia.quasato.intimate

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quavarex.lego.LegoAdapter
import com.lorrenia.shoplib.data.ReqState
import com.lorrenia.shoplib.data.ReqStatusBean
import com.lorrenia.quasato.bean.IntimateInviteKtvResp
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.intimate.component.IntimateChorusComponent
import com.lorrenia.quasato.shared.models.bean.IntimateChorusBean
import com.lorrenia.quasato.shared.resource.R
import contract.PagePresenter
import deeplink.DeepLinkRouter
import listener.ChorusInteraction
import presenter.BucketViewModel
import prohelper.ProHelperListView
import viewmodel.IntimateChorusViewModel
import widget.DialogHelper
import widget.LoadingDialog

class IntimateChorusFragment : BasePageFragment<IntimateChorusBean, Any, PagePresenter>(),
    ProHelperListView {

    private val viewModel by lazy {
        ViewModelProvider(this@IntimateChorusFragment)[IntimateChorusViewModel::class.java]
    }
    /**
     * Set on each invite click and read when the popup is confirmed. A later click overwrites it,
     * so confirmation always uses the most recent target.
     */
    private var targetUid: String? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Shared by every row through IntimateChorusComponent, so a click in any row ends here.
     */
    private val interaction = object : ChorusInteraction {
        override fun onInviteClick(targetUid: String) {
            this@IntimateChorusFragment.targetUid = targetUid
            viewModel.requestInvite(targetUid)
        }
    }

    override fun createPresenter(): BucketViewModel = BucketViewModel()

    override fun createAdapter(): LegoAdapter = LegoAdapter().apply {
        x(IntimateChorusComponent(interaction))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner so updates stop when the fragment's view is destroyed, not
        // only when the fragment is.
        viewModel.getInviteStatus().observe(viewLifecycleOwner) { handleRequestState(it) }
    }

    private fun handleRequestState(reqStatusBean: ReqStatusBean) {
        when (reqStatusBean.state) {
            ReqState.LOADING -> {
                showLoading(true)
            }

            ReqState.SUCCESS -> {
                showLoading(false)
                (reqStatusBean.data as? IntimateInviteKtvResp)?.let {
                    handleInviteResponse(it)
                }
            }

            ReqState.FAIL -> {
                showLoading(false)
                // A failure with a null or empty message hides the loading dialog without showing
                // a toast.
                if (reqStatusBean.message.isNullOrEmpty().not()) {
                    ToastUtils.showToast(reqStatusBean.message)
                }
            }

            else -> {
            }
        }
    }

    private fun showLoading(flag: Boolean) {
        if (flag) {
            // Created on first use and reused afterwards, so repeated LOADING states share one
            // dialog.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(requireContext())
            }
            loadingDialog?.show()
        } else {
            // Does nothing if loading was never shown, because the dialog is still null.
            loadingDialog?.dismiss()
        }
    }

    private fun handleInviteResponse(resp: IntimateInviteKtvResp) {
        // A popup takes precedence over an error, and an error over a deep link. Only one of the
        // three is acted on.
        if (resp.popupBean != null) {
            val appCtx = context
            val dialog = DialogHelper.createAlertDialog(
                appCtx,
                null,
                resp.popupBean.popupText,
                getString(R.string.Ah0),
                { di: DialogInterface, i: Int ->
                    viewModel.confirmInvite(targetUid, true)
                    di.dismiss()
                },
                getString(R.string.h2),
                { di: DialogInterface, i: Int ->
                    di.dismiss()
                },
                null
            )
            // Skips showing when the dialog could not be built or the context is no longer valid.
            if (dialog != null && ActivityUtils.isContextValid(appCtx)) dialog.show()
        } else if (resp.errBean != null) {
            resp.errBean.message?.let {
                ToastUtils.showToast(it)
            }
        } else resp.deeplink?.ifEmpty { null }?.let {
            DeepLinkRouter.open(context, it)
        }
    }
}
