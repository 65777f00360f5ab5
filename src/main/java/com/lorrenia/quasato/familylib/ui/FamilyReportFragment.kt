/*
 * Shows a family report list in a RecyclerView wrapped by a ContentContainer, with
 * FamilyReportPresenter loading the data and calling back through the FamilyPageView methods.
 * onViewCreated hands the activity intent to the presenter, sets up the adapter and list, and
 * starts the first load, and the container's warning click triggers later reloads. Results land in
 * showItems, while errors and empty results replace the screen only when the adapter holds no
 * items yet. A blocking alert from showMessage closes the host activity once it is confirmed.
 */
package com.lorrenia.quasato.familylib.ui

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.FamilyReportItemBinder
import com.lorrenia.quasato.familylib.component.FamilyReportTitleBinder
import com.lorrenia.quasato.familylib.presenter.FamilyReportPresenter
import family.FamilyPagePresenter
import family.FamilyPageView
import dialogs.DialogUtils

class FamilyReportFragment : MVPFragment<FamilyPagePresenter<FamilyPageView>, FamilyPageView>(), FamilyPageView {

    private val contentContainerDelegate = bindView<ContentContainer>(R.id.content_container)
    private val rvListDelegate = bindView<RecyclerView>(R.id.rv_list)
    private val adapter: LegoAdapter by lazy { LegoAdapter() }
    /**
     * The loading view is built on the first showLoading or hideLoading call, using the fragment's
     * context at that moment.
     */
    private val loadingViewLazy = lazy { LoadingView2(context) }
    private val loadingView : LoadingView2? by loadingViewLazy
    private var alertDialog : SMAlertDialog? = null

    override fun createPresenter(): FamilyPagePresenter<FamilyPageView> {
        return FamilyReportPresenter()
    }

    override fun hideLoading() {
        loadingView?.hideLoading()
    }

    override fun showMessage(title: String?) {
        // The alert has an empty title and the given text as its message. If the builder returns
        // null, nothing is shown and alertDialog becomes null.
        alertDialog  = DialogUtils.buildAlertDialog(
            context,
            "",
            title,
            ResourceUtils.getString(com.lorrenia.quasato.general.R.string.confirm),
            { dialog, which -> onErrorDialogConfirm(dialog, which) }
        )?.apply {
                // With cancel off, the confirm button is the only way out, and it leads to
                // onErrorDialogConfirm finishing the activity.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
    }

    override fun showItems(items: ArrayList<Any>) {
        // Switches from any loading, warning or empty state to the content before the items go to
        // the adapter.
        contentContainer.showContentState()
        adapter.u(items)
    }

    override fun showLoading() {
        loadingView?.showLoading()
    }

    override fun showToast(title: String?) {
        // When items are already shown, the message is dropped and the current list stays. Only an
        // empty list is swapped for the warning view with its retry text.
        if (adapter.itemCount ==0){
            contentContainer.setWarningConnectMessage(ResourceUtils.getString(com.lorrenia.common.R.string.warning_connect_message))
            contentContainer.showWarningMessage(title)
        }
    }

    override fun showEmpty() {
        // Same rule as showToast: an empty result never hides items that are already on screen.
        if (adapter.itemCount ==0){
            contentContainer.setWarningConnectMessage(
                ResourceUtils.getString(com.lorrenia.common.R.string.warning_connect_message)
            )
            contentContainer.showEmpty(
                ResourceUtils.getString(com.lorrenia.common.R.string.empty_data_tip)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_family_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The intent reaches the presenter before the first loadData, so that load can use it.
        presenter.setIntent(activity?.intent)
        adapter.B(FamilyReportItemBinder())
        adapter.B(FamilyReportTitleBinder())
        rvList.adapter = adapter
        rvList.layoutManager = LinearLayoutManager(rvList.context)
        rvList.itemAnimator = DefaultItemAnimator()
        // Tapping the warning view retries the same load as the initial one.
        contentContainer.setWarningClickListener {
            presenter.loadData()
        }
        presenter.loadData()
    }

    private fun onErrorDialogConfirm(dialog : DialogInterface? , which: Int){
        dialog?.dismiss()
        val activity = context
        // The activity is finished only when the fragment's context is an Activity; otherwise the
        // alert just closes.
        if (activity is Activity) {
            activity.finish()
        }
    }

    private val contentContainer by contentContainerDelegate
    private val rvList by rvListDelegate
}
