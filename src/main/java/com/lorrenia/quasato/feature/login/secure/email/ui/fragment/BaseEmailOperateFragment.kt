/*
 * Base class for pages that share the host activity's EmailLinkViewModel. On each start a page
 * reads the view model's integer state and routes it to one of its state callbacks. Progress is
 * shown or hidden by setting the view model's coverVisibility. showIn adds or reveals a page by
 * tag, then hides the other pages and caps their lifecycle. Pages post results under REQUEST_KEY,
 * and the optional field from findEditText drives the keyboard calls on resume and pause.
 */
package com.lorrenia.quasato.feature.login.secure.email.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkViewModel
import input.ExpressionLogger
import binding.ChatGiftCardBinding

/**
 * Key under which sendResult posts bundles; a listener must register for this same key to receive
 * them.
 */
const val REQUEST_KEY = "request_key"
typealias FragmentTag = String

abstract class BaseEmailOperateFragment<B : ChatGiftCardBinding> : BaseFragment<B>() {

    // 和宿主 Activity 通信用
    protected val emailOperateViewModel: EmailLinkViewModel by activityViewModels()

    /** The flow's view model, as the step pages name it. */
    protected fun getViewModel(): EmailLinkViewModel = emailOperateViewModel

    /**
     * Resolved once, on first use in onPause or onResume, so findEditText must work once the view
     * exists; with no locking it is read only on the main thread.
     */
    private val editText by lazy(LazyThreadSafetyMode.NONE) {
        findEditText()
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        setupViews()
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        dispatchState()
    }

    /**
     * binding 生成之前
     */
    protected open fun onPreCreateView(savedInstanceState: Bundle?) {
    }

    protected open fun findEditText(): EditText? {
        return null
    }

    abstract fun setupViews()

    /**
     * 发送结果
     */
    protected fun sendResult(bundle: Bundle) {
        setFragmentResult(REQUEST_KEY, bundle)
    }

    /**
     * Runs on every start: state 1 or 5 goes to onStateIdle, 2 to loading, 3 to success and 4 to
     * failure; any other value calls nothing.
     */
    protected fun dispatchState() {
        when (emailOperateViewModel.state) {
            1, 5 -> onStateIdle()
            2 -> onStateLoading()
            3 -> onStateSuccess()
            4 -> onStateFailed()
        }
    }

    abstract fun onStateSuccess()

    abstract fun onStateIdle()

    abstract fun onStateLoading()

    protected open fun onStateFailed() {}

    protected fun dismissProgressDialog() = emailOperateViewModel.coverVisibility.setValue(View.GONE)

    fun showIn(fragmentManager: FragmentManager, @IdRes containerViewId: Int, tag: FragmentTag?) {
        with(fragmentManager.beginTransaction()) {
            // A page already added under this tag is reused, so repeated calls never add a second
            // copy.
            val found = fragmentManager.findFragmentByTag(tag)
            if (found == null) {
                add(containerViewId, this@BaseEmailOperateFragment, tag)
            } else if (!found.isVisible) {
                show(found)
            }
            // The list holds only fragments already in the manager; one added above joins only
            // after commit runs, so it gets no cap here. Fragments with the tag may reach RESUMED,
            // and every other visible one is hidden and held at STARTED, so only the shown page
            // resumes.
            fragmentManager.fragments.forEach {
                if (it.tag == tag) {
                    setMaxLifecycle(it, Lifecycle.State.RESUMED)
                } else {
                    if (!it.isHidden) {
                        hide(it)
                        setMaxLifecycle(it, Lifecycle.State.STARTED)
                    }
                }
            }
            // With an empty manager no back stack entry is made, so popping cannot remove the
            // first page shown.
            if (fragmentManager.fragments.size > 0) {
                addToBackStack(this@BaseEmailOperateFragment.javaClass.name)
            }
            commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Gives subclasses a hook that runs before the base class builds the binding.
        onPreCreateView(savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the no-touch window flag so the activity takes touches again once this view is
        // gone.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onPause() {
        super.onPause()
        ExpressionLogger.hideKeyboard(editText)
    }

    override fun onResume() {
        super.onResume()
        // Stores the parent manager's back stack depth each time a page resumes, for example 2
        // once a third page has been shown over the first two.
        emailOperateViewModel.backStackCount = parentFragmentManager.backStackEntryCount

        if (editText != null) {
            // Waits 100 ms after resume before calling showKeyboard with the field; with no field,
            // hideKeyboard is called instead.
            editText?.postDelayed({
                ExpressionLogger.showKeyboard(editText)
            }, 100)
        } else {
            ExpressionLogger.hideKeyboard(editText)
        }
    }

    protected fun showProgressDialog() = emailOperateViewModel.coverVisibility.setValue(View.VISIBLE)
}
