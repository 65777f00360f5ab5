/*
 * Bottom sheet that, on a debounced tap of btnBlock, runs two requests in a chain:
 * UserManager.fetchUserInfo with "user_profile" and the user id, then, only on its success,
 * sensitiveWordsFilterContentDeal with the content id. Only a successful second request notifies
 * the ReportCallback and closes the sheet. If the first request fails, a toast is shown and the
 * sheet closes; if the second fails, nothing happens and the sheet stays open. The disposable of
 * each subscriber is added to the shared disposables holder.
 */
package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FilterContentDealModel
import databinding.SensitiveContentManageReportDialogBinding
import rx.RxSchedulers
import callback.ApiSubscriber
import response.ApiResponse
import api.ApiFactory

class SensitiveContentManageReportDialogFragment : BottomSheetDialogFragment() {

    private var binding: SensitiveContentManageReportDialogBinding? = null

    private var listener: ReportCallback? = null

    interface ReportCallback {
        fun onReported()
    }

    /**
     * Collects the disposables of both request subscribers in this fragment.
     */
    private val disposables = r71.a_2()

    private fun blockUser(userId: String?, contentId: Int?) {
        val observer = object : ApiSubscriber<ApiResponse>() {
            override fun onSuccess(model: ApiResponse) {
                // Shows the success toast, then starts the second request; the sheet stays open
                // until that one succeeds.
                ToastUtils.showToast(SharedR.string.B1)
                reportContent(contentId)
            }

            override fun onApiError(code: Int, message: String) {
                ToastUtils.showToastText(message)
                // dismissAllowingStateLoss lets the sheet close even if the fragment's state has
                // already been saved when the response arrives.
                this@SensitiveContentManageReportDialogFragment.dismissAllowingStateLoss()
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showToast(SharedR.string.ML)
                this@SensitiveContentManageReportDialogFragment.dismissAllowingStateLoss()
            }

        }
        UserManager.fetchUserInfo("user_profile", userId).subscribe(observer)
        disposables.c(observer.disposable)
    }

    private fun onBlockClick(userId: String?, contentId: Int?) {
        blockUser(userId, contentId)
    }

    private fun reportContent(contentId: Int?) {
        val observer = object : ApiSubscriber<Any>() {
            override fun onSuccess(model: Any) {
                listener?.onReported()
                this@SensitiveContentManageReportDialogFragment.dismissAllowingStateLoss()
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        // contentId is wrapped as passed and may be null when the fragment has no arguments.
        ApiFactory.service().sensitiveWordsFilterContentDeal(FilterContentDealModel(contentId))
            .q(RxSchedulers.mainThread())
            .subscribe(observer)
        disposables.c(observer.disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.d)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SensitiveContentManageReportDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt gives 0 when the bundle lacks the key; the value is null only when there are no
        // arguments at all.
        val contentId = arguments?.getInt(KEY_CONTENT_ID)
        val userId = arguments?.getString(KEY_USER_ID)

        binding?.run {
            // Both ids are read once above and captured by this click handler.
            btnBlock.setOnDebouncedClick { onBlockClick(userId, contentId) }
        }
    }

    companion object {
        fun create(contentId: Int, userId: String?): SensitiveContentManageReportDialogFragment = SensitiveContentManageReportDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_CONTENT_ID, contentId)
                putString(KEY_USER_ID, userId)
            }
        }

        private const val KEY_CONTENT_ID = "key_content_id"
        private const val KEY_USER_ID = "key_user_id"
    }

    fun getListener(): ReportCallback? = listener

    /**
     * The listener lives only in memory and is not stored in arguments, so a recreated fragment
     * has none until it is set again.
     */
    fun setListener(listener: ReportCallback?) {
        this.listener = listener
    }
}
