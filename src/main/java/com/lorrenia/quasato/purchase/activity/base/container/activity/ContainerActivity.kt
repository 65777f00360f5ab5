/*
 * Base screen that places a title layout and a content layout supplied by subclasses into one
 * container view, and forwards state changes to that container. onCreate inflates the shared
 * binding and calls initView to attach both layouts. It then starts the presenter, which drives
 * the screen through the ContainerView show methods. A separate LoadingDialog, created on first
 * use, backs showProgress and dismissProgress.
 */
package com.lorrenia.quasato.purchase.activity.base.container.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.purchase.R
import com.lorrenia.quasato.shared.view.LoadingDialog
import containerbinding.ActivityContainerBinding
import contract.ContainerPresenter
import contract.ContainerView
import layoutbinding.LayoutBinding

abstract class ContainerActivity<P : ContainerPresenter<V>, V : ContainerView> : MVPActivity<P, V>(), ContainerView {
    abstract val titleLayout: LayoutBinding
    abstract val contentLayout: LayoutBinding

    private val stateHelper by lazy {
        createStateHelper(this)
    }

    protected lateinit var binding: ActivityContainerBinding
    protected lateinit var defaultContainerContent: RecyclerView

    open fun initView() {
        binding.run {
            titleWrapper.addView(titleLayout.root)
            contentLayout.run {
                // The content layout must contain a RecyclerView with this id. Subclasses use
                // defaultContainerContent after super.initView returns.
                defaultContainerContent = root.findViewById(R.id.e)
                contentWrapper.addView(root)
            }
            contentContainer.setWarningClickListener { presenter().retry(contentContainer) }
        }
    }

    override fun showContent() {
        binding.contentContainer.showContentState()
    }

    override fun showWarningView() {
        binding.contentContainer.showWarningOnly()
    }

    override fun showEmpty(msg: String) {
        binding.contentContainer.setEmptyViewMsg(msg)
        binding.contentContainer.showEmptyState()
    }

    override fun showLoading() {
        binding.contentContainer.showLoadingIfHidden()
    }

    override fun showProgress() {
        // runOnUiThread lets this be called from any thread, while the other show methods touch
        // views on the calling thread.
        runOnUiThread {
            showLoadingState(this)
        }
    }

    override fun dismissProgress() {
        runOnUiThread {
            dismissState(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // binding must be set before initView, and initView must run before start, so the views
        // exist when the presenter first shows a state.
        initView()
        presenter().start()
    }

    private fun createStateHelper(activity: ContainerActivity<P, V>): LoadingDialog {
        return LoadingDialog(activity)
    }

    private fun showLoadingState(activity: ContainerActivity<P, V>) {
        activity.stateHelper.showLoading(false,true)
    }

    private fun dismissState(activity: ContainerActivity<P, V>) {
        activity.stateHelper.hideLoading()
    }
}
